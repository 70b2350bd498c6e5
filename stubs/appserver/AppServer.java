// Stand-in for the app's server (Config.serverUrl): a small JDK HttpServer on loopback, on a free
// port, answering the endpoints the app calls. Every answer is computed from the request and from
// its own data file, server-data.json, which a run may change through data. It keeps what it was
// asked (requests) and what it was sent (adShows) where a run can read it.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AppServer {

    /** One request as the server saw it: its path, and its query and form fields together. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    public final JSONObject data;
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    public final List<Map<String, String>> adShows = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final HttpServer server;

    public AppServer() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("server-data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        routes.put("/tcmApi/getServerState.tcm", this::serverState);
        routes.put("/tcmApi/checkVersion.tcm", this::checkVersion);
        routes.put("/tcmApi/getAppInfo.tcm", this::appInfo);
        routes.put("/tcmApi/showAd.tcm", this::showAd);
        routes.put("/tcmApi/payOrder.tcm", this::payOrder);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app is pointed at, as Config.serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/api", "");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Request request = new Request(exchange.getRequestMethod(), path, params, body);
        requests.add(request);
        Object answer;
        if (path.startsWith("/bundle/")) {
            answer = bundle(path.substring("/bundle/".length()));
        } else {
            Function<Request, Object> route = routes.get(path);
            answer = route == null ? null : route.apply(request);
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : answer == null ? new byte[0] : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject ok(Object result) {
        JSONObject json = new JSONObject();
        json.put("success", true);
        json.put("result", result);
        return json;
    }

    private static JSONObject refused(String message) {
        JSONObject json = new JSONObject();
        json.put("success", false);
        json.put("message", message);
        return json;
    }

    private Object serverState(Request request) {
        return ok(data.getJSONObject("serverState"));
    }

    /** The newest version; its bundle address only when it is newer than the client's cAVId. */
    private Object checkVersion(Request request) {
        JSONObject newest = null;
        for (Object o : data.getJSONArray("versions")) {
            JSONObject version = (JSONObject) o;
            if (newest == null || version.getLongValue("cAVId") > newest.getLongValue("cAVId")) {
                newest = version;
            }
        }
        long clientVersion = Long.parseLong(request.get("cAVId"));
        JSONObject result = new JSONObject();
        result.put("cAVId", newest.getLongValue("cAVId"));
        result.put("bundleUrl", newest.getLongValue("cAVId") > clientVersion ? url() + "/bundle/" + newest.getLongValue("cAVId") : "");
        return ok(result);
    }

    private Object bundle(String cAVId) {
        for (Object o : data.getJSONArray("versions")) {
            JSONObject version = (JSONObject) o;
            if (version.getString("cAVId").equals(cAVId)) {
                return version.getString("bundle").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The ad platforms of the client's city and their ad types; the open-screen ad when one is set. */
    private Object appInfo(Request request) {
        JSONArray platforms = new JSONArray();
        List<Long> capIds = new ArrayList<>();
        for (Object o : data.getJSONArray("cityAdPlatforms")) {
            JSONObject platform = (JSONObject) o;
            if (platform.getString("cityId").equals(request.get("cityId")) && platform.getString("clientId").equals(request.get("clientId"))) {
                platforms.add(platform);
                capIds.add(platform.getLong("CAPId"));
            }
        }
        JSONArray types = new JSONArray();
        JSONObject openScreen = null;
        for (Object o : data.getJSONArray("platformAdTypes")) {
            JSONObject type = (JSONObject) o;
            if (capIds.contains(type.getLong("CAPId"))) {
                types.add(type);
                if (type.getLongValue("ADId") == data.getLongValue("openScreenADId")) {
                    openScreen = type;
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("cityAdPlatforms", platforms);
        result.put("platformAdTypes", types);
        if (openScreen != null) {
            result.put("openScreen", openScreen);
            result.put("openScreenAAId", data.getString("openScreenAAId"));
        }
        return ok(result);
    }

    private Object showAd(Request request) {
        adShows.add(request.params);
        return ok(null);
    }

    /**
     * The payment of one of the account's orders, signed with the server's own key: for WeChat
     * (payType 1) the fields of its pay request, for Alipay (2) the order string. Unknown order -> refused.
     */
    private Object payOrder(Request request) {
        for (Object o : data.getJSONArray("payOrders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("orderNum").equals(request.get("orderNum")) && order.getString("accountId").equals(request.get("accountId"))) {
                Map<String, String> pay = new TreeMap<>();
                String time = "" + System.currentTimeMillis() / 1000;
                if ("1".equals(request.get("payType"))) {
                    pay.put("partnerid", data.getString("payPartnerId"));
                    pay.put("prepayid", "wx" + sign(order.toJSONString()).substring(0, 30));
                    pay.put("package", "Sign=WXPay");
                    pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                    pay.put("timestamp", time);
                } else {
                    pay.put("out_trade_no", order.getString("orderNum"));
                    pay.put("total_amount", order.getString("amount"));
                    pay.put("subject", order.getString("subject"));
                    pay.put("timestamp", time);
                }
                StringBuilder content = new StringBuilder();
                for (Map.Entry<String, String> field : pay.entrySet()) {
                    content.append(content.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
                }
                String sign = sign(content.toString());
                if (!"1".equals(request.get("payType"))) {
                    return ok(Collections.singletonMap("orderInfo", content + "&sign=" + sign));
                }
                JSONObject result = new JSONObject(new HashMap<String, Object>(pay));
                result.put("sign", sign);
                return ok(result);
            }
        }
        return refused("订单不存在");
    }

    private String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(data.getString("payKey").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return String.format("%064x", new BigInteger(1, mac.doFinal(content.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
