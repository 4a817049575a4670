/*
 * Lets the user earn points by tapping: every 20 taps raise the pending reward by one, and a
 * submit sends that reward to the server. The starting total and user id arrive as intent extras,
 * while the email and password come from the "Rsavechange" preferences saved at login. The total
 * is raised locally before the request and lowered again if the server reports failure or sends
 * unreadable JSON. A banner ad loads at once, and an interstitial is shown once, four seconds
 * after start, if it has loaded by then.
 */
package com.eltator.arbahk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.eltator.arbahk.connetMysql.UpdateMysql;

import org.json.JSONException;
import org.json.JSONObject;

public class Clicki_add_point extends AppCompatActivity{
    private AdView mAdView;

    TextView text_add_point ;
    String emailLogIn, passwordLogIn;
    /**
     * Taps since the last reward step; it runs from 0 to 19 and resets on reaching 20.
     */
    int count = 0;
    /**
     * Pending reward; it starts at 1, so a submit with no taps still adds one point.
     */
    int count_point = 1;
    int point = 0 ;
    View please ;
    int user_id ;
    TextView title_point ;
    int dateWeb ;
    int hourWeb ;

    private InterstitialAd mInterstitialAd;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_clicki_add_point);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // ads with admob
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_bayni));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading after each close keeps an ad ready, but only StarAdsAdmob ever shows
                // it, and only once.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        Intent intent = getIntent();
        // Both extras fall back to 0 when the caller omits them.
        user_id = intent.getIntExtra("user_id", 0);
        point = intent.getIntExtra("point",0);

        title_point = findViewById(R.id.point);
        title_point.setText(getString(R.string.point) + " " + point);

        text_add_point = findViewById(R.id.text_add_point);

        text_add_point.setText( ""+ count_point);

        LoadSating();
        StarAdsAdmob();

    }
    //-------------- start ads admob ---------//

    public void StarAdsAdmob(){

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        };
        // If the interstitial has not loaded within 4000 ms, nothing is shown and no retry is
        // scheduled.
        handler.postDelayed(runnable, 4000);
    }


    //--------------------- every 20 clicks add one point ---------------//
    public void start(View v){
        count++;
        // Example: 45 taps pass 20 twice, so count_point goes from 1 to 3 and count ends at 5.
        if(count == 20){
            count_point++;
            text_add_point.setText(""+ count_point);
            count = 0 ;
        }
    }

    public void btn_add_ponit(View view){
        // Optimistic update: the new total is sent to the server, and both failure branches below
        // subtract count_point again.
        point = point + count_point;
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {
                        title_point.setText(getString(R.string.point) + " " + point);
                        count = 0;
                        // Resetting only after success lets a failed submit be retried with the
                        // same pending reward.
                        count_point = 1;
                        text_add_point.setText(""+ count_point);
                    } else {
                        point = point - count_point;
                        AlertDialog.Builder builder = new AlertDialog.Builder(Clicki_add_point.this);
                        builder.setMessage(getString(R.string.try_later));
                        builder.setNegativeButton(getString(R.string.ok), null).create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    point = point - count_point;
                    Toast.makeText(Clicki_add_point.this, "error", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Sends both the new total and the increment, plus MainActivity.getMacAddr() with "Click"
        // appended and the tag "point_click".
        UpdateMysql updateMysql = new UpdateMysql(emailLogIn, passwordLogIn, point, count_point,
                MainActivity.getMacAddr() + "Click", "point_click", responseListener, Clicki_add_point.this);
        RequestQueue queue = Volley.newRequestQueue(Clicki_add_point.this);
        // One queue per submit, stopped once its request finishes.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(updateMysql);
    }

    //--------------------- Load If is Check Email -------------//

    public void LoadSating(){

        SharedPreferences savechange = getSharedPreferences("Rsavechange", Context.MODE_PRIVATE);
        emailLogIn = savechange.getString("emailLogIn","0");
        passwordLogIn = savechange.getString("passwordLogIn","0");

    }


}
