/*
 * Stand-in server part: the sale trade front's protocols, answered from the server's state.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

class SaleProtocols {

    static void register(StandInServer s) {
        s.on("systime_query", req -> {
            s.user(req);
            return Reply.ok().put("TD", s.str("tradeDay"))
                    .put("CUR_T", String.valueOf(System.currentTimeMillis()));
        });
        s.on("commodity_query", req -> {
            s.user(req);
            Reply reply = Reply.ok().list("RESULTLIST");
            int count = 0;
            for (JsonElement e : s.list("commodities")) {
                JsonObject c = e.getAsJsonObject();
                if (req.get("COI").isEmpty() || req.get("COI").equals(c.get("COI").getAsString())) {
                    reply.rec(fields(c));
                    count++;
                }
            }
            return reply.put("TC", count);
        });
        // The sale mode's flags, asked before login: no user or session.
        s.on("pendingstyle_query", req -> {
            JsonObject style = s.data.getAsJsonObject("saleStyle");
            Reply reply = Reply.ok();
            for (Map.Entry<String, Object> f : fields(style).entrySet()) {
                String value = (String) f.getValue();
                // URLs are kept as paths on this server.
                reply.put(f.getKey(), f.getKey().endsWith("_URL") && !value.isEmpty() ? s.url(value) : value);
            }
            return reply;
        });
    }

    /** The object's properties as reply fields. */
    static Map<String, Object> fields(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                m.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return m;
    }
}
