/*
 * Checks a login by posting the email and password to the login endpoint as form fields. The
 * listener receives the reply text, or an empty string on failure. Volley pulls the two-entry map
 * through getParams when it builds the request body.
 */
package com.eltator.arbahk.connetMysql;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.eltator.arbahk.R;

import java.util.HashMap;
import java.util.Map;

public class loginR extends StringRequest {
    private Map<String, String> params = new HashMap<>();

    public loginR(String emailLogIn, String passwordLogIn, Response.Listener<String> l, Context c) {
        // A failed request reaches the listener as an empty answer, which its parse error path reports.
        super(Request.Method.POST, c.getResources().getString(R.string.site) + c.getResources().getString(R.string.login) + "?value=Robin", l, error -> l.onResponse(""));
        // Both values travel in the POST body, not in the URL, whose only query part is the fixed
        // value parameter.
        params.put("emailLogIn", emailLogIn);
        params.put("passwordLogIn", passwordLogIn);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
