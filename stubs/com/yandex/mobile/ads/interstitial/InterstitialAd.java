/* Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the app calls; ads load at once. */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

public class InterstitialAd {
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * Unit id is ignored.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Succeeds at once, with no network or callback, unlike the SDK.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The shown ad closes at once and is then no longer loaded. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
