/*
 * Drives the sale module's sell, buy, withdraw, stock and query screens under Robolectric,
 * checking each result both on the views and in the server's stored orders, holdings and funds.
 * Before every test, enterWithTheFramework asks for the sale style and then initialises the
 * manager with mFramework. That framework's quotation hook records commodity ids in mQuotes, and
 * its trade keyboard is built on first request. The private helpers act the way a user does: type
 * and key fill fields, and confirmOrder taps through the confirm dialog and waits for the delayed
 * refresh. query, back, filter and pullUp move through the query pages and assert which fragment
 * must be current. open, tap, rows, text, until, settle, place and holding are inherited, not
 * declared here.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.Sale.m6.fragment.CommoditySearchFragment;
import gnnt.MEBS.Sale.m6.fragment.OrderFragment;
import gnnt.MEBS.Sale.m6.fragment.QueryMainFragment;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.Widget.TradeKeyBoard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The trade screens behind menu keys 1-5 (sell, buy, withdraw, stock, query) against the stand-in
 * server's order engine, entered through SaleM6Manager with a framework that lends its trade
 * keyboard and quotation screen.
 */
public class TradeScreensTest extends SaleTestBase {
    /**
     * Created on the first getTradeKeyboard call and then reused, so all screens in one test share
     * one keyboard.
     */
    private TradeKeyBoard mKeyBoard;
    /**
     * Commodity ids passed to gotoCommodityQuote, in call order. Tests compare its toString, so
     * "[100002]" means exactly one quote jump was made.
     */
    private final List<String> mQuotes = new ArrayList<>();

    /**
     * Runs before each test. The call order matches what the module expects: getSaleStyle with the
     * trade URL first, then init with the trader, URLs and mFramework.
     */
    @Before
    public void enterWithTheFramework() {
        // the framework asks the sale style before the trade login, then hands itself to the module
        manager.getSaleStyle(urls().getTradeURL());
        manager.init(trader(), urls(), mFramework);
    }

    /**
     * The framework handed to the module. Only the quotation and keyboard hooks do anything. The
     * trade-management hook and the secret return null, and openWebPage ignores its arguments.
     */
    private final I_FrameworkInterface mFramework = new I_FrameworkInterface() {
            @Override
            public I_TradeManagementInterface getTradeManagementInterfaceDao() {
                return null;
            }

            @Override
            public I_QuotationInterface getQuotationInterfaceDao() {
                // A new quotation object is returned on every call, but all of them append to the
                // same mQuotes list.
                return new I_QuotationInterface() {
                    @Override
                    public void gotoCommodityQuote(Context context, CommodityVO commodity) {
                        mQuotes.add(commodity.getCommodityId());
                    }
                };
            }

            @Override
            public TradeKeyBoard getTradeKeyboard() {
                if (mKeyBoard == null) {
                    // The keyboard is bound to the newest activity in the list. If it is first
                    // requested after another activity has started, it attaches to that newer one.
                    mKeyBoard = new TradeKeyBoard(activities.get(activities.size() - 1).get());
                }
                return mKeyBoard;
            }

            @Override
            public String getSecret() {
                return null;
            }

            @Override
        public void openWebPage(Context context, String title, String url) {
        }
    };

    /**
     * Replaces the field's whole text and then lets queued work run, so watchers and validation on
     * the field react before the next step.
     */
    private static void type(View root, int id, String text) throws InterruptedException {
        ((EditText) root.findViewById(id)).setText(text);
        settle();
    }

    /** A key of the trade keyboard, as the user presses it. */
    private static void key(String label) {
        // Presses a key on the most recently shown popup window. The keyboard popup must therefore
        // be the latest popup, which the tests arrange by focusing edt_sum first.
        press((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), label);
    }

    /**
     * Walks the view tree depth first and clicks the first Button whose text equals the label
     * exactly. It returns performClick's result, or false if no button matches anywhere in the
     * tree.
     */
    private static boolean press(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                return child.performClick();
            }
            // Recursion returns true only when a button inside the subtree was actually clicked,
            // so a miss in one branch continues the search with the next sibling.
            if (child instanceof ViewGroup && press((ViewGroup) child, label)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the order button, confirms the order dialog, and lets the delayed refresh run. */
    private static void confirmOrder(View root, int button) throws InterruptedException {
        // Assumes the tap opens a confirm alert dialog. If no dialog appears, the latest dialog
        // lookup is null or stale and the click below fails.
        tap(root, button);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.btn_confirm).performClick();
        settle();
        // Advancing the main looper one second runs posted work that is delayed rather than
        // queued. Without this, the refreshed lists and quantities would not appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    /** Opens row N of the query list as a page over the tabs. */
    private static View query(int position) throws InterruptedException {
        // Precondition: the current fragment is the visible query list. The row is clicked through
        // the ListView's first child, which the tests treat as the list itself.
        Fragment list = MemoryData.getInstance().getCurFragment();
        assertTrue(list instanceof QueryMainFragment && list.isVisible());
        ((ListView) ((ViewGroup) list.getView()).getChildAt(0)).performItemClick(null, position, position);
        settle();
        Fragment page = MemoryData.getInstance().getCurFragment();
        // Opening a row must hide the tabs container (the list's parent fragment) while the new
        // page shows on top of it.
        assertTrue(page.isVisible() && !list.getParentFragment().isVisible());
        return page.getView();
    }

    /** The page's back button returns to the query list on its tab. */
    private static void back(View page) throws InterruptedException {
        // After going back, the query list and its tabs container must both be visible again.
        tap(page, R.id.imgBtn_back);
        Fragment list = MemoryData.getInstance().getCurFragment();
        assertTrue(list instanceof QueryMainFragment && list.isVisible() && list.getParentFragment().isVisible());
    }

    /** The buy/sell filter: row N of its popup (0 all, 1 buy, 2 sell). */
    private static void filter(View page, int position) throws InterruptedException {
        // Tapping ll_screen shows the filter popup. Rows are then chosen in lv_type of the latest
        // popup: 0 for all, 1 for buy, 2 for sell.
        tap(page, R.id.ll_screen);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) popup.findViewById(R.id.lv_type)).performItemClick(null, position, position);
        settle();
    }

    /** Pulls the list up past its end, as the user does to load more. */
    private static void pullUp(View page, int id) throws Exception {
        // Reads the library's private listener field and calls onPullUpToRefresh directly, the
        // same callback a pull-up gesture reaches. The cast assumes the list registered the
        // two-way listener type.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) page.findViewById(id);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(list)).onPullUpToRefresh(list);
        settle();
    }

    @Test
    public void sellAHeldCommodityAtAPriceAndQuantityFromTheKeyboard() throws Exception {
        // The held-goods hint and the 2 rows checked below are shown before anything has been
        // typed.
        View v = open(E_M6SaleFunctionKey.Trade_Sell);
        tap(v, R.id.ll_commodity);
        assertEquals("我的持仓 2", text(v, R.id.tv_search_hint) + " " + rows(v, R.id.lv_search).size());
        // Typing starts a search. tv_wait becomes GONE when the search has finished, so the test
        // waits for that before counting results.
        type(v, R.id.edt_commodity, "wuchang");
        until(() -> v.findViewById(R.id.tv_wait).getVisibility() == View.GONE);
        List<View> found = rows(v, R.id.lv_search);
        assertEquals(1, found.size());
        found.get(0).performClick();
        settle();
        // Picking the row loads the quote: id, name, limit down to limit up, highest buy price
        // with its quantity, and the sellable quantity of 500.
        until(() -> "100002 五常香米 18.00-22.00 19.80/60 500".equals(text(v, R.id.tv_commodity_id) + " "
                + text(v, R.id.tv_commodity_name) + " " + text(v, R.id.tv_limit_down) + "-" + text(v, R.id.tv_limit_up)
                + " " + text(v, R.id.tv_buy_highest) + "/" + text(v, R.id.tv_buy_highest_qty) + " " + text(v, R.id.tv_able_quantity)));

        type(v, R.id.edt_price, "20.50");
        // Focusing the quantity field shows the trade keyboard popup that key() presses.
        v.findViewById(R.id.edt_sum).requestFocus();
        settle();
        StringBuilder keys = new StringBuilder();
        // Each fraction key sets the quantity from the full sellable 500 and replaces the previous
        // value: 500, then 250, then 166 (500/3 rounded down), then 125.
        for (String label : new String[]{"全部", "1/2", "1/3", "1/4"}) {
            key(label);
            keys.append(text(v, R.id.edt_sum)).append(' ');
        }
        // The plus and minus buttons step by one: 125 + 1 + 1 - 1 = 126.
        tap(v, R.id.btn_add_num);
        tap(v, R.id.btn_add_num);
        tap(v, R.id.btn_subtract_num);
        assertEquals("500 250 166 125 126", keys + text(v, R.id.edt_sum));

        confirmOrder(v, R.id.btn_pending_order);
        assertEquals("委托成功", message());
        JsonObject order = last("orders");
        // The stored order carries the fields the screen sent: trader, commodity, BS 2 and OT 1
        // for this sell-pending order, price 20.50, quantity 126 and status 1.
        assertEquals("seller01 100002 2 1 20.50 126 1", order.get("userId").getAsString() + " " + order.get("COI").getAsString()
                + " " + order.get("BS").getAsString() + " " + order.get("OT").getAsString() + " " + order.get("OP").getAsString()
                + " " + order.get("OQ").getAsString() + " " + order.get("STA").getAsString());
        // The 126 offered is frozen on the holding, so the sellable quantity on screen falls from
        // 500 to 374.
        assertEquals("126", holding("seller01", "100002", "OFQ"));
        until(() -> "374".equals(text(v, R.id.tv_able_quantity)));
        // the quote panel follows the book
        until(() -> "20.50 126".equals(text(v, R.id.tv_sell_lowest) + " " + text(v, R.id.tv_sell_lowest_qty)));
        // Row 1 of the holdings list is this commodity. Its quote link goes through the
        // framework's quotation hook.
        View held = rows(v, R.id.lv_holding).get(1);
        assertEquals("100002 374.000", text(held, R.id.tv_commodity_id) + " " + text(held, R.id.tv_available));
        held.findViewById(R.id.ll_go_quotaion).performClick();
        assertEquals("[100002]", mQuotes.toString());
    }

    @Test
    public void buyPendingAndPickingWithTheSearchHistory() throws Exception {
        View v = open(E_M6SaleFunctionKey.Trade_Buy);
        tap(v, R.id.ll_commodity);
        // Before any search, the buy screen lists two commodities under its select hint.
        until(() -> v.findViewById(R.id.tv_wait).getVisibility() == View.GONE);
        assertEquals("请选择商品 2", text(v, R.id.tv_search_hint) + " " + rows(v, R.id.lv_search).size());
        type(v, R.id.edt_commodity, "dongbei");
        until(() -> v.findViewById(R.id.tv_wait).getVisibility() == View.GONE);
        rows(v, R.id.lv_search).get(0).performClick();
        settle();
        tap(v, R.id.ll_commodity);
        until(() -> v.findViewById(R.id.tv_wait).getVisibility() == View.GONE);
        // After one commodity has been picked, reopening the search shows that single commodity as
        // history, and picking it fills the quote panel.
        assertEquals("搜索历史 1", text(v, R.id.tv_search_hint) + " " + rows(v, R.id.lv_search).size());
        rows(v, R.id.lv_search).get(0).performClick();
        settle();
        assertEquals("100001 10.20/80 9.95", text(v, R.id.tv_commodity_id) + " " + text(v, R.id.tv_sell_lowest) + "/"
                + text(v, R.id.tv_sell_lowest_qty) + " " + text(v, R.id.tv_buy_highest));

        type(v, R.id.edt_price, "10.00");
        v.findViewById(R.id.edt_sum).requestFocus();
        type(v, R.id.edt_sum, "10");
        // tv_able_quantity on the buy screen changes as price and quantity are entered, so the
        // test waits for the value after the quantity of 10.
        until(() -> "9990".equals(text(v, R.id.tv_able_quantity)));
        confirmOrder(v, R.id.btn_pending_order);
        assertEquals("委托成功", message());
        assertEquals("seller01 1 1 10.00 10", last("orders").get("userId").getAsString() + " " + last("orders").get("BS").getAsString()
                + " " + last("orders").get("OT").getAsString() + " " + last("orders").get("OP").getAsString() + " " + last("orders").get("BA").getAsString());
        assertEquals("100.10", server.find("funds", "userId", "seller01").get("FF").getAsString());

        // picking the best sell order of another trader at most at the price
        v.findViewById(R.id.ll_sell_lowest).performClick();
        // Clicking the lowest sell price (on the line above) fills the price from the book. The
        // quantity of 30 is then entered to pick from that order.
        v.findViewById(R.id.edt_sum).requestFocus();
        type(v, R.id.edt_sum, "30");
        until(() -> "9784".equals(text(v, R.id.tv_able_quantity)));
        confirmOrder(v, R.id.btn_picking_order);
        assertEquals("摘单成功", message());
        // Counter order 107 had 80 left, as the quote panel showed (10.20/80). Picking 30 leaves
        // 50, which appears on screen afterwards as 10.20/50.
        JsonObject picked = server.find("orders", "ON", "107");
        assertEquals("50 2", picked.get("BA").getAsString() + " " + picked.get("STA").getAsString());
        // The 30 units move to the seller01 holding, which becomes 1030, and leave buyer01, whose
        // holding falls to 170. Its 50 still on offer stay frozen.
        assertEquals("1030 170 50", holding("seller01", "100001", "HQ") + " " + holding("buyer01", "100001", "HQ")
                + " " + holding("buyer01", "100001", "OFQ"));
        assertEquals("99693.69", server.find("funds", "userId", "seller01").get("BAL").getAsString());
        until(() -> "10.20/50".equals(text(v, R.id.tv_sell_lowest) + "/" + text(v, R.id.tv_sell_lowest_qty)));
    }

    @Test
    public void southernModeOrderCarriesTheChosenCounterOrders() throws Exception {
        // The test changes the sale-style flag and repeats the setup, so the module reads the new
        // style before init.
        server.data.getAsJsonObject("saleStyle").addProperty("IS_NANFANG_MODE", "1");
        manager.getSaleStyle(urls().getTradeURL());
        manager.init(trader(), urls(), mFramework);
        View v = open(E_M6SaleFunctionKey.Trade_Sell);
        tap(v, R.id.ll_commodity);
        until(() -> rows(v, R.id.lv_search).size() == 2);
        rows(v, R.id.lv_search).get(0).performClick();
        settle();
        type(v, R.id.edt_price, "9.90");
        v.findViewById(R.id.edt_sum).requestFocus();
        type(v, R.id.edt_sum, "120");

        // In this style the order button opens a popup listing counter orders to choose from,
        // instead of sending the order at once.
        tap(v, R.id.btn_pending_order);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<View> counter = rows(popup, R.id.lv_order_info);
        assertEquals("106 buyer0100 李四 9.95 50", text(counter.get(0), R.id.tv_order_no) + " " + text(counter.get(0), R.id.tv_customer_id)
                + " " + text(counter.get(0), R.id.tv_customer_name) + " " + text(counter.get(0), R.id.tv_price)
                + " " + text(counter.get(0), R.id.tv_quantity));
        // Order 106, at the better price of 9.95, is listed first and 105 second.
        assertEquals("105", text(counter.get(1), R.id.tv_order_no));
        // checking the second row takes the rows above it too
        counter.get(1).findViewById(R.id.cb_select).performClick();
        // confirmOrder is given the popup's root, because the confirm button belongs to the popup.
        confirmOrder(popup, R.id.btn_confirm);

        assertEquals("委托成功", message());
        // Selling 120 against 105 and 106 fills 105's full 100 and 20 of 106's 50. The new order
        // ends filled with nothing left, and 106 keeps 30.
        assertEquals("105,106 3 0", last("orders").get("PON").getAsString() + " " + last("orders").get("STA").getAsString()
                + " " + last("orders").get("BA").getAsString());
        assertEquals("3 30", server.find("orders", "ON", "105").get("STA").getAsString() + " "
                + server.find("orders", "ON", "106").get("BA").getAsString());
        // seller01 falls from 1000 to 880 and buyer01 rises from 200 to 320. Nothing stays frozen
        // on offer.
        assertEquals("880 0 320", holding("seller01", "100001", "HQ") + " " + holding("seller01", "100001", "OFQ")
                + " " + holding("buyer01", "100001", "HQ"));

        // the app closes with the counter orders open: nothing is left to run on the closed screen
        type(v, R.id.edt_price, "9.90");
        // A second order is started so that the counter-order popup is showing when the activity
        // closes.
        v.findViewById(R.id.edt_sum).requestFocus();
        type(v, R.id.edt_sum, "10");
        tap(v, R.id.btn_pending_order);
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(list.isShowing() && list.getContentView().findViewById(R.id.lv_order_info) != null);
        // Pausing, stopping and destroying the activity while the popup is still open is the case
        // under test. idle must finish without anything failing on the closed screen.
        activities.remove(0).pause().stop().destroy();
        idle();
    }

    @Test
    public void withdrawAPendingOrderAndTheHoldingsFollow() throws Exception {
        // Initialises the HTTP memory data with the application context before orders are placed
        // directly on the server.
        HttpCommunicateMemoryData.getInstance().init(RuntimeEnvironment.getApplication());
        // place returns the new order number, which the pending-orders rows are checked against.
        String first = place("seller01", "100001", 2, 1, "10.50", 100, null);
        String second = place("seller01", "100002", 2, 1, "21.00", 40, null);
        View v = open(E_M6SaleFunctionKey.Trade_WithDrawOrder);
        List<View> pending = rows(v, R.id.lv_commodity);
        assertEquals(2, pending.size());
        assertEquals(first + " 100001 10.50 100/100", text(pending.get(0), R.id.tv_order_no) + " "
                + text(pending.get(0), R.id.tv_commodity_id) + " " + text(pending.get(0), R.id.tv_order_price)
                + " " + text(pending.get(0), R.id.tv_order_quantity_and_balance));

        pending.get(0).findViewById(R.id.tv_order_cancel).performClick();
        // Withdrawal is confirmed with the dialog's positive button, not the btn_confirm view used
        // for orders.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("撤单成功", message());
        // The list refreshes on a delayed post, so the looper is advanced one second before rows
        // are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        pending = rows(v, R.id.lv_commodity);
        assertEquals(1, pending.size());
        // The withdrawn order's status becomes 4 and its 100 frozen units are released, so frozen
        // quantity is 0.
        assertEquals("4 0", server.find("orders", "ON", first).get("STA").getAsString() + " " + holding("seller01", "100001", "OFQ"));

        // another trader picks the rest of the second order before it is withdrawn
        place("buyer01", "100002", 1, 2, "21.00", 40, second);
        // pending still holds the rows read after the first withdrawal, so row 0 is the second
        // order, already filled by buyer01 on the line above.
        pending.get(0).findViewById(R.id.tv_order_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("委托已全部成交，不能撤单", message());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // Even though the server refused the withdrawal, the refresh drops the filled order from
        // the pending list.
        assertEquals(0, rows(v, R.id.lv_commodity).size());

        tap(MemoryData.getInstance().getCurFragment().getParentFragment().getView(), R.id.rdBtn_holding);
        View holdings = MemoryData.getInstance().getCurFragment().getView();
        List<View> held = rows(holdings, R.id.lv_commodity);
        // Nothing is frozen any more. 100001 is back to its full 1000, and 100002 shows 460 after
        // 40 of its 500 were sold.
        assertEquals("100001 0 1000.000 100002 0 460.000", text(held.get(0), R.id.tv_commodity_id) + " "
                + text(held.get(0), R.id.tv_order_frozen_qty) + " " + text(held.get(0), R.id.tv_available_qty) + " "
                + text(held.get(1), R.id.tv_commodity_id) + " " + text(held.get(1), R.id.tv_order_frozen_qty) + " "
                + text(held.get(1), R.id.tv_available_qty));

        // the server refusing a cancel or the holdings outright: its message shows, the holdings stay
        place("seller01", "100001", 2, 1, "10.60", 10, null);
        // Marking trade data as changed makes the tabs reload, so the new 10.60 order appears on
        // the withdraw tab.
        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
        // From here on the server rejects every withdraw request with code -9 and a busy message,
        // which the screen must show as it is.
        server.on("order_wd", req -> {
            throw new StandInServer.Refuse(-9, "系统繁忙");
        });
        View orders = tab(R.id.rdBtn_withdraw_order);
        rows(orders, R.id.lv_commodity).get(0).findViewById(R.id.tv_order_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("系统繁忙", message());
        tab(R.id.rdBtn_holding);
        // A rejected holdings query, triggered by pause and resume, shows the server's message and
        // keeps the 2 rows already listed.
        server.on("hold_query", req -> {
            throw new StandInServer.Refuse(-9, "系统忙");
        });
        activities.get(0).pause().resume();
        settle();
        assertEquals("系统忙 2", message() + " " + rows(holdings, R.id.lv_commodity).size());
    }

    @Test
    public void stockShowsProfitAndLossAndLeadsToSellAndQuote() throws Exception {
        View v = open(E_M6SaleFunctionKey.Trade_Inventory);
        // Totals are the sum of the rows: profit 100.00 on market value 20,100.00. The ratio 0.50%
        // is 100 / 20,000 of cost.
        assertEquals("100.00 20,100.00 0.50%", text(v, R.id.tv_total_pl) + " " + text(v, R.id.tv_total_mv) + " "
                + text(v, R.id.tv_total_pl_ratio));
        List<View> held = rows(v, R.id.lv_commodity);
        // 1000 units bought at 10.00 are now worth 10100.00, which means a latest price of 10.10.
        // That gives a profit of 100.00 and a price change of 1.00%.
        assertEquals("东北大米 1000 10.00 10100.00 100.00 1.00%", text(held.get(0), R.id.tv_commodity_name) + " "
                + text(held.get(0), R.id.tv_holding_qty) + " " + text(held.get(0), R.id.tv_holding_average_price) + " "
                + text(held.get(0), R.id.tv_mv) + " " + text(held.get(0), R.id.tv_holding_pl) + " "
                + text(held.get(0), R.id.tv_new_price_ratio));

        held.get(1).findViewById(R.id.tv_quotation).performClick();
        assertEquals("[100002]", mQuotes.toString());
        // The row's order link opens the sell screen with that commodity already chosen and the
        // quantity filled with everything sellable.
        held.get(0).findViewById(R.id.tv_order).performClick();
        settle();
        OrderFragment sell = (OrderFragment) MemoryData.getInstance().getCurFragment();
        assertEquals(OrderFragment.TAG_SELL, sell.getTag());
        until(() -> "1000".equals(text(sell.getView(), R.id.edt_sum)));
        assertEquals("100001 1000", text(sell.getView(), R.id.tv_commodity_id) + " " + text(sell.getView(), R.id.tv_able_quantity));
    }

    @Test
    public void orderAndTradeQueriesOpenOverTheTabsAndBackReturns() throws Exception {
        // One sell order of 100 at 10.50 is placed. Then 25 single-unit picks are made from
        // counter order 107, and buyer01 picks 30 of the first order.
        String pending = place("seller01", "100001", 2, 1, "10.50", 100, null);
        for (int i = 0; i < 25; i++) {
            place("seller01", "100001", 1, 2, "10.20", 1, "107");
        }
        place("buyer01", "100001", 1, 2, "10.50", 30, pending);
        open(E_M6SaleFunctionKey.Trade_Query);

        View page = query(0);
        List<View> orders = rows(page, R.id.lv_commodity);
        // 30 of the 100 are filled, so the quantity reads 100/70 with the partly-filled status.
        assertEquals(pending + " 100/70 部分成交", text(orders.get(0), R.id.tv_no) + " "
                + text(orders.get(0), R.id.tv_quantity) + " " + text(orders.get(0), R.id.tv_status));
        filter(page, 1);
        // The buy filter leaves the list empty, and ll_empty becomes visible in its place.
        assertEquals("0 " + View.VISIBLE, rows(page, R.id.lv_commodity).size() + " " + page.findViewById(R.id.ll_empty).getVisibility());
        filter(page, 2);
        assertEquals(1, rows(page, R.id.lv_commodity).size());
        back(page);
        // query(1) lists the 25 pick orders.
        assertEquals(25, rows(query(1), R.id.lv_commodity).size());
        back(MemoryData.getInstance().getCurFragment().getView());

        // the newest 20 trades come first, the older ones when the list is pulled up
        page = query(2);
        List<View> trades = rows(page, R.id.lv_commodity);
        assertEquals("1 10.50 30 buyer01", trades.size() + " " + text(trades.get(0), R.id.tv_trade_price) + " "
                + text(trades.get(0), R.id.tv_trade_qty) + " " + text(trades.get(0), R.id.tv_trader_code));
        back(page);
        page = query(3);
        // This page first shows 19 rows. Pulling up loads the rest, for 25 in all, and the last
        // row shows counter order 107.
        assertEquals(19, rows(page, R.id.lv_commodity).size());
        pullUp(page, R.id.lv_commodity);
        trades = rows(page, R.id.lv_commodity);
        assertEquals("25 107", trades.size() + " " + text(trades.get(24), R.id.tv_order_no));
        back(page);

        // 26 rows: the 25 picks plus the trade on the pending order.
        assertEquals(26, rows(page = query(4), R.id.lv_commodity).size());
        back(page);
        View sum = rows(page = query(5), R.id.lv_commodity).get(0);
        // Per commodity: 25 bought at an average of 10.20 and 30 sold at 10.50, each side with its
        // own fee.
        assertEquals("100001 25 10.20 0.25 30 10.50 0.32", text(sum, R.id.tv_commodity_id) + " " + text(sum, R.id.tv_buy_qty)
                + " " + text(sum, R.id.tv_buy_average) + " " + text(sum, R.id.tv_buy_fee) + " " + text(sum, R.id.tv_sell_qty)
                + " " + text(sum, R.id.tv_sell_average) + " " + text(sum, R.id.tv_sell_fee));
        back(page);
    }

    @Test
    public void holdingDetailFiltersByACommodityAndOpensItsQuote() throws Exception {
        // One pick of 10 from order 107 adds a held lot of 10 at 10.20, shown first among the 3
        // lots.
        place("seller01", "100001", 1, 2, "10.20", 10, "107");
        open(E_M6SaleFunctionKey.Trade_Query);
        View page = query(6);
        List<View> lots = rows(page, R.id.lv_commodity);
        assertEquals(3, lots.size());
        View bought = lots.get(0);
        assertEquals("100001 10 10.20 零售仓单 普通交收", text(bought, R.id.tv_commodity_id) + " " + text(bought, R.id.tv_holding_qty)
                + " " + text(bought, R.id.tv_price) + " " + text(bought, R.id.tv_hold_type) + " " + text(bought, R.id.tv_delivery_type));

        tap(page, R.id.btn_search);
        // The search fragment is looked up by its tag in the manager of the current fragment,
        // because it is not the current fragment itself.
        Fragment search = MemoryData.getInstance().getCurFragment().getFragmentManager().findFragmentByTag(CommoditySearchFragment.TAG);
        type(search.getView(), R.id.edt_search, "wuchang");
        rows(search.getView(), R.id.lv_commodity).get(0).performClick();
        settle();
        lots = rows(page, R.id.lv_commodity);
        // Choosing the commodity leaves only its lot: 100002 with 500.
        assertEquals("1 100002 500", lots.size() + " " + text(lots.get(0), R.id.tv_commodity_id) + " " + text(lots.get(0), R.id.tv_holding_qty));
        lots.get(0).findViewById(R.id.tv_quotation).performClick();
        assertEquals("[100002]", mQuotes.toString());
        back(page);
    }

    @Test
    public void historyTradeDetailByDateRangeAndPagesFromTheReportFront() throws Exception {
        for (int i = 0; i < 25; i++) {
            place("seller01", "100001", 1, 2, "10.20", 1, "107");
        }
        open(E_M6SaleFunctionKey.Trade_Query);
        View page = query(7);
        // 25 trades: 20 on the first page and the other 5 after one pull-up. A second pull-up
        // finds nothing more, and the count stays 25.
        assertEquals(20, rows(page, R.id.lv_data).size());
        pullUp(page, R.id.lv_data);
        assertEquals(25, rows(page, R.id.lv_data).size());
        pullUp(page, R.id.lv_data);
        assertEquals(25, rows(page, R.id.lv_data).size());

        // a start date in the past: the end follows to 30 days after it
        tap(page, R.id.tv_start_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument of updateDate is zero-based. Picking a start date in the past moves
        // the end date to 30 days after the start.
        picker.updateDate(2024, 2, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the date dialog's callback, which updates both date fields before they are read.
        idle();
        assertEquals("2024-03-01 2024-03-31", text(page, R.id.tv_start_date) + " " + text(page, R.id.tv_end_date));
        tap(page, R.id.iv_query);
        List<View> trades = rows(page, R.id.lv_data);
        // The query for the chosen range returns the 2 trades stored for it. The first row shows
        // its number, day, side, profit and owner.
        assertEquals("2 2 20240305 卖 5.00 张三", trades.size() + " " + text(trades.get(0), R.id.tv_trade_no) + " "
                + text(trades.get(0), R.id.tv_trade_day) + " " + text(trades.get(0), R.id.tv_buy_sell) + " "
                + text(trades.get(0), R.id.tv_change_pl) + " " + text(trades.get(0), R.id.tv_belong_name));
        back(page);
    }

    @Test
    public void ordersTheScreenOrTheServerRefuse() throws Exception {
        View v = open(E_M6SaleFunctionKey.Trade_Sell);
        tap(v, R.id.ll_commodity);
        until(() -> rows(v, R.id.lv_search).size() == 2);
        rows(v, R.id.lv_search).get(1).performClick();
        settle();
        // The order count is taken before any attempt, so the end of the test can prove that
        // nothing reached the server.
        int orders = server.list("orders").size();
        type(v, R.id.edt_price, "20.52");
        type(v, R.id.edt_sum, "10");
        tap(v, R.id.btn_pending_order);
        // 20.52 is rejected for the price step, and 22.50 for being above the 22.00 limit up. Each
        // message is set as the field's error.
        assertEquals("价格须为最小变动价位的整数倍", error(v, R.id.edt_price));
        type(v, R.id.edt_price, "22.50");
        tap(v, R.id.btn_pending_order);
        assertEquals("价格须在跌停价与涨停价之间", error(v, R.id.edt_price));
        type(v, R.id.edt_price, "20.50");
        v.findViewById(R.id.edt_sum).requestFocus();
        // 600 is more than the 500 sellable, so the error is shown on the quantity field and no
        // confirm dialog ever opens.
        until(() -> "500".equals(text(v, R.id.tv_able_quantity)));
        type(v, R.id.edt_sum, "600");
        tap(v, R.id.btn_pending_order);
        assertEquals("超出可卖数量", error(v, R.id.edt_sum));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // the system status is asked first: out of trading time no order is sent
        type(v, R.id.edt_sum, "100");
        // With system status 3 the screen asks for the status first and does not send the order.
        // Status 5 lets the order go through to the server's own check.
        server.data.addProperty("sysStatus", "3");
        confirmOrder(v, R.id.btn_pending_order);
        assertEquals("当前不是交易时间", message());
        // goods frozen for a delivery meanwhile: the server refuses what the screen allowed
        server.data.addProperty("sysStatus", "5");
        // Freezing 450 of the 500 for delivery leaves only 50. The server rejects 100 even though
        // the screen still allowed it.
        server.find("holdings", "COI", "100002").addProperty("LFQ", "450");
        confirmOrder(v, R.id.btn_pending_order);
        assertEquals("可卖数量不足", message());
        // Neither rejected attempt added an order or froze any goods.
        assertEquals(orders, server.list("orders").size());
        assertEquals("0", holding("seller01", "100002", "OFQ"));

        // a refused holdings query keeps the holdings shown
        server.on("hold_query", req -> {
            throw new StandInServer.Refuse(-9, "系统繁忙");
        });
        activities.get(0).pause().resume();
        settle();
        // A rejected holdings query after pause and resume shows its message and keeps both listed
        // rows.
        assertEquals("系统繁忙 2", message() + " " + rows(v, R.id.lv_holding).size());
        // a pasted price with more decimals than the field keeps: the next key is dropped
        type(v, R.id.edt_price, "20.1234567");
        ((EditText) v.findViewById(R.id.edt_price)).append("8");
        // Appending to a price that already has more decimals than the field allows is dropped, so
        // the text stays as it was pasted.
        assertEquals("20.1234567", text(v, R.id.edt_price));
    }
}
