/*
 * Tests how the application reacts to push messages under Robolectric, using the PushAgent and
 * UTrack taken from the running CrashApplication. Each test calls PushAgent.deliver or click and
 * then checks the result through Robolectric shadows of the main looper, NotificationManager, the
 * application and ActivityManager. A custom message is expected to raise the UTrack click count. A
 * builder-1 notification is expected to be posted with its own layout. A click with a URL is
 * expected to open the page only while MainService is listed as running, and otherwise to start
 * the app from WelcomeActivity.
 */
package gnnt.MEBS.FrameWork.zhyh.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.NotificationActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.SingleInitActivity;
import gnnt.MEBS.FrameWork.zhyh.activity.WelcomeActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CrashApplicationTest {
    /**
     * The Robolectric application is cast to CrashApplication, so every test needs the manifest to
     * name that class; otherwise construction fails with a ClassCastException.
     */
    private final CrashApplication app = (CrashApplication) RuntimeEnvironment.getApplication();
    private final PushAgent push = PushAgent.getInstance(app);

    /**
     * Fills only the four fields the tests vary; every other UMessage field keeps its default.
     */
    private static UMessage message(String type, int builder, String title, String custom) {
        UMessage msg = new UMessage();
        msg.display_type = type;
        msg.builder_id = builder;
        msg.title = title;
        msg.custom = custom;
        return msg;
    }

    @Test
    public void customMessageIsCounted() {
        UTrack track = UTrack.getInstance(app);
        int before = track.getClickCount();
        push.deliver(message("custom", 0, "", "hello"));
        // Pending main-looper tasks are run before the count is read, so work that delivery posts
        // to the main thread is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, track.getClickCount());
    }

    @Test
    public void builderOneNotificationShowsTitleAndLogo() {
        push.deliver(message("notification", 1, "新品上市", ""));
        // This builder 0 message is delivered only to show that it posts nothing, so the count
        // below is 1 and not 2.
        push.deliver(message("notification", 0, "其他通知", ""));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.layout.notification_view, notification.contentView.getLayoutId());
        // The auto-cancel bit is tested by mask, so other flags may also be set.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Inflating the RemoteViews into a real view lets the test read the title text and the
        // logo drawable.
        View view = notification.contentView.apply(app, null);
        assertEquals("新品上市", ((TextView) view.findViewById(R.id.tv_notification_title)).getText().toString());
        ImageView logo = (ImageView) view.findViewById(R.id.iv_notification_large_icon);
        assertNotNull(((BitmapDrawable) logo.getDrawable()).getBitmap());
    }

    @Test
    public void clickWithUrlOpensPageWhileServiceRunsElseStartsTheApp() {
        String url = "http://127.0.0.1/ad/notice1.html";
        // No running services are registered yet, so this click is expected to start
        // WelcomeActivity, which in turn starts SingleInitActivity.
        push.click(message("notification", 1, "新品上市", url));
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        assertEquals(SingleInitActivity.class.getName(),
                shadowOf(welcomeActivity).getNextStartedActivity().getComponent().getClassName());

        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        // The component must use the app's own package and the MainService class name for the
        // second click to see the service as running.
        service.service = new ComponentName(app.getPackageName(), MainService.class.getName());
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Collections.singletonList(service));
        push.click(message("notification", 1, "新品上市", url));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), page.getComponent().getClassName());
        NotificationActivity web = Robolectric.buildActivity(NotificationActivity.class, page).setup().get();
        // The WebView shadow records the last URL loaded, which shows the page loaded the
        // message's custom field.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
