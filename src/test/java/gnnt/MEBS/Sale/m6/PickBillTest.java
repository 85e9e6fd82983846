/*
 * Drives the pick-bill screens and the special market, asserting row texts against the server's
 * orders, holdings and price history. pending() flattens pending-order rows into one string, and
 * pick() runs the pick popup through to its confirmation. chart() and cache() read the
 * price-history chart's list by reflection and the serialized quote buffer. Tests change server
 * data midway (placing orders, editing BA, LFQ or sysStatus, removing priceHistory) to reach both
 * the screen's own refusals and the server's. State carries between screens through the MemoryData
 * singleton, the shared preferences and the quote buffer.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Sale.m6.fragment.CommoditySearchFragment;
import gnnt.MEBS.Sale.m6.fragment.PendingOrderFragment;
import gnnt.MEBS.Sale.m6.fragment.SpecialPendingOrderFragment;
import gnnt.MEBS.Sale.m6.util.QuotationSerialization;
import gnnt.MEBS.Sale.m6.util.SharedPreferenceUtils;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.Widget.QuotationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The pick-bill screens (menu keys 6 and 7) and the special market (key 23) against the stand-in
 * server: the commodity lists with their quotes and self-selection, other traders' pending orders
 * picked through the order engine, the price-history chart, and my picking orders.
 */
public class PickBillTest extends SaleTestBase {

    /** The pending-order rows: number, trader, price, remaining quantity. */
    private static String pending(View root) {
        // Rows are joined with ", " and no leading separator, for example "106 buyer01 9.95 50,
        // 105 buyer01 9.90 100".
        StringBuilder sb = new StringBuilder();
        for (View row : rows(root, R.id.lv_pending_info)) {
            sb.append(sb.length() == 0 ? "" : ", ").append(text(row, R.id.tv_pending_no)).append(' ')
                    .append(text(row, R.id.tv_seller_code)).append(' ').append(text(row, R.id.tv_pending_price))
                    .append(' ').append(text(row, R.id.tv_surplus_pending_qty));
        }
        return sb.toString();
    }

    /** Opens the pick popup of row N, types the quantity and submits; confirms when the screen asks. */
    private static View pick(View list, int row, String quantity) throws InterruptedException {
        rows(list, R.id.lv_pending_info).get(row).findViewById(R.id.btn_pick).performClick();
        settle();
        // The popup is read as the application's latest popup window, which the pick button has
        // just shown.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edt_sum)).setText(quantity);
        // Clearing the dialog record makes getLatestAlertDialog return only what this submit
        // opens, not an earlier success dialog.
        ShadowAlertDialog.reset();
        tap(popup, R.id.btn_submit);
        View confirm = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm);
        // When the screen refuses the input, its dialog has no btn_confirm. The pick ends there,
        // and the caller reads the refusal through message().
        if (confirm != null) {
            confirm.performClick();
            settle();
        }
        // The popup is returned so a caller can press pick-all and submit again.
        return popup;
    }

    @Test
    public void commodityListsWithQuotesSelfSelectionAndSearch() throws Exception {
        View all = open(E_M6SaleFunctionKey.PickBill_AllCommodity);
        List<View> rows = rows(all, R.id.lv_commodity);
        assertEquals(2, rows.size());
        // Each row reads name, id, best buy price/quantity, lowest sell price/quantity, and buy
        // pending quantity.
        assertEquals("东北大米 100001 9.95/50 10.20/80 150", text(rows.get(0), R.id.tv_commodity_name) + " "
                + text(rows.get(0), R.id.tv_commodity_id) + " " + text(rows.get(0), R.id.tv_buy_highest) + "/"
                + text(rows.get(0), R.id.tv_buy_highest_qty) + " " + text(rows.get(0), R.id.tv_sell_lowest) + "/"
                + text(rows.get(0), R.id.tv_sell_lowest_qty) + " " + text(rows.get(0), R.id.tv_buy_pending_qty));
        // another trader's new sell order reaches the list through the polling thread
        place("buyer01", "100001", 2, 1, "10.10", 20, null);
        // Nothing is clicked here, so the list changes only when the new order arrives through
        // polling. until waits for it.
        until(() -> "10.10/20".equals(text(rows(all, R.id.lv_commodity).get(0), R.id.tv_sell_lowest) + "/"
                + text(rows(all, R.id.lv_commodity).get(0), R.id.tv_sell_lowest_qty)));

        // Row 1 is 100002. Adding it and then removing it on the selected tab leaves that list
        // empty.
        rows(all, R.id.lv_commodity).get(1).findViewById(R.id.imgBtn_add_or_remove).performClick();
        View main = cur().getParentFragment().getView();
        tap(main, R.id.rdBtn_selected_commodity);
        View selected = cur().getView();
        assertEquals("100002", text(rows(selected, R.id.lv_commodity).get(0), R.id.tv_commodity_id));
        rows(selected, R.id.lv_commodity).get(0).findViewById(R.id.imgBtn_add_or_remove).performClick();
        assertEquals(View.VISIBLE, selected.findViewById(R.id.ll_empty).getVisibility());

        // selected again from the search, which hands the change back to the list on leaving
        tap(main, R.id.btn_search);
        // The search fragment is found by tag in the parent fragment's manager, not as the current
        // fragment.
        View search = cur().getParentFragment().getFragmentManager().findFragmentByTag(CommoditySearchFragment.TAG).getView();
        ((EditText) search.findViewById(R.id.edt_search)).setText("dongbei");
        List<View> found = rows(search, R.id.lv_commodity);
        assertEquals(1, found.size());
        found.get(0).findViewById(R.id.imgBtn_add_or_remove).performClick();
        tap(search, R.id.imgBtn_back);
        // The selected tab's view is the same object as before, so its list shows the choice made
        // in the search once the search is closed.
        assertEquals("100001", text(rows(selected, R.id.lv_commodity).get(0), R.id.tv_commodity_id));

        // kept across a restart of the module
        activities.remove(0).pause().stop().destroy();
        manager.destroy();
        manager.init(trader(), urls(), null);
        selected = open(E_M6SaleFunctionKey.PickBill_SelectedCommodity);
        rows = rows(selected, R.id.lv_commodity);
        assertEquals("1 100001", rows.size() + " " + text(rows.get(0), R.id.tv_commodity_id));

        // a commodity picked in the search opens its pending orders
        tap(cur().getParentFragment().getView(), R.id.btn_search);
        search = cur().getParentFragment().getFragmentManager().findFragmentByTag(CommoditySearchFragment.TAG).getView();
        ((EditText) search.findViewById(R.id.edt_search)).setText("wuchang");
        // Clicking a search result opens the sell-side PendingOrderFragment for that commodity.
        rows(search, R.id.lv_commodity).get(0).performClick();
        settle();
        assertTrue(cur() instanceof PendingOrderFragment && PendingOrderFragment.TAG_SELL.equals(cur().getTag()));
        assertEquals("五常香米 100002", text(cur().getParentFragment().getView(), R.id.tv_commodity_name) + " "
                + text(cur().getParentFragment().getView(), R.id.tv_commodity_id));
    }

    @Test
    public void buyAndSellTabsListPendingOrdersAndPickingTrades() throws Exception {
        View all = open(E_M6SaleFunctionKey.PickBill_AllCommodity);
        rows(all, R.id.lv_commodity).get(0).findViewById(R.id.btn_buy).performClick();
        settle();
        View sells = cur().getView();
        assertEquals("107 buyer01 10.20 80", pending(sells));

        pick(sells, 0, "30");
        assertEquals("摘单成功", message());
        // Picking 30 from order 107 leaves BA at 80 − 30 = 50. seller01's HQ rises from 1000 to
        // 1030 and buyer01's falls from 200 to 170.
        assertEquals("50 1030 170", server.find("orders", "ON", "107").get("BA").getAsString() + " "
                + holding("seller01", "100001", "HQ") + " " + holding("buyer01", "100001", "HQ"));
        // The positive button closes the success dialog, after which the list shows the reduced
        // 50.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("107 buyer01 10.20 50", pending(sells));

        // the buy orders, dearest first; picking one sells to it
        tap(cur().getParentFragment().getView(), R.id.rdBtn_buy);
        View buys = cur().getView();
        assertEquals("106 buyer01 9.95 50, 105 buyer01 9.90 100", pending(buys));
        // An empty quantity is refused on the screen, and the popup stays open for pick-all.
        View popup = pick(buys, 0, "");
        assertEquals("请输入摘单数量", message());
        popup.findViewById(R.id.btn_pick_all).performClick();
        tap(popup, R.id.btn_submit);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("摘单成功", message());
        // Pick-all takes all 50 of order 106, so its STA becomes 3. seller01 goes from 1030 to
        // 980, and buyer01 from 170 to 220.
        assertEquals("3 980 220", server.find("orders", "ON", "106").get("STA").getAsString() + " "
                + holding("seller01", "100001", "HQ") + " " + holding("buyer01", "100001", "HQ"));
    }

    @Test
    public void searchATradersPendingOrdersByCodeAndPickOne() throws Exception {
        String mine = place("seller01", "100001", 2, 1, "10.50", 100, null);
        View all = open(E_M6SaleFunctionKey.PickBill_AllCommodity);
        rows(all, R.id.lv_commodity).get(0).findViewById(R.id.btn_buy).performClick();
        settle();
        tap(cur().getParentFragment().getView(), R.id.btn_search);
        View search = cur().getParentFragment().getFragmentManager().findFragmentByTag("SearchPendingOrderFragment").getView();
        EditText code = (EditText) search.findViewById(R.id.edt_search);
        // Enter with an empty code only shows a toast and sends nothing.
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入交易商代码", ShadowToast.getTextOfLatestToast());
        code.setText("buyer01");
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals("107 buyer01 10.20 80", pending(search));

        pick(search, 0, "20");
        assertEquals("摘单成功", message());
        // Picking 20 leaves 80 − 20 = 60 on order 107, and seller01's HQ goes from 1000 to 1020.
        assertEquals("60 1020", server.find("orders", "ON", "107").get("BA").getAsString() + " " + holding("seller01", "100001", "HQ"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("107 buyer01 10.20 60", pending(search));

        // one's own pending order is listed but cannot be picked
        code.setText("seller01");
        code.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(mine + " seller01 10.50 100", pending(search));
        pick(search, 0, "10");
        // The server refuses a pick of one's own order, and both the order and the holding stay
        // unchanged.
        assertEquals("挂牌" + mine + "不能摘牌", message());
        assertEquals("100 1020", server.find("orders", "ON", mine).get("BA").getAsString() + " " + holding("seller01", "100001", "HQ"));

        // the app closes with the pick popup open: nothing is left to run on the closed screen
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        activities.remove(0).pause().stop().destroy();
        idle();
    }

    @Test
    public void specialMarketOnTheTradeOneFrontWithThePriceHistory() throws Exception {
        // a selection saved in an earlier session, read back against the sell map that key 23 does not fill
        new SharedPreferenceUtils(RuntimeEnvironment.getApplication()).setSelectedCommodity("100002;");
        View market = open(E_M6SaleFunctionKey.SpecialOfferMarket);
        List<View> rows = rows(market, R.id.lv_commodity);
        // Only the saved 100002 is listed. Its buy side shows 19.80/60 and its sell side shows
        // "--".
        assertEquals("1 五常香米 100002 19.80/60 --", rows.size() + " " + text(rows.get(0), R.id.tv_commodity_name) + " "
                + text(rows.get(0), R.id.tv_commodity_id) + " " + text(rows.get(0), R.id.tv_buy_highest) + "/"
                + text(rows.get(0), R.id.tv_buy_highest_qty) + " " + text(rows.get(0), R.id.tv_sell_lowest));
        rows.get(0).findViewById(R.id.imgBtn_add_or_remove).performClick();
        // After the click, the in-memory list and the stored string each hold 100002 once.
        assertEquals("[100002] 100002;", MemoryData.getInstance().getSelfSelectionList() + " "
                + new SharedPreferenceUtils(market.getContext()).getSelectedCommodity());

        rows.get(0).findViewById(R.id.btn_buy).performClick();
        settle();
        View sells = cur().getView();
        assertEquals(View.VISIBLE, sells.findViewById(R.id.ll_empty).getVisibility());
        tap(cur().getParentFragment().getView(), R.id.rdBtn_buy);
        View buys = cur().getView();
        assertTrue(cur() instanceof SpecialPendingOrderFragment);
        assertEquals("108 buyer01 19.80 60", pending(buys));

        // a page that comes back while the list is scrolled still ends the loading, so the
        // refresh when the scroll stops shows the book
        PullToRefreshListView refresh = (PullToRefreshListView) buys.findViewById(R.id.lv_pending_info);
        // The pull-up is started by reflection while the list reports a touch scroll. BA is then
        // changed, and the idle scroll state must trigger a refresh that shows 45.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(refresh)).onPullUpToRefresh(refresh);
        refresh.onScrollStateChanged(refresh.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        settle();
        server.find("orders", "ON", "108").addProperty("BA", "45");
        refresh.onScrollStateChanged(refresh.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals("108 buyer01 19.80 45", pending(buys));
        // BA is put back to 60 so the later pick starts from the original quantity.
        server.find("orders", "ON", "108").addProperty("BA", "60");

        // the chart shows a month back from the last day; the cache keeps every day
        tap(buys, R.id.imgBtn_history_quotation);
        assertEquals(View.VISIBLE, buys.findViewById(R.id.ll_history_quotation).getVisibility());
        // The chart draws only the three dates up to 2024-03-01, while the cache holds all four
        // days.
        assertEquals("[2024-02-28, 2024-02-29, 2024-03-01] 4", chart(buys) + " " + cache().size());

        pick(buys, 0, "20");
        assertEquals("摘单成功", message());
        // Picking 20 from buy order 108 leaves 60 − 20 = 40. seller01's HQ drops to 480 and
        // buyer01 gains 20.
        assertEquals("40 480 20", server.find("orders", "ON", "108").get("BA").getAsString() + " "
                + holding("seller01", "100002", "HQ") + " " + holding("buyer01", "100002", "HQ"));

        // a new screen reads the cache and asks only for the days after it
        server.list("priceHistory").remove(0);
        tap(cur().getParentFragment().getView(), R.id.imgBtn_back);
        rows(market, R.id.lv_commodity).get(0).findViewById(R.id.btn_sell).performClick();
        settle();
        tap(cur().getView(), R.id.imgBtn_history_quotation);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The new screen charts only today. The cache grows from 4 to 5, with today's 19.80 last.
        assertEquals("[" + today + "] 5 19.80", chart(cur().getView()) + " " + cache().size() + " "
                + String.format("%.2f", cache().get(4).getPrice()));
    }

    @Test
    public void pickQueryListsMyPickingOrders() throws Exception {
        place("seller01", "100001", 1, 2, "10.20", 5, "107");
        place("seller01", "100002", 2, 1, "21.00", 10, null);
        open(E_M6SaleFunctionKey.SpecialOfferMarket);
        tap(cur().getParentFragment().getView(), R.id.rdBtn_pick_query);
        List<View> rows = rows(cur().getView(), R.id.lv_commodity);
        // Only the order placed against 107 is listed here; the plain pending order for 100002 is
        // not.
        assertEquals(1, rows.size());
        assertEquals("东北大米 买 10.20 5 全部成交", text(rows.get(0), R.id.tv_commodity_name) + " "
                + text(rows.get(0), R.id.tv_buy_sell) + " " + text(rows.get(0), R.id.tv_price) + " "
                + text(rows.get(0), R.id.tv_quantity) + " " + text(rows.get(0), R.id.tv_status));
    }

    @Test
    public void pickingTheScreenOrTheServerRefuses() throws Exception {
        View all = open(E_M6SaleFunctionKey.PickBill_AllCommodity);
        rows(all, R.id.lv_commodity).get(0).findViewById(R.id.btn_sell).performClick();
        settle();
        View buys = cur().getView();
        assertEquals("106 buyer01 9.95 50, 105 buyer01 9.90 100", pending(buys));
        // Row 1 is order 105 with 100 left. A quantity of 0 and one of 101 are both refused on the
        // screen.
        pick(buys, 1, "0");
        assertEquals("摘单数量须大于0", message());
        pick(buys, 1, "101");
        assertEquals("摘单数量不能超过剩余挂单量", message());
        // goods frozen for a delivery: fewer to sell than the order has left
        server.find("holdings", "COI", "100001").addProperty("LFQ", "950");
        pick(buys, 1, "60");
        assertEquals("摘单数量不能超过可摘单量", message());
        // out of trading time the server refuses what the screen allowed
        server.data.addProperty("sysStatus", "3");
        // 50 passes the screen's checks, but with sysStatus 3 the server refuses it. Order 105 and
        // the holding stay at 100 and 1000.
        pick(buys, 1, "50");
        assertEquals("当前不是交易时间", message());
        assertEquals("100 1000", server.find("orders", "ON", "105").get("BA").getAsString() + " " + holding("seller01", "100001", "HQ"));

        // a commodity without any price history
        server.data.remove("priceHistory");
        View market = open(E_M6SaleFunctionKey.SpecialOfferMarket);
        rows(market, R.id.lv_commodity).get(0).findViewById(R.id.btn_buy).performClick();
        settle();
        tap(cur().getView(), R.id.imgBtn_history_quotation);
        // Without price history, the screen shows a message and the chart panel stays GONE.
        assertEquals("暂无历史行情 " + View.GONE, message() + " " + cur().getView().findViewById(R.id.ll_history_quotation).getVisibility());
    }

    /** The dates the price-history chart draws. */
    private static List<String> chart(View page) throws Exception {
        // The chart's list is private to QuotationView, so it is read by reflection, and the date
        // of each entry is collected.
        Field field = QuotationView.class.getDeclaredField("mQuotationList");
        field.setAccessible(true);
        List<String> dates = new ArrayList<>();
        for (Object q : (List<?>) field.get(page.findViewById(R.id.quotation_view))) {
            dates.add(((QuotationView.Quotation) q).getDate());
        }
        return dates;
    }

    private static List<QuotationView.Quotation> cache() {
        // The buffer key joins the market ID, the commodity 100002 and a fixed suffix, so this
        // reads the same store the screen writes.
        return new QuotationSerialization().readTradeBuffer(MemoryData.getInstance().getMarketID() + "100002saleM6quotationBuffer");
    }
}
