/*
 * Wraps the Yandex ads calls: banners put into a container, native ads handed to a callback and
 * shown in a dialog, and interstitials throttled per key. The throttle keeps the time each key's
 * interstitial was last dismissed in the private ads preferences. Loading and showing are separate
 * steps.
 */
package helpers

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeBannerView

/** Loads and shows the app's Yandex ads: banners, the main screen's native ad and interstitials. */
object AdsHelper {
    /**
     * A preferences file holding, for each interstitial key, the millisecond time its ad was last
     * dismissed.
     */
    private const val PREFS = "ads"

    /** Fills [container] with a banner of the ad unit [adUnitId]. */
    @JvmStatic
    fun loadBanner(activity: Activity, adUnitId: String, container: ViewGroup) {
        val banner = BannerAdView(activity)
        banner.setAdUnitId(adUnitId)
        // Clearing first means repeated calls leave a single banner in the container.
        container.removeAllViews()
        container.addView(banner)
        banner.loadAd(AdRequest.Builder().build())
    }

    /** Hands the loaded native ad to [onLoaded]. */
    @JvmStatic
    fun loadNativeAd(activity: Activity, adUnitId: String, onLoaded: (NativeAd) -> Unit) {
        val loader = NativeAdLoader(activity)
        loader.setNativeAdLoadListener(object : NativeAdLoadListener {
            // Only a successful load calls onLoaded, so a failed load never reaches the caller.
            override fun onAdLoaded(nativeAd: NativeAd) = onLoaded(nativeAd)
        })
        loader.loadAd(NativeAdRequestConfiguration.Builder(adUnitId).build())
    }

    /** Shows [nativeAd] in a dialog; [onClosed] runs when the dialog goes. */
    @JvmStatic
    fun showNativeAd(activity: Activity, nativeAd: NativeAd, onClosed: () -> Unit) {
        val view = NativeBannerView(activity)
        view.setAd(nativeAd)
        val dialog = Dialog(activity)
        dialog.setContentView(view)
        // The dismiss listener fires however the dialog closes, whether by back, an outside tap or
        // dismiss(), so onClosed runs once for each showing.
        dialog.setOnDismissListener { onClosed() }
        dialog.show()
    }

    /**
     * Loads an interstitial unless one was shown under [key] less than [intervalMs] ago (then
     * null). [onDismissed] runs when the shown ad closes.
     */
    @JvmStatic
    fun loadInterstitialAd(activity: Activity, adUnitId: String, key: String, intervalMs: Long, onDismissed: () -> Unit): InterstitialAd? {
        val prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE)
        // A key never stored always loads. With intervalMs 60000, a dismissal 30000 ms ago gives
        // 30000 < 60000, so the result is null; a dismissal 90000 ms ago loads a new ad.
        if (prefs.contains(key) && System.currentTimeMillis() - prefs.getLong(key, 0L) < intervalMs) return null
        val ad = InterstitialAd(activity)
        ad.setAdUnitId(adUnitId)
        ad.setInterstitialAdEventListener(object : InterstitialAdEventListener {
            override fun onAdDismissed() {
                // The time is written on dismissal, not on load, so an ad that is never shown and
                // closed starts no interval.
                prefs.edit().putLong(key, System.currentTimeMillis()).apply()
                onDismissed()
            }
        })
        // The ad is returned right after loadAd is called, and showing it is left to the caller.
        ad.loadAd(AdRequest.Builder().build())
        return ad
    }
}
