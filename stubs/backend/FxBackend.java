/*
 * Stand-in for the game's backend at fx_domain (the real server can't be had here): a small JDK
 * HttpServer on loopback that answers the SDK's form POSTs to /login, /role and /order from the
 * request alone and prints each request and answer.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class FxBackend {
    /** fid by game_id and uid. */
    private final Map<String, String> fids = new ConcurrentHashMap<>();
    /** The last role reported for each fid. */
    private final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    private final AtomicLong orderSeq = new AtomicLong();
    private final HttpServer server;

    private FxBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login", exchange -> answer(exchange, login(form(exchange))));
        server.createContext("/role", exchange -> answer(exchange, role(form(exchange))));
        server.createContext("/order", exchange -> answer(exchange, order(form(exchange))));
    }

    public static FxBackend start(int port) throws IOException {
        FxBackend backend = new FxBackend(port);
        backend.server.start();
        System.out.println("[backend] listening on " + backend.server.getAddress());
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    private Map<String, Object> login(Map<String, String> form) {
        String uid = form.getOrDefault("uid", "").trim();
        if (uid.isEmpty()) {
            return status(0, "uid 不能为空");
        }
        String fid = fids.computeIfAbsent(form.get("game_id") + "/" + uid,
                key -> md5(key).substring(0, 16));
        Map<String, Object> answer = status(1, "登录成功");
        answer.put("userId", uid);
        answer.put("fid", fid);
        return answer;
    }

    private Map<String, Object> role(Map<String, String> form) {
        String fid = form.get("fid");
        if (fid == null || !fids.containsValue(fid)) {
            return status(0, "未知的 fid");
        }
        roles.put(fid, form);
        return status(1, "角色已上报");
    }

    private Map<String, Object> order(Map<String, String> form) {
        String fid = form.get("fid");
        if (fid == null || !fids.containsValue(fid)) {
            return status(0, "未知的 fid");
        }
        String amount = form.getOrDefault("order_amount", "");
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (!(value > 0)) {
            return status(0, "金额错误");
        }
        String orderId = "FX" + System.currentTimeMillis() + orderSeq.incrementAndGet();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> answer = status(1, "下单成功");
        answer.put("fx_order_id", orderId);
        answer.put("timestamp", timestamp);
        answer.put("sign", md5(orderId + timestamp + amount + form.getOrDefault("merchant_id", "")));
        return answer;
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("[backend] " + exchange.getRequestURI() + " <- " + body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        String json = new Gson().toJson(answer);
        System.out.println("[backend] " + exchange.getRequestURI() + " -> " + json);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
