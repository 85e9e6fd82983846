package gnnt.MEBS.TransactionManagement.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone.GetEncryptStrSingleRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone.GetNumberRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetEncryptStrSingleResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetNumberResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewTraderLoginChangePwdActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.util.MDEncrypt;
import gnnt.MEBS.TransactionManagement.zhyh.util.NoPhoneEncrypt.DES;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import Decoder.BASE64Decoder;
import standin.StandInServer;

/**
 * The login rules the stand-in server checks, through the app's VOs and encoders in the order
 * LoginNoPhone sends them, and the password change of a new trader.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginProtocolTest {
    private StandInServer server;
    private HTTPCommunicate zyh;
    private HTTPCommunicate trade;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        zyh = new HTTPCommunicate(server.url("/custommarket/communicateServlet"));
        trade = new HTTPCommunicate(server.url(Constants.saleFrontendTrade));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** getnumber, then encryptstr with the MD5 answer and the DES password; the decoded IC. */
    private GetEncryptStrSingleResponseVO encrypt(String user, String password, String secretA) throws Exception {
        GetNumberResponseVO.GetNumberResult number = ((GetNumberResponseVO) zyh.getResponseVO(new GetNumberRequestVO())).getResult();
        GetEncryptStrSingleRequestVO req = new GetEncryptStrSingleRequestVO();
        req.setMarketID("1");
        req.setUserID(user);
        req.setPassword(DES.encodeUseDefaultKey("1+" + user + "+" + password + "+" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        req.setAnswer(MDEncrypt.getMDEncrypt(number.getNumberType(), number.getNumberN(), secretA, "b2d46f80"));
        req.setId(number.getId());
        return (GetEncryptStrSingleResponseVO) zyh.getResponseVO(req);
    }

    private static String ic(GetEncryptStrSingleResponseVO rep) throws Exception {
        String ic = rep.getResult().getJMC().substring(4);
        return new String(new BASE64Decoder().decodeBuffer(ic.substring(1, 2) + ic.substring(0, 1) + ic.substring(2)));
    }

    private UserLoginRepVO.UserLoginResult login(String user, String password, String ic) {
        UserLoginReqVO req = new UserLoginReqVO();
        req.setUserID(user);
        req.setPassword(password);
        req.setIC(ic);
        return ((UserLoginRepVO) trade.getResponseVO(req)).getResult();
    }

    @Test
    public void loginNeedsPasswordAnswerAndIc() throws Exception {
        GetEncryptStrSingleResponseVO wrongPassword = encrypt("seller01", "999999", "5a3c9e17");
        assertTrue(wrongPassword.getResult().getRetCode() < 0);
        assertEquals("交易账号或密码错误", wrongPassword.getResult().getMessage());
        assertTrue(encrypt("seller01", "111111", "wrong").getResult().getRetCode() < 0);

        assertTrue(login("seller01", "111111", "").getRetcode() < 0);
        String ic = ic(encrypt("seller01", "111111", "5a3c9e17"));
        UserLoginRepVO.UserLoginResult ok = login("seller01", "111111", ic);
        assertTrue(ok.getRetcode() > 0);
        assertEquals("seller01", ok.getTraderId());
        assertEquals("张三", ok.getTraderName());
        assertFalse(ok.isChangeTradePwd());
        // the IC serves one login
        assertTrue(login("seller01", "111111", ic).getRetcode() < 0);

        SysTimeQueryReqVO time = new SysTimeQueryReqVO();
        time.setUserID(ok.getTraderId());
        time.setSessionID(ok.getRetcode());
        assertEquals(0, ((SysTimeQueryRepVO) trade.getResponseVO(time)).getResult().getRetcode());
    }

    @Test
    public void newTraderChangesPasswordBeforeTheLoginCompletes() throws Exception {
        UserLoginRepVO.UserLoginResult login = login("newbie01", "333333", ic(encrypt("newbie01", "333333", "5a3c9e17")));
        assertTrue(login.isChangeTradePwd());
        TradeMangerVO vo = new TradeMangerVO();
        vo.setTrade("newbie01");
        vo.setTradePwd("333333");
        TradeMangerExtVO ext = new TradeMangerExtVO();
        ext.setTradeVO(vo);
        ext.setSessonId(Long.toString(login.getRetcode()));
        ext.setLoginModeUrl(trade.getUrl());
        final TradeMangerExtVO[] completed = new TradeMangerExtVO[1];
        NewTraderLoginChangePwdActivity.setITradeFlowComplete(new ITradeFlow() {
            @Override
            public void traderFlowComplete(TradeMangerExtVO tradeMangerExtVO) {
                completed[0] = tradeMangerExtVO;
            }

            @Override
            public void traderFlowFail(String errorFunction, Integer errorCode, String errorMsg, String tradeUniqueTag) {
            }
        }, ext);
        ActivityController<NewTraderLoginChangePwdActivity> controller = Robolectric.buildActivity(NewTraderLoginChangePwdActivity.class,
                new Intent().putExtra("change_trader_pwd", true)).setup();
        NewTraderLoginChangePwdActivity activity = controller.get();

        submit(activity, "000000", "444444", "444444");
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("原密码错误", shadowOf(refused).getMessage().toString());
        refused.dismiss();

        submit(activity, "333333", "444444", "444444");
        assertEquals(ext, completed[0]);
        assertTrue(activity.isFinishing());
        assertEquals("444444", vo.getTradePwd());
        assertEquals("444444", server.find("traders", "userId", "newbie01").get("password").getAsString());
        assertFalse(server.find("traders", "userId", "newbie01").has("mustChangePwd"));
    }

    private static void submit(NewTraderLoginChangePwdActivity activity, String old, String pwd, String confirm) throws Exception {
        ((EditText) activity.findViewById(R.id.tm_et_old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.tm_et_new_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.tm_et_confirm_pwd)).setText(confirm);
        activity.findViewById(R.id.tm_btn_change_pwd).performClick();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
