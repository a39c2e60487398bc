// Stand-in for the app's own back end (the /v2base/... and /v2app/... interface of app.net.api.service.ApiService and
// api.ApiService) and for Aliyun OSS, written from the app's callers (its view models, screens and models); not the
// real service's code, which cannot be had here. It is a small working server on this machine: plain JDK HTTP server
// + Gson, no Android classes, so it also runs inside a Robolectric test. State (devices, users, record works, cloud
// files, orders, coupons, feedback) lives in memory while it runs; files (OSS objects, transcripts, uploaded images,
// generated banners and music) live under the folder of the system property "server.dir" (default: a new temporary
// folder). Requests carry no caller identity (the app's client sends no common parameters), so it serves one device
// and one user at a time: the last device registered and the last user signed in or activated.
//
// It is a BILLING STAND-IN: no payment channel is reachable, so every order paid by Alipay or WeChat stays unpaid,
// and a new user has balance 0 and no VIP. Only a test's own call to markOrderPaid / giveBalance / giveVip (methods,
// not HTTP endpoints) can pay an order or give a balance or VIP. Orders the app pays from the balance (transcription,
// real-time minutes) are taken from the balance when it is enough.
//
// Transcription: when a work's transcription order is paid and its audio is uploaded, the audio is converted with
// ffmpeg and recognised by pocketsphinx_continuous (see Transcriber); the work then points at the transcript text,
// its Word document, the timed lrc and its share page (qrystatus 3 while running, 5 done, 4 failed with failreason).
//
// Updates of the app: none is offered until a test's own call to publishUpdate publishes one.
//
// Start it alone: java -cp <app classes + jars> server.StandInServer (port from -Dserver.port, default 8765), and
// point the app at it with -Dapp.baseUrl=http://127.0.0.1:8765/ . Tests call StandInServer.start(port).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {

    public static final String BUCKET = "standin";
    private static final String ACCESS_KEY_ID = "STANDINACCESSKEY";
    private static final String REGISTRY = "server.StandInServer@";

    // VIP offers (jbviplist) and recharge packages (jbrechargelist) as OpenVipActivity and RechargeActivity parse
    // them; jb is transcription time in seconds, time the days a VIP lasts.
    private static final String VIP_LIST = "[{\"viptype\":\"1\",\"rmb\":\"30\",\"rmbshow\":\"45\",\"pertype\":\"2\",\"per\":\"30\",\"jb\":\"72000\",\"time\":\"31\"},"
            + "{\"viptype\":\"2\",\"rmb\":\"68\",\"rmbshow\":\"135\",\"pertype\":\"2\",\"per\":\"22.6\",\"jb\":\"216000\",\"time\":\"92\"},"
            + "{\"viptype\":\"3\",\"rmb\":\"198\",\"rmbshow\":\"540\",\"pertype\":\"1\",\"per\":\"3.7\",\"jb\":\"864000\",\"time\":\"366\"},"
            + "{\"viptype\":\"4\",\"rmb\":\"298\",\"rmbshow\":\"998\",\"pertype\":\"0\",\"per\":\"一次开通永久有效\",\"jb\":\"864000\",\"time\":\"0\"}]";
    private static final String RECHARGE_LIST = "[{\"jb\":3600,\"rmb\":\"10\",\"rmbshow\":\"12\",\"pernum\":\"8.3\",\"pertype\":\"1\",\"per\":\"约0.17元/分钟\"},"
            + "{\"jb\":36000,\"rmb\":\"88\",\"rmbshow\":\"120\",\"pernum\":\"7.3\",\"pertype\":\"1\",\"per\":\"约0.15元/分钟\"},"
            + "{\"jb\":108000,\"rmb\":\"238\",\"rmbshow\":\"360\",\"pernum\":\"6.6\",\"pertype\":\"1\",\"per\":\"约0.13元/分钟\"}]";
    // the page a work's shared link opens: its name and transcript
    private static final String SHARE_PAGE = "static/page/work.html";
    private static final String APP_CFG = "{\"share\":\"1\",\"shareName\":\"录音转文字\",\"lysq4dcjg\":\"0\"}";
    private static final String[][] BANNERS = {
            {"1", "开通会员", "toVipPage", "会员尊享转写时长", "ff6a3c", "ffb347"},
            {"1", "购买转写卡", "toRechargePage", "转写时长充值", "3c7bff", "6ad1ff"},
            {"1", "邀请好友", "toShare", "邀请好友得会员", "22a06b", "9be15d"},
            {"2", "使用指南", "static/page/guide.html", "三步学会录音转文字", "8e44ad", "e056fd"},
    };
    // background music: category, sub-category, names with their tone (Hz) and length (s)
    private static final String[][] MUSIC = {
            {"1", "轻音乐", "1", "舒缓", "舒缓钢琴:262:20", "清晨:330:20"},
            {"2", "欢快", "1", "轻快", "阳光:392:15", "跳跃:523:15"},
    };

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final String secret = UUID.randomUUID().toString();
    private final File objects;
    private final Object other;
    private HttpServer http;
    private ExecutorService handlers;
    private ExecutorService jobs;
    private int port;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    // state
    private int seq = 0;
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Work> works = new LinkedHashMap<>();
    private final Map<String, Cloud> clouds = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Money> money = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, String> imgCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private String currentDid;
    private String currentUid;
    private String lastOrder;
    private String updateType = "0";
    private String update;

    // ---- starting and stopping

    /** Starts the server on 127.0.0.1:port (0 picks a free port), or returns the one already running there. */
    public static StandInServer start(int port) throws IOException {
        Map<Object, Object> registry = System.getProperties();
        synchronized (registry) {
            Object running = registry.get(REGISTRY + port);
            if (running instanceof StandInServer) {
                return (StandInServer) running;
            }
            if (running != null) {
                // started by another class loader (another test sandbox): this one talks to it
                return new StandInServer(running);
            }
            StandInServer server = new StandInServer(null);
            server.listen(port);
            registry.put(REGISTRY + server.port, server);
            return server;
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(Integer.parseInt(System.getProperty("server.port", "8765")));
        System.out.println("Stand-in server on " + server.baseUrl() + " (files in " + server.objects + ")");
    }

    private StandInServer(Object other) throws IOException {
        this.other = other;
        if (other != null) {
            objects = null;
            return;
        }
        String dir = System.getProperty("server.dir");
        File root = dir == null ? Files.createTempDirectory("standin-server").toFile() : new File(dir);
        objects = new File(root, "objects");
        objects.mkdirs();
        addEndpoints();
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handlers = Executors.newCachedThreadPool(r -> daemon(r, "standin-http"));
        jobs = Executors.newSingleThreadExecutor(r -> daemon(r, "standin-transcribe"));
        http.setExecutor(handlers);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }

    public void stop() {
        if (other != null) {
            call("stop");
            return;
        }
        synchronized (System.getProperties()) {
            System.getProperties().remove(REGISTRY + port);
        }
        http.stop(0);
        handlers.shutdownNow();
        jobs.shutdownNow();
    }

    public int port() {
        return other != null ? (Integer) call("port") : port;
    }

    /** The address for the app's AppConfig.baseUrl, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---- test-only methods: not endpoints; nothing in the app calls them

    /** Marks an order paid, as a payment would, and applies it (balance, VIP, transcription). False if unknown. */
    public boolean markOrderPaid(String crgid) {
        if (other != null) {
            return (Boolean) call("markOrderPaid", crgid);
        }
        synchronized (this) {
            Order order = orders.get(crgid);
            if (order == null) {
                return false;
            }
            if (!"1".equals(order.status)) {
                paid(order);
            }
            return true;
        }
    }

    /** The crgid of the newest order, null before any. */
    public String lastOrderId() {
        if (other != null) {
            return (String) call("lastOrderId");
        }
        synchronized (this) {
            return lastOrder;
        }
    }

    /** Adds seconds of transcription time to the current user's balance. */
    public void giveBalance(int seconds) {
        if (other != null) {
            call("giveBalance", seconds);
            return;
        }
        synchronized (this) {
            User user = user();
            user.jb += seconds;
            record(user, seconds, "1", "4", "测试赠送时长");
        }
    }

    /** Makes the current user a VIP of viptype ("1" month, "2" quarter, "3" year, "4" lifetime). */
    public void giveVip(String viptype) {
        if (other != null) {
            call("giveVip", viptype);
            return;
        }
        synchronized (this) {
            makeVip(user(), viptype);
        }
    }

    /**
     * Publishes an update of the app, as its makers would: uptype "1" or "3" offered, "2" forced; its apk (a zip
     * naming the update) and description picture are written among the server's files. "0" withdraws it.
     */
    public void publishUpdate(String uptype) throws IOException {
        if (other != null) {
            call("publishUpdate", uptype);
            return;
        }
        synchronized (this) {
            updateType = uptype;
            if (!"0".equals(uptype)) {
                update = "static/update/" + id("V");
                ByteArrayOutputStream apk = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                    zip.putNextEntry(new ZipEntry("update.txt"));
                    zip.write((update + ", uptype " + uptype + "\n").getBytes(StandardCharsets.UTF_8));
                }
                save(update + ".apk", apk.toByteArray());
                save(update + ".png", Png.banner(600, 800, 0x3c7bff, 0x6ad1ff));
            }
        }
    }

    /** The last SMS code sent to phone (the stand-in SMS also prints it on the console), null if none. */
    public String smsCode(String phone) {
        if (other != null) {
            return (String) call("smsCode", phone);
        }
        synchronized (this) {
            return smsCodes.get(phone);
        }
    }

    private Object call(String name, Object... args) {
        try {
            for (Method method : other.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(other, args);
                }
            }
            throw new IllegalStateException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP

    private interface Endpoint {
        Object call(Map<String, String> form, String base) throws Fail;
    }

    /** An error reply: rc (not 0) and the message the app shows. */
    private static final class Fail extends Exception {
        final int rc;

        Fail(int rc, String message) {
            super(message);
            this.rc = rc;
        }
    }

    private static final class Reply {
        int rc;
        String rd;
        String rid = UUID.randomUUID().toString().replace("-", "");
        Object model;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            // the raw target: the OSS SDK puts "//key" there, which URI would read as a host
            String path = exchange.getRequestURI().toString().replaceFirst("[?#].*", "");
            path = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if ("PUT".equals(method)) {
                putObject(exchange, path, body);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                getObject(exchange, path);
            } else if ("/v2base/common/getimgcode".equals(path)) {
                imgCode(exchange, form(exchange, body));
            } else if ("/v2base/common/uploadimg".equals(path)) {
                String key = "upload/img/" + format("yyyyMMdd", System.currentTimeMillis()) + "/" + id("") + ".png";
                save(key, body);
                Reply reply = new Reply();
                reply.rd = "success";
                reply.model = base + key;
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                Endpoint endpoint = endpoints.get(path);
                Reply reply = new Reply();
                if (endpoint == null) {
                    reply.rc = 404;
                    reply.rd = "接口不存在";
                } else {
                    try {
                        synchronized (this) {
                            reply.model = endpoint.call(form(exchange, body), base);
                        }
                        reply.rd = "success";
                    } catch (Fail fail) {
                        reply.rc = fail.rc;
                        reply.rd = fail.getMessage();
                    }
                }
                send(exchange, endpoint == null ? 404 : 200, "application/json; charset=utf-8",
                        gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            Reply reply = new Reply();
            reply.rc = 500;
            reply.rd = "服务器错误：" + e;
            send(exchange, 500, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> form(HttpExchange exchange, byte[] body) {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String text : new String[]{query, new String(body, StandardCharsets.UTF_8)}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void addEndpoints() {
        // devices and tokens
        endpoints.put("/v2base/common/bootup", this::bootUp);
        endpoints.put("/v2base/getaccesstoken", (f, base) -> {
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("token", "standin-" + UUID.randomUUID());
            token.put("expiretime", System.currentTimeMillis() / 1000 + 24 * 3600);
            return token;
        });
        endpoints.put("/v2base/common/updatedeviceinfo", this::updateDeviceInfo);
        // users
        endpoints.put("/v2base/common/getsmscode", this::smsCode);
        endpoints.put("/v2base/user/userlogin", this::login);
        endpoints.put("/v2base/user/qryuserallinfo", (f, base) -> loginInfo(user()));
        endpoints.put("/v2base/user/qryuserrich", (f, base) -> rich(user()));
        endpoints.put("/v2base/user/updateuserinfo", (f, base) -> {
            if (!empty(f.get("nickname"))) {
                user().nickname = f.get("nickname");
            }
            return null;
        });
        endpoints.put("/v2base/user/deluser", (f, base) -> {
            User user = user();
            users.remove(user.uid);
            works.values().removeIf(w -> w.uid.equals(user.uid));
            clouds.values().removeIf(c -> c.uid.equals(user.uid));
            currentUid = null;
            return null;
        });
        endpoints.put("/v2base/user/qrymoneyrecord", this::moneyRecords);
        // record works and cloud disk
        endpoints.put("/v2app/peiyin/work/crtrecordwork", this::createWorks);
        endpoints.put("/v2app/peiyin/work/qryrecordwork", (f, base) -> work(f.get("wkid")));
        endpoints.put("/v2app/peiyin/work/qryrecordworklist", this::workList);
        endpoints.put("/v2app/peiyin/work/searchrecordwork", this::searchWorks);
        endpoints.put("/v2app/peiyin/work/uptrecordwork", this::updateWorks);
        endpoints.put("/v2app/record/clouddisk/crtclouddisk", this::createCloud);
        endpoints.put("/v2app/record/clouddisk/qryclouddisklist", (f, base) -> cloudList(f, ""));
        endpoints.put("/v2app/record/clouddisk/searchclouddisk", (f, base) -> cloudList(f, f.get("keyword")));
        endpoints.put("/v2app/record/clouddisk/uptclouddisk", (f, base) -> {
            int count = 0;
            for (String fileid : split(f.get("fileids"))) {
                Cloud cloud = clouds.get(fileid);
                if (cloud != null && cloud.uid.equals(user().uid)) {
                    clouds.remove(fileid);
                    count++;
                }
            }
            return count;
        });
        // files and content
        endpoints.put("/v2base/common/osssign", (f, base) -> {
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("endpoint", base);
            sign.put("httpurl", base);
            sign.put("sign", "OSS " + ACCESS_KEY_ID + ":" + sign(nonNull(f.get("content"))));
            sign.put("updir", "recordfile/");
            return sign;
        });
        endpoints.put("/v2base/common/addsuggest", (f, base) -> {
            Map<String, String> entry = new LinkedHashMap<>(f);
            entry.put("uid", currentUid);
            entry.put("ctime", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
            feedback.add(entry);
            System.out.println("[stand-in server] feedback: " + entry);
            return null;
        });
        endpoints.put("/v2base/busupgrade/getbusupgradeinfo", (f, base) -> {
            // uptype "0": no newer version (MainActivity and VersionActivity act on "1", "2", "3" only); otherwise
            // the published update, its apk and its description picture among this server's files
            Map<String, Object> version = new LinkedHashMap<>();
            boolean none = "0".equals(updateType);
            version.put("uptype", updateType);
            version.put("apkurl", none ? "" : base + update + ".apk");
            version.put("despimgurl", none ? "" : base + update + ".png");
            return version;
        });
        endpoints.put("/v2app/peiyin/music/qrybanner", this::banners);
        endpoints.put("/v2app/peiyin/music/qrybgmusiclist", this::music);
        // money
        endpoints.put("/v2base/business/cashorder", this::cashOrder);
        endpoints.put("/v2base/business/openvip", this::openVip);
        endpoints.put("/v2base/business/qryorderinfo", (f, base) -> {
            Order order = orders.get(f.get("crgid"));
            if (order == null) {
                throw new Fail(1301, "订单不存在");
            }
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("status", order.status);
            status.put("extdata", "");
            return status;
        });
        endpoints.put("/v2base/business/qrycoupon", this::couponList);
        endpoints.put("/v2base/business/qrycashrecharge", this::rechargeRecords);
    }

    // ---- devices

    private static final class Device {
        String did;
        Map<String, String> info = new HashMap<>();
    }

    private Object bootUp(Map<String, String> f, String base) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("wxhao", "standin-service");
        config.put("qqhao", "");
        config.put("zfbappid", "standin");
        config.put("wxappid", "wxstandin");
        config.put("wxappsecret", "");
        config.put("friendurlpre", base + "static/page/invite.html?code=");
        config.put("friendqrpre", base + "static/page/invite.html?code=");
        config.put("osshttpurl", base);
        config.put("ossendpoint", base);
        config.put("ossbucket", BUCKET);
        config.put("ossupdir", "recordfile/");
        config.put("alyloginsec", "standin");
        config.put("cplytab", "");
        config.put("yymbtab", "");
        config.put("audiotran", "1");
        config.put("isatwill", "0");
        config.put("ischarge", "1");
        config.put("appcfg", APP_CFG);
        config.put("jbtasklist", "[]");
        config.put("rewardjbtotal", "0");
        config.put("rmb2jb", 360);
        config.put("jbrechargelist", RECHARGE_LIST);
        config.put("jbviplist", VIP_LIST);
        config.put("shareqrpre", base + "static/page/share.html?code=");
        config.put("alylogincode", "");
        config.put("jbcashoutlist", "[]");
        config.put("ttsjblist", "[]");
        config.put("startopenviptype", "0");
        config.put("wkshareurlpre", base + SHARE_PAGE + "?wkid=");
        config.put("wxqrurl", "");
        config.put("vtimelist", "[]");
        Map<String, Integer> reward = new LinkedHashMap<>();
        reward.put("1", 0);
        reward.put("2", 0);
        config.put("rewardjb", reward);
        return config;
    }

    private Object updateDeviceInfo(Map<String, String> f, String base) {
        Device device = devices.get(nonNull(f.get("olddid")));
        if (device == null && !empty(f.get("imei"))) {
            for (Device known : devices.values()) {
                if (f.get("imei").equals(known.info.get("imei"))) {
                    device = known;
                }
            }
        }
        if (device == null && f.get("apptype") == null && currentDid != null) {
            // the push id upload of the current device
            device = devices.get(currentDid);
        }
        if (device == null) {
            device = new Device();
            device.did = id("D");
            devices.put(device.did, device);
        }
        device.info.putAll(f);
        currentDid = device.did;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("did", device.did);
        return reply;
    }

    // ---- users

    private static final class User {
        int id;
        String uid;
        String did;
        String phone = "";
        String nickname;
        String isnew = "1";
        long ctime;
        int jb;
        String viptype = "0";
        long vipUntil;
    }

    /** The current user; a device user is made when there is none (as device activation does). */
    private User user() {
        User user = currentUid == null ? null : users.get(currentUid);
        if (user == null) {
            user = newUser("");
            currentUid = user.uid;
        }
        return user;
    }

    private User newUser(String phone) {
        User user = new User();
        user.id = ++seq + 100000;
        user.uid = String.valueOf(user.id);
        user.did = currentDid == null ? "" : currentDid;
        user.phone = phone;
        user.nickname = phone.isEmpty() ? "用户" + user.id : "用户" + phone.substring(Math.max(0, phone.length() - 4));
        user.ctime = System.currentTimeMillis();
        users.put(user.uid, user);
        Coupon coupon = new Coupon();
        coupon.yhqid = id("Y");
        coupon.uid = user.uid;
        coupon.etime = user.ctime + 24 * 3600 * 1000L;
        coupons.add(coupon);
        return user;
    }

    private boolean isVip(User user) {
        return "4".equals(user.viptype) || user.vipUntil > System.currentTimeMillis();
    }

    private Map<String, Object> loginInfo(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("alipayunqid", "");
        info.put("avatar", "");
        info.put("ctime", format("yyyy-MM-dd HH:mm:ss", user.ctime));
        info.put("did", user.did);
        info.put("id", user.id);
        info.put("isnew", user.isnew);
        info.put("nickname", user.nickname);
        info.put("parentuid", "");
        info.put("pass", "");
        info.put("phone", user.phone);
        info.put("status", "1");
        info.put("uid", user.uid);
        info.put("utime", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        info.put("wechatopenid", "0");  // no WeChat bound (the profile reads "0" so)
        info.put("wechatunqid", "");
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("userinfo", info);
        login.put("userrich", rich(user));
        user.isnew = "0";
        return login;
    }

    private Map<String, Object> rich(User user) {
        Map<String, Object> rich = new LinkedHashMap<>();
        rich.put("bakjb", 0);
        rich.put("ctime", format("yyyy-MM-dd HH:mm:ss", user.ctime));
        for (String zero : new String[]{"daygrandsons", "dayjbcash", "dayjbcashrmb", "daysons", "granum", "jbcash",
                "jbcashed", "jbcashedrmb", "jbcashidx", "jbcashrmb", "jbfgran", "jbfson", "sonnum"}) {
            rich.put(zero, "0");
        }
        rich.put("isvalidvip", isVip(user) ? "1" : "0");
        rich.put("jb", user.jb);
        rich.put("status", "1");
        rich.put("uid", user.uid);
        rich.put("utime", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        rich.put("vippower", "");
        // always a date: the VIP page and the Mine tab parse it
        rich.put("viptime", format("yyyy-MM-dd HH:mm:ss", user.vipUntil > 0 ? user.vipUntil : user.ctime));
        rich.put("viptype", isVip(user) ? user.viptype : "0");
        return rich;
    }

    private void imgCode(HttpExchange exchange, Map<String, String> f) throws IOException {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        synchronized (this) {
            imgCodes.put(nonNull(f.get("key")), code);
        }
        send(exchange, 200, "image/png", Png.code(code));
    }

    private Object smsCode(Map<String, String> f, String base) throws Fail {
        String phone = nonNull(f.get("phone"));
        if (phone.isEmpty()) {
            throw new Fail(1101, "请输入手机号");
        }
        String imgCode = imgCodes.get(phone);
        if (imgCode != null && !imgCode.equals(f.get("imgcode"))) {
            throw new Fail(1102, "图形验证码错误");
        }
        if (imgCode == null && smsCodes.containsKey(phone)) {
            // a repeated send needs the picture's code first (the app then asks for it)
            throw new Fail(1103, "请输入图形验证码");
        }
        imgCodes.remove(phone);
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in SMS] to " + phone + " (" + ("2".equals(f.get("opsrc")) ? "bind" : "login")
                + "): 验证码 " + code);
        return null;
    }

    private Object login(Map<String, String> f, String base) throws Fail {
        String phone;
        String token = f.get("token");
        if (token != null) {
            if (!token.startsWith("onekey:") || token.length() == "onekey:".length()) {
                throw new Fail(1104, "一键登录失败，请使用验证码登录");
            }
            phone = token.substring("onekey:".length());
        } else {
            phone = nonNull(f.get("phone"));
            String code = smsCodes.get(phone);
            if (phone.isEmpty() || code == null || !code.equals(f.get("smscode"))) {
                throw new Fail(1105, "验证码错误");
            }
            smsCodes.remove(phone);
        }
        User owner = null;
        for (User known : users.values()) {
            if (phone.equals(known.phone)) {
                owner = known;
            }
        }
        if ("1".equals(f.get("isbind"))) {
            User user = user();
            if (owner != null && owner != user) {
                throw new Fail(1106, "该手机号已绑定其他账号");
            }
            user.phone = phone;
            return loginInfo(user);
        }
        if (owner == null) {
            owner = newUser(phone);
        }
        if (currentDid != null) {
            owner.did = currentDid;
        }
        currentUid = owner.uid;
        return loginInfo(owner);
    }

    // ---- record works

    /** A record work (audio or folder), with the names of AudioResponse. */
    private static final class Work {
        int id;
        String status = "1";
        String phonenum = "";
        String wkname = "";
        String wkid;
        String did = "";
        String qrystatus = "0";
        long audiolength;
        String provider = "";
        String audiolocalurl = "";
        int audiosc;
        String audiourl = "";
        String texturl = "";
        String texturlnew = "";
        String shareurl = "";
        String wordurl = "";
        String lrcurl = "";
        String exttype = "";
        String type = "";
        String scene = "";
        String language = "";
        String crgstatus = "0";
        String crgid = "";
        String processstatus = "0";
        String uid;
        long utime;
        long ctime;
        long transfertime;
        String failreason = "";
        String isitfree = "0";
        String textpre = "";
        String prevfolder = "0";
        String iscloud = "0";
        String isfolder = "0";
        transient String base;
    }

    /** The fields of CreateAudioRequest. */
    private static final class CreateRequest {
        String wkname;
        String type;
        int audiosc;
        String audiourl;
        String audiolocalurl;
        String language;
        String exttype;
        String lrcurl;
        String scene;
        String isfolder;
        String prevfolder;
    }

    private Work work(String wkid) throws Fail {
        Work work = works.get(nonNull(wkid));
        if (work == null || !work.uid.equals(user().uid)) {
            throw new Fail(1201, "作品不存在");
        }
        return work;
    }

    private Object createWorks(Map<String, String> f, String base) throws Fail {
        String json = f.containsKey("create_audio_request") ? f.get("create_audio_request") : f.get("list");
        CreateRequest[] requests;
        try {
            requests = gson.fromJson(nonNull(json), CreateRequest[].class);
        } catch (RuntimeException e) {
            requests = null;
        }
        if (requests == null || requests.length == 0) {
            throw new Fail(1202, "参数错误");
        }
        User user = user();
        List<Work> created = new ArrayList<>();
        for (CreateRequest request : requests) {
            Work work = new Work();
            work.id = ++seq;
            work.wkid = id("W");
            work.uid = user.uid;
            work.did = user.did;
            work.phonenum = user.phone;
            work.base = base;
            work.wkname = nonNull(request.wkname);
            work.type = nonNull(request.type);
            work.audiosc = request.audiosc;
            work.audiolength = request.audiosc * 1000L;
            work.audiourl = nonNull(request.audiourl);
            work.audiolocalurl = nonNull(request.audiolocalurl);
            work.language = nonNull(request.language);
            work.exttype = nonNull(request.exttype);
            work.scene = nonNull(request.scene);
            work.isfolder = "1".equals(request.isfolder) ? "1" : "0";
            work.prevfolder = empty(request.prevfolder) ? "0" : request.prevfolder;
            work.ctime = work.utime = System.currentTimeMillis();
            if (!empty(request.lrcurl)) {
                setLrc(work, request.lrcurl);
            }
            works.put(work.wkid, work);
            created.add(work);
        }
        return created;
    }

    private List<Work> userWorks() {
        String uid = user().uid;
        List<Work> list = new ArrayList<>();
        for (Work work : works.values()) {
            if (work.uid.equals(uid)) {
                list.add(work);
            }
        }
        // folders first, then newest first
        list.sort(Comparator.comparing((Work w) -> w.isfolder).reversed().thenComparing(w -> -w.ctime));
        return list;
    }

    /**
     * prevfolder "1": the top level, folders and files; "0" (or empty): every file; a folder's wkid: its files.
     * keyword "5" (OrderActivity): every work with an order; another keyword: names containing it.
     */
    private Object workList(Map<String, String> f, String base) {
        String folder = nonNull(f.get("prevfolder"));
        String keyword = nonNull(f.get("keyword"));
        List<Work> list = new ArrayList<>();
        for (Work work : userWorks()) {
            boolean folderItem = "1".equals(work.isfolder);
            boolean match;
            if ("5".equals(keyword)) {
                match = !folderItem && Arrays.asList("2", "3", "4", "5").contains(work.qrystatus);
            } else if ("1".equals(folder)) {
                match = "0".equals(work.prevfolder) && work.wkname.contains(keyword);
            } else if (folder.isEmpty() || "0".equals(folder)) {
                match = !folderItem && work.wkname.contains(keyword);
            } else {
                match = !folderItem && folder.equals(work.prevfolder) && work.wkname.contains(keyword);
            }
            if (match) {
                list.add(work);
            }
        }
        return page(list, f);
    }

    /** Files whose name contains keyword, in the folder prevfolder or (empty, "0", "1") everywhere. */
    private Object searchWorks(Map<String, String> f, String base) {
        String folder = nonNull(f.get("prevfolder"));
        boolean everywhere = folder.isEmpty() || "0".equals(folder) || "1".equals(folder);
        List<Work> list = new ArrayList<>();
        for (Work work : userWorks()) {
            if (!"1".equals(work.isfolder) && work.wkname.contains(nonNull(f.get("keyword")))
                    && (everywhere || folder.equals(work.prevfolder))) {
                list.add(work);
            }
        }
        return page(list, f);
    }

    /**
     * status "0": delete the works (ids "a,b,c" or wkid; a folder with its files), or with prevfolder move them
     * there ("0" = top level). status "1": set the fields given (name, urls, audiosc); an uploaded audio starts
     * the transcription of an ordered work.
     */
    private Object updateWorks(Map<String, String> f, String base) throws Fail {
        List<Work> targets = new ArrayList<>();
        for (String wkid : empty(f.get("ids")) ? Arrays.asList(nonNull(f.get("wkid"))) : split(f.get("ids"))) {
            targets.add(work(wkid));
        }
        String folder = nonNull(f.get("prevfolder"));
        if ("0".equals(f.get("status"))) {
            if (!folder.isEmpty() && !"0".equals(folder) && !"1".equals(work(folder).isfolder)) {
                throw new Fail(1203, "文件夹不存在");
            }
            for (Work work : targets) {
                if (!folder.isEmpty()) {
                    if (!"1".equals(work.isfolder)) {
                        work.prevfolder = folder;
                        work.utime = System.currentTimeMillis();
                    }
                } else {
                    works.remove(work.wkid);
                    works.values().removeIf(w -> w.prevfolder.equals(work.wkid));
                }
            }
        } else {
            for (Work work : targets) {
                work.base = base;
                if (!empty(f.get("wkname"))) {
                    work.wkname = f.get("wkname");
                }
                if (!empty(f.get("texturl"))) {
                    work.texturl = f.get("texturl");
                }
                if (!empty(f.get("wordurl"))) {
                    work.wordurl = f.get("wordurl");
                }
                if (!empty(f.get("shareurl"))) {
                    work.shareurl = f.get("shareurl");
                }
                if (!empty(f.get("processstatus"))) {
                    work.processstatus = f.get("processstatus");
                }
                try {
                    int seconds = Integer.parseInt(nonNull(f.get("audiosc")));
                    work.audiosc = seconds;
                    work.audiolength = seconds * 1000L;
                } catch (NumberFormatException ignored) {
                    // not sent
                }
                if (!empty(f.get("lrcurl"))) {
                    setLrc(work, f.get("lrcurl"));
                }
                if (!empty(f.get("audiourl"))) {
                    work.audiourl = f.get("audiourl");
                    if ("2".equals(work.qrystatus)) {
                        transcribe(work);
                    }
                }
                work.utime = System.currentTimeMillis();
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("row", String.valueOf(targets.size()));
        return row;
    }

    /** An lrc from the app (real-time transcription, edited transcript): the work's text follows it. */
    private void setLrc(Work work, String lrcurl) {
        work.lrcurl = lrcurl;
        File lrc = file(keyOf(lrcurl));
        if (lrc != null && lrc.isFile()) {
            try {
                StringBuilder text = new StringBuilder();
                for (String line : Files.readAllLines(lrc.toPath(), StandardCharsets.UTF_8)) {
                    String sentence = line.replaceAll("\\[[0-9:.]+]", "").trim();
                    if (!sentence.isEmpty()) {
                        text.append(text.length() == 0 ? "" : " ").append(sentence);
                    }
                }
                String key = "recordfile/text/" + format("yyyyMMddHH", System.currentTimeMillis()) + "/" + id("T");
                String transcript = text.append('\n').toString();
                saveTranscript(key, work.wkname, transcript);
                transcribed(work, key, transcript, work.base);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if ("2".equals(work.type)) {
            work.qrystatus = "5";
        }
    }

    // ---- transcription

    private void transcribe(Work work) {
        work.qrystatus = "3";
        work.failreason = "";
        work.transfertime = System.currentTimeMillis();
        String wkid = work.wkid;
        String wkname = work.wkname;
        String audiourl = work.audiourl;
        String base = work.base;
        jobs.submit(() -> {
            String text = null;
            String dir = null;
            String failure = null;
            try {
                File audio = file(keyOf(audiourl));
                if (audio == null || !audio.isFile()) {
                    throw new IOException("音频文件不存在");
                }
                List<Transcriber.Sentence> sentences = Transcriber.transcribe(audio);
                dir = format("yyyyMMddHH", System.currentTimeMillis()) + "/" + wkid;
                text = Transcriber.text(sentences);
                saveTranscript("recordfile/text/" + dir, wkname, text);
                save("recordfile/lrc/" + dir + ".lrc", Transcriber.lrc(sentences).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                failure = e.getMessage();
            } catch (InterruptedException e) {
                failure = "转写已中断";
            }
            synchronized (StandInServer.this) {
                Work done = works.get(wkid);
                if (done != null) {
                    if (failure == null) {
                        transcribed(done, "recordfile/text/" + dir, text, base);
                        done.lrcurl = base + "recordfile/lrc/" + dir + ".lrc";
                        done.qrystatus = "5";
                    } else {
                        done.qrystatus = "4";
                        done.failreason = "转写失败：" + failure;
                    }
                    done.utime = System.currentTimeMillis();
                }
            }
        });
    }

    /** A transcript's files under key: the text (.txt) and a Word document of it with the work's name (.docx). */
    private void saveTranscript(String key, String wkname, String text) throws IOException {
        save(key + ".txt", text.getBytes(StandardCharsets.UTF_8));
        save(key + ".docx", Transcriber.word(wkname, text));
    }

    /** The work points at its transcript's files and share page; textpre is the text's start the order list shows. */
    private static void transcribed(Work work, String key, String text, String base) {
        work.texturl = base + key + ".txt";
        work.wordurl = base + key + ".docx";
        work.shareurl = base + SHARE_PAGE + "?wkid=" + work.wkid;
        String words = text.trim();
        work.textpre = words.length() > 60 ? words.substring(0, 60) + "…" : words;
    }

    // ---- cloud disk

    /** A cloud file, with the names of CloudResponse; size is in bits (the list shows size / 8 bytes). */
    private static final class Cloud {
        long ctime;
        String did;
        String fileid;
        String filename;
        String fileurl;
        int id;
        String qd = "";
        int size;
        String sourcetype = "1";
        String status = "1";
        String uid;
        long utime;
        String wkid;
    }

    private Object createCloud(Map<String, String> f, String base) throws Fail {
        if (empty(f.get("fileurl"))) {
            throw new Fail(1401, "文件地址为空");
        }
        User user = user();
        Cloud cloud = new Cloud();
        cloud.id = ++seq;
        cloud.fileid = id("F");
        cloud.uid = user.uid;
        cloud.did = user.did;
        cloud.wkid = nonNull(f.get("wkid"));
        cloud.filename = nonNull(f.get("filename"));
        cloud.fileurl = f.get("fileurl");
        File file = file(keyOf(cloud.fileurl));
        cloud.size = file != null && file.isFile() ? (int) Math.min(Integer.MAX_VALUE, file.length() * 8) : 0;
        cloud.ctime = cloud.utime = System.currentTimeMillis();
        clouds.put(cloud.fileid, cloud);
        Work work = works.get(cloud.wkid);
        if (work != null && work.uid.equals(user.uid)) {
            work.iscloud = "1";
        }
        return cloud;
    }

    private Object cloudList(Map<String, String> f, String keyword) {
        List<Cloud> list = new ArrayList<>();
        for (Cloud cloud : clouds.values()) {
            if (cloud.uid.equals(user().uid) && cloud.filename.contains(nonNull(keyword))) {
                list.add(0, cloud);
            }
        }
        return page(list, f);
    }

    // ---- content

    private Object banners(Map<String, String> f, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < BANNERS.length; i++) {
            String[] b = BANNERS[i];
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("bannerId", String.valueOf(i + 1));
            banner.put("bannerName", b[1]);
            banner.put("bannerImg", base + "static/banner/" + (i + 1) + ".png");
            banner.put("bannerUrl", "2".equals(b[0]) ? base + b[2] : b[2]);
            banner.put("bannerType", Integer.parseInt(b[0]));
            banner.put("bannerDesp", b[3]);
            list.add(banner);
        }
        return list;
    }

    private Object music(Map<String, String> f, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        int n = 0;
        for (String[] m : MUSIC) {
            if (!empty(f.get("bgtype")) && !f.get("bgtype").equals(m[0])
                    || !empty(f.get("bgsubtype")) && !f.get("bgsubtype").equals(m[2])) {
                continue;
            }
            List<Map<String, Object>> tracks = new ArrayList<>();
            for (int i = 4; i < m.length; i++) {
                String[] track = m[i].split(":");
                n++;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", n);
                bean.put("bgid", "M" + n);
                bean.put("bgname", track[0] + ".wav");  // the app takes the file's extension from the name
                bean.put("bgtype", m[0]);
                bean.put("bgsubtype", m[2]);
                bean.put("bgsubname", m[3]);
                bean.put("bgtimelen", Integer.parseInt(track[2]));
                bean.put("bgscore", 0);
                bean.put("bgmusicurl", base + "static/music/" + track[1] + "-" + track[2] + ".wav");
                bean.put("vol", 50);
                bean.put("bgstatus", "1");
                bean.put("bgsortno", n);
                bean.put("ctime", 0L);
                bean.put("utime", 0L);
                tracks.add(bean);
            }
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("catname", m[1]);
            category.put("catsubname", m[3]);
            category.put("catsubtype", m[2]);
            category.put("cattype", m[0]);
            category.put("bgmusicList", tracks);
            list.add(category);
        }
        return list;
    }

    // ---- money

    private static final class Order {
        String crgid;
        String uid;
        String kind;
        String paytype;
        String wkid;
        String viptype;
        String yhqid;
        String rmb;
        int jb;
        String status = "0";
        long ctime;
    }

    private static final class Money {
        long changnum;
        String changtype;
        long ctime;
        String desp;
        String did;
        int id;
        String opercode;
        String opercodefrom;
        String qd = "";
        String uid;
    }

    /** A coupon: rmb off an order of at least rmbtj (the new user's coupon: 10 off from 30). */
    private static final class Coupon {
        String yhqid;
        String uid;
        long etime;
        boolean used;
        int rmb = 10;
        int rmbtj = 30;
    }

    /**
     * ordertype "1": a recharge (paid by Alipay or WeChat: stays unpaid here). Otherwise paid from the balance:
     * regsource "3" orders the transcription of work wkid (its audiosc seconds), "4" takes the seconds of a
     * real-time transcription (jb).
     */
    private Object cashOrder(Map<String, String> f, String base) throws Fail {
        User user = user();
        Order order = newOrder(user, nonNull(f.get("paytype")));
        if ("1".equals(f.get("ordertype"))) {
            JsonObject offer = null;
            for (JsonElement e : gson.fromJson(RECHARGE_LIST, JsonArray.class)) {
                if (e.getAsJsonObject().get("jb").getAsString().equals(f.get("jb"))) {
                    offer = e.getAsJsonObject();
                }
            }
            if (offer == null) {
                throw new Fail(1302, "充值套餐不存在");
            }
            order.kind = "recharge";
            order.jb = offer.get("jb").getAsInt();
            order.rmb = offer.get("rmb").getAsString();
        } else if ("4".equals(f.get("regsource"))) {
            order.kind = "realtime";
            order.jb = Math.min(user.jb, parseInt(f.get("jb")));
            order.wkid = nonNull(f.get("wkid"));
            order.rmb = "0";
            order.paytype = "0";
            user.jb -= order.jb;
            if (order.jb > 0) {
                record(user, order.jb, "2", "3", "实时转写");
            }
        } else {
            Work work = work(f.get("wkid"));
            if (!"0".equals(work.qrystatus) && !"1".equals(work.qrystatus)) {
                throw new Fail(1303, "该音频已下单");
            }
            order.kind = "transcribe";
            order.wkid = work.wkid;
            order.jb = work.audiosc;
            order.rmb = "0";
            work.base = base;
            if (order.paytype.isEmpty() || "0".equals(order.paytype)) {
                if (user.jb < order.jb) {
                    throw new Fail(1304, "账户时长不足，请充值");
                }
                order.paytype = "0";
                user.jb -= order.jb;
                record(user, order.jb, "2", "3", "音频转写：" + work.wkname);
            }
        }
        orders.put(order.crgid, order);
        lastOrder = order.crgid;
        if ("0".equals(order.paytype)) {
            paid(order);
        }
        return orderReply(order);
    }

    private Object openVip(Map<String, String> f, String base) throws Fail {
        User user = user();
        if ("4".equals(user.viptype)) {
            throw new Fail(1305, "您已是终身VIP会员");
        }
        JsonObject offer = vipOffer(nonNull(f.get("viptype")));
        if (offer == null) {
            throw new Fail(1306, "会员类型不存在");
        }
        Order order = newOrder(user, nonNull(f.get("paytype")));
        order.kind = "vip";
        order.viptype = f.get("viptype");
        order.jb = offer.get("jb").getAsInt();
        double price = offer.get("rmb").getAsDouble();
        if (!empty(f.get("yhqid"))) {
            try {
                String yhqid = gson.fromJson(f.get("yhqid"), JsonObject.class).get("yhqid").getAsString();
                for (Coupon coupon : coupons) {
                    if (coupon.yhqid.equals(yhqid) && coupon.uid.equals(user.uid) && !coupon.used
                            && coupon.etime > System.currentTimeMillis() && price >= coupon.rmbtj) {
                        order.yhqid = yhqid;
                        price -= coupon.rmb;
                    }
                }
            } catch (RuntimeException ignored) {
                // not a coupon
            }
        }
        order.rmb = String.valueOf((int) price);
        orders.put(order.crgid, order);
        lastOrder = order.crgid;
        return orderReply(order);
    }

    private JsonObject vipOffer(String viptype) {
        for (JsonElement e : gson.fromJson(VIP_LIST, JsonArray.class)) {
            if (e.getAsJsonObject().get("viptype").getAsString().equals(viptype)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Order newOrder(User user, String paytype) {
        Order order = new Order();
        order.crgid = "C" + format("yyyyMMddHHmmss", System.currentTimeMillis()) + (++seq);
        order.uid = user.uid;
        order.paytype = paytype;
        order.ctime = System.currentTimeMillis();
        return order;
    }

    /** What the pay screens read: the order id, the Alipay order string, the WeChat pay parameters. */
    private Map<String, Object> orderReply(Order order) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("crgid", order.crgid);
        reply.put("orderstr4alipay", "1".equals(order.paytype) ? "app_id=standin&out_trade_no=" + order.crgid
                + "&total_amount=" + order.rmb + "&subject=" + order.kind : "");
        if ("2".equals(order.paytype)) {
            Map<String, Object> wechat = new LinkedHashMap<>();
            wechat.put("appid", "wxstandin");
            wechat.put("partnerid", "standin");
            wechat.put("prepayid", order.crgid);
            wechat.put("package", "Sign=WXPay");
            wechat.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wechat.put("sign", sign(order.crgid));
            reply.put("orderparams4webchat", wechat);
        }
        return reply;
    }

    /** An order becomes paid: what it bought is given. */
    private void paid(Order order) {
        order.status = "1";
        User user = users.get(order.uid);
        if ("recharge".equals(order.kind) && user != null) {
            user.jb += order.jb;
            record(user, order.jb, "1", "1", "购买转写卡");
        } else if ("vip".equals(order.kind) && user != null) {
            makeVip(user, order.viptype);
            user.jb += order.jb;
            record(user, order.jb, "1", "2", "开通会员赠送时长");
            for (Coupon coupon : coupons) {
                if (coupon.yhqid.equals(order.yhqid)) {
                    coupon.used = true;
                }
            }
        } else if ("transcribe".equals(order.kind)) {
            Work work = works.get(order.wkid);
            if (work != null && ("0".equals(work.qrystatus) || "1".equals(work.qrystatus))) {
                work.crgid = order.crgid;
                work.crgstatus = "1";
                work.qrystatus = "2";
                if (!work.audiourl.isEmpty()) {
                    transcribe(work);
                }
            }
        }
    }

    /** The offer's time is the days the VIP lasts, 0 for life. */
    private void makeVip(User user, String viptype) {
        int days = vipOffer(viptype).get("time").getAsInt();
        long now = System.currentTimeMillis();
        user.viptype = viptype;
        user.vipUntil = days == 0 ? now + 100L * 366 * 24 * 3600 * 1000
                : Math.max(now, user.vipUntil) + days * 24L * 3600 * 1000;
    }

    private void record(User user, long seconds, String changtype, String from, String desp) {
        Money m = new Money();
        m.id = ++seq;
        m.uid = user.uid;
        m.did = user.did;
        m.changnum = seconds;
        m.changtype = changtype;
        m.opercode = changtype;
        m.opercodefrom = from;
        m.desp = desp;
        m.ctime = System.currentTimeMillis();
        money.add(0, m);
    }

    private Object moneyRecords(Map<String, String> f, String base) {
        List<Money> list = new ArrayList<>();
        for (Money m : money) {
            if (m.uid.equals(user().uid) && (empty(f.get("opercodefrom")) || f.get("opercodefrom").equals(m.opercodefrom))) {
                list.add(m);
            }
        }
        return page(list, f);
    }

    private Object rechargeRecords(Map<String, String> f, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if ("recharge".equals(order.kind) && order.uid.equals(user().uid)
                    && (empty(f.get("status")) || f.get("status").equals(order.status))) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("ctime", format("yyyy-MM-dd HH:mm:ss", order.ctime));
                bean.put("jb", String.valueOf(order.jb));
                bean.put("rctype", order.paytype);
                bean.put("rmb", order.rmb);
                bean.put("status", order.status);
                list.add(0, bean);
            }
        }
        return page(list, f);
    }

    /** The current user's unused coupons that have not run out; mint is the seconds left. */
    private Object couponList(Map<String, String> f, String base) {
        List<Map<String, Object>> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Coupon coupon : coupons) {
            if (coupon.uid.equals(user().uid) && !coupon.used && coupon.etime > now) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("yhqid", coupon.yhqid);
                bean.put("yhqtype", "1");
                bean.put("cjtype", "1");
                bean.put("cjsubtype", "1001");
                bean.put("rmb", String.valueOf(coupon.rmb));
                bean.put("rmbtj", String.valueOf(coupon.rmbtj));
                bean.put("jb", "0");
                bean.put("jbtj", "0");
                bean.put("mint", String.valueOf((coupon.etime - now) / 1000));
                bean.put("etime", format("yyyy-MM-dd HH:mm:ss", coupon.etime));
                bean.put("desp", "新用户开通会员立减10元");
                bean.put("usedesp", "满30元可用");
                bean.put("yhqdesp", "新人专享券");
                bean.put("status", "1");
                list.add(bean);
            }
        }
        return list;
    }

    // ---- OSS and files

    /**
     * The OSS SDK's PutObject: to an IP endpoint the SDK 2.9.5 sends "//key" (the bucket only in the signed
     * resource) with the Host header of ClientConfiguration.setIpWithHeader, to a host name "/key"; "/bucket/key"
     * is taken too. The Authorization header "OSS <ak>:<signature>" must be the one osssign gives for this request.
     */
    private void putObject(HttpExchange exchange, String path, byte[] body) throws IOException {
        String key = key(path);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String md5 = exchange.getRequestHeaders().getFirst("Content-MD5");
        if (key == null) {
            ossError(exchange, 400, "InvalidObjectName", "The object name is not valid.");
        } else if (auth == null || !auth.equals("OSS " + ACCESS_KEY_ID + ":" + sign(stringToSign(exchange, key)))) {
            ossError(exchange, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match.");
        } else if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(digest(body)))) {
            ossError(exchange, 400, "InvalidDigest", "The Content-MD5 you specified is not valid.");
        } else {
            save(key, body);
            exchange.getResponseHeaders().set("ETag", "\"" + hex(digest(body)) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
            send(exchange, 200, "application/xml", new byte[0]);
        }
    }

    private String stringToSign(HttpExchange exchange, String key) {
        TreeMap<String, String> headers = new TreeMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            String name = header.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) {
                headers.put(name, header.getValue().get(0).trim());
            }
        }
        StringBuilder text = new StringBuilder(exchange.getRequestMethod()).append('\n');
        for (String name : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            text.append(nonNull(exchange.getRequestHeaders().getFirst(name)).trim()).append('\n');
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            text.append(header.getKey()).append(':').append(header.getValue()).append('\n');
        }
        // The signed resource here is only /bucket/key, because handle has already cut the query
        // string from the path. OSS also signs sub-resources such as ?acl or ?uploads, so a PUT
        // carrying one is checked and stored here as a plain object write.
        return text.append('/').append(BUCKET).append('/').append(key).toString();
    }

    private static void ossError(HttpExchange exchange, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID().toString().replace("-", "") + "</RequestId></Error>";
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Any file this server handed out: OSS objects (/bucket/key or /key), transcripts, images, music, pages. */
    private void getObject(HttpExchange exchange, String path) throws IOException {
        String key = key(path);
        if (SHARE_PAGE.equals(key)) {
            sharePage(exchange);
            return;
        }
        File file = file(key);
        if (file != null && !file.isFile() && key.startsWith("static/")) {
            generate(key, file);
        }
        if (file == null || !file.isFile()) {
            ossError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        // This always returns the whole file with status 200 and ignores any Range header, where
        // OSS answers a valid range with 206 and only those bytes. It also sends no ETag or
        // Last-Modified header, both of which OSS GetObject returns.
        send(exchange, 200, contentType(key), Files.readAllBytes(file.toPath()));
    }

    /** The page of a work's shared link (?wkid=): the work's name and its transcript. */
    private void sharePage(HttpExchange exchange) throws IOException {
        String wkid = form(exchange, new byte[0]).get("wkid");
        String name;
        File text;
        synchronized (this) {
            Work work = works.get(nonNull(wkid));
            name = work == null ? null : work.wkname;
            text = work == null ? null : file(keyOf(work.texturl));
        }
        if (text == null || !text.isFile()) {
            ossError(exchange, 404, "NoSuchKey", "The work has no transcript.");
            return;
        }
        String transcript = new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).trim();
        send(exchange, 200, contentType(SHARE_PAGE), ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(name)
                + "</title></head><body><h3>" + html(name) + "</h3><p>" + html(transcript) + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The generated files: banner pictures, background music (ffmpeg tones), web pages. */
    private synchronized void generate(String key, File file) throws IOException {
        if (file.isFile()) {
            return;
        }
        String name = key.substring(key.lastIndexOf('/') + 1);
        byte[] data = null;
        if (key.matches("static/banner/\\d+\\.png") && Integer.parseInt(name.replace(".png", "")) <= BANNERS.length) {
            String[] b = BANNERS[Integer.parseInt(name.replace(".png", "")) - 1];
            data = Png.banner(690, 260, Integer.parseInt(b[4], 16), Integer.parseInt(b[5], 16));
        } else if (key.matches("static/music/\\d+-\\d+\\.wav")) {
            String[] tone = name.replace(".wav", "").split("-");
            file.getParentFile().mkdirs();
            try {
                Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                        "sine=frequency=" + tone[0] + ":duration=" + tone[1], "-ac", "1", "-ar", "44100",
                        file.getPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                ffmpeg.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return;
        } else if (key.matches("static/page/[a-z]+\\.html")) {
            data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                    + "<h3>录音转文字</h3><p>录音或导入音频，点击“转文字”即可得到文字稿。</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        if (data != null) {
            save(key, data);
        }
    }

    /**
     * The object key of a path: without the leading "/" and the bucket; null when it leaves the store. The SDK
     * sends "//key" to an IP endpoint (with the bucket only in the signature), a host name endpoint "/key".
     */
    private static String key(String path) {
        String key = path.replaceFirst("^/+", "");
        if (key.startsWith(BUCKET + "/")) {
            key = key.substring(BUCKET.length() + 1);
        }
        for (String part : key.split("/")) {
            if (part.isEmpty() || part.equals("..") || part.equals(".")) {
                return null;
            }
        }
        return key;
    }

    /** The object key of a URL this server handed out, null for anything else. */
    private static String keyOf(String url) {
        try {
            return url == null || url.isEmpty() ? null : key(new URI(url).getPath());
        } catch (Exception e) {
            return null;
        }
    }

    private File file(String key) {
        return key == null ? null : new File(objects, key);
    }

    private void save(String key, byte[] data) throws IOException {
        File file = file(key);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private static String contentType(String key) {
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "mp3":
                return "audio/mpeg";
            case "wav":
                return "audio/wav";
            case "m4a":
            case "aac":
                return "audio/mp4";
            case "amr":
                return "audio/amr";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "txt":
            case "lrc":
                return "text/plain; charset=utf-8";
            case "html":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    // ---- helpers

    /** HMAC-SHA1 of text with this server's OSS secret, in Base64 (the OSS signature). */
    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private synchronized String id(String prefix) {
        return prefix + Long.toString(System.currentTimeMillis(), 36) + (++seq);
    }

    private static Map<String, Object> page(List<?> all, Map<String, String> f) {
        int page = Math.max(1, parseInt(f.get("page")));
        int rows = parseInt(f.get("rows")) > 0 ? parseInt(f.get("rows")) : 20;
        int from = Math.min((page - 1) * rows, all.size());
        int to = Math.min(from + rows, all.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("firstPage", page == 1);
        result.put("lastPage", to >= all.size());
        result.put("endRow", to);
        result.put("pages", (all.size() + rows - 1) / rows);
        result.put("total", all.size());
        result.put("list", new ArrayList<>(all.subList(from, to)));
        return result;
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : nonNull(ids).split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(nonNull(text).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
