// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads is not served): an empty View
// that layouts can inflate. It loads no ad, so its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps no listener: with no ad loaded, there is nothing to tell it.
     */
    public void setAdListener(AdListener adListener) {
    }

    /**
     * Loads nothing: no ad is requested and the listener hears of neither a load nor a failure.
     */
    public void loadAd(AdRequest request) {
    }
}
