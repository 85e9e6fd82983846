/*
 * Stand-in for the market's servers (custom-market server, trade, trade-one, subscribe, delivery,
 * report and bill fronts, file and ad servers), which these machines do not have. It listens on
 * 127.0.0.1, answers the XML protocol of the app's HttpTrade library from an in-memory state
 * loaded from stubs/seed.json, and serves the files under stubs/files over GET.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {

    /** Session unknown or expired: one of the codes the sale module treats as a lost session. */
    public static final long SESSION_EXPIRED = -102130040004L;

    /** A protocol request as the server received it. */
    public static class Req {
        private final Map<String, String> fields;

        Req(Map<String, String> fields) {
            this.fields = fields;
        }

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    /** Thrown by a handler to answer with a negative RETCODE. */
    public static class Refuse extends RuntimeException {
        final long code;

        public Refuse(long code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        Reply handle(Req req);
    }

    private final HttpServer http;
    private final File base;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Supplier<String>> pages = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private long nextSession = 100001;
    public final JsonObject data;

    public StandInServer(int port) throws IOException {
        base = new File(System.getProperty("standin.dir", "stubs"));
        try (InputStreamReader in = new InputStreamReader(
                Files.newInputStream(new File(base, "seed.json").toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        if (!data.has("tradeDay")) {
            data.addProperty("tradeDay", new SimpleDateFormat("yyyyMMdd").format(new Date()));
        }
        SaleProtocols.register(this);
        FrameworkProtocols.register(this);
        DeliveryProtocols.register(this);
        ServiceProtocols.register(this);
        TradeProtocols.register(this);
        OrderProtocols.register(this);
        BusinessProtocols.register(this);
        QuoteProtocols.register(this);
        PickProtocols.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base address, e.g. http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Address of one protocol front, e.g. url("/sale-frontend-trade/mobileHttpServlet"). */
    public String url(String path) {
        return url() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler for a protocol on any front, or for "front:protocol" on one front. */
    public void on(String protocol, Handler handler) {
        handlers.put(protocol, handler);
    }

    /** Registers a page made from the state, answered to GET and POST alike (the cloud look-ups). */
    public void page(String path, Supplier<String> page) {
        pages.put(path, page);
    }

    // ---- state helpers ----

    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public synchronized JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public String str(String name) {
        return data.get(name).getAsString();
    }

    public synchronized long openSession(String userId) {
        long id = nextSession++;
        sessions.put(String.valueOf(id), userId);
        return id;
    }

    public synchronized void closeSession(long sessionId) {
        sessions.remove(String.valueOf(sessionId));
    }

    /** Ends every open session, as the market's server does on a timeout. */
    public synchronized void closeSessions() {
        sessions.clear();
    }

    /** The user of the request's session (fields U and SI), or a refusal with SESSION_EXPIRED. */
    public synchronized String user(Req req) {
        String user = sessions.get(req.get("SI"));
        if (user == null || !user.equals(req.get("U"))) {
            throw new Refuse(SESSION_EXPIRED, "会话已失效，请重新登录");
        }
        return user;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (pages.containsKey(path)) {
                String page;
                synchronized (this) {
                    page = pages.get(path).get();
                }
                send(ex, 200, guessType(path), page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(new File(base, "files"), path);
            if (file.isFile() && file.getCanonicalPath().startsWith(new File(base, "files").getCanonicalPath())) {
                send(ex, 200, guessType(file.getName()), Files.readAllBytes(file.toPath()));
                return;
            }
            if (body.length == 0) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "text/xml; charset=UTF-8", answer(path, body).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    String answer(String path, byte[] body) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(body));
        Element root = doc.getDocumentElement();
        String protocol = root.getAttribute("name");
        Map<String, String> fields = new LinkedHashMap<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                fields.put(n.getNodeName(), n.getTextContent());
            }
        }
        String front = path.split("/").length > 1 ? path.split("/")[1] : "";
        Req req = new Req(fields);
        Handler handler = handlers.get(front + ":" + protocol);
        if (handler == null) {
            handler = handlers.get(protocol);
        }
        Reply reply;
        if (handler == null) {
            reply = Reply.ok(-1, "不支持的协议：" + protocol);
        } else {
            try {
                synchronized (this) {
                    reply = handler.handle(req);
                }
            } catch (Refuse r) {
                reply = Reply.ok(r.code, r.getMessage());
            }
        }
        return reply.xml(protocol);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String guessType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".json")) {
            return "application/json; charset=UTF-8";
        }
        if (name.endsWith(".html")) {
            return "text/html; charset=UTF-8";
        }
        return "application/octet-stream";
    }
}
