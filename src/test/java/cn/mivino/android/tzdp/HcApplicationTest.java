/*
 * Robolectric tests of the application's notifications. The first hands a custom push message to
 * the push agent's message handler, then checks the notification that gets posted and the intent
 * it opens. The second takes the application's system-message notification and follows its intent
 * into SystemMessageActivity. It then checks the list that is filled from the server's reply.
 */
package cn.mivino.android.tzdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.mivino.android.tzdp.setting.system.SystemMessageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HcApplicationTest {

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void aCustomPushPostsTheWarningNotificationOfItsMsgId() {
        HcApplication app = (HcApplication) RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.title = "暴雨蓝色预警";
        msg.text = "预计今天白天到夜里有大到暴雨";
        // The msgId extra becomes the id extra of the notification's intent, which
        // NoticeDetailActivity then uses to load the warning.
        msg.extra.put("msgId", "127");
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the id R.string.app_name, so it is looked up by that
        // id.
        Notification n = shadowOf(nm).getNotification(R.string.app_name);
        assertEquals("暴雨蓝色预警", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("预计今天白天到夜里有大到暴雨", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.app_icon, n.icon);
        // getSavedIntent returns the intent the PendingIntent was built from, so its target class
        // and extras can be read.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("127", open.getStringExtra("id"));
    }

    @Test
    public void theSystemNotificationOpensTheServersSystemMessages() throws Exception {
        HcApplication app = (HcApplication) RuntimeEnvironment.getApplication();
        Notification n = app.getNotification();
        assertEquals("系统消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SystemMessageActivity.class.getName(), open.getComponent().getClassName());

        try (ActivityController<SystemMessageActivity> c = Robolectric.buildActivity(SystemMessageActivity.class, open).setup()) {
            ListView list = (ListView) c.get().findViewById(R.id.system_message_list);
            // Waits for the adapter because the list is filled from a server reply that arrives on
            // another thread.
            TestServer.idleUntil(() -> list.getAdapter() != null);
            // The server data holds four system messages; the first row's view is built directly
            // through the adapter.
            assertEquals(4, list.getAdapter().getCount());
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("六五环境日", ((TextView) first.findViewById(R.id.system_message_item_title)).getText().toString());
            assertEquals("2015-06-05 08:00", ((TextView) first.findViewById(R.id.system_message_item_time)).getText().toString());
            // The empty-state view must be hidden once messages exist.
            assertEquals(View.GONE, c.get().findViewById(R.id.system_message_empty).getVisibility());
        }
    }
}
