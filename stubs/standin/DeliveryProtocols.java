/*
 * Stand-in server part: the delivery front's protocols (deliverable commodities, warehouses, SMS
 * code, fee preview, delivery and exchange applications with their records and revocation) and
 * the report front's issue-order history, answered from the server's state. An application
 * freezes its quantity in the holding's LFQ and in the warehouse's EQ; revoking frees both.
 */
package standin;

import static standin.OrderProtocols.rows;
import static standin.OrderProtocols.str;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

class DeliveryProtocols {

    static void register(StandInServer s) {
        s.on("issue_enable_delivery_query", req -> {
            String user = s.user(req);
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject rate : rows(s, "deliveryRates")) {
                long sellable = sellable(s, user, str(rate, "COI"));
                if (sellable > 0) {
                    // the holdings do not split receipts by type: both types draw on the sellable quantity
                    reply.rec(Reply.row("COI", str(rate, "COI"), "DQ", sellable, "BDQ", sellable,
                            "SD", str(rate, "SD"), "DD", str(rate, "DD"), "URL", s.url(str(rate, "URL"))));
                }
            }
            return reply;
        });
        s.on("issue_warehouse_query", req -> {
            s.user(req);
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject w : rows(s, "warehouses")) {
                if (str(w, "COI").equals(req.get("COI"))) {
                    reply.rec(Reply.row("WI", str(w, "WI"), "WN", str(w, "WN"), "EQ", str(w, "EQ")));
                }
            }
            return reply;
        });
        // The code the user's phone receives by SMS: kept per user until an application uses it,
        // and printed, as the SMS the user reads.
        s.on("issue_verifycode_apply", req -> {
            String user = s.user(req);
            if (!s.data.has("verifyCodes")) {
                s.data.add("verifyCodes", new JsonObject());
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            s.data.getAsJsonObject("verifyCodes").addProperty(user, code);
            System.out.println("SMS to " + user + ": " + code);
            return Reply.ok(0, "验证码已发送");
        });
        s.on("issue_delivery_fund_apply", req -> {
            s.user(req);
            JsonObject rate = rate(s, req.get("COI"));
            long qty = quantity(req.get("DQ"));
            return Reply.ok().put("FDF", fee(rate, "DF", qty)).put("FIF", fee(rate, "IF", qty))
                    .put("FSF", fee(rate, "SF", qty)).put("FTF", fee(rate, "TF", qty));
        });
        s.on("issue_delivery_apply", req -> {
            String user = s.user(req);
            rate(s, req.get("COI"));
            long qty = quantity(req.get("DQ"));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!req.get("DD").matches("\\d{4}-\\d{2}-\\d{2}") || req.get("DD").compareTo(today) < 0) {
                throw new StandInServer.Refuse(-2, "提货日期不正确");
            }
            if (!req.get("DT").matches("[12]")) {
                throw new StandInServer.Refuse(-2, "提货类型不正确");
            }
            for (String f : new String[]{"DP", "PR", "CT", "AR", "ADR"}) {
                if (req.get(f).trim().isEmpty()) {
                    throw new StandInServer.Refuse(-2, "提货人和收货地址不能为空");
                }
            }
            if (!req.get("DM").matches("1\\d{10}")) {
                throw new StandInServer.Refuse(-2, "手机号不正确");
            }
            JsonObject codes = s.data.getAsJsonObject("verifyCodes");
            if (codes == null || !codes.has(user) || !str(codes, user).equals(req.get("VC"))) {
                throw new StandInServer.Refuse(-3, "验证码不正确");
            }
            JsonObject warehouse = take(s, user, req.get("COI"), req.get("WI"), qty);
            codes.remove(user);
            JsonObject rec = record(s, "deliveries", "DI", user, req.get("COI"), warehouse, "DQ", qty);
            rec.addProperty("DD", req.get("DD"));
            rec.addProperty("DT", req.get("DT"));
            rec.addProperty("DP", req.get("DP"));
            rec.addProperty("DM", req.get("DM"));
            rec.addProperty("ADR", req.get("PR") + req.get("CT") + req.get("AR") + req.get("ADR"));
            return Reply.ok(0, "提货申请成功");
        });
        s.on("issue_delivery_query", req -> records(s, "deliveries", s.user(req)));
        s.on("issue_delivery_revoke", req -> revoke(s, "deliveries", "DI", "DQ", s.user(req), req.get("DI")));

        s.on("issue_enable_transfer_query", req -> {
            String user = s.user(req);
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject rate : rows(s, "deliveryRates")) {
                long sellable = sellable(s, user, str(rate, "COI"));
                if (sellable > 0) {
                    reply.rec(Reply.row("COI", str(rate, "COI"), "TQ", sellable));
                }
            }
            return reply;
        });
        s.on("issue_transfer_fund_apply", req -> {
            s.user(req);
            return Reply.ok().put("FEE", fee(rate(s, req.get("COI")), "XF", quantity(req.get("TQ"))));
        });
        s.on("issue_transfer_apply", req -> {
            String user = s.user(req);
            JsonObject rate = rate(s, req.get("COI"));
            long qty = quantity(req.get("TQ"));
            JsonObject warehouse = take(s, user, req.get("COI"), req.get("WI"), qty);
            record(s, "transfers", "TI", user, req.get("COI"), warehouse, "TQ", qty)
                    .addProperty("FEE", fee(rate, "XF", qty));
            return Reply.ok(0, "换货申请成功");
        });
        s.on("issue_transfer_query", req -> records(s, "transfers", s.user(req)));
        s.on("issue_transfer_revoke", req -> revoke(s, "transfers", "TI", "TQ", s.user(req), req.get("TI")));

        // Issue-order history of the report front: the user's rows with TD in [SD, ED], sorted by
        // SF (descending when DESC is 1), page PN of PS rows.
        s.on("sale_temporaryorration_report_query", req -> {
            String user = s.user(req);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : rows(s, "issueHistory")) {
                if (str(o, "userId").equals(user) && str(o, "TD").compareTo(req.get("SD")) >= 0
                        && str(o, "TD").compareTo(req.get("ED")) <= 0) {
                    rows.add(o);
                }
            }
            String field = req.get("SF");
            int desc = "1".equals(req.get("DESC")) ? -1 : 1;
            rows.sort((a, b) -> desc * str(a, field).compareTo(str(b, field)));
            int size = Math.max(1, (int) quantity(req.get("PS")));
            int from = (int) (quantity(req.get("PN")) - 1) * size;
            Reply reply = Reply.ok().list("RESULTLIST");
            for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                Map<String, Object> rec = SaleProtocols.fields(rows.get(i));
                rec.remove("userId");
                reply.rec(rec);
            }
            return reply;
        });
    }

    /** HQ - OFQ - LFQ of the user's holding, 0 without one. */
    private static long sellable(StandInServer s, String user, String commodityID) {
        JsonObject h = OrderProtocols.holding(s, user, commodityID, false);
        return h == null ? 0 : OrderProtocols.sellable(h);
    }

    /** The commodity's rates; only commodities with rates can be delivered or exchanged. */
    private static JsonObject rate(StandInServer s, String commodityID) {
        JsonObject rate = s.find("deliveryRates", "COI", commodityID);
        if (rate == null) {
            throw new StandInServer.Refuse(-2, "该商品不能提货");
        }
        return rate;
    }

    private static long quantity(String text) {
        if (!text.matches("\\d{1,9}") || Long.parseLong(text) <= 0) {
            throw new StandInServer.Refuse(-2, "数量不正确");
        }
        return Long.parseLong(text);
    }

    private static String fee(JsonObject rate, String key, long qty) {
        return String.format("%.2f", rate.get(key).getAsDouble() * qty);
    }

    /** Checks the sellable and the warehouse quantity, then freezes qty in both. */
    private static JsonObject take(StandInServer s, String user, String commodityID, String warehouseID, long qty) {
        JsonObject warehouse = null;
        for (JsonObject w : rows(s, "warehouses")) {
            if (str(w, "WI").equals(warehouseID) && str(w, "COI").equals(commodityID)) {
                warehouse = w;
            }
        }
        if (warehouse == null) {
            throw new StandInServer.Refuse(-2, "仓库不正确");
        }
        if (sellable(s, user, commodityID) < qty) {
            throw new StandInServer.Refuse(-4, "可用数量不足");
        }
        if (warehouse.get("EQ").getAsLong() < qty) {
            throw new StandInServer.Refuse(-4, "仓库可提货数量不足");
        }
        JsonObject h = OrderProtocols.holding(s, user, commodityID, false);
        h.addProperty("LFQ", String.valueOf(h.get("LFQ").getAsLong() + qty));
        warehouse.addProperty("EQ", String.valueOf(warehouse.get("EQ").getAsLong() - qty));
        return warehouse;
    }

    /** A new application in state 1 (申请中). */
    private static JsonObject record(StandInServer s, String list, String idKey, String user, String commodityID,
                                     JsonObject warehouse, String qtyKey, long qty) {
        JsonObject rec = new JsonObject();
        rec.addProperty(idKey, String.valueOf(s.list(list).size() + 1));
        rec.addProperty("userId", user);
        rec.addProperty("COI", commodityID);
        rec.addProperty("WI", str(warehouse, "WI"));
        rec.addProperty("WN", str(warehouse, "WN"));
        rec.addProperty(qtyKey, String.valueOf(qty));
        rec.addProperty("STA", "1");
        rec.addProperty("AT", OrderProtocols.time());
        s.list(list).add(rec);
        return rec;
    }

    /** The user's applications, newest first. */
    private static Reply records(StandInServer s, String list, String user) {
        Reply reply = Reply.ok().list("RESULTLIST");
        List<JsonObject> all = rows(s, list);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (str(all.get(i), "userId").equals(user)) {
                Map<String, Object> rec = SaleProtocols.fields(all.get(i));
                rec.remove("userId");
                reply.rec(rec);
            }
        }
        return reply;
    }

    /** Revokes an application in state 1 and frees its quantity. */
    private static Reply revoke(StandInServer s, String list, String idKey, String qtyKey, String user, String id) {
        JsonObject rec = s.find(list, idKey, id);
        if (rec == null || !str(rec, "userId").equals(user) || !"1".equals(str(rec, "STA"))) {
            throw new StandInServer.Refuse(-5, "该申请不能撤销");
        }
        long qty = rec.get(qtyKey).getAsLong();
        rec.addProperty("STA", "2");
        JsonObject h = OrderProtocols.holding(s, user, str(rec, "COI"), false);
        h.addProperty("LFQ", String.valueOf(h.get("LFQ").getAsLong() - qty));
        for (JsonObject w : rows(s, "warehouses")) {
            if (str(w, "WI").equals(str(rec, "WI")) && str(w, "COI").equals(str(rec, "COI"))) {
                w.addProperty("EQ", String.valueOf(w.get("EQ").getAsLong() + qty));
            }
        }
        return Reply.ok(0, "撤销成功");
    }
}
