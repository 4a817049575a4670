/*
 * Updates an existing offer, identified by id_offer, by posting it to the update_offer endpoint
 * with the login pair, a mac_time string and a table_data value. The fields are gathered in the
 * constructor and served to Volley by getParams when it encodes the form body. The listener
 * receives the reply or an empty string.
 */
package com.eltator.arbahk.connetMysql;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.eltator.arbahk.R;

import java.util.HashMap;
import java.util.Map;

public class update_offer extends StringRequest {
    private Map<String, String> params = new HashMap<>();

    public update_offer(String emailLogIn, String passwordLogIn, int id_offer, String mac_time, String table_data,
                        Response.Listener<String> l, Context c) {
        // A failed request reaches the listener as an empty answer, which its parse error path reports.
        super(Request.Method.POST, c.getResources().getString(R.string.site) + c.getResources().getString(R.string.update_offer) + "?value=Robin", l, error -> l.onResponse(""));
        params.put("emailLogIn", emailLogIn);
        params.put("passwordLogIn", passwordLogIn);
        // The id goes out as decimal text, so 42 becomes "42".
        params.put("id_offer", id_offer + "");
        params.put("mac_time", mac_time);
        // table_data is sent under the short key td, which is the name the endpoint receives.
        params.put("td", table_data);

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
