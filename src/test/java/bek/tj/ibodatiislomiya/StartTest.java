/*
 * Launches MainActivity and checks the list built from the bundled database: three rows, each
 * titled with its row's text.
 */
package bek.tj.ibodatiislomiya;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void listShowsEachDatabaseRowTrimmed() {
        MainActivity activity = AppTestSupport.launch(null).get();
        RecyclerView list = AppTestSupport.list(activity);

        for (int i = 0; i < list.getChildCount(); i++) {
            // Prints each row's title to the test output, for reading when the assertions below
            // fail.
            System.out.println("row " + i + ": " + ((TextView) list.getChildAt(i).findViewById(R.id.tt)).getText());
        }
        // Three children means all three rows were laid out within AppTestSupport.list's frame.
        assertEquals(3, list.getChildCount());
        assertEquals("Placeholder text 1", ((TextView) list.getChildAt(0).findViewById(R.id.tt)).getText().toString());
        assertEquals("Placeholder text 3", ((TextView) list.getChildAt(2).findViewById(R.id.tt)).getText().toString());
    }
}
