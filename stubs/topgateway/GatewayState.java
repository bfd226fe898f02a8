// Stand-in for the TOP-style HTTP gateway the SDK talks to (the real gateway cannot be had here).
// This class is its in-memory state: players, orders (consume tokens), charges, the lucky-draw
// activity and the recorded reports, seeded from gateway-data.json. Every answer is built from it.
package topgateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Keeps one mutable model shared by every request. consumeToken creates an Order in WAIT_PAY and
 * indexes it by token and id, and also by QR link when no player signed in. consume,
 * chargeToConsume and phonePay move the order to PAID or FAILED and change the player's deposit,
 * credit or coins. consumeResult and the test reads only look at the order. luckyDraw draws
 * against the stock left across the awards. The methods that read or change the maps are
 * synchronized, because the server's thread pool calls them concurrently.
 */
final class GatewayState {

    /** A gateway error, answered as {"error_response":{...}}. */
    static final class GatewayError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String subCode;
        final String subMsg;

        GatewayError(int code, String msg, String subCode, String subMsg) {
            super(msg);
            this.code = code;
            this.subCode = subCode;
            this.subMsg = subMsg;
        }

        static GatewayError of(int code, String msg) {
            return new GatewayError(code, msg, null, null);
        }

        static GatewayError biz(String subCode, String subMsg) {
            return new GatewayError(15, "Remote service error", subCode, subMsg);
        }

        JsonObject toJson() {
            JsonObject e = new JsonObject();
            e.addProperty("code", code);
            e.addProperty("msg", getMessage());
            if (subCode != null) {
                e.addProperty("sub_code", subCode);
                e.addProperty("sub_msg", subMsg);
            }
            return wrap("error_response", e);
        }
    }

    static final class Player {
        String session, userStrId, nick;
        int deposit, credit, creditLimit, snsCoins, gamePoint, drawsLeft, drawsUsed;
        boolean newUser, enablePay, creditSigned, autoPayment, creditExpired;
        long creditDeadline;

        boolean hasCredit() {
            return creditLimit > 0;
        }
    }

    static final class Charge {
        String tbOrderId, alipayOrderId;
        int amount;
    }

    static final class Order {
        String id, token, appOrderId, title, qrCode, payType, creditPeriod;
        int amount, creditAmount;
        Player player;
        Charge charge;
        String state = "WAIT_PAY"; // WAIT_PAY, PAID, FAILED
    }

    static final class Award {
        long id;
        String name, priorityName, typeName, unit;
        int priority, type, price, amountLeft;
    }

    private static final Charset GBK = Charset.forName("GBK");

    final String appKey;
    final String appSecret;
    private final boolean autoPaySwitch;
    /** How far the gateway's clock runs ahead of this machine's (a server's clock differs from the box's). */
    private final long clockOffsetMs;
    private final double price;
    private final int snsCoinsPerUnit;

    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Order> ordersByToken = new HashMap<>();
    private final Map<String, Order> ordersById = new HashMap<>();
    private final Map<String, Order> ordersByQr = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private final long activityId, startTime, endTime;
    private final String eventKey, activityName, activityDesc;
    private final int luckyType, luckyChannel;
    private final List<Award> awards = new ArrayList<>();

    private final Random random = new SecureRandom();
    private int orderSeq = 100000;
    private String baseUrl = "";

    GatewayState(JsonObject data) {
        JsonObject app = data.getAsJsonObject("app");
        appKey = app.get("app_key").getAsString();
        appSecret = app.get("app_secret").getAsString();
        JsonObject config = data.getAsJsonObject("config");
        autoPaySwitch = bool(config, "autoPaySwitch", false);
        clockOffsetMs = num(config, "clock_offset_ms", 0);
        price = config.has("price") ? config.get("price").getAsDouble() : 0;
        snsCoinsPerUnit = num(config, "sns_coins_per_unit", 0);
        long creditDays = num(config, "credit_days", 30);
        long deadline = System.currentTimeMillis() + creditDays * 24L * 3600L * 1000L;
        for (JsonElement el : data.getAsJsonArray("players")) {
            JsonObject o = el.getAsJsonObject();
            Player p = new Player();
            p.session = o.get("session").getAsString();
            p.userStrId = o.get("user_str_id").getAsString();
            p.nick = o.get("user_nick").getAsString();
            p.deposit = num(o, "deposit", 0);
            p.credit = num(o, "credit", 0);
            p.creditLimit = num(o, "credit_limit", 0);
            p.snsCoins = num(o, "sns_coins", 0);
            p.gamePoint = num(o, "game_point", 0);
            p.drawsLeft = num(o, "draws_left", 0);
            p.newUser = bool(o, "new_user", false);
            p.enablePay = bool(o, "enable_pay", true);
            p.creditSigned = bool(o, "credit_signed", false);
            p.autoPayment = bool(o, "auto_payment", false);
            p.creditExpired = bool(o, "credit_expired", false);
            p.creditDeadline = p.hasCredit() ? deadline : 0;
            players.put(p.session, p);
        }
        JsonObject act = data.getAsJsonObject("activity");
        activityId = act.get("activity_id").getAsLong();
        eventKey = act.get("event_key").getAsString();
        activityName = act.get("name").getAsString();
        activityDesc = act.has("description") ? act.get("description").getAsString() : null;
        startTime = act.get("start_time").getAsLong();
        endTime = act.get("end_time").getAsLong();
        luckyType = num(act, "lucky_type", 0);
        luckyChannel = num(act, "lucky_channel", 0);
        for (JsonElement el : act.getAsJsonArray("awards")) {
            JsonObject o = el.getAsJsonObject();
            Award a = new Award();
            a.id = o.get("award_id").getAsLong();
            a.name = o.get("name").getAsString();
            a.priority = num(o, "priority", 0);
            a.priorityName = str(o, "priority_name");
            a.type = num(o, "type", 0);
            a.typeName = str(o, "type_name");
            a.unit = str(o, "unit");
            a.price = num(o, "price", 0);
            a.amountLeft = num(o, "amount", 0);
            awards.add(a);
        }
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    synchronized Player player(String session) {
        return players.get(session);
    }

    // ---- taobao.baodian.server.date.get ----

    JsonObject serverDate() {
        JsonObject body = new JsonObject();
        body.addProperty("server_time", System.currentTimeMillis() + clockOffsetMs);
        return wrap("baodian_server_date_get_response", body);
    }

    // ---- taobao.baodian.deposit.get ----

    synchronized JsonObject deposit(Player p) {
        JsonObject u = new JsonObject();
        u.addProperty("deposit", p.deposit);
        u.addProperty("credit", p.credit);
        if (p.hasCredit()) {
            u.addProperty("credit_period", String.valueOf(p.creditDeadline));
        }
        u.addProperty("credit_limit", p.creditLimit);
        u.addProperty("is_expired", p.creditExpired);
        u.addProperty("user_str_id", p.userStrId);
        u.addProperty("user_nick", p.nick);
        u.addProperty("price", price);
        u.addProperty("new_user", p.newUser);
        u.addProperty("enable_pay", p.enablePay);
        u.addProperty("gamePoint", p.gamePoint);
        u.addProperty("userAuthCode", p.session);
        JsonObject body = new JsonObject();
        body.add("user_coin_deposit", u);
        return wrap("baodian_deposit_get_response", body);
    }

    // ---- taobao.baodian.consumetoken.get ----

    synchronized JsonObject consumeToken(Player p, Map<String, String> params) {
        String appOrderId = required(params, "app_order_id");
        int amount = positiveInt(params, "amount");
        Order o = new Order();
        o.id = "bd" + (++orderSeq) + Integer.toHexString(0x100000 + random.nextInt(0xf00000));
        o.appOrderId = appOrderId;
        o.title = params.get("title");
        o.amount = amount;
        o.player = p;
        JsonObject info = new JsonObject();
        if (p == null) {
            o.qrCode = baseUrl + "/phone/order?id=" + o.id;
            info.addProperty("qrCode", o.qrCode);
            info.addProperty("amount", amount);
        } else {
            int snsConsume = amount * snsCoinsPerUnit;
            boolean sns = snsConsume > 0 && p.snsCoins >= snsConsume;
            boolean credit = p.hasCredit() && !p.creditExpired;
            long option = 8 | 16 | (credit ? 1 : 0) | (sns ? 2 : 0);
            info.addProperty("deposit", p.deposit);
            info.addProperty("amount", amount);
            info.addProperty("option", option);
            info.addProperty("enable_pay", p.enablePay);
            info.addProperty("shortage", Math.max(0, amount - p.deposit));
            info.addProperty("credit", p.credit);
            info.addProperty("credit_limit", p.creditLimit);
            info.addProperty("sns_limit", p.snsCoins);
            info.addProperty("sns_consume", snsConsume);
            info.addProperty("is_user_credit", p.hasCredit());
            info.addProperty("is_app_credit", p.hasCredit());
            info.addProperty("is_signed", p.creditSigned);
            info.addProperty("is_out_date", p.creditExpired);
            info.addProperty("is_first_lend", p.credit > 0);
            info.addProperty("is_auto_payment", p.autoPayment);
            info.addProperty("auto_payment_date", p.autoPayment ? p.creditDeadline : 0);
            if (p.hasCredit()) {
                info.addProperty("credit_period", String.valueOf(p.creditDeadline));
            }
        }
        o.token = encodeToken(o.id, info.toString());
        ordersByToken.put(o.token, o);
        ordersById.put(o.id, o);
        if (o.qrCode != null) {
            ordersByQr.put(o.qrCode, o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("consume_token", o.token);
        return wrap("baodian_consumetoken_get_response", body);
    }

    /** "info-payload-crc": payload = Base64 of the GBK JSON with + as . and / as _, crc = hex CRC32 of "info-payload". */
    static String encodeToken(String info, String json) {
        String payload = Base64.getEncoder().encodeToString(json.getBytes(GBK))
                .replace('+', '.').replace('/', '_');
        String head = info + "-" + payload;
        CRC32 crc = new CRC32();
        crc.update(head.getBytes(StandardCharsets.US_ASCII));
        return head + "-" + Long.toHexString(crc.getValue());
    }

    // ---- taobao.baodian.common.consume ----

    synchronized JsonObject consume(Player sessionPlayer, Map<String, String> params) {
        Order o = order(required(params, "consume_token"));
        String type = required(params, "consume_type");
        switch (type) {
            case "Balance": case "Loan": case "SnSCoin": case "Alipay": case "QrCode": case "TmallPoint":
                break;
            default:
                throw GatewayError.of(41, "Invalid arguments:consume_type");
        }
        String result;
        if ("PAID".equals(o.state)) {
            result = "success";
        } else if ("FAILED".equals(o.state)) {
            result = "fail";
        } else if (type.equals("QrCode") || type.equals("Alipay")) {
            result = "unknown"; // settled only when the phone (or the pay client) has paid
        } else if (type.equals("TmallPoint")) {
            result = "fail"; // this gateway holds no Tmall points
        } else {
            Player payer = o.player != null ? o.player : sessionPlayer;
            if (payer == null) {
                throw GatewayError.biz("isv.invalid-parameter", "the order has no player; sign in first");
            }
            if (sessionPlayer != null && sessionPlayer != payer) {
                throw GatewayError.biz("isv.invalid-parameter", "the order belongs to another player");
            }
            o.player = payer;
            result = "fail";
            if (type.equals("Balance")) {
                if (payer.deposit >= o.amount) {
                    payer.deposit -= o.amount;
                    result = "success";
                }
            } else if (type.equals("Loan")) {
                int shortage = Math.max(0, o.amount - payer.deposit);
                if (payer.hasCredit() && !payer.creditExpired && payer.credit + shortage <= payer.creditLimit) {
                    payer.deposit -= o.amount - shortage;
                    payer.credit += shortage;
                    o.creditAmount = shortage;
                    o.creditPeriod = String.valueOf(payer.creditDeadline);
                    result = "success";
                }
            } else { // SnSCoin
                int need = o.amount * snsCoinsPerUnit;
                if (need > 0 && payer.snsCoins >= need) {
                    payer.snsCoins -= need;
                    result = "success";
                }
            }
            if (result.equals("success")) {
                o.state = "PAID";
                o.payType = type;
            }
        }
        JsonObject body = new JsonObject();
        body.add("coin_consume_order", orderJson(o, result));
        return wrap("baodian_common_consume_response", body);
    }

    // ---- taobao.baodian.charge.chargetoconsume ----

    synchronized JsonObject chargeToConsume(Player p, Map<String, String> params) {
        int amount = positiveInt(params, "amount");
        Order o = order(required(params, "consume_token"));
        if (o.player != null && o.player != p) {
            throw GatewayError.biz("isv.invalid-parameter", "the order belongs to another player");
        }
        if (!"WAIT_PAY".equals(o.state)) {
            throw GatewayError.biz("isv.invalid-parameter", "the order is already " + o.state);
        }
        // the amount may exceed the order's: the SDK charges amount - (deposit - credit), which also covers the debt
        o.player = p;
        Charge c = new Charge();
        c.tbOrderId = "TB" + o.id;
        c.alipayOrderId = "AP" + o.id + Integer.toHexString(random.nextInt(0x10000));
        c.amount = amount;
        o.charge = c;
        JsonObject order = new JsonObject();
        order.addProperty("redirect_url", baseUrl + "/phone/order?id=" + o.id);
        order.addProperty("tb_order_id", c.tbOrderId);
        order.addProperty("alipay_order_id", c.alipayOrderId);
        order.addProperty("pay_info", "orderNo=" + c.alipayOrderId + "&price=" + amount + "&orderType=trade");
        JsonObject body = new JsonObject();
        body.add("coin_charge_order", order);
        return wrap("baodian_charge_chargetoconsume_response", body);
    }

    // ---- taobao.baodian.consumeresult.get ----

    synchronized JsonObject consumeResult(Map<String, String> params) {
        Order o = order(required(params, "consume_token"));
        String result = "PAID".equals(o.state) ? "SUCCESS" : "FAILED".equals(o.state) ? "FAIL" : "WAIT_PAY";
        JsonObject body = new JsonObject();
        body.add("coin_consume_order", orderJson(o, result));
        return wrap("baodian_consumeresult_get_response", body);
    }

    private static JsonObject orderJson(Order o, String result) {
        JsonObject order = new JsonObject();
        order.addProperty("result", result);
        order.addProperty("amount", o.amount);
        order.addProperty("credit_amount", o.creditAmount);
        if (o.creditPeriod != null) {
            order.addProperty("credit_period", o.creditPeriod);
        }
        return order;
    }

    private Order order(String token) {
        Order o = ordersByToken.get(token);
        if (o == null) {
            throw GatewayError.biz("isv.invalid-parameter", "unknown consume_token");
        }
        return o;
    }

    // ---- POST /phone/pay and GET /phone/order (the player's phone) ----

    /** Returns {HTTP status, JSON}. */
    synchronized Object[] phonePay(String qrCode, String token, boolean fail) {
        Order o = qrCode != null ? ordersByQr.get(qrCode) : token != null ? ordersByToken.get(token) : null;
        JsonObject r = new JsonObject();
        if (o == null) {
            r.addProperty("ok", false);
            r.addProperty("error", "unknown order");
            return new Object[] {404, r};
        }
        if (!"WAIT_PAY".equals(o.state)) {
            r.addProperty("ok", false);
            r.addProperty("error", "order is already " + o.state);
            r.addProperty("state", o.state);
            return new Object[] {409, r};
        }
        if (fail) {
            o.state = "FAILED";
        } else if (o.charge != null && o.player != null) {
            // charge-to-consume: the charge lands on the balance, which then pays the order
            o.player.deposit += o.charge.amount;
            if (o.player.deposit >= o.amount) {
                o.player.deposit -= o.amount;
                o.state = "PAID";
                o.payType = "Alipay";
            } else {
                o.state = "FAILED";
            }
        } else {
            o.state = "PAID";
            o.payType = "QrCode";
        }
        r.addProperty("ok", true);
        r.addProperty("order_id", o.id);
        r.addProperty("amount", o.amount);
        r.addProperty("state", o.state);
        return new Object[] {200, r};
    }

    synchronized JsonObject orderView(String id) {
        Order o = id == null ? null : ordersById.get(id);
        if (o == null) {
            return null;
        }
        JsonObject r = new JsonObject();
        r.addProperty("order_id", o.id);
        r.addProperty("app_order_id", o.appOrderId);
        r.addProperty("title", o.title);
        r.addProperty("amount", o.amount);
        r.addProperty("state", o.state);
        if (o.charge != null) {
            r.addProperty("charge_amount", o.charge.amount);
        }
        return r;
    }

    // ---- activity ----

    private void checkEventKey(Map<String, String> params) {
        String key = required(params, "event_key");
        if (!key.equals(eventKey) && !key.equals(String.valueOf(activityId))) {
            throw GatewayError.biz("isv.invalid-biz-parameter", "no activity for event_key " + key);
        }
    }

    private boolean running() {
        long now = System.currentTimeMillis();
        return now >= startTime && now <= endTime;
    }

    synchronized JsonObject activityInfo(Player p, Map<String, String> params) {
        checkEventKey(params);
        List<JsonObject> list = new ArrayList<>();
        for (Award a : awards) {
            JsonObject aw = awardJson(a);
            aw.addProperty("id", a.id);
            list.add(aw);
        }
        JsonObject item = new JsonObject();
        item.addProperty("access_amount", p.drawsLeft);
        item.addProperty("consume_amount", p.drawsUsed);
        item.addProperty("activity_id", activityId);
        item.add("awards", wrap("award_v_o", array(list)));
        item.addProperty("description", activityDesc);
        item.addProperty("end_time", endTime);
        item.addProperty("event_key", eventKey);
        item.addProperty("lucky_channel", luckyChannel);
        item.addProperty("lucky_type", luckyType);
        item.addProperty("name", activityName);
        item.addProperty("start_time", startTime);
        JsonObject body = new JsonObject();
        body.add("activities", wrap("activity_v_o", array(Collections.singletonList(item))));
        return wrap("de_activity_info_get_response", body);
    }

    synchronized JsonObject securityToken(Player p, Map<String, String> params) {
        checkEventKey(params);
        JsonObject body = new JsonObject();
        body.addProperty("result", running() && p.drawsLeft > 0);
        return wrap("de_activity_securitytoken_apply_response", body);
    }

    JsonObject machineId() {
        JsonObject body = new JsonObject();
        body.addProperty("machine_id", UUID.randomUUID().toString().replace("-", ""));
        return wrap("de_activity_machineid_get_response", body);
    }

    synchronized JsonObject luckyDraw(Player p, Map<String, String> params) {
        checkEventKey(params);
        required(params, "machine_id");
        if (!running()) {
            throw GatewayError.biz("isv.invalid-biz-parameter", "the activity is not running");
        }
        if (p.drawsLeft <= 0) {
            throw GatewayError.biz("isv.invalid-limit-overflow", "no draws left for this player");
        }
        int stock = 0;
        for (Award a : awards) {
            stock += a.amountLeft;
        }
        if (stock <= 0) {
            throw GatewayError.biz("isv.award-useup", "all awards are used up");
        }
        int pick = random.nextInt(stock); // weighted by the amount left
        Award won = null;
        for (Award a : awards) {
            if (pick < a.amountLeft) {
                won = a;
                break;
            }
            pick -= a.amountLeft;
        }
        won.amountLeft--;
        p.drawsLeft--;
        p.drawsUsed++;
        JsonObject body = new JsonObject();
        body.addProperty("is_lucky", true);
        body.addProperty("total_amount", p.drawsLeft + p.drawsUsed);
        body.addProperty("access_amount", p.drawsLeft);
        body.add("award_v_o", awardJson(won));
        return wrap("de_activity_luckydraw_response", body);
    }

    /** An award as the models read it; amount is the stock left. */
    private JsonObject awardJson(Award a) {
        JsonObject aw = new JsonObject();
        aw.addProperty("activity_id", activityId);
        aw.addProperty("amount", a.amountLeft);
        aw.addProperty("award_id", a.id);
        aw.addProperty("name", a.name);
        aw.addProperty("priority", a.priority);
        aw.addProperty("priority_name", a.priorityName);
        aw.addProperty("type", a.type);
        aw.addProperty("type_name", a.typeName);
        aw.addProperty("unit", a.unit);
        aw.addProperty("price", a.price);
        return aw;
    }

    // ---- taobao.deg.gateway.data.report ----

    synchronized JsonObject report(Map<String, String> params) {
        Map<String, String> rec = new LinkedHashMap<>();
        for (String k : new String[] {"sdk_type", "channel", "biz_type", "json_msg"}) {
            if (params.containsKey(k)) {
                rec.put(k, params.get(k));
            }
        }
        required(params, "sdk_type");
        required(params, "biz_type");
        String msg = required(params, "json_msg");
        JsonObject result = new JsonObject();
        boolean ok;
        try {
            ok = JsonParser.parseString(msg).isJsonObject();
        } catch (RuntimeException e) {
            ok = false;
        }
        result.addProperty("is_success", ok);
        if (ok) {
            reports.add(Collections.unmodifiableMap(rec));
        } else {
            result.addProperty("error_codes", 1);
            result.addProperty("error_msgs", "json_msg is not a JSON object");
        }
        return wrap("com.taobao.deg.gateway.domain.DataReportResult", result);
    }

    // ---- taobao.baodian.server.sdk.config.get ----

    JsonObject sdkConfig() {
        JsonObject result = new JsonObject();
        result.addProperty("autoPaySwitch", autoPaySwitch);
        JsonObject body = new JsonObject();
        body.add("result", result);
        return wrap("baodian_server_sdk_getconfig_response", body);
    }

    // ---- reads for tests ----

    synchronized int balanceOf(String session) {
        return known(session).deposit;
    }

    synchronized int drawsLeftOf(String session) {
        return known(session).drawsLeft;
    }

    synchronized String orderState(String consumeToken) {
        Order o = ordersByToken.get(consumeToken);
        return o == null ? null : o.state;
    }

    synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    private Player known(String session) {
        Player p = players.get(session);
        if (p == null) {
            throw new IllegalArgumentException("unknown session " + session);
        }
        return p;
    }

    // ---- helpers ----

    static JsonObject wrap(String key, JsonElement body) {
        JsonObject o = new JsonObject();
        o.add(key, body);
        return o;
    }

    private static com.google.gson.JsonArray array(List<JsonObject> items) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static String required(Map<String, String> params, String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) {
            throw GatewayError.of(40, "Missing required arguments:" + name);
        }
        return v;
    }

    private static int positiveInt(Map<String, String> params, String name) {
        String v = required(params, name);
        try {
            int n = Integer.parseInt(v);
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw GatewayError.of(41, "Invalid arguments:" + name);
    }

    private static int num(JsonObject o, String key, int def) {
        return o.has(key) ? o.get(key).getAsInt() : def;
    }

    private static boolean bool(JsonObject o, String key, boolean def) {
        return o.has(key) ? o.get(key).getAsBoolean() : def;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
