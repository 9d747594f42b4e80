/* Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the app calls; ads load at once. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

public class NativeAdLoader {
    private NativeAdLoadListener listener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        if (listener != null) {
            // Succeeds synchronously and never fails, unlike the SDK's asynchronous load.
            listener.onAdLoaded(new NativeAd(configuration.adUnitId));
        }
    }
}
