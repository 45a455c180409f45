/*
 * Stands in for the product's backend server, which this project does not have: the HTTP API that
 * ApiService calls, on the JDK's com.sun.net.httpserver, bound to 127.0.0.1, with in-memory state
 * seeded from stubs/seed.json. This file holds the plumbing, dispatch and shared helpers; the
 * calls themselves are in PlanApi, ApplyApi and UserApi.
 */
package standin.server;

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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    interface Handler {
        JsonElement handle(Req r);
    }

    /** A broken rule: answered as respCode/respDesc with no respData. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String desc) {
            super(desc);
            this.code = code;
        }

        Fail(String desc) {
            this("1001", desc);
        }
    }

    /** The request's form fields (or multipart text parts) and the multipart "file" part. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] file;

        String opt(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String what) {
            String v = opt(k);
            if (v.isEmpty()) throw new Fail("请填写" + what);
            return v;
        }

        String match(String k, String what, String regex) {
            String v = need(k, what);
            if (!v.matches(regex)) throw new Fail(what + "格式错误");
            return v;
        }

        int num(String k, String what) {
            return Integer.parseInt(match(k, what, "-?\\d{1,9}"));
        }

        BigDecimal money(String k, String what) {
            BigDecimal v = new BigDecimal(match(k, what, "\\d+(\\.\\d{1,2})?"));
            if (v.signum() <= 0) throw new Fail(what + "必须大于0");
            return v.setScale(2, RoundingMode.HALF_UP);
        }
    }

    static final String PHONE = "1\\d{10}", ID_NO = "\\d{17}[\\dXx]|\\d{15}", CARD_NO = "\\d{12,19}";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final JsonObject db;
    /** The user whose token the request being handled carries (the first user at start). */
    JsonObject user;
    String smsCode;
    int seq = 100000;

    public static StandInServer start(int port) {
        return start(port, "stubs/seed.json");
    }

    public static StandInServer start(int port, String seedFile) {
        try {
            StandInServer s = new StandInServer(port, seedFile);
            s.mServer.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/seed.json");
        System.out.println("[standin] listening on " + s.base() + "/");
    }

    private StandInServer(int port, String seedFile) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        user = arr("users").get(0).getAsJsonObject();
        new PlanApi(this).register(mHandlers);
        new ApplyApi(this).register(mHandlers);
        new UserApi(this).register(mHandlers);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::serve);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The code the stand-in SMS gateway last "sent" (null before any). */
    public synchronized String lastSmsCode() {
        return smsCode;
    }

    String base() {
        return "http://127.0.0.1:" + getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                byte[] img;
                synchronized (this) {
                    img = images.get(path.substring(8));
                }
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
                return;
            }
            if (path.startsWith("/cashier/")) {
                String html;
                synchronized (this) {
                    html = ApplyApi.cashier(this, path.substring(9));
                }
                send(ex, html == null ? 404 : 200, "text/html;charset=UTF-8", html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler h = mHandlers.get(path.substring(1));
            Req r = parse(ex);
            JsonObject out = new JsonObject();
            byte[] body;
            synchronized (this) {
                try {
                    if (h == null) throw new Fail("1004", "接口不存在");
                    JsonObject u = r.opt("token").isEmpty() ? null : find(arr("users"), "token", r.opt("token"));
                    if (u == null) throw new Fail("9999", "登录已失效");
                    user = u;
                    JsonElement data = h.handle(r);
                    out.addProperty("respCode", "0000");
                    out.addProperty("respDesc", "成功");
                    out.add("respData", data == null ? JsonNull.INSTANCE : data);
                } catch (Fail f) {
                    out.addProperty("respCode", f.code);
                    out.addProperty("respDesc", f.getMessage());
                    out.add("respData", JsonNull.INSTANCE);
                }
                body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            }
            System.out.println("[standin] " + path + " -> " + str(out, "respCode") + " " + str(out, "respDesc"));
            send(ex, h == null ? 404 : 200, "application/json;charset=UTF-8", body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        byte[] body = bytes.toByteArray();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b >= 0) {
            multipart(body, type.substring(b + 9).replace("\"", "").split(";")[0].trim(), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        return r;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, gap, start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher m = NAME.matcher(head);
            String name = m.find() ? m.group(1) : "";
            if ("file".equals(name)) r.file = data;
            else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    // ---- helpers shared by the API classes ----

    JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    String sn(String prefix) {
        return prefix + (++seq);
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static JsonObject find(JsonArray a, String k, String v) {
        for (JsonObject o : objs(a)) if (str(o, k).equals(v)) return o;
        return null;
    }

    static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** Milliseconds of a seed row placed "day" days from today at "HH:mm". */
    static long at(int day, String time) {
        return ms(LocalDate.now().plusDays(day).atTime(LocalTime.parse(time)));
    }

    static long ms(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** One page of rows: {pages, list}; pageNum is 1-based. */
    static JsonObject page(List<JsonObject> rows, Req r, int defSize) {
        int n = r.opt("pageNum").isEmpty() ? 1 : r.num("pageNum", "页码");
        int size = r.opt("pageSize").isEmpty() ? defSize : r.num("pageSize", "每页条数");
        if (n < 1 || size < 1) throw new Fail("分页参数错误");
        JsonArray list = new JsonArray();
        for (int i = (n - 1) * size; i < Math.min(rows.size(), n * size); i++) list.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("pages", (rows.size() + size - 1) / size);
        o.add("list", list);
        return o;
    }
}
