package cn.mivino.android.tzdp.news;

import static org.junit.Assert.assertEquals;

import cn.mivino.android.tzdp.TestServer;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlControlTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void givingALikeAnswersTheFetchedCountPlusOne() throws Exception {
        final List<ZanInfo> seen = new ArrayList<>();
        Observer observer = (o, data) -> seen.add((ZanInfo) data);
        HtmlControl control = HtmlControl.getHtmlControl();
        control.addObserver(observer);
        try {
            control.getZan("3", 0);
            TestServer.idleUntil(() -> seen.size() == 1);
            control.toZan("3", 1);
            TestServer.idleUntil(() -> seen.size() == 2);
        } finally {
            control.deleteObserver(observer);
        }
        ZanInfo got = seen.get(0);
        ZanInfo given = seen.get(1);
        assertEquals(0, got.status);
        assertEquals(0, got.isToOrGet);
        assertEquals(0, given.status);
        assertEquals(1, given.isToOrGet);
        assertEquals(got.count + 1, given.count);
    }
}
