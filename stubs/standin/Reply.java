/*
 * Stand-in server part: builds a protocol reply,
 * <REP name="P"><RESULT>..</RESULT><RESULTLIST><REC>..</REC>..</RESULTLIST></REP>.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Reply {
    private final Map<String, Object> result = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> blocks = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();

    /** A reply with RETCODE and MESSAGE. */
    public static Reply ok(long code, String message) {
        Reply r = new Reply();
        r.result.put("RETCODE", code);
        r.result.put("MESSAGE", message);
        return r;
    }

    public static Reply ok() {
        return ok(0, "");
    }

    /** Adds a field to RESULT. */
    public Reply put(String name, Object value) {
        result.put(name, value);
        return this;
    }

    /** Adds a block of fields beside RESULT, e.g. RESULTS. */
    public Reply block(String name, Map<String, Object> fields) {
        blocks.put(name, fields);
        return this;
    }

    /** Adds a REC to RESULTLIST. */
    public Reply rec(Map<String, Object> rec) {
        return rec("RESULTLIST", rec);
    }

    /** Adds a REC to the named list element. */
    public Reply rec(String list, Map<String, Object> rec) {
        lists.computeIfAbsent(list, k -> new ArrayList<>()).add(rec);
        return this;
    }

    /** Makes sure the named list element is sent, even when it holds no REC. */
    public Reply list(String list) {
        lists.computeIfAbsent(list, k -> new ArrayList<>());
        return this;
    }

    public static Map<String, Object> row(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return m;
    }

    String xml(String protocol) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><REP name=\"")
                .append(esc(protocol)).append("\">");
        element(sb, "RESULT", result);
        for (Map.Entry<String, Map<String, Object>> e : blocks.entrySet()) {
            element(sb, e.getKey(), e.getValue());
        }
        for (Map.Entry<String, List<Map<String, Object>>> e : lists.entrySet()) {
            sb.append('<').append(e.getKey()).append('>');
            for (Map<String, Object> rec : e.getValue()) {
                element(sb, "REC", rec);
            }
            sb.append("</").append(e.getKey()).append('>');
        }
        return sb.append("</REP>").toString();
    }

    private static void element(StringBuilder sb, String name, Map<String, Object> fields) {
        sb.append('<').append(name).append('>');
        for (Map.Entry<String, Object> f : fields.entrySet()) {
            if (f.getValue() != null) {
                sb.append('<').append(f.getKey()).append('>').append(esc(String.valueOf(f.getValue())))
                        .append("</").append(f.getKey()).append('>');
            }
        }
        sb.append("</").append(name).append('>');
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
