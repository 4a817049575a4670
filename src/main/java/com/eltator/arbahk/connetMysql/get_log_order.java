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
        super(Request.Method.POST, c.getResources().getString(R.string.site) + c.getResources().getString(R.string.get_log_order) + "?value=Robin", l, null);
        params = new HashMap<>();
        params.put("user_id", user_id + "");

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
