/*
 * Exercises HTTPCommunicate against a StandInServer created before each test and stopped after it,
 * so no test sees another's state. Typed request VOs carry the user ID and the session that setUp
 * opens, and the test casts the response VOs it gets back. In the failure cases, a non-protocol
 * URL and a stopped server, the test expects a response VO with a negative retcode and a non-empty
 * message rather than an exception.
 */
package gnnt.MEBS.HttpTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gnnt.MEBS.Sale.m6.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SysTimeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SysTimeQueryRepVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

public class HTTPCommunicateTest {
    private StandInServer server;
    private HTTPCommunicate trade;
    private long session;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        // The endpoint comes from the server object rather than a fixed address.
        trade = new HTTPCommunicate(server.url("/sale-frontend-trade/mobileHttpServlet"));
        trade.setIncludeNullTag(false);
        // Every request in the tests reuses this session id; an id the server did not issue is
        // refused.
        session = server.openSession("seller01");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sysTimeAndCommodityQueriesAnswerFromTheServer() {
        SysTimeQueryReqVO time = new SysTimeQueryReqVO();
        time.setUserID("seller01");
        time.setSessionID(session);
        SysTimeQueryRepVO timeRep = (SysTimeQueryRepVO) trade.getResponseVO(time);
        assertEquals(0, timeRep.getResult().getRetcode());
        // The trade day is compared with the server's own tradeDay value, not a literal, so the
        // test keeps passing if that value is changed.
        assertEquals(server.str("tradeDay"), timeRep.getResult().getTradeDay());

        CommodityQueryReqVO commodity = new CommodityQueryReqVO();
        commodity.setUserID("seller01");
        commodity.setSessionID(session);
        commodity.setCommodityID("");
        // With an empty commodity ID and an update time of 0, the server is expected to return all
        // three seeded commodities, in order from 100001 to 100003.
        commodity.setUpdateTime(0);
        CommodityQueryRepVO rep = (CommodityQueryRepVO) trade.getResponseVO(commodity);
        assertEquals(3, rep.getResult().getTotalRecords());
        assertEquals("100001", rep.getResultList().getCommodityList().get(0).getCommodityID());
        assertEquals("100003", rep.getResultList().getCommodityList().get(2).getCommodityID());
        assertEquals(1, rep.getResultList().getCommodityList().get(2).getStatus());
    }

    @Test
    public void unknownSessionIsRefused() {
        SysTimeQueryReqVO time = new SysTimeQueryReqVO();
        time.setUserID("seller01");
        // session + 1 is an id the server never handed out.
        time.setSessionID(session + 1);
        SysTimeQueryRepVO rep = (SysTimeQueryRepVO) trade.getResponseVO(time);
        assertEquals(StandInServer.SESSION_EXPIRED, rep.getResult().getRetcode());
    }

    @Test
    public void failuresGiveNegativeRetcodeAndMessage() {
        SysTimeQueryReqVO time = new SysTimeQueryReqVO();
        // The image path answers with content that is not the trade protocol, which exercises the
        // parse-failure path.
        SysTimeQueryRepVO notProtocol = (SysTimeQueryRepVO) new HTTPCommunicate(server.url("/ad/welcome1.png"))
                .getResponseVO(time);
        assertTrue(notProtocol.getResult().getRetcode() < 0);
        assertTrue(notProtocol.getResult().getRetMessage().length() > 0);

        // Once the server is stopped, the same client can no longer connect, which exercises the
        // connection-failure path.
        server.stop();
        SysTimeQueryRepVO unreachable = (SysTimeQueryRepVO) trade.getResponseVO(time);
        assertTrue(unreachable.getResult().getRetcode() < 0);
        assertTrue(unreachable.getResult().getRetMessage().length() > 0);
    }
}
