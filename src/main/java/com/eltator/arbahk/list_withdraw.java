/*
 * Shows a server-fetched list of withdrawal options, lets the user pick one whose point cost fits
 * their balance, and submits a withdrawal order to the server. onCreate reads the user id, point
 * balance and points-per-dollar rate from intent extras, restores saved login and withdraw-address
 * values from SharedPreferences, shows a terms notice, then starts the list fetch and a delayed
 * interstitial ad. Tapping a row checks balance and address, asks for confirmation, and send_order
 * posts the order. On success the shown balance drops by the option's cost and the typed address
 * is saved for next time.
 */
package com.eltator.arbahk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.google.android.gms.ads.InterstitialAd;
import com.eltator.arbahk.connetMysql.SendOrderWithdraw;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class list_withdraw extends AppCompatActivity {

//document db
    private static String  URL_PRODUCTS = null;
    /**
     * Filled asynchronously by LoadAllDatabaseOffers. The click listener indexes it by row
     * position, and this lines up because the adapter is built on this same list.
     */
    ArrayList<ListItem> items;

    AdapterWithdraw adapterWithdraw;
    ListView listView;

//sating
    int point,user_id,w_point;
    TextView  point_title,price_point;
    /**
     * Read from preferences and written back unchanged; nothing in this class assigns it
     * otherwise.
     */
    String check_select = "";
    /**
     * Defaults to "0" when nothing was saved; sent with every order along with passwordLogIn.
     */
    String emailLogIn;
    String passwordLogIn;
    EditText entre_edit;
    float point_wihtdraw;


    /**
     * Progress overlay shown while a request runs and hidden again on each success, failure and
     * parse-error path.
     */
    View Please;


    //Ads admob
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_list_withdraw);

        // The close listener reloads the ad so a later show has fresh content loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_bayni));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


        // Get intent extra
        Intent intent = getIntent();
        // Missing extras default to 0, so with no "point" extra every option costing more than 0
        // is rejected as unaffordable.
        user_id = intent.getIntExtra("user_id",0);
        point = intent.getIntExtra("point",0);
        w_point = intent.getIntExtra("w_point",0);

        entre_edit = findViewById(R.id.entre_edit);
        price_point = findViewById(R.id.price_point);
        listView = findViewById(R.id.listview);
        // Must run after entre_edit is found, because it fills that field.
        LoadSating();

        point_title = findViewById(R.id.point_title);
        point_title.setText(getString(R.string.point) +" "+point);

        Please = findViewById(R.id.Please);


     // For example, w_point 500 displays "1$ = 500 Ponit ".
     price_point. setText("1$ = "+ w_point+" Ponit ");
     point_wihtdraw = w_point;



        // terms notice
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("الاطلاع على قوانين وشروط التطبيق أمر ضروري لتعرف كيف يتم احتساب النقاط !!! " +
                "ولا تنسي وضع رقمك بدل البريد في حالةسحب فودافون كاش ");

        alertDialogBuilder.setNegativeButton(getString(R.string.ok), null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Until the response arrives the list view has no adapter, so no row can be clicked before
        // items is filled.
        LoadAllDatabaseOffers();

        // star ads admob
        StarAdsAdmob();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

               // Checks run in order: balance first, then a non-empty address, and only when both
               // pass is the confirmation shown. Example: min_point 1000 with point 800 shows the
               // not-enough toast.
               if (items.get(position).min_point > point){

                   Toast.makeText(list_withdraw.this, " Points are not enough \n النقاط غير كافية", Toast.LENGTH_SHORT).show();


               }else if (entre_edit.getText().toString().equals("")){
                   Toast.makeText(list_withdraw.this, " Email Or Tel Empty ", Toast.LENGTH_SHORT).show();

               }
               else {

                  // confirm

                   String EmailID = "Email: "+emailLogIn+"" + "\n";
                   String type = "Type: "+items.get(position).title+"" + "\n";
                   String email_w = "Email W: " + entre_edit.getText().toString() + "\n";
                   String p_w = "Points Withdraw: -"+items.get(position).min_point+" Point" + "\n";
                   String price = "Price: "+items.get(position).price+"" + "\n";

                   // The full order text includes the login email line, which the confirmation
                   // message below leaves out.
                   final String  order = EmailID+type+email_w+p_w+price;


                   AlertDialog.Builder builder;
                   // The Material alert theme is used only on API 21 and above.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                       builder = new AlertDialog.Builder(list_withdraw.this, android.R.style.Theme_Material_Dialog_Alert);
                   } else {
                       builder = new AlertDialog.Builder(list_withdraw.this);
                   }
                   builder.setTitle("Withdraw")
                           .setMessage("You asked :" + "\n\n"+type + email_w + p_w + price)
                           .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {

                                   send_order(order,position);

                               }
                           })
                           .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {

                               }
                           })
                           .setIcon(android.R.drawable.ic_dialog_alert)
                           .show();

               }
            }
        });
    }



    /**
     * Appends a " Rooted" marker line when an su binary exists in one of the checked paths, shows
     * the overlay, and queues a SendOrderWithdraw request carrying the login credentials, the
     * option's point cost and the order text. The response must be JSON with a boolean "success";
     * a missing key or non-JSON body lands in the catch branch.
     */
    public void send_order(String order,final int position){



        boolean isRooted = findBinary("su");
        if (isRooted) {
            order = order+"\n"+ " Rooted" ;
        }


        // Cost is read once here and passed to the request, separately from the text in the order
        // string.
        final int point_w = items.get(position).min_point;


        Please.setVisibility(View.VISIBLE);


        // Handle the server's answer to the withdraw order
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");

                    if (success) {

                       // Saved only on success, so a rejected order does not remember the typed
                       // address.
                       SaveSating();

                        // Only the local balance and title change here; for example 1500 minus a
                        // 1000-point option leaves 500 shown.
                        point = point - items.get(position).min_point;
                        point_title.setText(getString(R.string.point) +" "+point);
                        Toast.makeText(list_withdraw.this, "Send Order  \n  See Requests \n راجع الطلبات " , Toast.LENGTH_SHORT).show();
                        Please.setVisibility(View.INVISIBLE);



                    } else {
                        Please.setVisibility(View.INVISIBLE);
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(list_withdraw.this);
                        builder.setMessage(getString(R.string.try_later));

                        builder.setNegativeButton(getString(R.string.ok), null)
                                .create()
                                .show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(list_withdraw.this, "error" , Toast.LENGTH_SHORT).show();
                    Please.setVisibility(View.INVISIBLE);
                }
            }
        };


        // Create the request and add it to the queue
        SendOrderWithdraw sendOrderWithdraw = new SendOrderWithdraw(emailLogIn, passwordLogIn,point_w,order, responseListener,list_withdraw.this);

        // A fresh queue per order, stopped by the finished listener once its single request
        // completes so its worker threads do not linger.
        RequestQueue queue = Volley.newRequestQueue(list_withdraw.this);
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(sendOrderWithdraw);




    }

    /**
     * Shows the interstitial 6000 ms after being called, and only if it has finished loading by
     * then; otherwise nothing happens and no retry is scheduled.
     */
    public void StarAdsAdmob(){
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

        };
        handler.postDelayed(r, 6000);
    }

    /**
     * The withdraw field falls back to the login email when no withdraw address was saved before.
     */
    public void LoadSating(){
        SharedPreferences savechange =getSharedPreferences("Rsavechange", Context.MODE_PRIVATE);


        emailLogIn = savechange.getString("emailLogIn", "0");
        passwordLogIn = savechange.getString("passwordLogIn", "0");

        check_select = savechange.getString("check_select","");

        entre_edit.setText(savechange.getString("email_withdraw",emailLogIn));
    }

    /**
     * Writes check_select and the field's current text; apply commits in the background without
     * blocking.
     */
    public void SaveSating(){
        SharedPreferences savechange =getSharedPreferences("Rsavechange", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = savechange.edit();



        editor.putString("check_select",check_select);
        editor.putString("email_withdraw",entre_edit.getText().toString());

        editor.apply();
    }

    /**
     * Click handler that opens the Terms screen with a "term" extra.
     */
    public void terms(View view) {
        Intent active_acc = new Intent(this,Terms.class);
        active_acc.putExtra("term","term");
        startActivity(active_acc);

    }



    /**
     * Checks each of the eight listed directories for a file named binaryName and stops at the
     * first one that exists.
     */
    public static boolean findBinary(String binaryName) {
        boolean found = false;
        if (!found) {
            String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
                    "/data/local/xbin/", "/data/local/bin/",
                    "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
            for (String where : places) {
                if (new File( where + binaryName ).exists()) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }



    /**
     * Click handler for the back button; behaves like the system back key.
     */
    public void btn_Back(View view) {
        onBackPressed();
    }



    //LoadAllDatabaseOffers
    public void LoadAllDatabaseOffers(){
        // The endpoint is the two string resources joined directly, so the site value must supply
        // any separator.
        URL_PRODUCTS =getResources().getString(R.string.site)+
                getResources().getString(R.string.list_withdraw);

        Please = findViewById(R.id.Please);
        Please.setVisibility(View.VISIBLE);

        // A new list each call; the click listener and the next adapter both use this new
        // instance.
        items = new ArrayList<>();

        // Creating a request
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_PRODUCTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            //Parsing the fetched Json String to JSON Array
                            JSONArray array = new JSONArray(response);
                            //Parsing json
                            for (int i = 0; i < array.length(); i++) {
                                //Getting json object
                                JSONObject product = array.getJSONObject(i);

                                //Adding the product to product list
                                items.add(new ListItem(
                                        product.getInt("id"),
                                        product.getString("img_url"),
                                        product.getString("title"),
                                        product.getInt("min_point"),
                                        product.getString("price")
                                ));

                            }

                            //Creating products adapter object and setting it to listview
                            adapterWithdraw = new AdapterWithdraw(items);
                            // The adapter is attached only after every entry parses; a bad entry
                            // partway leaves items partly filled and the list without an adapter.
                            listView.setAdapter(adapterWithdraw);
                            Please.setVisibility(View.INVISIBLE);

                        } catch (JSONException e) {
                            Please.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                            Toast.makeText(list_withdraw.this, " Catch "+ getResources().getString(R.string.maintenance)
                                    , Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures end here, hiding the overlay and showing the
                        // maintenance message.
                        Please.setVisibility(View.INVISIBLE);
                        Toast.makeText(list_withdraw.this, "Error"
                                + getResources().getString(R.string.maintenance), Toast.LENGTH_SHORT).show();

                    }
                });

        //Creating a request queue
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Same pattern as send_order: the queue stops itself after its one request finishes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }



    /**
     * Renders each ListItem as a row with image, title, point cost and price, reading the list
     * handed in by LoadAllDatabaseOffers.
     */
    class AdapterWithdraw extends BaseAdapter{

        ArrayList<ListItem> Items = new ArrayList<>();

        AdapterWithdraw(ArrayList<ListItem> list) {
            this.Items = list;
        }
        //Returns the counts of products
        @Override
        public int getCount() {
            return Items.size();
        }

        //Returns the title of the specified product
        @Override
        public Object getItem(int position) {
            // Returns the title string, not the ListItem itself.
            return Items.get(position).title;
        }

        //Returns the position as the id
        @Override
        public long getItemId(int position) {
            return position;
        }

        //Linking the item view with product
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is never reused.
            View v = getLayoutInflater().inflate(R.layout.item_withdraw, null);




            //Getting the views of all elements and All elements data
            ImageView Offerimg = v.findViewById(R.id.Offerimg);
            TextView OfferTitle = v.findViewById(R.id.OfferTitle);
            TextView offerDsc = v.findViewById(R.id.offerDsc);
            TextView price = v.findViewById(R.id.price);



            try {



                // Picasso loads the image URL asynchronously into the view; any exception thrown
                // while starting the load is ignored so the row still shows its text.
                Picasso.with(list_withdraw.this.getBaseContext()).load(Items.get(position).Urlimg).into(Offerimg);

            }catch (Exception e){

            }

            //Record Title
            OfferTitle.setText(Items.get(position).title);

            //Minimum points
            offerDsc.setText(""+Items.get(position).min_point);

            //Price
            price.setText(Items.get(position).price);


            return v;
        }

    }



}
