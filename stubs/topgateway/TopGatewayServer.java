// Stand-in for the TOP-style HTTP gateway the SDK talks to (the real gateway cannot be had here).
// A small HTTP server on 127.0.0.1: POST /router/rest takes the SDK's signed form posts and answers
// JSON from the in-memory GatewayState; POST /phone/pay stands for the player's phone paying a QR
// order, and GET /phone/order?id= is the page a QR code points at.
package topgateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wraps GatewayState in a loopback HTTP server. route checks, in this order, the app key, the
 * signature, the method, the timestamp, the format and the session, and only then dispatches. A
 * GatewayError or any other runtime failure becomes an error_response that is still sent with HTTP
 * status 200. A session is mandatory only for SESSION_METHODS. Without one, consumetoken gets a
 * null player and builds a QR order.
 */
public final class TopGatewayServer {

    private static final Set<String> SESSION_METHODS = Set.of(
            "taobao.baodian.deposit.get",
            "taobao.baodian.charge.chargetoconsume",
            "taobao.de.activity.info.get",
            "taobao.de.activity.securitytoken.apply",
            "taobao.de.activity.luckydraw");
    private static final Set<String> METHODS = Set.of(
            "taobao.baodian.server.date.get",
            "taobao.baodian.deposit.get",
            "taobao.baodian.consumetoken.get",
            "taobao.baodian.common.consume",
            "taobao.baodian.charge.chargetoconsume",
            "taobao.baodian.consumeresult.get",
            "taobao.de.activity.info.get",
            "taobao.de.activity.securitytoken.apply",
            "taobao.de.activity.machineid.get",
            "taobao.de.activity.luckydraw",
            "taobao.deg.gateway.data.report",
            "taobao.baodian.server.sdk.config.get");
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final GatewayState state;
    private volatile boolean verbose;

    private TopGatewayServer(HttpServer server, ExecutorService pool, GatewayState state) {
        this.server = server;
        this.pool = pool;
        this.state = state;
    }

    /** Starts the gateway on 127.0.0.1; port 0 picks a free port; dataFile is relative to the working directory. */
    public static TopGatewayServer start(int port, String dataFile) {
        JsonObject data;
        HttpServer http;
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        GatewayState state = new GatewayState(data);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "top-gateway");
            t.setDaemon(true);
            return t;
        });
        TopGatewayServer gw = new TopGatewayServer(http, pool, state);
        state.setBaseUrl("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/router/rest", gw::handleRest);
        http.createContext("/phone/pay", gw::handlePhonePay);
        http.createContext("/phone/order", gw::handlePhoneOrder);
        http.setExecutor(pool);
        http.start();
        return gw;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getEndpoint() {
        return "http://127.0.0.1:" + getPort() + "/router/rest";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Args: [port (default 0)] [data file (default stubs/topgateway/gateway-data.json)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String file = args.length > 1 ? args[1] : "stubs/topgateway/gateway-data.json";
        TopGatewayServer gw = start(port, file);
        gw.verbose = true;
        System.out.println(gw.getEndpoint());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(gw::stop));
        Thread.currentThread().join();
    }

    // ---- reads for tests ----

    /** The player's balance (deposit). */
    public int balanceOf(String session) {
        return state.balanceOf(session);
    }

    public int drawsLeftOf(String session) {
        return state.drawsLeftOf(session);
    }

    /** WAIT_PAY, PAID or FAILED; null for an unknown token. */
    public String orderState(String consumeToken) {
        return state.orderState(consumeToken);
    }

    /** The params (sdk_type, channel, biz_type, json_msg) of each accepted data report, in order. */
    public List<Map<String, String>> reports() {
        return state.reports();
    }

    // ---- /router/rest ----

    private void handleRest(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, plain("POST only"));
                return;
            }
            Map<String, String> params = parseForm(readBody(ex));
            JsonObject answer;
            try {
                answer = route(params);
            } catch (GatewayState.GatewayError e) {
                answer = e.toJson();
            } catch (RuntimeException e) {
                answer = new GatewayState.GatewayError(15, "Remote service error",
                        "isp.unknown-error", String.valueOf(e)).toJson();
            }
            if (verbose) {
                System.out.println(params.get("method") + " -> " + GSON.toJson(answer));
            }
            send(ex, 200, answer);
        } finally {
            ex.close();
        }
    }

    private JsonObject route(Map<String, String> p) {
        String appKey = p.get("app_key");
        if (empty(appKey)) {
            throw GatewayState.GatewayError.of(28, "Missing app Key");
        }
        if (!appKey.equals(state.appKey)) {
            throw GatewayState.GatewayError.of(29, "Invalid app Key");
        }
        String sign = p.get("sign");
        if (empty(sign)) {
            throw GatewayState.GatewayError.of(24, "Missing signature");
        }
        String signMethod = p.get("sign_method");
        // Only md5, or no sign_method at all, is accepted here, unlike TOP, which also accepts
        // hmac signing.
        if ((!empty(signMethod) && !"md5".equals(signMethod)) || !sign.equalsIgnoreCase(sign(p, state.appSecret))) {
            throw GatewayState.GatewayError.of(25, "Invalid signature");
        }
        String method = p.get("method");
        if (empty(method)) {
            throw GatewayState.GatewayError.of(21, "Missing method");
        }
        if (!METHODS.contains(method)) {
            throw GatewayState.GatewayError.of(22, "Invalid method");
        }
        String ts = p.get("timestamp");
        if (empty(ts)) {
            throw GatewayState.GatewayError.of(30, "Missing timestamp");
        }
        // Only the timestamp's format is checked here, unlike TOP, which also rejects a timestamp
        // too far from its own clock.
        try {
            LocalDateTime.parse(ts, TIMESTAMP);
        } catch (DateTimeParseException e) {
            throw GatewayState.GatewayError.of(31, "Invalid timestamp");
        }
        String format = p.get("format");
        // With no format given, this gateway answers JSON and it rejects xml, unlike TOP, which
        // answers XML by default and accepts both.
        if (!empty(format) && !"json".equals(format)) {
            throw GatewayState.GatewayError.of(23, "Invalid format");
        }
        String session = p.get("session");
        GatewayState.Player player = null;
        if (!empty(session)) {
            player = state.player(session);
            if (player == null) {
                throw new GatewayState.GatewayError(27, "Invalid session", "session-expired", "Session expired or unknown");
            }
        } else if (SESSION_METHODS.contains(method)) {
            throw new GatewayState.GatewayError(27, "Invalid session", "session-expired", "Session expired or unknown");
        }
        switch (method) {
            case "taobao.baodian.server.date.get":
                return state.serverDate();
            case "taobao.baodian.deposit.get":
                return state.deposit(player);
            case "taobao.baodian.consumetoken.get":
                return state.consumeToken(player, p);
            case "taobao.baodian.common.consume":
                return state.consume(player, p);
            case "taobao.baodian.charge.chargetoconsume":
                return state.chargeToConsume(player, p);
            case "taobao.baodian.consumeresult.get":
                return state.consumeResult(p);
            case "taobao.de.activity.info.get":
                return state.activityInfo(player, p);
            case "taobao.de.activity.securitytoken.apply":
                return state.securityToken(player, p);
            case "taobao.de.activity.machineid.get":
                return state.machineId();
            case "taobao.de.activity.luckydraw":
                return state.luckyDraw(player, p);
            case "taobao.deg.gateway.data.report":
                return state.report(p);
            default: // taobao.baodian.server.sdk.config.get
                return state.sdkConfig();
        }
    }

    /** Upper-case hex md5(secret + k1v1 + ... + secret) over the sorted params but sign, skipping empty values. */
    static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder(secret);
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey()) && !empty(e.getKey()) && !empty(e.getValue())) {
                sb.append(e.getKey()).append(e.getValue());
            }
        }
        sb.append(secret);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- the phone ----

    private void handlePhonePay(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, plain("POST only"));
                return;
            }
            Map<String, String> p = parseForm(readBody(ex));
            String qr = p.get("qr_code");
            String token = p.get("consume_token");
            if (empty(qr) && empty(token)) {
                send(ex, 400, plain("qr_code or consume_token is required"));
                return;
            }
            Object[] r = state.phonePay(empty(qr) ? null : qr, empty(token) ? null : token,
                    "true".equalsIgnoreCase(p.get("fail")));
            if (verbose) {
                System.out.println("/phone/pay -> " + GSON.toJson(r[1]));
            }
            send(ex, (Integer) r[0], (JsonObject) r[1]);
        } finally {
            ex.close();
        }
    }

    private void handlePhoneOrder(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            JsonObject order = state.orderView(parseForm(query == null ? "" : query).get("id"));
            if (order == null) {
                send(ex, 404, plain("unknown order"));
            } else {
                send(ex, 200, order);
            }
        } finally {
            ex.close();
        }
    }

    // ---- plumbing ----

    private static JsonObject plain(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("ok", false);
        o.addProperty("error", error);
        return o;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a malformed escape is kept as sent (and then fails the sign check)
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
