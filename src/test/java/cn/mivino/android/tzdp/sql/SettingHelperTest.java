package cn.mivino.android.tzdp.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's settings: the chosen city and the liked ids. */
@RunWith(RobolectricTestRunner.class)
public class SettingHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultCityUntilACityIsSaved() {
        assertEquals("331000", SettingHelper.getCityId(context));
        assertEquals("台州市", SettingHelper.getCityName(context));
        SettingHelper.setCityName("330200", "宁波市", context);
        assertEquals("330200", SettingHelper.getCityId(context));
        assertEquals("宁波市", SettingHelper.getCityName(context));
    }

    @Test
    public void likedIdsAreAppended() {
        assertEquals("", SettingHelper.getZanId(context));
        SettingHelper.setZanId("[12]", context);
        SettingHelper.setZanId("[7]", context);
        assertEquals("[12][7]", SettingHelper.getZanId(context));
        assertTrue(SettingHelper.getZanId(context).contains("[7]"));
        assertFalse(SettingHelper.getZanId(context).contains("[1]"));
    }
}
