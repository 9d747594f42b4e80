/* Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the app calls; ads load at once. */
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        // Calls back synchronously, unlike the asynchronous SDK.
        listener.onInitializationCompleted();
    }
}
