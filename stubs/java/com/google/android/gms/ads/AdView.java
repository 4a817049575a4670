// Stand-in for Google Mobile Ads' banner view, which no registry here serves: a plain View that
// can stand in a layout and takes an ad request without showing anything.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
