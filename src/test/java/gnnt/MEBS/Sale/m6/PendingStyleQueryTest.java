package gnnt.MEBS.Sale.m6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.Sale.m6.vo.requestvo.PendingStyleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingStyleQueryRepVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.StandInServer;

/**
 * The sale mode's flags that SaleM6Manager.getSaleStyle caches per trade URL come from
 * pendingstyle_query, asked before login (default HTTPCommunicate, no session).
 */
public class PendingStyleQueryTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PendingStyleQueryRepVO.PendingStyleQueryResult query() {
        HTTPCommunicate trade = new HTTPCommunicate(server.url("/sale-frontend-trade/mobileHttpServlet"));
        return ((PendingStyleQueryRepVO) trade.getResponseVO(new PendingStyleQueryReqVO())).getResult();
    }

    @Test
    public void flagsAndUrlsFollowTheServersSaleMode() {
        PendingStyleQueryRepVO.PendingStyleQueryResult result = query();
        assertEquals(0, result.getRetcode());
        assertTrue(result.isSupportBuy());
        assertTrue(result.isHaveQuotation());
        assertFalse(result.isNanFangMode());
        assertTrue(result.isSupportBatchPicking());
        assertEquals(server.url("/web/store.html"), result.getStoreURL());
        assertEquals(server.url("/web/delivery.html"), result.getDeliveryURL());

        server.data.getAsJsonObject("saleStyle").addProperty("IS_SUPPORT_BUY", "0");
        server.data.getAsJsonObject("saleStyle").addProperty("IS_NANFANG_MODE", "1");
        server.data.getAsJsonObject("saleStyle").addProperty("DELIVERY_URL", "");
        result = query();
        assertFalse(result.isSupportBuy());
        assertTrue(result.isNanFangMode());
        assertTrue(result.getDeliveryURL() == null || result.getDeliveryURL().isEmpty());
    }
}
