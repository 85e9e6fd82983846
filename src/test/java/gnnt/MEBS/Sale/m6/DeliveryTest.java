/*
 * Drives the delivery screens through their views and checks both what they show and what the
 * server's JSON data holds afterwards. Small helpers look up views under mView, click and settle,
 * type text, and pick adapter entries by their displayed text. mView is replaced each time a test
 * opens a screen or switches tab, so later helper calls act on the current screen. fill and submit
 * chain these helpers into the application form's steps: commodity, then a wait for the warehouse
 * list, then quantity, contact details, the address picker, and the fee preview. Each test seeds
 * or edits server lists, drives the UI, and asserts on messages, list rows and the changed holding
 * and warehouse quantities.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.Sale.m6.fragment.IssueHistoryFragment;
import gnnt.MEBS.Sale.m6.fragment.PickUpRecordFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The delivery screens (menu keys 12, 13, 20) and the two web pages against the stand-in server. */
public class DeliveryTest extends SaleTestBase {
    /**
     * Root of the screen that view() searches. It is set from open() or tab(), and view() throws
     * NullPointerException until one of them has run.
     */
    private View mView;

    private View view(int id) {
        return mView.findViewById(id);
    }

    /**
     * Each click is followed by settle(), because every caller reads results right after tapping.
     */
    private void tap(int id) throws InterruptedException {
        view(id).performClick();
        settle();
    }

    /**
     * Sets the text directly, with no key events or focus change, so key listeners on the field do
     * not run.
     */
    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /** Selects the spinner's (or list's) entry that shows the text. */
    private static void select(AdapterView<?> list, String text) {
        // Matches on String.valueOf of each adapter item, so the match depends on the items'
        // toString, and the first equal entry wins. For example, a spinner holding "100001" and
        // "100002" selects index 1 for "100002".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // A ListView reacts through its item-click listener, so the row is clicked with a
                // view built by the adapter. Other adapter views, such as spinners, are moved with
                // setSelection instead.
                if (list instanceof ListView) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                } else {
                    list.setSelection(i);
                }
                idle();
                return;
            }
        }
        // Reached only when no entry matched, so a missing option fails the test with its text
        // instead of silently leaving the old selection.
        throw new AssertionError(text + " not listed");
    }

    private void select(int id, String text) {
        select((AdapterView<?>) view(id), text);
    }

    /** As the list's release after a pull from the end. */
    @SuppressWarnings("unchecked")
    private static void pullUp(PullToRefreshListView refresh) throws Exception {
        // The listener is private to PullToRefreshBase, so it is read by reflection and
        // onPullUpToRefresh is called directly, skipping touch handling. If no OnRefreshListener2
        // was set, the field is null and the call throws NullPointerException.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(refresh)).onPullUpToRefresh(refresh);
        settle();
    }

    private void openDeliveryApply() throws InterruptedException {
        mView = open(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply);
    }

    /** Commodity 100001, warehouse 北京一号库, 100 units; its name and address when person is given. */
    private void fill(String person) throws InterruptedException {
        select(R.id.spn_commodity_id, "100001");
        // The warehouse spinner fills only after a commodity is chosen. Waiting for more than one
        // entry keeps select() from failing with "not listed" before the load arrives.
        until(() -> ((AdapterView<?>) view(R.id.spn_warehouse)).getCount() > 1);
        settle();
        select(R.id.spn_warehouse, "北京一号库");
        type(R.id.et_delivery_number_of_units, "100");
        // With a null person the contact, mobile and address fields stay blank, which the refusal
        // test uses to trigger the required-field error.
        if (person == null) {
            return;
        }
        type(R.id.et_delivery_person, person);
        type(R.id.et_delivery_mobile, "13800000000");
        tap(R.id.tv_delivery_address);
        // Tapping the address view shows a dialog fragment tagged address_picker in the current
        // fragment's child manager, and its dialog holds the three lists.
        FragmentManager fm = MemoryData.getInstance().getCurFragment().getChildFragmentManager();
        Dialog picker = ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("address_picker")).getDialog();
        // Province, city and area are chosen in that order. The address view then reads 广东省深圳市南山区,
        // as the first test asserts.
        select((AdapterView<?>) picker.findViewById(R.id.lv_province), "广东省");
        select((AdapterView<?>) picker.findViewById(R.id.lv_city), "深圳市");
        select((AdapterView<?>) picker.findViewById(R.id.lv_area), "南山区");
        type(R.id.et_delivery_address_detail, "科技园1号");
    }

    /** Submits: the fee preview, then its confirm button. */
    private AlertDialog submit() throws InterruptedException {
        // Clicking submit opens the fee preview as the latest alert dialog. It is returned after
        // its confirm button is clicked, so callers can still read the fee fields from it.
        tap(R.id.btn_submit);
        AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
        preview.findViewById(R.id.btn_confirm).performClick();
        settle();
        return preview;
    }

    @Test
    public void deliveryApplicationIsRecordedAndFreezesTheQuantity() throws Exception {
        openDeliveryApply();
        fill("王五");
        assertEquals("2024-03-01", text(mView, R.id.tv_sale_date));
        assertEquals("广东省深圳市南山区", text(mView, R.id.tv_delivery_address));
        tap(R.id.btn_get_verify);
        // The correct code is read from the server's verifyCodes for seller01, after
        // btn_get_verify has asked for one.
        type(R.id.et_deliver_verify, server.data.getAsJsonObject("verifyCodes").get("seller01").getAsString());

        AlertDialog preview = submit();
        assertEquals("150.00", text(preview.getWindow().getDecorView(), R.id.tv_delivery_fee));
        assertEquals("20.00", text(preview.getWindow().getDecorView(), R.id.tv_insurance_fee));
        assertEquals("提货申请成功", message());
        JsonObject rec = server.list("deliveries").get(0).getAsJsonObject();
        // The record joins quantity, person, mobile, the picker address with the detail appended,
        // and status 1. The revoke test shows status 1 as 申请中.
        assertEquals("100 王五 13800000000 广东省深圳市南山区科技园1号 1", rec.get("DQ").getAsString() + " "
                + rec.get("DP").getAsString() + " " + rec.get("DM").getAsString() + " " + rec.get("ADR").getAsString()
                + " " + rec.get("STA").getAsString());
        // The 100 units are frozen in LFQ, and the warehouse's EQ falls from 800 to 700. The
        // revoke test shows the reverse, 800 + 100 giving 900.
        assertEquals("100", holding("seller01", "100001").get("LFQ").getAsString());
        assertEquals("700", server.find("warehouses", "WN", "北京一号库").get("EQ").getAsString());
    }

    @Test
    public void deliveryApplicationRefusesAMissingFieldAWrongCodeAndTooLargeAQuantity() throws Exception {
        openDeliveryApply();
        fill(null);
        // The screen refuses before any preview dialog appears, so the plain tap is used here
        // instead of submit().
        tap(R.id.btn_submit);
        assertEquals("不能为空", ((TextView) view(R.id.et_delivery_person)).getError().toString());
        assertTrue(server.list("deliveries").isEmpty());

        // The form is still open, so fill selects the same values again and then adds the contact
        // details.
        fill("王五");
        tap(R.id.btn_get_verify);
        type(R.id.et_deliver_verify, "x");
        submit();
        assertEquals("验证码不正确", message());

        // With OFQ at 950, the server answers 可用数量不足 for 100 units. LFQ stays 0 and no delivery is
        // recorded.
        holding("seller01", "100001").addProperty("OFQ", "950");
        type(R.id.et_deliver_verify, server.data.getAsJsonObject("verifyCodes").get("seller01").getAsString());
        submit();
        assertEquals("可用数量不足", message());
        assertEquals("0", holding("seller01", "100001").get("LFQ").getAsString());
        assertTrue(server.list("deliveries").isEmpty());
    }

    @Test
    public void deliveryRecordsListTheApplicationsAndRevokingFreesTheQuantity() throws Exception {
        // Two pending applications of 100 units each. Setting LFQ to 200 matches what they would
        // have frozen.
        for (String id : new String[]{"1", "2"}) {
            server.list("deliveries").add(JsonParser.parseString("{DI:'" + id + "',userId:'seller01',COI:'100001',WI:'W01',"
                    + "WN:'北京一号库',DQ:'100',DD:'2030-01-01',DT:'1',DP:'王五',DM:'13800000000',ADR:'北京市',STA:'1',AT:''}"));
        }
        holding("seller01", "100001").addProperty("LFQ", "200");
        openDeliveryApply();
        mView = tab(R.id.rdBtn_deliver_record);
        ListView list = ((PullToRefreshListView) view(R.id.lv_commodity)).getRefreshableView();
        // The refreshable ListView counts a loading header at position 0, so position 1 is the
        // first data row. It holds record 2, as the later STA check on DI 2 shows.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("100 申请中 北京一号库", text(row, R.id.tv_quantity) + " " + text(row, R.id.tv_status) + " " + text(row, R.id.tv_warehouse));

        row.findViewById(R.id.tv_revoke).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("撤销成功", message());
        // Revoking sets STA to 2 (已撤销), frees the units in LFQ (200 − 100 = 100), and returns them
        // to the warehouse EQ (800 + 100 = 900).
        assertEquals("2", server.find("deliveries", "DI", "2").get("STA").getAsString());
        assertEquals("100", holding("seller01", "100001").get("LFQ").getAsString());
        assertEquals("900", server.find("warehouses", "WN", "北京一号库").get("EQ").getAsString());
        // A freshly built row reflects the reloaded list: it shows 已撤销 and its revoke button is
        // gone.
        row = list.getAdapter().getView(1, null, list);
        assertEquals("已撤销", text(row, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.tv_revoke).getVisibility());

        // a revoke the server no longer allows
        server.find("deliveries", "DI", "1").addProperty("STA", "2");
        // Row 2 is record 1. The list still shows it as pending, so its button is there, but the
        // server refuses and LFQ stays 100.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_revoke).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("该申请不能撤销", message());
        assertEquals("100", holding("seller01", "100001").get("LFQ").getAsString());
    }

    @Test
    public void exchangeApplicationAndItsRecords() throws Exception {
        mView = open(E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply);
        select(R.id.spn_commodity, "100002 五常香米");
        until(() -> ((AdapterView<?>) view(R.id.spn_warehouse)).getCount() > 1);
        settle();
        select(R.id.spn_warehouse, "北京一号库");
        // tv_max shows 400 for this commodity and warehouse. Asking for 401 leaves the field with
        // an error and sends nothing.
        assertEquals("400", text(mView, R.id.tv_max));
        type(R.id.et_quantity, "401");
        tap(R.id.btn_submit);
        assertEquals("换货数量须在1到可换货数量之间", ((TextView) view(R.id.et_quantity)).getError().toString());

        type(R.id.et_quantity, "50");
        tap(R.id.btn_submit);
        // The confirmation message quotes a frozen exchange fee of 60.00 for 50 units. Its
        // positive button sends the application.
        assertTrue(message().contains("冻结换货费：60.00"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("换货申请成功", message());
        assertEquals("50", holding("seller01", "100002").get("LFQ").getAsString());

        mView = tab(R.id.rdBtn_pick_up_record);
        assertTrue(MemoryData.getInstance().getCurFragment() instanceof PickUpRecordFragment);
        ListView list = ((PullToRefreshListView) view(R.id.lv_commodity)).getRefreshableView();
        // One record plus the header and footer rows of the pull-to-refresh list gives 3.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("50 申请中 冻结换货费 60.00", text(row, R.id.tv_quantity) + " " + text(row, R.id.tv_status) + " " + text(row, R.id.tv_extra));
        row.findViewById(R.id.tv_revoke).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Revoking the exchange frees the 50 units again.
        assertEquals("0", holding("seller01", "100002").get("LFQ").getAsString());
        assertEquals("已撤销", text(list.getAdapter().getView(1, null, list), R.id.tv_status));
    }

    @Test
    public void recordQueryPagesTheHistoryInTheDateRange() throws Exception {
        // Eleven seeded days, 2024-04-10 to 2024-04-20, each with RN equal to its day. A 2009
        // record and a buyer01 record are added so the date range and user filter can be checked.
        for (int day = 10; day < 21; day++) {
            server.list("issueHistory").add(JsonParser.parseString("{userId:'seller01',COI:'100001',COIN:'东北大米',TD:'2024-04-" + day
                    + "',P:'10',RN:'" + day + "',ARQ:'0',RF:'0',MT:'',IC:'0',TIP:'',CT:'',TI:''}"));
        }
        server.list("issueHistory").add(JsonParser.parseString("{userId:'seller01',COI:'100001',TD:'2009-12-31',IC:'0'}"));
        server.list("issueHistory").add(JsonParser.parseString("{userId:'buyer01',COI:'100001',TD:'2024-04-30',IC:'0'}"));
        show(enter(E_M6SaleFunctionKey.DeliveryBusiness_PickUpApply));
        mView = tab(R.id.rdBtn_record_query);
        assertTrue(MemoryData.getInstance().getCurFragment() instanceof IssueHistoryFragment);
        PullToRefreshListView refresh = (PullToRefreshListView) view(R.id.lv_commodity);
        ListView list = refresh.getRefreshableView();
        // The first page holds 10 rows, newest first, plus the header and footer. Its first row is
        // 2024-04-20 with quantity 20.
        assertEquals(10 + 2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("2024-04-20 20 申请", text(first, R.id.tv_settle_day) + " " + text(first, R.id.tv_quantity) + " " + text(first, R.id.tv_status));

        // pull up: the next page, then no more
        pullUp(refresh);
        // Pull-up adds four rows: the eleventh seeded day and rows already in the server data,
        // ending with 2024-03-04. Neither the 2009 record nor buyer01's appears.
        assertEquals(14 + 2, list.getAdapter().getCount());
        View last = list.getAdapter().getView(14, null, list);
        assertEquals("2024-03-04 同意采购", text(last, R.id.tv_settle_day) + " " + text(last, R.id.tv_status));
        // A further pull-up finds nothing; the count stays at 16 and a toast says so.
        pullUp(refresh);
        assertEquals(14 + 2, list.getAdapter().getCount());
        assertEquals("没有找到更多数据", ShadowToast.getTextOfLatestToast());

        // back in the foreground the list reloads from its first page
        activities.get(0).pause().resume();
        settle();
        assertEquals(10 + 2, list.getAdapter().getCount());
    }

    @Test
    public void theWebPagesLoadTheUrlsOfTheSaleStyle() throws Exception {
        // getSaleStyle is fed the server's trade URL first, since both web pages load addresses
        // derived from it.
        manager.getSaleStyle(server.url(Constants.saleFrontendTrade));
        host(manager.gotoStorePickUpGoodsWeb(), false);
        Fragment page = activities.get(0).get().getSupportFragmentManager().findFragmentByTag("sale");
        assertEquals("门店提货", text(page.getView(), R.id.tv_title));
        WebView web = (WebView) page.getView().findViewById(R.id.wv_content);
        assertEquals(server.url("/web/store.html"), shadowOf(web).getLastLoadedUrl());
        // The back button removes the fragment tagged sale from the first activity.
        page.getView().findViewById(R.id.imgBtn_back).performClick();
        idle();
        assertNull(activities.get(0).get().getSupportFragmentManager().findFragmentByTag("sale"));

        host(manager.gotoBillManagementWeb(), false);
        // The second page is hosted in a new activity, the second entry of activities.
        page = activities.get(1).get().getSupportFragmentManager().findFragmentByTag("sale");
        assertEquals("仓单管理", text(page.getView(), R.id.tv_title));
        web = (WebView) page.getView().findViewById(R.id.wv_content);
        assertEquals(server.url("/web/delivery.html"), shadowOf(web).getLastLoadedUrl());
    }
}
