/*
 * Stand-in server part: the sale trade front's order engine and the trade screens' queries,
 * answered from the server's state. Pending orders (挂牌) are rows of "orders"; a picking order
 * (摘牌), or a southern-mode order carrying the counter-orders it chose (PON), trades against them
 * at the pending price. Trades go into "trades" (one row per side), money into "funds", holding
 * lots into "holdingDetails"; the holdings' HQ/OFQ follow.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class OrderProtocols {
    private static final String[] WITHDRAW_FAULTS = {"", "委托已全部成交，不能撤单", "委托已撤销", "委托不存在"};
    private static long clock;

    static void register(StandInServer s) {
        // what the seeded pending orders freeze, and one lot for each seeded holding
        for (JsonObject h : rows(s, "holdings")) {
            h.addProperty("OFQ", "0");
        }
        for (JsonObject f : rows(s, "funds")) {
            f.addProperty("FF", "0.00");
        }
        for (JsonObject o : rows(s, "orders")) {
            if (open(o)) {
                freeze(s, o, num(o, "BA"));
            }
        }
        for (JsonObject h : rows(s, "holdings")) {
            lots(s, str(h, "userId"), str(h, "COI"));
        }

        s.on("sysstatus_query", req -> {
            s.user(req);
            return Reply.ok().put("SS", s.data.has("sysStatus") ? s.str("sysStatus") : "5");
        });
        s.on("order", req -> {
            order(s, s.user(req), req.get("COI"), req.get("BS"), req.get("OT"), req.get("OP"), req.get("OQ"), req.get("PON"));
            return Reply.ok(0, "委托成功");
        });
        s.on("order_wd", req -> {
            String user = s.user(req);
            StringBuilder result = new StringBuilder();
            int fault = 0;
            for (String on : req.get("ON").split(",")) {
                int code = withdraw(s, user, on.trim());
                result.append(result.length() == 0 ? "" : ",").append(on.trim()).append(':').append(code);
                fault = fault == 0 ? code : fault;
            }
            return Reply.ok(fault == 0 ? 0 : -fault, WITHDRAW_FAULTS[fault]).put("AR", result);
        });
        s.on("my_order_query", req -> {
            String user = s.user(req);
            long since = req.get("UT").isEmpty() ? 0 : Long.parseLong(req.get("UT"));
            Reply reply = Reply.ok().put("UT", now()).list("RESULTLIST");
            for (JsonObject o : rows(s, "orders")) {
                if (user.equals(str(o, "userId")) && num(o, "UT") > since) {
                    reply.rec(Reply.row("ON", str(o, "ON"), "COI", str(o, "COI"), "BS", str(o, "BS"), "OT", str(o, "OT"),
                            "OP", str(o, "OP"), "OQ", str(o, "OQ"), "BA", str(o, "BA"), "TI", str(o, "TI"), "STA", str(o, "STA")));
                }
            }
            return reply;
        });
        s.on("hold_query", req -> {
            String user = s.user(req);
            Reply reply = Reply.ok().put("UT", now()).list("RESULTLIST");
            int count = 0;
            for (JsonObject h : rows(s, "holdings")) {
                if (user.equals(str(h, "userId")) && (req.get("COI").isEmpty() || req.get("COI").equals(str(h, "COI")))) {
                    BigDecimal hq = dec(h, "HQ"), hap = dec(h, "HAP"), last = lastPrice(s, str(h, "COI"), hap);
                    JsonObject c = s.find("commodities", "COI", str(h, "COI"));
                    reply.rec(Reply.row("COI", str(h, "COI"), "CON", c == null ? "" : str(c, "CON"), "HQ", str(h, "HQ"),
                            "HAP", money(hap), "OFQ", str(h, "OFQ"), "LFQ", str(h, "LFQ"), "DQ", str(h, "DQ"),
                            "HF", money(hq.multiply(hap)), "HPL", money(last.subtract(hap).multiply(hq)),
                            "MV", money(last.multiply(hq)), "FQ", num(h, "OFQ") + num(h, "LFQ")));
                    count++;
                }
            }
            return reply.put("TC", count);
        });
        s.on("holddetail_query", req -> {
            String user = s.user(req);
            Reply reply = Reply.ok().put("UT", now()).list("RESULTLIST");
            for (JsonObject h : rows(s, "holdings")) {
                if (user.equals(str(h, "userId"))) {
                    lots(s, user, str(h, "COI"));
                }
            }
            int count = 0;
            for (JsonObject l : rows(s, "holdingDetails")) {
                if (user.equals(str(l, "userId")) && (req.get("COI").isEmpty() || req.get("COI").equals(str(l, "COI")))) {
                    reply.rec(Reply.row("HN", str(l, "HN"), "COI", str(l, "COI"), "P", str(l, "P"), "OQ", str(l, "OQ"),
                            "HQ", str(l, "HQ"), "DQ", "0", "HF", money(dec(l, "P").multiply(dec(l, "HQ"))), "HT", str(l, "HT"),
                            "FQ", "0", "HTY", "0", "PTY", "1"));
                    count++;
                }
            }
            return reply.put("TC", count);
        });
        s.on("trade_query", req -> {
            String user = s.user(req);
            // the newest |RC| of today's trades after LTI (RC > 0; any when LTI is empty) or before it (RC < 0)
            long last = req.get("LTI").isEmpty() ? -1 : Long.parseLong(req.get("LTI"));
            int count = req.get("RC").isEmpty() ? 20 : Integer.parseInt(req.get("RC"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : rows(s, "trades")) {
                if (user.equals(str(t, "userId")) && s.str("tradeDay").equals(str(t, "TD"))) {
                    mine.add(t);
                }
            }
            mine.sort((a, b) -> Long.compare(num(b, "TN"), num(a, "TN")));
            List<JsonObject> page = new ArrayList<>();
            for (JsonObject t : mine) {
                if (count > 0 ? num(t, "TN") > last : num(t, "TN") < last) {
                    page.add(t);
                }
            }
            int size = Math.min(Math.abs(count), page.size());
            Reply reply = Reply.ok().put("TC", mine.size()).put("REW", size == page.size() ? 1 : 0).list("RESULTLIST");
            for (JsonObject t : page.subList(0, size)) {
                boolean buy = "1".equals(str(t, "TY"));
                reply.rec(Reply.row("TY", str(t, "TY"), "COI", str(t, "COI"), "TQ", str(t, "TQ"), "TP", str(t, "TP"),
                        "TPM", str(t, "TPM"), "CPL", str(t, "CPL"), "ACF", buy ? "0" : str(t, "TF"), "TI", str(t, "TI"),
                        "TF", str(t, "TF"), "CAT", buy ? money(dec(t, "TPM").add(dec(t, "TF"))) : "0", "TN", str(t, "TN"),
                        "PI", str(t, "PI"), "OP", str(t, "OP"), "OT", str(t, "OT"), "ON", str(t, "ON"), "PON", str(t, "PON")));
            }
            return reply;
        });
        s.on("trade_sum_query", req -> {
            String user = s.user(req);
            Map<String, BigDecimal[]> sums = new TreeMap<>();
            for (JsonObject t : rows(s, "trades")) {
                if (user.equals(str(t, "userId")) && s.str("tradeDay").equals(str(t, "TD"))) {
                    BigDecimal[] sum = sums.computeIfAbsent(str(t, "COI"), k -> new BigDecimal[]{
                            BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                    int side = "1".equals(str(t, "TY")) ? 0 : 3;
                    sum[side] = sum[side].add(dec(t, "TQ"));
                    sum[side + 1] = sum[side + 1].add(dec(t, "TF"));
                    sum[side + 2] = sum[side + 2].add(dec(t, "TPM"));
                }
            }
            Reply reply = Reply.ok().list("RESULTLIST");
            for (Map.Entry<String, BigDecimal[]> e : sums.entrySet()) {
                BigDecimal[] sum = e.getValue();
                reply.rec(Reply.row("COI", e.getKey(), "BQ", sum[0], "BF", money(sum[1]), "BAP", average(sum[2], sum[0]),
                        "SQ", sum[3], "SF", money(sum[4]), "SAP", average(sum[5], sum[3])));
            }
            return reply;
        });
        s.on("report-frontend:sale_tradedetail_report_query", req -> {
            String user = s.user(req);
            String from = req.get("SD").replace("-", ""), to = req.get("ED").replace("-", "");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : rows(s, "trades")) {
                String day = str(t, "TD");
                if (user.equals(str(t, "userId")) && (from.isEmpty() || day.compareTo(from) >= 0)
                        && (to.isEmpty() || day.compareTo(to) <= 0)) {
                    mine.add(t);
                }
            }
            mine.sort((a, b) -> str(a, "TI").compareTo(str(b, "TI")) * ("1".equals(req.get("DESC")) ? -1 : 1));
            int size = req.get("PS").isEmpty() ? 20 : Integer.parseInt(req.get("PS"));
            int first = (Math.max(1, req.get("PN").isEmpty() ? 1 : Integer.parseInt(req.get("PN"))) - 1) * size;
            JsonObject trader = s.find("traders", "userId", user);
            Reply reply = Reply.ok().list("RESULTLIST");
            for (JsonObject t : mine.subList(Math.min(first, mine.size()), Math.min(first + size, mine.size()))) {
                JsonObject c = s.find("commodities", "COI", str(t, "COI"));
                reply.rec(Reply.row("BS", str(t, "TY"), "CON", c == null ? "" : str(c, "CON"), "TD", str(t, "TD"),
                        "TN", str(t, "TN"), "COI", str(t, "COI"), "TI", str(t, "TI"), "TP", str(t, "TP"), "TQ", str(t, "TQ"),
                        "TPM", str(t, "TPM"), "TF", str(t, "TF"), "CPL", str(t, "CPL"), "TT", "1", "PID", user,
                        "PNM", trader == null ? "" : str(trader, "name"), "HP", str(t, "HP")));
            }
            return reply;
        });
        s.on("query_buyorsell_quantity", req -> {
            String user = s.user(req);
            long quantity;
            if ("2".equals(req.get("BS"))) {
                JsonObject h = holding(s, user, req.get("COI"), false);
                quantity = h == null ? 0 : sellable(h);
            } else {
                BigDecimal price = new BigDecimal(req.get("PR").isEmpty() ? "0" : req.get("PR"));
                BigDecimal unit = price.multiply(BigDecimal.ONE.add(rate(s)));
                quantity = unit.signum() <= 0 ? 0 : free(fund(s, user)).divide(unit, 0, RoundingMode.DOWN).longValue();
            }
            return Reply.ok().put("QTY", Math.max(0, quantity));
        });
        s.on("order_list_query", req -> {
            String user = s.user(req);
            BigDecimal price = new BigDecimal(req.get("PR"));
            Reply reply = Reply.ok().put("COI", req.get("COI")).list("RESULTLIST");
            for (JsonObject o : counterOrders(s, user, req.get("COI"), req.get("BS"), price)) {
                JsonObject trader = s.find("traders", "userId", str(o, "userId"));
                reply.rec(Reply.row("ON", str(o, "ON"), "CI", (trader == null ? str(o, "userId") : str(trader, "traderId")) + "00",
                        "CN", trader == null ? "" : str(trader, "name"), "PR", str(o, "OP"), "QTY", str(o, "BA")));
            }
            return reply;
        });
        s.on("sell_commodity_query", req -> sellCommodities(s, req, rows(s, "commodities")));
    }

    /** The commodities' quotes; COUNTER is the time of the last change to the orders: the same counter gets no rows. */
    static Reply sellCommodities(StandInServer s, StandInServer.Req req, List<JsonObject> commodities) {
        long counter = 0;
        for (JsonObject o : rows(s, "orders")) {
            counter = Math.max(counter, num(o, "UT"));
        }
        Reply reply = Reply.ok().put("COUNTER", counter).list("RESULTLIST");
        if (!String.valueOf(counter).equals(req.get("COUNTER"))) {
            for (JsonObject c : commodities) {
                reply.rec(quote(s, c));
            }
        }
        return reply;
    }

    /** Best prices and pending quantities of one commodity, both sides. */
    static Map<String, Object> quote(StandInServer s, JsonObject c) {
        Map<String, Object> rec = Reply.row("COI", str(c, "COI"), "CON", str(c, "CON"), "MCQ", minQuantity(c));
        for (String side : new String[]{"B", "S"}) {
            BigDecimal low = null, high = null;
            long total = 0;
            for (JsonObject o : rows(s, "orders")) {
                if (open(o) && str(o, "COI").equals(str(c, "COI")) && str(o, "BS").equals("B".equals(side) ? "1" : "2")) {
                    BigDecimal p = dec(o, "OP");
                    low = low == null || p.compareTo(low) < 0 ? p : low;
                    high = high == null || p.compareTo(high) > 0 ? p : high;
                    total += num(o, "BA");
                }
            }
            // the best quote: the highest buy, the lowest sell
            BigDecimal best = "B".equals(side) ? high : low;
            long bestQuantity = 0;
            for (JsonObject o : rows(s, "orders")) {
                if (best != null && open(o) && str(o, "COI").equals(str(c, "COI"))
                        && str(o, "BS").equals("B".equals(side) ? "1" : "2") && dec(o, "OP").compareTo(best) == 0) {
                    bestQuantity += num(o, "BA");
                }
            }
            rec.put(side + "LP", low == null ? "0" : money(low));
            rec.put(side + "HP", high == null ? "0" : money(high));
            rec.put("B".equals(side) ? "BHQ" : "SLQ", bestQuantity);
            rec.put(side + "Q", total);
        }
        return rec;
    }

    /**
     * An order of the user: pending (OT 1) keeps the rest of it after trading with the chosen
     * counter-orders (PON, southern mode); picking (OT 2) trades all of it against the listed
     * pending orders, or without a list against the best ones within the price, or is refused.
     */
    static JsonObject order(StandInServer s, String user, String coi, String bs, String ot, String op, String oq, String pon) {
        if (s.data.has("sysStatus") && !"5".equals(s.str("sysStatus"))) {
            throw new StandInServer.Refuse(-1, "当前不是交易时间");
        }
        JsonObject c = s.find("commodities", "COI", coi);
        if (c == null || !"0".equals(str(c, "STA"))) {
            throw new StandInServer.Refuse(-1, "商品不存在或不可交易");
        }
        if (!("1".equals(bs) || "2".equals(bs)) || !("1".equals(ot) || "2".equals(ot))) {
            throw new StandInServer.Refuse(-1, "委托类型错误");
        }
        BigDecimal price;
        long quantity;
        try {
            price = new BigDecimal(op);
            quantity = Long.parseLong(oq);
        } catch (NumberFormatException e) {
            throw new StandInServer.Refuse(-1, "委托价格或数量错误");
        }
        if (price.compareTo(dec(c, "SPD")) < 0 || price.compareTo(dec(c, "SPU")) > 0) {
            throw new StandInServer.Refuse(-1, "委托价格超出涨跌停板");
        }
        if (dec(c, "MPC").signum() > 0 && price.remainder(dec(c, "MPC")).signum() != 0) {
            throw new StandInServer.Refuse(-1, "委托价格不是最小变动价位的整数倍");
        }
        if (quantity <= 0 || quantity % minQuantity(c) != 0) {
            throw new StandInServer.Refuse(-1, "委托数量必须是最小变动数量的正整数倍");
        }
        List<JsonObject> counter = new ArrayList<>();
        if (pon != null && !pon.isEmpty()) {
            for (String on : pon.split(",")) {
                JsonObject o = s.find("orders", "ON", on.trim());
                if (o == null || !open(o) || !coi.equals(str(o, "COI")) || bs.equals(str(o, "BS")) || user.equals(str(o, "userId"))) {
                    throw new StandInServer.Refuse(-1, "挂牌" + on.trim() + "不能摘牌");
                }
                counter.add(o);
            }
        } else if ("2".equals(ot)) {
            counter = counterOrders(s, user, coi, bs, price);
        }
        // what trades at once, at the pending prices; the rest of a pending order waits at its price
        List<Object[]> fills = new ArrayList<>();
        long rest = quantity;
        BigDecimal cost = BigDecimal.ZERO;
        for (JsonObject o : counter) {
            long q = Math.min(rest, num(o, "BA"));
            if (q > 0) {
                fills.add(new Object[]{o, q});
                cost = cost.add(dec(o, "OP").multiply(BigDecimal.valueOf(q)));
                rest -= q;
            }
        }
        if ("2".equals(ot) && rest > 0) {
            throw new StandInServer.Refuse(-1, "可摘牌数量不足");
        }
        if ("2".equals(bs)) {
            JsonObject h = holding(s, user, coi, false);
            if (h == null || sellable(h) < quantity) {
                throw new StandInServer.Refuse(-1, "可卖数量不足");
            }
        } else {
            cost = cost.add(price.multiply(BigDecimal.valueOf(rest))).multiply(BigDecimal.ONE.add(rate(s)));
            if (free(fund(s, user)).compareTo(cost) < 0) {
                throw new StandInServer.Refuse(-1, "可用资金不足");
            }
        }
        JsonObject mine = new JsonObject();
        long on = next(s, "orders", "ON");
        for (Object[] f : new Object[][]{{"ON", on}, {"userId", user}, {"COI", coi}, {"BS", bs}, {"OT", ot},
                {"OP", money(price)}, {"OQ", quantity}, {"BA", quantity}, {"TI", time()}, {"STA", "1"}, {"UT", now()},
                {"PON", pon == null ? "" : pon}}) {
            mine.addProperty((String) f[0], String.valueOf(f[1]));
        }
        s.list("orders").add(mine);
        if ("1".equals(ot)) {
            freeze(s, mine, quantity);
        }
        for (Object[] f : fills) {
            trade(s, (JsonObject) f[0], mine, (Long) f[1]);
        }
        return mine;
    }

    /** Other traders' pending orders the user can trade with at the price, best first. */
    static List<JsonObject> counterOrders(StandInServer s, String user, String coi, String bs, BigDecimal price) {
        List<JsonObject> list = new ArrayList<>();
        int sign = "1".equals(bs) ? 1 : -1;
        for (JsonObject o : rows(s, "orders")) {
            if (open(o) && coi.equals(str(o, "COI")) && !bs.equals(str(o, "BS")) && !user.equals(str(o, "userId"))
                    && dec(o, "OP").compareTo(price) * sign <= 0) {
                list.add(o);
            }
        }
        list.sort((a, b) -> {
            int byPrice = dec(a, "OP").compareTo(dec(b, "OP")) * sign;
            return byPrice != 0 ? byPrice : Long.compare(num(a, "ON"), num(b, "ON"));
        });
        return list;
    }

    /** A trade of q between a pending order and an order taking it, at the pending price. */
    private static void trade(StandInServer s, JsonObject pending, JsonObject taker, long q) {
        for (JsonObject o : new JsonObject[]{pending, taker}) {
            if ("1".equals(str(o, "OT"))) {
                freeze(s, o, -q);
            }
            add(o, "BA", -q);
            o.addProperty("STA", num(o, "BA") == 0 ? "3" : "2");
            o.addProperty("UT", String.valueOf(now()));
        }
        JsonObject seller = "2".equals(str(pending, "BS")) ? pending : taker;
        JsonObject buyer = seller == pending ? taker : pending;
        String coi = str(pending, "COI");
        BigDecimal price = dec(pending, "OP"), amount = price.multiply(BigDecimal.valueOf(q));
        BigDecimal fee = amount.multiply(rate(s)).setScale(2, RoundingMode.HALF_UP);

        JsonObject sold = holding(s, str(seller, "userId"), coi, true);
        BigDecimal cost = dec(sold, "HAP");
        add(sold, "HQ", -q);
        JsonObject bought = holding(s, str(buyer, "userId"), coi, true);
        BigDecimal held = dec(bought, "HQ");
        bought.addProperty("HAP", held.multiply(dec(bought, "HAP")).add(amount)
                .divide(held.add(BigDecimal.valueOf(q)), 2, RoundingMode.HALF_UP).toPlainString());
        add(bought, "HQ", q);
        JsonObject paying = fund(s, str(buyer, "userId")), paid = fund(s, str(seller, "userId"));
        paying.addProperty("BAL", money(dec(paying, "BAL").subtract(amount).subtract(fee)));
        paid.addProperty("BAL", money(dec(paid, "BAL").add(amount).subtract(fee)));

        JsonObject lot = new JsonObject();
        lot.addProperty("HN", String.valueOf(next(s, "holdingDetails", "HN")));
        lot.addProperty("userId", str(buyer, "userId"));
        lot.addProperty("COI", coi);
        lot.addProperty("P", money(price));
        lot.addProperty("OQ", String.valueOf(q));
        lot.addProperty("HQ", String.valueOf(q));
        lot.addProperty("HT", time());
        s.list("holdingDetails").add(lot);
        lots(s, str(seller, "userId"), coi);

        long tn = next(s, "trades", "TN");
        for (JsonObject o : new JsonObject[]{seller, buyer}) {
            JsonObject t = new JsonObject();
            boolean sells = o == seller;
            for (Object[] f : new Object[][]{{"TN", tn}, {"userId", str(o, "userId")}, {"COI", coi}, {"TY", str(o, "BS")},
                    {"OT", str(o, "OT")}, {"ON", str(o, "ON")}, {"PON", str(pending, "ON")}, {"OP", str(o, "OP")},
                    {"TP", money(price)}, {"TQ", q}, {"TPM", money(amount)}, {"TF", money(fee)},
                    {"CPL", sells ? money(price.subtract(cost).multiply(BigDecimal.valueOf(q))) : "0.00"},
                    {"HP", money(sells ? cost : price)}, {"PI", str(sells ? buyer : seller, "userId")},
                    {"TI", time()}, {"TD", s.str("tradeDay")}}) {
                t.addProperty((String) f[0], String.valueOf(f[1]));
            }
            s.list("trades").add(t);
        }
    }

    /** Withdraws the user's pending order: 0 done, 1 all traded, 2 withdrawn already, 3 no such order. */
    static int withdraw(StandInServer s, String user, String on) {
        JsonObject o = s.find("orders", "ON", on);
        if (o == null || !user.equals(str(o, "userId")) || !"1".equals(str(o, "OT"))) {
            return 3;
        }
        if (!open(o)) {
            return "3".equals(str(o, "STA")) ? 1 : 2;
        }
        freeze(s, o, -num(o, "BA"));
        o.addProperty("STA", num(o, "BA") == num(o, "OQ") ? "4" : "5");
        o.addProperty("UT", String.valueOf(now()));
        return 0;
    }

    /** Freezes (q > 0) or frees what a pending order holds: goods for a sell, money for a buy. */
    private static void freeze(StandInServer s, JsonObject o, long q) {
        if ("2".equals(str(o, "BS"))) {
            add(holding(s, str(o, "userId"), str(o, "COI"), true), "OFQ", q);
        } else {
            JsonObject f = fund(s, str(o, "userId"));
            f.addProperty("FF", money(dec(f, "FF").add(dec(o, "OP").multiply(BigDecimal.valueOf(q))
                    .multiply(BigDecimal.ONE.add(rate(s))))));
        }
    }

    /** Keeps the user's lots of a commodity summing to the holding: a new lot at HAP, or the oldest ones cut. */
    private static void lots(StandInServer s, String user, String coi) {
        JsonObject h = holding(s, user, coi, false);
        long missing = h == null ? 0 : num(h, "HQ");
        for (JsonObject l : rows(s, "holdingDetails")) {
            if (user.equals(str(l, "userId")) && coi.equals(str(l, "COI"))) {
                missing -= num(l, "HQ");
            }
        }
        if (missing > 0) {
            JsonObject lot = new JsonObject();
            lot.addProperty("HN", String.valueOf(next(s, "holdingDetails", "HN")));
            lot.addProperty("userId", user);
            lot.addProperty("COI", coi);
            lot.addProperty("P", str(h, "HAP"));
            lot.addProperty("OQ", String.valueOf(missing));
            lot.addProperty("HQ", String.valueOf(missing));
            lot.addProperty("HT", time());
            s.list("holdingDetails").add(lot);
        }
        for (JsonObject l : rows(s, "holdingDetails")) {
            if (missing < 0 && user.equals(str(l, "userId")) && coi.equals(str(l, "COI"))) {
                long cut = Math.min(-missing, num(l, "HQ"));
                add(l, "HQ", -cut);
                missing += cut;
            }
        }
    }

    static JsonObject holding(StandInServer s, String user, String coi, boolean create) {
        for (JsonObject h : rows(s, "holdings")) {
            if (user.equals(str(h, "userId")) && coi.equals(str(h, "COI"))) {
                return h;
            }
        }
        if (!create) {
            return null;
        }
        String[] pairs = {"userId", user, "COI", coi, "HQ", "0", "HAP", "0.00", "OFQ", "0", "LFQ", "0", "DQ", "0"};
        JsonObject h = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            h.addProperty(pairs[i], pairs[i + 1]);
        }
        s.list("holdings").add(h);
        return h;
    }

    static JsonObject fund(StandInServer s, String user) {
        JsonObject f = s.find("funds", "userId", user);
        if (f == null) {
            f = new JsonObject();
            f.addProperty("userId", user);
            f.addProperty("BAL", "0.00");
            f.addProperty("FF", "0.00");
            s.list("funds").add(f);
        }
        return f;
    }

    static long sellable(JsonObject h) {
        return num(h, "HQ") - num(h, "OFQ") - num(h, "LFQ");
    }

    private static BigDecimal free(JsonObject f) {
        return dec(f, "BAL").subtract(dec(f, "FF"));
    }

    static boolean open(JsonObject o) {
        return "1".equals(str(o, "OT")) && ("1".equals(str(o, "STA")) || "2".equals(str(o, "STA")));
    }

    private static BigDecimal rate(StandInServer s) {
        return s.data.has("tradeFeeRate") ? new BigDecimal(s.str("tradeFeeRate")) : BigDecimal.ZERO;
    }

    private static long minQuantity(JsonObject c) {
        return c.has("MCQ") ? num(c, "MCQ") : 1;
    }

    /** The last trade price of the commodity, or the given price before any trade. */
    static BigDecimal lastPrice(StandInServer s, String coi, BigDecimal otherwise) {
        long tn = -1;
        for (JsonObject t : rows(s, "trades")) {
            if (coi.equals(str(t, "COI")) && num(t, "TN") > tn) {
                tn = num(t, "TN");
                otherwise = dec(t, "TP");
            }
        }
        return otherwise;
    }

    private static String average(BigDecimal amount, BigDecimal quantity) {
        return quantity.signum() == 0 ? "0.00" : amount.divide(quantity, 2, RoundingMode.HALF_UP).toPlainString();
    }

    private static long next(StandInServer s, String list, String key) {
        long max = 0;
        for (JsonObject o : rows(s, list)) {
            max = Math.max(max, num(o, key));
        }
        return max + 1;
    }

    /** Milliseconds, strictly rising: the update times (UT) of orders. */
    private static synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    /** Now as the rows' times (yyyy-MM-dd HH:mm:ss). */
    static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static List<JsonObject> rows(StandInServer s, String list) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.list(list)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static long num(JsonObject o, String key) {
        return str(o, key).isEmpty() ? 0 : Long.parseLong(str(o, key));
    }

    static BigDecimal dec(JsonObject o, String key) {
        return str(o, key).isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(o, key));
    }

    private static void add(JsonObject o, String key, long delta) {
        o.addProperty(key, String.valueOf(num(o, key) + delta));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
