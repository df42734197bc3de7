// Stand-in for the game's server (account, billing, config and push APIs, Google's userinfo and the
// media host). Plain HTTP on 127.0.0.1, in memory: every answer is computed from the state below.
// Started by tests and the example; start() points the SDK at it via the gamesdk.server property.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class GameServer {

    /** An account of the server. */
    public static final class User {
        public final String id;
        public String name;
        public String password;
        public String email;
        public String mobile;
        public int accountType; // 0 normal, 1 quick login (_fastlogin_...)
        public String token;    // the last access token given to this user
        public long scoin;      // TotalScoin of get_balance
        public byte[] avatar;   // uploaded avatar image, null: the generated one
        public final JSONArray history = new JSONArray(); // {description, amount, time}
        public final JSONArray devices = new JSONArray(); // {device_name, time}
        String otp;
        String pendingMobile;

        User(String id, String name, String password) {
            this.id = id;
            this.name = name;
            this.password = password;
        }
    }

    private static final String EXPIRES_IN = "86400";

    private final HttpServer http;
    private final Map<String, User> users = new LinkedHashMap<String, User>();       // name -> user
    private final Map<String, User> tokens = new HashMap<String, User>();            // token -> user
    private final Map<String, String> knownDevices = new HashMap<String, String>();  // device -> name
    private final Map<String, JSONObject> googleAccounts = new HashMap<String, JSONObject>();
    private final Map<String, Integer> counters = new HashMap<String, Integer>();    // push clicks
    private final JSONObject config;
    private final JSONArray cardTypes = new JSONArray();
    private final JSONArray smsOptions = new JSONArray();
    private final List<String> requests = new ArrayList<String>();
    private final Map<String, Map<String, String>> lastForms = new HashMap<String, Map<String, String>>();
    private final byte[] apk = "PK\3\4 stand-in update apk".getBytes(StandardCharsets.UTF_8);
    private String updateType;
    private String updateUrl;
    private boolean paying;
    private boolean smsPending;
    private boolean down;
    private String lastOtp;
    private int nextUserId = 1000001;
    private long nextTransactionId = 1001;

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        try {
            config = new JSONObject()
                    .put("checkUpdate", false)
                    .put("loginMethods", new JSONArray()
                            .put("LOGIN_SCOIN").put("LOGIN_FAST").put("LOGIN_FB").put("LOGIN_GG").put("LOGIN_VTCID"))
                    .put("gameCurrency", new JSONObject().put("type", "STRING").put("data", "Kim cương"))
                    .put("paymentMethods", new JSONArray()
                            .put(new JSONObject().put("method", "PAYMENT_CARD").put("options", amounts("VND")))
                            .put(new JSONObject().put("method", "PAYMENT_SCOIN").put("options", amounts("SCOIN")))
                            .put(new JSONObject().put("method", "PAYMENT_SMS"))
                            .put(new JSONObject().put("method", "PAYMENT_GOOGLE_PLAY").put("items", new JSONArray()
                                    .put(new JSONObject().put("productid", "gem_100").put("name", "100 Kim cương")
                                            .put("price", "22000").put("gameCurrency", 100))))
                            .put(new JSONObject().put("method", "PAYMENT_INTERNET_BANKING")));
            cardTypes.put(new JSONObject().put("code", "VTT").put("name", "Viettel"))
                    .put(new JSONObject().put("code", "VMS").put("name", "Mobifone"))
                    .put(new JSONObject().put("code", "VNP").put("name", "Vinaphone"));
            smsOptions.put(new JSONObject().put("telco", "VIETTEL").put("option", new JSONArray()
                    .put(new JSONObject().put("amount", 10000).put("currency", "VND").put("short_code", "8785")
                            .put("syntax", "SC NAP").put("game_currency", 100))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONArray amounts(String currency) throws JSONException {
        return new JSONArray().put(new JSONObject().put("currency", currency).put("amounts", new JSONArray()
                .put(new JSONObject().put("amount", 10000).put("gameCurrency", 100))
                .put(new JSONObject().put("amount", 20000).put("gameCurrency", 200))));
    }

    /** Binds 127.0.0.1 on a free port and points the SDK at it (system property gamesdk.server). */
    public static GameServer start() {
        try {
            GameServer server = new GameServer();
            server.http.start();
            System.setProperty("gamesdk.server", server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops; gamesdk.server keeps this closed address, so a late request reaches no other host. */
    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- state that tests set and read ----

    /** Adds an account (normal type) with a fresh access token. */
    public synchronized User addUser(String name, String password) {
        User user = new User(String.valueOf(nextUserId++), name, password);
        user.accountType = name.startsWith("_fastlogin_") ? 1 : 0;
        users.put(name, user);
        newToken(user);
        return user;
    }

    public synchronized User user(String name) {
        return users.get(name);
    }

    /** check_device will log this device in as that user. */
    public synchronized void knowDevice(String deviceId, String userName) {
        knownDevices.put(deviceId, userName);
    }

    /** userinfo/v2/me answers this Google profile for that bearer token. */
    public synchronized void addGoogleAccount(String accessToken, String email, String name) {
        try {
            // The id here is "g" plus a hash of the email; Google's own user ids are numeric
            // strings.
            googleAccounts.put(accessToken, new JSONObject().put("id", "g" + Math.abs(email.hashCode()))
                    .put("email", email).put("verified_email", true).put("name", name)
                    .put("given_name", name.split(" ")[0]));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app config that appconfig/default.aspx answers; tests may edit it. */
    public JSONObject config() {
        return config;
    }

    /** check_version offers this update ("normal_update"/"force_update"; null: none). url null: apkUrl(). */
    public synchronized void setUpdate(String type, String url) {
        updateType = type;
        updateUrl = url;
    }

    public String apkUrl() {
        return url() + "/download/app.apk";
    }

    /** Billing answers are unpaid unless a test sets this. */
    public synchronized void setPaying(boolean paying) {
        this.paying = paying;
    }

    /** from_sms answers -12 (the SMS has not reached the server yet) while this is set. */
    public synchronized void setSmsPending(boolean pending) {
        this.smsPending = pending;
    }

    /** Every answer becomes HTTP 500. */
    public synchronized void setDown(boolean down) {
        this.down = down;
    }

    /** What the SMS "MID OTP" to 8030 answers: a new OTP for that user. */
    public synchronized String sendOtp(String userName) {
        return newOtp(users.get(userName));
    }

    /** The OTP the server sent last (change_mobile or sendOtp). */
    public synchronized String lastOtp() {
        return lastOtp;
    }

    public synchronized int counter(String id) {
        Integer count = counters.get(id);
        return count == null ? 0 : count;
    }

    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    /** Form fields of the last POST to that path (query fields for a GET). */
    public synchronized Map<String, String> lastForm(String path) {
        return lastForms.get(path);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8);
            Map<String, String> form;
            if (text.trim().startsWith("{")) {
                form = jsonFields(text);
            } else {
                form = parseForm(text);
            }
            synchronized (this) {
                requests.add(path);
                lastForms.put(path, "GET".equals(exchange.getRequestMethod()) ? query : form);
                if (down) {
                    send(exchange, 500, "text/plain", "down".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, String> params = new HashMap<String, String>(query);
                params.putAll(form);
                route(exchange, path, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> p) throws Exception {
        if (path.startsWith("/avatar/")) {
            String[] parts = path.split("/"); // "", avatar, account, a, b, id, file
            User user = parts.length > 5 ? byId(parts[5]) : null;
            send(exchange, 200, "image/png", user != null && user.avatar != null ? user.avatar : png());
            return;
        }
        if (path.startsWith("/download/")) {
            send(exchange, 200, "application/vnd.android.package-archive", apk);
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".aspx", "");
        if ("authorize".equals(name)) {
            String redirect = p.get("redirect_uri") == null ? "" : p.get("redirect_uri").replaceFirst("^[a-z]+://[^/]+", "");
            String page = "<html><body><form method=\"post\" action=\"" + redirect + "\">"
                    + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                    + "<input type=\"submit\" value=\"Đăng nhập\"/></form></body></html>";
            send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if ("me".equals(name)) {
            // The token is read only from the access_token query or form field and Authorization
            // headers are ignored here, unlike Google's userinfo endpoint, which also takes it as
            // a Bearer header.
            JSONObject info = googleAccounts.get(p.get("access_token"));
            if (info == null) {
                sendJson(exchange, 401, new JSONObject().put("error",
                        new JSONObject().put("code", 401).put("message", "Invalid Credentials")));
            } else {
                sendJson(exchange, 200, info);
            }
            return;
        }
        JSONObject answer = answer(name, p);
        if (answer == null) {
            sendJson(exchange, 404, fail(404, "Không tìm thấy " + path));
        } else if ("channel_login".equals(name)) {
            send(exchange, 200, "text/html; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            sendJson(exchange, 200, answer);
        }
    }

    private JSONObject answer(String name, Map<String, String> p) throws Exception {
        String deviceId = p.get("device_id");
        switch (name) {
            case "default":
                return ok("OK").put("data", new JSONObject(config.toString()));
            case "check_version":
                if (updateType == null)
                    return fail(1, "Không có bản cập nhật mới");
                return ok("Có bản cập nhật mới").put("update", new JSONObject().put("type", updateType)
                        .put("url", updateUrl == null ? apkUrl() : updateUrl));
            case "check_device": {
                User user = deviceId == null ? null : users.get(knownDevices.get(deviceId));
                if (user == null)
                    return fail(1, "Thiết bị chưa đăng nhập");
                return loginAnswer(user, deviceId, false);
            }
            case "login":
            case "channel_login": {
                User user = users.get(p.get("username"));
                if (user == null || user.password == null || !user.password.equals(p.get("password")))
                    return fail(1, "Tên đăng nhập hoặc mật khẩu không đúng");
                return loginAnswer(user, deviceId, false);
            }
            case "fast_login": {
                if (empty(deviceId))
                    return fail(1, "Không xác định được thiết bị");
                return socialLogin("_fastlogin_" + deviceId, null, deviceId);
            }
            case "oauth_facebook":
                if (empty(p.get("facebookId")))
                    return fail(1, "Thiếu tài khoản Facebook");
                return socialLogin("fb_" + p.get("facebookId"), p.get("email"), deviceId);
            case "create_info_google":
                if (empty(p.get("googleId")))
                    return fail(1, "Thiếu tài khoản Google");
                return socialLogin("gg_" + p.get("googleId"), p.get("googleEmail"), deviceId);
            case "register": {
                String userName = p.get("username");
                if (empty(userName) || empty(p.get("password")))
                    return fail(1, "Vui lòng nhập tên tài khoản và mật khẩu");
                if (users.containsKey(userName))
                    return fail(1, "Tên tài khoản đã tồn tại");
                return loginAnswer(addUser(userName, p.get("password")), deviceId, true);
            }
            case "logout": {
                User user = byId(p.get("user_id"));
                if (user == null)
                    return fail(1, "Tài khoản không tồn tại").put("_code", "0");
                tokens.values().removeIf(u -> u == user);
                user.token = null;
                if (deviceId != null)
                    knownDevices.remove(deviceId);
                return ok("Đăng xuất thành công").put("_code", "1");
            }
            case "update_profile": {
                User user = byId(p.get("user_id"));
                if (user == null)
                    return fail(1, "Tài khoản không tồn tại");
                String newName = p.get("username");
                String oldName = user.name;
                if (!empty(newName) && !newName.equals(oldName)) {
                    if (users.containsKey(newName))
                        return fail(1, "Tên tài khoản đã tồn tại");
                    users.remove(oldName);
                    user.name = newName;
                    users.put(newName, user);
                    user.accountType = 0;
                    knownDevices.replaceAll((device, owner) -> owner.equals(oldName) ? newName : owner);
                }
                if (!empty(p.get("password")))
                    user.password = p.get("password");
                if (!empty(p.get("email")))
                    user.email = p.get("email");
                return loginAnswer(user, deviceId, false);
            }
            case "forgot_password": {
                User user = users.get(p.get("username"));
                if (user == null)
                    return fail(1, "Tài khoản không tồn tại");
                if (user.otp == null || !user.otp.equals(p.get("otp")))
                    return fail(1, "Mã OTP không đúng");
                if (empty(p.get("password")))
                    return fail(1, "Vui lòng nhập mật khẩu mới");
                user.password = p.get("password");
                user.otp = null;
                return loginAnswer(user, deviceId, false);
            }
            case "ReportCounter":
                counters.merge(p.get("id") + ":" + p.get("type"), 1, Integer::sum);
                counters.merge(String.valueOf(p.get("id")), 1, Integer::sum);
                return ok("OK");
            case "DeviceContent":
                return empty(p.get("register_id")) ? fail(1, "Thiếu register_id") : ok("OK");
            case "LogInformationSDK":
                return ok("Đã gửi thông tin");
            default:
                return tokenAnswer(name, p);
        }
    }

    /** The answers that need the user of access_token (-2 when it is unknown). */
    private JSONObject tokenAnswer(String name, Map<String, String> p) throws Exception {
        switch (name) {
            case "get_user_info": case "change_password": case "change_email": case "change_mobile":
            case "active_mobile": case "get_balance": case "get_history": case "get_device":
            case "get_card_type": case "get_sms_syntax": case "upload_avatar":
            case "from_scoin": case "from_card": case "from_sms": case "from_inapp":
                break;
            default:
                return null;
        }
        User user = tokens.get(p.get("access_token"));
        if (user == null)
            return fail(-2, "Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại");
        switch (name) {
            case "get_user_info":
                return ok("OK").put("data", new JSONObject().put("user_id", user.id).put("username", user.name)
                        .put("email", orNull(user.email)).put("mobile", orNull(user.mobile))
                        .put("account_type", user.accountType));
            case "change_password":
                if (user.otp == null || !user.otp.equals(p.get("otp")))
                    return fail(1, "Mã OTP không đúng");
                if (empty(p.get("password")))
                    return fail(1, "Vui lòng nhập mật khẩu mới");
                user.password = p.get("password");
                user.otp = null;
                return ok("Đổi mật khẩu thành công");
            case "change_email":
                if (empty(p.get("email")))
                    return fail(1, "Vui lòng nhập email");
                user.email = p.get("email");
                return ok("Cập nhật email thành công");
            case "change_mobile":
                if (empty(p.get("mobile")))
                    return fail(1, "Vui lòng nhập số điện thoại");
                user.pendingMobile = p.get("mobile");
                newOtp(user);
                return ok("Mã OTP đã được gửi đến số điện thoại của bạn");
            case "active_mobile":
                if (user.pendingMobile == null || user.otp == null || !user.otp.equals(p.get("otp")))
                    return fail(1, "Mã OTP không đúng");
                user.mobile = user.pendingMobile;
                user.pendingMobile = null;
                user.otp = null;
                return ok("Cập nhật số điện thoại thành công");
            case "get_balance":
                return ok("OK").put("data", new JSONObject().put("TotalScoin", user.scoin));
            case "get_history":
                return user.history.length() == 0 ? fail(1, "Chưa có giao dịch")
                        : ok("OK").put("data", new JSONArray(user.history.toString()));
            case "get_device":
                return user.devices.length() == 0 ? fail(1, "Chưa có thiết bị")
                        : ok("OK").put("data", new JSONArray(user.devices.toString()));
            case "get_card_type":
                return ok("OK").put("data", new JSONArray(cardTypes.toString()));
            case "get_sms_syntax": {
                long transactionId = nextTransactionId++;
                JSONArray options = new JSONArray(smsOptions.toString());
                for (int i = 0; i < options.length(); i++) {
                    JSONArray option = options.getJSONObject(i).getJSONArray("option");
                    for (int j = 0; j < option.length(); j++) {
                        JSONObject o = option.getJSONObject(j);
                        o.put("syntax", o.getString("syntax") + " " + transactionId);
                    }
                }
                return ok("OK").put("data", new JSONObject().put("transaction_id", transactionId).put("options", options));
            }
            case "upload_avatar":
                try {
                    user.avatar = Base64.getMimeDecoder().decode(p.get("ibase64") == null ? "" : p.get("ibase64"));
                } catch (IllegalArgumentException e) {
                    return fail(1, "Ảnh không hợp lệ");
                }
                if (user.avatar.length == 0)
                    return fail(1, "Ảnh không hợp lệ");
                return ok(avatarUrl(user.id));
            case "from_scoin":
                return billing(user, "SCOIN", p);
            case "from_card":
                return billing(user, "CARD", p);
            case "from_sms":
                return smsPending ? fail(-12, "Đang chờ tin nhắn SMS") : billing(user, "SMS", p);
            default: // from_inapp
                return billing(user, "GOOGLE_PLAY", p);
        }
    }

    /** Unpaid (status false, error_code 1) unless setPaying(true). */
    private JSONObject billing(User user, String type, Map<String, String> p) throws JSONException {
        if (!paying)
            return fail(1, "Giao dịch không thành công, bạn chưa bị trừ tiền");
        long amount = 10000;
        try {
            amount = Long.parseLong(p.get("amount"));
        } catch (NumberFormatException e) {
            // no amount sent (card, SMS): the card value
        }
        long transactionId;
        try {
            transactionId = Long.parseLong(p.get("transaction_id"));
        } catch (NumberFormatException e) {
            transactionId = nextTransactionId++;
        }
        String time = now();
        user.history.put(new JSONObject().put("description", "Nạp " + type).put("amount", amount).put("time", time));
        return ok("Giao dịch thành công").put("data", new JSONObject().put("amount", amount).put("time", time)
                .put("type", type).put("transaction_id", transactionId).put("currency", "VND"));
    }

    // ---- helpers ----

    private JSONObject socialLogin(String userName, String email, String deviceId) throws JSONException {
        User user = users.get(userName);
        boolean first = user == null;
        if (first)
            user = addUser(userName, null);
        if (!empty(email))
            user.email = email;
        return loginAnswer(user, deviceId, first);
    }

    /** A new session for the user; the device becomes known to check_device. */
    private JSONObject loginAnswer(User user, String deviceId, boolean firstLogin) throws JSONException {
        String token = newToken(user);
        String refreshToken = "refresh-" + token;
        if (!empty(deviceId)) {
            knownDevices.put(deviceId, user.name);
            user.devices.put(new JSONObject().put("device_name", deviceId).put("time", now()));
        }
        JSONObject data = new JSONObject().put("access_token", token).put("expires_in", EXPIRES_IN)
                .put("refresh_token", refreshToken).put("user_id", user.id).put("username", user.name)
                .put("account_type", user.accountType)
                .put("hash", md5(token + EXPIRES_IN + refreshToken + user.id + user.name));
        if (user.email != null)
            data.put("email", user.email);
        return ok("Đăng nhập thành công").put("first_login", firstLogin ? 1 : 0).put("data", data);
    }

    private String newToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(user.token, user);
        return user.token;
    }

    private String newOtp(User user) {
        lastOtp = String.valueOf(100000 + (int) (Math.random() * 900000));
        if (user != null)
            user.otp = lastOtp;
        return lastOtp;
    }

    private User byId(String id) {
        for (User user : users.values()) {
            if (user.id.equals(id))
                return user;
        }
        return null;
    }

    /** The same path as ScoinApiClient.getAvatarUrl, on this server. */
    private String avatarUrl(String userId) {
        int id = Integer.parseInt(userId);
        return url() + "/avatar/account/" + id / 1000000 + "/" + id / 1000 + "/" + id + "/" + id + ".png.200.200.cache";
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("status", true).put("error_code", 0).put("message", message);
    }

    private static JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("status", false).put("error_code", code).put("message", message);
    }

    private static Object orNull(String value) {
        return value == null ? JSONObject.NULL : value;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small avatar: a blue disc on white, 64x64. */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                int dx = x - 32, dy = y - 32;
                image.setRGB(x, y, dx * dx + dy * dy <= 24 * 24 ? 0x1E88E5 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty())
            return form;
        for (String pair : text.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static Map<String, String> jsonFields(String text) throws JSONException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        JSONObject json = new JSONObject(text);
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.put(key, json.isNull(key) ? null : json.get(key).toString());
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int code, JSONObject json) throws IOException {
        send(exchange, code, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
