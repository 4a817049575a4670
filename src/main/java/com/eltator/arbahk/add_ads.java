/*
 * Menu for placing offers, opened with the user's id and point total as intent extras. Each of the
 * four add handlers requires at least 100 points. Below that it shows a toast; otherwise it opens
 * add_offers with the id, the points and a category tag (app, game, vedio or cpa) and closes this
 * screen. The other handlers open contact or offer-listing addresses from resources, or go back.
 */
package com.eltator.arbahk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class add_ads extends AppCompatActivity{

    int user_id;
    String table_data;
    int point = 0 ;
    TextView point_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_add_ads);

        Intent intent = getIntent();

        //----------- get data from intent ------------------//
        user_id = intent.getIntExtra("user_id", 0);
        point = intent.getIntExtra("point",0);
        table_data = intent.getStringExtra("table_data");

        point_txt = findViewById(R.id.point);
        point_txt.setText(point+" Points");


    }

    // add app center display
    public void add_apps(View view) {

        // Example: 99 points shows the toast and stays here, while 100 or more passes; the same
        // rule repeats in the other three handlers.
        if(point < 100 ){
            Toast.makeText(this, "تحتاج الى 100 نقطة على الاقل ", Toast.LENGTH_SHORT).show();
        }else {
            Intent edit_offers = new Intent(this, add_offers.class);
            edit_offers.putExtra("user_id", user_id);
            edit_offers.putExtra("point", point);
            // This tag is what add_offers receives as table_data; the four handlers differ only in
            // it.
            edit_offers.putExtra("table_data", "app");
            startActivity(edit_offers);
            // Finishing here means Back from add_offers does not return to this menu.
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    // add game center display
    public void add_games(View view) {

        if(point < 100 ){
            Toast.makeText(this, "تحتاج الى 100 نقطة على الاقل ", Toast.LENGTH_SHORT).show();
        }else {
            Intent edit_offers = new Intent(this, add_offers.class);
            edit_offers.putExtra("user_id", user_id);
            edit_offers.putExtra("point", point);
            edit_offers.putExtra("table_data", "game");
            startActivity(edit_offers);
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    // add vedio center display
    public void add_vedios(View view) {


        if(point < 100 ){
            Toast.makeText(this, "تحتاج الى 100 نقطة على الاقل ", Toast.LENGTH_SHORT).show();
        }else {
            Intent edit_offers = new Intent(this, add_offers.class);
            edit_offers.putExtra("user_id", user_id);
            edit_offers.putExtra("point", point);
            edit_offers.putExtra("table_data", "vedio");
            startActivity(edit_offers);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    // add offers cpa display
    public void add_offers_cpa(View view) {


        if(point < 100 ){
            Toast.makeText(this, "تحتاج الى 100 نقطة على الاقل ", Toast.LENGTH_SHORT).show();
        }else {
            Intent edit_offers = new Intent(this, add_offers.class);
            edit_offers.putExtra("user_id", user_id);
            edit_offers.putExtra("point", point);
            edit_offers.putExtra("table_data", "cpa");
            startActivity(edit_offers);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    //-------------------- for need more add_points --------------------//
    public void add_points(View view) {

        // The contact address comes from a string resource and opens in whichever app handles
        // ACTION_VIEW for it.
        Uri uri = Uri.parse(getString(R.string.ic_countact));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    // ------------------- for back -----------------------//
    public void btn_Back(View view) {
        // Acts like the system Back key, so it closes this screen.
        onBackPressed();
    }

    // ------------------- for link to web check user offer ------------------//
    public void show_offers(View view) {

        // The offer-list address is the site resource with the show_offers path appended.
        Uri uri = Uri.parse(getString(R.string.site) + getString(R.string.show_offers));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }
}
