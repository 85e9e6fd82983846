/*
 * Shared fixture for the sale module tests under Robolectric. setUp starts a StandInServer, opens
 * a session for seller01 and inits a new SaleM6Manager with trader() and urls(); tearDown destroys
 * every activity made by host, then the manager, then stops the server. Tests reach a screen
 * through enter or open, which go through show, host and waitForData, and host tags the fragment
 * "sale" and can nest it in FrameworkFragment. Waiting is done by polling: 20 ms sleeps and main
 * looper idles, capped at 500 rounds. The remaining helpers read views, alerts and the server's
 * JSON state, or send an order straight to the server.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.Widget.ProgressDialog;
import gnnt.MEBS.Widget.TradeKeyBoard;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Base of the sale module's tests: a seed trader logged in on the stand-in server, the module
 * initialised with SaleM6Manager.init as the trade area does, helpers that show the module's
 * fragment in an activity and let its requests come back, and the screens' and the server's reads
 * the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SaleTestBase {
    protected StandInServer server;
    protected long session;
    protected SaleM6Manager manager;
    /**
     * Every controller made by host is kept here so tearDown can pause, stop and destroy it after
     * the test.
     */
    protected final List<ActivityController<FragmentActivity>> activities = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        // trader() and place() reuse this session number, so every request for seller01 shares one
        // server session. Closing it, as expireSession does, affects all of them.
        session = server.openSession("seller01");
        manager = new SaleM6Manager();
        // If init returns false, setUp fails before any test code runs.
        assertTrue(manager.init(trader(), urls(), null));
    }

    @After
    public void tearDown() {
        // Activities are torn down first, then the manager's destroy resets MemoryData, and the
        // server stops last.
        for (ActivityController<FragmentActivity> controller : activities) {
            controller.pause().stop().destroy();
        }
        manager.destroy();
        server.stop();
    }

    protected TraderVO trader() {
        TraderVO trader = new TraderVO();
        // The market id and name come from the server's seed data, so the trader matches a market
        // the server knows.
        trader.setMarketId(server.data.getAsJsonObject("market").get("id").getAsString());
        trader.setMarketName(server.data.getAsJsonObject("market").get("name").getAsString());
        trader.setTraderId("seller01");
        trader.setSessionID(session);
        trader.setTraderIDForDisplay("seller01");
        trader.setTraderNameForDisplay("张三");
        return trader;
    }

    /** As TradeUtils builds it from the sale mode's URL. */
    protected IssueURLVO urls() {
        IssueURLVO urls = new IssueURLVO();
        // Each URL is the server's address plus one of the module's path constants. Tests that
        // need another trade URL copy this object and replace that one field.
        urls.setTradeURL(server.url(Constants.saleFrontendTrade));
        urls.setTradeOneURL(server.url(Constants.saleFrontendTradeOne));
        urls.setSubscribeURL(server.url(Constants.saleFrontendSubscribe));
        urls.setDeliveryURL(server.url(Constants.saleFrontendDelivery));
        urls.setReportURL(server.url(Constants.assetUrlSuffix));
        urls.setBillURL(server.url(Constants.billUrlSuffix));
        return urls;
    }

    /** Shows the module's fragment in a new activity, on the back stack, and waits for its data. */
    protected ManagerFragment show(Fragment fragment) throws InterruptedException {
        host(fragment, false);
        return waitForData();
    }

    protected ManagerFragment waitForData() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds. Idling each round runs the replies that
        // background requests post to the main looper, and the assertion turns a timeout into a
        // failure.
        for (int i = 0; i < 500 && !MemoryData.getInstance().initIsFinish(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(MemoryData.getInstance().initIsFinish());
        // initIsFinish only marks the module's start-up load; settle then waits for the first
        // tab's own requests.
        settle();
        // The current fragment is a tab screen, and its parent's parent is the ManagerFragment.
        // For example, a Trade_Sell entry makes OrderFragment current, and this walks two levels
        // up from it.
        return (ManagerFragment) MemoryData.getInstance().getCurFragment().getParentFragment().getParentFragment();
    }

    /** Adds the fragment to a new activity, or to a framework fragment in it, on the back stack. */
    protected void host(Fragment fragment, boolean inFramework) {
        // setup() drives the activity through create, start and resume, so fragments added to it
        // attach and build their views at once.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activities.add(controller);
        FragmentManager fragmentManager = controller.get().getSupportFragmentManager();
        int container = android.R.id.content;
        // In framework mode the FrameworkFragment is committed and idled first. Its child fragment
        // manager and its CONTAINER view only exist once it is attached and its view is created.
        if (inFramework) {
            fragmentManager.beginTransaction().add(container, new FrameworkFragment()).commit();
            idle();
            // get(0) is the FrameworkFragment just added, the only fragment the new activity has.
            fragmentManager = fragmentManager.getFragments().get(0).getChildFragmentManager();
            container = FrameworkFragment.CONTAINER;
        }
        // The "sale" tag lets tests check removal with findFragmentByTag. addToBackStack lets a
        // back action pop the fragment.
        fragmentManager.beginTransaction().add(container, fragment, "sale").addToBackStack(null).commit();
        // commit runs asynchronously; idling carries out the transaction so the fragment is
        // attached when host returns.
        idle();
    }

    /** The trade area's fragment that holds the module. */
    public static class FrameworkFragment extends Fragment implements I_Fragment {
        /**
         * The id given to the FrameLayout this fragment returns; host adds the module into it
         * through the child fragment manager.
         */
        static final int CONTAINER = android.R.id.widget_frame;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout layout = new FrameLayout(getActivity());
            layout.setId(CONTAINER);
            return layout;
        }

        @Override
        public void setTradePrice(String price) {
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }
    }

    /** The framework with a trade management that records its re-login prompts. */
    protected static I_FrameworkInterface framework(final List<String> prompts) {
        return new I_FrameworkInterface() {
            @Override
            public I_TradeManagementInterface getTradeManagementInterfaceDao() {
                return new I_TradeManagementInterface() {
                    @Override
                    public void displayReLoginDialog(long retCode, String message) {
                        // Only this method records anything; the other framework calls return null
                        // or do nothing.
                        prompts.add(retCode + " " + message);
                    }

                    @Override
                    public void gotoTradeView(IssueTradeVO vo) {
                    }

                    @Override
                    public void gotoQuickTradeView(IssueTradeVO vo) {
                    }
                };
            }

            @Override
            public I_QuotationInterface getQuotationInterfaceDao() {
                return null;
            }

            @Override
            public TradeKeyBoard getTradeKeyboard() {
                return null;
            }

            @Override
            public String getSecret() {
                return null;
            }

            @Override
            public void openWebPage(Context context, String title, String url) {
            }
        };
    }

    /** Lets the screen's own requests come back: no progress dialog showing for a while. */
    public static void settle() throws InterruptedException {
        // quiet counts the rounds in a row without a showing ProgressDialog and goes back to 0
        // whenever one is seen. The loop ends after 10 quiet rounds, about 200 ms, or after 500
        // rounds in all. For example, a dialog showing in round 3 and then closed makes the loop
        // end after round 13. It returns without asserting even when the cap is reached.
        for (int quiet = 0, i = 0; quiet < 10 && i < 500; i++) {
            Thread.sleep(20);
            idle();
            quiet++;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    quiet = 0;
                }
            }
        }
    }

    protected static void idle() {
        // Runs every task posted to the main looper up to now. Work on other threads only moves on
        // during the sleeps callers make between idles.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment enter(E_M6SaleFunctionKey key) {
        // Picks the goto method by the key's menu group: three business keys, four
        // delivery-business keys and Bill_Manager. Every other key, the service keys included,
        // goes through the main trade view.
        switch (key) {
            case Business_SpecPlacement:
            case Business_IssueOrder:
            case SpecialOfferMarket:
                return manager.gotoBusinessViewByFunctionKey(key);
            case DeliveryBusiness_DeliveryApply:
            case DeliveryBusiness_PickUpApply:
            case ExitSale:
            case ChannelSale:
                return manager.gotoDeliveryBusinessViewByFunctionKey(key);
            case Bill_Manager:
                return manager.gotoBillBusinessViewByBillFunctionKey(key);
            default:
                return manager.gotoMainTradeViewByFunctionKey(key);
        }
    }

    /** Opens the menu key's screen; the view of the tab it shows. */
    protected View open(E_M6SaleFunctionKey key) throws InterruptedException {
        show(enter(key));
        // cur() is the tab screen the entry lands on, not the ManagerFragment.
        return cur().getView();
    }

    protected static Fragment cur() {
        return MemoryData.getInstance().getCurFragment();
    }

    /** Taps a tab of the main frame; the view of the tab's screen. */
    protected static View tab(int id) throws InterruptedException {
        // The tab buttons live in the parent of the current tab screen. After the tap and settle,
        // cur() is the newly chosen tab.
        tap(cur().getParentFragment().getView(), id);
        return cur().getView();
    }

    protected static void tap(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        // settle lets any request started by the click come back before the caller reads the view.
        settle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String error(View root, int id) {
        CharSequence error = ((TextView) root.findViewById(id)).getError();
        // null when the field carries no error.
        return error == null ? null : error.toString();
    }

    /** The rows a list (or pull-to-refresh list) shows, as its adapter makes them. */
    protected static List<View> rows(View root, int id) {
        View view = root.findViewById(id);
        // A pull-to-refresh wrapper is unwrapped to the list it holds.
        AbsListView list = view instanceof AbsListView ? (AbsListView) view
                : (AbsListView) ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        // A list with headers or footers wraps its adapter. Unwrapping keeps those views out of
        // the rows and their positions.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is made afresh by the adapter with no view to reuse, so it reflects the
            // adapter's current data, not what is on screen.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The message of the latest alert. */
    protected static String message() {
        // Fails if no alert has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Answers the latest alert with its positive button and lets the requests come back. */
    protected static void ok() throws InterruptedException {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Lets the main looper and background work run until the condition holds. */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        // Same polling as waitForData, but for any condition; it fails if the condition is still
        // false after about ten seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** An order sent by a trader as the app sends it, which the server takes: the new order's number. */
    protected String place(String user, String coi, int bs, int type, String price, long quantity, String pendingNo) {
        OrderReqVO reqVO = new OrderReqVO();
        reqVO.setUserID(user);
        // seller01 reuses the fixture's session, while any other user gets a new session on each
        // call.
        reqVO.setSessionID("seller01".equals(user) ? session : server.openSession(user));
        reqVO.setCommodityID(coi);
        reqVO.setBuySell((short) bs);
        reqVO.setOrderType(type);
        reqVO.setOrderPrice(Double.parseDouble(price));
        reqVO.setOrderQty(quantity);
        reqVO.setPendingNo(pendingNo);
        // Sends the order over HTTP straight to the trade URL, bypassing the module's screens and
        // MemoryData, so it appears only in the server's state.
        OrderRepVO repVO = (OrderRepVO) new HTTPCommunicate(urls().getTradeURL()).getResponseVO(reqVO);
        // The server's message becomes the failure text when the return code is not 0.
        assertEquals(repVO.getResult().getRetMessage(), 0, repVO.getResult().getRetcode());
        // The order number is read from the server's last order, so this assumes the order just
        // sent was appended at the end.
        return last("orders").get("ON").getAsString();
    }

    /** The last row of a list of the server's state. */
    protected JsonObject last(String list) {
        // Fails if the list is empty.
        return server.list(list).get(server.list(list).size() - 1).getAsJsonObject();
    }

    /** The trader's holding of the commodity in the server's state. */
    protected JsonObject holding(String user, String coi) {
        // Linear search by user and commodity: the first match wins, and null means there is none.
        for (JsonElement e : server.list("holdings")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("userId").getAsString().equals(user) && h.get("COI").getAsString().equals(coi)) {
                return h;
            }
        }
        return null;
    }

    protected String holding(String user, String coi, String key) {
        // Throws a NullPointerException when no such holding or no such field exists.
        return holding(user, coi).get(key).getAsString();
    }
}
