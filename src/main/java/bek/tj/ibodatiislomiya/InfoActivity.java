/*
 * Shows the activity_info layout when created; it takes nothing from the launching intent and has
 * no further behaviour of its own.
 */
package bek.tj.ibodatiislomiya;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InfoActivity extends AppCompatActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_info);
    }
}
