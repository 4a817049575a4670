/*
 * Plays a rewarded video ad and credits its points to the account. onCreate takes the current
 * total and the per-video amount from the intent, loads the email and password that
 * regester.SaveSating stored, and requests an ad. The ad callbacks show the ad as soon as it loads
 * and leave the screen when it closes or fails to load. onRewarded adds point_in_vedio to point
 * and calls databaseUpdate, which posts the new total through Volley and reports the server's
 * answer.
 */
package com.eltator.arbahk;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.eltator.arbahk.connetMysql.UpdateMysql;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class watch_vedio extends AppCompatActivity implements RewardedVideoAdListener {

    //ads vedio incentive
    private RewardedVideoAd mRewardedVideoAd;


    /**
     * point is the total passed in and, after a reward, the new total; point_in_vedio is the
     * amount each reward adds.
     */
    int point = 0, point_in_vedio = 0, user_id, dateWeb, hourWeb;
    String emailLogIn, passwordLogIn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_vedio);

        //Get data from intent
        Intent intent = getIntent();
        user_id = intent.getIntExtra("user_id", 0);
        point = intent.getIntExtra("point", 0);
        point_in_vedio = intent.getIntExtra("point_in_vedio", 0);
        dateWeb = intent.getIntExtra("dateWeb", 0);
        hourWeb = intent.getIntExtra("hourWeb", 0);


        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // This activity is the listener, so the overrides below receive the load, show and reward
        // events.
        mRewardedVideoAd.setRewardedVideoAdListener(watch_vedio.this);


        // Load the saved login data
        LoadSating();

        // load ads
        loadRewardedVideoAd();

    }


    /******************************************************************************************************/
    private void loadRewardedVideoAd() {
        // Loading is asynchronous; onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad
        // reports the outcome.
        mRewardedVideoAd.loadAd(getString(R.string.ads_vedio), new AdRequest.Builder().build());

    }


    /******************************************************************************************************/
    @Override
    public void onRewardedVideoAdLoaded() {
        Toast.makeText(this, "Video Ad Loaded", Toast.LENGTH_SHORT).show();
        // Shows the ad as soon as it loads, but only while the instance reports it as loaded.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(this, "Video Ad Left Application", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRewardedVideoAdClosed() {
        Toast.makeText(this, "Video Ad Closed", Toast.LENGTH_SHORT).show();
        // Closing the ad leaves this screen whether or not a reward was earned.
        onBackPressed();


    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Toast.makeText(this, "Video Ad Failed To Load", Toast.LENGTH_SHORT).show();
        // With no ad to show, the screen closes; the error code is not used.
        onBackPressed();

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {
        Toast.makeText(this, "Completed", Toast.LENGTH_SHORT).show();
    }


    /******************************************************************************************************/
    @Override
    public void onRewarded(RewardItem reward) {
        // Example: a total of 100 with 5 per video becomes 105, and the request carries both 105
        // and 5. onBackPressed runs right after the request starts, so the reply may arrive while
        // the activity is finishing.
        point = point + point_in_vedio;
        databaseUpdate();
        onBackPressed();


    }


    /******************************************************************************************************/
    @Override
    public void onResume() {
        // Forwards the resume to the ad instance before the activity's own handling.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    /******************************************************************************************************/
    @Override
    public void onPause() {
        // The video plays in a screen of its own, which pauses this one; it stays until the reward.
        mRewardedVideoAd.pause(this);
        super.onPause();
    }


    /******************************************************************************************************/
    @Override
    public void onDestroy() {
        // Releases the ad instance before the activity is torn down.
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        onBackPressed();

    }

    // Get MAC Address

    public static String getMacAddr() {
        // Builds the same string as regester.getMacAddr: colon-separated lowercase hex of the
        // wlan0 hardware address, or "" when there is none or the lookup throws.
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        String hex = Integer.toHexString(b & 0xFF);
                        if (hex.length() == 1) {
                            hex = "0" + hex;
                        }
                        res1.append(hex + ":");
                    }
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


    /**************************************** Add points to the database  **********************************************************/
    public void databaseUpdate() {

        // A success-true reply shows the Data_updated toast and leaves. A false reply shows
        // try_later_hour as a dialog, or as a toast while finishing. A JSON error only shows
        // "error".
        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {
                        Toast.makeText(watch_vedio.this,
                                getString(R.string.Data_updated) + "\nClick the Refresh button", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else if (isFinishing()) {
                        // This screen is closing and can't hold a dialog.
                        Toast.makeText(watch_vedio.this, getString(R.string.try_later_hour), Toast.LENGTH_SHORT).show();
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(watch_vedio.this);
                        builder.setMessage(getString(R.string.try_later_hour));
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                onBackPressed();
                            }
                        });
                        builder.create();
                        builder.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(watch_vedio.this, "error", Toast.LENGTH_SHORT).show();

                }
            }
        };

        // Sends the saved credentials, the new total, the per-video amount, the hardware address
        // with "Vdeio" appended and the "point_vedio" label.
        UpdateMysql updateMysql = new UpdateMysql(emailLogIn,
                passwordLogIn,
                point,
                point_in_vedio,
                getMacAddr() + "Vdeio",
                "point_vedio",
                responseListener, watch_vedio.this);
        RequestQueue queue = Volley.newRequestQueue(watch_vedio.this);
        // Stops this one-shot queue after its single request completes.
        queue.addRequestFinishedListener(request -> queue.stop());

        queue.add(updateMysql);

    }


    public void LoadSating() {
        SharedPreferences savechange = getSharedPreferences("Rsavechange", MODE_PRIVATE);
        // Both values fall back to "0" when no login has been saved yet, and databaseUpdate sends
        // them as they are.
        emailLogIn = savechange.getString("emailLogIn", "0");
        passwordLogIn = savechange.getString("passwordLogIn", "0");
    }



}
