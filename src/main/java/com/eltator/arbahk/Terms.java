/*
 * Shows the terms page in a WebView and records acceptance: confirm sets the "terms" flag in the
 * shared "Rsavechange" preferences and closes the screen.
 */
package com.eltator.arbahk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

public class Terms extends AppCompatActivity {

    View please ;
    WebView webviewOk;
    String block = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_active_account);

        Intent intent = getIntent();
         block = intent.getStringExtra("term");
        webviewOk = findViewById(R.id.webviewOk);


       // The "term" extra must be present, since equals is called on it; both branches load the
       // same site plus terms_url address.
       if(block.equals("term")){
            webviewOk.loadUrl(getString(R.string.site)+getString(R.string.terms_url));
        }else {
            webviewOk.loadUrl(getString(R.string.site)+ getString(R.string.terms_url));
        }

    }

    public void confirm(View view) {
        SharedPreferences savechange = getSharedPreferences("Rsavechange", Context.MODE_PRIVATE);
        SharedPreferences.Editor setting = savechange.edit();
        // apply writes asynchronously, so the flag is visible in memory at once even before it
        // reaches disk.
        setting.putBoolean("terms",true);
        setting.apply();

        setResult(RESULT_CANCELED);
        finish();
    }
}
