/*
 * Signs a user in against the server and remembers the credentials for the next launch. On start
 * it checks connectivity. Without a network it hands off to CheckInternit and closes. With one it
 * loads saved credentials from the "Rsavechange" preferences and, if an email was stored, fills
 * the form and fires the login button. log_in sends the email and password through loginR on a
 * one-shot Volley queue, and a successful reply saves the credentials and opens MainActivity.
 */
package com.eltator.arbahk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.eltator.arbahk.connetMysql.loginR;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login extends AppCompatActivity {
    EditText EmailLogInText;
    EditText PasswordLogInText;
    Button sign ;
    View Please ;
    /**
     * Hold the last entered or loaded credentials: LoadSating and log_in write them, and
     * SaveSating persists whatever they hold at that moment.
     */
    String emailLogIn ;
    String passwordLogIn ;
    LinearLayout linearlayoutVisible ;

    /**
     * Only LoadSating sets this (-1 when nothing is stored), so SaveSating writes back that same
     * value.
     */
    int user_id ;
    int point = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity__login);

        EmailLogInText = findViewById(R.id.EmailLogIn);
        PasswordLogInText = findViewById(R.id.PasswordLogIn);
        sign = findViewById(R.id.BtnLogin);
        Please = findViewById(R.id.Please);


        if(isConnected()) {
            //--------- if is saved email  ----------//

            LoadSating();
            // The "0" default from LoadSating means no saved email; any other value came from an
            // earlier successful login, so the form is refilled and submitted without user input.
            if (!emailLogIn.equals("0")) {
                EmailLogInText.setText(emailLogIn);
                PasswordLogInText.setText(passwordLogIn);
                // Fires the login button's click handler programmatically, so it must come after
                // the fields are filled.
                sign.performClick();
            }
        }else {
            //--------- if no internit ----------//
            Intent checkInternit = new Intent(this, CheckInternit.class);
            startActivity(checkInternit);
            // Closing this screen means Back does not return to a login form that cannot reach the
            // server; CheckInternit reopens it once a network is available.
            finish();

        }

        //---------- if checked show password --------//
        CheckBox showPassword = findViewById(R.id.showPassword);
        showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!b){
                    PasswordLogInText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    PasswordLogInText.setTransformationMethod
                            (HideReturnsTransformationMethod.getInstance());

                }
            }
        });

    }

    // ------------- check if wifi or data enabled -----------//
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null active network means no connection at all, so it is tested first to avoid calling
        // isConnected on null.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void sign_up(View v){
        Intent sign_up = new Intent (Activity_Login.this,regester.class);
        startActivity(sign_up);
        setResult(RESULT_CANCELED);
        finish();
    }

    public  void log_in(View view){

        emailLogIn = EmailLogInText.getText().toString();
        passwordLogIn = PasswordLogInText.getText().toString();

        // Swaps the form for the progress view while the request runs; every reply branch below
        // swaps them back so the user can retry.
        Please.setVisibility(View.VISIBLE);
        linearlayoutVisible = findViewById(R.id.linearlayoutVisible);
        linearlayoutVisible.setVisibility(View.INVISIBLE);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");


                    if(success){
                        SaveSating();
                        Intent returnMain = new Intent(Activity_Login.this, MainActivity.class);
                        startActivity(returnMain);
                        setResult(RESULT_CANCELED);
                        finish();

                    }else {
                        // If not login
                        AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Login.this);
                        builder.setMessage("Login Failed")
                                .setNegativeButton(getString(R.string.try_aregester), null)
                                .create().show();
                        Please.setVisibility(View.INVISIBLE);
                        linearlayoutVisible.setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {
                    // A reply that is not JSON or lacks a boolean "success" ends here and is
                    // handled like a failed login.
                    e.printStackTrace();
                    Toast.makeText(Activity_Login.this,"Error", Toast.LENGTH_SHORT).show();
                    Please.setVisibility(View.INVISIBLE);
                    linearlayoutVisible.setVisibility(View.VISIBLE);
                }
            }
        };
        loginR loginRequest = new loginR(emailLogIn, passwordLogIn, responseListener,this);
        RequestQueue queue = Volley.newRequestQueue(Activity_Login.this);
        // Each call builds its own queue; stopping it once its single request finishes ends its
        // worker threads instead of leaving one queue running per tap.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(loginRequest);

    }

    public void Requstpassword(View view) {

        Intent requestPassword = new Intent(this, RequestPassword.class);
        startActivity(requestPassword);

    }
    //--------------- Save If is Check Email -------------//
    public void SaveSating(){
        // The same preferences file is read by Clicki_add_point and written by Terms, so key names
        // must stay in step.
        SharedPreferences savechange = getSharedPreferences("Rsavechange", Context.MODE_PRIVATE);
        SharedPreferences.Editor setting = savechange.edit();
        setting.putInt("user_id",user_id);
        setting.putString("emailLogIn",emailLogIn);
        setting.putString("passwordLogIn",passwordLogIn);
        setting.apply();
    }

    //--------------- Load If is Check Email -------------//
    public void LoadSating(){
        SharedPreferences savechange = getSharedPreferences("Rsavechange", Context.MODE_PRIVATE);
        // The -1 and "0" defaults stand for nothing saved; onCreate relies on the "0" to skip
        // auto-login.
        user_id = savechange.getInt("user_id",-1);
        emailLogIn = savechange.getString("emailLogIn","0");
        passwordLogIn = savechange.getString("passwordLogIn","0");
    }

    //------------- Privacy Policy -----------/

    public void privacyPolicy(View view) {
        Uri uri = Uri.parse(getString(R.string.ic_privacy));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
