/*
 * The start command's phone: one Robolectric session that runs the app against the stand-in
 * server and carries out the commands (started by Device; see README, "The start command").
 * After each command it follows the activities the app started or finished and creates the
 * services it started, which Robolectric only records. Its package manager signs the app and the
 * update apk that the stand-in serves; its network can be turned off.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.AbsSpinner;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.FrameworkProtocols;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Phone.SignedPackageManager.class)
public class Phone {
    private static final String DEVICE_ID = "7e3c1a9b5d2f4068";
    /** The signer of the app, and of the update apk the stand-in serves. */
    private static final Signature SIGNER = new Signature(new byte[] {0x30, 0x01, 0x02, 0x03});

    private Application app;
    private StandInServer server;
    /** The back stack, top last. */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Activities created and not yet shown, and activities stopped. */
    private final Set<Activity> fresh = new HashSet<>();
    private final Set<Activity> stopped = new HashSet<>();
    private Activity resumed;
    private final Map<String, Service> services = new LinkedHashMap<>();
    /** Toasts shown up to the last screen printout. */
    private int toasts;
    /** While the network is off: the networks as they were, and the active one. */
    private NetworkInfo[] networks;
    private NetworkInfo activeNetwork;

    @Test
    public void run() throws Exception {
        server = new StandInServer(0);
        try {
            Constants.ZYHCOMMUNICATEYUN_URL = server.url(FrameworkProtocols.CUSTOM_MARKET_LOOKUP);
            Constants.ZHYHCOMMUNICATEYUN_URL = server.url(FrameworkProtocols.MEGATRON_LOOKUP);
            app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[] {SIGNER};
            System.out.println("stand-in server at " + server.url() + ", device id " + DEVICE_ID);
            decodeOnce();

            launch();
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
        String[] words = line.split("\\s+", 3);
        String arg = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "tap":
                // performClick runs only the click listener. A phone's finger first goes through
                // touch events, which call touch listeners and set the pressed state, and none of
                // that happens here.
                view(arg, rest.isEmpty() ? 0 : Integer.parseInt(rest.trim())).performClick();
                break;
            case "text":
                View field = view(arg, 0);
                // as the tap before typing does, then the keyboard replaces the field's text (which hides its error)
                field.requestFocus();
                InputConnection input = field.onCreateInputConnection(new EditorInfo());
                input.setSelection(0, ((EditText) field).length());
                input.commitText(rest, 1);
                break;
            case "key":
                View target = view(arg, 0);
                target.requestFocus();
                press(target.getRootView(), KeyEvent.class.getField("KEYCODE_" + rest.trim().toUpperCase(Locale.ROOT)).getInt(null));
                break;
            case "item":
                item(arg, Integer.parseInt(rest.trim()));
                break;
            case "back":
                press(keyWindow(), KeyEvent.KEYCODE_BACK);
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
            case "launch":
                launch();
                break;
            case "expire":
                server.closeSessions();
                System.out.println("  the server ended the open sessions");
                break;
            case "network":
                network(arg.equals("on"));
                break;
            default:
                System.out.println("  unknown command; commands: tap ID [N], text ID VALUE, key ID NAME, item ID N, back, "
                        + "wait MS, shot FILE, screen, push custom|notify|click TITLE CUSTOM, launch, expire, "
                        + "network off|on, quit");
        }
    }

    /** The user starts the app from the launcher: what was open is closed, the app's data stays. */
    private void launch() {
        for (ActivityController<? extends Activity> c : activities) {
            c.get().finish();
        }
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SingleInitActivity.class));
    }

    /** A key pressed and let go, sent through the window the view belongs to. */
    private static void press(View root, int keyCode) {
        long now = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    private void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && networks == null) {
            networks = manager.getAllNetworkInfo();
            activeNetwork = manager.getActiveNetworkInfo();
            for (NetworkInfo info : networks) {
                shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        info.getType(), info.getSubtype(), true, NetworkInfo.State.DISCONNECTED));
            }
            shadowOf(manager).setActiveNetworkInfo(null);
        } else if (on && networks != null) {
            for (NetworkInfo info : networks) {
                shadowOf(manager).setNetworkInfo(info.getType(), info);
            }
            shadowOf(manager).setActiveNetworkInfo(activeNetwork);
            networks = null;
        }
        System.out.println("  network " + (on ? "on" : "off"));
    }

    /**
     * The native graphics library looks up its JNI classes (FileDescriptor, the nio buffers) on
     * first use, with the JNIEnv that the last thread to call it left in a shared variable. When
     * the app's ad-image thread and the main thread decode the just-downloaded welcome image at
     * once, one thread runs on the other's JNIEnv and the run aborts ("Class not found:
     * java/nio/FloatBuffer") or hangs. Decoding once here, before the app starts any thread, makes
     * that first use on this thread.
     */
    private void decodeOnce() throws Exception {
        File png = File.createTempFile("device", ".png");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            BitmapFactory.decodeFile(png.getPath());
        } finally {
            png.delete();
        }
    }

    // ---- following the app ----

    private Activity top() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() == activity) {
                return c;
            }
        }
        return null;
    }

    /** The topmost dialog that shows: the last shown that still does (a later one may have closed). */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private void pauseResumed() {
        if (resumed != null) {
            controller(resumed).pause();
            resumed = null;
        }
    }

    /** Creates the activity or, for a single-task one already open, brings it to the front; the top resumes later. */
    private void start(Intent intent) {
        String name = intent.getComponent().getClassName();
        try {
            ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // Only launchMode singleTask reuses an open activity. Intent flags such as
            // FLAG_ACTIVITY_CLEAR_TOP are not read, and every other launch mode always makes a new
            // instance, where Android would reuse a singleTop activity already on top.
            if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < activities.size(); i++) {
                    if (activities.get(i).get().getClass().getName().equals(name) && !activities.get(i).get().isFinishing()) {
                        for (int j = activities.size() - 1; j > i; j--) {
                            activities.get(j).get().finish();
                        }
                        pauseResumed();
                        activities.get(i).newIntent(intent);
                        System.out.println("  brought to front: " + name);
                        return;
                    }
                }
            }
            pauseResumed();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
            activities.add(c);
            fresh.add(c.get());
            System.out.println("  started: " + name);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start " + name, e);
        }
    }

    private boolean removeFinished() {
        boolean removed = false;
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (c.get().isFinishing()) {
                if (c.get() == resumed) {
                    pauseResumed();
                }
                if (!stopped.remove(c.get())) {
                    c.stop();
                }
                fresh.remove(c.get());
                c.destroy();
                activities.remove(i);
                removed = true;
                System.out.println("  finished: " + c.get().getClass().getName());
            }
        }
        return removed;
    }

    /** Resumes the top activity, shown for the first time or again, and stops those under it. */
    private boolean resumeTop() {
        Activity top = top();
        if (top == null || top == resumed) {
            return false;
        }
        ActivityController<? extends Activity> c = controller(top);
        if (stopped.remove(top)) {
            c.restart();
        }
        c.resume();
        if (fresh.remove(top)) {
            c.visible().windowFocusChanged(true);
        }
        resumed = top;
        for (ActivityController<? extends Activity> under : activities) {
            // Every activity under the top one is stopped. Android leaves an activity under a
            // translucent or dialog-themed one paused and visible instead.
            if (under.get() != top && stopped.add(under.get())) {
                under.stop();
            }
        }
        return true;
    }

    /**
     * Carries out what the app asked of the system since the last look: all the activities one step
     * started are handled before the one on top resumes.
     */
    private void follow() throws Exception {
        // At most 20 rounds are run. A longer chain of starts and finishes carries on at the next
        // follow().
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; changed = true) {
                startService(intent);
            }
            for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; changed = true) {
                Service service = services.remove(intent.getComponent().getClassName());
                if (service != null) {
                    // onDestroy is called on the service object directly, with no service
                    // controller around it.
                    service.onDestroy();
                    System.out.println("  service stopped: " + intent.getComponent().getClassName());
                }
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(intent);
                } else {
                    // An intent for another package is only printed. Android would start the app
                    // that handles it.
                    System.out.println("  outside the app: " + intent);
                }
            }
            changed |= removeFinished();
            changed |= resumeTop();
            if (!changed) {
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
        // Every start passes flags 0 and startId 1. Android gives each start of a service a new
        // startId.
        service.onStartCommand(intent, 0, 1);
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String s : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), s);
            running.add(info);
        }
        // The running-service list holds only the component name of each service kept in services.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    // ---- views ----

    /** The windows a finger reaches, topmost first: a showing dialog, the showing popup windows, the top activity. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null) {
            windows.add(dialog.getWindow().getDecorView());
        }
        windows.addAll(popups());
        if (top() != null) {
            windows.add(top().getWindow().getDecorView());
        }
        return windows;
    }

    /** The showing popup windows of the top activity or the dialog, topmost first. */
    private List<View> popups() {
        Set<IBinder> owners = new HashSet<>();
        if (top() != null) {
            owners.add(top().getWindow().getDecorView().getWindowToken());
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            owners.add(dialog.getWindow().getDecorView().getWindowToken());
        }
        List<View> popups = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (params.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && params.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW
                    && owners.contains(params.token) && root.isShown()) {
                popups.add(0, root);
            }
        }
        return popups;
    }

    /** The window that takes the keys: the first of them that can have focus. */
    private View keyWindow() {
        for (View window : windows()) {
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return window;
            }
        }
        throw new IllegalStateException("no window on the screen");
    }

    private int id(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no id " + idName);
        }
        return id;
    }

    /** The shown views with the id under the view, in drawing order. */
    private static void find(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * The topmost shown view with the id; inside a list, the one in row n of that list's views with
     * the id.
     */
    private View view(String idName, int n) {
        int id = id(idName);
        for (View window : windows()) {
            List<View> found = new ArrayList<>();
            find(window, id, found);
            if (found.isEmpty()) {
                continue;
            }
            View view = found.get(found.size() - 1);
            List<View> rows = Collections.singletonList(view);
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof AdapterView) {
                    rows = new ArrayList<>();
                    find((View) parent, id, rows);
                    break;
                }
            }
            if (n >= rows.size()) {
                throw new IllegalArgumentException("no view " + idName + " " + n + " on the screen");
            }
            return rows.get(n);
        }
        throw new IllegalArgumentException("no view " + idName + " on the screen");
    }

    /** Taps row n of the list (or selects entry n of the spinner) at or under the view with the id. */
    private void item(String idName, int n) {
        AdapterView<?> list = adapterView(view(idName, 0));
        if (list == null) {
            throw new IllegalArgumentException("no list at " + idName);
        }
        if (list instanceof AbsSpinner) {
            list.setSelection(n);
            return;
        }
        View row = list.getChildAt(n - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(n, null, list);
        }
        // the row's own click listener, where the adapter set one, takes the finger
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, n, list.getItemIdAtPosition(n));
        }
    }

    /** The view if it is a list, else the topmost shown list under it. */
    private static AdapterView<?> adapterView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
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
        for (View popup : popups()) {
            System.out.println("  popup:");
            print(popup, "    ");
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
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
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
            if (((TextView) view).getError() != null) {
                text += " error: " + ((TextView) view).getError();
            }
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
            // The dialog is always drawn centered, over a fixed half-black dim. Android uses the
            // window's own gravity and dim amount.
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
        String[] words = rest.split("\\s+", 2);
        UMessage msg = new UMessage();
        msg.display_type = kind.equals("custom") ? "custom" : "notification";
        msg.builder_id = 1;
        msg.title = words[0];
        msg.custom = words.length > 1 ? words[1] : "";
        PushAgent agent = PushAgent.getInstance(app);
        if (kind.equals("click")) {
            agent.click(msg);
        } else {
            agent.deliver(msg);
        }
        System.out.println("  push " + kind + " delivered");
    }

    /**
     * The phone's package manager: it reads the app's signer from the update apk the stand-in
     * serves (files/update/sale-client.apk) once downloaded; any other file has no signer.
     */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SignedPackageManager extends ShadowApplicationPackageManager {
        @Override
        @Implementation
        protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
            // The archive is never parsed and the flags are ignored. Only a file with the same
            // bytes as the served apk gets a package info, carrying the app's package name and
            // SIGNER. Any other file, or a failed read, gives null, where Android reads the
            // package from the archive itself.
            File served = new File(System.getProperty("standin.dir", "stubs"), "files/update/sale-client.apk");
            try {
                if (!Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(archiveFilePath).toPath()))) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
            PackageInfo info = new PackageInfo();
            info.packageName = RuntimeEnvironment.getApplication().getPackageName();
            info.signatures = new Signature[] {SIGNER};
            return info;
        }
    }
}
