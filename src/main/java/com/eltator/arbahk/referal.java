/*
 * Shows the user's referral link and referral count and lets the user enter someone else's code.
 * onCreate takes points, codes and flags from the Intent and hides the code entry when
 * CheckReferal is the text true. add_CodeReferall refuses the user's own code locally; otherwise
 * it sends the code with the stored login values through referall_R. On success it hides the entry
 * and adds point_referall to the shown points. The share, copy and open handlers all use the same
 * link built from the site, the referral path and code_referal.
 */
package com.eltator.arbahk;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.eltator.arbahk.connetMysql.referall_R;

import org.json.JSONException;
import org.json.JSONObject;

public class referal extends AppCompatActivity {

    String emailLogIn;
    String passwordLogIn;

    String emailSign;
    int user_id;
    int point = 0;
    String code_referal;
    String referallN;
    String CheckReferal;
    boolean vip;
    /**
     * Points per referral, shown twice in the description and added after a successful code entry.
     */
    int point_referall;

    TextView title_point;
    String log;

    TextView numberReferall;

    EditText codeReferalTo;
    Button addCodeReferall;
    View please;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_referal);

        Intent intent = getIntent();
        user_id = intent.getIntExtra("user_id", 0);
        emailSign = intent.getStringExtra("emailSign");
        point = intent.getIntExtra("point", 0);
        code_referal = intent.getStringExtra("code_referal");
        CheckReferal = intent.getStringExtra("CheckReferal");
        referallN = intent.getStringExtra("referallN");
        log = intent.getStringExtra("log");
        vip = intent.getBooleanExtra("vip", false);
        point_referall = intent.getIntExtra("point_referall", 0);
        LoadSating();

        TextView CodeReferall = findViewById(R.id.CodeReferall);
        CodeReferall.setText(getString(R.string.site) + getString(R.string.link_referall) + code_referal);

        TextView descReferral = findViewById(R.id.descReferral);
        // Both halves of the description use the same point_referall amount.
        descReferral.setText(getString(R.string.des_Share_a) + " " + point_referall + " " + getString(R.string.point) + "\n" + getString(R.string.des_Share_b) + " " + point_referall + " " + getString(R.string.point));

        title_point = findViewById(R.id.point);
        title_point.setText(getString(R.string.point) + " " + point);

        if (vip) {

            title_point.setTextColor(Color.RED);
        }

        codeReferalTo = findViewById(R.id.codeReferalTo);
        addCodeReferall = findViewById(R.id.addCodeReferall);

        // CheckReferal is compared as text; only exactly true hides the entry.
        if (CheckReferal.equals("true")) {
            codeReferalTo.setVisibility(View.GONE);
            addCodeReferall.setVisibility(View.GONE);
        }

        numberReferall = findViewById(R.id.numberReferall);

        // A missing extra is shown as 0 referrals.
        if(referallN == null){referallN = "0";}
        numberReferall.setText(getString(R.string.Referral) + " " + referallN);

    }

    public void add_CodeReferall(View view) {
        addCodeReferall = findViewById(R.id.addCodeReferall);

        // The button stays hidden while the request runs so it cannot be sent twice; each failure
        // path makes it visible again.
        addCodeReferall.setVisibility(View.INVISIBLE);
        please = findViewById(R.id.Please);
        please.setVisibility(View.VISIBLE);

        String codeTextReferall = codeReferalTo.getText().toString();

        // Entering one's own code is refused before any request is sent.
        if (codeTextReferall.equals(code_referal)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(referal.this);
            dialog.setMessage(getString(R.string.my_code_referral));
            dialog.setNegativeButton(getString(R.string.ok), null);
            dialog.create().show();
            addCodeReferall.setVisibility(View.VISIBLE);
            please.setVisibility(View.INVISIBLE);

        } else {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        boolean success = jsonResponse.getBoolean("success");
                        if (success) {

                            codeReferalTo.setVisibility(View.INVISIBLE);
                            addCodeReferall.setVisibility(View.INVISIBLE);
                            please.setVisibility(View.INVISIBLE);
                            AlertDialog.Builder dialog = new AlertDialog.Builder(referal.this);
                            dialog.setMessage("Done !");
                            dialog.setNegativeButton(getString(R.string.ok), null);
                            dialog.create().show();


                            // Both branches add the same amount, so vip does not change the
                            // credit.
                            if (!vip) {
                                point = point + point_referall;
                                title_point.setText(getString(R.string.point) + " " + point);
                            } else {

                                point = point + point_referall;
                                title_point.setText(getString(R.string.point) + " " + point);
                            }

                        } else {
                            // Retry has no listener and only closes the dialog; the user must tap
                            // the button again.
                            new android.support.v7.app.AlertDialog.Builder(referal.this)
                                    .setMessage("Failed")
                                    .setNegativeButton("Retry", null)
                                    .create()
                                    .show();
                            please.setVisibility(View.INVISIBLE);
                            addCodeReferall.setVisibility(View.VISIBLE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(referal.this, "error", Toast.LENGTH_SHORT).show();
                        please.setVisibility(View.INVISIBLE);
                        addCodeReferall.setVisibility(View.VISIBLE);

                    }
                }
            };

            // Sends the stored login values and the entered code; the queue stops itself after
            // this single request.
            referall_R referall = new referall_R(emailLogIn, passwordLogIn, codeTextReferall, responseListener, referal.this);
            RequestQueue queue = Volley.newRequestQueue(referal.this);
            queue.addRequestFinishedListener(request -> queue.stop());
            queue.add(referall);

        }
    }

    public void sendShareRefereall(View veiw) {
        Intent myintent = new Intent(Intent.ACTION_SEND);
        myintent.setType("text/plain");

        // The share text is the body string followed by the same referral link that is shown on
        // screen.
        String body = getString(R.string.share_body) + "\n" + getString(R.string.site) + getString(R.string.link_referall) + code_referal;
        String sub = "\n" + getString(R.string.share_sub);
        myintent.putExtra(Intent.EXTRA_SUBJECT, sub);
        myintent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(myintent, getString(R.string.share_title)));

    }

    // تشيك البريد والرقم
    public void LoadSating() {
        // Each value falls back to the text 0 when no login values are stored.
        SharedPreferences Rechange = getSharedPreferences("Rsavechange", Context.MODE_PRIVATE);
        emailLogIn = Rechange.getString("emailLogIn", "0");
        passwordLogIn = Rechange.getString("passwordLogIn", "0");
    }

    public void btn_Back(View view) {
        onBackPressed();

    }

    public void copy(View view) {

        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(CLIPBOARD_SERVICE);
        // Copies the full referral link, not only the code.
        ClipData clip = ClipData.newPlainText("text", getString(R.string.site) + getString(R.string.link_referall) + code_referal);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copy", Toast.LENGTH_SHORT).show();
    }

    public void open_site(View view){

        // Opens the same referral link in whatever app handles the view intent.
        Uri url = Uri.parse(getString(R.string.site) + getString(R.string.link_referall) + code_referal);
        Intent intent = new Intent(Intent.ACTION_VIEW, url);
        startActivity(intent);

    }
}
