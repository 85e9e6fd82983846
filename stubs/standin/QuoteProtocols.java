/*
 * Stand-in server part: the quotation server that the custom-market reply names (QRESULTLIST).
 * It answers one commodity's quote from the order engine's state: the last trade price, the best
 * buy and sell prices of the open pending orders, and the quantity traded on the trade day.
 */
package standin;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

class QuoteProtocols {
    static void register(StandInServer s) {
        s.on("commodity_quote", req -> {
            JsonObject c = s.find("commodities", "COI", req.get("COI"));
            if (c == null) {
                throw new StandInServer.Refuse(-1, "商品不存在");
            }
            Map<String, Object> book = OrderProtocols.quote(s, c);
            long volume = 0;
            for (JsonObject t : OrderProtocols.rows(s, "trades")) {
                // one row per side: count the buyer's
                if (req.get("COI").equals(OrderProtocols.str(t, "COI")) && "1".equals(OrderProtocols.str(t, "TY"))
                        && s.str("tradeDay").equals(OrderProtocols.str(t, "TD"))) {
                    volume += Long.parseLong(OrderProtocols.str(t, "TQ"));
                }
            }
            BigDecimal last = OrderProtocols.lastPrice(s, req.get("COI"), BigDecimal.ZERO);
            return Reply.ok().put("COI", req.get("COI")).put("CON", OrderProtocols.str(c, "CON"))
                    .put("LP", last.setScale(2).toPlainString()).put("BP", book.get("BHP")).put("SP", book.get("SLP")).put("TQ", volume);
        });
    }
}
