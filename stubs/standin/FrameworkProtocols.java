/*
 * Stand-in server part: the framework's servers, answered from the server's state: the two cloud
 * look-up JSONs (GET or POST), the custom-market server (market info with its trade modes, trade
 * servers, quotation servers, file and ad servers, about info and framework version) and the
 * megatron server (device-info upload, welcome ads, ad clicks).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class FrameworkProtocols {
    /** The custom-market look-up (Constants.ZYHCOMMUNICATEYUN_URL). */
    public static final String CUSTOM_MARKET_LOOKUP = "/filestore/update/custommarket_index.html";
    /** The megatron look-up (Constants.ZHYHCOMMUNICATEYUN_URL). */
    public static final String MEGATRON_LOOKUP = "/filestore/update/index.html";
    public static final String CUSTOM_MARKET = "/custommarket_tradeweb/communicateServlet";
    public static final String MEGATRON = "/megatron/communicateServlet";

    static void register(StandInServer s) {
        s.page(CUSTOM_MARKET_LOOKUP, () -> lookup(s, "customMarketURL", CUSTOM_MARKET));
        s.page(MEGATRON_LOOKUP, () -> lookup(s, "megatronURL", MEGATRON));

        s.on("custom_market_info", req -> {
            JsonObject market = s.data.getAsJsonObject("market");
            String marketId = market.get("id").getAsString();
            if (!marketId.equals(req.get("MARKETID"))) {
                throw new StandInServer.Refuse(-1, "市场不存在");
            }
            if (!req.get("JYMM").equals(marketId + new SimpleDateFormat("yyyyMMdd").format(new Date()))) {
                throw new StandInServer.Refuse(-2, "校验码错误");
            }
            Map<String, Object> results = SaleProtocols.fields(s.data.getAsJsonObject("marketInfo"));
            results.put("ID", marketId);
            results.put("NAME", market.get("name").getAsString());
            results.put("DS", s.url());
            results.put("FILESERVER", s.url());
            results.put("IS", s.url(MEGATRON));
            Reply reply = Reply.ok().block("RESULTS", results);
            for (JsonElement e : s.list("tradeModes")) {
                reply.rec("MRESULTLIST", SaleProtocols.fields(e.getAsJsonObject()));
            }
            for (JsonElement e : s.list("tradeServers")) {
                JsonObject t = e.getAsJsonObject();
                reply.rec("SRESULTLIST", Reply.row("TRADEMODELID", t.get("TRADEMODELID").getAsString(),
                        "TRADEURL", s.url(t.get("path").getAsString()),
                        "TRADENAME", t.get("TRADENAME").getAsString(), "TRADETYPE", t.get("TRADETYPE").getAsString()));
            }
            for (JsonElement e : s.list("quotationServers")) {
                JsonObject q = e.getAsJsonObject();
                Map<String, Object> rec = Reply.row("IP", "127.0.0.1", "NAME", q.get("NAME").getAsString(),
                        "SOCKETPORT", s.port(), "HTTPPORT", s.port(), "SCHEME", q.get("SCHEME").getAsString());
                reply.rec("QRESULTLIST", rec).rec("QRESULTLIST_M6", rec);
            }
            return reply;
        });

        s.on("start_device_info", req -> {
            if (req.get("DEVICEID").isEmpty()) {
                throw new StandInServer.Refuse(-1, "设备号为空");
            }
            JsonObject device = s.find("devices", "DEVICEID", req.get("DEVICEID"));
            if (device == null) {
                device = new JsonObject();
                device.addProperty("DEVICEID", req.get("DEVICEID"));
                s.list("devices").add(device);
            }
            device.addProperty("MARKETID", req.get("MARKETID"));
            device.addProperty("TOKEN", req.get("TOKEN"));
            return Reply.ok();
        });

        s.on("ad_query", req -> {
            JsonArray ads = new JsonArray();
            for (JsonElement e : s.list("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("type").getAsString().equals(req.get("TYPE"))) {
                    JsonObject item = new JsonObject();
                    item.add("id", ad.get("id"));
                    item.add("imgUrl", ad.get("imgUrl"));
                    item.add("time", ad.get("time"));
                    String url = ad.get("url").getAsString();
                    item.addProperty("url", url.startsWith("/") ? s.url(url) : url);
                    item.add("openType", ad.get("openType"));
                    ads.add(item);
                }
            }
            return Reply.ok().put("ADJSON", ads.toString());
        });

        s.on("ad_stat", req -> {
            JsonObject ad = s.find("ads", "id", req.get("ADID"));
            if (ad == null) {
                throw new StandInServer.Refuse(-1, "广告不存在");
            }
            ad.addProperty("clicks", ad.has("clicks") ? ad.get("clicks").getAsInt() + 1 : 1);
            return Reply.ok();
        });
    }

    /** A look-up JSON: the server's address for the key, and the app's status from the seed. */
    private static String lookup(StandInServer s, String key, String path) {
        JsonObject lookup = s.data.getAsJsonObject("lookup");
        JsonObject json = new JsonObject();
        json.addProperty(key, s.url(path));
        json.addProperty(key + "HTTPS", s.url(path));
        json.addProperty("status", lookup.get("status").getAsString());
        json.addProperty("URL", s.url(lookup.get("URL").getAsString()));
        json.addProperty("URLHTTPS", s.url(lookup.get("URL").getAsString()));
        json.addProperty("TYPE", lookup.get("TYPE").getAsString());
        return json.toString();
    }
}
