/*
 * The start command's phone: one Robolectric session that runs the app against the stand-in
 * server and carries out the commands (started by Device; see README, "The start command").
 * After each command it follows the activities the app started or finished and creates the
 * services it started, which Robolectric only records.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.activity.SingleInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.FrameworkProtocols;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {
    private static final String DEVICE_ID = "7e3c1a9b5d2f4068";

    private Application app;
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private final Map<String, Service> services = new LinkedHashMap<>();

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(0);
        try {
            Constants.ZYHCOMMUNICATEYUN_URL = server.url(FrameworkProtocols.CUSTOM_MARKET_LOOKUP);
            Constants.ZHYHCOMMUNICATEYUN_URL = server.url(FrameworkProtocols.MEGATRON_LOOKUP);
            app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
            System.out.println("stand-in server at " + server.url() + ", device id " + DEVICE_ID);

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, SingleInitActivity.class);
            start(launcher);
            follow();

            String script = System.getProperty("device.script");
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    script == null ? System.in : new FileInputStream(script), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("quit")) {
                    break;
                }
                try {
                    command(line);
                } catch (RuntimeException e) {
                    System.out.println("  failed: " + e.getMessage());
                }
                follow();
            }
        } finally {
            server.stop();
        }
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? w[1] : "";
        String rest = w.length > 2 ? w[2] : "";
        switch (w[0]) {
            case "tap":
                view(arg).performClick();
                break;
            case "text":
                ((EditText) view(arg)).setText(rest);
                break;
            case "item":
                AdapterView<?> list = adapterView(view(arg));
                int n = Integer.parseInt(rest.trim());
                list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
                break;
            case "back":
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                for (long left = Long.parseLong(arg); left > 0; left -= 50) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
                    Thread.sleep(Math.min(50, left));
                    follow();
                }
                break;
            case "shot":
                shot(arg);
                break;
            case "screen":
                screen();
                break;
            case "push":
                push(arg, rest);
                break;
            default:
                System.out.println("  unknown command; commands: tap ID, text ID VALUE, item ID N, back, wait MS, "
                        + "shot FILE, screen, push custom|notify|click TITLE CUSTOM, quit");
        }
    }

    // ---- following the app ----

    private Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < activities.size(); i++) {
                    if (activities.get(i).get().getClass().getName().equals(name)) {
                        for (int j = activities.size() - 1; j > i; j--) {
                            activities.get(j).get().finish();
                        }
                        removeFinished();
                        activities.get(i).newIntent(intent);
                        System.out.println("  brought to front: " + name);
                        return;
                    }
                }
            }
            Activity previous = top();
            if (previous != null && !previous.isFinishing()) {
                activities.get(activities.size() - 1).pause();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            activities.add(Robolectric.buildActivity(cls, intent).setup());
            System.out.println("  started: " + name);
            if (previous != null && !previous.isFinishing()) {
                activities.get(activities.size() - 2).stop();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot start " + name, e);
        }
    }

    private void removeFinished() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == activities.size() - 1;
                if (wasTop) {
                    c.pause();
                }
                c.stop().destroy();
                activities.remove(i);
                System.out.println("  finished: " + c.get().getClass().getName());
                if (wasTop && !activities.isEmpty() && !top().isFinishing()) {
                    activities.get(activities.size() - 1).restart().resume();
                }
            }
        }
    }

    /** Carries out what the app asked of the system since the last look. */
    private void follow() throws Exception {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; changed = true) {
                startService(intent);
            }
            for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; changed = true) {
                Service service = services.remove(intent.getComponent().getClassName());
                if (service != null) {
                    service.onDestroy();
                    System.out.println("  service stopped: " + intent.getComponent().getClassName());
                }
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(intent);
                } else {
                    System.out.println("  outside the app: " + intent);
                }
            }
            int before = activities.size();
            removeFinished();
            if (!changed && before == activities.size()) {
                break;
            }
        }
        if (activities.isEmpty()) {
            System.out.println("  no activity left");
        }
    }

    private void startService(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null) {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
            service = Robolectric.buildService(cls, intent).create().get();
            services.put(name, service);
            System.out.println("  service started: " + name);
        }
        service.onStartCommand(intent, 0, 1);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String s : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), s);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    // ---- views ----

    private View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        Dialog dialog = dialog();
        View view = dialog != null ? dialog.findViewById(id) : null;
        if (view == null && top() != null) {
            view = top().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on the screen");
        }
        return view;
    }

    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = adapterView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void screen() {
        Activity top = top();
        System.out.println("  activity: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) {
            print(top.getWindow().getDecorView(), "    ");
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("  dialog: " + dialog.getClass().getName());
            if (dialog instanceof AlertDialog) {
                System.out.println("    title: " + shadowOf((AlertDialog) dialog).getTitle());
                System.out.println("    message: " + shadowOf((AlertDialog) dialog).getMessage());
            }
            print(dialog.getWindow().getDecorView(), "    ");
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("  notifications: " + shadowOf(manager).getAllNotifications().size());
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = null;
        if (view instanceof TextView) {
            text = "\"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof WebView) {
            text = "(page " + shadowOf((WebView) view).getLastLoadedUrl() + ")";
        } else if (view instanceof ImageView) {
            text = ((ImageView) view).getDrawable() == null ? "(no image)" : "(image)";
        }
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            String name;
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                name = String.valueOf(view.getId());
            }
            System.out.println(indent + name + " " + view.getClass().getSimpleName() + (text == null ? "" : " " + text));
        } else if (text != null && text.length() > 2) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** A PNG of the screen: the top activity, with any showing dialog over it. */
    private void shot(String file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            Paint dim = new Paint();
            dim.setColor(Color.argb(128, 0, 0, 0));
            canvas.drawRect(0, 0, decor.getWidth(), decor.getHeight(), dim);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    // ---- push ----

    private void push(String kind, String rest) {
        String[] w = rest.split("\\s+", 2);
        UMessage msg = new UMessage();
        msg.display_type = kind.equals("custom") ? "custom" : "notification";
        msg.builder_id = 1;
        msg.title = w[0];
        msg.custom = w.length > 1 ? w[1] : "";
        PushAgent agent = PushAgent.getInstance(app);
        if (kind.equals("click")) {
            agent.click(msg);
        } else {
            agent.deliver(msg);
        }
        System.out.println("  push " + kind + " delivered");
    }
}
