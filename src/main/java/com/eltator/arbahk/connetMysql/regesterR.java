/*
 * Registers an account by posting a full name, email, password and mac_time string to the regester
 * endpoint. The map is built in the constructor and read by Volley through getParams when the body
 * is encoded. The listener receives the reply text.
 */
package com.eltator.arbahk.connetMysql;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.eltator.arbahk.R;

import java.util.HashMap;
import java.util.Map;

public class regesterR extends StringRequest {
    private Map<String, String> params;

    public regesterR(String fullName, String emailSign, String passwordSign, String mac_time, Response.Listener<String> l, Context c) {
        // A failed request reaches the listener as an empty answer, which its parse error path reports.
        super(Request.Method.POST, c.getResources().getString(R.string.site) + c.getResources().getString(R.string.regester) + "?value=Robin", l, error -> l.onResponse(""));
        params = new HashMap<>();
        params.put("fullName", fullName);
        // Appending an empty string turns a null email or password into the text "null" rather
        // than a null entry, while fullName and mac_time are stored unchanged, null included.
        params.put("emailSign", emailSign + "");
        params.put("passwordSign", passwordSign + "");
        params.put("mac_time", mac_time);

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
