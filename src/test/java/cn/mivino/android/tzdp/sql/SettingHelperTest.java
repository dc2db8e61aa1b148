/*
 * Checks that setZanId appends to the stored liked ids rather than replacing them: "[12]" then
 * "[7]" read back as "[12][7]".
 */
package cn.mivino.android.tzdp.sql;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The liked ids (KnowledgeActivity refuses a second like of an id among them). */
@RunWith(RobolectricTestRunner.class)
public class SettingHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void likedIdsAreAppended() {
        // With nothing stored, getZanId gives an empty string, not null.
        assertEquals("", SettingHelper.getZanId(context));
        SettingHelper.setZanId("[12]", context);
        SettingHelper.setZanId("[7]", context);
        assertEquals("[12][7]", SettingHelper.getZanId(context));
    }
}
