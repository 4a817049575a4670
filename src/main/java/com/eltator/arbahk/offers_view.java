/*
 * Lists reward offers of one category, fetched as JSON from the server, and credits points when
 * the user stays away on an offer long enough. onCreate reads the point total and the server day
 * from the Intent, loads the stored login values and calls LoadAllDatabaseOffers, which filters
 * the JSON into ListItem rows shown by AdapterOffers. A tap opens the offer link for a result and
 * starts a one-second Handler loop that counts ticks in time_viewed. onActivityResult stops the
 * loop; if enough ticks passed and the offer's package is among launcher apps, databaseUpdate
 * reports the completion. A successful report writes the day into a per-offer file that leadText
 * reads back, so the same offer is refused again that day.
 */
package com.eltator.arbahk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import com.eltator.arbahk.connetMysql.update_offer;
import com.squareup.picasso.Picasso;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class offers_view extends AppCompatActivity {

    /**
     * Endpoint for the current category; it stays null when table_data matches none of the four
     * names handled in LoadAllDatabaseOffers.
     */
    private static String URL_PRODUCTS = null;

    int user_id;
    int point;
    /**
     * Day value compared with the day saved per offer by saveText; equal values mean the offer was
     * already completed for this day.
     */
    int dateWeb;
    int hourWeb;
    View Please;
    String table_data;
    String get_my_country = "All country";
    /**
     * Seconds required for the tapped offer, copied from its ListItem when its link is opened.
     */
    int TimeView;

    String emailLogIn;
    String passwordLogIn;

    /**
     * Index into items of the last tapped offer; leadText, saveText, databaseUpdate and
     * onActivityResult all read it, so it must keep pointing at the tapped row until the result is
     * handled.
     */
    int position_offer;
    /**
     * Counts ticks of the Handler loop; it is reset to 0 after every activity result.
     */
    int time_viewed = 0;
    /**
     * Points of the tapped offer; added to point before the server update and taken back out if
     * that update fails.
     */
    int Point_Offer = 0;

    AdapterOffers adapterOffers;
    ArrayList<ListItem> items;
    ListView listviesoffers;
    TextView title_point;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_view);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_bayni));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Loads a new interstitial each time one is closed, so the ad object holds a freshly
        // loaded ad after every close.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        Intent intent = getIntent();
        user_id = intent.getIntExtra("user_id", 0);
        point = intent.getIntExtra("point", 0);
        dateWeb = intent.getIntExtra("dateWeb", 0);
        hourWeb = intent.getIntExtra("hourWeb", 0);
        table_data = intent.getStringExtra("table_data");
        get_my_country = intent.getStringExtra("get_my_country");

        title_point = findViewById(R.id.point);
        title_point.setText(getString(R.string.point) + " " + point);

        TextView titleOffer = findViewById(R.id.titleOffer);
        // Category name plus a trailing s, e.g. app becomes apps.
        titleOffer.setText(table_data + "s");

        listviesoffers = findViewById(R.id.listviesOffers);

        listviesoffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            position_offer = position;

                // leadText reads position_offer, set just above, so it checks the saved day of the
                // tapped offer; it returns -1 when nothing was saved.
                if (leadText() == dateWeb) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(offers_view.this);
                    dialog.setMessage(getString(R.string.try_later));
                        dialog.setNegativeButton(getString(R.string.ok), null)
                                .create().show();
                    Toast.makeText(offers_view.this, "Done !", Toast.LENGTH_SHORT).show();

                }else {

                    // Parsing or launching can throw when the offer has no usable link; the timer
                    // still starts afterwards either way.
                    try {
                        Uri url = Uri.parse(items.get(position).urlOffer);
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        // Request code 100 brings control to onActivityResult when the user comes
                        // back, which ends the timed view.
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        Toast.makeText(offers_view.this, "No link", Toast.LENGTH_SHORT).show();
                    }
                    TimeView = items.get(position).TimeView;
                    Point_Offer = items.get(position).Point;
                    // Each timer call schedules the next tick one second later and counts one, so
                    // time_viewed approximates the seconds spent away.
                    timer();
                }
            }
        });
        // Login values must be loaded before any databaseUpdate sends them.
        LoadSating();
        LoadAllDatabaseOffers();
    }

    /**
     * Joins the toString of every launcher activity the package manager resolves into one string
     * and checks whether the given package name occurs in it as a substring.
     */
    public boolean getPackageNameApps(String nameApppackage) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, 0);
        String pkg = null;
        for (int counter = 0; counter <= pkgAppsList.size() - 1; counter++) {
            pkg = pkg + pkgAppsList.get(counter).toString();
        }
        return pkg.contains(nameApppackage);
    }

    public void LoadAllDatabaseOffers() {

        // Each category name selects its own path resource, appended to the site base; e.g. game
        // uses R.string.game.
        if (table_data.equals("app")) URL_PRODUCTS = getResources().getString(R.string.site) + getResources().getString(R.string.app);
        if (table_data.equals("game")) URL_PRODUCTS = getResources().getString(R.string.site) + getResources().getString(R.string.game);
        if (table_data.equals("vedio")) URL_PRODUCTS = getResources().getString(R.string.site) + getResources().getString(R.string.vedio);
        if (table_data.equals("cpa")) URL_PRODUCTS = getResources().getString(R.string.site) + getResources().getString(R.string.cpa);



        Please = findViewById(R.id.Please);
        Please.setVisibility(View.VISIBLE);

        // A fresh list on every load, so the reload after a credited offer replaces the rows
        // instead of adding to them.
        items = new ArrayList<>();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_PRODUCTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject product = array.getJSONObject(i);

                                boolean emptyUrl = product.getString("urlOffer").equals("");
                                // An offer is kept only when its link differs from its Pn value,
                                // the link is not empty, cases is the text true, and Pr is at
                                // least point; e.g. Pr 50 with point 20 passes, while Pr 10 with
                                // point 20 is dropped.
                                if (!product.getString("urlOffer").equals(product.getString("Pn"))
                                        & !emptyUrl
                                        & product.getString("cases").equals("true")
                                        && product.getInt("Pr") >= product.getInt("point")
                                        ){


                                    // Rows for the user's own country and rows marked All country
                                    // are both kept; rows for other countries are skipped.
                                    if (get_my_country.equals(product.getString("country"))){
                                        items.add(new ListItem(product.getInt("id_offer"), product.getString("img_url"), product.getString("title"), product.getString("descreption"), product.getInt("point"),product.getInt("time_melliseconde"),product.getString("urlOffer"),product.getString("Pn"),product.getInt("Pr"),product.getInt("installs"),product.getString("country")));

                                    }else if (product.getString("country").equals("All country")){
                                        items.add(new ListItem(product.getInt("id_offer"), product.getString("img_url"), product.getString("title"), product.getString("descreption"), product.getInt("point"),product.getInt("time_melliseconde"),product.getString("urlOffer"),product.getString("Pn"),product.getInt("Pr"),product.getInt("installs"),product.getString("country")));
                                    }

                                }

                            }
                            // The adapter is built only after every row is parsed, so a JSON error
                            // part way through leaves the list without a new adapter.
                            adapterOffers = new AdapterOffers(items);
                            listviesoffers.setAdapter(adapterOffers);
                            Please.setVisibility(View.INVISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Please.setVisibility(View.INVISIBLE);
                            Toast.makeText(offers_view.this, " Catch "+getResources().getString(R.string.maintenance), Toast.LENGTH_SHORT).show();

                        }                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Please.setVisibility(View.INVISIBLE);
                        Toast.makeText(offers_view.this, "Error"+getResources().getString(R.string.maintenance), Toast.LENGTH_SHORT).show();

                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Each load creates its own queue and stops it once its single request finishes.
        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
        requestQueue.add(stringRequest);
    }


    public void btn_Back(View view) {
        onBackPressed();

    }

    /**
     * Posts run, which calls timer again, so the loop keeps ticking once a second until
     * removeCallbacks is called.
     */
    public void timer() {
        handler.postDelayed(run, 1000);
        time_viewed++;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stops the tick loop first so time_viewed stays fixed while it is checked.
        handler.removeCallbacks(run);
        // E.g. TimeView 30 needs at least 30 ticks; fewer seconds away credit nothing.
        if (time_viewed >= TimeView) {

            // The offer's package name must also appear among launcher activities, i.e. the app
            // has to be installed.
            if (getPackageNameApps(items.get(position_offer).PackageN)) {

                handler.removeCallbacks(run);
                time_viewed = 0;
                // Points are added locally before the server confirms; databaseUpdate subtracts
                // them again on failure.
                point = point + Point_Offer;
                databaseUpdate();

            }
        }
        // Reset on every return, credited or not, so the next offer counts from zero.
        time_viewed = 0;
    }

    /**
     * Reports the tapped offer through update_offer with the login values, the offer id, a key
     * made of the wlan0 address text, Offer, the id and the category, and the category itself.
     */
    public void databaseUpdate() {
        Please.setVisibility(View.VISIBLE);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    boolean success = jsonResponse.getBoolean("success");
                    if (success) {

                        // Records the day for this offer, so leadText refuses it and the list
                        // marks it red until the day value changes.
                        saveText(dateWeb);
                        Please.setVisibility(View.INVISIBLE);
                        Toast.makeText(offers_view.this, getString(R.string.Data_updated), Toast.LENGTH_SHORT).show();

                        title_point.setText(getString(R.string.point) + " " + point);

                        // Reloads the list so the rows reflect the server state after the credit.
                        LoadAllDatabaseOffers();
                    } else {

                        // Undoes the local credit made in onActivityResult.
                        point = point - Point_Offer;
                        Please.setVisibility(View.INVISIBLE);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(offers_view.this);
                        dialog.setMessage(getString(R.string.try_later_month));
                        dialog.setNegativeButton(getString(R.string.ok), null)
                                .create().show();
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON also undoes the local credit.
                    point = point - Point_Offer;
                    Please.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                    Toast.makeText(offers_view.this, "error", Toast.LENGTH_SHORT).show();
                }
            }
        };

        update_offer Update_offer = new update_offer(emailLogIn, passwordLogIn, items.get(position_offer).id_offer, getMacAddr() + "Offer" + items.get(position_offer).id_offer + table_data, table_data, responseListener, offers_view.this);
        RequestQueue queue = Volley.newRequestQueue(offers_view.this);
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(Update_offer);

    }

    // تشيك البريد والرقم
    public void LoadSating() {
        // Each value falls back to the text 0 when nothing has been stored under its key.
        SharedPreferences Rechange = getSharedPreferences("Rsavechange", Context.MODE_PRIVATE);
        emailLogIn = Rechange.getString("emailLogIn", "0");
        passwordLogIn = Rechange.getString("passwordLogIn", "0");
    }
    // تشيك الرقم المسلسل
    public static String getMacAddr() {
        // Returns the address of the interface named wlan0 as lowercase colon-separated hex pairs,
        // or an empty string when that interface is missing, has no address, or listing fails.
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

                    // Masking with 0xFF maps a negative byte into 0 to 255, and single digits are
                    // padded, so byte 10 gives 0a.
                    String hex = Integer.toHexString(b & 0xFF);
                    if (hex.length() == 1)
                        hex = '0' + hex;
                    res1.append(hex + ":");
                }

                // Drops the trailing colon left by the loop.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Writes the given day as text into a file in the external storage root, named from OFFER, a
     * code string resource, the offer id and the category.
     */
    public void saveText(int date) {

        try {

            File path = Environment.getExternalStorageDirectory();
            File myFile = new File(path, "OFFER"+getString(R.string.codeSaveFile)  + items.get(position_offer).id_offer + table_data);
            // Deleting first makes the append-mode stream below start on an empty file, so the
            // file holds only the latest day.
            myFile.delete();
            FileOutputStream fOut = new FileOutputStream(myFile,true);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

            myOutWriter.append(date + "");

            myOutWriter.close();
            fOut.close();
            myFile.isHidden();

        } catch (IOException e) {

        }
    }


    /**
     * Reads the first line of the same per-offer file that saveText writes and parses it as an
     * int; it returns -1 when the file is absent, empty or not a number.
     */
    public int leadText() {
        int i = -1;

        try {

            File path = Environment.getExternalStorageDirectory();
            File myFile = new File(path, "OFFER"+getString(R.string.codeSaveFile) + items.get(position_offer).id_offer + table_data);

            BufferedReader br = new BufferedReader(new FileReader(myFile));
            i = Integer.parseInt(br.readLine());
            br.close();

        } catch (IOException | NumberFormatException e) {

        }
        return i;
    }

    /**
     * Shows the filtered items; getView inflates a new row on every call instead of reusing
     * convertView.
     */
    class AdapterOffers extends BaseAdapter {
        ArrayList<ListItem> Items = new ArrayList<>();

        AdapterOffers(ArrayList<ListItem> mItem) {
            this.Items = mItem;
        }

        @Override
        public int getCount() {
            return Items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the offer title, not the ListItem.
            return Items.get(position).title;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.offers_view_item, null);
            ImageView offerImg = view.findViewById(R.id.OfferimgView);
            TextView offerTitle = view.findViewById(R.id.OfferTitleView);
            TextView offerDsc = view.findViewById(R.id.offerDscView);
            TextView PointView = view.findViewById(R.id.BtnOffersView);
            TextView point_rrm = view.findViewById(R.id.point_rrm);
            TextView img_install_veiw = view.findViewById(R.id.img_install_veiw);
            TextView title_install_veiw = view.findViewById(R.id.title_install_veiw);
            TextView time_view = view.findViewById(R.id.time_view);
            TextView color_t = view.findViewById(R.id.color_offer);



            try {
                Picasso.with(getBaseContext()).load(Items.get(position).Urlimg).into(offerImg);

            } catch (Exception e) {

            }
            offerTitle.setText(Items.get(position).title);
            offerDsc.setText(Items.get(position).dscption);
            PointView.setText("+" + Items.get(position).Point + "\nPoint");
            point_rrm.setText(Items.get(position).point_rem + " "+ getString(R.string.point_left)  + " ");
            time_view.setText(Items.get(position).TimeView + " S");
            // leadText reads the row at position_offer, which the tapped offer's result still needs.
            int selected = position_offer;
            position_offer = position;

            // A red points label marks an offer whose saved day equals the current day.
            if (leadText() == dateWeb) {
                PointView.setBackgroundColor(Color.RED);
            }
            position_offer = selected;
            // cpa and vedio rows show views, and cpa also blanks the seconds; other categories
            // show installs.
            if (table_data.equals("cpa")) {
                img_install_veiw.setBackgroundResource(R.drawable.ic_action_remove_red_eye);
                title_install_veiw.setText(Items.get(position).installs + " view");
                time_view.setText("");
            } else if (table_data.equals("vedio")) {
                img_install_veiw.setBackgroundResource(R.drawable.ic_action_remove_red_eye);
                title_install_veiw.setText(Items.get(position).installs + " view");
            } else {
                img_install_veiw.setBackgroundResource(R.drawable.ic_action_file_download);
                title_install_veiw.setText(Items.get(position).installs + " install");
            }

            // Red when the package name is shorter than 5 characters and the time is over 299
            // seconds, or when installs is 0; the later checks override it, so 1 or 2 installs end
            // yellow and 3 or more end green.
            if ( Items.get(position).PackageN.length()<5 & Items.get(position).TimeView>299 || Items.get(position).installs == 0) {
                color_t.setBackgroundResource(R.drawable.red_color);
            }
            if (Items.get(position).installs >= 1) {
                color_t.setBackgroundResource(R.drawable.yelow_color);
            }
            if (Items.get(position).installs >= 3) {
                color_t.setBackgroundResource(R.drawable.green_color);
            }

            return view;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the tick loop so the Handler posts nothing after the activity is destroyed.
        handler.removeCallbacks(run);
        super.onDestroy();
    }

    /**
     * Each run calls timer, which posts this same Runnable again.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {

            timer();
        }
    };
    /**
     * Created while the activity is built, so it binds to that thread's looper and the ticks run
     * there.
     */
    Handler handler = new Handler();
}
