/*
 * Screen where a logged-in user creates an offer of type app, game, vedio or cpa and pays for it
 * from a point balance passed in by the caller. The type spinner shows or hides the time and
 * package fields to suit each type. The form text is checked locally against the balance and fixed
 * limits before anything is sent. Only then is a connect_add_offer request sent through a one-shot
 * Volley queue, using the credentials read by LoadSating. The reply's success flag decides whether
 * the deducted points are kept or put back, and the please view and the add button swap visibility
 * while a submission is in progress.
 */
package com.eltator.arbahk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.eltator.arbahk.connetMysql.connect_add_offer;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class add_offers extends AppCompatActivity {

    /**
     * user_id and point come from the launching intent, with 0 as the default; table_data names
     * the starting offer type and is later overwritten by the type spinner.
     */
    int user_id; String table_data; EditText urlImage,addTitle,addDesc,addPoint,urloffer,packaname,TimeSeconde,point_rem;
    ImageView imageView;TextView point_txt,titleLayout,textView_time,textVeiw_packageName;
    String emailLogIn,passwordLogIn;Spinner spinner;Spinner spinner1;
    /**
     * pr keeps the budget parsed in add_Offer so the response listener can refund it; please is
     * the progress view shown while a submission runs.
     */
    int point=0;View please;int pr=0;  Button add_Offer;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_offers);
        Intent intent= getIntent();
        user_id=intent.getIntExtra("user_id",0);
        point=intent.getIntExtra("point",0);
        table_data=intent.getStringExtra("table_data");

        // Must run before any submission, since add_Offer sends emailLogIn and passwordLogIn with
        // the request.
        LoadSating();
        imageView =findViewById(R.id.imageView);
        urlImage=findViewById(R.id.urlImage);
        addTitle=findViewById(R.id.addTitle);
        addDesc=findViewById(R.id.addDesc);
        TimeSeconde=findViewById(R.id.TimeSeconde);
        addPoint=findViewById(R.id.addPoint);
        urloffer=findViewById(R.id.urlOffer);
        packaname=findViewById(R.id.packageName);
        point_rem=findViewById(R.id.point_rem);
        add_Offer=findViewById(R.id.add_Offer);
        textView_time=findViewById(R.id.textView_time);
        textVeiw_packageName=findViewById(R.id.textVeiw_packageName);
        please=findViewById(R.id.Please);
        // Initial layout for the passed type: app and game need no time field, vedio needs no
        // package name, and cpa keeps every field visible.
        if (table_data.equals("app") || table_data.equals("game") ){
            textView_time.setVisibility(View.GONE);
            TimeSeconde.setVisibility(View.GONE);
        }
        if (table_data.equals("vedio") ){
            packaname.setVisibility(View.GONE);
            textVeiw_packageName.setVisibility(View.GONE);
        }
        point_txt=findViewById(R.id.point);
        point_txt.setText(point+" Points");
        titleLayout=findViewById(R.id.titleLayout);
        titleLayout.setText(table_data);

        Toast.makeText(this,"مرر للأسفل ليظهر زر الإضافة",Toast.LENGTH_SHORT).show();

        spinner = findViewById(R.id.spinner);
        String[] type_list={"app","game","vedio","cpa"};
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,type_list);
        spinner.setAdapter(adapter1);

        spinner1 = findViewById(R.id.spinner1);
        // The first entry is the spinner's default; the chosen name is passed as text to
        // connect_add_offer.
        String[] country_list={"All country","Algeria","Argentina","Australia","Bahrain","Bangladesh","Brazil","Cote D Ivoire","Croatia","Cruise Ship","Cuba","Cyprus","Czech Republic","Denmark","Djibouti","Dominica","Dominican Republic","Ecuador","Egypt","El Salvador","Equatorial Guinea","France","Hong Kong","Iceland","India","Iran","Iraq","Italy","Japan","Jordan","Kazakhstan","Kuwait","Lebanon","Libya","Malaysia","Mali","Malta","Mauritania","Mexico","Monaco","Morocco","Oman","Pakistan","Palestine","Panama","Philippines","Qatar","Romania","Russia","Saudi Arabia","Spain","Sudan","Syria","Taiwan","Tunisia","Turkey","United Arab Emirates","United Kingdom","United States","Virgin Islands (US)","Yemen","Zambia"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,country_list);
        spinner1.setAdapter(adapter);

        // These indexes match the order of type_list above. An unknown type leaves the spinner
        // on its first entry, "app".
        switch (table_data){
            case "app" :spinner.setSelection(0);break;
            case "game" :spinner.setSelection(1);break;
            case "vedio" :spinner.setSelection(2);break;
            case "cpa" :spinner.setSelection(3);break;
            default:
                break;

        }

        // Each selection resets the time field to 3 and clears the package name, so a field hidden
        // for the new type still holds parseable text when add_Offer runs.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // table_data now follows the spinner, but the request reads the spinner again
                // rather than this field.
                table_data=spinner.getSelectedItem().toString();
                if (table_data.equals("app") || table_data.equals("game") ){
                    TimeSeconde.setText("3");
                    packaname.setText("");
                    textView_time.setVisibility(View.GONE);
                    TimeSeconde.setVisibility(View.GONE);
                    packaname.setVisibility(View.VISIBLE);
                    textVeiw_packageName.setVisibility(View.VISIBLE);
                }
                if(table_data.equals("vedio")) {
                    TimeSeconde.setText("3");
                    packaname.setText("");
                    packaname.setVisibility(View.GONE);
                    textVeiw_packageName.setVisibility(View.GONE);
                    textView_time.setVisibility(View.VISIBLE);
                    TimeSeconde.setVisibility(View.VISIBLE);
                }
                if (table_data.equals("cpa") ){
                    TimeSeconde.setText("3");
                    packaname.setText("");
                    packaname.setVisibility(View.VISIBLE);
                    textVeiw_packageName.setVisibility(View.VISIBLE);
                    textView_time.setVisibility(View.VISIBLE);
                    TimeSeconde.setVisibility(View.VISIBLE);
                }
                // The header text always shows the type currently chosen.
                titleLayout.setText(table_data);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Opens a fixed external web page through whichever app handles ACTION_VIEW; nothing comes
     * back to this screen.
     */
    public void Url_upload_image(View view){
        Uri uri=Uri.parse("http://www.m9c.net/");
        Intent it= new Intent(Intent.ACTION_VIEW,uri);
        startActivity(it);
    }

    /**
     * Previews the address typed in urlImage; any exception thrown while starting the Picasso load
     * is caught and reported with a toast instead of ending the screen.
     */
    public void view_image(View view){
        try {
            String Url = urlImage.getText().toString();
            Picasso.with(getBaseContext())
                    .load(Url)
                    .into(imageView);
        }catch (Exception e){
            Toast.makeText(this,"لا يوجد رابط الصورة",Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Hides the button and shows please first, so a second tap cannot start another submission;
     * every refusal below undoes both before returning.
     */
    public void add_Offer(View view){
        add_Offer.setVisibility(View.INVISIBLE);
        please.setVisibility(View.VISIBLE);
        String UrlImage = urlImage.getText().toString();
        String add_title = addTitle.getText().toString();
        String add_desc = addDesc.getText().toString();
        String add_time = TimeSeconde.getText().toString();
        String add_ponit = addPoint.getText().toString();
        String url_offer = urloffer.getText().toString();
        String PackaName = packaname.getText().toString();
        String Point_Rem = point_rem.getText().toString();

        // The time, reward and budget fields must hold whole numbers: Integer.parseInt throws on
        // empty or non-numeric text, and the form is then refused with a message.
        int p_Time, p_gift;
        try {
            p_Time=Integer.parseInt(add_time);
            p_gift=Integer.parseInt(add_ponit);
            // A reward of 0 becomes 1 here, which still fails the minimum-of-3 check further down.
            if(p_gift==0){p_gift=1;}

            if(UrlImage.equals("")){
                // An empty image field is replaced by a default image address, and this replaced
                // value is the one sent.
                UrlImage="https://default-image.example/free-150x150.png";
            }

            pr=Integer.parseInt(Point_Rem);
        } catch (NumberFormatException e) {
            Toast.makeText(this,"أدخل أرقاما صحيحة",Toast.LENGTH_SHORT).show();
            please.setVisibility(View.INVISIBLE);
            add_Offer.setVisibility(View.VISIBLE);
            return;
        }

        // Checks run in this order: reward above budget, budget above balance, reward below 3,
        // time above 300 seconds. Example with point=100: pr=50, reward 5 and time 30 pass every
        // check and leave point at 50, while pr=120 stops at the balance check.
        if(p_gift>pr){
            Toast.makeText(this,"نقاط المكافأة أكبر من النقاط",Toast.LENGTH_SHORT).show();
            please.setVisibility(View.INVISIBLE);
            add_Offer.setVisibility(View.VISIBLE);
        }else {
            if(pr>point){
                Toast.makeText(this,"النقاط غير كافية",Toast.LENGTH_SHORT).show();
                please.setVisibility(View.INVISIBLE);
                add_Offer.setVisibility(View.VISIBLE);
            }else{
                if(p_gift<3){
                    Toast.makeText(this,"نقاط المكافأة أقل من 3",Toast.LENGTH_SHORT).show();
                    please.setVisibility(View.INVISIBLE);
                    add_Offer.setVisibility(View.VISIBLE);
                }else{
                     if (p_Time > 300){
                        Toast.makeText(this,"عدد الثواني كبير جدا",Toast.LENGTH_SHORT).show();
                        please.setVisibility(View.INVISIBLE);
                        add_Offer.setVisibility(View.VISIBLE);
                    }else{

                         // The balance is lowered before the request is sent and given back when it
                         // fails. point_txt shows the new value only after the server reports success.
                         point=point-pr;
                        // Runs on the main thread when the reply arrives. The reply must be JSON
                        // with a boolean success key; a missing key or a non-JSON body lands in
                        // the catch block, which refunds exactly like a refusal.
                        Response.Listener<String> responseListener1 = new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    boolean success = jsonResponse.getBoolean("success");
                                    if (success) {
                                        please.setVisibility(View.INVISIBLE);
                                        // The button stays hidden after success, and nothing on
                                        // this screen shows it again.
                                        point_txt.setText(point + " Points");
                                        AlertDialog.Builder builder = new AlertDialog.Builder(add_offers.this);
                                        builder.setMessage("Done !")
                                                .setNegativeButton(getString(R.string.ok), null)
                                                .create()
                                                .show();
                                    } else {
                                        // Refunds the budget taken before sending; point_txt was
                                        // never changed, so it already shows the right balance.
                                        point = point + pr;
                                        please.setVisibility(View.INVISIBLE);
                                        add_Offer.setVisibility(View.VISIBLE);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(add_offers.this);
                                        builder.setMessage("لم يتم اضافة العرض")
                                                .setNegativeButton("أعد المحاولة", null)
                                                .create()
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    point = point + pr;
                                    please.setVisibility(View.INVISIBLE);
                                    add_Offer.setVisibility(View.VISIBLE);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(add_offers.this);
                                    builder.setMessage("لم يتم اضافة العرض")
                                            .setNegativeButton("أعد المحاولة", null)
                                            .create()
                                            .show();
                                }
                            }
                        };

                        // Sends the raw field text for time, reward and budget rather than the
                        // parsed ints, together with the selected country and type names, the
                        // stored credentials and user_id.
                        connect_add_offer Connect_mysql_offers = new connect_add_offer(emailLogIn, passwordLogIn, UrlImage, add_title, add_desc, add_time, add_ponit, url_offer, PackaName, Point_Rem, spinner1.getSelectedItem().toString(), spinner.getSelectedItem().toString(),user_id, responseListener1, add_offers.this);
                        RequestQueue queue1 = Volley.newRequestQueue(add_offers.this);
                        // Each submission builds its own queue and stops it once its single
                        // request finishes, so no worker threads stay behind.
                        queue1.addRequestFinishedListener(request -> queue1.stop());
                        queue1.add(Connect_mysql_offers);

                    }

                }

            }

        }

    }

    /**
     * Reads the credentials saved under Rsavechange; either value falls back to "0" when nothing
     * was stored.
     */
    public void LoadSating(){
        SharedPreferences savechange = getSharedPreferences("Rsavechange", Context.MODE_PRIVATE);
        emailLogIn = savechange.getString("emailLogIn", "0");
        passwordLogIn = savechange.getString("passwordLogIn", "0");
    }



    public void btn_Back(View view){
        onBackPressed();
    }

    /**
     * The help address comes from a string resource, so it can change without touching this code.
     */
    public void about_add_offer(View v){
        Uri uri=Uri.parse(getString(R.string.help_add_offer));
        Intent it= new Intent(Intent.ACTION_VIEW,uri);
        startActivity(it);
    }


}
