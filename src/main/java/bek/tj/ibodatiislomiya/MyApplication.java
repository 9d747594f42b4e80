/*
 * Runs at process start, before any activity. It stores the application context in a static field,
 * then applies the saved theme. It also activates the metrics SDK with a key from resources, turns
 * on automatic activity tracking and initialises the mobile ads SDK. The theme is read from the
 * same prefs file and ui_mode key that MainActivity's bottom sheet writes, so a choice carries
 * over to later launches. When nothing is saved, an empty string is passed to ThemeHelper.
 */
package bek.tj.ibodatiislomiya;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.mobile.ads.common.MobileAds;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import util.ThemeHelper;

public final class MyApplication extends Application {
    /**
     * Set in onCreate, and null before Application.onCreate has run.
     */
    public static Context appContext;
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void setAppContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "<set-?>");
            MyApplication.appContext = context;
        }
    }

    /**
     * Runs when the ads SDK reports that it has initialised, and only logs.
     */
    private static final void onSdkInitialized() {
        Log.d("YANDEX_MOBILE_ADS_TAG", "SDK initialized");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        companion.setAppContext(applicationContext);
        SharedPreferences sharedPreferences = getSharedPreferences("theme_prefs_key", MODE_PRIVATE);
        String string = sharedPreferences.getString("ui_mode", "");
        // A stored null is turned into an empty string, the same default used for a missing key.
        if (string == null) {
            string = "";
        }
        ThemeHelper.INSTANCE.applyTheme(string);
        YandexMetricaConfig build = YandexMetricaConfig.newConfigBuilder(getResources().getString(R.string.yandex_app_metrica)).build();
        Intrinsics.checkNotNullExpressionValue(build, "newConfigBuilder(resourc…\n                .build()");
        YandexMetrica.activate(getApplicationContext(), build);
        YandexMetrica.enableActivityAutoTracking(this);
        MobileAds.initialize(this, () -> onSdkInitialized());
    }
}
