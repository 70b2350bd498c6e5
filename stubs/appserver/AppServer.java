// Stand-in for the app's server (Config.serverUrl): a small JDK HttpServer on loopback, on a free
// port, answering the endpoints the app calls. Every answer is computed from the request and from
// its own data file, server-data.json, which a run may change through data. It keeps what it was
// asked (requests) and what it was sent (adShows; uploads in stored, as "bucket/key") where a run
// can read it. It also stands in for the storage the uploads go to: a PUT to /bucket/key (path style,
// as the OSS client and the VOD client address an IP host) with a credential it issued is kept.
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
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
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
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
    public final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    /** The videos created for upload, by VideoId: accountId and UploadAddress. */
    public final Map<String, JSONObject> videos = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> credentials = new ConcurrentHashMap<>();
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
        routes.put("/tcmApi/getOssConfig.tcm", this::ossConfig);
        routes.put("/tcmApi/getOssUploadParam.tcm", this::ossUploadParam);
        routes.put("/tcmApi/createUploadVideo.tcm", this::createUploadVideo);
        routes.put("/tcmApi/refreshUploadVideo.tcm", this::refreshUploadVideo);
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
        } else if (request.method.equals("PUT")) {
            answer = store(request, exchange.getRequestHeaders());
        } else {
            Function<Request, Object> route = routes.get(path);
            answer = route == null ? null : route.apply(request);
        }
        int status = answer == null ? 404 : answer instanceof Denied ? 403 : 200;
        if (answer instanceof Denied) {
            // The error XML carries only Code and Message, and no Content-Type header is sent. OSS
            // also includes RequestId and HostId and answers as application/xml.
            answer = ("<Error><Code>" + ((Denied) answer).code + "</Code><Message>" + ((Denied) answer).message + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : answer == null ? new byte[0] : JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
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
            if (version.getString("cAVId").equals(cAVId) && version.getString("bundle") != null) {
                return version.getString("bundle").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The ad platforms of the client's city and their ad types; the open-screen ad when one is set. A city with none is refused. */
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
        if (platforms.isEmpty()) {
            return refused("城市未开通");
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

    /** The storage's refusal of an upload, answered as the OSS service does: 403 and an XML error. */
    private record Denied(String code, String message) {
    }

    private JSONObject oss() {
        return data.getJSONObject("oss");
    }

    /** Where images go (domainName: this server) and the paths by class; the video store's ossId. */
    private Object ossConfig(Request request) {
        if (isEmpty(request.get("accountId"))) {
            return refused("请先登录");
        }
        JSONObject img = (JSONObject) oss().getJSONObject("imgOssConfig").clone();
        img.put("domainName", url().replaceFirst("/api$", ""));
        JSONObject result = new JSONObject();
        result.put("imgOssConfig", img);
        result.put("videOssConfig", oss().getJSONObject("videOssConfig"));
        result.put("ossStorePaths", oss().getJSONArray("ossStorePaths"));
        return ok(result);
    }

    /** Temporary credentials by sType: 1 for the image store; 2 the account's, to play by video id, for an hour. */
    private Object ossUploadParam(Request request) {
        if (isEmpty(request.get("accountId"))) {
            return refused("请先登录");
        }
        if ("1".equals(request.get("sType"))) {
            return ok(credential(oss().getLongValue("credentialSeconds")));
        }
        JSONObject account = data.getJSONObject("accounts").getJSONObject(request.get("accountId"));
        if (!"2".equals(request.get("sType")) || account == null) {
            return refused("请先登录");
        }
        JSONObject result = (JSONObject) account.getJSONObject("sts").clone();
        result.put("Expiration", Instant.now().plusSeconds(3600).toString());
        return ok(result);
    }

    /** A new video: its VideoId, where to send it (base64 JSON) and a credential (base64 JSON). */
    private Object createUploadVideo(Request request) {
        if (isEmpty(request.get("accountId"))) {
            return refused("请先登录");
        }
        JSONObject vod = oss().getJSONObject("vod");
        String videoId = UUID.randomUUID().toString().replace("-", "");
        String fileName = String.valueOf(request.get("fileName"));
        int dot = fileName.lastIndexOf('.');
        JSONObject address = new JSONObject();
        address.put("Endpoint", url().replaceFirst("/api$", ""));
        address.put("Bucket", vod.getString("bucketName"));
        address.put("FileName", vod.getString("folder") + "/" + videoId + (dot < 0 ? "" : fileName.substring(dot)));
        JSONObject video = new JSONObject();
        video.put("accountId", request.get("accountId"));
        video.put("UploadAddress", base64(address));
        videos.put(videoId, video);
        JSONObject result = videoAuth(video, vod.getLongValue("createAuthSeconds"));
        result.put("VideoId", videoId);
        return ok(result);
    }

    /** A new credential for a video this account created. */
    private Object refreshUploadVideo(Request request) {
        JSONObject video = videos.get(String.valueOf(request.get("videoId")));
        if (isEmpty(request.get("accountId")) || video == null || !video.getString("accountId").equals(request.get("accountId"))) {
            return refused("请先登录");
        }
        return ok(videoAuth(video, oss().getJSONObject("vod").getLongValue("refreshAuthSeconds")));
    }

    private JSONObject videoAuth(JSONObject video, long seconds) {
        JSONObject result = new JSONObject();
        result.put("RequestId", UUID.randomUUID().toString());
        result.put("UploadAddress", video.getString("UploadAddress"));
        result.put("UploadAuth", base64(credential(seconds)));
        return result;
    }

    private JSONObject credential(long seconds) {
        JSONObject credential = new JSONObject();
        credential.put("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
        credential.put("AccessKeySecret", UUID.randomUUID().toString());
        credential.put("SecurityToken", UUID.randomUUID().toString());
        credential.put("Expiration", Instant.now().plusSeconds(seconds).truncatedTo(ChronoUnit.SECONDS).toString());
        credentials.put(credential.getString("AccessKeyId"), credential);
        return credential;
    }

    /** Keeps a PUT's body under its bucket and key when its credential is one this server issued and still good. */
    private Object store(Request request, Headers headers) {
        String authorization = String.valueOf(headers.getFirst("Authorization"));
        // Only the key id before the colon in the Authorization header is looked up, and the
        // signature after it is never checked. The OSS service, by contrast, refuses a request
        // whose signature does not match.
        JSONObject credential = credentials.get(authorization.replaceFirst("^OSS ([^:]*):.*$", "$1"));
        if (credential == null || !credential.getString("SecurityToken").equals(headers.getFirst("x-oss-security-token"))) {
            return new Denied("InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (Instant.parse(credential.getString("Expiration")).isBefore(Instant.now())) {
            return new Denied("SecurityTokenExpired", "The security token you provided has expired.");
        }
        // Any bucket named in the path is accepted and stored under. OSS answers a PUT to a bucket
        // that does not exist with a NoSuchBucket error.
        stored.put(request.path.substring(1), request.body);
        return new byte[0];
    }

    private static String base64(JSONObject json) {
        return Base64.getEncoder().encodeToString(json.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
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
