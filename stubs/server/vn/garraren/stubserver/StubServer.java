/*
 * Stands in for the app's backend, which cannot be had: the auth server (/Auth, /User,
 * /Administration), the main server (/api/..., /device/..., camera/...), the geocoder
 * (/Geocode/GetAddress), the stream servers (playStreamv2, getListPlayback, playbackv2, /api/video/...),
 * the realtime hub (DeviceStatusHub over server-sent events), the Firebase database (/firebase/...json),
 * the store page the app reads its latest version from, the notices JSON, driver images, and the
 * camera's own Wi-Fi server (/api/getSerial, /streamHotspot). All on one port; every host name the
 * app uses is sent here by the setting adsungps.server (see network/Url.server).
 *
 * The data is stubs/server/data.json, loaded fresh by each instance; its "_about" lines list the fixed
 * days that hold data (Today is 2026-12-17, Asia/Ho_Chi_Minh local time).
 */
package vn.garraren.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The replacement backend. {@code new StubServer(path).start(0)} serves on a free port of 127.0.0.1;
 * {@link #requests()} lists what it received. Routes match on the end of the path, ignoring case, so
 * a base URL with a path part (stream and camera holders) still lands here.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int MAX_VIEWERS = 2;

    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JsonObject> statuses = new LinkedHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<HubClient> hubClients = new CopyOnWriteArrayList<>();
    private final Map<String, List<Viewer>> live = new HashMap<>();
    private final Map<String, Viewer> playback = new HashMap<>();
    private final Map<String, JsonObject> uploads = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    /** Loads the data fresh from the file (each instance has its own copy). */
    public StubServer(Path dataJson) {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(dataJson), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataJson, e);
        }
        for (Map.Entry<String, JsonElement> e : obj(data, "Tokens").entrySet()) {
            tokens.put(e.getKey(), e.getValue().getAsString());
        }
        for (JsonElement s : arr("Statuses")) {
            statuses.put(str(s.getAsJsonObject(), "Serial"), s.getAsJsonObject());
        }
    }

    /** Starts on the given port of 127.0.0.1 (0 = a free one) and returns the port. */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on " + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        for (HubClient c : hubClients) {
            c.close();
        }
        hubClients.clear();
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            executor = null;
        }
    }

    /** Every request received: "METHOD /path?query", then " " + body when there is one. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        StubServer s = new StubServer(file);
        System.out.println("stub server on http://127.0.0.1:" + s.start(port) + " (data " + file + ")");
    }

    // ------------------------------------------------------------------------------------------
    // HTTP plumbing

    private static final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final String lpath;
        final String uri;
        final String body;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        JsonElement json;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getRawPath();
            lpath = decode(path, false).toLowerCase(Locale.ROOT);
            uri = ex.getRequestURI().toString();
            body = readAll(ex.getRequestBody());
            parsePairs(ex.getRequestURI().getRawQuery(), query, false);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String b = body.trim();
            if (b.startsWith("{") || b.startsWith("[")) {
                try {
                    json = JsonParser.parseString(b);
                } catch (RuntimeException e) {
                    json = null;
                }
            }
            if (json == null && (b.contains("=") || (type != null && type.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")))
                    && !b.startsWith("[")) {
                parsePairs(body, form, true);
            }
        }

        /** The first value present under any of the names (query, form, JSON body; case ignored). */
        String p(String... names) {
            for (String n : names) {
                for (Map<String, String> m : java.util.Arrays.asList(query, form)) {
                    for (Map.Entry<String, String> e : m.entrySet()) {
                        if (e.getKey().equalsIgnoreCase(n)) {
                            return e.getValue();
                        }
                    }
                }
                if (json != null && json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getKey().equalsIgnoreCase(n) && !e.getValue().isJsonNull()) {
                            return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                        }
                    }
                }
            }
            return null;
        }

        int i(int def, String... names) {
            String v = p(names);
            if (v == null) {
                return def;
            }
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String token() {
            String t = ex.getRequestHeaders().getFirst("token");
            if (t == null || t.isEmpty()) {
                t = query.get("token");
            }
            if (t == null || t.isEmpty()) {
                t = query.get("api_key");
            }
            return t;
        }

        String host() {
            String h = ex.getRequestHeaders().getFirst("Host");
            return h == null ? "127.0.0.1" : h;
        }

        /** The body as a list of texts: a JSON array, or "[A, B]" written without quotes. */
        List<String> bodyList() {
            List<String> out = new ArrayList<>();
            String b = body.trim();
            if (json != null && json.isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray()) {
                    out.add(e.isJsonNull() ? "null" : e.getAsString());
                }
                return out;
            }
            if (b.startsWith("[") && b.endsWith("]")) {
                for (String s : b.substring(1, b.length() - 1).split(",")) {
                    s = s.trim().replace("\"", "");
                    if (!s.isEmpty()) {
                        out.add(s);
                    }
                }
            }
            return out;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Percent-decodes; '+' is a space only in form bodies (the app sends time offsets with a raw '+'). */
    private static String decode(String s, boolean plusIsSpace) {
        if (s == null) {
            return null;
        }
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parsePairs(String raw, Map<String, String> into, boolean plusIsSpace) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), plusIsSpace);
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1), plusIsSpace);
            if (!into.containsKey(k)) {
                into.put(k, v);
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream os = ex.getResponseBody();
                os.write(bytes);
            }
        }
        ex.close();
    }

    private static void json(Req r, int code, JsonElement body) throws IOException {
        send(r.ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void json(Req r, JsonElement body) throws IOException {
        json(r, 200, body);
    }

    private boolean route(Req r, String suffix) {
        String s = suffix.toLowerCase(Locale.ROOT);
        return r.lpath.equals(s) || r.lpath.endsWith(s.startsWith("/") ? s : "/" + s);
    }

    private void handle(HttpExchange ex) {
        Req r;
        try {
            r = new Req(ex);
        } catch (IOException e) {
            ex.close();
            return;
        }
        requests.add(r.method + " " + r.uri + (r.body.isEmpty() ? "" : " " + r.body));
        try {
            synchronized (this) {
                dispatch(r);
            }
        } catch (Throwable t) {
            try {
                JsonObject o = new JsonObject();
                o.addProperty("Status", 0);
                o.addProperty("status", 0);
                o.addProperty("Description", "Lỗi máy chủ: " + t);
                o.addProperty("description", "Lỗi máy chủ: " + t);
                json(r, 500, o);
            } catch (IOException ignored) {
                ex.close();
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Routing

    private void dispatch(Req r) throws IOException {
        // Open routes: no token.
        if (route(r, "/auth/login")) {
            login(r);
            return;
        }
        if (route(r, "/auth/checktoken")) {
            JsonObject o = new JsonObject();
            boolean ok = user(r.query.get("token")) != null;
            o.addProperty("Status", ok ? 1 : 0);
            o.addProperty("Description", ok ? "OK" : "Token hết hạn");
            json(r, o);
            return;
        }
        if (route(r, "/auth/getthongbao") || route(r, "/exeltemplate/tb.json")) {
            json(r, list("ThongBaoList", copyAll(arr("Notices"))));
            return;
        }
        if (route(r, "/geocode/getaddress")) {
            geocode(r);
            return;
        }
        if (route(r, "/store/apps/details")) {
            storePage(r);
            return;
        }
        if (route(r, "/api/getserial")) {
            JsonObject o = new JsonObject();
            o.addProperty("status", 1);
            o.addProperty("serial", str(obj(data, "WifiCamera"), "Serial"));
            json(r, o);
            return;
        }
        if (route(r, "/streamhotspot")) {
            streamHotspot(r);
            return;
        }
        if (route(r, "/api/image/getimagetaixe") || r.lpath.endsWith(".jpg") || r.lpath.endsWith(".png")) {
            image(r);
            return;
        }
        if (r.lpath.startsWith("/videos/")) {
            // The body is one short line of text labelled video/mp4, not an MP4 file, so a player
            // given one of these URLs has no video to decode.
            send(r.ex, 200, "video/mp4", ("stub video " + r.path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (r.lpath.startsWith("/firebase/") || r.lpath.equals("/firebase.json")) {
            firebase(r);
            return;
        }
        if (route(r, "/api/device/pushstatus")) {
            pushStatus(r);
            return;
        }
        // Everything else needs a valid token.
        JsonObject user = user(r.token());
        if (user == null) {
            if (route(r, "/signalr/sse")) {
                send(r.ex, 401, "text/plain; charset=utf-8", "Unauthorized".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Status", 0);
            o.addProperty("status", 0);
            o.addProperty("Description", "Unauthorized");
            o.addProperty("description", "Unauthorized");
            json(r, 401, o);
            return;
        }
        if (route(r, "/signalr/sse")) {
            hub(r, user);
        } else if (route(r, "/user/getrole")) {
            JsonObject o = ok();
            o.add("Roles", user.get("Roles").deepCopy());
            o.addProperty("DisplayName", str(user, "DisplayName"));
            o.addProperty("Phone", str(user, "Phone"));
            json(r, o);
        } else if (route(r, "/user/changepass")) {
            changePass(r, user);
        } else if (route(r, "/user/changeinfo") || route(r, "/user/changeinfover2")) {
            changeInfo(r, user);
        } else if (route(r, "/api/user/getthongbaos")) {
            JsonArray out = new JsonArray();
            for (JsonElement n : arr("Notices")) {
                JsonArray to = n.getAsJsonObject().getAsJsonArray("CongTyThongBao");
                boolean mine = to == null || to.size() == 0;
                for (int i = 0; to != null && i < to.size(); i++) {
                    mine |= canSee(user, parseInt(to.get(i).getAsString(), -1));
                }
                if (mine) {
                    out.add(n.deepCopy());
                }
            }
            json(r, list("ThongBaoList", out));
        } else if (route(r, "/api/sysmessage/get")) {
            JsonObject o = new JsonObject();
            o.addProperty("Status", 1);
            o.addProperty("Description", str(data, "SysMessage"));
            json(r, o);
        } else if (route(r, "/administration/getalluser")) {
            allUsers(r, user);
        } else if (route(r, "/administration/createuser")) {
            createUser(r, user);
        } else if (route(r, "/administration/updateuser")) {
            updateUser(r, user);
        } else if (route(r, "/api/company/getallcompany")) {
            JsonArray out = new JsonArray();
            for (JsonElement c : arr("Companies")) {
                if (canSee(user, c.getAsJsonObject().get("Id").getAsInt())) {
                    out.add(c.deepCopy());
                }
            }
            json(r, list("CompanyList", out));
        } else if (r.lpath.contains("/api/company/getsettingbyid/")) {
            int id = parseInt(r.path.substring(r.path.lastIndexOf('/') + 1), -1);
            JsonObject o = ok();
            for (JsonElement s : arr("Settings")) {
                if (s.getAsJsonObject().get("CompanyId").getAsInt() == id && canSee(user, id)) {
                    o.add("Data", s.deepCopy());
                }
            }
            if (!o.has("Data")) {
                o = fail("Không tìm thấy công ty");
            }
            json(r, o);
        } else if (route(r, "/api/group/getgroupbycompany")) {
            int cid = r.i(-1, "companyId", "idCompany");
            JsonArray out = new JsonArray();
            for (JsonElement g : arr("Groups")) {
                if (g.getAsJsonObject().get("CompanyId").getAsInt() == cid && canSee(user, cid)) {
                    out.add(g.deepCopy());
                }
            }
            json(r, list("GroupList", out));
        } else if (route(r, "/api/device/getbycompanyid") || route(r, "/api/device/getbycompanyidformenuimg")) {
            int cid = r.i(-1, "idCompany", "companyId");
            json(r, list("DeviceList", devicesOf(user, cid, 0)));
        } else if (route(r, "/api/device/getbygroupid")) {
            int gid = r.i(-1, "groupId", "idGroup");
            JsonArray out = new JsonArray();
            for (JsonObject d : devices()) {
                if (d.get("GroupId").getAsInt() == gid && canSee(user, d.get("CompanyId").getAsInt())) {
                    out.add(d.deepCopy());
                }
            }
            json(r, list("DeviceList", out));
        } else if (route(r, "/device/getbyexpiredate")) {
            expired(r, user);
        } else if (route(r, "/api/device/getdevicestatusbycompanyid")) {
            int cid = r.i(-1, "companyId", "idCompany");
            JsonArray out = new JsonArray();
            for (JsonElement d : devicesOf(user, cid, 0)) {
                if (!"Start".equalsIgnoreCase(str(d.getAsJsonObject(), "State"))) {
                    out.add(statusOf(device(str(d.getAsJsonObject(), "Serial"))).deepCopy());
                }
            }
            json(r, list("Datas", out));
        } else if (route(r, "/api/device/searchdevice")) {
            JsonObject cam = cameraOf(r.p("serial"));
            JsonObject d = device(r.p("serial"));
            if (cam == null || d == null || !canSee(user, d.get("CompanyId").getAsInt())) {
                json(r, fail("Không tìm thấy thiết bị"));
                return;
            }
            JsonObject t = new JsonObject();
            t.add("CameraUsing", cam.get("CameraUsing").deepCopy());
            t.add("ServicePack", cam.get("ServicePack") == null ? JsonNull.INSTANCE : cam.get("ServicePack").deepCopy());
            JsonObject o = ok();
            o.add("DeviceTranfer", t);
            json(r, o);
        } else if (route(r, "/api/tool/searchdevicelambda") || route(r, "/api/tool/searchlambdanofilter")) {
            searchLambda(r, user, route(r, "/api/tool/searchlambdanofilter"));
        } else if (route(r, "/api/device/getdevicestatestart")) {
            int cid = r.i(-1, "companyId", "idCompany");
            JsonArray out = new JsonArray();
            for (JsonObject d : devices()) {
                if (d.get("CompanyId").getAsInt() == cid && "Start".equalsIgnoreCase(str(d, "State")) && canSee(user, cid)) {
                    JsonObject b = new JsonObject();
                    b.addProperty("Serial", str(d, "Serial"));
                    b.addProperty("Bs", str(d, "Bs"));
                    out.add(b);
                }
            }
            JsonObject o = list("ListDevice", out);
            if (out.size() == 0) {
                o.addProperty("Status", 0);
                o.addProperty("Description", "Không có thiết bị chờ khai báo");
            }
            json(r, o);
        } else if (route(r, "/api/device/checkdoublicateidbs")) {
            checkIdBs(r);
        } else if (route(r, "/api/device/changecompanydevicestatestart")) {
            changeCompany(r, user);
        } else if (route(r, "/api/devicemodel/getall")) {
            json(r, list("DeviceModelList", copyAll(arr("DeviceModels"))));
        } else if (route(r, "/api/device/getdevicetripbyserial")) {
            json(r, list("DeviceTripList", logs(r, user, "Trips", "TimeUpdate", false, "beginTime", "endTime")));
        } else if (route(r, "/api/qc31report/getdevicepausebyserial") || route(r, "/api/qc31report/getdevicepausebydate")) {
            json(r, list("DevicePauseLogList", logs(r, user, "Pauses", "BeginTime", false, "beginTime", "endTime")));
        } else if (route(r, "/api/logmanager/devicesessionlogbyserial")) {
            json(r, list("DeviceSessionLogList", logs(r, user, "Sessions", "BeginTime", false, "beginTime", "endTime")));
        } else if (route(r, "/api/qc31report/generalcompanyreportbyserial")) {
            json(r, list("GeneralReportList", logs(r, user, "GeneralReports", "DateTime", true, "beginTime", "endTime")));
        } else if (route(r, "/api/logmanager/tonghopnlbyseriallist") || route(r, "/api/logmanager/tonghopnlbyserial")) {
            json(r, list("TongHopNlTranfers", logs(r, user, "FuelSummaries", "DateTime", true, "beginTime", "endTime")));
        } else if (route(r, "/api/logmanager/ttnhienlieubyserial")) {
            JsonArray out = logs(r, user, "FuelLogs", "TimeUpdate", false, "beginTime", "endTime");
            List<String> serials = serials(r);
            JsonObject o = new JsonObject();
            JsonElement tank = serials.isEmpty() ? null : obj(data, "FuelTank").get(serials.get(0));
            o.addProperty("DungTichBinh", tank == null ? 0 : tank.getAsInt());
            o.add("BcNhienLieuTranfers", out);
            o.addProperty("Status", 1);
            o.addProperty("Description", "OK");
            json(r, o);
        } else if (route(r, "/api/canhbao/laythongtinlogcanhbaonhietdotheoxe")) {
            JsonArray out = logs(r, user, "TemperatureLogs", "TimeBegin", false, "begin", "end");
            for (int i = 0; i < out.size(); i++) {
                out.get(i).getAsJsonObject().addProperty("Stt", i + 1);
            }
            json(r, list("Data", out));
        } else if (route(r, "/api/logmanager/cameralogbyserialv2") || route(r, "/api/logmanager/cameralogbyserial")) {
            json(r, list("CameraLogList", logs(r, user, "CameraLogs", "TimeUpdate", false, "beginTime", "endTime")));
        } else if (route(r, "/api/devicefollower/quahanbaoduongbycompanyid")) {
            int cid = r.i(-1, "companyId");
            JsonArray out = new JsonArray();
            for (JsonElement m : arr("Maintenance")) {
                JsonObject mo = m.getAsJsonObject();
                if (mo.get("CompanyId").getAsInt() == cid && canSee(user, cid) && mo.get("IsQuaDinhMuc").getAsBoolean()) {
                    out.add(mo.deepCopy());
                }
            }
            JsonObject o = list("Data", out);
            o.addProperty("NoiDungCanhBao", out.size() == 0 ? "" : "Có " + out.size() + " xe quá hạn bảo dưỡng");
            o.addProperty("Description", "OK");
            json(r, o);
        } else if (route(r, "/api/driver/getdriverbycompany")) {
            int cid = r.i(-1, "companyId");
            JsonArray out = new JsonArray();
            for (JsonElement d : arr("Drivers")) {
                if (d.getAsJsonObject().get("CompanyId").getAsInt() == cid && canSee(user, cid)) {
                    out.add(d.deepCopy());
                }
            }
            json(r, list("Datas", out));
        } else if (route(r, "/api/driver/adddriver") || route(r, "/api/driver/updatedriver") || route(r, "/api/driver/deletedriver")) {
            driver(r, user);
        } else if (route(r, "/api/setupdevice/setupdevive")) {
            setupDevice(r, user);
        } else if (route(r, "/camera/getcamerabygroupid")) {
            cameras(r, user);
        } else if (route(r, "/getdetaildevicestreamingbydevice")) {
            json(r, detailStream(str2(r.p("device"))));
        } else if (route(r, "/playstreamv2") || route(r, "/playstream")) {
            playStream(r);
        } else if (route(r, "/stopstream")) {
            stopStream(r);
        } else if (route(r, "/getlistplayback")) {
            listPlayback(r);
        } else if (route(r, "/playbackv2")) {
            playbackV2(r);
        } else if (route(r, "/stopplayback")) {
            stopPlayback(r);
        } else if (route(r, "/api/video/getlistvideologs")) {
            videoLogs(r);
        } else if (route(r, "/api/video/checkvideoupload")) {
            checkUpload(r);
        } else if (route(r, "/api/video/uploadfiletoserverrequest")) {
            requestUpload(r);
        } else {
            JsonObject o = fail("Không có route " + r.path);
            o.addProperty("status", 0);
            json(r, 404, o);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Data helpers

    private JsonArray arr(String key) {
        JsonElement e = data.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            data.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String str2(String s) {
        return s == null ? "" : s.trim();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static JsonArray copyAll(JsonArray a) {
        return a.deepCopy();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("Status", 1);
        return o;
    }

    private static JsonObject fail(String why) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", 0);
        o.addProperty("Description", why);
        o.addProperty("Message", why);
        return o;
    }

    private static JsonObject list(String key, JsonArray items) {
        JsonObject o = ok();
        o.addProperty("Description", "OK");
        o.add(key, items);
        return o;
    }

    private static JsonObject message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        o.addProperty("Description", message);
        return o;
    }

    private JsonObject user(String token) {
        if (token == null) {
            return null;
        }
        String name = tokens.get(token.trim());
        return name == null ? null : userByName(name);
    }

    private JsonObject userByName(String name) {
        for (JsonElement u : arr("Users")) {
            if (str(u.getAsJsonObject(), "Username").equalsIgnoreCase(name)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean canSee(JsonObject user, int companyId) {
        for (JsonElement c : user.getAsJsonArray("CompanyIds")) {
            if (c.getAsInt() == companyId) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> devices() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement d : arr("Devices")) {
            out.add(d.getAsJsonObject());
        }
        return out;
    }

    private JsonObject device(String serial) {
        if (serial == null) {
            return null;
        }
        for (JsonObject d : devices()) {
            if (str(d, "Serial").equalsIgnoreCase(serial.trim())) {
                return d;
            }
        }
        return null;
    }

    private JsonObject company(int id) {
        for (JsonElement c : arr("Companies")) {
            if (c.getAsJsonObject().get("Id").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private String groupName(int id) {
        for (JsonElement g : arr("Groups")) {
            if (g.getAsJsonObject().get("Id").getAsInt() == id) {
                return str(g.getAsJsonObject(), "Name");
            }
        }
        return "";
    }

    /** Devices of a company the user may see; group 0 or less = all groups. */
    private JsonArray devicesOf(JsonObject user, int companyId, int groupId) {
        JsonArray out = new JsonArray();
        if (!canSee(user, companyId)) {
            return out;
        }
        for (JsonObject d : devices()) {
            if (d.get("CompanyId").getAsInt() == companyId && (groupId <= 0 || d.get("GroupId").getAsInt() == groupId)) {
                out.add(d.deepCopy());
            }
        }
        return out;
    }

    /** The live status of a device, made from the device record when it has none yet. */
    private JsonObject statusOf(JsonObject d) {
        String serial = str(d, "Serial");
        JsonObject s = statuses.get(serial);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("Serial", serial);
            s.addProperty("Speed", 0.0);
            s.addProperty("StatusGps", true);
            s.addProperty("Lostgsm", false);
            s.addProperty("TrangThaiMay", false);
            s.addProperty("NhietDo", 250);
            s.addProperty("QuaNhietDo", 0);
            s.addProperty("KmNgay", 0);
            s.addProperty("KmCuoc", 0);
            s.addProperty("PauseValue", "0");
            s.addProperty("TimePause", str(d, "ThoiGianPhatGanNhat"));
            s.addProperty("NameDriver", "");
            JsonArray places = arr("Places");
            s.add("Location", places.size() > 0 ? places.get(0).deepCopy() : new JsonObject());
            statuses.put(serial, s);
        }
        s.addProperty("Bs", str(d, "Bs"));
        s.addProperty("Id", str(d, "Id"));
        s.addProperty("CompanyId", d.get("CompanyId").getAsInt());
        s.addProperty("GroupId", d.get("GroupId").getAsInt());
        s.addProperty("Type", str(d, "Type"));
        s.addProperty("Modeltype", str(d, "ModelName"));
        s.addProperty("Phone", str(d, "PhoneOfDevice"));
        s.addProperty("SdtChuXe", str(d, "OwnerPhone"));
        s.addProperty("SoGtvt", str(d, "Sgtvt"));
        s.addProperty("CreateTime", str(d, "CreateTime"));
        s.addProperty("EndTime", str(d, "EndTime"));
        if (!s.has("TimeUpdate")) {
            s.addProperty("TimeUpdate", str(d, "ThoiGianPhatGanNhat"));
            s.addProperty("LastUpdate", str(d, "ThoiGianPhatGanNhat"));
        }
        return s;
    }

    private JsonObject cameraOf(String serial) {
        if (serial == null) {
            return null;
        }
        for (JsonElement c : arr("Cameras")) {
            if (str(c.getAsJsonObject(), "Serial").equalsIgnoreCase(serial.trim())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private LocalDate today() {
        String t = str(data, "Today");
        LocalDateTime d = Times.data(t);
        return d == null ? LocalDate.now(Times.ZONE) : d.toLocalDate();
    }

    /** The serials a report names: query serial, or the body list. Empty = every device of the company. */
    private static List<String> serials(Req r) {
        List<String> out = new ArrayList<>();
        for (String s : r.bodyList()) {
            if (!s.isEmpty() && !s.equalsIgnoreCase("null")) {
                out.add(s);
            }
        }
        String q = r.p("serial");
        if (q != null && !q.trim().isEmpty() && !q.trim().equalsIgnoreCase("null")) {
            for (String s : q.split(",")) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /**
     * Records of a log kind for the company (companyId / idCongTy / idCompany), the serials named,
     * and the time range; sorted by time.
     */
    private JsonArray logs(Req r, JsonObject user, String kind, String timeKey, boolean daily, String beginName, String endName) {
        int cid = r.i(-1, "companyId", "idCongTy", "idCompany");
        List<String> serials = serials(r);
        LocalDateTime from = Times.parse(r.p(beginName, "beginTime", "begin", "fromTime"), false);
        LocalDateTime to = Times.parse(r.p(endName, "endTime", "end", "toTime"), true);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : arr(kind)) {
            JsonObject o = e.getAsJsonObject();
            String serial = str(o, "Serial");
            JsonObject d = device(serial);
            if (d == null || !canSee(user, d.get("CompanyId").getAsInt())) {
                continue;
            }
            if (cid > 0 && d.get("CompanyId").getAsInt() != cid) {
                continue;
            }
            if (!serials.isEmpty() && !containsIgnoreCase(serials, serial)) {
                continue;
            }
            LocalDateTime t = Times.data(str(o, timeKey));
            if (daily ? !Times.withinDays(t, from, to) : !Times.within(t, from, to)) {
                continue;
            }
            hits.add(o);
        }
        Collections.sort(hits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = str(a, timeKey).compareTo(str(b, timeKey));
                return c != 0 ? c : str(a, "Serial").compareTo(str(b, "Serial"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject o : hits) {
            out.add(o.deepCopy());
        }
        return out;
    }

    private static boolean containsIgnoreCase(List<String> list, String s) {
        for (String x : list) {
            if (x.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------
    // Auth and accounts

    private void login(Req r) throws IOException {
        String name = r.p("Username", "username", "userName", "user");
        String pwd = r.p("Pwd", "password", "pass");
        JsonObject u = name == null ? null : userByName(name.trim());
        JsonObject o = new JsonObject();
        if (u == null || pwd == null || !str(u, "Pwd").equals(pwd) || (u.has("IsBlock") && u.get("IsBlock").getAsBoolean())) {
            o.addProperty("Status", 0);
            o.addProperty("Description", u != null && u.has("IsBlock") && u.get("IsBlock").getAsBoolean()
                    ? "Tài khoản đã bị khóa" : "Sai tên đăng nhập hoặc mật khẩu");
            json(r, o);
            return;
        }
        byte[] b = new byte[12];
        RANDOM.nextBytes(b);
        StringBuilder t = new StringBuilder("TK");
        for (byte x : b) {
            t.append(String.format("%02x", x));
        }
        tokens.put(t.toString(), str(u, "Username"));
        o.addProperty("Token", t.toString());
        o.addProperty("Status", 1);
        o.addProperty("Description", "OK");
        json(r, o);
    }

    private void changePass(Req r, JsonObject user) throws IOException {
        String pwd = r.p("password", "Pwd", "newPassword");
        JsonObject o = new JsonObject();
        if (pwd == null || pwd.trim().isEmpty()) {
            o.addProperty("Status", 0);
            o.addProperty("Description", "Mật khẩu không hợp lệ");
        } else {
            user.addProperty("Pwd", pwd);
            o.addProperty("Status", 1);
            o.addProperty("Description", "OK");
        }
        json(r, o);
    }

    private void changeInfo(Req r, JsonObject user) throws IOException {
        String phone = r.p("Phone");
        String name = r.p("DisplayName");
        JsonObject o = new JsonObject();
        if (phone == null && name == null) {
            o.addProperty("Status", 0);
            o.addProperty("Description", "Thiếu dữ liệu");
        } else {
            if (phone != null) {
                user.addProperty("Phone", phone);
            }
            if (name != null) {
                user.addProperty("DisplayName", name);
            }
            o.addProperty("Status", 1);
            o.addProperty("Description", "OK");
        }
        json(r, o);
    }

    private void allUsers(Req r, JsonObject me) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("Users")) {
            JsonObject u = e.getAsJsonObject();
            boolean shared = false;
            for (JsonElement c : u.getAsJsonArray("CompanyIds")) {
                shared |= canSee(me, c.getAsInt());
            }
            if (!shared) {
                continue;
            }
            JsonObject a = new JsonObject();
            for (String k : new String[]{"Username", "Pwd", "IsBlock", "GroupUserId", "CompanyIds", "DeviceIds", "Level",
                    "DisplayName", "Phone", "IsMobile"}) {
                if (u.has(k)) {
                    a.add(k, u.get(k).deepCopy());
                }
            }
            a.add("DeviceGroupIds", new JsonArray());
            out.add(a);
        }
        json(r, list("AccountTranfers", out));
    }

    private static JsonArray idList(String raw) {
        JsonArray out = new JsonArray();
        if (raw == null || raw.trim().isEmpty()) {
            return out;
        }
        String s = raw.trim();
        if (s.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) {
                    out.add(e.getAsString());
                }
                return out;
            } catch (RuntimeException ignored) {
                s = s.replace("[", "").replace("]", "").replace("\"", "");
            }
        }
        for (String x : s.split(",")) {
            if (!x.trim().isEmpty()) {
                out.add(x.trim());
            }
        }
        return out;
    }

    private void createUser(Req r, JsonObject me) throws IOException {
        String name = r.p("Username", "userName", "user");
        String pwd = r.p("Pwd", "password", "pass");
        int cid = r.i(-1, "CompanyId", "companyId", "idCompany", "CompanyIds");
        String serial = r.p("Serial", "serial", "DeviceIds", "deviceId", "DeviceId");
        if (name == null || name.trim().isEmpty() || pwd == null || pwd.isEmpty()) {
            json(r, message(0, "Thiếu tên tài khoản hoặc mật khẩu"));
            return;
        }
        if (userByName(name.trim()) != null) {
            json(r, message(1, "TRUNG_USER"));
            return;
        }
        if (company(cid) == null || !canSee(me, cid)) {
            json(r, message(0, "Công ty không hợp lệ"));
            return;
        }
        JsonObject u = new JsonObject();
        u.addProperty("Username", name.trim());
        u.addProperty("Pwd", pwd);
        u.addProperty("DisplayName", name.trim());
        u.addProperty("Phone", "");
        JsonArray cids = new JsonArray();
        cids.add(cid);
        u.add("CompanyIds", cids);
        JsonArray roles = new JsonArray();
        roles.add("vehicle-list");
        roles.add("map");
        u.add("Roles", roles);
        u.addProperty("GroupUserId", "user");
        u.addProperty("Level", 3);
        u.addProperty("IsBlock", false);
        u.add("DeviceIds", idList(serial));
        u.addProperty("IsMobile", true);
        arr("Users").add(u);
        json(r, message(1, "OK"));
    }

    private void updateUser(Req r, JsonObject me) throws IOException {
        String name = r.p("Username", "userName", "user");
        JsonObject u = name == null ? null : userByName(name.trim());
        if (u == null) {
            json(r, message(0, "Không tìm thấy tài khoản"));
            return;
        }
        String pwd = r.p("Pwd", "password", "pass");
        if (pwd != null && !pwd.isEmpty()) {
            u.addProperty("Pwd", pwd);
        }
        int cid = r.i(-1, "CompanyId", "companyId", "idCompany", "CompanyIds");
        if (company(cid) != null && !canSee(u, cid)) {
            u.getAsJsonArray("CompanyIds").add(cid);
        }
        String ids = r.p("DeviceIds", "deviceIds", "deviceId", "Serial", "serial");
        if (ids != null) {
            u.add("DeviceIds", idList(ids));
        }
        json(r, message(1, "OK"));
    }

    // ------------------------------------------------------------------------------------------
    // Devices

    private void expired(Req r, JsonObject user) throws IOException {
        int cid = r.i(-1, "companyId", "idCompany");
        int days = r.i(0, "dayNumber", "day");
        LocalDateTime limit = today().plusDays(days).atTime(23, 59, 59);
        JsonArray out = new JsonArray();
        for (JsonElement e : devicesOf(user, cid, 0)) {
            LocalDateTime end = Times.data(str(e.getAsJsonObject(), "EndTime"));
            if (end != null && !end.isAfter(limit)) {
                out.add(e);
            }
        }
        json(r, list("DeviceList", out));
    }

    private JsonObject lambdaItem(JsonObject d) {
        JsonObject c = company(d.get("CompanyId").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("CompanyId", d.get("CompanyId").getAsInt());
        o.addProperty("CompanyName", str(c, "Name"));
        o.addProperty("GroupName", str(d, "GroupName"));
        o.addProperty("Id", str(d, "Id"));
        o.addProperty("Bs", str(d, "Bs"));
        o.addProperty("Serial", str(d, "Serial"));
        o.addProperty("GroupId", d.get("GroupId").getAsInt());
        o.addProperty("PhoneDevice", str(d, "PhoneOfDevice"));
        o.addProperty("CreateTime", str(d, "CreateTime"));
        o.addProperty("MoneyTime", str(d, "MoneyTime"));
        o.addProperty("MonthTime", str(d, "MoneyTime"));
        o.addProperty("EndTime", str(d, "EndTime"));
        o.addProperty("UpdateTime", str(d, "ThoiGianPhatGanNhat"));
        o.addProperty("IsCamera", d.get("IsCamera").getAsBoolean());
        o.addProperty("SimNgoai", d.has("SimNgoai") && d.get("SimNgoai").getAsBoolean());
        o.addProperty("IsOilUse", d.get("IsNhienLieu").getAsBoolean());
        o.addProperty("OwnerPhone", str(d, "OwnerPhone"));
        o.addProperty("Note", str(d, "DeviceNote"));
        o.addProperty("Type", str(d, "Type"));
        o.addProperty("ModelName", str(d, "ModelName"));
        o.addProperty("Sgtvt", str(d, "Sgtvt"));
        o.addProperty("FuelPer100Km", d.has("FuelPer100Km") ? d.get("FuelPer100Km").getAsInt() : 0);
        o.addProperty("FuelSerial", str(d, "FuelSerial"));
        o.addProperty("FuelHeight", d.has("FuelHeight") ? d.get("FuelHeight").getAsInt() : 0);
        o.addProperty("FuelCreateTime", str(d, "FuelCreateTime"));
        o.addProperty("TypeValue", d.has("TypeValue") ? d.get("TypeValue").getAsInt() : 0);
        o.addProperty("Seat", d.has("Seat") ? d.get("Seat").getAsInt() : 0);
        o.add("LimitSpeed", d.has("LimitSpeed") ? d.get("LimitSpeed").deepCopy() : JsonNull.INSTANCE);
        o.addProperty("BgtTranport", d.has("BgtTranport") && d.get("BgtTranport").getAsBoolean());
        o.addProperty("TheNho", false);
        return o;
    }

    private void searchLambda(Req r, JsonObject user, boolean noFilter) throws IOException {
        Lambda lambda;
        try {
            lambda = new Lambda(r.p("lambdaFunction", "lambda", "bs", "serial"));
        } catch (IllegalArgumentException e) {
            json(r, fail("Biểu thức tìm kiếm không hợp lệ: " + e.getMessage()));
            return;
        }
        JsonArray out = new JsonArray();
        for (JsonObject d : devices()) {
            if (!noFilter && !canSee(user, d.get("CompanyId").getAsInt())) {
                continue;
            }
            JsonObject item = lambdaItem(d);
            if (lambda.matches(item)) {
                out.add(item);
            }
        }
        json(r, list("DeviceLambdaTranfers", out));
    }

    private void checkIdBs(Req r) throws IOException {
        int cid = r.i(-1, "companyId", "idCompany", "CompanyId");
        String serial = str2(r.p("serial", "Serial"));
        String id = str2(r.p("id", "Id", "soHieu", "soHieuXe", "deviceId"));
        String bs = Lambda.normalize(r.p("bs", "Bs", "bienSo", "plate"));
        for (JsonObject d : devices()) {
            if (str(d, "Serial").equalsIgnoreCase(serial)) {
                continue;
            }
            if (!bs.isEmpty() && bs.equals(Lambda.normalize(str(d, "Bs")))) {
                json(r, message(1, "TRUNG_BS"));
                return;
            }
        }
        for (JsonObject d : devices()) {
            if (str(d, "Serial").equalsIgnoreCase(serial)) {
                continue;
            }
            if (!id.isEmpty() && d.get("CompanyId").getAsInt() == cid && id.equalsIgnoreCase(str(d, "Id"))) {
                json(r, message(1, "TRUNG_ID"));
                return;
            }
        }
        json(r, message(1, "ID, BS hợp lệ"));
    }

    private void changeCompany(Req r, JsonObject user) throws IOException {
        List<String> pos = r.bodyList();
        String serial = pos.size() >= 12 ? pos.get(1) : r.p("serial", "Serial");
        int from = pos.size() >= 12 ? parseInt(pos.get(0), -1) : r.i(-1, "senderCompanyId", "companyIdSend", "companyIdSender",
                "fromCompanyId", "oldCompanyId", "companyIdOld", "companyIdChuyen", "idCompanyChuyen", "congTyChuyen", "sourceCompanyId");
        int to = pos.size() >= 12 ? parseInt(pos.get(2), -1) : r.i(-1, "receiverCompanyId", "companyIdReceive", "companyIdReceiver",
                "toCompanyId", "newCompanyId", "companyIdNew", "companyIdNhan", "idCompanyNhan", "congTyNhan", "targetCompanyId", "companyId", "idCompany");
        JsonObject d = device(serial);
        if (d == null || !"Start".equalsIgnoreCase(str(d, "State")) || (from > 0 && d.get("CompanyId").getAsInt() != from)) {
            json(r, message(0, "Thiết bị không ở trạng thái chờ khai báo"));
            return;
        }
        if (company(to) == null || !canSee(user, to)) {
            json(r, message(0, "Công ty nhận không hợp lệ"));
            return;
        }
        String id = pos.size() >= 12 ? pos.get(3) : r.p("id", "Id", "soHieu", "soHieuXe", "deviceId");
        String bs = pos.size() >= 12 ? pos.get(4) : r.p("bs", "Bs", "bienSo", "plate");
        int group = pos.size() >= 12 ? parseInt(pos.get(5), 0) : r.i(0, "groupId", "GroupId", "idGroup");
        String sgtvt = pos.size() >= 12 ? pos.get(6) : r.p("sgtvt", "Sgtvt", "soGTVT", "soGtvt");
        String type = pos.size() >= 12 ? pos.get(7) : r.p("type", "Type", "loaiHinhKinhDoanh", "loaiHinhKD", "loaiHinh");
        String model = pos.size() >= 12 ? pos.get(8) : r.p("modelName", "ModelName", "loaiXe", "model");
        String phone = pos.size() >= 12 ? pos.get(9) : r.p("ownerPhone", "OwnerPhone", "phone", "Phone", "sdtChuXe");
        String who = pos.size() >= 12 ? pos.get(10) : r.p("displayName", "DisplayName", "username", "userName", "nguoiKhaiBao");
        String note = pos.size() >= 12 ? pos.get(11) : r.p("note", "Note", "deviceNote", "ghiChu");
        d.addProperty("CompanyId", to);
        if (id != null) {
            d.addProperty("Id", id.trim());
        }
        if (bs != null) {
            d.addProperty("Bs", bs.trim().toUpperCase(Locale.ROOT));
        }
        d.addProperty("GroupId", group);
        d.addProperty("GroupName", groupName(group));
        if (sgtvt != null) {
            d.addProperty("Sgtvt", sgtvt);
        }
        if (type != null) {
            d.addProperty("Type", type);
        }
        if (model != null) {
            d.addProperty("ModelName", model);
        }
        if (phone != null) {
            d.addProperty("OwnerPhone", phone);
        }
        if (who != null) {
            d.addProperty("UsernameChangeCompany", who);
        }
        if (note != null) {
            d.addProperty("DeviceNote", note);
        }
        d.addProperty("State", "Active");
        d.addProperty("CreateTime", Times.format(LocalDateTime.now(Times.ZONE).withNano(0)));
        statusOf(d);
        json(r, message(1, "Khai báo thiết bị thành công"));
    }

    private void setupDevice(Req r, JsonObject user) throws IOException {
        int cid = r.i(-1, "idCompany", "companyId");
        JsonObject d = device(r.p("serial"));
        if (d == null || d.get("CompanyId").getAsInt() != cid || !canSee(user, cid) || r.json == null || !r.json.isJsonObject()) {
            json(r, message(0, "Ghi thẻ thất bại"));
            return;
        }
        JsonObject setups = obj(data, "Setups");
        data.add("Setups", setups);
        setups.add(str(d, "Serial"), r.json.deepCopy());
        json(r, message(1, "Ghi thẻ thành công"));
    }

    private void driver(Req r, JsonObject user) throws IOException {
        JsonArray drivers = arr("Drivers");
        if (route(r, "/api/driver/deletedriver")) {
            int cid = r.i(-1, "companyId");
            int id = r.i(-1, "driverId", "id");
            for (Iterator<JsonElement> it = drivers.iterator(); it.hasNext(); ) {
                JsonObject d = it.next().getAsJsonObject();
                if (d.get("Id").getAsInt() == id && d.get("CompanyId").getAsInt() == cid && canSee(user, cid)) {
                    it.remove();
                    json(r, message(1, "Xóa tài xế thành công"));
                    return;
                }
            }
            json(r, message(0, "Không tìm thấy tài xế"));
            return;
        }
        if (r.json == null || !r.json.isJsonObject()) {
            json(r, message(0, "Thiếu dữ liệu tài xế"));
            return;
        }
        JsonObject in = r.json.getAsJsonObject();
        int cid = in.has("CompanyId") ? in.get("CompanyId").getAsInt() : -1;
        if (!canSee(user, cid)) {
            json(r, message(0, "Công ty không hợp lệ"));
            return;
        }
        if (route(r, "/api/driver/adddriver")) {
            if (str(in, "Name").trim().isEmpty()) {
                json(r, message(0, "Thiếu tên tài xế"));
                return;
            }
            int max = 0;
            for (JsonElement e : drivers) {
                max = Math.max(max, e.getAsJsonObject().get("Id").getAsInt());
            }
            JsonObject d = in.deepCopy();
            d.addProperty("Id", max + 1);
            drivers.add(d);
            json(r, message(1, "Thêm tài xế thành công"));
            return;
        }
        int id = in.has("Id") ? in.get("Id").getAsInt() : -1;
        for (JsonElement e : drivers) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("Id").getAsInt() == id && d.get("CompanyId").getAsInt() == cid) {
                for (Map.Entry<String, JsonElement> f : in.entrySet()) {
                    if (!f.getValue().isJsonNull()) {
                        d.add(f.getKey(), f.getValue().deepCopy());
                    }
                }
                json(r, message(1, "Cập nhật tài xế thành công"));
                return;
            }
        }
        json(r, message(0, "Không tìm thấy tài xế"));
    }

    // ------------------------------------------------------------------------------------------
    // Geocode, store page, images, Wi-Fi camera, Firebase

    private void geocode(Req r) throws IOException {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(r.p("lat").trim());
            lng = Double.parseDouble(r.p("lng").trim());
        } catch (RuntimeException e) {
            json(r, fail("Tọa độ không hợp lệ"));
            return;
        }
        JsonObject best = null;
        double bestKm = 2.0;
        for (JsonElement p : arr("Places")) {
            JsonObject o = p.getAsJsonObject();
            double km = distanceKm(lat, lng, o.get("Lat").getAsDouble(), o.get("Lng").getAsDouble());
            if (km <= bestKm) {
                bestKm = km;
                best = o;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Status", best == null ? 0 : 1);
        o.addProperty("Address", best == null ? "" : str(best, "Address"));
        json(r, o);
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private void storePage(Req r) throws IOException {
        String v = str(data, "StoreVersion");
        String html = "<!DOCTYPE html><html><head><title>" + r.p("id") + "</title></head><body>"
                + "<div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version</div><span class=\"htlgb\"><div class=\"IQ1z0d\">"
                + "<span class=\"htlgb\" itemprop=\"softwareVersion\">" + v + "</span></div></span></div>"
                + "</body></html>";
        send(r.ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A small solid PNG whose colour follows the image name (so different snapshots look different). */
    private void image(Req r) throws IOException {
        String key = r.p("url");
        if (key == null) {
            key = r.path;
        }
        int h = key.hashCode();
        int[] palette = {0x5B8DB8, 0x6AA84F, 0xC27C3A, 0x8E6BB8, 0x3FA7A0, 0xB8566B, 0x9A9A3A, 0x607D8B};
        int rgb = palette[(h & 0x7fffffff) % palette.length];
        send(r.ex, 200, "image/png", solidPng(64, 48, rgb));
    }

    /** Encodes a width x height PNG of one RGB colour (no AWT images needed). */
    static byte[] solidPng(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[height * (1 + width * 3)];
        for (int y = 0, i = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream dz = new DeflaterOutputStream(z);
        dz.write(raw);
        dz.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(width);
        d.writeInt(height);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(body.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }

    private void streamHotspot(Req r) throws IOException {
        JsonObject w = obj(data, "WifiCamera");
        int n = w.has("Cameras") ? w.get("Cameras").getAsInt() : 0;
        int cam = r.i(-1, "camera");
        JsonObject o = new JsonObject();
        if (cam < 0 || cam >= n) {
            o.addProperty("status", 0);
            o.addProperty("cmd", "");
        } else {
            o.addProperty("status", 1);
            // This server speaks only HTTP on its one port, so nothing here answers the RTSP
            // address in this command; the address only fills the command string.
            o.addProperty("cmd", "rtspsrc location=rtsp://" + str(w, "Host") + ":8554/cam" + cam
                    + " latency=0 ! rtph264depay ! avdec_h264 ! autovideosink sync=false");
        }
        json(r, o);
    }

    private void firebase(Req r) throws IOException {
        // Only the path is read. Firebase query parameters such as auth, shallow or orderBy are
        // ignored, so a read always returns the whole node.
        String p = r.path.substring("/firebase".length());
        if (p.endsWith(".json")) {
            p = p.substring(0, p.length() - ".json".length());
        }
        List<String> parts = new ArrayList<>();
        for (String s : p.split("/")) {
            if (!s.isEmpty()) {
                parts.add(decode(s, false));
            }
        }
        JsonObject root = obj(data, "Firebase");
        data.add("Firebase", root);
        // POST and PATCH both replace the node at the path, like PUT, and echo the value back.
        // Firebase's REST API instead adds a POST body under a new generated key and answers
        // {"name": key}, and a PATCH there merges only the children it names.
        if (r.method.equals("PUT") || r.method.equals("POST") || r.method.equals("PATCH")) {
            // A body that is not JSON throws here, and handle() answers 500 with the error text.
            // Firebase rejects such a body with 400.
            JsonElement value = r.body.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(r.body);
            if (parts.isEmpty()) {
                if (value.isJsonObject()) {
                    data.add("Firebase", value);
                }
                json(r, value);
                return;
            }
            JsonObject node = root;
            for (int i = 0; i < parts.size() - 1; i++) {
                JsonElement next = node.get(parts.get(i));
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(parts.get(i), next);
                }
                node = next.getAsJsonObject();
            }
            if (value.isJsonNull()) {
                node.remove(parts.get(parts.size() - 1));
            } else {
                node.add(parts.get(parts.size() - 1), value);
            }
            json(r, value);
            return;
        }
        // A DELETE request also reaches this branch and only reads the node. Firebase would remove
        // the node and answer null.
        JsonElement node = root;
        for (String s : parts) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(s) : null;
        }
        json(r, node == null ? JsonNull.INSTANCE : node);
    }

    // ------------------------------------------------------------------------------------------
    // Realtime hub (server-sent events)

    private static final class HubClient {
        final HttpExchange ex;
        final OutputStream out;
        final String hub;
        final int companyId;
        final int groupId;

        HubClient(HttpExchange ex, String hub, int companyId, int groupId) {
            this.ex = ex;
            this.out = ex.getResponseBody();
            this.hub = hub;
            this.companyId = companyId;
            this.groupId = groupId;
        }

        boolean send(String line) {
            try {
                out.write(line.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException | RuntimeException e) {
                close();
                return false;
            }
        }

        void close() {
            try {
                ex.close();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    private void hub(Req r, JsonObject user) throws IOException {
        int cid = r.i(-1, "companyId");
        int gid = r.i(-1, "groupId");
        if (cid > 0 && !canSee(user, cid)) {
            send(r.ex, 403, "text/plain; charset=utf-8", "Forbidden".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String hubName = "DeviceStatusHub";
        String hubs = r.p("hub");
        if (hubs != null && !hubs.trim().isEmpty()) {
            hubName = hubs.split(",")[0].trim();
            for (String h : hubs.split(",")) {
                if (h.trim().equalsIgnoreCase("DeviceStatusHub")) {
                    hubName = h.trim();
                }
            }
        }
        r.ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        r.ex.getResponseHeaders().set("Cache-Control", "no-cache");
        // The stream opens with no event at all. ASP.NET SignalR's server-sent-events transport
        // first sends a data: initialized line.
        r.ex.sendResponseHeaders(200, 0);
        HubClient c = new HubClient(r.ex, hubName, cid, gid);
        c.out.flush();
        hubClients.add(c);
    }

    private void pushStatus(Req r) throws IOException {
        if (r.json == null || !r.json.isJsonObject()) {
            json(r, 400, fail("Thiếu dữ liệu trạng thái"));
            return;
        }
        JsonObject in = r.json.getAsJsonObject();
        JsonObject d = device(str(in, "Serial"));
        if (d == null) {
            json(r, 404, fail("Không tìm thấy thiết bị " + str(in, "Serial")));
            return;
        }
        JsonObject s = statusOf(d);
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getKey().equalsIgnoreCase("Serial")) {
                s.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (in.has("TimeUpdate")) {
            d.addProperty("ThoiGianPhatGanNhat", str(in, "TimeUpdate"));
        }
        int cid = d.get("CompanyId").getAsInt();
        int gid = d.get("GroupId").getAsInt();
        int sent = 0;
        for (HubClient c : hubClients) {
            if (c.companyId != cid || (c.groupId > 0 && c.groupId != gid)) {
                continue;
            }
            // Each event is a bare hub invocation {H, M, A}. ASP.NET SignalR puts invocations
            // inside a {C, M: [...]} message and also sends keep-alives, which this hub never
            // does.
            JsonObject msg = new JsonObject();
            msg.addProperty("H", c.hub);
            msg.addProperty("M", "Update");
            JsonArray a = new JsonArray();
            a.add(s.deepCopy());
            msg.add("A", a);
            if (c.send("data: " + GSON.toJson(msg) + "\n\n")) {
                sent++;
            } else {
                hubClients.remove(c);
            }
        }
        JsonObject o = ok();
        o.addProperty("Description", "OK");
        o.addProperty("Clients", sent);
        json(r, o);
    }

    // ------------------------------------------------------------------------------------------
    // Cameras and streams

    private void cameras(Req r, JsonObject user) throws IOException {
        int cid = r.i(-1, "companyId");
        int gid = r.i(-1, "groupId");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("Cameras")) {
            JsonObject cam = e.getAsJsonObject();
            JsonObject d = device(str(cam, "Serial"));
            if (d == null || d.get("CompanyId").getAsInt() != cid || !canSee(user, cid)
                    || (gid > 0 && d.get("GroupId").getAsInt() != gid) || !d.get("IsCamera").getAsBoolean()) {
                continue;
            }
            JsonObject c = cam.deepCopy();
            c.addProperty("Bs", str(d, "Bs"));
            c.addProperty("GroupId", d.get("GroupId").getAsInt());
            out.add(c);
        }
        json(r, list("Data", out));
    }

    private static final class Viewer {
        String token;
        String ip;
        String endUserDevice;
        String lastTimeRequest;
        int camera;
        long time;

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("token", token);
            o.addProperty("ip", ip);
            o.addProperty("endUserDevice", endUserDevice);
            o.addProperty("lastTimeRequest", lastTimeRequest);
            return o;
        }
    }

    private static Viewer viewer(Req r) {
        Viewer v = new Viewer();
        v.token = r.token();
        String addr = r.ex.getRemoteAddress().getAddress().getHostAddress();
        v.ip = addr.contains(":") ? addr : "::ffff:" + addr;
        v.endUserDevice = str2(r.p("endUserDevice"));
        v.lastTimeRequest = Times.format(LocalDateTime.now(Times.ZONE).withNano(0));
        return v;
    }

    private static JsonObject streamStatus(int status, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("description", description);
        return o;
    }

    private JsonObject detailStream(String serial) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<Viewer>> e : live.entrySet()) {
            String[] k = e.getKey().split("#");
            if (!k[0].equalsIgnoreCase(serial) || e.getValue().isEmpty()) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("device", k[0]);
            item.addProperty("camera", Integer.parseInt(k[1]));
            JsonArray vs = new JsonArray();
            for (Viewer v : e.getValue()) {
                vs.add(v.json());
            }
            item.add("userResquestStreamList", vs);
            list.add(item);
        }
        Viewer p = playback.get(serial.toUpperCase(Locale.ROOT));
        boolean busy = list.size() > 0 || p != null;
        JsonObject o = streamStatus(busy ? 1 : 0, list.size() > 0 ? "Thiết bị đang phát trực tiếp"
                : p != null ? "Thiết bị đang ở chế độ xem lại" : "Không có phiên phát nào");
        o.add("data", list);
        if (p != null) {
            o.add("userWatchingPlayback", p.json());
        }
        return o;
    }

    private void playStream(Req r) throws IOException {
        String serial = str2(r.p("device"));
        int cam = r.i(-1, "camera");
        JsonObject info = cameraOf(serial);
        if (info == null) {
            json(r, streamStatus(0, "Thiết bị không tồn tại"));
            return;
        }
        JsonObject cluster = info.getAsJsonArray("Cameras").get(0).getAsJsonObject();
        boolean online = false;
        for (JsonElement v : cluster.getAsJsonArray("Value")) {
            online |= v.getAsInt() == cam + 1;
        }
        if (!online) {
            json(r, streamStatus(0, "Camera không sẵn sàng"));
            return;
        }
        JsonObject state = statuses.get(str(info, "Serial"));
        if (state != null && state.has("Lostgsm") && state.get("Lostgsm").getAsBoolean()) {
            json(r, streamStatus(4, "Thiết bị mất kết nối"));
            return;
        }
        JsonElement pack = info.get("ServicePack");
        if (pack != null && pack.isJsonObject() && pack.getAsJsonObject().get("Data").getAsInt() == 0) {
            json(r, streamStatus(5, "Gói cước đã hết dung lượng"));
            return;
        }
        Viewer holder = playback.get(serial.toUpperCase(Locale.ROOT));
        if (holder != null) {
            JsonObject o = streamStatus(6, "Thiết bị đang ở chế độ xem lại");
            o.add("streamData", streamData(serial, holder));
            json(r, o);
            return;
        }
        String key = serial.toUpperCase(Locale.ROOT) + "#" + cam;
        List<Viewer> vs = live.get(key);
        if (vs == null) {
            vs = new ArrayList<>();
            live.put(key, vs);
        }
        Viewer me = viewer(r);
        Viewer mine = null;
        for (Viewer v : vs) {
            if (v.token != null && v.token.equals(me.token)) {
                mine = v;
            }
        }
        if (mine == null && vs.size() >= MAX_VIEWERS) {
            JsonObject o = streamStatus(6, "Camera đang có " + vs.size() + " người xem");
            o.add("streamData", streamData(serial, vs.get(0)));
            json(r, o);
            return;
        }
        if (mine == null) {
            vs.add(me);
            mine = me;
        } else {
            mine.lastTimeRequest = me.lastTimeRequest;
            mine.endUserDevice = me.endUserDevice;
        }
        String host = r.host().replaceAll(":\\d+$", "");
        JsonObject o = streamStatus(1, "OK");
        // No RTMP server runs here. This rtmp URL on port 1935 is built from the Host header, but
        // nothing in this server listens there.
        o.addProperty("rtmp", "rtmp://" + host + ":1935/live/" + serial.toUpperCase(Locale.ROOT) + "_" + cam);
        o.add("streamData", streamData(serial, mine));
        json(r, o);
    }

    private static JsonObject streamData(String serial, Viewer v) {
        JsonObject o = new JsonObject();
        o.addProperty("device", serial);
        o.addProperty("token", v.token);
        o.addProperty("ip", v.ip);
        o.addProperty("endUserDevice", v.endUserDevice);
        o.addProperty("updateTime", v.lastTimeRequest);
        return o;
    }

    private void stopStream(Req r) throws IOException {
        String serial = str2(r.p("device"));
        int cam = r.i(-1, "camera");
        if (cameraOf(serial) == null) {
            json(r, streamStatus(0, "Thiết bị không tồn tại"));
            return;
        }
        List<Viewer> vs = live.remove(serial.toUpperCase(Locale.ROOT) + "#" + cam);
        JsonObject o = streamStatus(vs == null || vs.isEmpty() ? 2 : 1, vs == null || vs.isEmpty() ? "Camera không phát" : "Đã dừng phát");
        JsonArray people = new JsonArray();
        if (vs != null) {
            for (Viewer v : vs) {
                people.add(v.json());
            }
        }
        o.add("personDevices", people);
        json(r, o);
    }

    private List<long[]> intervals(String serial, int camera, String date) {
        List<long[]> out = new ArrayList<>();
        for (JsonElement e : arr("Playback")) {
            JsonObject p = e.getAsJsonObject();
            if (!str(p, "Serial").equalsIgnoreCase(serial) || (camera >= 0 && p.get("Camera").getAsInt() != camera)
                    || (date != null && !str(p, "Date").equals(date))) {
                continue;
            }
            for (JsonElement i : p.getAsJsonArray("Intervals")) {
                out.add(new long[]{i.getAsJsonObject().get("begin").getAsLong(), i.getAsJsonObject().get("end").getAsLong(),
                        p.get("Camera").getAsInt()});
            }
        }
        return out;
    }

    private void listPlayback(Req r) throws IOException {
        String serial = str2(r.p("device"));
        if (cameraOf(serial) == null) {
            json(r, streamStatus(0, "Thiết bị không tồn tại"));
            return;
        }
        LocalDateTime day = Times.parse(r.p("time"), false);
        if (day == null) {
            json(r, streamStatus(0, "Ngày không hợp lệ"));
            return;
        }
        String date = day.toLocalDate().toString();
        JsonArray vis = new JsonArray();
        for (JsonElement e : arr("Playback")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "Serial").equalsIgnoreCase(serial) && str(p, "Date").equals(date)) {
                JsonObject vi = new JsonObject();
                vi.addProperty("camera", p.get("Camera").getAsInt());
                vi.add("interval", p.getAsJsonArray("Intervals").deepCopy());
                vis.add(vi);
            }
        }
        JsonObject pd = new JsonObject();
        pd.addProperty("device", serial);
        pd.addProperty("time", date);
        pd.add("videoInterval", vis);
        pd.addProperty("timeUpdate", Times.format(LocalDateTime.now(Times.ZONE).withNano(0)));
        JsonObject o = streamStatus(1, vis.size() == 0 ? "Không có dữ liệu" : "OK");
        o.add("data", pd);
        json(r, o);
    }

    private void playbackV2(Req r) throws IOException {
        String serial = str2(r.p("device"));
        int cam = r.i(-1, "camera");
        long time = r.i(0, "time");
        int keep = r.i(0, "duytri");
        if (cameraOf(serial) == null) {
            json(r, streamStatus(0, "Thiết bị không tồn tại"));
            return;
        }
        String key = serial.toUpperCase(Locale.ROOT);
        Viewer me = viewer(r);
        Viewer current = playback.get(key);
        if (keep == 1) {
            if (current != null && current.token != null && current.token.equals(me.token)) {
                current.lastTimeRequest = me.lastTimeRequest;
                json(r, streamStatus(1, "OK"));
            } else {
                json(r, streamStatus(4, "Phiên xem lại đã kết thúc"));
            }
            return;
        }
        if (current != null && (current.token == null || !current.token.equals(me.token))) {
            JsonObject o = streamStatus(5, "Thiết bị đang được người khác xem lại");
            o.add("userWatchingPlayback", current.json());
            json(r, o);
            return;
        }
        JsonObject detail = detailStream(serial);
        if (detail.getAsJsonArray("data").size() > 0) {
            JsonObject o = streamStatus(6, "Thiết bị đang phát trực tiếp, không đủ băng thông để xem lại");
            o.add("data", detail.get("data"));
            json(r, o);
            return;
        }
        boolean found = false;
        for (long[] iv : intervals(serial, cam, null)) {
            found |= time >= iv[0] && time < iv[1];
        }
        if (!found) {
            json(r, streamStatus(3, "Không có video tại thời điểm này"));
            return;
        }
        me.camera = cam;
        me.time = time;
        playback.put(key, me);
        String host = r.host().replaceAll(":\\d+$", "");
        JsonObject o = streamStatus(1, "OK");
        o.addProperty("url", "http://" + r.host() + "/videos/" + key + "_" + cam + "_" + time + ".mp4");
        // The same holds for the playback rtmp URL. Only the http url under /videos/ is answered,
        // and only with the text body that dispatch sends.
        o.addProperty("rtmp", "rtmp://" + host + ":1935/playback/" + key + "_" + cam + "_" + time);
        json(r, o);
    }

    private void stopPlayback(Req r) throws IOException {
        String serial = str2(r.p("device"));
        if (cameraOf(serial) == null) {
            json(r, streamStatus(0, "Thiết bị không tồn tại"));
            return;
        }
        Viewer v = playback.remove(serial.toUpperCase(Locale.ROOT));
        json(r, streamStatus(v == null ? 2 : 1, v == null ? "Không có phiên xem lại" : "Đã dừng xem lại"));
    }

    private void videoLogs(Req r) throws IOException {
        String serial = str2(r.p("device"));
        int cam = r.i(-1, "camera");
        LocalDateTime from = Times.parse(r.p("begin"), false);
        LocalDateTime to = Times.parse(r.p("end"), true);
        if (to != null && r.p("end") != null && r.p("end").trim().matches(".*T\\d{1,2}:\\d{2}")) {
            to = to.plusSeconds(59);
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : arr("VideoLogs")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "Serial").equalsIgnoreCase(serial) && (cam < 0 || v.get("CameraIndex").getAsInt() == cam)
                    && Times.within(Times.data(str(v, "Time")), from, to)) {
                hits.add(v);
            }
        }
        Collections.sort(hits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "Time").compareTo(str(b, "Time"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject v : hits) {
            JsonObject c = v.deepCopy();
            if (str(c, "Url").startsWith("/")) {
                c.addProperty("Url", "http://" + r.host() + str(c, "Url"));
            }
            out.add(c);
        }
        JsonObject o = streamStatus(1, "OK");
        o.add("logs", out);
        json(r, o);
    }

    private void requestUpload(Req r) throws IOException {
        String serial = str2(r.p("device"));
        int cam = r.i(-1, "camera");
        long begin = r.i(0, "beginTime");
        if (cameraOf(serial) == null) {
            json(r, streamStatus(0, "Thiết bị không tồn tại"));
            return;
        }
        String key = serial.toUpperCase(Locale.ROOT);
        if (uploads.containsKey(key)) {
            JsonObject o = streamStatus(0, "Thiết bị đang tải video khác lên");
            o.add("upload", uploads.get(key).deepCopy());
            json(r, o);
            return;
        }
        boolean found = false;
        for (long[] iv : intervals(serial, cam, null)) {
            found |= begin >= iv[0] && begin < iv[1];
        }
        if (!found) {
            json(r, streamStatus(0, "Không có video tại thời điểm này"));
            return;
        }
        JsonObject u = new JsonObject();
        u.addProperty("isUploadingFile", true);
        u.addProperty("camera", cam);
        u.addProperty("time", begin);
        u.addProperty("percent", 0);
        uploads.put(key, u);
        JsonObject o = streamStatus(1, "Đang tải video lên");
        o.add("upload", u.deepCopy());
        json(r, o);
    }

    /** Each check moves an upload on by half; at 100 % the video joins the video logs. */
    private void checkUpload(Req r) throws IOException {
        String serial = str2(r.p("device"));
        if (cameraOf(serial) == null) {
            json(r, streamStatus(0, "Thiết bị không tồn tại"));
            return;
        }
        String key = serial.toUpperCase(Locale.ROOT);
        JsonObject u = uploads.get(key);
        JsonObject o = streamStatus(1, "OK");
        if (u != null) {
            int percent = Math.min(100, u.get("percent").getAsInt() + 50);
            u.addProperty("percent", percent);
            if (percent >= 100) {
                u.addProperty("isUploadingFile", false);
                uploads.remove(key);
                int cam = u.get("camera").getAsInt();
                long begin = u.get("time").getAsLong();
                JsonObject v = new JsonObject();
                v.addProperty("Name", key + "_cam" + cam + "_" + begin + ".mp4");
                v.addProperty("Url", "/videos/" + key + "_" + cam + "_" + begin + ".mp4");
                v.addProperty("Time", Times.format(Times.fromEpoch(begin)));
                v.addProperty("Serial", key);
                v.addProperty("CameraIndex", cam);
                arr("VideoLogs").add(v);
            }
            o.add("upload", u.deepCopy());
        }
        json(r, o);
    }
}
