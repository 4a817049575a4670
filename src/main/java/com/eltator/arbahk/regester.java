/*
 * Registers a new account and allows one registration per server day on this device. On start it
 * shows a progress view and asks the server for its date, which GetUpdateData stores in dateWeb.
 * Register reads the day of the last successful registration from a file on external storage,
 * checks the name and password locally, and posts the form with the Wi-Fi hardware address through
 * Volley. A "true" reply does three things: it stores the email and password in the "Rsavechange"
 * preferences that watch_vedio.LoadSating reads, writes dateWeb to the file, and opens
 * Activity_Login.
 */
package com.eltator.arbahk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.eltator.arbahk.connetMysql.getUpdateData;
import com.eltator.arbahk.connetMysql.regesterR;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class regester extends AppCompatActivity {


    EditText fallname, EmailSign, PasswordSign;
    Button BtnRegister;
    TextView checkFallname, chaeckEmail, CheckPassword;
    String fullName, emailLogIn, passwordLogIn;

    boolean check_email_mysql;
    /**
     * dateWeb holds the server's day value from GetUpdateData and stays 0 until a successful reply
     * sets it. Register compares it with the stored day, and saveText writes it after a successful
     * registration.
     */
    int point = 0, dateWeb, hourWeb;
    /**
     * Progress view shown while a request is in flight; the reply and validation branches below
     * hide it again.
     */
    View please;
    CheckBox showPassword;


    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regester);

        // Create the interstitialAd and set it up.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_bayni));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // reload a new ad when the current one is dismissed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        fallname = findViewById(R.id.fallname);
        EmailSign = findViewById(R.id.EmailSign);
        PasswordSign = findViewById(R.id.PasswordLogIn);

        BtnRegister = findViewById(R.id.BtnRegister);


        checkFallname = findViewById(R.id.CheckFallname);
        chaeckEmail = findViewById(R.id.ChaeckEmail);
        CheckPassword = findViewById(R.id.CheckPassword);

        please = findViewById(R.id.Please);

        showPassword = findViewById(R.id.showPassword);
        // When checked, the password shows as plain text through HideReturnsTransformationMethod;
        // when unchecked, PasswordTransformationMethod masks it again.
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b == false) {
                    PasswordSign.setTransformationMethod
                            (PasswordTransformationMethod.getInstance());
                } else {
                    PasswordSign.setTransformationMethod
                            (HideReturnsTransformationMethod.getInstance());
                }
            }
        });


        // Starts the server-date request as soon as the views exist. Until its reply arrives
        // dateWeb is 0, so a Register call made before then compares and saves 0.
        GetUpdateData();

    }


    /**
     * Click handler that ignores the clicked view and leaves all the work to Register.
     */
    public void BtnRegister(View view) {

        Register();

    }


    /**
     * Runs three gates in order: a readable Wi-Fi hardware address, then a stored registration day
     * that differs from dateWeb, then the name and password lengths. Only after all three pass
     * does it send the request, and responseListener1 handles the reply asynchronously.
     */
    public void Register() {

        // getMacAddr returns "" when there is no wlan0 interface, when it has no hardware address,
        // or when the lookup throws, so this test sends those cases to the no_device dialog. Six
        // bytes format to 17 characters and pass.
        if (regester.getMacAddr().length() >= 5) {

            // Only one registration per server day on this device
            if (leadText() == dateWeb) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.try_later));
                builder.setNegativeButton(getString(R.string.ok), null).create().show();
            } else {

                please.setVisibility(View.VISIBLE);

                fullName = fallname.getText().toString();
                emailLogIn = EmailSign.getText().toString();
                passwordLogIn = PasswordSign.getText().toString();

                // Hides the messages from an earlier attempt so that only this attempt's failure
                // is visible.
                checkFallname.setVisibility(View.INVISIBLE);
                chaeckEmail.setVisibility(View.INVISIBLE);
                CheckPassword.setVisibility(View.INVISIBLE);


                // Checks stop at the first failure: a two-letter name shows only the name message,
                // even if the password is also short. The email is not checked here; the server
                // reports problems with it as "email_false" or "domain_false".
                if (fullName.length() < 3) {
                    checkFallname.setVisibility(View.VISIBLE);
                    checkFallname.setText("الاسم الكامل قصير !");
                    please.setVisibility(View.INVISIBLE);

                } else if (PasswordSign.length() <= 5) {
                    CheckPassword.setVisibility(View.VISIBLE);
                    CheckPassword.setText("كلمة المرور قصيرة !");
                    please.setVisibility(View.INVISIBLE);

                } else {

                    Response.Listener<String> responseListener1 = new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonResponse = new JSONObject(response);
                                // The success value is read as a string and matched against three
                                // codes; any other value goes to the try_later dialog.
                                String success = jsonResponse.getString("success");

                                switch (success) {
                                    case "true":

                                        // Saves email and password, and the registration date
                                        SaveSating();
                                        // Writing dateWeb is what lets the day check block a
                                        // second registration on the same server day. If the write
                                        // fails, saveText swallows the exception and the next
                                        // attempt is not blocked.
                                        saveText(dateWeb);

                                        Intent intent = new Intent(regester.this, Activity_Login.class);
                                        startActivity(intent);

                                        please.setVisibility(View.INVISIBLE);
                                        setResult(RESULT_CANCELED);
                                        finish();
                                        break;

                                    case "email_false":
                                        check_email_mysql = true;
                                        chaeckEmail.setVisibility(View.VISIBLE);
                                        chaeckEmail.setText("الاميل موجود من قبل !");
                                        please.setVisibility(View.INVISIBLE);
                                        break;
                                    case "domain_false":
                                        check_email_mysql = true;
                                        chaeckEmail.setVisibility(View.VISIBLE);
                                        chaeckEmail.setText("الاميل غير صحيح !");
                                        please.setVisibility(View.INVISIBLE);
                                        break;
                                    default:

                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(regester.this);
                                        builder.setMessage(getString(R.string.try_later));
                                        builder.setNegativeButton(getString(R.string.ok), null).create().show();

                                        please.setVisibility(View.INVISIBLE);

                                        break;


                                }


                            } catch (JSONException e) {
                                // A reply that is not JSON or has no success key lands here; the
                                // progress view is hidden and the form stays open for another try.
                                e.printStackTrace();
                                please.setVisibility(View.INVISIBLE);
                                Toast.makeText(regester.this, "Error", Toast.LENGTH_SHORT).show();
                            }
                        }

                    };


                    // Sends the name, email and password, the hardware address with "R" appended,
                    // responseListener1 and this activity.
                    regesterR r = new regesterR(fullName, emailLogIn, passwordLogIn, regester.getMacAddr() + "R", responseListener1, regester.this);
                    RequestQueue queue = Volley.newRequestQueue(regester.this);
                    // Each call builds its own queue, and this listener stops it once its single
                    // request finishes, so no queue outlives its call.
                    queue.addRequestFinishedListener(request -> queue.stop());
                    queue.add(r);
                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.no_device));
            builder.setNegativeButton(getString(R.string.ok), null).create().show();
        }
    }


    // Get MAC Address
    public static String getMacAddr() {
        try {
            // Walks every network interface and uses the first one named wlan0, ignoring case;
            // finding none, or any exception during the walk, yields "".
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Masking with 0xFF turns the signed byte into 0–255, so byte -1 prints as
                        // "ff" rather than "ffffffff". The padding below turns 10, which is "a",
                        // into "0a".
                        String hex = Integer.toHexString(b & 0xFF);
                        if (hex.length() == 1) {
                            hex = "0" + hex;
                        }
                        res1.append(hex + ":");
                    }
                    // Drops the trailing colon: bytes 0x0A and 0xFF build "0a:ff:", and "0a:ff" is
                    // returned. An empty address array skips this step and returns "", which fails
                    // the length check in Register.
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Stores the submitted email and password under the same preferences file and keys that
     * watch_vedio.LoadSating reads; apply writes them asynchronously.
     */
    public void SaveSating() {
        SharedPreferences savechange = getSharedPreferences("Rsavechange", MODE_PRIVATE);
        SharedPreferences.Editor editor = savechange.edit();
        editor.putString("emailLogIn", emailLogIn);
        editor.putString("passwordLogIn", passwordLogIn);

        editor.apply();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to Activity_Login rather than only closing this screen.
        super.onBackPressed();

        Intent activity_Login = new Intent(regester.this, Activity_Login.class);
        startActivity(activity_Login);
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * A success-true reply sets dateWeb and hourWeb. A false or malformed reply only hides the
     * progress view and leaves both at their previous values, which are 0 on first load.
     */
    public void GetUpdateData() {
        please.setVisibility(View.VISIBLE);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {

                        dateWeb = jsonResponse.getInt("dateWeb");
                        hourWeb = jsonResponse.getInt("hourWeb");
                        please.setVisibility(View.INVISIBLE);

                    } else {
                        please.setVisibility(View.INVISIBLE);
                    }


                } catch (JSONException e) {
                    please.setVisibility(View.INVISIBLE);
                }
            }
        };


        getUpdateData getUpdatedata = new getUpdateData("admin", "admin",
                responseListener, regester.this);
        RequestQueue queue = Volley.newRequestQueue(regester.this);
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(getUpdatedata);
    }


    /**
     * Keeps only the latest date: the file is deleted first, so opening it in append mode writes
     * into an empty file, and 12 written after 11 leaves "12". Any IOException is ignored and
     * nothing is saved.
     */
    public void saveText(int date) {
        try {
            File myFile;

            File path = Environment.getExternalStorageDirectory();
            myFile = new File(path, "REGESTER" + getString(R.string.codeSaveFile));
            myFile.delete();

            FileOutputStream fOut = new FileOutputStream(myFile, true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

            myOutWriter.append(date + "");
            myOutWriter.close();
            fOut.close();

            myFile.isHidden();
        } catch (IOException ex) {

        }
    }

    /**
     * Returns the day saved by saveText, or -1 when the file is missing, unreadable, empty or not
     * an integer. On an empty file readLine gives null, and Integer.parseInt(null) throws
     * NumberFormatException. Because dateWeb starts at 0, the -1 lets a first registration
     * through.
     */
    public int leadText() {

        int v = -1;
        try {
            File myFile;
            File path = Environment.getExternalStorageDirectory();
            myFile = new File(path, "REGESTER" + getString(R.string.codeSaveFile));
            BufferedReader br = new BufferedReader(new FileReader(myFile));
            v = Integer.parseInt(br.readLine());
            br.close();
        } catch (IOException | NumberFormatException ex) {

        }
        return v;

    }
}
