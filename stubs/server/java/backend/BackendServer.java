/*
 * Stand-in for the app's backend (test use only). Serves every host name the app uses from
 * 127.0.0.1: HTTPS on 443, HTTP on 80 and the fixed-address web pages on 81. The path alone picks
 * the handler. JDK only (com.sun.net.httpserver).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * startOnce loads the seeded State, has the route classes register their handlers, then builds TLS
 * from the PKCS12 keystore named by system properties and starts HTTPS, HTTP and web listeners
 * that all pass requests to handle on daemon threads. handle sends non-GET /upload/ calls to
 * upload and GET or HEAD to get, which returns a stored upload, a generated PNG, a small zip for
 * .apk, or else an HTML echo of host, path and query. Other calls have their form or multipart
 * body, plus the query, given to a State route run under State.LOCK, and its Reply goes out as
 * JSON. The test hooks use that same lock, and quietFor counts calls in flight.
 */
public class BackendServer {
    private static boolean started;

    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("backend stand-in listening on " + System.getProperty("backend.ip", "127.0.0.1") + " (https " + port("https", 443) + ", http "
                + port("http", 80) + ", web " + port("web", 81) + ")");
        Thread.currentThread().join();
    }

    /** Starts the three listeners once per JVM; later calls do nothing. */
    public static synchronized void startOnce() {
        if (started) return;
        State.load();
        Users.register();
        Trade.register();
        Orders.register();
        Gems.register();
        Cash.register();
        Misc.register();
        try {
            String ks = System.getProperty("backend.keystore", "target/test-certs/server.p12");
            char[] pass = System.getProperty("backend.storepass", "changeit").toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                store.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            String ip = System.getProperty("backend.ip", "127.0.0.1");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, port("https", 443)), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            HttpServer http = HttpServer.create(new InetSocketAddress(ip, port("http", 80)), 0);
            HttpServer web = HttpServer.create(new InetSocketAddress(ip, port("web", 81)), 0);
            // started from a daemon thread, so their dispatcher threads do not keep a test JVM alive
            Thread t = new Thread(() -> {
                serve(https);
                serve(http);
                serve(web);
            });
            t.setDaemon(true);
            t.start();
            t.join();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
        started = true;
    }

    private static int port(String name, int def) {
        return Integer.getInteger("backend." + name + ".port", def);
    }

    private static void serve(HttpServer s) {
        s.createContext("/", BackendServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        s.start();
    }

    // ---- hooks for tests ----

    /** The last SMS code made for this phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (State.LOCK) {
            return State.SMS.get(phone);
        }
    }

    /** Makes the payment stand-ins (bank card, LianLian, WeChat Pay) report paid or unpaid. */
    public static void setPaid(boolean paid) {
        synchronized (State.LOCK) {
            State.paid = paid;
        }
    }

    /** A copy of the stored user (balance, holdings, orders, coupons, ...), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> user(String phone) {
        synchronized (State.LOCK) {
            Map<String, Object> u = State.userByPhone(phone);
            return u == null ? null : (Map<String, Object>) Json.parse(Json.write(u));
        }
    }

    /** Grams of gold ("1") or silver ("2") the user holds. */
    public static String grams(String phone, String type) {
        synchronized (State.LOCK) {
            return State.k3(Trade.held(State.userByPhone(phone), type, false));
        }
    }

    /** Sets a value of the seed's "config" object, e.g. faceDetectOpen, chartCodeStatus, gold. */
    public static void setConfig(String key, String value) {
        synchronized (State.LOCK) {
            State.cfg().put(key, value);
        }
    }

    /** Sets a value of the start-up pop-up (More/TanKuang_Index), e.g. t_type, url, Tankuang_Isrelogin. */
    public static void setPopup(String key, String value) {
        synchronized (State.LOCK) {
            State.obj(State.db, "popup").put(key, value);
        }
    }

    /** Puts the state back to the seed. */
    public static void reset() {
        synchronized (State.LOCK) {
            State.load();
        }
    }

    // ---- HTTP ----

    private static final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastReply;

    /** True when no call is being answered and none was for this many milliseconds. */
    public static boolean quietFor(long ms) {
        return busy.get() == 0 && System.currentTimeMillis() - lastReply >= ms;
    }

    private static void handle(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            String lower = path.toLowerCase();
            if (lower.startsWith("/upload/") && !method.equals("GET")) {
                upload(ex, path.substring(8), body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                get(ex, path, host);
            } else {
                Map<String, byte[]> files = new LinkedHashMap<>();
                Map<String, String> p = form(ex.getRequestHeaders().getFirst("Content-Type"), body, files);
                String q = ex.getRequestURI().getRawQuery();
                if (q != null) p.putAll(form(null, q.getBytes(StandardCharsets.UTF_8), null));
                State.Reply r;
                synchronized (State.LOCK) {
                    Function<State.Req, State.Reply> h = State.ROUTES.get(State.norm(path));
                    r = h == null ? State.err("unknown") : h.apply(new State.Req(path, host, p, files));
                }
                send(ex, 200, "application/json; charset=utf-8", r.json().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            lastReply = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private static void upload(HttpExchange ex, String name, byte[] body) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.toLowerCase().startsWith("multipart/")) form(type, body, files); // else the body is the file
        byte[] data = files.isEmpty() ? body : files.values().iterator().next();
        if (data.length == 0) {
            send(ex, 400, "text/plain", "empty file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String url = "https://pic.app.example/upload/" + name;
        synchronized (State.LOCK) {
            State.UPLOADS.put(name, data);
        }
        send(ex, 200, "application/json; charset=utf-8",
                Json.write(State.map("status", "1001", "data", url, "url", url, "message", "上传成功")).getBytes(StandardCharsets.UTF_8));
    }

    private static void get(HttpExchange ex, String path, String host) throws IOException {
        String lower = path.toLowerCase();
        byte[] up;
        synchronized (State.LOCK) {
            up = lower.startsWith("/upload/") ? State.UPLOADS.get(path.substring(8)) : null;
        }
        if (up != null) {
            send(ex, 200, "application/octet-stream", up);
        } else if (lower.matches(".*\\.(png|jpe?g|gif|bmp|webp)$") || host.startsWith("pic.")) {
            send(ex, 200, "image/png", png());
        } else if (lower.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else {
            String q = ex.getRequestURI().getRawQuery();
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>"
                    + host + path + "</h3><p>" + (q == null ? "" : URLDecoder.decode(q, "UTF-8").replace("<", "&lt;"))
                    + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            if (!head) o.write(b);
        }
    }

    /** Fields of a url-encoded or multipart body; file parts go to files when given. */
    static Map<String, String> form(String type, byte[] body, Map<String, byte[]> files) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            byte[] bb = boundary.getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, bb, 0);
            while (at >= 0) {
                int start = at + bb.length + 2;
                int next = indexOf(body, bb, start);
                if (next < 0 || start >= body.length) break;
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] data = java.util.Arrays.copyOfRange(body, hdrEnd + 4, next - 2);
                String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    if (files != null) files.put(name, data);
                } else {
                    p.put(name, new String(data, StandardCharsets.UTF_8));
                }
                at = next;
            }
            return p;
        }
        for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int k = Math.max(from, 0); k <= a.length - b.length; k++) {
            for (int j = 0; j < b.length; j++) if (a[k + j] != b[j]) continue outer;
            return k;
        }
        return -1;
    }

    /** An 8x8 grey placeholder PNG. */
    static byte[] png() throws IOException {
        int w = 8, h = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w * 3; x++) raw.write(0xC8);
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        byte[] buf = new byte[256];
        int n = d.deflate(buf);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(o, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0)
                .put((byte) 0).put((byte) 0).array());
        chunk(o, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        o.write(ByteBuffer.allocate(4).putInt(data.length).array());
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Some bytes for the update download: a small zip with one text entry. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(o)) {
            z.putNextEntry(new ZipEntry("README.txt"));
            z.write("update package stand-in".getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return o.toByteArray();
    }
}
