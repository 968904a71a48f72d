// Stand-in for the app's backend (stubs/server): the HTTP server, its routes and the shared plumbing.
package cn.galnefen.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves what the app calls (API under /api/, the URL service under /oss/, files, pages) from
 * stubs/server/data.json and the requests, all state in memory. Each service area is its own class
 * and registers its routes here. Start it with {@link #main} (a port) or, in tests, with
 * {@link #ensureStarted()}, which uses the port of the system property {@code judian.server}.
 */
public class StubServer {

    /** The server address the app's Configs reads, e.g. http://127.0.0.1:18080. */
    static final String ADDRESS = "judian.server";
    /** JVM-wide mark that a server runs in this JVM (test classes load in several class loaders). */
    static final String STARTED = "judian.server.started";
    static final String DEFAULT_ADDRESS = "http://127.0.0.1:18080";

    /** A route: reads the call and sets its answer. */
    interface Handler {
        void handle(Call c) throws IOException;
    }

    final String base;
    /** The project folder (holding stubs/ and target/). */
    final File project;
    /** target/stub-server: stored uploads and crash logs. */
    final File folder;
    final File logFile;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final JsonObject data;

    final Accounts accounts;
    final Places places;
    final Studies studies;
    final Images images;
    final Reports reports;
    final Feedback feedback;
    final Misc misc;
    final Drawings drawings;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private HttpServer http;
    /** Paths whose next call fails once, as a busy server answers (set by /stub/fail). */
    private final Set<String> failOnce = new HashSet<>();

    StubServer(String base) throws IOException {
        this.base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        project = findProject();
        folder = new File(project, "target/stub-server");
        // Uploads and crash logs are state too: a new server starts without those of the last one.
        delete(folder);
        folder.mkdirs();
        logFile = new File(project, "target/stub-server.log");
        try (InputStream in = new java.io.FileInputStream(new File(project, "stubs/server/data.json"))) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        places = new Places(this);
        accounts = new Accounts(this);
        studies = new Studies(this);
        images = new Images(this);
        reports = new Reports(this);
        feedback = new Feedback(this);
        misc = new Misc(this);
        drawings = new Drawings(this);
    }

    /**
     * Starts the server on its own: {@code StubServer [port]} (default: the port of
     * {@code judian.server}, else 18080), then runs until killed. Self URLs use
     * {@code judian.server} when set, else http://127.0.0.1:port.
     */
    public static void main(String[] args) throws Exception {
        String address = System.getProperty(ADDRESS);
        int port = args.length > 0 ? Integer.parseInt(args[0].trim())
                : address != null && !address.isEmpty() && URI.create(address).getPort() != -1
                ? URI.create(address).getPort() : 18080;
        if (address == null || address.isEmpty()) {
            address = "http://127.0.0.1:" + port;
            System.setProperty(ADDRESS, address);
        }
        StubServer server = new StubServer(address);
        server.start(port);
        System.setProperty(STARTED, address);
        System.out.println("stub server on http://127.0.0.1:" + port + " (self URLs " + server.base + "), log "
                + server.logFile);
        while (true) {
            Thread.sleep(60_000L);
        }
    }

    /**
     * Starts one server per JVM on the port of {@code judian.server} (set to
     * http://127.0.0.1:18080 when absent). Does nothing when a server already runs in this JVM,
     * whichever class loader started it.
     */
    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            String address = System.getProperty(ADDRESS);
            if (address == null || address.isEmpty()) {
                address = DEFAULT_ADDRESS;
                System.setProperty(ADDRESS, address);
            }
            int port = URI.create(address).getPort();
            try {
                new StubServer(address).start(port == -1 ? 80 : port);
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start on " + address, e);
            }
            System.setProperty(STARTED, address);
        }
    }

    void start(int port) throws IOException {
        accounts.register();
        places.register();
        studies.register();
        images.register();
        reports.register();
        feedback.register();
        misc.register();
        drawings.register();
        // /stub/fail?path=/api/...: for tests only (the app never calls it), the next call of the
        // path gets {"flag":false}.
        route("/stub/fail", c -> {
            failOnce.add(c.p("path"));
            c.send(ok());
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        log("START " + base + " on port " + port);
    }

    /** An exact path, e.g. "/api/doctor/login". */
    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Every path under a prefix, e.g. "/upload/". */
    void routePrefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Call c = new Call(ex);
        try {
            c.read();
            Handler h = routes.get(c.path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                    if (c.path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            // One call at a time works on the state; the answer is written outside the lock.
            synchronized (this) {
                if (failOnce.remove(c.path)) {
                    c.fail("服务器繁忙，请稍后再试");
                } else if (h == null) {
                    c.status = 404;
                    c.send(envelope(false, "接口不存在: " + c.path));
                } else {
                    h.handle(c);
                }
            }
        } catch (Exception e) {
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            log("ERROR " + c.method + " " + c.path + "\n" + w);
            c.status = 500;
            c.send(envelope(false, "服务器错误: " + e));
        }
        log(c.method + " " + ex.getRequestURI() + " -> " + c.status + " " + c.body.length);
        c.write();
    }

    /** Appends a line to target/stub-server.log (the SMS gateway's out-box too). */
    synchronized void log(String line) {
        try (OutputStream out = new FileOutputStream(logFile, true)) {
            out.write((now() + " " + line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the log is best effort
        }
    }

    static JsonObject envelope(boolean flag, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("msg", msg);
        return o;
    }

    /** {"flag":true,"msg":"成功"} to which a handler adds its fields. */
    static JsonObject ok() {
        return envelope(true, "成功");
    }

    /** One page of items with the paging keys of BaseListResponse; pages start at 1. */
    static JsonObject page(List<? extends JsonElement> items, int page, int size) {
        if (size <= 0) {
            size = 20;
        }
        if (page <= 0) {
            page = 1;
        }
        int totalPage = (items.size() + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            list.add(items.get(i));
        }
        JsonObject o = ok();
        o.add("list", list);
        o.addProperty("pageNumber", page);
        o.addProperty("totalPage", totalPage);
        o.addProperty("lastPage", page >= totalPage);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The folder with stubs/server/data.json: the working folder or one above the class files. */
    private static File findProject() throws IOException {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        if (new File(dir, "stubs/server/data.json").isFile()) {
            return dir;
        }
        try {
            dir = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception e) {
            throw new IOException("no stubs/server/data.json under " + dir, e);
        }
        for (; dir != null; dir = dir.getParentFile()) {
            if (new File(dir, "stubs/server/data.json").isFile()) {
                return dir;
            }
        }
        throw new IOException("no stubs/server/data.json found");
    }

    /** A multipart part: a field or a file. */
    static class Part {
        String name;
        String filename;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** One request and its answer. */
    class Call {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();

        Call(HttpExchange ex) {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
        }

        void read() throws IOException {
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            try (InputStream in = ex.getRequestBody()) {
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/") && ct.contains("boundary=")) {
                String boundary = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
                parseMultipart(buf.toByteArray(), ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
            }
        }

        private void parseMultipart(byte[] b, byte[] delim) {
            int at = indexOf(b, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(b, delim, start);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                p.name = attribute(head, "name");
                p.filename = attribute(head, "filename");
                int end = next - 2; // CRLF before the next delimiter
                p.bytes = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, end));
                if (p.name != null) {
                    parts.put(p.name, p);
                }
                at = next;
            }
        }

        private String attribute(String head, String key) {
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) {
                    continue;
                }
                for (String item : line.split(";")) {
                    item = item.trim();
                    if (item.startsWith(key + "=")) {
                        return item.substring(key.length() + 1).replace("\"", "");
                    }
                }
            }
            return null;
        }

        /** A query parameter or a multipart text field; null when absent. */
        String p(String name) {
            String v = query.get(name);
            if (v == null && parts.containsKey(name) && parts.get(name).filename == null) {
                v = parts.get(name).text();
            }
            return v;
        }

        int intP(String name, int dflt) {
            String v = p(name);
            try {
                return empty(v) ? dflt : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        /** The user of the token parameter, or null after answering 请先登录. */
        Accounts.User user() {
            Accounts.User u = accounts.byToken(p("token"));
            if (u == null) {
                fail("请先登录");
            }
            return u;
        }

        void send(JsonObject o) {
            type = "application/json;charset=UTF-8";
            body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        }

        void fail(String msg) {
            send(envelope(false, msg));
        }

        void bytes(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.body = data;
        }

        void notFound() {
            bytes(404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }

        Headers requestHeaders() {
            return ex.getRequestHeaders();
        }

        void write() throws IOException {
            Headers h = ex.getResponseHeaders();
            h.set("Content-Type", type);
            for (Map.Entry<String, String> e : headers.entrySet()) {
                h.set(e.getKey(), e.getValue());
            }
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
