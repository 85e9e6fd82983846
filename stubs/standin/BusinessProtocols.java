/*
 * Stand-in server part: the spec-placement (subscribe front) and issue-order (trade-one front)
 * business, answered from the server's state. The temporary / ration orders ("issueHistory": the
 * market's assigned orders waiting for the trader's confirmation, and the trader's reservations
 * from the reserved-sale list "reservedSales") and the trades of the issue businesses
 * ("issueTrades"). Selling from the reserved-sale list is an order of OrderProtocols.
 */
package standin;

import static standin.OrderProtocols.num;
import static standin.OrderProtocols.rows;
import static standin.OrderProtocols.str;
import static standin.OrderProtocols.time;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

class BusinessProtocols {

    static void register(StandInServer s) {
        s.on("issue_temp_oraryor_ration_query", req -> {
            String user = s.user(req);
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject o : rows(s, "issueHistory")) {
                if (user.equals(str(o, "userId"))) {
                    reply.rec(SaleProtocols.fields(o));
                }
            }
            return reply;
        });
        // The trader confirms an assigned order (IC 0 申请): it becomes 1 同意采购, paid after the next trade day.
        s.on("issue_temp_oraryor_ration", req -> {
            String user = s.user(req);
            JsonObject o = s.find("issueHistory", "RI", req.get("RI"));
            if (o == null || !user.equals(str(o, "userId")) || !req.get("COI").equals(str(o, "COI"))
                    || !req.get("CT").equals(str(o, "CT"))) {
                throw new StandInServer.Refuse(-1, "配货单不存在");
            }
            if (!"0".equals(str(o, "IC"))) {
                throw new StandInServer.Refuse(-1, "配货单已处理");
            }
            o.addProperty("IC", "1");
            o.addProperty("MT", time());
            return Reply.ok(0, "确认成功");
        });
        s.on("issue_enable_oraryor_ration_query", req -> {
            String user = s.user(req);
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject r : rows(s, "reservedSales")) {
                JsonObject c = s.find("commodities", "COI", str(r, "COI"));
                JsonObject h = OrderProtocols.holding(s, user, str(r, "COI"), false);
                reply.rec(Reply.row("COI", str(r, "COI"), "CON", str(c, "CON"), "CP", str(r, "CP"), "LP", str(c, "SPD"),
                        "HP", str(c, "SPU"), "EQ", num(r, "TQ") - num(r, "RQ"), "HQ", h == null ? "0" : str(h, "HQ"),
                        "DQ", new BigDecimal(num(r, "RQ")).divide(new BigDecimal(num(r, "TQ")), 4, RoundingMode.DOWN),
                        "US", h == null ? 0 : OrderProtocols.sellable(h)));
            }
            return reply;
        });
        // A reservation of part of what is left, at the current price: a temporary order, paid after the next trade day.
        s.on("issue_oraryor_ration", req -> {
            String user = s.user(req);
            JsonObject r = s.find("reservedSales", "COI", req.get("COI"));
            if (r == null) {
                throw new StandInServer.Refuse(-1, "该商品不可预约");
            }
            long quantity;
            try {
                quantity = Long.parseLong(req.get("BQ"));
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (quantity <= 0 || quantity > num(r, "TQ") - num(r, "RQ")) {
                throw new StandInServer.Refuse(-1, "预约数量超出可预约数量");
            }
            r.addProperty("RQ", String.valueOf(num(r, "RQ") + quantity));
            long ri = 0;
            for (JsonObject o : rows(s, "issueHistory")) {
                ri = Math.max(ri, num(o, "RI"));
            }
            String day = s.str("tradeDay");
            JsonObject o = new JsonObject();
            for (String[] f : new String[][]{{"userId", user}, {"COI", str(r, "COI")},
                    {"COIN", str(s.find("commodities", "COI", str(r, "COI")), "CON")},
                    {"TD", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6)}, {"P", str(r, "CP")},
                    {"RN", String.valueOf(quantity)}, {"ARQ", "0"},
                    {"RF", new BigDecimal(str(r, "CP")).multiply(new BigDecimal(quantity)).setScale(2, RoundingMode.HALF_UP).toPlainString()},
                    {"MT", time()}, {"IC", "1"}, {"TIP", ""}, {"CT", time()}, {"TI", ""}, {"RI", String.valueOf(ri + 1)}}) {
                o.addProperty(f[0], f[1]);
            }
            s.list("issueHistory").add(o);
            return Reply.ok(0, "预约成功");
        });
        // The issue businesses' trades, each protocol with its own element names (name=state field).
        trades(s, "issue_trade_query", "issue", "TN AI=AID IPI=PID COI CN=CON SD ED BS P=TP Q=TQ IC=AMT F=FEE TI");
        trades(s, "issue_specassign_trade_query", "spec", "TN AID SAI=PID COI CON SD ED TP TQ TI PM=AMT F=FEE");
        trades(s, "trusttrade_query", "trust", "TN PI=AID COI CON SD ED TP TQ TT=TI IC=AMT TF=FEE");
        trades(s, "issue_radiotrade_query", "ratio", "TN AID RAI=PID COI CON RD SD ED TP TQ TPM=AMT F=FEE TI BS TD");
    }

    /** The user's trades of one kind; amount TP x TQ and the fee at the market's trade fee rate. */
    private static void trades(StandInServer s, String protocol, String kind, String elements) {
        s.on(protocol, req -> {
            String user = s.user(req);
            BigDecimal rate = new BigDecimal(s.data.has("tradeFeeRate") ? s.str("tradeFeeRate") : "0");
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject t : rows(s, "issueTrades")) {
                if (kind.equals(str(t, "KIND")) && user.equals(str(t, "userId"))) {
                    Map<String, Object> all = SaleProtocols.fields(t);
                    BigDecimal amount = new BigDecimal(str(t, "TP")).multiply(new BigDecimal(str(t, "TQ")));
                    all.put("CON", str(s.find("commodities", "COI", str(t, "COI")), "CON"));
                    all.put("AMT", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    all.put("FEE", amount.multiply(rate).setScale(2, RoundingMode.HALF_UP).toPlainString());
                    all.put("TD", str(t, "TI").substring(0, 10));
                    Map<String, Object> rec = new LinkedHashMap<>();
                    for (String element : elements.split(" ")) {
                        String[] name = element.split("=");
                        rec.put(name[0], all.get(name[name.length - 1]));
                    }
                    reply.rec(rec);
                }
            }
            return reply;
        });
    }
}
