/* Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the app calls; ads load at once. */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends FrameLayout {
    private String adUnitId;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Shows a plain placeholder naming the ad unit. */
    public void loadAd(AdRequest request) {
        // The request is ignored and the view fills at once, while the Yandex SDK fetches ads
        // asynchronously.
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad: " + adUnitId);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.DKGRAY);
        removeAllViews();
        addView(placeholder);
    }
}
