/*
 * Drives the sale module end to end under Robolectric against a StandInServer. Each test calls
 * init with the trader and URLs from SaleTestBase, enters through a goto method and shows the
 * returned fragment. It then checks the shared MemoryData singleton, the tab radio group and the
 * dialogs shown. The tests cover which tab each function key opens, buffers kept across leaving
 * and re-entering, the sale style cached by trade URL, session expiry with and without a
 * framework, and what tradeDataChange and destroy do.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gnnt.MEBS.IPostRepVOToUI.task.Task;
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
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.Widget.ProgressDialog;

import org.junit.Test;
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
public class SaleM6ManagerTest extends SaleTestBase {
    /** The server drops the session; the next time query (SysTimeQueryThread's request) meets it. */
    private void expireSession(ManagerFragment managerFragment) throws InterruptedException {
        // Closing the server session first makes the next request carry a dead session ID. The
        // query below takes the user and session from MemoryData, so it reaches the server just as
        // the module's own query would.
        server.closeSession(session);
        SysTimeQueryReqVO reqVO = new SysTimeQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // Passing the fragment's SysTimeQueryThread ties this request to that thread. The loop
        // below expects the thread to stop once the expired reply has been handled.
        CommunicateTask task = new CommunicateTask(MemoryData.getInstance().getTradeHttpCommunicate(),
                managerFragment.getSysTimeQueryThread(), reqVO);
        // No progress dialog is shown for this request, so it does not hold up settle loops or
        // change later dialog counts.
        task.setDialogType(Task.DIALOG_TYPE_NONE);
        MemoryData.getInstance().addTask(task);
        // Polls up to 500 rounds of 20 ms, about ten seconds, and idles the main looper each round
        // so replies posted to it can run. The thread ending marks the expiry as handled.
        for (int i = 0; i < 500 && managerFragment.getSysTimeQueryThread().isAlive(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(managerFragment.getSysTimeQueryThread().isAlive());
        // One more idle runs anything the thread posted to the main looper just before it ended,
        // such as the prompt.
        idle();
    }

    @Test
    public void eachKeyOpensItsTabSetOnItsDefaultTab() throws Exception {
        // Each row holds a function key, the radio button that should be checked, the class of the
        // fragment that should be current, and the ids of the nav buttons that should be visible,
        // in layout order.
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
            // Re-initialising before each key gives every case a fresh init, as the trade area
            // does on each entry. Each case is shown in a new activity created by host.
            manager.init(trader(), urls(), null);
            ManagerFragment managerFragment = show(enter(key));

            // The trade day and the commodity map are loaded while the module starts up, so these
            // checks show the load ran for this entry.
            assertEquals(key.name(), server.str("tradeDay"), MemoryData.getInstance().getCurTradeDay());
            // Keys 8 through 11 skip the commodity count check. For every other key the map must
            // hold as many commodities as the server lists.
            if (key.getKey() < 8 || key.getKey() > 11) {
                assertEquals(key.name(), server.list("commodities").size(), MemoryData.getInstance().getCommodityMap().size());
            }
            // The time query thread must still be running after the data load, because
            // expireSession and later tests rely on it.
            assertTrue(key.name(), managerFragment.getSysTimeQueryThread().isAlive());

            RadioGroup nav = (RadioGroup) managerFragment.getView().findViewById(R.id.rg_nav);
            // c[1] is stored as an Integer in the Object array. Unboxing it to int picks the
            // assertEquals(String, long, long) overload instead of comparing objects.
            assertEquals(key.name(), (int) (Integer) c[1], nav.getCheckedRadioButtonId());
            // Visible children are collected in child order, so the comparison checks both which
            // tabs show and their order. Hidden buttons that belong to other keys' tab sets are
            // left out.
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
            // getCurFragment is the tab screen inside the ManagerFragment, not the ManagerFragment
            // itself; waitForData walks from one to the other.
            assertEquals(key.name(), c[2], MemoryData.getInstance().getCurFragment().getClass());
            assertTrue(key.name(), MemoryData.getInstance().getCurFragment().isVisible());
        }
    }

    @Test
    public void backLeavesTheModuleAndItsBuffersComeBackOnTheNextEntry() throws Exception {
        // Relies on the init done in setUp.
        ManagerFragment managerFragment = show(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Sell));
        FragmentActivity activity = managerFragment.getActivity();
        Gson gson = new Gson();
        // Adds six orders and six trades, numbered 1 to 6, straight into the buffers after the
        // load, so their contents can be traced after re-entry.
        for (int i = 1; i <= 6; i++) {
            MemoryData.getInstance().getOrderInfoList().add(gson.fromJson("{ON:'" + i + "',COI:'100001',BS:'2',OT:'1',STA:'1'}",
                    OrderQueryRepVO.M_OrderInfo.class));
            MemoryData.getInstance().getTradeInfoList().add(gson.fromJson("{TY:'1',TN:'" + i + "'}",
                    TradeQueryRepVO.M_TradeInfo.class));
        }

        // Back must remove the fragment tagged "sale", clear the init flag and leave the order
        // list empty as seen through MemoryData.
        managerFragment.getView().findViewById(R.id.imgBtn_back).performClick();
        idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sale"));
        assertFalse(MemoryData.getInstance().initIsFinish());
        assertTrue(MemoryData.getInstance().getOrderInfoList().isEmpty());

        // After re-init and re-entry, the orders come back in insertion order. There are six of
        // them, index 5 holds order number "6", and six trades are back too.
        manager.init(trader(), urls(), null);
        show(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Sell));
        assertEquals(6, MemoryData.getInstance().getOrderInfoList().size());
        assertEquals("6", MemoryData.getInstance().getOrderInfoList().get(5).getOrderNO());
        assertEquals(6, MemoryData.getInstance().getTradeInfoList().size());
    }

    @Test
    public void saleStyleIsCachedPerTradeUrlAndRestoredByInit() throws Exception {
        // Two URLs on the same server give two cache keys for the same server data.
        String tradeURL = server.url(Constants.saleFrontendTrade);
        String otherURL = server.url("/other" + Constants.saleFrontendTrade);
        // The server's saleStyle object is edited in place, so each getSaleStyle fetch returns
        // whatever the object holds at that moment.
        JsonObject style = server.data.getAsJsonObject("saleStyle");
        style.addProperty("IS_SUPPORT_BUY", "0");
        style.addProperty("IS_HAVE_QUOTATION", "0");
        SaleStyleVO saleStyle = manager.getSaleStyle(tradeURL);
        assertTrue(saleStyle.isSupportBuyPendingOrder());
        assertTrue(saleStyle.isSupportStorePickUpGoods());
        assertTrue(saleStyle.isBillManagementWeb());

        // The second fetch, for otherURL, sees the changed fields. With STORE_URL and DELIVERY_URL
        // blank, store pick-up and web bill management read false, while buy pending orders stays
        // true.
        style.addProperty("IS_SUPPORT_BUY", "1");
        style.addProperty("IS_HAVE_QUOTATION", "1");
        style.addProperty("IS_NANFANG_MODE", "1");
        style.addProperty("STORE_URL", "");
        style.addProperty("DELIVERY_URL", "");
        saleStyle = manager.getSaleStyle(otherURL);
        assertTrue(saleStyle.isSupportBuyPendingOrder());
        assertFalse(saleStyle.isSupportStorePickUpGoods());
        assertFalse(saleStyle.isBillManagementWeb());

        // The server now answers with "1" flags, yet init with the usual URLs yields false false
        // false true, as the first fetch gave. So init applies the style cached for tradeURL
        // instead of fetching again, and switching to otherURL applies the second cached response.
        manager.init(trader(), urls(), null);
        MemoryData data = MemoryData.getInstance();
        assertEquals("false false false true", data.isSupportBuy() + " " + data.isHaveQuotation() + " "
                + data.isNanFangMode() + " " + data.isSupportBatchPicking());
        IssueURLVO other = urls();
        other.setTradeURL(otherURL);
        manager.init(trader(), other, null);
        assertEquals("true true true false", data.isSupportBuy() + " " + data.isHaveQuotation() + " "
                + data.isNanFangMode() + " " + data.isSupportBatchPicking());

        // A server that is started and then stopped gives an address where the fetch fails.
        // getSaleStyle returns null and the cache still holds two entries, none added for the
        // failed URL.
        StandInServer gone = new StandInServer(0);
        gone.stop();
        assertNull(manager.getSaleStyle(gone.url(Constants.saleFrontendTrade)));
        assertEquals(2, data.getConfigHasMap().size());
    }

    @Test
    public void anExpiredSessionStopsTheModuleAndAsksTheFrameworkToLogInAgain() throws Exception {
        // Each displayReLoginDialog call is recorded here as the return code and message joined by
        // a space.
        List<String> prompts = new ArrayList<>();
        manager.init(trader(), urls(), framework(prompts));
        // Hosted inside a FrameworkFragment so the module is a child of the trade area's fragment.
        // waitForData then finds the ManagerFragment, since show is not used here.
        host(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder), true);
        ManagerFragment managerFragment = waitForData();

        expireSession(managerFragment);
        // Exactly one prompt reaches the framework, and it carries the server's session-expired
        // code.
        assertEquals(Arrays.asList(StandInServer.SESSION_EXPIRED + " 会话已失效，请重新登录"), prompts);

        // no new task: the screen's refresh request is dropped
        int shown = ShadowDialog.getShownDialogs().size();
        // seller01 is the logged-in trader, and in the last test this call starts a refresh with a
        // progress dialog. After expiry the dialog count must stay the same.
        manager.tradeDataChange("seller01");
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutTheFrameworkTheModuleShowsItsOwnPrompt() throws Exception {
        // setUp initialised the module with no framework, so the module has to prompt on its own.
        ManagerFragment managerFragment = show(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder));
        FragmentActivity activity = managerFragment.getActivity();

        expireSession(managerFragment);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("会话已失效，请重新登录", shadowOf(prompt).getMessage());
        // Confirming the prompt removes the module's "sale" fragment from the activity.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("sale"));

        // entering again on that session: the load stops at systime_query with the same prompt
        manager.init(trader(), urls(), null);
        // The session is still closed on the server, so this entry's own load fails. The loop
        // waits until a new alert replaces the earlier one, compared by identity.
        host(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder), false);
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == prompt; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("会话已失效，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The load never finishes, so initIsFinish stays false.
        assertFalse(MemoryData.getInstance().initIsFinish());
    }

    @Test
    public void tradeDataChangeRefreshesTheTradersScreenAndDestroyClearsTheModule() throws Exception {
        show(manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder));
        int before = ShadowDialog.getShownDialogs().size();

        // A change for another trader, buyer01, leaves the screen alone and adds no dialog.
        manager.tradeDataChange("buyer01");
        settle();
        assertEquals(before, ShadowDialog.getShownDialogs().size());

        manager.tradeDataChange("seller01");
        // Idling without settle lets the refresh start. The first dialog shown after the earlier
        // count must be a ProgressDialog.
        idle();
        // the screen asks the server for its list again
        assertTrue(ShadowDialog.getShownDialogs().size() > before);
        assertTrue(ShadowDialog.getShownDialogs().get(before) instanceof ProgressDialog);
        settle();

        MemoryData data = MemoryData.getInstance();
        // destroy replaces MemoryData with a new instance that has no user or URLs. It also clears
        // those fields on the old instance, so code still holding the old reference sees null.
        manager.destroy();
        assertNotSame(data, MemoryData.getInstance());
        assertNull(MemoryData.getInstance().getUserID());
        assertNull(MemoryData.getInstance().getIssueURLVO());
        assertNull(data.getUserID());
        assertNull(data.getIssueURLVO());
    }
}
