/*
 * Main screen of the app after login. It reads saved login data from shared preferences and asks
 * the server (through getUpdateData) for the account record: points, reward rates, referral data
 * and the server's day and hour. With that record it fills the drawer header, builds the offers
 * list and opens the other screens, passing the current values as Intent extras. The daily bonus
 * compares the server's dateWeb with a day stored in a file on external storage; a claim adds
 * point_in_day locally, sends it with UpdateMysql, and either records the day or takes the points
 * back. The fields are shared by the server callbacks, the click handlers and the adapter, so they
 * hold real values only after GetUpdateData has succeeded.
 */
package com.eltator.arbahk;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.eltator.arbahk.connetMysql.UpdateMysql;
import com.eltator.arbahk.connetMysql.getUpdateData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private AdView mAdView;
    Dialog dialog ;
    /**
     * Loading overlay, shown while a server request runs and hidden in every response branch.
     */
    View please;
    TextView logoAvatar,nameAvatar;
    TextView emailAvatar,title_point;
    ListView listveiw;
    /**
     * Filled from the GetUpdateData response, except get_my_country, which comes from preferences
     * or from get_info_IP.
     */
    String fullName,emailSign,ip_adress,CheckReferal,referallN,code_referal,get_my_country;
    String emailLogIn,passwordLogIn;
    Boolean terms;
    // point user
    int user_id,point_referall;
    /**
     * Local copy of the user's point total, sent to the server and to child screens; w_point keeps
     * its default of 1000 until a response overrides it.
     */
    int point=0,point_in_day=0,point_in_vedio=0,w_point=1000;
    boolean vip ;
    arrayList arraylist = new arrayList();
    /**
     * Images for the offer rows, matched by index with the ArrayOffersTitle and ArrayOffersDesc
     * resources, so it needs at least as many entries as ArrayOffersTitle has.
     */
    int[] ArrayOffersImg = arraylist.ArrayOffersImg;
    /**
     * Persisted flag that stops get_info_IP from running again once the country has been saved.
     */
    Boolean startOnlly =false;
    /**
     * Points item of the options menu, captured in onPrepareOptionsMenu; the response callbacks
     * write the point total into its title, so it must be set before they run.
     */
    MenuItem item ;
    /**
     * Server-supplied day and hour; dateWeb is the value compared with the day saved by saveText.
     */
    int dateWeb,hourWeb;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OneSignal.startInit(this).init();

        setContentView(R.layout.activity_main);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_bayni));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loading a fresh ad whenever one is closed keeps an interstitial ready for the next show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);


        View view1 = navigationView.inflateHeaderView(R.layout.nav_header_main);
        nameAvatar = view1.findViewById(R.id.NameAvatar);
        emailAvatar = view1.findViewById(R.id.EmailAvatar);
        logoAvatar = view1.findViewById(R.id.logoAvatar);
        // The overlay stays visible until the first GetUpdateData response hides it.
        please = findViewById(R.id.Please);
        please.setVisibility(View.VISIBLE);

        // Must run before GetUpdateData, because it loads the login email and password that the
        // request sends.
        LoadSating();

        listveiw = findViewById(R.id.lisview);
        listveiw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent Activity2;
                    // Positions follow the order of the ArrayOffersTitle resource used to build
                    // the rows in GetUpdateData, so reordering that array changes which case
                    // handles which row.
                    switch (position){
                        case 0 :
                            // leadText returns the day saved after the last successful claim, or
                            // -1 when there is none. For example, with dateWeb 15 and a saved 15
                            // the bonus was already taken today, while a saved 14 or -1 lets the
                            // claim go ahead.
                            if(leadText() == dateWeb){
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(getString(R.string.try_later));
                                builder.setNegativeButton(getString(R.string.ok), null).create().show();

                            }else{
                                // The list is hidden so it can't be tapped again while the request
                                // runs. The bonus is added to point first, and databaseUpdate
                                // subtracts it again if the server rejects the claim.
                                listveiw.setVisibility(View.INVISIBLE);
                                point =point+point_in_day;
                                databaseUpdate();
                            }


                            break;

                        case 1 :
                            // Each child screen gets a snapshot of point and the server time;
                            // changes made there show up here only after onRestart fetches the
                            // data again.
                            Activity2 = new Intent(MainActivity.this,watch_vedio.class);
                            Activity2.putExtra("user_id", user_id);
                            Activity2.putExtra("point", point);
                            Activity2.putExtra("dateWeb", dateWeb);
                            Activity2.putExtra("hourWeb", hourWeb);
                            Activity2.putExtra("point_in_vedio", point_in_vedio);
                            startActivity(Activity2);
                            break;

                        case 2 :
                            // Cases 2 to 5 open the same offers screen and differ only in the
                            // table_data value.
                            Activity2 = new Intent(MainActivity.this,offers_view.class);
                            Activity2.putExtra("user_id", user_id);
                            Activity2.putExtra("point", point);
                            Activity2.putExtra("dateWeb", dateWeb);
                            Activity2.putExtra("hourWeb", hourWeb);
                            Activity2.putExtra("get_my_country",get_my_country);
                            Activity2.putExtra("table_data","app");
                            startActivity(Activity2);
                            break;
                        case 3 :
                            Activity2 = new Intent(MainActivity.this,offers_view.class);
                            Activity2.putExtra("user_id", user_id);
                            Activity2.putExtra("point", point);
                            Activity2.putExtra("dateWeb", dateWeb);
                            Activity2.putExtra("hourWeb", hourWeb);
                            Activity2.putExtra("get_my_country",get_my_country);
                            Activity2.putExtra("table_data","game");
                            startActivity(Activity2);
                            break;

                        case 4 :
                            Activity2 = new Intent(MainActivity.this,offers_view.class);
                            Activity2.putExtra("user_id", user_id);
                            Activity2.putExtra("point", point);
                            Activity2.putExtra("dateWeb", dateWeb);
                            Activity2.putExtra("hourWeb", hourWeb);
                            Activity2.putExtra("get_my_country",get_my_country);
                            Activity2.putExtra("table_data","vedio");
                            startActivity(Activity2);
                            break;
                        case 5 :
                            Activity2 = new Intent(MainActivity.this,offers_view.class);
                            Activity2.putExtra("user_id", user_id);
                            Activity2.putExtra("point", point);
                            Activity2.putExtra("dateWeb", dateWeb);
                            Activity2.putExtra("hourWeb", hourWeb);
                            Activity2.putExtra("get_my_country",get_my_country);
                            Activity2.putExtra("table_data","cpa");
                            startActivity(Activity2);
                            break;

                        // show referal
                        case 6 :
                            Activity2 = new Intent(MainActivity.this, referal.class);
                            Activity2.putExtra("user_id", user_id);
                            Activity2.putExtra("emailSign", emailSign);
                            Activity2.putExtra("point", point);
                            Activity2.putExtra("dateWeb", dateWeb);
                            Activity2.putExtra("hourWeb", hourWeb);

                            Activity2.putExtra("code_referal", code_referal);
                            Activity2.putExtra("CheckReferal", CheckReferal);
                            Activity2.putExtra("referallN", referallN);

                            Activity2.putExtra("vip", vip);
                            Activity2.putExtra("point_referall", point_referall);
                            startActivity(Activity2);
                            break;

                        case 7:
                            Activity2 = new Intent(MainActivity.this, Clicki_add_point.class);
                            Activity2.putExtra("user_id", user_id);
                            Activity2.putExtra("point", point);
                            Activity2.putExtra("dateWeb", dateWeb);
                            Activity2.putExtra("hourWeb", hourWeb);
                            startActivity(Activity2);
                            break;

                        case 8:
                            // The vip flag comes from the last GetUpdateData response; users
                            // without it only get a message.
                            if (vip){
                                Activity2 = new Intent(MainActivity.this,add_ads.class);
                                Activity2.putExtra("user_id", user_id);
                                Activity2.putExtra("point", point);
                                Activity2.putExtra("dateWeb", dateWeb);
                                Activity2.putExtra("hourWeb", hourWeb);
                                startActivity(Activity2);
                            }else {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
                                builder.setMessage("اعلن معانا تفتح ساعه يوميا تابع الاشعارات");
                                builder.setNegativeButton(getString(R.string.ok), null);
                                final android.app.AlertDialog alert = builder.create();
                                alert.show();
                            }
                            break;
                        case 9:
                            Activity2 = new Intent(MainActivity.this,top_members.class);
                            Activity2.putExtra("point", point);
                            Activity2.putExtra("emailLogIn", emailLogIn);
                            startActivity(Activity2);

                            break;

                        case 10:
                            Uri uri = Uri.parse("https://www.facebook.com/examplepage");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            break;

                    }


            }
        });
        // Fetches the account record; the interstitial timer starts right after, without waiting
        // for the response.
        GetUpdateData();
        StarAdsAdmob();


    }

    public void CancelBtn(View view)
    {
        dialog.dismiss();


    }

    public void StarAdsAdmob()
    {
        // The handler is created on the main thread here, so the runnable runs on the UI thread.
        Handler handler = new Handler();
        Runnable r=new Runnable() {
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        };
        // The interstitial is shown after 7 seconds only if it has loaded by then; there is no
        // second attempt.
        handler.postDelayed(r,7000);//sending time run ads
    }

    /**
     * Sends the bonus claim started by list row 0. The point value sent already includes
     * point_in_day. On success the day is saved, so leadText blocks a second claim on the same
     * day; on failure the addition is undone. For example, 120 plus 10 sends 130, and a rejected
     * claim brings point back to 120.
     */
    public void databaseUpdate() {

        please.setVisibility(View.VISIBLE);

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");



                    if (success) {

                        // Records the server day only after the server has accepted the claim, so
                        // a failed claim can be tried again.
                        saveText(dateWeb);
                        item.setTitle(getString(R.string.point) + " " + point);
                        if (vip){
                            item.setTitle(getString(R.string.point)+" "+ point);

                        }
                        Toast.makeText(MainActivity.this,getString(R.string.Data_updated),Toast.LENGTH_SHORT).show();
                        please.setVisibility(View.INVISIBLE);
                        listveiw.setVisibility(View.VISIBLE);


                    } else {


                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(getString(R.string.try_later));
                        builder.setNegativeButton(getString(R.string.ok), null).create().show();


                        // Reverses the optimistic addition made in the list click handler.
                        point =point - point_in_day;
                        please.setVisibility(View.INVISIBLE);
                        listveiw.setVisibility(View.VISIBLE);




                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(MainActivity.this,"error",Toast.LENGTH_SHORT).show();
                    // A response that can't be parsed is treated like a rejection: the bonus is
                    // removed and the list shown again.
                    point =point - point_in_day;
                    please.setVisibility(View.INVISIBLE);
                    listveiw.setVisibility(View.VISIBLE);




                }
            }
        };





        // Send all data to the request class
        UpdateMysql updateMysql = new UpdateMysql(
                emailLogIn,
                passwordLogIn,
                point, point_in_day, getMacAddr()+"PonitDay", "point_day"
                , responseListener,this);
        // Each request gets its own queue, which is stopped once its single request finishes so
        // its worker threads don't linger.
        RequestQueue queue = Volley.newRequestQueue(MainActivity.this);
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(updateMysql);

    }

    /**
     * Looks for the interface named wlan0 and formats its hardware address as colon-separated
     * two-digit lowercase hex, so bytes 0x0A, 0xFF give "0a:ff". It returns an empty string when
     * the interface is missing, has no address, or listing the interfaces throws.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Masking with 0xFF turns a negative byte such as -1 into 255, so the result
                    // is "ff" and not "ffffffff".
                    String hex = Integer.toHexString(b & 0xFF);
                    if (hex.length() == 1)
                        hex = '0' + hex;
                    res1.append(hex + ":");
                }

                if (res1.length() > 0) {
                    // Drops the colon left after the last byte.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen with a cancelled result instead of the default handling.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh fetches the account record again; the points title is updated in the response
        // callback.
        if (id == R.id.refrech) {

            GetUpdateData();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept so the response callbacks can show the point total in this menu item's title.
        item = menu.findItem(R.id.point);
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent Activity2;
        int id = item.getItemId();

        // Opens the same screen as list row 5, with table_data "cpa".
        if (id == R.id.nav_offers) {
            Activity2 = new Intent(MainActivity.this,offers_view.class);
            Activity2.putExtra("user_id", user_id);
            Activity2.putExtra("point", point);
            Activity2.putExtra("dateWeb", dateWeb);
            Activity2.putExtra("hourWeb", hourWeb);
            Activity2.putExtra("get_my_country",get_my_country);
            Activity2.putExtra("table_data","cpa");
            startActivity(Activity2);


        } else if (id == R.id.ic_history) {
            // History and orders share one screen; the his extra picks "log" or "order".
            Activity2 = new Intent(MainActivity.this,history.class);
            Activity2.putExtra("user_id", user_id);
            Activity2.putExtra("his","log");
            startActivity(Activity2);

        } else if (id == R.id.nav_order) {
            Activity2 = new Intent(MainActivity.this,history.class);
            Activity2.putExtra("user_id", user_id);
            Activity2.putExtra("his","order");
            startActivity(Activity2);
        }
        else if (id == R.id.nav_withdraw) {
            // The withdraw screen also receives w_point from the server.
            Activity2 = new Intent(MainActivity.this, list_withdraw.class);
            Activity2.putExtra("user_id", user_id);
            Activity2.putExtra("emailSign", emailSign);
            Activity2.putExtra("point", point);
            Activity2.putExtra("dateWeb", dateWeb);
            Activity2.putExtra("hourWeb", hourWeb);
            Activity2.putExtra("w_point", w_point);

            startActivity(Activity2);
        }
        else if (id == R.id.nav_referral) {
            Activity2 = new Intent(MainActivity.this, referal.class);
            Activity2.putExtra("user_id", user_id);
            Activity2.putExtra("emailSign", emailSign);
            Activity2.putExtra("point", point);
            Activity2.putExtra("dateWeb", dateWeb);
            Activity2.putExtra("hourWeb", hourWeb);
            Activity2.putExtra("code_referal", code_referal);
            Activity2.putExtra("CheckReferal", CheckReferal);
            Activity2.putExtra("referallN", referallN);
            Activity2.putExtra("point_referall", point_referall);
            startActivity(Activity2);
        }
        else if (id == R.id.ic_about) {

            Uri uri = Uri.parse(getString(R.string.ic_about));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }
        else if (id == R.id.nav_share) {

            Intent myintent=new Intent(android.content.Intent.ACTION_SEND);
            myintent.setType("text/plain");
            // The shared text includes the user's referral code, so it is meaningful only after a
            // successful GetUpdateData.
            String body ="تطبيق ارباحك لربح المال من تثبيت التطبيقات : "+ code_referal+ "\nhttps://play.google.com/store/apps/details?id=com.eltator.arbahk";
            String sub = "مشاركة التطبيق  \n" ;
            myintent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
            myintent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(myintent,"مشاركة تطبيق ارباحك "));
        }
        else if (id == R.id.like_app) {

            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.eltator.arbahk");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else if (id == R.id.privacy_policy) {

            Uri uri = Uri.parse(getString(R.string.ic_privacy));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else if (id == R.id.contact_me) {

            Uri uri = Uri.parse(getString(R.string.ic_countact));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed for every item, including ids not matched above.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Fetches the account record with the saved credentials and applies it. Every key is read with
     * getInt, getString or getBoolean, which throw JSONException when a key is missing. The catch
     * block then only shows a toast and hides the overlay, and fields assigned before the missing
     * key keep their new values.
     */
    public void GetUpdateData ()
    {

        please.setVisibility(View.VISIBLE);

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {

                        user_id = jsonResponse.getInt("user_id");
                        fullName = jsonResponse.getString("fullName");
                        emailSign = jsonResponse.getString("emailSign");
                        point = jsonResponse.getInt("point");

                        code_referal = jsonResponse.getString("code_referal");
                        CheckReferal = jsonResponse.getString("CheckReferal");
                        referallN = jsonResponse.getString("referallN");
                        ip_adress = jsonResponse.getString("ip_adress");
                        point_in_day = jsonResponse.getInt("point_in_day");
                        point_in_vedio = jsonResponse.getInt("point_in_vedio");
                        point_referall = jsonResponse.getInt("point_referall");
                        int version = jsonResponse.getInt("v");
                        final String msg_users = jsonResponse.getString("msg_users");
                        final String url_v = jsonResponse.getString("url_update");
                        w_point = jsonResponse.getInt("w_point");
                        dateWeb = jsonResponse.getInt("dateWeb");
                        hourWeb = jsonResponse.getInt("hourWeb");
                        vip = jsonResponse.getBoolean("VIP");

                        // Relies on item having been captured by onPrepareOptionsMenu before the
                        // response arrives.
                        item.setTitle(getString(R.string.point)+" "+ point);

                        nameAvatar.setText(fullName);
                        emailAvatar.setText(emailSign);
                        // The avatar shows the first character of fullName.
                        logoAvatar.setText(""+fullName.charAt(0));


                        Boolean StopUser = jsonResponse.getBoolean("orderPassword");
                        Boolean StopApp  = jsonResponse.getBoolean("StopApp");

                        // The checks run in order: a false StopApp shows the maintenance dialog,
                        // whose OK closes the activity; otherwise a false orderPassword opens
                        // Terms with "block". Only when neither applies is the list built.
                        if(!StopApp){

                            please.setVisibility(View.INVISIBLE);
                            android.app.AlertDialog.Builder dialog;
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                                dialog = new android.app.AlertDialog.Builder(MainActivity.this,
                                        android.R.style.Theme_Material_Dialog_Alert);
                            else {
                                dialog = new android.app.AlertDialog.Builder(MainActivity.this);
                            }

                            dialog.setTitle("irba7ni")
                                    .setMessage(getString(R.string.maintenance))
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            MainActivity.this.finish();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();

                        }else if (!StopUser) {

                            please.setVisibility(View.INVISIBLE);
                            Intent active_acc = new Intent(MainActivity.this,Terms.class);
                            active_acc.putExtra("term","block");
                            startActivity(active_acc);


                        }else {

                            // When the server's v differs from 3, a dialog shows msg_users and OK
                            // opens url_update. The list below is built either way.
                            if(version != 3) {

                                android.app.AlertDialog.Builder dialog;
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                                    dialog = new android.app.AlertDialog.Builder(MainActivity.this,
                                            android.R.style.Theme_Material_Dialog_Alert);
                                else {
                                    dialog = new android.app.AlertDialog.Builder(MainActivity.this);
                                }

                                dialog.setTitle("irba7ni")
                                        .setMessage(msg_users)
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                Uri uri = Uri.parse(url_v);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .show();
                            }
                            String[] ArrayOffersTitle = getResources().getStringArray(R.array.ArrayOffersTitle);
                            String[] ArrayOffersDesc = getResources().getStringArray(R.array.ArrayOffersDesc);
                            ArrayList<ListItem> items = new ArrayList<>();
                            // The loop runs once for each title, reading the description and image
                            // at the same index.
                            for(int i = 0 ; i <=ArrayOffersTitle.length-1 ; i++){
                                items.add(new ListItem(ArrayOffersImg[i],ArrayOffersTitle[i],ArrayOffersDesc[i]));
                            }
                            AdapterOffers adapterOffers = new  AdapterOffers(items);
                            listveiw.setAdapter(adapterOffers);


                            please.setVisibility(View.INVISIBLE);
                            // get_info_IP sets startOnlly to true only in memory. It is stored
                            // only when get_info_IP succeeds and calls SaveSating, so a failed
                            // lookup is retried after LoadSating runs in onRestart.
                            if(!startOnlly){
                                get_info_IP();
                                startOnlly = true;
                            }

                        }



                    } else {

                        // A false success sends the user to the login screen and closes this one.
                        please.setVisibility(View.INVISIBLE);
                        Intent activity_Login = new Intent(MainActivity.this, Activity_Login.class);
                        startActivity(activity_Login);
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    Toast.makeText(MainActivity.this,"error",Toast.LENGTH_SHORT).show();
                    please.setVisibility(View.INVISIBLE);


                }
            }
        };





        // Send all data to the request class
        getUpdateData getUpdatedata = new getUpdateData (emailLogIn,passwordLogIn, responseListener,this);
        RequestQueue queue = Volley.newRequestQueue(MainActivity.this);
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(getUpdatedata);

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from a child screen reloads preferences and the account record, so point
        // reflects changes made there.
        LoadSating();
        GetUpdateData();

    }
    //save data
    public void SaveSating() {

        // Writes only startOnlly, user_id and the country; the terms and login keys read by
        // LoadSating are not written here.
        SharedPreferences savechange = getSharedPreferences("Rsavechange",MODE_PRIVATE);
        SharedPreferences.Editor editor = savechange.edit();

        editor.putBoolean("startOnlly",startOnlly);
        editor.putInt("user_id", user_id);
        editor.putString("get_my_country", get_my_country);

        editor.apply();
    }

    public void LoadSating() {

        SharedPreferences savechange = getSharedPreferences("Rsavechange",MODE_PRIVATE);

        // The defaults apply when nothing is stored yet: user_id -1, country "All country", and
        // "0" for both credentials.
        startOnlly = savechange.getBoolean("startOnlly",false);
        user_id= savechange.getInt("user_id", -1);
        get_my_country = savechange.getString("get_my_country", "All country");

        terms= savechange.getBoolean("terms",false);
        emailLogIn = savechange.getString("emailLogIn", "0");
        passwordLogIn = savechange.getString("passwordLogIn", "0");

    }
    public void get_info_IP() {

        // A GET to the URL kept in the get_info_ip string resource; only its country field is
        // used.
        String URL_PRODUCTS_IP = getString(R.string.get_info_ip);
        StringRequest stringRequest = new StringRequest
                (Request.Method.GET, URL_PRODUCTS_IP, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // decode data in Json format
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            get_my_country = jsonResponse.getString("country");
                            // Stores the country together with startOnlly, so the lookup is not
                            // repeated on later launches.
                            SaveSating();

                        } catch (JSONException e) {
                            Toast.makeText(MainActivity.this, "error Get country", Toast.LENGTH_SHORT).show();

                        }

                    }
                }, new Response.ErrorListener() {
                    // Network errors are ignored, leaving get_my_country unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // Add the request to the RequestQueue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(stringRequest);


    }

    //save day

    public void saveText(int time) {

        try {

            // The file lives in the external storage root, so it stays after the app's preferences
            // are cleared.
            File path = Environment.getExternalStorageDirectory();
            File myFile = new File(path,"MAIN"+ getString(R.string.codeSaveFile));
            // The file is deleted before it is opened in append mode, so it ends up holding only
            // the new day value; an IOException is ignored.
            myFile.delete();
            FileOutputStream fOut = new FileOutputStream(myFile,true);
            OutputStreamWriter myOutWriter =
                    new OutputStreamWriter(fOut);
            myOutWriter.append(time+"");
            myOutWriter.close();
            fOut.close();
            myFile.isHidden();


        } catch (IOException e) {

        }

    }
    /**
     * Reads the first line of the day file as an int. It returns -1 when the file is missing or
     * unreadable, or its first line is not a number; an empty file gives a null line, which
     * parseInt rejects with NumberFormatException.
     */
    public int leadText() {
        int v = -1;
        try {

            File path = Environment.getExternalStorageDirectory();
            File myFile = new File(path,"MAIN"+ getString(R.string.codeSaveFile));
            BufferedReader br = new BufferedReader(new FileReader(myFile));
            v = Integer.parseInt(br.readLine());
            br.close();

        } catch (IOException | NumberFormatException e) {

        }
        return v;

    }

    public void btn_Back(View view)
    {
        // Goes through onBackPressed, so this button gives the same cancelled result.
        onBackPressed();


    }
    //adapter listView Offers

    class AdapterOffers extends BaseAdapter
    {

        ArrayList<ListItem> Items = new ArrayList<>();

        AdapterOffers(ArrayList<ListItem> Items){

            this.Items = Items;
        }
        @Override
        public int getCount() {
            return Items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row title, not the ListItem.
            return Items.get(position).title_o;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // A new row is inflated on every call, so the reward labels show the field values at
            // the moment the row is drawn.
            View view = getLayoutInflater().inflate(R.layout.layout_item_offer,null);
            ImageView offerImg = view.findViewById(R.id.Offerimg);
            TextView offerTitle =view.findViewById(R.id.OfferTitle);
            TextView offerDsc =view.findViewById(R.id.offerDsc);
            TextView laterPoint = view.findViewById(R.id.laterPoint);

            offerImg.setImageResource(Items.get(position).img);
            offerTitle.setText(Items.get(position).title_o);
            offerDsc.setText(Items.get(position).dsc);


             // Rows 0, 1 and 7 show the daily bonus, the video reward and the current total; the
             // other rows keep the layout's default text.
             if(position==0)
            laterPoint.setText(point_in_day+" Point");
            if(position==1)
                laterPoint.setText(point_in_vedio+" Point");

            if(position == 7)
                laterPoint.setText(point+" Point");

            return view;
        }
    }

}
