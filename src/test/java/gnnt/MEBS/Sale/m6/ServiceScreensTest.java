/*
 * Drives five service screens of the sale menu through their views against the StandInServer's
 * seed data: the Z code screen, referral rewards, bill manager, exit sale and channel sale. Each
 * test opens its screen with open, fills fields with type, taps buttons with tap and answers
 * confirmations with ok. It then checks the view, the latest alert message or field error, and the
 * server's JSON lists. Input is refused at two levels: field errors raised before any request, and
 * refusals the server sends back as alert messages.
 */
package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The service screens of the sale menu (keys 16, 17, 19, 21, 22): my Z code, my generalize, bill
 * manager, exit sale and channel sale, driven through their views against the stand-in server.
 */
public class ServiceScreensTest extends SaleTestBase {
    /**
     * Sets the text directly, without key events.
     */
    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    @Test
    public void myZCodeIsTheRegisterAddressWithTheFirmId() throws Exception {
        View view = open(E_M6SaleFunctionKey.Generalize_MyQRCode);

        // The expected address is the framework's QR address constant followed by the firm id F001
        // from the seed data.
        String address = gnnt.MEBS.FrameWork.zhyh.Constants.QR_ADDRESS + "F001";
        assertEquals(address, text(view, R.id.tv_qr_address));
        // Decoding the bitmap with ZXing checks that the image really encodes the address, not
        // just that some image is set.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels fills the array row by row, width ints per row, which is the layout
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        assertEquals(address, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText());
    }

    @Test
    public void myGeneralizeListsTheFirmsReferralRewards() throws Exception {
        View view = open(E_M6SaleFunctionKey.Generalize_MyGeneralize);

        List<View> rows = rows(view, R.id.lv_commodity);
        assertEquals(2, rows.size());
        // The first row's five fields are joined with spaces so one assert compares them all.
        assertEquals("王五商行 F101 2024-05-06 12000.00 60.00", text(rows.get(0), R.id.tv_firm_name) + " "
                + text(rows.get(0), R.id.tv_firm_id) + " " + text(rows.get(0), R.id.tv_trade_date) + " "
                + text(rows.get(0), R.id.tv_trade_amount) + " " + text(rows.get(0), R.id.tv_reward));
        assertEquals("85.00", text(view, R.id.tv_total_reward));
    }

    @Test
    public void billManagerRegistersAReceiptAppliesToTakeItOutAndListsEachState() throws Exception {
        View view = open(E_M6SaleFunctionKey.Bill_Manager);
        // Before registering, the register tab lists one bill from the seed data.
        assertEquals(1, rows(view, R.id.lv_commodity).size());
        assertEquals("WR20240002", text(rows(view, R.id.lv_commodity).get(0), R.id.tv_bill_no));

        type(view, R.id.et_bill_no, "WR20240001");
        tap(view, R.id.btn_register);
        assertEquals("仓单号登记成功", message());
        // Registration is checked on the server, where the bill's status becomes "1", and the
        // input box is cleared.
        assertEquals("1", server.find("bills", "BNO", "WR20240001").get("STA").getAsString());
        assertEquals("", text(view, R.id.et_bill_no));
        List<View> rows = rows(view, R.id.lv_commodity);
        assertEquals(2, rows.size());

        // The row order is not relied on; the registered bill is found by its number.
        View registered = text(rows.get(0), R.id.tv_bill_no).equals("WR20240001") ? rows.get(0) : rows.get(1);
        assertEquals("东北大米 100 哈尔滨一号库", text(registered, R.id.tv_commodity_name) + " "
                + text(registered, R.id.tv_quantity) + " " + text(registered, R.id.tv_warehouse));
        // The out-apply button asks for confirmation first, so ok() answers that before the result
        // alert appears.
        tap(registered, R.id.btn_out_apply);
        ok();
        assertEquals("出库申请已提交", message());
        assertEquals("2", server.find("bills", "BNO", "WR20240001").get("STA").getAsString());
        // After the out apply the bill's status is "2" and it drops off this tab, leaving one row.
        assertEquals(1, rows(view, R.id.lv_commodity).size());

        // The applying tab shows the bill without its out-apply button, and the out tab shows a
        // different seed bill.
        view = tab(R.id.rdBtn_bill_out_applying);
        assertEquals(1, rows(view, R.id.lv_commodity).size());
        assertEquals("WR20240001", text(rows(view, R.id.lv_commodity).get(0), R.id.tv_bill_no));
        assertEquals(View.GONE, rows(view, R.id.lv_commodity).get(0).findViewById(R.id.btn_out_apply).getVisibility());
        view = tab(R.id.rdBtn_bill_out);
        assertEquals(1, rows(view, R.id.lv_commodity).size());
        assertEquals("WR20240003", text(rows(view, R.id.lv_commodity).get(0), R.id.tv_bill_no));
    }

    @Test
    public void billRegisterRefusesAnEmptyOrBadNumberAndOnesNotTheUsersToRegister() throws Exception {
        View view = open(E_M6SaleFunctionKey.Bill_Manager);
        // Counted before the taps to show that the two field errors below are raised without any
        // alert.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();

        tap(view, R.id.btn_register);
        assertEquals("不能为空", error(view, R.id.et_bill_no));
        type(view, R.id.et_bill_no, "WR-1");
        tap(view, R.id.btn_register);
        assertEquals("只能是字母和数字", error(view, R.id.et_bill_no));
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());

        // Each pair is a bill number and the server's refusal: an unknown number, one that exists
        // but is not the user's (given the same not-found answer), and one already registered.
        String[][] refused = {{"WR99999999", "仓单号不存在"}, {"WR20240004", "仓单号不存在"}, {"WR20240002", "该仓单已登记"}};
        for (String[] c : refused) {
            type(view, R.id.et_bill_no, c[0]);
            tap(view, R.id.btn_register);
            assertEquals(c[0], c[1], message());
            // After a refusal the field keeps the typed number.
            assertEquals(c[0], text(view, R.id.et_bill_no));
        }
        // The bill that is not the user's keeps status "0" on the server.
        assertEquals("0", server.find("bills", "BNO", "WR20240004").get("STA").getAsString());
    }

    @Test
    public void exitSaleFreezesTheAppliedQuantityAndListsTheApplication() throws Exception {
        View view = open(E_M6SaleFunctionKey.ExitSale);
        Spinner commodities = (Spinner) view.findViewById(R.id.spn_commodity);
        // Position 1 is used throughout. The next test shows that submitting with the default
        // selection is refused as if no commodity were chosen.
        assertEquals(3, commodities.getCount());
        assertEquals("100001 东北大米", commodities.getItemAtPosition(1));

        // Choosing a commodity starts a request for its quantity available to exit, hence settle
        // before reading it.
        commodities.setSelection(1);
        settle();
        assertEquals("1000", text(view, R.id.tv_enable_qty));
        type(view, R.id.et_quantity, "300");
        tap(view, R.id.btn_submit);
        ok();
        assertEquals("退市申请已提交", message());
        JsonObject holding = server.list("holdings").get(0).getAsJsonObject();
        // The 300 applied is frozen on the holding as LFQ. Selecting again reloads the available
        // quantity: 1000 minus 300 gives 700.
        assertEquals("100001 300", holding.get("COI").getAsString() + " " + holding.get("LFQ").getAsString());
        commodities.setSelection(1);
        settle();
        assertEquals("700", text(view, R.id.tv_enable_qty));

        view = tab(R.id.rdBtn_exit_sale_record);
        List<View> rows = rows(view, R.id.lv_commodity);
        assertEquals(1, rows.size());
        // The record row shows application number 1, the 300 applied and a pending status.
        assertEquals("东北大米 1 300 申请中", text(rows.get(0), R.id.tv_commodity_name) + " "
                + text(rows.get(0), R.id.tv_apply_no) + " " + text(rows.get(0), R.id.tv_quantity) + " "
                + text(rows.get(0), R.id.tv_status));
    }

    @Test
    public void exitSaleRefusesNoCommodityAndABadQuantityAndTheServerMoreThanIsSellable() throws Exception {
        View view = open(E_M6SaleFunctionKey.ExitSale);
        Spinner commodities = (Spinner) view.findViewById(R.id.spn_commodity);

        // With no commodity chosen the refusal is an alert, not a field error.
        tap(view, R.id.btn_submit);
        assertEquals("请选择商品", message());
        commodities.setSelection(1);
        settle();
        tap(view, R.id.btn_submit);
        assertEquals("不能为空", error(view, R.id.et_quantity));
        // Both ends of the range are refused on the screen: 0 is not above zero, and 1001 is more
        // than the 1000 shown.
        for (String quantity : new String[]{"0", "1001"}) {
            type(view, R.id.et_quantity, quantity);
            tap(view, R.id.btn_submit);
            assertEquals(quantity, "退市数量须大于0且不超过可退市数量", error(view, R.id.et_quantity));
        }

        // sold meanwhile: pending sell orders froze 900 of the 1000 the screen shows
        JsonObject holding = server.list("holdings").get(0).getAsJsonObject();
        // OFQ is changed on the server behind the screen, which still shows 1000, so 300 passes
        // the screen's checks. The server finds only 100 left, refuses, freezes nothing and stores
        // no application.
        holding.addProperty("OFQ", "900");
        type(view, R.id.et_quantity, "300");
        tap(view, R.id.btn_submit);
        ok();
        assertEquals("可退市数量不足", message());
        assertEquals("0", holding.get("LFQ").getAsString());
        assertEquals(0, server.list("exitSaleApplies").size());
    }

    @Test
    public void channelSaleBindsByCodeAndShowsTheBindingAndItsState() throws Exception {
        View view = open(E_M6SaleFunctionKey.ChannelSale);

        type(view, R.id.et_channel_code, "QD001");
        tap(view, R.id.btn_bind);
        assertEquals("绑定申请已提交", message());
        // The new binding is stored with the user, the code and status "0", which the status tab
        // shows as awaiting review.
        JsonObject bind = server.list("channelBinds").get(0).getAsJsonObject();
        assertEquals("seller01 QD001 0", bind.get("userId").getAsString() + " " + bind.get("CC").getAsString()
                + " " + bind.get("STA").getAsString());

        View status = tab(R.id.rdBtn_channel_sale_status);
        List<View> rows = rows(status, R.id.lv_commodity);
        assertEquals(1, rows.size());
        assertEquals("华北渠道 QD001 待审核", text(rows.get(0), R.id.tv_channel_name) + " "
                + text(rows.get(0), R.id.tv_channel_code) + " " + text(rows.get(0), R.id.tv_status));
    }

    @Test
    public void channelBindRefusesAnEmptyBadOrUnknownCodeAndASecondBindingUnlessRefused() throws Exception {
        View view = open(E_M6SaleFunctionKey.ChannelSale);

        // Empty and non-alphanumeric codes get field errors, while an unknown code is refused by
        // the server as an alert and nothing is stored.
        tap(view, R.id.btn_bind);
        assertEquals("不能为空", error(view, R.id.et_channel_code));
        type(view, R.id.et_channel_code, "QD 1");
        tap(view, R.id.btn_bind);
        assertEquals("只能是字母和数字", error(view, R.id.et_channel_code));
        type(view, R.id.et_channel_code, "QD999");
        tap(view, R.id.btn_bind);
        assertEquals("渠道编号不存在", message());
        assertEquals(0, server.list("channelBinds").size());

        // Once one binding exists, a second code is refused whatever it is.
        type(view, R.id.et_channel_code, "QD001");
        tap(view, R.id.btn_bind);
        type(view, R.id.et_channel_code, "QD002");
        tap(view, R.id.btn_bind);
        assertEquals("已绑定渠道，不能重复绑定", message());
        assertEquals(1, server.list("channelBinds").size());

        // With the first binding's status set to "2", the same tap now succeeds. QD002 is still in
        // the field, so it becomes the second binding.
        server.list("channelBinds").get(0).getAsJsonObject().addProperty("STA", "2");
        tap(view, R.id.btn_bind);
        assertEquals("绑定申请已提交", message());
        assertEquals("QD002", server.list("channelBinds").get(1).getAsJsonObject().get("CC").getAsString());
    }
}
