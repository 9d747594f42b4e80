/*
 * Robolectric helpers shared by the app's tests: launching MainActivity with Firebase initialized,
 * laying out its list so rows exist as children, letting the drawer finish closing, and tapping a
 * row to open Main2Activity.
 */
package bek.tj.ibodatiislomiya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts MainActivity as Android does: Firebase's init provider first, then the launcher activity. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        // Firebase's init provider is registered under its authority before the activity is built,
        // as the system starts providers before activities.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "bek.tj.ibodatiislomiya.firebaseinitprovider");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static RecyclerView list(MainActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Without a measure and layout pass the RecyclerView binds no rows. A 1000 by 2000 frame
        // leaves room for the rows the tests read.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        return recyclerView;
    }

    /** Steps the drawer's closing slide, which Robolectric draws no frames for, and tells whether it is open. */
    static boolean drawerOpenAfterSettling(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Fifty steps of 20 ms give the slide one second of simulated time, and computeScroll
        // advances the drawer's scroller after each step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** Taps row `position` of a freshly started MainActivity and starts the screen it opens. */
    static ActivityController<Main2Activity> openRow(int position) {
        MainActivity activity = launch(null).get();
        list(activity).getChildAt(position).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Main2Activity.class, next).setup();
    }
}
