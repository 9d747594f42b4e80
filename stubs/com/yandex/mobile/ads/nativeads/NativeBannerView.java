/* Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the app calls; ads load at once. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeBannerView extends FrameLayout {
    public NativeBannerView(Context context) {
        super(context);
    }

    /** Shows a plain placeholder naming the ad's unit. */
    public void setAd(NativeAd nativeAd) {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad: " + nativeAd.adUnitId);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setPadding(48, 48, 48, 48);
        removeAllViews();
        addView(placeholder);
    }
}
