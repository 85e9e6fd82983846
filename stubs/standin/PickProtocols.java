/*
 * Stand-in server part: the pick-bill screens' and the special market's queries, answered from the
 * server's state: other traders' pending orders of a commodity (my_pending_order_query, paged;
 * search_pending_order, by trader code), the special market's own commodities on the trade-one
 * front (seed key "tradeOneCommodities"), and a commodity's daily prices (commodity_hisprice_query:
 * seed key "priceHistory" and the days of the trades). Picking is OrderProtocols' order with PON.
 */
package standin;

import static standin.OrderProtocols.num;
import static standin.OrderProtocols.rows;
import static standin.OrderProtocols.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

class PickProtocols {

    static void register(StandInServer s) {
        s.on("sale-frontend-tradeone:sell_commodity_query", req -> {
            List<JsonObject> special = new ArrayList<>();
            for (JsonElement e : s.list("tradeOneCommodities")) {
                JsonObject c = s.find("commodities", "COI", e.getAsString());
                if (c != null) {
                    special.add(c);
                }
            }
            return OrderProtocols.sellCommodities(s, req, special);
        });
        s.on("my_pending_order_query", req -> pending(s, req, req.get("BE"), req.get("SN"), req.get("EN")));
        s.on("search_pending_order", req -> pending(s, req, req.get("PID"), "", ""));
        s.on("commodity_hisprice_query", req -> {
            String coi = req.get("COI");
            TreeMap<String, String[]> days = new TreeMap<>(); // yyyy-MM-dd -> {price, quantity}
            for (JsonObject p : rows(s, "priceHistory")) {
                if (coi.equals(str(p, "COI"))) {
                    days.put(str(p, "DA"), new String[]{str(p, "PR"), str(p, "QTY")});
                }
            }
            // a trading day: its last trade price and the quantity traded (the buyer's rows, one per trade)
            List<JsonObject> trades = new ArrayList<>();
            for (JsonObject t : rows(s, "trades")) {
                if (coi.equals(str(t, "COI")) && "1".equals(str(t, "TY"))) {
                    trades.add(t);
                }
            }
            trades.sort((a, b) -> Long.compare(num(a, "TN"), num(b, "TN")));
            Map<String, String[]> traded = new TreeMap<>();
            for (JsonObject t : trades) {
                String td = str(t, "TD"), day = td.substring(0, 4) + "-" + td.substring(4, 6) + "-" + td.substring(6);
                String[] before = traded.get(day);
                traded.put(day, new String[]{str(t, "TP"), String.valueOf(num(t, "TQ") + (before == null ? 0 : Long.parseLong(before[1])))});
            }
            days.putAll(traded);
            // FB 1: the last QN days up to SD; FB 2: the first QN days after SD
            int count = req.get("QN").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(req.get("QN"));
            boolean older = !"2".equals(req.get("FB"));
            NavigableMap<String, String[]> range = req.get("SD").isEmpty() ? days
                    : older ? days.headMap(req.get("SD"), true) : days.tailMap(req.get("SD"), false);
            List<Map.Entry<String, String[]>> list = new ArrayList<>(range.entrySet());
            list = older ? list.subList(Math.max(0, list.size() - count), list.size()) : list.subList(0, Math.min(count, list.size()));
            Reply reply = Reply.ok().list("RESULTLIST");
            for (Map.Entry<String, String[]> d : list) {
                reply.rec(Reply.row("DA", d.getKey(), "PR", d.getValue()[0], "QTY", d.getValue()[1]));
            }
            return reply;
        });
    }

    /**
     * The open pending orders (挂牌) of a commodity on one side (BS), of one trader when a code is
     * given, best first (sells cheapest, buys dearest, then by number), rows SN..EN as a JSON array
     * in DATA. ST is the last change to that side's orders: the same ST gets CH 0 and no rows.
     */
    private static Reply pending(StandInServer s, StandInServer.Req req, String trader, String from, String to) {
        String coi = req.get("COI"), bs = req.get("BS");
        long snapshot = 0;
        List<JsonObject> book = new ArrayList<>();
        for (JsonObject o : rows(s, "orders")) {
            if (coi.equals(str(o, "COI")) && bs.equals(str(o, "BS")) && "1".equals(str(o, "OT"))) {
                snapshot = Math.max(snapshot, num(o, "UT"));
                if (OrderProtocols.open(o) && (trader.isEmpty() || trader.equals(code(s, o)))) {
                    book.add(o);
                }
            }
        }
        int sign = "2".equals(bs) ? 1 : -1;
        book.sort((a, b) -> {
            int byPrice = OrderProtocols.dec(a, "OP").compareTo(OrderProtocols.dec(b, "OP")) * sign;
            return byPrice != 0 ? byPrice : Long.compare(num(a, "ON"), num(b, "ON"));
        });
        JsonObject c = s.find("commodities", "COI", coi);
        Reply reply = Reply.ok().put("COI", coi).put("CON", c == null ? "" : str(c, "CON")).put("ST", snapshot)
                .put("TRN", book.size());
        if (String.valueOf(snapshot).equals(req.get("ST"))) {
            return reply.put("CH", 0);
        }
        int first = from.isEmpty() ? 1 : Math.max(1, Integer.parseInt(from));
        int last = to.isEmpty() ? book.size() : Math.min(book.size(), Integer.parseInt(to));
        JsonArray data = new JsonArray();
        for (int i = first - 1; i < last; i++) {
            JsonObject o = book.get(i), row = new JsonObject();
            row.addProperty("ON", str(o, "ON"));
            row.addProperty("OP", str(o, "OP"));
            row.addProperty("OQ", str(o, "OQ"));
            row.addProperty("SQ", str(o, "BA"));
            row.addProperty("BI", code(s, o));
            row.addProperty("OT", str(o, "TI"));
            data.add(row);
        }
        return reply.put("CH", 1).put("SN", first).put("DATA", data.toString());
    }

    /** The trader code of an order's trader. */
    private static String code(StandInServer s, JsonObject order) {
        JsonObject t = s.find("traders", "userId", str(order, "userId"));
        return t == null ? str(order, "userId") : str(t, "traderId");
    }
}
