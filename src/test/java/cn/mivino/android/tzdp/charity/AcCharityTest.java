/*
 * Runs the charity screens against the shared test server: the city's activity list, one row's
 * detail screen, the sign-up form and the switch to closed activities, then a second city with no
 * activities. Each screen is built by Robolectric from the intent the previous screen started.
 * TestServer.idleUntil waits for the asynchronous replies before each check. Sign-ups land in the
 * server's own data map, so the finally block removes them before that map is read again.
 */
package cn.mivino.android.tzdp.charity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.mivino.android.tzdp.R;
import cn.mivino.android.tzdp.TestServer;
import cn.mivino.android.tzdp.sql.SettingHelper;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AcCharityTest {

    @BeforeClass
    public static void server() {
        // Called once for the class, before any screen is built.
        TestServer.url();
    }

    /**
     * Reads the text of the view with that id inside v; the cast fails if that id is not a
     * TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** 台州市: ongoing 6, 5, 4 and closed 3, 2, 1; row 4's detail and sign-up; 宁波市 has none: the empty text. */
    @Test
    public void listsDetailSignUpAndEmptyText() throws Exception {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> activities = (List<Map<String, Object>>) TestServer.server().data().get("charity");
        try (ActivityController<Ac_Charity> c = Robolectric.buildActivity(Ac_Charity.class).setup()) {
            Ac_Charity a = c.get();
            ListView list = a.findViewById(R.id.listView_charity);
            // The three rows are the ongoing half of the default city's six activities; the
            // adapter fills only after the reply arrives.
            TestServer.idleUntil(() -> list.getAdapter().getCount() == 3);
            // Position 2 is the third ongoing row. getView with no convertView inflates a fresh
            // row that carries the screen's listeners.
            View row = list.getAdapter().getView(2, null, list);
            row.performClick();
            try (ActivityController<Ac_Charity_Detail> d =
                    Robolectric.buildActivity(Ac_Charity_Detail.class, shadowOf(a).getNextStartedActivity()).setup()) {
                assertEquals("灵江河道巡查", text(d.get().findViewById(android.R.id.content), R.id.charity_detail_name));
            }
            row.findViewById(R.id.btn_charity_signup).performClick();
            Intent sign = shadowOf(a).getNextStartedActivity();
            try (ActivityController<Ac_Charity_SignUp> s = Robolectric.buildActivity(Ac_Charity_SignUp.class, sign).setup()) {
                ((EditText) s.get().findViewById(R.id.charity_signup_name)).setText("王明");
                ((EditText) s.get().findViewById(R.id.charity_signup_phone)).setText("13800000000");
                s.get().findViewById(R.id.charity_signup_submit).performClick();
                // Waiting for the form to finish also covers the request that the submit sent.
                TestServer.idleUntil(() -> s.get().isFinishing());
            }
            CharityInfo info = CharityInfoList.getGoList().get(2); // the server's count: 12 + this sign-up
            assertEquals(Arrays.asList("13", true), Arrays.asList(info.getCount(), info.isSign()));
            a.findViewById(R.id.btn_closed).performClick();
            // The adapter count alone would already be 3 from the ongoing list, so the test also
            // waits for the closed list to reach its size.
            TestServer.idleUntil(() -> list.getAdapter().getCount() == 3 && CharityInfoList.getCloseList().size() == 3);
            assertEquals(Arrays.asList("绿色出行骑行宣传", View.GONE), Arrays.asList(text(list.getAdapter().getView(0, null, list),
                    R.id.tv_charity_title), a.findViewById(R.id.charity_no_activity).getVisibility()));
        } finally {
            activities.forEach(activity -> activity.remove("signs")); // the server keeps sign-ups there
        }
        // Saving another city code makes the next charity screen ask the server for that city.
        SettingHelper.setCityName("330200", "宁波市", RuntimeEnvironment.getApplication());
        try (ActivityController<Ac_Charity> c = Robolectric.buildActivity(Ac_Charity.class).setup()) {
            View empty = c.get().findViewById(R.id.charity_no_activity);
            // Both conditions are required, so a list left over from the first city cannot pass
            // the check.
            TestServer.idleUntil(() -> empty.getVisibility() == View.VISIBLE && CharityInfoList.getGoList().isEmpty());
        }
    }
}
