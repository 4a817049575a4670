/*
 * Shows a ranked list of users fetched from the server, with the caller's point total in the
 * header. onCreate reads point and emailLogIn from the intent, then calls LoadAllDatabaseUsers.
 * That method sends one GET request, parses the JSON array into ListItem entries and hands them to
 * AdapterUsers. The adapter draws each row and marks the row whose email matches emailLogIn.
 */
package com.eltator.arbahk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class top_members extends AppCompatActivity {

    int point = 0;
    String emailLogIn;
    TextView titleOffer;

    /**
     * Rebuilt from the site and list_top_user string resources each time LoadAllDatabaseUsers
     * runs.
     */
    private static String URL_PRODUCTS = null;
    ArrayList<ListItem> items;
    AdapterUsers adapterUsers;
    ListView listviesTopUsers;
    View Please;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_top_members);

        // Get the user's points and email from the calling activity
        Intent intent = getIntent();
        // Points default to 0 when the caller passes none. emailLogIn has no default and getView
        // compares it against every row, so the caller must supply it.
        point = intent.getIntExtra("point", 0);
        emailLogIn = intent.getStringExtra("emailLogIn");


        TextView point_txt = findViewById(R.id.point);
        point_txt.setText(point + " Points");
        titleOffer = findViewById(R.id.titleOffer);
        listviesTopUsers = findViewById(R.id.listviesTopUsers);

        Please = findViewById(R.id.Please);

        // Load the top users list from the server
        LoadAllDatabaseUsers();

    }


    /******************************************************************************************************/
    public void LoadAllDatabaseUsers() {

        URL_PRODUCTS = getResources().getString(R.string.site)
                + getResources().getString(R.string.list_top_user) + "?value=Adam";

        Please.setVisibility(View.VISIBLE);
        // A fresh list on each load keeps a repeated load from appending to earlier results.
        items = new ArrayList<>();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_PRODUCTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects a top-level array of objects, each with name_user,
                            // email_user, point_user and country_user. One missing or mistyped
                            // field aborts the loop, leaves the adapter unset and shows the
                            // "catsh" toast.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject product = array.getJSONObject(i);
                                items.add(new ListItem(
                                        product.getString("name_user"),
                                        product.getString("email_user"),
                                        product.getInt("point_user"),
                                        product.getString("country_user")));
                            }
                            adapterUsers = new AdapterUsers(items);
                            listviesTopUsers.setAdapter(adapterUsers);
                            Please.setVisibility(View.INVISIBLE);

                            // The header counts the array's entries: 25 entries show "25 Users ".
                            titleOffer.setText(array.length() + " Users ");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Please.setVisibility(View.INVISIBLE);
                            Toast.makeText(top_members.this, "catsh", Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Please.setVisibility(View.INVISIBLE);
                        Toast.makeText(top_members.this, "error", Toast.LENGTH_SHORT).show();
                    }
                });
        RequestQueue queue = Volley.newRequestQueue(this);
        // Stops this one-shot queue after its single request completes.
        queue.addRequestFinishedListener(request -> queue.stop());
        queue.add(stringRequest);
    }


    /******************************************************************************************************/
    class AdapterUsers extends BaseAdapter {

        ArrayList<ListItem> Items = new ArrayList<>();


        AdapterUsers(ArrayList<ListItem> Items) {

            // Keeps the list reference passed in, which is the same list the response filled.
            this.Items = Items;
        }

        @Override
        public int getCount() {
            return Items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the row's name; getItemId returns the position.
            return Items.get(position).name_user;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores the recycled view, so state such as
            // the VIP background never carries over from another user's row.
            view = getLayoutInflater().inflate(R.layout.item_top_users, null);

            TextView nember_user = view.findViewById(R.id.nember_user);
            TextView img_user = view.findViewById(R.id.img_user);

            TextView name_user = view.findViewById(R.id.name_user);
            TextView email_user = view.findViewById(R.id.email_user);
            TextView point_user = view.findViewById(R.id.point_user);

            TextView country_user = view.findViewById(R.id.country_user);


            // The rank is position + 1, so it follows the server's array order: the first element
            // shows 1.
            nember_user.setText("" + (position + 1));
            // The badge shows the first character of the name, so every name_user must be at least
            // one character long or charAt(0) throws.
            img_user.setText("" + Items.get(position).name_user.charAt(0));

            name_user.setText(Items.get(position).name_user);
            email_user.setText(Items.get(position).email_user);
            point_user.setText("+" + Items.get(position).point_user + " Points");
            country_user.setText(Items.get(position).country_user);

            // Marks the signed-in user's own row with the item_vip background when the email
            // matches exactly, including case.
            if (emailLogIn.equals(Items.get(position).email_user)) {
                img_user.setBackgroundResource(R.drawable.item_vip);
            }

            return view;
        }
    }

    /******************************************************************************************************/

    public void btn_Back(View view) {
        onBackPressed();

    }


}
