package cn.mivino.android.tzdp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import cn.mivino.android.tzdp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GYAcitvityTest {

    @Test
    public void showsTheVersionAndBackCloses() {
        try (ActivityController<GYAcitvity> c = Robolectric.buildActivity(GYAcitvity.class).setup()) {
            GYAcitvity a = c.get();
            assertEquals("版本:1.0.3", ((TextView) a.findViewById(R.id.appversion)).getText().toString());
            a.findViewById(R.id.gy_back).performClick();
            assertTrue(a.isFinishing());
        }
    }
}
