// Stand-in for the app's own server, which cannot be reached here. Answers the app's form POSTs by
// path on a free loopback port, a plain HTTP/1.1 server on a socket (com.sun.net.httpserver refuses
// the app's "//webservice/..." paths). Hosts are ignored, repeated slashes collapsed; the form field
// action picks the operation where one .ashx serves several). Users, tokens, WeChat binding, orders,
// VIP time, feedback and ad reports live in memory; textbooks, word cards, wares, scenes, the app
// config and the offered version come from data.json beside this file. Also serves the files under
// /miniapp/xxyydcjy/ (placeholder images, a short tone, the update file) and the VIP agreement page.
// Replies are JSON with an int status (0 = ok) and a URL-encoded msg.
package lzserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class LzServer {
    private static final String FILES = "https://app.example//miniapp/xxyydcjy/";
    /** Words handed out by getBookLevel when the app sends no daily plan (jihuas empty). */
    private static final int DEFAULT_JIHUAS = 10;
    private static final long DAY = 24 * 3600 * 1000L;

    /** Base URL, "http://127.0.0.1:PORT"; the app reaches it through the system property lz.server. */
    public final String url;
    /**
     * data.json as read. Tests may change it: e.g. version.versioncode above the versioncode the app
     * sends (1 under Robolectric) makes VersionCheck offer version.newversion.
     */
    public final JsonObject data;
    /** The form fields of every report posted to tongji.ashx (ad reports), in order. */
    public final List<Map<String, String>> adReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Feedback texts received, in order. */
    public final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());

    private final ServerSocket socket;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int lastUserid = 10000;

    private static class User {
        String token;
        String nickname;//null until WeChat login
        long vipUntil;
    }

    private static class Order {
        String userid;
        JsonObject ware;
        boolean paid;
    }

    private LzServer(ServerSocket socket, JsonObject data) {
        this.socket = socket;
        this.data = data;
        url = "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Reads stubs/server/lzserver/data.json (relative to the project root) and starts serving. */
    public static LzServer start() throws IOException {
        JsonObject data;
        try (Reader r = new InputStreamReader(new FileInputStream("stubs/server/lzserver/data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        final LzServer server = new LzServer(new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")), data);
        daemon(new Runnable() {
            @Override
            public void run() {
                while (!server.socket.isClosed()) {
                    try {
                        final Socket s = server.socket.accept();
                        daemon(new Runnable() {
                            @Override
                            public void run() {
                                server.serve(s);
                            }
                        });
                    } catch (IOException e) {
                        //closed by stop()
                    }
                }
            }
        });
        return server;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "LzServer");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The test's own payment: the order becomes paid and its user VIP for the ware's days. */
    public synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        o.paid = true;
        User u = users.get(o.userid);
        if (u != null) {
            u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + o.ware.get("days").getAsLong() * DAY;
        }
    }

    /** The id of the order created last, or null. */
    public synchronized String lastOrderId() {
        String id = null;
        for (String key : orders.keySet()) {
            id = key;
        }
        return id;
    }

    /** One request a connection: request line, headers, a Content-Length body; the reply closes it. */
    private void serve(Socket s) {
        // Unlike an HTTP/1.1 server, which must accept chunked request bodies and keeps
        // connections open by default, this reads only a body sized by Content-Length (none if
        // that header is absent), so a chunked body is left unread. It then answers a single
        // request and closes the socket, whatever Connection header the client sent.
        try (Socket closing = s) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = line(in).split(" ");
            int length = 0;
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                if (h.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            String target = request[1];
            int q = target.indexOf('?');
            Map<String, String> p = form(q < 0 ? null : target.substring(q + 1));
            p.putAll(form(new String(in.readNBytes(length), StandardCharsets.UTF_8)));
            respond(s.getOutputStream(), request[0], (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/"), p);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.toString();
    }

    private void respond(OutputStream out, String method, String path, Map<String, String> p) throws IOException {
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            if (path.startsWith("/miniapp/xxyydcjy/") && !path.endsWith(".ashx")) {
                String name = path.substring("/miniapp/xxyydcjy/".length());
                if (name.endsWith(".png")) {
                    body = png(name);
                    type = "image/png";
                } else if (name.endsWith(".wav")) {
                    body = wav();
                    type = "audio/wav";
                } else if (name.endsWith(".apk")) {
                    // A package with no entries has no AndroidManifest.xml, so unlike a real
                    // update package Android's package installer cannot install it. The body only
                    // lets a download of the update file complete.
                    body = new byte[22];//an empty zip: just the end-of-directory record
                    body[0] = 'P';
                    body[1] = 'K';
                    body[2] = 5;
                    body[3] = 6;
                    type = "application/vnd.android.package-archive";
                }
            } else if (path.equals("/miniapp/com/page/vip_fwxy.aspx")) {
                body = data.get("vip_fwxy").getAsString().getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JsonObject r;
                synchronized (this) {
                    r = reply(path, p);
                }
                if (r != null) {
                    body = gson.toJson(r).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
        }
        if (body == null) {
            code = code == 200 ? 404 : code;
            body = new byte[0];
        }
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        if (!"HEAD".equals(method)) {
            out.write(body);
        }
        out.flush();
    }

    private JsonObject reply(String path, Map<String, String> p) {
        String action = get(p, "action");
        String userid = get(p, "userid");
        User u = users.get(userid);
        if (u != null && !u.token.equals(p.get("token"))) {
            u = null;
        }
        switch (path) {
            case "/webservice/base/UserReg.ashx":
                userid = newUser();
                return account(userid, users.get(userid));
            case "/webservice/base/AutoLogin.ashx":
                return u == null ? fail("登录已失效，请重新登录") : account(userid, u);
            case "/webservice/base/LoginWeChat.ashx": {
                String code = get(p, "code");
                if (code.isEmpty()) {
                    return fail("微信登录失败");
                }
                if (u == null) {//no known user: the WeChat account gets a new one
                    userid = newUser();
                    u = users.get(userid);
                }
                u.nickname = "微信用户" + code.substring(Math.max(0, code.length() - 4));
                return account(userid, u);
            }
            case "/webservice/base/VersionCheck.ashx":
                return version(p);
            case "/webservice/config/appConfig.ashx":
                return appConfig();
            case "/webservice/config/sceneConfig.ashx":
                return items(data.getAsJsonArray("scenes").deepCopy());
            case "/webservice/game/tongji.ashx":
                adReports.add(p);
                return ok();
            case "/miniapp/xxyydcjy/xxyydcjy.ashx":
                return words(action, p);
            case "/miniapp/com/vip/vip.ashx":
                if ("getVipWares".equals(action)) {
                    return wares();
                }
                break;
        }
        if (!path.startsWith("/webservice/account/") && !path.startsWith("/miniapp/com/")) {
            return null;
        }
        if (u == null) {
            return fail("登录已失效，请重新登录");
        }
        switch (path) {
            case "/webservice/account/UserInfo.ashx": {
                JsonObject r = ok();
                r.addProperty("headurl", u.nickname == null ? "" : enc(FILES + "img/head/" + userid + ".png"));
                r.addProperty("nickname", u.nickname == null ? "" : enc(esc(u.nickname)));
                return r;
            }
            case "/webservice/account/LoginOut.ashx":
                u.nickname = null;
                return ok();
            case "/webservice/account/account.ashx":
                if ("WriteOff".equals(action)) {
                    users.remove(userid);
                    return ok();
                }
                break;
            case "/miniapp/com/vip/vip.ashx":
                if ("getUserVipInfo".equals(action)) {
                    boolean vip = u.vipUntil > System.currentTimeMillis();
                    JsonObject r = ok();
                    r.addProperty("isvip", vip ? "1" : "0");
                    r.addProperty("expire_date", vip ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.vipUntil)) : "");
                    return r;
                }
                break;
            case "/miniapp/com/vip/pay/wx/createOrder.ashx":
                return createOrder(userid, get(p, "waresid"));
            case "/miniapp/com/vip/pay/wx/queryOrder.ashx": {
                Order o = orders.get(get(p, "orderid"));
                if (o == null || !o.userid.equals(userid)) {
                    return fail("订单不存在");
                }
                JsonObject r = ok();
                r.addProperty("orderid", get(p, "orderid"));
                r.addProperty("ispay", o.paid ? "1" : "0");
                return r;
            }
            case "/miniapp/com/feedback.ashx":
                if ("addFeedback".equals(action)) {
                    String content = URLDecoder.decode(get(p, "content"), StandardCharsets.UTF_8).trim();//encoded once more by the app
                    if (content.isEmpty()) {
                        return fail("意见和建议不能为空");
                    }
                    feedbacks.add(content);
                    JsonObject r = ok();
                    r.addProperty("msg", enc("提交成功，感谢您的反馈"));
                    return r;
                }
                break;
            default:
                return null;
        }
        return fail("未知操作");
    }

    private String newUser() {
        String userid = String.valueOf(++lastUserid);
        User u = new User();
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.put(userid, u);
        return userid;
    }

    private JsonObject account(String userid, User u) {
        JsonObject r = ok();
        r.addProperty("userid", userid);
        r.addProperty("token", u.token);
        return r;
    }

    private JsonObject version(Map<String, String> p) {
        JsonObject v = data.getAsJsonObject("version");
        JsonObject r = ok();
        String code = get(p, "versioncode");
        if ((code.isEmpty() ? 0 : Integer.parseInt(code)) < v.get("versioncode").getAsInt()) {
            r.addProperty("isforce", v.get("isforce").getAsString());
            r.addProperty("newversion", v.get("newversion").getAsString());
            r.addProperty("releasenotes", enc(v.get("releasenotes").getAsString()));
            r.addProperty("updateurl", enc(FILES + "update/app" + v.get("newversion").getAsString() + ".apk"));
            r.addProperty("downloadtype", v.get("downloadtype").getAsString());
        } else {
            r.addProperty("newversion", "");
        }
        return r;
    }

    /** The config with its ad plans (JSON arrays), share text, certificate and page names URL-encoded. */
    private JsonObject appConfig() {
        JsonObject c = data.getAsJsonObject("appConfig").deepCopy();
        for (String key : new ArrayList<>(c.keySet())) {
            if (key.endsWith("_plat_cfg")) {
                c.addProperty(key, enc(c.get(key).toString()));
            }
        }
        c.addProperty("share_text", enc(c.get("share_text").getAsString()));
        c.addProperty("oaid_cert", enc(c.get("oaid_cert").getAsString()));
        for (JsonElement e : c.getAsJsonArray("tj_points")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("tjpath", enc(t.get("tjpath").getAsString()));
        }
        c.addProperty("status", 0);
        c.addProperty("msg", "");
        return c;
    }

    private JsonObject wares() {
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("wares")) {
            JsonObject w = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("waresid", w.get("waresid").getAsString());
            for (String key : new String[]{"waresname", "nprice", "oprice", "tag", "buymsg"}) {
                o.addProperty(key, enc(w.get(key).getAsString()));
            }
            o.addProperty("canbuy", w.get("canbuy").getAsString());
            items.add(o);
        }
        return items(items);
    }

    private JsonObject createOrder(String userid, String waresid) {
        JsonObject ware = find(data.getAsJsonArray("wares"), "waresid", waresid);
        if (ware == null) {
            return fail("商品不存在");
        }
        if ("0".equals(ware.get("canbuy").getAsString())) {
            return fail(ware.get("buymsg").getAsString());
        }
        Order o = new Order();
        o.userid = userid;
        o.ware = ware;
        String orderid = "LZ" + System.currentTimeMillis() + (orders.size() + 1);
        orders.put(orderid, o);
        JsonObject wx = data.getAsJsonObject("wxpay");
        String prepayid = "wx" + UUID.randomUUID().toString().replace("-", "");
        String noncestr = UUID.randomUUID().toString().replace("-", "");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String appid = wx.get("appid").getAsString();
        String partnerid = wx.get("partnerid").getAsString();
        JsonObject d = new JsonObject();
        d.addProperty("appid", appid);
        d.addProperty("partnerid", partnerid);
        d.addProperty("prepayid", enc(prepayid));
        d.addProperty("packagevalue", enc("Sign=WXPay"));
        d.addProperty("noncestr", noncestr);
        d.addProperty("timestamp", timestamp);
        d.addProperty("sign", enc(md5("appid=" + appid + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid="
                + partnerid + "&prepayid=" + prepayid + "&timestamp=" + timestamp)));
        d.addProperty("orderid", orderid);
        JsonObject r = ok();
        r.add("orderData", d);
        return r;
    }

    private JsonObject words(String action, Map<String, String> p) {
        JsonArray items = new JsonArray();
        switch (action) {
            case "getWordCard":
                for (JsonElement e : data.getAsJsonArray("cards")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    for (String key : new String[]{"wordcard_enjc", "wordcard_ch", "isimg", "locktype", "bg", "jd_bg", "jd_color"}) {
                        o.add(key, c.get(key));
                    }
                    o.addProperty("imgurl", "1".equals(c.get("isimg").getAsString()) ? "img/dck/" + c.get("wordcard_enjc").getAsString() + ".png" : "");
                    o.addProperty("total", c.getAsJsonArray("words").size());
                    items.add(o);
                }
                return items(items);
            case "getWordCardList": {
                JsonObject c = find(data.getAsJsonArray("cards"), "wordcard_enjc", get(p, "dcktype"));
                if (c == null) {
                    return fail("没有找到该词卡");
                }
                String dcktype = c.get("wordcard_enjc").getAsString();
                JsonArray ws = c.getAsJsonArray("words");
                for (int i = 0; i < ws.size(); i++) {
                    JsonObject o = word(ws.get(i).getAsJsonArray());
                    o.addProperty("dcktype", dcktype);
                    o.add("isimg", c.get("isimg"));
                    o.add("bg", c.get("bg"));
                    o.addProperty("imgurl", "img/dck/" + dcktype + "/" + at(ws, i, 0) + ".png");
                    // distractors: the next cards of the category, "dog,pig," and "狗$img,猪$img,鸭子$img,"
                    o.addProperty("grx_en", at(ws, i + 1, 0) + "," + at(ws, i + 2, 0) + ",");
                    StringBuilder img = new StringBuilder();
                    for (int k = 1; k <= 3; k++) {
                        img.append(at(ws, i + k, 3)).append("$img/dck/").append(dcktype).append("/").append(at(ws, i + k, 0)).append(".png,");
                    }
                    o.addProperty("grx_ch_img", img.toString());
                    items.add(o);
                }
                return items(items);
            }
            case "getAllBook":
                for (JsonElement e : data.getAsJsonArray("books")) {
                    JsonObject b = e.getAsJsonObject();
                    JsonObject o = new JsonObject();
                    o.add("njid", b.get("njid"));
                    o.add("njname", b.get("njname"));
                    o.addProperty("njimg", "img/book/" + b.get("njid").getAsString() + ".png");
                    o.addProperty("nj_total", bookWords(b).size());
                    items.add(o);
                }
                return items(items);
            case "getBookLevel": {
                String njid = get(p, "njid");
                JsonArray books = data.getAsJsonArray("books");
                JsonObject b = njid.isEmpty() ? books.get(0).getAsJsonObject() : find(books, "njid", njid);
                if (b == null) {
                    return fail("没有找到该教材");
                }
                List<JsonObject> all = bookWords(b);
                String lv = get(p, "lv");
                String jihuas = get(p, "jihuas");
                int from = lv.isEmpty() ? 0 : Integer.parseInt(lv);
                int to = Math.min(all.size(), from + (jihuas.isEmpty() ? DEFAULT_JIHUAS : Integer.parseInt(jihuas)));
                if (from >= all.size()) {
                    JsonObject r = fail("本教材的单词已经全部学完");
                    r.addProperty("status", 100);
                    return r;
                }
                for (JsonObject o : all.subList(from, to)) {
                    items.add(o);
                }
                return items(items);
            }
        }
        return fail("未知操作");
    }

    /** All words of a textbook in order; lv is the 1-based place in the book, dyid the unit. */
    private List<JsonObject> bookWords(JsonObject b) {
        String njid = b.get("njid").getAsString();
        JsonArray ws = new JsonArray();
        List<Integer> units = new ArrayList<>();
        JsonArray us = b.getAsJsonArray("units");
        for (int u = 0; u < us.size(); u++) {
            for (JsonElement w : us.get(u).getAsJsonArray()) {
                ws.add(w);
                units.add(u + 1);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < ws.size(); i++) {
            JsonObject o = word(ws.get(i).getAsJsonArray());
            o.addProperty("wid", njid + String.format("%03d", i + 1));
            o.addProperty("lv", String.valueOf(i + 1));
            o.addProperty("njid", njid);
            o.add("njname", b.get("njname"));
            o.addProperty("njimg", "img/book/" + njid + ".png");
            o.addProperty("nj_total", String.valueOf(ws.size()));
            o.addProperty("dyid", String.valueOf(units.get(i)));
            // distractors: the next words of the book, "pencil@eraser,"
            o.addProperty("word_en_grx", at(ws, i + 1, 0) + "@" + at(ws, i + 2, 0) + ",");
            o.addProperty("word_ch_grx", at(ws, i + 1, 3) + "@" + at(ws, i + 2, 3) + ",");
            list.add(o);
        }
        return list;
    }

    /** A word row [en, phonetic, part of speech, Chinese] as the app reads it. */
    private static JsonObject word(JsonArray w) {
        JsonObject o = new JsonObject();
        o.addProperty("word_en", w.get(0).getAsString());
        o.addProperty("word_yb", esc("/" + w.get(1).getAsString() + "/"));
        o.addProperty("word_cx", w.get(2).getAsString());
        o.addProperty("word_ch", w.get(3).getAsString());
        o.addProperty("audio", "audio/" + w.get(0).getAsString() + ".wav");
        return o;
    }

    private static String at(JsonArray words, int i, int field) {
        return words.get(i % words.size()).getAsJsonArray().get(field).getAsString();
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("msg", "");
        return r;
    }

    private static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("msg", enc(msg));
        return r;
    }

    private static JsonObject items(JsonArray items) {
        JsonObject r = ok();
        r.add("items", items);
        return r;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Every character as a \\uXXXX escape, as UnicodeUtil.unicodeToString reads it. */
    private static String esc(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            b.append(String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return m;
    }

    /** A 64x64 placeholder picture: a disc on a background whose colour follows the file name. */
    private static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        int[] rgb = {150 + (h & 63), 150 + (h >> 6 & 63), 150 + (h >> 12 & 63)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) {
                boolean disc = (x - 32) * (x - 32) + (y - 32) * (y - 32) < 400;
                for (int c : rgb) {
                    raw.write(disc ? c - 100 : c);
                }
            }
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(zip)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", zip.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] d) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        out.writeInt(d.length);
        out.write(t);
        out.write(d);
        out.writeInt((int) crc.getValue());
    }

    /** A 0.3 s 440 Hz tone, 8 kHz 8-bit mono WAV. */
    private static byte[] wav() {
        int n = 2400;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        }
        return b.array();
    }
}
