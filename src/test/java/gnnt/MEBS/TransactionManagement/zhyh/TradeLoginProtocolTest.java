/*
 * Runs the trade login handshake through HTTPCommunicate against a StandInServer that each test
 * gets fresh from setUp and that tearDown stops. The steps are getnumber, then encryptstr with a
 * DES-encoded password and an MD5-derived answer, then decoding the IC it returns, then user_login
 * with that IC. The test checks that a wrong secret, an empty IC and an IC used a second time are
 * all refused. It also checks that a successful login's code is accepted as the session id of a
 * system time query.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SysTimeQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone.GetEncryptStrSingleRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone.GetNumberRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetEncryptStrSingleResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetNumberResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.MDEncrypt;
import gnnt.MEBS.TransactionManagement.zhyh.util.NoPhoneEncrypt.DES;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import Decoder.BASE64Decoder;
import standin.StandInServer;

/**
 * The login rules the stand-in server checks, through the app's VOs and encoders in the order
 * LoginNoPhone sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginProtocolTest {
    private StandInServer server;
    private HTTPCommunicate zyh;
    private HTTPCommunicate trade;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        // Both clients talk to the same server: zyh to the communicate servlet for the IC
        // exchange, and trade to the sale frontend path for login and later queries.
        zyh = new HTTPCommunicate(server.url("/custommarket/communicateServlet"));
        trade = new HTTPCommunicate(server.url(Constants.saleFrontendTrade));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** getnumber, then encryptstr with the MD5 answer and the DES password; the decoded IC. */
    private GetEncryptStrSingleResponseVO encrypt(String user, String password, String secretA) throws Exception {
        // The number's type and N feed the MD5 answer, and its id ties the encryptstr request to
        // this same number.
        GetNumberResponseVO.GetNumberResult number = ((GetNumberResponseVO) zyh.getResponseVO(new GetNumberRequestVO())).getResult();
        GetEncryptStrSingleRequestVO req = new GetEncryptStrSingleRequestVO();
        req.setMarketID("1");
        req.setUserID(user);
        // The encoded text is "1+" + user + "+" + password + "+" + today's date as yyyy-MM-dd, for
        // example "1+seller01+111111+" followed by the date.
        req.setPassword(DES.encodeUseDefaultKey("1+" + user + "+" + password + "+" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        // The answer depends on secretA, so calling with a secret the server does not expect gives
        // a negative code.
        req.setAnswer(MDEncrypt.getMDEncrypt(number.getNumberType(), number.getNumberN(), secretA, "b2d46f80"));
        req.setId(number.getId());
        return (GetEncryptStrSingleResponseVO) zyh.getResponseVO(req);
    }

    private static String ic(GetEncryptStrSingleResponseVO rep) throws Exception {
        // Drops the first four characters of JMC and swaps the next two before Base64 decoding.
        // For example, "WXYZbaQ1" becomes "baQ1", then "abQ1", and that is what gets decoded.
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
    public void loginNeedsTheAnswerAndAFreshIc() throws Exception {
        assertTrue(encrypt("seller01", "111111", "wrong").getResult().getRetCode() < 0);

        // A login with an empty IC is refused before any encryptstr has been made.
        assertTrue(login("seller01", "111111", "").getRetcode() < 0);
        String ic = ic(encrypt("seller01", "111111", "5a3c9e17"));
        UserLoginRepVO.UserLoginResult ok = login("seller01", "111111", ic);
        // A positive code means success, and the same number serves as the session id further
        // down.
        assertTrue(ok.getRetcode() > 0);
        assertEquals("seller01", ok.getTraderId());
        assertEquals("张三", ok.getTraderName());
        assertFalse(ok.isChangeTradePwd());
        // the IC serves one login
        assertTrue(login("seller01", "111111", ic).getRetcode() < 0);

        SysTimeQueryReqVO time = new SysTimeQueryReqVO();
        time.setUserID(ok.getTraderId());
        time.setSessionID(ok.getRetcode());
        // Zero means the time query accepted the user and session from the login.
        assertEquals(0, ((SysTimeQueryRepVO) trade.getResponseVO(time)).getResult().getRetcode());
    }
}
