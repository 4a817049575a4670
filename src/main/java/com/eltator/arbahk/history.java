/*
 * Shows a user's log or order history fetched from the server, chosen by the his extra. onCreate
 * reads user_id and three strings from the launching intent. GetUpdateData then sends a
 * get_log_order request for that user through a one-shot Volley queue. The JSON reply supplies
 * both orders and log, and please stays visible until the reply is handled.
 */
package com.eltator.arbahk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.eltator.arbahk.connetMysql.get_log_order;

import org.json.JSONException;
import org.json.JSONObject;

public class history extends AppCompatActivity {
    TextView history;
    int user_id;
    /**
     * log and orders start as intent extras but are overwritten by the reply before anything is
     * shown; the intent values are never displayed.
     */
    String log,orders;
    String his;
    View please;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_history);
        Intent intent =getIntent();
        user_id = intent.getIntExtra("user_id",0);
        log=intent.getStringExtra("log");
        orders=intent.getStringExtra("orders");
        his=intent.getStringExtra("his");
        please=findViewById(R.id.Please);
        history=findViewById(R.id.history);
        // Lets long history text scroll inside the TextView.
        history.setMovementMethod(new ScrollingMovementMethod());
        GetUpdateData();
    }

    public void GetUpdateData(){
        please.setVisibility(View.VISIBLE);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    // When success is false, the text is left as it was and only the progress view
                    // is hidden, with no message.
                    if (success) {
                        orders = jsonResponse.getString("orders");
                        log = jsonResponse.getString("log");
                        // Any value of his other than "log", such as "orders", selects the orders
                        // text.
                        if(his.equals("log")) {
                        history.setText(log);}else {
                            history.setText(orders);
                        }
                        please.setVisibility(View.INVISIBLE);
                    } else {
                        please.setVisibility(View.INVISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply or a missing key shows a generic toast and hides the
                    // progress view.
                    Toast.makeText(history.this,"error",Toast.LENGTH_SHORT).show();
                    please.setVisibility(View.INVISIBLE);
                }
            }
        };

        get_log_order logOrderRequest=new get_log_order(user_id,  responseListener,history.this);
        RequestQueue queue = Volley.newRequestQueue(history.this);
        // The queue is stopped after its one request finishes, so each call starts a fresh queue.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(logOrderRequest);
    }

    public void btn_Back(View view){
        onBackPressed();
    }


}
