package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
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
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.m6.fragment.BillNoRegisterFragment;
import gnnt.MEBS.Sale.m6.fragment.ChannelBindFragment;
import gnnt.MEBS.Sale.m6.fragment.DeliveryApplyFragment;
import gnnt.MEBS.Sale.m6.fragment.ExitSaleApplyFragment;
import gnnt.MEBS.Sale.m6.fragment.IssueAssignQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.fragment.OrderFragment;
import gnnt.MEBS.Sale.m6.fragment.PickUpApplyFragment;
import gnnt.MEBS.Sale.m6.fragment.SellCommodityFragment;
import gnnt.MEBS.Sale.m6.fragment.SpecialMarketFragment;
import gnnt.MEBS.Sale.m6.fragment.SpecialPurchaseFragment;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OrderQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TradeQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.Widget.ProgressDialog;
import gnnt.MEBS.Widget.TradeKeyBoard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * The sale module as the trade area enters it: SaleM6Manager.init with the logged-in trader, then
 * one of its goto methods, the returned ManagerFragment shown in an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleM6ManagerTest {
    private StandInServer server;
    private long session;
    private SaleM6Manager manager;
    private final List<ActivityController<FragmentActivity>> activities = new ArrayList<>();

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

    private TraderVO trader() {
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
    private IssueURLVO urls() {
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
    private ManagerFragment show(Fragment fragment) throws InterruptedException {
        host(fragment, false);
        return waitForData();
    }

    private ManagerFragment waitForData() throws InterruptedException {
        for (int i = 0; i < 500 && !MemoryData.getInstance().initIsFinish(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(MemoryData.getInstance().initIsFinish());
        settle();
        return (ManagerFragment) MemoryData.getInstance().getCurFragment().getParentFragment().getParentFragment();
    }

    /** Adds the fragment to a new activity, or to a framework fragment in it, on the back stack. */
    private void host(Fragment fragment, boolean inFramework) {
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
    private static I_FrameworkInterface framework(final List<String> prompts) {
        return new I_FrameworkInterface() {
            @Override
            public I_TradeManagementInterface getTradeManagementInterfaceDao() {
                return new I_TradeManagementInterface() {
                    @Override
                    public void displayReLoginDialog(int retCode, String message) {
                        prompts.add(retCode + " " + message);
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

    /** The server drops the session; the next time query (SysTimeQueryThread's request) meets it. */
    private void expireSession(ManagerFragment managerFragment) throws InterruptedException {
        server.closeSession(session);
        SysTimeQueryReqVO reqVO = new SysTimeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getTradeHttpCommunicate(),
                managerFragment.getSysTimeQueryThread(), reqVO);
        task.setDialogType(2);
        MemoryData.getInstance().addTask(task);
        for (int i = 0; i < 500 && managerFragment.getSysTimeQueryThread().isAlive(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(managerFragment.getSysTimeQueryThread().isAlive());
        idle();
    }

    /** Lets the screen's own requests come back: no progress dialog showing for a while. */
    private static void settle() throws InterruptedException {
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment enter(E_M6SaleFunctionKey key) {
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

    @Test
    public void eachKeyOpensItsTabSetOnItsDefaultTab() throws Exception {
        Object[][] cases = {
                {E_M6SaleFunctionKey.Trade_Sell, R.id.rdBtn_sell, OrderFragment.class,
                        new int[]{R.id.rdBtn_sell, R.id.rdBtn_withdraw_order, R.id.rdBtn_holding, R.id.rdBtn_query}},
                {E_M6SaleFunctionKey.PickBill_AllCommodity, R.id.rdBtn_all_commodity, SellCommodityFragment.class,
                        new int[]{R.id.rdBtn_all_commodity, R.id.rdBtn_selected_commodity}},
                {E_M6SaleFunctionKey.Business_SpecPlacement, R.id.rdBtn_spec_assign_query, IssueAssignQueryFragment.class,
                        new int[]{R.id.rdBtn_spec_assign_query, R.id.rdBtn_spec_assign_trade_record}},
                {E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply, R.id.rdBtn_delivery_apply, DeliveryApplyFragment.class,
                        new int[]{R.id.rdBtn_delivery_apply, R.id.rdBtn_deliver_record}},
                {E_M6SaleFunctionKey.Business_IssueOrder, R.id.rdBtn_bl_issue_order, SpecialPurchaseFragment.class,
                        new int[]{R.id.rdBtn_bl_issue_order, R.id.rdBtn_bl_issue_history, R.id.rdBtn_bl_issue_success}},
                {E_M6SaleFunctionKey.Bill_Manager, R.id.rdBtn_bill_no_register, BillNoRegisterFragment.class,
                        new int[]{R.id.rdBtn_bill_no_register, R.id.rdBtn_bill_out_applying, R.id.rdBtn_bill_out}},
                {E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply, R.id.rdBtn_pick_up_apply, PickUpApplyFragment.class,
                        new int[]{R.id.rdBtn_pick_up_apply, R.id.rdBtn_pick_up_record, R.id.rdBtn_record_query}},
                {E_M6SaleFunctionKey.ExitSale, R.id.rdBtn_exit_sale_apply, ExitSaleApplyFragment.class,
                        new int[]{R.id.rdBtn_exit_sale_apply, R.id.rdBtn_exit_sale_record}},
                {E_M6SaleFunctionKey.ChannelSale, R.id.rdBtn_channel_sale_bind, ChannelBindFragment.class,
                        new int[]{R.id.rdBtn_channel_sale_bind, R.id.rdBtn_channel_sale_status}},
                {E_M6SaleFunctionKey.SpecialOfferMarket, R.id.rdBtn_special_market, SpecialMarketFragment.class,
                        new int[]{R.id.rdBtn_special_market, R.id.rdBtn_pick_query}},
        };
        for (Object[] c : cases) {
            E_M6SaleFunctionKey key = (E_M6SaleFunctionKey) c[0];
            manager.init(trader(), urls(), null);
            ManagerFragment managerFragment = show(enter(key));

            assertEquals(key.name(), server.str("tradeDay"), MemoryData.getInstance().getCurTradeDay());
            if (key.getKey() < 8 || key.getKey() > 11) {
                assertEquals(key.name(), server.list("commodities").size(), MemoryData.getInstance().getCommodityMap().size());
            }
            assertTrue(key.name(), managerFragment.getSysTimeQueryThread().isAlive());

            RadioGroup nav = (RadioGroup) managerFragment.getView().findViewById(R.id.rg_nav);
            assertEquals(key.name(), (int) (Integer) c[1], nav.getCheckedRadioButtonId());
            List<Integer> visible = new ArrayList<>();
            for (int i = 0; i < nav.getChildCount(); i++) {
                if (nav.getChildAt(i).getVisibility() == View.VISIBLE) {
                    visible.add(nav.getChildAt(i).getId());
                }
            }
            List<Integer> expected = new ArrayList<>();
            for (int id : (int[]) c[3]) {
                expected.add(id);
            }
            assertEquals(key.name(), expected, visible);
            assertEquals(key.name(), c[2], MemoryData.getInstance().getCurFragment().getClass());
            assertTrue(key.name(), MemoryData.getInstance().getCurFragment().isVisible());
        }
    }

    @Test
    public void backLeavesTheModuleAndItsBuffersComeBackOnTheNextEntry() throws Exception {
        ManagerFragment managerFragment = show(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Sell));
        FragmentActivity activity = managerFragment.getActivity();
        Gson gson = new Gson();
        for (int i = 1; i <= 6; i++) {
            MemoryData.getInstance().getOrderInfoList().add(gson.fromJson("{ON:'" + i + "',COI:'100001',BS:'2',OT:'1',STA:'1'}",
                    OrderQueryRepVO.M_OrderInfo.class));
            MemoryData.getInstance().getTradeInfoList().add(gson.fromJson("{TY:'1',TN:'" + i + "'}",
                    TradeQueryRepVO.M_TradeInfo.class));
        }

        managerFragment.getView().findViewById(R.id.imgBtn_back).performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sale"));
        assertFalse(MemoryData.getInstance().initIsFinish());
        assertTrue(MemoryData.getInstance().getOrderInfoList().isEmpty());

        manager.init(trader(), urls(), null);
        show(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Sell));
        assertEquals(6, MemoryData.getInstance().getOrderInfoList().size());
        assertEquals("6", MemoryData.getInstance().getOrderInfoList().get(5).getOrderNO());
        assertEquals(6, MemoryData.getInstance().getTradeInfoList().size());
    }

    @Test
    public void saleStyleIsCachedPerTradeUrlAndRestoredByInit() throws Exception {
        String tradeURL = server.url(Constants.saleFrontendTrade);
        String otherURL = server.url("/other" + Constants.saleFrontendTrade);
        JsonObject style = server.data.getAsJsonObject("saleStyle");
        style.addProperty("IS_SUPPORT_BUY", "0");
        style.addProperty("IS_HAVE_QUOTATION", "0");
        SaleStyleVO saleStyle = manager.getSaleStyle(tradeURL);
        assertTrue(saleStyle.isSupportBuyPendingOrder());
        assertTrue(saleStyle.isSupportStorePickUpGoods());
        assertTrue(saleStyle.isBillManagementWeb());

        style.addProperty("IS_SUPPORT_BUY", "1");
        style.addProperty("IS_HAVE_QUOTATION", "1");
        style.addProperty("IS_NANFANG_MODE", "1");
        style.addProperty("STORE_URL", "");
        style.addProperty("DELIVERY_URL", "");
        saleStyle = manager.getSaleStyle(otherURL);
        assertTrue(saleStyle.isSupportBuyPendingOrder());
        assertFalse(saleStyle.isSupportStorePickUpGoods());
        assertFalse(saleStyle.isBillManagementWeb());

        manager.init(trader(), urls(), null);
        MemoryData data = MemoryData.getInstance();
        assertEquals("false false false true", data.isSupportBuy() + " " + data.isHaveQuotation() + " "
                + data.isNanFangMode() + " " + data.isSupportBatchPicking());
        IssueURLVO other = urls();
        other.setTradeURL(otherURL);
        manager.init(trader(), other, null);
        assertEquals("true true true false", data.isSupportBuy() + " " + data.isHaveQuotation() + " "
                + data.isNanFangMode() + " " + data.isSupportBatchPicking());

        StandInServer gone = new StandInServer(0);
        gone.stop();
        assertNull(manager.getSaleStyle(gone.url(Constants.saleFrontendTrade)));
        assertEquals(2, data.getConfigHasMap().size());
    }

    @Test
    public void anExpiredSessionStopsTheModuleAndAsksTheFrameworkToLogInAgain() throws Exception {
        List<String> prompts = new ArrayList<>();
        manager.init(trader(), urls(), framework(prompts));
        host(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder), true);
        ManagerFragment managerFragment = waitForData();

        expireSession(managerFragment);
        assertEquals(Arrays.asList((int) StandInServer.SESSION_EXPIRED + " 会话已失效，请重新登录"), prompts);

        // no new task: the screen's refresh request is dropped
        int shown = ShadowDialog.getShownDialogs().size();
        manager.tradeDataChange("seller01");
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutTheFrameworkTheModuleShowsItsOwnPrompt() throws Exception {
        ManagerFragment managerFragment = show(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder));
        FragmentActivity activity = managerFragment.getActivity();

        expireSession(managerFragment);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("会话已失效，请重新登录", shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sale"));

        // entering again on that session: the load stops at systime_query with the same prompt
        manager.init(trader(), urls(), null);
        host(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder), false);
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == prompt; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("会话已失效，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(MemoryData.getInstance().initIsFinish());
    }

    @Test
    public void tradeDataChangeRefreshesTheTradersScreenAndDestroyClearsTheModule() throws Exception {
        show(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder));
        int before = ShadowDialog.getShownDialogs().size();

        manager.tradeDataChange("buyer01");
        settle();
        assertEquals(before, ShadowDialog.getShownDialogs().size());

        manager.tradeDataChange("seller01");
        idle();
        // the screen asks the server for its list again
        assertTrue(ShadowDialog.getShownDialogs().size() > before);
        assertTrue(ShadowDialog.getShownDialogs().get(before) instanceof ProgressDialog);
        settle();

        MemoryData data = MemoryData.getInstance();
        manager.destroy();
        assertNotSame(data, MemoryData.getInstance());
        assertNull(MemoryData.getInstance().getUserID());
        assertNull(MemoryData.getInstance().getIssueURLVO());
        assertNull(data.getUserID());
        assertNull(data.getIssueURLVO());
    }
}
