// Stand-in for the app's account server (SMS, login, user, products, orders, init, version) and its two config URLs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads server.properties and products.json from the folder named by -Dstubserver.dir (default
 * stubs/server, relative to the repo root). Answers {code, msg, data} with code 0 for success;
 * 800301 unknown app, 800302 bad sign, 800303 no token, 800304 unknown token and 800305 expired
 * token are the codes on which the client drops its login.
 */
public class StubServer {
    private static final long MINUTE = 60_000, DAY = 86_400_000;

    private final Properties settings = new Properties();
    private final JsonArray products;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** mobile -> last code sent */
    private final Map<String, Code> smsCodes = new HashMap<>();
    /** "2:mobile", "3:QQ openid" or "4:WeChat openid" -> user */
    private final Map<String, User> users = new HashMap<>();
    /** token -> session; guest tokens from init have no user */
    private final Map<String, Session> sessions = new HashMap<>();
    private Order lastOrder;

    record Code(String code, long expires) {
    }

    record Session(User user, long expires) {
    }

    record Order(User user, int days) {
    }

    static class User {
        final String username;
        /** 1 non-member, 2 member until vipEnd, 3 membership expired */
        int vipKey = 1;
        long vipEnd;

        User(String username) {
            this.username = username;
        }
    }

    public static void main(String[] args) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = read("server.properties")) {
            properties.load(reader);
        }
        start(Integer.parseInt(properties.getProperty("port")));
        System.out.println("listening on 127.0.0.1:" + properties.getProperty("port"));
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        try (Reader reader = read("server.properties")) {
            settings.load(reader);
        }
        try (Reader reader = read("products.json")) {
            products = JsonParser.parseReader(reader).getAsJsonArray();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static Reader read(String name) throws IOException {
        return Files.newBufferedReader(Path.of(System.getProperty("stubserver.dir", "stubs/server"), name));
    }

    public void stop() {
        server.stop(0);
    }

    public void setSwitch(int code) {
        settings.setProperty("switch", String.valueOf(code));
    }

    public void setUpdateStatus(String status) {
        settings.setProperty("update_status", status);
    }

    /** Changes the signing secret, so the app's signatures no longer match. */
    public void setAppKey(String key) {
        settings.setProperty("app_key", key);
    }

    public synchronized String lastSmsCode(String mobile) {
        Code code = smsCodes.get(mobile);
        return code == null ? null : code.code();
    }

    public synchronized void expireTokens() {
        sessions.replaceAll((token, session) -> new Session(session.user(), 0));
    }

    /** Stands for the pay provider's notice that the last order was paid: its buyer becomes a member. */
    public synchronized void payLastOrder() {
        User user = lastOrder.user();
        long now = System.currentTimeMillis();
        user.vipEnd = (user.vipKey == 2 && user.vipEnd > now ? user.vipEnd : now) + lastOrder.days() * DAY;
        user.vipKey = 2;
        lastOrder = null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        synchronized (this) {
            try {
                answer = answer(exchange);
            } catch (RuntimeException e) {
                answer = reply(400, "bad request: " + e, null);
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // the two config URLs are plain GETs, not signed
        if (path.equals("/config/switch")) {
            return settings.getProperty("switch");
        }
        if (path.equals("/config/update")) {
            JsonObject update = new JsonObject();
            update.addProperty("message", settings.getProperty("update_message"));
            update.addProperty("status", settings.getProperty("update_status"));
            return update.toString();
        }
        Map<String, String> query = new TreeMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.putIfAbsent(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        if (!settings.getProperty("app_code").equals(query.get("app_key"))) {
            return reply(800301, "app_key错误", null);
        }
        String sign = query.remove("sign");
        if (!sign(query).equals(sign)) {
            return reply(800302, "签名错误", null);
        }
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        return route(path, query.get("token"), body);
    }

    /** HMAC-SHA256 of the sorted "k=v&k=v" params with the app's secret, in lowercase hex. */
    private String sign(Map<String, String> sorted) {
        StringBuilder message = new StringBuilder();
        sorted.forEach((key, value) -> message.append(message.length() == 0 ? "" : "&").append(key).append('=').append(value));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(settings.getProperty("app_key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return hex(mac.doFinal(message.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String route(String path, String token, JsonObject body) {
        switch (path) {
            case "/init": {
                JsonObject door = new JsonObject();
                for (String name : new String[]{"enable_ad", "enable_withdraw", "enable_verifycodeImage", "enable_recharge"}) {
                    door.addProperty(name, Long.parseLong(settings.getProperty(name, "0")));
                }
                JsonObject data = new JsonObject();
                data.add("door", door);
                data.addProperty("token", newToken(null));
                return reply(0, "ok", data);
            }
            case "/version/latest": {
                JsonObject data = new JsonObject();
                data.addProperty("version", settings.getProperty("latest_version"));
                data.addProperty("content", settings.getProperty("update_message"));
                return reply(0, "ok", data);
            }
            case "/verifycode/mobile":
                return sendCode(string(body, "mobile"));
            case "/login":
                return login(body);
            case "/cards": {
                JsonArray list = new JsonArray();
                for (JsonElement product : products) {
                    if (product.getAsJsonObject().get("type").getAsInt() == body.get("type").getAsInt()) {
                        list.add(product);
                    }
                }
                return reply(0, "ok", list);
            }
        }
        // the rest act for a signed-in user
        Session session = sessions.get(token);
        if (token == null || token.isEmpty()) {
            return reply(800303, "请先登录", null);
        }
        if (session == null || session.user() == null) {
            return reply(800304, "登录已失效", null);
        }
        if (session.expires() < System.currentTimeMillis()) {
            sessions.remove(token);
            return reply(800305, "登录已过期", null);
        }
        User user = session.user();
        switch (path) {
            case "/user/info":
                return reply(0, "ok", loginData(token, user));
            case "/logout":
                sessions.remove(token);
                return reply(0, "ok", null);
            case "/v1.0.1/user/cancel":
                users.values().remove(user);
                sessions.values().removeIf(other -> other.user() == user);
                return reply(0, "ok", null);
            case "/order":
                return order(user, body);
            default:
                return reply(404, "no such path", null);
        }
    }

    /** Sends the code as an SMS gateway would; here the console stands for the phone. */
    private String sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return reply(400101, "手机号格式错误", null);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new Code(code, System.currentTimeMillis() + minutes("sms_code_ttl_minutes")));
        System.out.println("SMS to " + mobile + ": your code is " + code);
        return reply(0, "ok", null);
    }

    private String login(JsonObject body) {
        int type = body.get("type").getAsInt();
        String text = string(body, "text");
        String key;
        String name;
        if (type == 2) {
            String mobile = string(body, "mobile");
            Code code = smsCodes.get(mobile);
            if (code == null || !code.code().equals(text) || code.expires() < System.currentTimeMillis()) {
                return reply(400102, "验证码错误", null);
            }
            smsCodes.remove(mobile);
            key = "2:" + mobile;
            name = mobile;
        } else if ((type == 3 || type == 4) && !text.isEmpty()) {
            key = type + ":" + text;
            name = (type == 3 ? "QQ用户" : "微信用户") + text.substring(0, Math.min(6, text.length()));
        } else {
            return reply(400103, "不支持的登录方式", null);
        }
        User user = users.computeIfAbsent(key, k -> new User(name));
        return reply(0, "ok", loginData(newToken(user), user));
    }

    private String order(User user, JsonObject body) {
        int payType = body.get("pay_type").getAsInt();
        for (JsonElement element : products) {
            JsonObject product = element.getAsJsonObject();
            if (product.get("id").getAsInt() == body.get("card_id").getAsInt() && (payType == 1 || payType == 2)) {
                lastOrder = new Order(user, product.get("days").getAsInt());
                JsonObject params = new JsonObject();
                params.addProperty("order_no", randomHex(8));
                params.addProperty("subject", product.get("name").getAsString());
                params.addProperty("amount", product.get("price").getAsInt());
                params.addProperty("pay_type", payType);
                JsonObject data = new JsonObject();
                data.addProperty("params", params.toString());
                return reply(0, "ok", data);
            }
        }
        return reply(400104, "商品或支付方式不存在", null);
    }

    private JsonObject loginData(String token, User user) {
        if (user.vipKey == 2 && user.vipEnd < System.currentTimeMillis()) {
            user.vipKey = 3;
        }
        JsonObject state = new JsonObject();
        state.addProperty("key", user.vipKey);
        JsonObject vip = new JsonObject();
        vip.add("state", state);
        vip.addProperty("end", user.vipEnd);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("username", user.username);
        data.add("vip", vip);
        return data;
    }

    private String newToken(User user) {
        String token = randomHex(16);
        sessions.put(token, new Session(user, System.currentTimeMillis() + minutes("token_ttl_minutes")));
        return token;
    }

    private long minutes(String setting) {
        return Long.parseLong(settings.getProperty(setting)) * MINUTE;
    }

    private String randomHex(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] value) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static String reply(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer.toString();
    }
}
