/* Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the app calls; ads load at once. */
package com.yandex.mobile.ads.nativeads;

public class NativeAd {
    final String adUnitId;

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
