/*
 * Stand-in server part: the protocols of the sale module's service screens, answered from the
 * server's state: the firm behind the QR code (trade front), its referral rewards (report front),
 * warehouse receipts (bill front), exit-sale applications and sales-channel bindings (delivery front).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ServiceProtocols {

    static void register(StandInServer s) {
        s.on("firm_info", req -> Reply.ok().put("FI", firm(s, s.user(req))));
        s.on("report-frontend:sale_kfirmrewardbill_report_query", req -> {
            String firm = firm(s, s.user(req));
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject r : rows(s, "referralRewards", "firmId", firm)) {
                reply.rec(SaleProtocols.fields(r));
            }
            return reply;
        });

        // Warehouse receipts, STA: 0 issued by the warehouse, not yet registered; 1 registered;
        // 2 applying to go out; 3 out.
        s.on("bill-frontend:bill_query", req -> {
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject b : rows(s, "bills", "userId", s.user(req))) {
                if (b.get("STA").getAsString().equals(req.get("STA"))) {
                    reply.rec(SaleProtocols.fields(b));
                }
            }
            return reply;
        });
        s.on("bill-frontend:bill_register", req -> {
            JsonObject bill = bill(s, req, "0", "该仓单已登记");
            bill.addProperty("STA", "1");
            bill.addProperty("T", OrderProtocols.time());
            return Reply.ok(0, "仓单号登记成功");
        });
        s.on("bill-frontend:bill_out_apply", req -> {
            JsonObject bill = bill(s, req, "1", "该仓单不能申请出库");
            bill.addProperty("STA", "2");
            bill.addProperty("T", OrderProtocols.time());
            return Reply.ok(0, "出库申请已提交");
        });

        // Exit sale (delisting part of a holding): the application freezes its quantity in LFQ.
        s.on("sale-frontend-delivery:exit_sale_enable_query", req -> {
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject h : rows(s, "holdings", "userId", s.user(req))) {
                if (OrderProtocols.sellable(h) > 0) {
                    reply.rec(Reply.row("COI", h.get("COI").getAsString(), "EQ", OrderProtocols.sellable(h)));
                }
            }
            return reply;
        });
        s.on("sale-frontend-delivery:exit_sale_apply", req -> {
            String user = s.user(req);
            long qty = number(req.get("QTY"));
            if (qty <= 0) {
                throw new StandInServer.Refuse(-1, "退市数量不正确");
            }
            JsonObject holding = OrderProtocols.holding(s, user, req.get("COI"), false);
            if (holding == null || OrderProtocols.sellable(holding) < qty) {
                throw new StandInServer.Refuse(-1, "可退市数量不足");
            }
            holding.addProperty("LFQ", String.valueOf(number(holding.get("LFQ").getAsString()) + qty));
            JsonObject apply = new JsonObject();
            apply.addProperty("AID", String.valueOf(s.list("exitSaleApplies").size() + 1));
            apply.addProperty("userId", user);
            apply.addProperty("COI", req.get("COI"));
            apply.addProperty("QTY", String.valueOf(qty));
            apply.addProperty("STA", "0");
            apply.addProperty("T", OrderProtocols.time());
            s.list("exitSaleApplies").add(apply);
            return Reply.ok(0, "退市申请已提交");
        });
        s.on("sale-frontend-delivery:exit_sale_query", req -> {
            Reply reply = Reply.ok().list("RESULTLIST");
            List<JsonObject> applies = rows(s, "exitSaleApplies", "userId", s.user(req));
            for (int i = applies.size() - 1; i >= 0; i--) {
                reply.rec(SaleProtocols.fields(applies.get(i)));
            }
            return reply;
        });

        // Sales channels: one binding a user, STA 0 waiting for the channel, 1 bound, 2 refused
        // (a refused user may bind again).
        s.on("sale-frontend-delivery:channel_bind", req -> {
            String user = s.user(req);
            if (s.find("channels", "CC", req.get("CC")) == null) {
                throw new StandInServer.Refuse(-1, "渠道编号不存在");
            }
            for (JsonObject b : rows(s, "channelBinds", "userId", user)) {
                if (!"2".equals(b.get("STA").getAsString())) {
                    throw new StandInServer.Refuse(-1, "已绑定渠道，不能重复绑定");
                }
            }
            JsonObject bind = new JsonObject();
            bind.addProperty("userId", user);
            bind.addProperty("CC", req.get("CC"));
            bind.addProperty("STA", "0");
            bind.addProperty("T", OrderProtocols.time());
            s.list("channelBinds").add(bind);
            return Reply.ok(0, "绑定申请已提交");
        });
        s.on("sale-frontend-delivery:channel_bind_query", req -> {
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject b : rows(s, "channelBinds", "userId", s.user(req))) {
                Map<String, Object> rec = SaleProtocols.fields(b);
                rec.put("CN", s.find("channels", "CC", b.get("CC").getAsString()).get("CN").getAsString());
                reply.rec(rec);
            }
            return reply;
        });
    }

    private static String firm(StandInServer s, String user) {
        return s.find("traders", "userId", user).get("firmId").getAsString();
    }

    private static List<JsonObject> rows(StandInServer s, String list, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The user's receipt of the request's number (BNO), which must be in the given state. */
    private static JsonObject bill(StandInServer s, StandInServer.Req req, String state, String wrongState) {
        String user = s.user(req);
        JsonObject bill = s.find("bills", "BNO", req.get("BNO"));
        if (bill == null || !bill.get("userId").getAsString().equals(user)) {
            throw new StandInServer.Refuse(-1, "仓单号不存在");
        }
        if (!state.equals(bill.get("STA").getAsString())) {
            throw new StandInServer.Refuse(-1, wrongState);
        }
        return bill;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
