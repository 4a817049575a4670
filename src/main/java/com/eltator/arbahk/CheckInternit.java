/*
 * Gate screen shown when there is no network: it checks connectivity on open and each time the
 * retry handler runs. When connected it opens Activity_Login and closes itself; otherwise it shows
 * the no-connection message and the retry button.
 */
package com.eltator.arbahk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class CheckInternit extends AppCompatActivity{
    TextView noInternit ;
    Button tryAgin ;
    View Please ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first_page);

        noInternit = findViewById(R.id.no_internit);
        tryAgin = findViewById(R.id.tri_agin);
        Please = findViewById(R.id.Please);

        check();

    }

    /**
     * Swaps the message and button for the progress view, then rechecks; check hides the progress
     * view again in both outcomes.
     */
    public void chechintrnet(View view){
        Please.setVisibility(View.VISIBLE);
        noInternit.setVisibility(View.INVISIBLE);
        tryAgin.setVisibility(View.INVISIBLE);
        check();
    }

    public void check(){
        if (isConnected()) {
            Please.setVisibility(View.INVISIBLE);

            Intent activity_Login = new Intent(this, Activity_Login.class);
            startActivity(activity_Login);
            setResult(RESULT_CANCELED);
            // Finishing here, and in Activity_Login's offline branch, keeps only one of the two
            // screens on the back stack.
            finish();
        } else {
            Please.setVisibility(View.INVISIBLE);
            noInternit.setVisibility(View.VISIBLE);
            tryAgin.setVisibility(View.VISIBLE);
        }
    }
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Lets a tap on the progress view dismiss it.
     */
    public void clickPlease(View view) {
        Please.setVisibility(View.INVISIBLE);
    }
}
