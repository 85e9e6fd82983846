/*
 * Drives the app end to end with Robolectric. It logs in through MainActivity, opens the stock
 * list, taps a holding's quotation link and follows the QuoteActivity it starts. openStock sets
 * the main field that tapQuotation reads, so it must run first in each test. Tests edit the
 * server's JSON data partway through so that later taps reach refusal paths, whose text the
 * message helper reads from the latest alert dialog.
 */
package gnnt.MEBS.QuotationF.zhyh;

import static gnnt.MEBS.Sale.m6.SaleTestBase.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gnnt.MEBS.FrameWork.zhyh.activity.AppTestBase;
import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.QuotationF.zhyh.activity.QuoteActivity;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.fragment.OrderFragment;
import gnnt.MEBS.Sale.m6.fragment.QuickOrderFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The quote page and the quick order, through the app from its launcher against the stand-in
 * server: a holding row opens the commodity's quote from the quotation server the market names,
 * and the quote page opens the sale module's trade view or its quick order in the trade area.
 */
public class QuotationManagerTest extends AppTestBase {
    /**
     * Holds the activity from the most recent openStock call; tapQuotation reads the started
     * intent from it.
     */
    private MainActivity main;

    @Before
    public void setTradeDay() {
        // the day of the seed's second trade (50 of 100001 at 10.10)
        server.data.addProperty("tradeDay", "20240305");
    }

    /** Starts the app from its launcher, logs seller01 in and opens the stock list from the menu. */
    private void openStock() throws InterruptedException {
        main = start();
        login(main, "seller01", "111111");
        // The menu entry is clicked only after login has made it visible.
        waitFor(() -> shown(main, gnnt.MEBS.TransactionManagement.zhyh.R.id.tm6_tv_sale_stock));
        main.findViewById(gnnt.MEBS.TransactionManagement.zhyh.R.id.tm6_tv_sale_stock).performClick();
        // Both the fragment and MemoryData's initialisation must be finished, or the commodity
        // list read next may still be empty.
        waitFor(() -> top(main) instanceof ManagerFragment && MemoryData.getInstance().initIsFinish());
        settle();
    }

    /** Taps "quotation" on the stock list's row of the commodity; returns the page it starts. */
    private QuoteActivity tapQuotation(String commodityId) {
        ListView list = (ListView) MemoryData.getInstance().getCurFragment().getView().findViewById(R.id.lv_commodity);
        // Each row is built through the adapter without a recycled view, so rows off-screen are
        // matched too. If no row matches, nothing is clicked and the activity assertion below
        // fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (commodityId.equals(text(row, R.id.tv_commodity_id))) {
                row.findViewById(R.id.tv_quotation).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoteActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QuoteActivity> controller = Robolectric.buildActivity(QuoteActivity.class, intent).setup();
        // The controller goes into the shared activities list with the others this test starts.
        activities.add(controller);
        return controller.get();
    }

    private static QuoteActivity loaded(QuoteActivity quote) throws InterruptedException {
        // A quote counts as loaded once the last-price text is non-empty, meaning the quotation
        // server has answered.
        waitFor(() -> !text(quote.findViewById(android.R.id.content), gnnt.MEBS.FrameWork.R.id.tv_last_price).isEmpty());
        return quote;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String message() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dismissing matters: the dismissed dialog stays the latest but no longer shows, so the
        // next call waits for a new one.
        dialog.dismiss();
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void aHoldingRowOpensTheCommoditysQuoteFromTheQuotationServer() throws Exception {
        openStock();
        View page = loaded(tapQuotation("100001")).findViewById(android.R.id.content);
        int[] ids = {gnnt.MEBS.FrameWork.R.id.tv_commodity_name, gnnt.MEBS.FrameWork.R.id.tv_commodity_id, gnnt.MEBS.FrameWork.R.id.tv_last_price,
                gnnt.MEBS.FrameWork.R.id.tv_buy_price, gnnt.MEBS.FrameWork.R.id.tv_sell_price, gnnt.MEBS.FrameWork.R.id.tv_volume};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(text(page, id)).append(' ');
        }
        // Traced from the seed: name and id, then last price 10.10 from the trade of 50 on the set
        // day, buy 9.95, sell 10.20, volume 50. The trailing space comes from the loop.
        assertEquals("东北大米 100001 10.10 9.95 10.20 50 ", shown.toString());
        assertTrue(page.findViewById(gnnt.MEBS.FrameWork.R.id.btn_quick_order).isShown());

        // a commodity the quotation server no longer knows, then a market without quotation servers
        JsonArray commodities = server.list("commodities");
        // With 100002 gone from the server's commodity list, its quotation tap is expected to end
        // in the commodity-not-found message.
        commodities.remove(server.find("commodities", "COI", "100002"));
        tapQuotation("100002");
        assertEquals("商品不存在", message());
        // Initialising QuotationManager again with null as its second argument is expected to
        // leave the market with no quotation server for the next tap.
        QuotationManager.getInstance().init(I_FrameworkInterfaceDao.getInstance(), null);
        tapQuotation("100001");
        assertEquals("市场没有行情服务器", message());
    }

    @Test
    public void tradeOnTheQuotePageOpensTheSaleModuleOnTheCommodity() throws Exception {
        openStock();
        QuoteActivity quote = loaded(tapQuotation("100002"));
        quote.findViewById(gnnt.MEBS.FrameWork.R.id.btn_trade).performClick();
        assertTrue(quote.isFinishing());
        waitFor(() -> top(main) instanceof ManagerFragment && top(main).isVisible() && MemoryData.getInstance().initIsFinish());
        settle();
        // Buying is still supported at this point, so the trade button is expected to open the buy
        // view.
        assertEquals(E_M6SaleFunctionKey.Trade_Buy, top(main).getArguments().getSerializable("functionKey"));
        assertTrue(MemoryData.getInstance().getCurFragment() instanceof OrderFragment);
        assertEquals("100002", text(MemoryData.getInstance().getCurFragment().getView(), R.id.tv_commodity_id));

        // a market that supports neither buying nor batch picking sells
        server.data.getAsJsonObject("saleStyle").addProperty("IS_SUPPORT_BUY", "0");
        // openStock runs again after the change, so the app reloads the market's sale style before
        // the trade button is tapped again.
        server.data.getAsJsonObject("saleStyle").addProperty("IS_SUPPORT_BATCH_PICKING", "0");
        openStock();
        loaded(tapQuotation("100002")).findViewById(gnnt.MEBS.FrameWork.R.id.btn_trade).performClick();
        waitFor(() -> top(main) instanceof ManagerFragment && top(main).isVisible() && MemoryData.getInstance().initIsFinish());
        settle();
        assertEquals(E_M6SaleFunctionKey.Trade_Sell, top(main).getArguments().getSerializable("functionKey"));
    }

    /** Types the order, taps the order button and confirms; returns the message it ends with. */
    private static String order(View form, String price, String quantity) throws InterruptedException {
        ((EditText) form.findViewById(R.id.edt_price)).setText(price);
        ((EditText) form.findViewById(R.id.edt_sum)).setText(quantity);
        form.findViewById(R.id.btn_order).performClick();
        // The positive button of the confirm dialog sends the order; message() then waits for the
        // result dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message();
    }

    @Test
    public void theQuickOrderSendsAPendingOrderThatTheServerRecords() throws Exception {
        openStock();
        loaded(tapQuotation("100001")).findViewById(gnnt.MEBS.FrameWork.R.id.btn_quick_order).performClick();
        waitFor(() -> top(main) instanceof QuickOrderFragment && top(main).isVisible());
        View form = top(main).getView();
        // The price field is prefilled with the quote's last price.
        assertEquals("10.10", text(form, R.id.edt_price));

        // The size is taken before ordering, so get(orders) below is the newly recorded order.
        int orders = server.list("orders").size();
        assertEquals("委托成功", order(form, "10.30", "10"));
        JsonObject order = server.list("orders").get(orders).getAsJsonObject();
        assertEquals("seller01 100001 2 1 10.30 10 1", order.get("userId").getAsString() + " " + order.get("COI").getAsString()
                + " " + order.get("BS").getAsString() + " " + order.get("OT").getAsString() + " " + order.get("OP").getAsString()
                + " " + order.get("OQ").getAsString() + " " + order.get("STA").getAsString());
        // The holding's OFQ value is expected to equal the 10 just ordered.
        assertEquals("10", server.find("holdings", "COI", "100001").get("OFQ").getAsString());

        // refused: a price outside the limits (by the server), a quantity of 0 (by the form)
        assertEquals("委托价格超出涨跌停板", order(form, "30.00", "10"));
        ((EditText) form.findViewById(R.id.edt_sum)).setText("0");
        form.findViewById(R.id.btn_order).performClick();
        // A quantity of 0 is stopped by the form with a field error, so no confirm dialog appears
        // and nothing is sent.
        assertEquals("数量须大于0", String.valueOf(((EditText) form.findViewById(R.id.edt_sum)).getError()));
        // Only one order was added: the 30.00 order was refused by the server and the 0 order by
        // the form.
        assertEquals(orders + 1, server.list("orders").size());
    }
}
