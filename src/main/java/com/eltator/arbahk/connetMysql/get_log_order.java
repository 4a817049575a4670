/*
 * Requests the order log for one user by posting a single user_id field to the get_log_order
 * endpoint, with no email or password field. The map is created in the constructor after super
 * returns, which is before Volley can call getParams.
 */
package com.eltator.arbahk.connetMysql;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.eltator.arbahk.R;

import java.util.HashMap;
import java.util.Map;

public class get_log_order extends StringRequest {
    private Map<String, String> params;

    public get_log_order(int user_id,
                         Response.Listener<String> l, Context c) {
        // A failed request reaches the listener as an empty answer, which its parse error path reports.
        super(Request.Method.POST, c.getResources().getString(R.string.site) + c.getResources().getString(R.string.get_log_order) + "?value=Robin", l, error -> l.onResponse(""));
        params = new HashMap<>();
        // The id is posted as decimal text, so 12 becomes "12".
        params.put("user_id", user_id + "");

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
