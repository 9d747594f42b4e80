package bek.tj.ibodatiislomiya;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as Android does: Firebase's init provider first, then the launcher activity. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static ActivityController<MainActivity> launch(Intent intent) {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "bek.tj.ibodatiislomiya.firebaseinitprovider");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static RecyclerView list(MainActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        return recyclerView;
    }
}
