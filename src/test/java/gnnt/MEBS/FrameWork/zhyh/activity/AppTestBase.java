package gnnt.MEBS.FrameWork.zhyh.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.Sale.m6.SaleM6Manager;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.FrameworkProtocols;
import standin.StandInServer;

/**
 * Base of the tests that run the app from its launcher against the stand-in server, as a phone
 * does: the cloud look-ups and the device id set, the launcher started up to the main screen and
 * its trade area read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected final List<ActivityController<?>> activities = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        // Tests built on this class run with no ad list in the server's data.
        server.data.remove("ads");
        // Static URLs the app reads for its cloud look-ups; they must be set before any activity
        // starts.
        Constants.ZYHCOMMUNICATEYUN_URL = server.url(FrameworkProtocols.CUSTOM_MARKET_LOOKUP);
        Constants.ZHYHCOMMUNICATEYUN_URL = server.url(FrameworkProtocols.MEGATRON_LOOKUP);
        // A non-empty device id; an empty one stops the launcher at the no_device_id dialog.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void tearDown() {
        // Every activity started through start() is torn down, in the order it started.
        for (ActivityController<?> controller : activities) {
            controller.pause().stop().destroy();
        }
        new SaleM6Manager().destroy();
        server.stop();
    }

    /** Runs the main looper, its clock keeping pace, while the app's threads talk to the server. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 25 ms looper time plus a 25 ms real sleep, about 10 s of each. The
        // sleep lets background threads reach the server.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            // Checked after idling, so work posted to the main thread has run first.
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Starts the app from its launcher up to the main screen. */
    protected MainActivity start() throws InterruptedException {
        ActivityController<SingleInitActivity> init = Robolectric.buildActivity(SingleInitActivity.class).setup();
        activities.add(init);
        // peek leaves the intent in place for the get call below.
        waitFor(() -> shadowOf(init.get()).peekNextStartedActivity() != null);
        // Main is built from the intent the launcher started, so whatever the launcher put in it
        // carries over.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(init.get()).getNextStartedActivity()).setup();
        activities.add(main);
        return main.get();
    }

    /**
     * Fills in the login form and clicks; the reply is not awaited here.
     */
    protected static void login(MainActivity main, String trader, String password) {
        ((EditText) main.findViewById(R.id.tm_et_trader_id)).setText(trader);
        ((EditText) main.findViewById(R.id.tm_et_password)).setText(password);
        main.findViewById(R.id.tm_btn_login).performClick();
    }

    protected static boolean shown(MainActivity main, int id) {
        View view = main.findViewById(id);
        // isShown needs the view and every ancestor to be visible. An id missing from the layout
        // counts as not shown.
        return view != null && view.isShown();
    }

    /** The screen shown over the menu in the trade area. */
    protected static Fragment top(MainActivity main) {
        // The cast fails if another fragment holds the trade container; the result is null when
        // the trade area shows no screen.
        TradeMainFragment tradeMain = (TradeMainFragment) main.getTradeFragmentManager().findFragmentById(MainActivity.TRADE_CONTAINER_ID);
        return tradeMain.getChildFragmentManager().findFragmentById(R.id.tm_fl_trade_mode);
    }
}
