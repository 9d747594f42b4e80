/*
 * Copies a promo's five string extras from the launch intent into preferences. init$default fills
 * in the activity's own intent and the private "app" preferences when a Kotlin caller leaves them
 * out.
 */
package helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

public final class LaunchHelper {
    /**
     * These extras are copied as a group; a missing extra is put as null, which removes that key
     * from the preferences.
     */
    private static final String[] PROMO_KEYS = {"title", "message", "bottom_title", "app_url", "type"};

    private LaunchHelper() {
    }

    /**
     * Keeps the promo that a tapped push notification hands to the launching intent, for the exit
     * dialog. An intent without a title leaves the stored promo as it is.
     */
    public static void init(Activity activity, Intent intent, SharedPreferences prefs) {
        if (intent == null || intent.getStringExtra("title") == null) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        for (String key : PROMO_KEYS) {
            edit.putString(key, intent.getStringExtra(key));
        }
        edit.apply();
    }

    /** The form Kotlin callers compile default arguments to: mask bit 1 defaults intent, bit 2 prefs. */
    public static void init$default(Activity activity, Intent intent, SharedPreferences prefs, int mask, Object unused) {
        // For example, mask 3 defaults both: the activity's current intent and the "app"
        // preferences opened in private mode (0).
        if ((mask & 1) != 0) {
            intent = activity.getIntent();
        }
        if ((mask & 2) != 0) {
            prefs = activity.getSharedPreferences("app", 0);
        }
        init(activity, intent, prefs);
    }
}
