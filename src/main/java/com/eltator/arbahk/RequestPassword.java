/*
 * Sends a password request for an entered email to the server and reports the outcome. SendBtnR
 * reads the email, builds a timestamped message, and posts both through sendRequistPassword on a
 * one-shot Volley queue. The progress view is shown on send and hidden in each reply branch: a
 * toast on success, a dialog when the server reports failure, and an error toast when the reply is
 * not valid JSON.
 */
package com.eltator.arbahk;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.eltator.arbahk.connetMysql.sendRequistPassword;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestPassword extends AppCompatActivity {


    View please;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_password);

        please = findViewById(R.id.Please);
    }

    public void SendBtnR(View view){

        please.setVisibility(View.VISIBLE);


        EditText EmailSign = findViewById(R.id.EmailSign);
        String emailSign = EmailSign.getText().toString();

        // java.sql.Date extends java.util.Date, so SimpleDateFormat accepts it; the pattern gives
        // local time to the minute, with two spaces between date and time.
        Date date = new Date(System.currentTimeMillis());
        DateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        String timeAndDate = dateFormatter.format(date);

        String orderPassword = "\n" + timeAndDate + "\n--------------\nRequest password for email: \n" + emailSign;



        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    // A false "success" shows the no_email message; the server alone decides when
                    // that happens.
                    if(success){
                        Toast.makeText(RequestPassword.this, RequestPassword.this
                                .getString(R.string.send_oreder), Toast.LENGTH_SHORT).show();
                        please.setVisibility(View.INVISIBLE);

                    }else {
                        // If no such email
                        AlertDialog.Builder builder = new AlertDialog.Builder(RequestPassword.this);
                        builder.setMessage(RequestPassword.this.getString(R.string.no_email))
                                .setNegativeButton(RequestPassword.this.getString(R.string.try_agin_pass), null)
                                .create().show();
                        please.setVisibility(View.INVISIBLE);

                    }

                } catch (JSONException e) {
                    // A reply that is not JSON or has no boolean "success" lands here.
                    e.printStackTrace();
                    Toast.makeText(RequestPassword.this,"Error", Toast.LENGTH_SHORT).show();
                    please.setVisibility(View.INVISIBLE);
                }
            }
        };
        sendRequistPassword urlsendRequist = new sendRequistPassword(emailSign,orderPassword,responseListener, this);
        RequestQueue queue = Volley.newRequestQueue(this);
        // A fresh queue per tap, stopped once its one request finishes.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(urlsendRequist);



    }
}
