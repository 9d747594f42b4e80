/*
 * Robolectric tests of the navigation drawer's items on MainActivity: rating the app, the info
 * screen, the theme sheet and recommending the app. Each tap goes through the NavigationView menu,
 * and each test then checks that the drawer has closed.
 */
package bek.tj.ibodatiislomiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.radiobutton.MaterialRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=bek.tj.ibodatiislomiya";

    /** Opens the drawer, taps the item, and checks that the drawer closed. */
    private static void tapDrawerItem(MainActivity activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is already open when the item is
        // tapped.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        assertFalse(AppTestSupport.drawerOpenAfterSettling(activity));
    }

    @Test
    public void rateOpensTheMarketElseTheStorePage() {
        MainActivity activity = AppTestSupport.launch(null).get();
        tapDrawerItem(activity, R.id.baho);
        // By default Robolectric starts any intent, whether or not an activity resolves it, so the
        // market link is taken.
        assertEquals("market://details?id=bek.tj.ibodatiislomiya", shadowOf(activity).getNextStartedActivity().getDataString());

        // With activity checks on, starting an intent that nothing resolves throws. Only a browser
        // for the store page is registered, so the market link fails and the https store page is
        // started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        tapDrawerItem(activity, R.id.baho);
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void infoItemAndSettingsOpenInfoActivity() {
        MainActivity activity = AppTestSupport.launch(null).get();
        tapDrawerItem(activity, R.id.infodastur);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        // The toolbar's settings item leads to the same InfoActivity component as the drawer item.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(info.getComponent(), shadowOf(activity).getNextStartedActivity().getComponent());

        InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
        // The text is read as the first child of the content root, which holds info_text.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.info_text), text.getText().toString());
    }

    @Test
    public void themeSheetChecksTheSavedModeAndAppliesTheChoice() {
        MainActivity activity = AppTestSupport.launch(null).get();
        tapDrawerItem(activity, R.id.nav_dark_mode);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        MaterialRadioButton system = sheet.findViewById(R.id.rbtnSystemMode);
        // No ui_mode has been saved yet, so the sheet marks follow-system as the current choice.
        assertTrue(system.isChecked());
        assertEquals(activity.getColor(R.color.orange600), system.getButtonTintList().getDefaultColor());

        // Tapping the dark row closes the sheet, sets MODE_NIGHT_YES as ThemeHelper maps "Dark",
        // and saves "Dark" under ui_mode.
        sheet.findViewById(R.id.llDarkMode).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Dark", activity.getSharedPreferences("theme_prefs_key", 0).getString("ui_mode", null));

        // A fresh activity reads the saved "Dark" and checks the dark option.
        tapDrawerItem(AppTestSupport.launch(null).get(), R.id.nav_dark_mode);
        assertTrue(((MaterialRadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rbtnDarkMode)).isChecked());

        activity.getSharedPreferences("theme_prefs_key", 0).edit().putString("ui_mode", "Light").commit();
        // Running the application's onCreate again shows that it applies the saved ui_mode at
        // start: "Light" gives MODE_NIGHT_NO.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void recommendSharesTheStoreLink() {
        MainActivity activity = AppTestSupport.launch(null).get();
        tapDrawerItem(activity, R.id.tavsiya);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The recommendation shares only the store link, wrapped in a chooser.
        assertEquals(STORE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
