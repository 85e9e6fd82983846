/*
 * Stand-in server part: the trade login. On the custom-market server the login challenge
 * (getnumber) and the IC (encryptstr: checks the DES-encoded password and the MD5 answer from the
 * market secrets); on the trade fronts user_login (checks password and IC, opens the session),
 * firm_funds_query and change_pwd. Traders and secrets come from the seed.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

class TradeProtocols {

    /** The key the app's DES.encodeUseDefaultKey uses. */
    private static final String DES_KEY = "tmdeskey";

    static final long WRONG_PASSWORD = -10;
    static final long WRONG_ANSWER = -11;
    static final long WRONG_IC = -12;

    static void register(StandInServer s) {
        SecureRandom random = new SecureRandom();
        Map<String, long[]> challenges = new HashMap<>(); // id -> {type, number}
        Map<String, String> ics = new HashMap<>(); // userId -> IC, used once

        s.on("getnumber", req -> {
            String id = Long.toHexString(random.nextLong());
            long[] challenge = {1 + random.nextInt(2), 100000 + random.nextInt(900000)};
            challenges.put(id, challenge);
            return Reply.ok().put("NUMBER", challenge[1]).put("NUMBERTYPE", challenge[0]).put("ID", id);
        });
        s.on("encryptstr", req -> {
            long[] challenge = challenges.remove(req.get("ID"));
            JsonObject secret = s.find("secrets", "marketId", req.get("MARKET_ID"));
            if (challenge == null || secret == null || !answer(challenge, secret).equals(req.get("ANSWER"))) {
                throw new StandInServer.Refuse(WRONG_ANSWER, "校验失败，请重新登录");
            }
            String plain = desDecode(req.get("PASSWORD"));
            String prefix = req.get("MARKET_ID") + "+" + req.get("USER_ID") + "+";
            String suffix = "+" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            JsonObject trader = s.find("traders", "userId", req.get("USER_ID"));
            if (trader == null || plain == null || !plain.startsWith(prefix) || !plain.endsWith(suffix)
                    || !plain.substring(prefix.length(), plain.length() - suffix.length())
                    .equals(trader.get("password").getAsString())) {
                throw new StandInServer.Refuse(WRONG_PASSWORD, "交易账号或密码错误");
            }
            String ic = Long.toHexString(random.nextLong());
            ics.put(req.get("USER_ID"), ic);
            String encoded = Base64.getEncoder().encodeToString(ic.getBytes(StandardCharsets.UTF_8));
            return Reply.ok().put("JMC", "gnnt" + encoded.charAt(1) + encoded.charAt(0) + encoded.substring(2));
        });
        s.on("user_login", req -> {
            JsonObject trader = s.find("traders", "userId", req.get("USER_ID"));
            if (trader == null || !trader.get("password").getAsString().equals(req.get("PASSWORD"))) {
                throw new StandInServer.Refuse(WRONG_PASSWORD, "交易账号或密码错误");
            }
            String ic = ics.remove(req.get("USER_ID"));
            if (ic == null || !ic.equals(req.get("IC"))) {
                throw new StandInServer.Refuse(WRONG_IC, "登录校验码错误");
            }
            String traderId = trader.get("traderId").getAsString();
            return Reply.ok(s.openSession(traderId), "")
                    .put("TRADER_ID", traderId)
                    .put("TRADER_NAME", trader.get("name").getAsString())
                    .put("USER_TYPE", text(trader, "userType", "2"))
                    .put("RANDOM_KEY", Long.toHexString(random.nextLong()))
                    .put("CHANGE_TRADE_PWD", flag(trader, "mustChangePwd"))
                    .put("CHANGE_FUND_PWD", flag(trader, "mustChangeFundPwd"))
                    .put("JSI", text(trader, "modules", ""));
        });
        s.on("firm_funds_query", req -> {
            s.user(req);
            return Reply.ok();
        });
        s.on("change_pwd", req -> {
            JsonObject trader = s.find("traders", "traderId", s.user(req));
            boolean fund = "2".equals(req.get("TYPE"));
            String key = fund ? "fundPassword" : "password";
            if (!text(trader, key, "").equals(req.get("OLD_PASSWORD"))) {
                throw new StandInServer.Refuse(WRONG_PASSWORD, "原密码错误");
            }
            trader.addProperty(key, req.get("NEW_PASSWORD"));
            trader.remove(fund ? "mustChangeFundPwd" : "mustChangePwd");
            return Reply.ok();
        });
    }

    /** MD5 hex of A+number+B (type 1) or B+number+A, as the app's MDEncrypt computes it. */
    private static String answer(long[] challenge, JsonObject secret) {
        String a = secret.get("A").getAsString();
        String b = secret.get("B").getAsString();
        String text = challenge[0] == 1 ? a + challenge[1] + b : b + challenge[1] + a;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte d : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", d & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The DES/ECB/PKCS5Padding text of a Base64 string, or null when it does not decode. */
    private static String desDecode(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null ? fallback : e.getAsString();
    }

    private static String flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean() ? "1" : "0";
    }
}
