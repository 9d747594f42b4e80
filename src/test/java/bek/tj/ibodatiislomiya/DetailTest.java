/*
 * Robolectric tests of the detail screen opened from a row of the main list: the texts it shows,
 * copying and sharing them, stepping the font size, and the interstitial when leaving. Every test
 * starts from a fresh MainActivity through AppTestSupport.openRow.
 */
package bek.tj.ibodatiislomiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private static TextView view(Main2Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Taps the toolbar's up arrow. Robolectric's back press finishes without the activity's own finish(). */
    private static void pressUp(Main2Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton child is clicked; the toolbar's navigation (up) button is one of
            // them.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void tapOnSecondRowOpensItsTextsAtDefaultSize() {
        // Row 1 is the second database row, so its texts end in 2. At Robolectric's default
        // density px equals sp, so 18 is the size before any zoom.
        Main2Activity activity = AppTestSupport.openRow(1).get();
        assertEquals("Placeholder text 2", view(activity, R.id.tv_text).getText().toString());
        assertEquals("Placeholder description 2", view(activity, R.id.tv_desc).getText().toString());
        assertEquals(18f, view(activity, R.id.tv_desc).getTextSize(), 0.01f);
    }

    @Test
    public void copyPutsBothTextsOnTheClipboard() {
        Main2Activity activity = AppTestSupport.openRow(1).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The pattern allows whitespace before the description, so only the order and the blank
        // line between the texts are fixed.
        assertTrue(copied, copied.matches("Placeholder text 2\n\n\\s*Placeholder description 2"));
        assertEquals("Нусха олинди!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsBothTextsAndTheStoreLink() {
        Main2Activity activity = AppTestSupport.openRow(1).get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share2));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The title, the description and the store link, with one blank line between each.
        assertEquals("Placeholder text 2\n\nPlaceholder description 2\n\n"
                + "https://play.google.com/store/apps/details?id=bek.tj.ibodatiislomiya", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fontSizeStepsStayWithinBoundsAndAreReused() {
        Main2Activity activity = AppTestSupport.openRow(0).get();
        // Each step is 1, as 12 to 13 shows below, so eight increases from 18 would give 26; the
        // asserted 24 shows the upper bound.
        for (int i = 0; i < 8; i++) {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.zoomIncrease));
        }
        assertEquals(24f, view(activity, R.id.tv_text).getTextSize(), 0.01f);
        // Fourteen decreases from 24 would give 10, so 12 is the lower bound; tv_desc takes the
        // same size as tv_text.
        for (int i = 0; i < 14; i++) {
            activity.onOptionsItemSelected(new RoboMenuItem(R.id.zoomDecrease));
        }
        assertEquals(12f, view(activity, R.id.tv_desc).getTextSize(), 0.01f);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.zoomIncrease));
        // A newly opened row starts at 13, so the last size is saved and reused rather than reset
        // to 18.
        assertEquals(13f, view(AppTestSupport.openRow(1).get(), R.id.tv_text).getTextSize(), 0.01f);
    }

    @Test
    public void leavingShowsTheInterstitialOncePerInterval() {
        Main2Activity first = AppTestSupport.openRow(0).get();
        assertEquals(1, ((FrameLayout) first.findViewById(R.id.frameLayout)).getChildCount());
        pressUp(first);
        assertTrue(first.isFinishing());
        // AdsHelper writes an interstitial's dismissal time under mezh2 in the ads preferences; -1
        // is only the not-found default.
        long shownAt = first.getSharedPreferences("ads", Context.MODE_PRIVATE).getLong("mezh2", -1);
        assertTrue(shownAt >= 0);

        Main2Activity second = AppTestSupport.openRow(0).get();
        pressUp(second);
        assertTrue(second.isFinishing());
        // The second exit falls inside the interval, so no ad is loaded and the stored time stays
        // unchanged.
        assertEquals(shownAt, second.getSharedPreferences("ads", Context.MODE_PRIVATE).getLong("mezh2", -1));
    }
}
