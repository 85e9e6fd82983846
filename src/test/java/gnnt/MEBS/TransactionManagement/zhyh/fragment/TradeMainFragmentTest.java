/*
 * Starts MainActivity through AppTestBase against its StandInServer and drives the trade area:
 * trade login, the sale menu, the screens each menu entry opens, and the way back to the login
 * form. Some tests edit server.data in place and then start the app again, so the changed market
 * data is what the next login sees. Waiting uses waitFor on a condition, because requests answer
 * on other threads. settle lets the sale module's queued work finish before the next step.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import static gnnt.MEBS.Sale.m6.SaleTestBase.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.zhyh.activity.AppTestBase;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.fragment.DeliveryWebFragment;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.fragment.StorePickUpGoodsWebFragment;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewTraderLoginChangePwdActivity;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The trade area of the main screen, the app started from its launcher against the stand-in server:
 * the trade login, the sale menu and the screens it opens, and the way back to the login form.
 */
public class TradeMainFragmentTest extends AppTestBase {
    /** Waits for the message in a dialog and returns that dialog. */
    private static AlertDialog dialog(final String message) throws InterruptedException {
        // The message must match exactly and the dialog must still be showing. String.valueOf
        // turns a null message into "null", so a dialog without a message never matches.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aSeedTraderLogsInToTheSaleMenuShapedByTheSaleStyle() throws Exception {
        MainActivity main = start();
        login(main, "seller01", "111111");
        waitFor(() -> shown(main, R.id.tm6_tv_sale_sale));
        assertFalse(shown(main, R.id.tm_ll_login));
        // With the seeded sale style, the shop and delivery entries show and the two settlement
        // entries stay hidden.
        assertTrue(shown(main, R.id.tm6_tv_sale_business_shop) && shown(main, R.id.tm6_tv_sale_delivery));
        assertFalse(shown(main, R.id.tm6_tv_sale_settlement_apply) || shown(main, R.id.tm6_tv_sale_settlement_record));

        // Blanking both URLs flips this: shop and delivery hide, settlement apply and record show.
        // A new start and login are needed to see it.
        server.data.getAsJsonObject("saleStyle").addProperty("STORE_URL", "");
        server.data.getAsJsonObject("saleStyle").addProperty("DELIVERY_URL", "");
        MainActivity again = start();
        login(again, "seller01", "111111");
        waitFor(() -> shown(again, R.id.tm6_tv_sale_sale));
        assertFalse(shown(again, R.id.tm6_tv_sale_business_shop) || shown(again, R.id.tm6_tv_sale_delivery));
        assertTrue(shown(again, R.id.tm6_tv_sale_settlement_apply) && shown(again, R.id.tm6_tv_sale_settlement_record));
    }

    @Test
    public void aWrongPasswordOrAMarketWithoutModesOrServersKeepsTheLoginForm() throws Exception {
        MainActivity main = start();
        login(main, "seller01", "999999");
        dialog("交易账号或密码错误").dismiss();
        assertTrue(shown(main, R.id.tm_ll_login));
        assertFalse(shown(main, R.id.tm6_tv_sale_sale));

        server.data.remove("tradeServers");
        // Clears the server list kept in the framework's memory, so the next login asks the server
        // again and meets the removed tradeServers.
        gnnt.MEBS.FrameWork.zhyh.MemoryData.getInstance().setSResultInfos(null);
        login(start(), "seller01", "111111");
        dialog("市场没有交易模式服务器地址").dismiss();

        server.data.remove("tradeModes");
        // The same for the trade modes, so the next login sees none.
        gnnt.MEBS.FrameWork.zhyh.MemoryData.getInstance().setMResultInfos(null);
        login(start(), "seller01", "111111");
        dialog("市场没有交易模式").dismiss();

        // the only mode's server takes no M6 login: it is marked inactive and none is left
        server.data.add("tradeModes", JsonParser.parseString("[{\"TRADEMODELID\": \"3\", \"NAME\": \"银行\", \"MODULEID\": \"3\"}]"));
        server.data.add("tradeServers", JsonParser.parseString(
                "[{\"TRADEMODELID\": \"3\", \"TRADENAME\": \"银行\", \"TRADETYPE\": \"2\", \"path\": \"/bank/mobileHttpServlet\"}]"));
        // Every M6 login to that bank path is refused with this code and message.
        server.on("bank:user_login", req -> {
            throw new StandInServer.Refuse(-301300004000L, "不支持M6");
        });
        gnnt.MEBS.FrameWork.zhyh.MemoryData.getInstance().setMResultInfos(null);
        login(start(), "seller01", "111111");
        dialog("没有能够登录的系统").dismiss();
    }

    /**
     * The new password and its confirmation are always 444444, so a successful change leaves that
     * password on the server.
     */
    private static void changePassword(NewTraderLoginChangePwdActivity activity, String old) {
        ((EditText) activity.findViewById(R.id.tm_et_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.tm_et_new_pwd)).setText("444444");
        ((EditText) activity.findViewById(R.id.tm_et_confirm_pwd)).setText("444444");
        activity.findViewById(R.id.tm_btn_change_pwd).performClick();
    }

    @Test
    public void aNewTraderChangesThePasswordThenSeesTheMenu() throws Exception {
        MainActivity main = start();
        login(main, "newbie01", "333333");
        // A new trader's login starts the change-password activity instead of showing the menu.
        // Robolectric only records the intent, so the test builds that activity from it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<NewTraderLoginChangePwdActivity> change = Robolectric.buildActivity(NewTraderLoginChangePwdActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        activities.add(change);
        NewTraderLoginChangePwdActivity activity = change.get();
        changePassword(activity, "000000");
        // A wrong old password leaves the activity open with this message.
        dialog("原密码错误").dismiss();
        changePassword(activity, "333333");

        waitFor(() -> shown(main, R.id.tm6_tv_sale_sale));
        // A correct change finishes the activity, shows the sale menu and stores 444444 for
        // newbie01.
        assertTrue(activity.isFinishing());
        assertEquals("444444", server.find("traders", "userId", "newbie01").get("password").getAsString());
    }

    @Test
    public void everyMenuButtonOpensItsScreenInTheTradeAreaAndBackReturnsToTheMenu() throws Exception {
        MainActivity main = start();
        login(main, "seller01", "111111");
        waitFor(() -> shown(main, R.id.tm6_tv_sale_sale));
        // Each row holds the menu view id, then the function key the ManagerFragment must receive,
        // then the URL suffix its communicateURL is built from. A null suffix marks a web screen,
        // where only the fragment class is checked.
        Object[][] cases = {
                {R.id.tm6_tv_sale_sale, E_M6SaleFunctionKey.Trade_Sell, Constants.saleFrontendTrade},
                {R.id.tm6_tv_sale_withdrawal, E_M6SaleFunctionKey.Trade_WithDrawOrder, Constants.saleFrontendTrade},
                {R.id.tm6_tv_sale_stock, E_M6SaleFunctionKey.Trade_Inventory, Constants.saleFrontendTrade},
                {R.id.tm6_tv_sale_query, E_M6SaleFunctionKey.Trade_Query, Constants.saleFrontendTrade},
                {R.id.tm6_tv_sale_digest_trustee, E_M6SaleFunctionKey.PickBill_AllCommodity, Constants.saleFrontendTrade},
                {R.id.tm6_tv_sale_digest_direct_sell, E_M6SaleFunctionKey.PickBill_SelectedCommodity, Constants.saleFrontendTrade},
                {R.id.tm6_tv_sale_business_direction_placement, E_M6SaleFunctionKey.Business_SpecPlacement, Constants.saleFrontendSubscribe},
                {R.id.tm6_tv_sale_settlement_apply, E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply, Constants.saleFrontendDelivery},
                {R.id.tm6_tv_sale_settlement_record, E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord, Constants.saleFrontendDelivery},
                {R.id.tm6_tv_sale_issue_order, E_M6SaleFunctionKey.Business_IssueOrder, Constants.saleFrontendTradeOne},
                {R.id.tm_tv_issue_cangdgl, E_M6SaleFunctionKey.Bill_Manager, Constants.billUrlSuffix},
                {R.id.tm6_tv_sale_transfer_apply, E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply, Constants.saleFrontendDelivery},
                {R.id.tm3_tv_sale_exit_sale, E_M6SaleFunctionKey.ExitSale, Constants.saleFrontendDelivery},
                {R.id.tm3_tv_channel_sale, E_M6SaleFunctionKey.ChannelSale, Constants.saleFrontendDelivery},
                {R.id.tm6_tv_special_market, E_M6SaleFunctionKey.SpecialOfferMarket, Constants.saleFrontendTradeOne},
                {R.id.tm3_tv_sale_my_Zcode, E_M6SaleFunctionKey.Generalize_MyQRCode, Constants.saleFrontendTrade},
                {R.id.tm3_tv_sale_my_tuiguang, E_M6SaleFunctionKey.Generalize_MyGeneralize, Constants.saleFrontendTrade},
                {R.id.tm6_tv_sale_business_shop, StorePickUpGoodsWebFragment.class, null},
                {R.id.tm6_tv_sale_delivery, DeliveryWebFragment.class, null},
        };
        for (Object[] c : cases) {
            // The menu fragment is kept so the wait below can tell when a different, visible
            // fragment has taken the top.
            final Fragment menu = top(main);
            main.findViewById((Integer) c[0]).performClick();
            waitFor(() -> top(main) != menu && top(main).isVisible());
            Fragment screen = top(main);
            if (c[2] == null) {
                assertEquals(c[1], screen.getClass());
            } else {
                assertTrue(screen instanceof ManagerFragment);
                assertEquals(c[1], screen.getArguments().getSerializable("functionKey"));
                // The function key is the failure message, so a failing row names its menu entry.
                assertEquals(c[1].toString(), server.url((String) c[2]), screen.getArguments().getString("communicateURL"));
                assertEquals(server.url(Constants.assetUrlSuffix), screen.getArguments().getString("reportCommunicateURL"));
                // The back press and the next row wait until the sale module has finished its
                // start-up and its queued work has settled.
                waitFor(() -> gnnt.MEBS.Sale.m6.MemoryData.getInstance().initIsFinish());
                settle();
            }
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // Back must return to the same menu fragment, not a new one, with the sale entry
            // shown.
            assertTrue(c[1].toString(), menu.isVisible() && shown(main, R.id.tm6_tv_sale_sale));
        }
    }

    /** The app started, the seller logged in and the sale module's sell screen open. */
    private MainActivity openSell() throws Exception {
        MainActivity main = start();
        login(main, "seller01", "111111");
        waitFor(() -> shown(main, R.id.tm6_tv_sale_sale));
        main.findViewById(R.id.tm6_tv_sale_sale).performClick();
        waitFor(() -> gnnt.MEBS.Sale.m6.MemoryData.getInstance().initIsFinish());
        settle();
        return main;
    }

    @Test
    public void theSaleModulesSessionExpiryBringsBackTheLoginForm() throws Exception {
        MainActivity main = openSell();

        // the server drops the session; the screen's next time query (SysTimeQueryThread's request) meets it
        gnnt.MEBS.Sale.m6.MemoryData data = gnnt.MEBS.Sale.m6.MemoryData.getInstance();
        // The server ends the session while the screen still holds its id.
        server.closeSession(data.getSessionID());
        SysTimeQueryReqVO time = new SysTimeQueryReqVO();
        time.setUserID(data.getUserID());
        time.setSessionID(data.getSessionID());
        // The reply goes to the fragment's own SysTimeQueryThread, so the screen's expiry handling
        // is what reacts. No progress dialog is used, so the only dialog is the session message.
        CommunicateTask task = new CommunicateTask(data.getTradeHttpCommunicate(), ((ManagerFragment) top(main)).getSysTimeQueryThread(), time);
        task.setDialogType(Task.DIALOG_TYPE_NONE);
        data.addTask(task);
        dialog("会话已失效，请重新登录").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main, R.id.tm_ll_login));
        // Confirming returns to the login form with no fragment left in the trade area.
        assertEquals(null, top(main));
    }

    @Test
    public void backFromAQueryPageReturnsToTheQueryListThenToTheMenu() throws Exception {
        MainActivity main = openSell();
        main.findViewById(gnnt.MEBS.Sale.m6.R.id.rdBtn_query).performClick();
        settle();
        Fragment list = gnnt.MEBS.Sale.m6.MemoryData.getInstance().getCurFragment();
        ((ListView) ((ViewGroup) list.getView()).getChildAt(0)).performItemClick(null, 6, 6);
        settle();
        assertFalse(list.getView().isShown());

        // the back key reaches the activity, as on a phone once a typed field and not the module's view has focus
        main.onBackPressed();
        settle();
        // The first back returns to the query list inside the sale module. The second leaves the
        // module for the menu.
        assertTrue(list.getView().isShown() && top(main) instanceof ManagerFragment);
        main.onBackPressed();
        settle();
        assertTrue(shown(main, R.id.tm6_tv_sale_sale) && !(top(main) instanceof ManagerFragment));
    }
}
