/*
 * Posts a new offer record to the add_offers endpoint, together with the login pair. The record
 * holds an image URL, title, description, time, points, link, country and user id. Each
 * constructor argument lands in one entry of the form map, and Volley reads that map through
 * getParams when it encodes the POST body.
 */
package com.eltator.arbahk.connetMysql;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.eltator.arbahk.R;

import java.util.HashMap;
import java.util.Map;

public class connect_add_offer extends StringRequest {
    private Map<String, String> params = new HashMap<>();

    public connect_add_offer(String emailLogIn, String passwordLogIn, String UrlImage, String add_title, String add_desc, String add_time, String add_ponit,
                             String urlOffer, String PackaName, String Point_Rem, String country, String table_data, int user_id,
                             Response.Listener<String> l, Context c) {
        // A failed request reaches the listener as an empty answer, which its parse error path reports.
        super(Request.Method.POST, c.getResources().getString(R.string.site) + c.getResources().getString(R.string.add_offers) + "?value=Robin", l, error -> l.onResponse(""));
        params.put("emailLogIn", emailLogIn);
        params.put("passwordLogIn", passwordLogIn);
        // The form keys differ from the Java parameter names. The endpoint receives only the
        // string keys used here, so renaming a key changes the request, while renaming a parameter
        // does not.
        params.put("img_url", UrlImage);
        params.put("title", add_title);
        params.put("descreption", add_desc);
        params.put("time_melliseconde", add_time);
        params.put("point", add_ponit);
        params.put("urlOffer", urlOffer);
        params.put("Pn", PackaName);
        params.put("Pr", Point_Rem);
        params.put("country", country);
        params.put("td", table_data);
        // user_id is the only numeric argument; it is posted as decimal text, so 7 becomes "7".
        params.put("user_id", user_id + "");

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
