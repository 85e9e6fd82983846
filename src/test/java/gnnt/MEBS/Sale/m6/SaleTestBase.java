package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.widget.FrameLayout;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Base of the sale module's tests: a seed trader logged in on the stand-in server, the module
 * initialised with SaleM6Manager.init as the trade area does, and helpers that show the module's
 * fragment in an activity and let its requests come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SaleTestBase {
    protected StandInServer server;
    protected long session;
    protected SaleM6Manager manager;
    protected final List<ActivityController<FragmentActivity>> activities = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        session = server.openSession("seller01");
        manager = new SaleM6Manager();
        assertTrue(manager.init(trader(), urls(), null));
    }

    @After
    public void tearDown() {
        for (ActivityController<FragmentActivity> controller : activities) {
            controller.pause().stop().destroy();
        }
        manager.destroy();
        server.stop();
    }

    protected TraderVO trader() {
        TraderVO trader = new TraderVO();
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
        for (int i = 0; i < 500 && !MemoryData.getInstance().initIsFinish(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(MemoryData.getInstance().initIsFinish());
        settle();
        return (ManagerFragment) MemoryData.getInstance().getCurFragment().getParentFragment().getParentFragment();
    }

    /** Adds the fragment to a new activity, or to a framework fragment in it, on the back stack. */
    protected void host(Fragment fragment, boolean inFramework) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activities.add(controller);
        FragmentManager fragmentManager = controller.get().getSupportFragmentManager();
        int container = android.R.id.content;
        if (inFramework) {
            fragmentManager.beginTransaction().add(container, new FrameworkFragment()).commit();
            idle();
            fragmentManager = fragmentManager.getFragments().get(0).getChildFragmentManager();
            container = FrameworkFragment.CONTAINER;
        }
        fragmentManager.beginTransaction().add(container, fragment, "sale").addToBackStack(null).commit();
        idle();
    }

    /** The trade area's fragment that holds the module. */
    public static class FrameworkFragment extends Fragment implements I_Fragment {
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
                    public void displayReLoginDialog(int retCode, String message) {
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
    protected static void settle() throws InterruptedException {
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment enter(E_M6SaleFunctionKey key) {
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
}
