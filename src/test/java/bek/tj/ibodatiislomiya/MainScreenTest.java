/*
 * Robolectric tests of MainActivity's start and back handling: storing a launch promo, the exit
 * dialog that offers it, the back order of drawer, native ad and finishing, and the banner and
 * push setup. Every launch goes through AppTestSupport, so Firebase is ready.
 */
package bek.tj.ibodatiislomiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /** The intent a tapped promo push notification launches the app with. */
    private static Intent promo(String type, String url) {
        // Carries all five extras that LaunchHelper copies; type decides how app_url is opened.
        return new Intent(Intent.ACTION_MAIN).putExtra("title", "Promo").putExtra("message", "Try it")
                .putExtra("bottom_title", "Free").putExtra("app_url", url).putExtra("type", type);
    }

    private static Dialog backToExitDialog(MainActivity activity) {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void launchKeepsThePromoOfTheIntentOnly() {
        // The promo's extras land in the "app" preferences, where LaunchHelper.init$default puts
        // them by default.
        MainActivity activity = AppTestSupport.launch(promo("package", "com.example.app")).get();
        SharedPreferences app = activity.getSharedPreferences("app", 0);
        assertEquals("Promo", app.getString("title", null));
        assertEquals("Free", app.getString("bottom_title", null));
        assertEquals("com.example.app", app.getString("app_url", null));

        // This intent has a message but no title, so init returns early and the earlier message
        // "Try it" stays.
        AppTestSupport.launch(new Intent(Intent.ACTION_MAIN).putExtra("message", "other"));
        assertEquals("Try it", app.getString("message", null));
    }

    @Test
    public void backWithPromoShowsExitDialogWhoseButtonsOpenThePromoOrGoBack() {
        MainActivity activity = AppTestSupport.launch(promo("package", "com.example.app")).get();
        Dialog dialog = backToExitDialog(activity);
        assertEquals("Promo", ((TextView) dialog.findViewById(R.id.tvAppNameExitDialog)).getText().toString());
        assertEquals("Try it", ((TextView) dialog.findViewById(R.id.tvAppDescExitDialog)).getText().toString());
        assertEquals("Free", ((TextView) dialog.findViewById(R.id.bottom_title)).getText().toString());
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());
        // Type "package" turns app_url into a market details link. After the tap, the stored title
        // is an empty string.
        assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("", activity.getSharedPreferences("app", 0).getString("title", null));

        activity = AppTestSupport.launch(promo("url", "https://example.com/")).get();
        backToExitDialog(activity).findViewById(R.id.btnOK).performClick();
        // Type "url" opens app_url as it is.
        assertEquals("https://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());

        activity = AppTestSupport.launch(promo("url", "https://example.com/")).get();
        backToExitDialog(activity).findViewById(R.id.btnCancel).performClick();
        // Cancel starts nothing and finishes the activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        activity = AppTestSupport.launch(promo("url", "https://example.com/")).get();
        shadowOf(activity.getApplication()).checkActivities(true);
        backToExitDialog(activity).findViewById(R.id.btnOK).performClick();
        // With activity checks on, nothing handles the URL and starting it fails, yet the activity
        // stays open, so the failure does not end the test or the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerElseShowsTheNativeAdElseGoesBack() {
        MainActivity activity = AppTestSupport.launch(null).get();
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The first back press only closes the drawer: no dialog is created and the activity
        // stays.
        assertFalse(AppTestSupport.drawerOpenAfterSettling(activity));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The second back press shows the loaded native ad in a dialog instead of finishing.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(activity.isFinishing());
        ad.dismiss();
        // A Dialog delivers its dismiss callback as a message, so the looper must run before
        // onClosed finishes the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        activity = AppTestSupport.launch(null).get();
        activity.setNativeAd(null);
        activity.onBackPressed();
        // Without a native ad, back finishes at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerFillsFrameAndPushAutoInitIsTurnedOn() {
        AppTestSupport.launch(null);
        // Auto-init is turned off after a first launch, so the second launch must turn it back on.
        FirebaseMessaging.getInstance().setAutoInitEnabled(false);
        MainActivity activity = AppTestSupport.launch(null).get();
        assertTrue(FirebaseMessaging.getInstance().isAutoInitEnabled());
        assertFalse(activity.getSharedPreferences("auth", 0).contains("subscribed"));
        // loadBanner empties frameLayout and adds the banner, so the banner is its first child.
        assertTrue(((FrameLayout) activity.findViewById(R.id.frameLayout)).getChildAt(0) instanceof BannerAdView);
    }
}
