/*
 * Posts the account's email and password, two point counts, a mac_time string and typeA to the
 * send_update endpoint as a form. The values are collected in the constructor and handed to Volley
 * through getParams when the body is built. The listener receives the reply text, or an empty
 * string on failure.
 */
package com.eltator.arbahk.connetMysql;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.eltator.arbahk.R;

import java.util.HashMap;
import java.util.Map;

public class UpdateMysql extends StringRequest {
    private Map<String, String> params = new HashMap<>();

    public UpdateMysql(String emailLogIn, String passwordLogIn, int point, int log_point, String mac_time, String typeA,
                       Response.Listener<String> l, Context c) {
        // A failed request reaches the listener as an empty answer, which its parse error path reports.
        super(Request.Method.POST, c.getResources().getString(R.string.site) + c.getResources().getString(R.string.send_update) + "?value=Robin", l, error -> l.onResponse(""));
        params.put("emailLogIn", emailLogIn);
        params.put("passwordLogIn", passwordLogIn);
        // Both ints are converted by string concatenation, so a point of 40 and a log_point of -3
        // are posted as "40" and "-3".
        params.put("point", point + "");
        params.put("log_point", log_point + "");
        params.put("mac_time", mac_time);
        params.put("typeA", typeA);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
