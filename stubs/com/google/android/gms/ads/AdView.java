// Stand-in for AdMob's AdView (not served here; an ad service is not rebuilt): an empty FrameLayout that shows no ad and so takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty in this stub, unlike AdMob, where loadAd requests an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
