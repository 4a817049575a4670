/*
 * Submits a referral code together with the login pair to the send_referal endpoint as a POST
 * form. The constructor stores the three fields, and getParams hands them to Volley for encoding.
 * The listener receives the reply text, or an empty string on failure.
 */
package com.eltator.arbahk.connetMysql;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.eltator.arbahk.R;

import java.util.HashMap;
import java.util.Map;

public class referall_R extends StringRequest {
    private Map<String, String> params = new HashMap<>();

    public referall_R(String emailLogIn, String passwordLogIn, String code_share_referal, Response.Listener<String> l, Context c) {
        // A failed request reaches the listener as an empty answer, which its parse error path reports.
        super(Request.Method.POST, c.getResources().getString(R.string.site) + c.getResources().getString(R.string.send_referal) + "?value=Robin", l, error -> l.onResponse(""));
        params.put("emailLogIn", emailLogIn);
        params.put("passwordLogIn", passwordLogIn);
        // The code is posted exactly as given, with no trimming or case change here.
        params.put("code_share_referal", code_share_referal);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
