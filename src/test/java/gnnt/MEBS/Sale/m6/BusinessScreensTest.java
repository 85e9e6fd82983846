/*
 * Opens sale-module screens through SaleTestBase by menu key, reads list rows, taps row buttons
 * and answers dialogs. It checks both the shown text and the StandInServer's JSON records. Rows
 * are read again after each action because the screens refresh from the server, so earlier row
 * views are out of date. Some tests change server records after a list has loaded, to show that
 * the server's refusal decides and nothing is recorded.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.m6.fragment.IssueRatioAssignTradeQueryFragment;
import gnnt.MEBS.Sale.m6.fragment.TrustQueryMainFragment;
import gnnt.MEBS.Sale.m6.fragment.TrustTradeQueryFragment;
import gnnt.MEBS.Sale.m6.vo.requestvo.OrderReqVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * Spec placement (menu key 11) and issue order (key 18) against the stand-in server's subscribe
 * and trade-one fronts, and the trust query list the query tab opens for keys above 5.
 */
public class BusinessScreensTest extends SaleTestBase {

    /**
     * Joins each id's text with one space and no leading space, so expected values are written as
     * a single space-separated line.
     */
    private static String texts(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() == 0 ? "" : " ").append(text(root, id));
        }
        return sb.toString();
    }

    /** Types into the showing entry dialog and taps its confirm button. */
    private static Dialog enter(String... fields) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One field means the quantity-only reserve dialog; two mean the sell dialog, with price
        // then quantity. Fields past two are ignored, and passing none throws an
        // ArrayIndexOutOfBoundsException.
        int[] ids = fields.length == 1 ? new int[]{R.id.edt_quantity} : new int[]{R.id.edt_price, R.id.edt_quantity};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        }
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The click's work is settled before the caller reads a field error or waits for the next
        // message.
        settle();
        // The dialog is returned so that a caller can read field errors after a refused entry.
        return dialog;
    }

    @Test
    public void assignedOrdersConfirmTheOneWaitingAfterAsking() throws Exception {
        View v = open(E_M6SaleFunctionKey.Business_SpecPlacement);
        List<View> orders = rows(v, R.id.lv_commodity);
        assertEquals(3, orders.size());
        // The need-funds value is 19.50 × 40 = 780.00. The success quantity of 0.0 marks this
        // order as still waiting.
        assertEquals("五常香米 100002 19.50 40 0.0 780.00 2024-03-06 09:10:00", texts(orders.get(2), R.id.tv_commodity_name,
                R.id.tv_commodity_id, R.id.tv_assign_price, R.id.tv_actual_assign_qty, R.id.tv_assign_success_quantity,
                R.id.tv_need_funs, R.id.tv_create_time));
        assertEquals("100.0", text(orders.get(0), R.id.tv_assign_success_quantity));
        for (int i = 0; i < 3; i++) {
            // Only the third order, the one still waiting, shows the confirm row.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, orders.get(i).findViewById(R.id.tr_sure).getVisibility());
        }

        orders.get(2).findViewById(R.id.btn_confirm).performClick();
        // The first message is a warning asked before anything is sent, which is why IC on the
        // server is still 0 until ok().
        assertEquals("确认后，下一个交易日闭市后进行扣款，请预留足够的资金", message());
        assertEquals("0", server.find("issueHistory", "RI", "3").get("IC").getAsString());
        ok();
        assertEquals("操作成功", message());
        assertEquals("1", server.find("issueHistory", "RI", "3").get("IC").getAsString());
        ok();
        // Rows are read again: after the refresh, the confirmed order no longer shows its confirm
        // row.
        assertEquals(View.GONE, rows(v, R.id.lv_commodity).get(2).findViewById(R.id.tr_sure).getVisibility());
    }

    @Test
    public void specAssignTradesOnTheSecondTab() throws Exception {
        open(E_M6SaleFunctionKey.Business_SpecPlacement);
        List<View> trades = rows(tab(R.id.rdBtn_spec_assign_trade_record), R.id.lv_commodity);
        assertEquals(1, trades.size());
        // The trade amount is 9.90 × 120 = 1188.00.
        assertEquals("东北大米 S201 SP01 9.90 120 1188.00 1.19 21", texts(trades.get(0), R.id.tv_commodity_name, R.id.tv_assign_id,
                R.id.tv_assign_plan_id, R.id.tv_trade_price, R.id.tv_trade_qty, R.id.tv_trade_hk, R.id.tv_fee, R.id.tv_trade_no));
    }

    @Test
    public void reserveAndSellFromTheReservedSaleList() throws Exception {
        View v = open(E_M6SaleFunctionKey.Business_IssueOrder);
        List<View> sales = rows(v, R.id.lv_commodity);
        assertEquals(2, sales.size());
        assertEquals("东北大米 10.00 1500 1000 1000", texts(sales.get(0), R.id.tv_commodity_name, R.id.tv_current_price,
                R.id.tv_quantity, R.id.tv_hold_quantity, R.id.tv_sell_quantity));

        sales.get(0).findViewById(R.id.btn_confirm).performClick();
        Dialog reserve = enter("1600");
        // 1600 is more than the 1500 shown as reservable, so the dialog flags the field and sends
        // nothing.
        assertEquals("必须小于等于可预约数量", ((EditText) reserve.findViewById(R.id.edt_quantity)).getError().toString());
        enter("200");
        assertEquals("确认预约后，下一个交易日闭市后进行扣款，请预留足够的资金", message());
        ok();
        assertEquals("操作成功", message());
        JsonObject reserved = last("issueHistory");
        // The reserve fund is 200 × 10.00 = 2000.00.
        assertEquals("seller01 100001 200 10.00 2000.00 1 700", reserved.get("userId").getAsString() + " "
                + reserved.get("COI").getAsString() + " " + reserved.get("RN").getAsString() + " " + reserved.get("P").getAsString()
                + " " + reserved.get("RF").getAsString() + " " + reserved.get("IC").getAsString() + " "
                + server.find("reservedSales", "COI", "100001").get("RQ").getAsString());
        ok();
        // The reservable quantity shown drops from 1500 to 1500 − 200 = 1300.
        assertEquals("1300", text(rows(v, R.id.lv_commodity).get(0), R.id.tv_quantity));

        rows(v, R.id.lv_commodity).get(0).findViewById(R.id.btn_sell).performClick();
        Dialog sell = enter("10.50", "1001");
        // 1001 is one more than the 1000 shown as sellable.
        assertEquals("必须小于等于可出售单量", ((EditText) sell.findViewById(R.id.edt_quantity)).getError().toString());
        enter("10.50", "100");
        assertEquals("操作成功", message());
        JsonObject order = last("orders");
        assertEquals("seller01 100001 2 1 10.50 100 1", order.get("userId").getAsString() + " " + order.get("COI").getAsString()
                + " " + order.get("BS").getAsString() + " " + order.get("OT").getAsString() + " " + order.get("OP").getAsString()
                + " " + order.get("OQ").getAsString() + " " + order.get("STA").getAsString());
        ok();
        // Sellable goes from 1000 to 1000 − 100 = 900.
        assertEquals("900", text(rows(v, R.id.lv_commodity).get(0), R.id.tv_sell_quantity));
    }

    @Test
    public void cancelAPendingSaleAndTheIssueTrades() throws Exception {
        OrderReqVO reqVO = new OrderReqVO();
        reqVO.setUserID("seller01");
        reqVO.setSessionID(session);
        reqVO.setCommodityID("100002");
        reqVO.setBuySell((short) 2);
        reqVO.setOrderType(1);
        reqVO.setOrderPrice(21);
        reqVO.setOrderQty(40);
        // The pending sell of 40 of 100002 at 21 is placed straight through HTTPCommunicate at the
        // trade-one URL, so the issue history tab has a row to cancel; its order number is read
        // from the server's last order.
        new HTTPCommunicate(urls().getTradeOneURL()).getResponseVO(reqVO);
        String on = last("orders").get("ON").getAsString();
        open(E_M6SaleFunctionKey.Business_IssueOrder);
        View v = tab(R.id.rdBtn_bl_issue_history);
        List<View> pending = rows(v, R.id.lv_commodity);
        // 40/40 shows the order quantity and its balance, so nothing has been filled.
        assertEquals(on + " 100002 21.00 40/40", texts(pending.get(0), R.id.tv_order_no, R.id.tv_commodity_id,
                R.id.tv_order_price, R.id.tv_order_quantity_and_balance));
        pending.get(0).findViewById(R.id.tv_order_cancel).performClick();
        ok();
        assertEquals("撤单成功", message());
        // After the cancel, the server is expected to hold STA 4 for the order and an OFQ of 0 for
        // the seller's holding of 100002.
        assertEquals("4 0", server.find("orders", "ON", on).get("STA").getAsString() + " "
                + holding("seller01", "100002", "OFQ"));
        // Moving the main-looper clock on by one second lets the delayed list refresh run, after
        // which the cancelled order is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(0, rows(v, R.id.lv_commodity).size());

        List<View> trades = rows(tab(R.id.rdBtn_bl_issue_success), R.id.lv_commodity);
        assertEquals(2, trades.size());
        // The trade amount is 19.60 × 100 = 1960.00.
        assertEquals("12 A102 P02 五常香米 19.60 100 1960.00 1.96", texts(trades.get(0), R.id.tv_trade_no, R.id.tv_apply_id,
                R.id.tv_issue_plan_id, R.id.tv_commodity_name, R.id.tv_trade_price, R.id.tv_trade_qty, R.id.tv_trade_hk, R.id.tv_fee));
    }

    @Test
    public void trustQueryOpensItsTradeListsAsPages() throws Exception {
        open(E_M6SaleFunctionKey.Business_SpecPlacement);
        // the query tab, as MainFragment opens it for a key above 5
        ListView list = (ListView) ((ViewGroup) tab(R.id.rdBtn_query)).getChildAt(0);
        Fragment main = MemoryData.getInstance().getCurFragment();
        assertTrue(main instanceof TrustQueryMainFragment);
        // Row 0 is expected to open the trade record page and hide the query tab's parent
        // fragment. The back button then returns to the query tab.
        list.performItemClick(null, 0, 0);
        settle();
        Fragment page = MemoryData.getInstance().getCurFragment();
        assertTrue(page instanceof TrustTradeQueryFragment && page.isVisible() && !main.getParentFragment().isVisible());
        assertEquals("成交记录 T301 五常香米 19.00 50 950.00 0.95 31", texts(page.getView(), R.id.tv_title) + " "
                + texts(rows(page.getView(), R.id.lv_commodity).get(0), R.id.tv_purchase_id, R.id.tv_commodity_name, R.id.tv_trade_price,
                R.id.tv_trade_qty, R.id.tv_trade_hk, R.id.tv_fee, R.id.tv_trade_no));
        page.getView().findViewById(R.id.imgBtn_back).performClick();
        settle();
        assertTrue(main.isVisible() && main.getParentFragment().isVisible());

        // Row 1 is expected to open the issue-ratio assign trade page.
        list.performItemClick(null, 1, 1);
        settle();
        page = MemoryData.getInstance().getCurFragment();
        assertTrue(page instanceof IssueRatioAssignTradeQueryFragment && page.isVisible());
        assertEquals("R401 RP01 2024-01-05 9.50 80 760.00 0.76 2024-01-12", texts(rows(page.getView(), R.id.lv_commodity).get(0), R.id.tv_assign_id,
                R.id.tv_assign_plan_id, R.id.tv_register_date, R.id.tv_trade_price, R.id.tv_trade_qty, R.id.tv_trade_hk,
                R.id.tv_fee, R.id.tv_trade_date));
    }

    @Test
    public void theServerRefusesWhatChangedSinceTheListCame() throws Exception {
        View v = open(E_M6SaleFunctionKey.Business_SpecPlacement);
        // confirmed meanwhile (on another device): refused, nothing changes
        server.find("issueHistory", "RI", "3").addProperty("IC", "2");
        rows(v, R.id.lv_commodity).get(2).findViewById(R.id.btn_confirm).performClick();
        ok();
        assertEquals("配货单已处理", message());
        assertEquals("2", server.find("issueHistory", "RI", "3").get("IC").getAsString());

        v = open(E_M6SaleFunctionKey.Business_IssueOrder);
        int reservations = server.list("issueHistory").size();
        // RQ is raised on the server after the list loaded; the list still offers the row, and the
        // server refuses the reservation without adding to issueHistory.
        server.find("reservedSales", "COI", "100001").addProperty("RQ", "1950");
        rows(v, R.id.lv_commodity).get(0).findViewById(R.id.btn_confirm).performClick();
        enter("100");
        ok();
        assertEquals("预约数量超出可预约数量", message());
        assertEquals(reservations, server.list("issueHistory").size());

        int orders = server.list("orders").size();
        // With sysStatus set to 3, the sell is expected to be refused with the not-trading-time
        // message, and no order is recorded.
        server.data.addProperty("sysStatus", "3");
        rows(v, R.id.lv_commodity).get(0).findViewById(R.id.btn_sell).performClick();
        enter("10.50", "100");
        assertEquals("当前不是交易时间", message());
        assertEquals(orders, server.list("orders").size());
    }
}
