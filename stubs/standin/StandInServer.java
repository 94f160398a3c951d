/*
 * Stands in for the servers the code names and that can't be had here: the recipe API
 * (https://api.example/matrix_common/api/recipe/detailsbook and mainbook), the config server
 * (http://config.server.example/..., the startup XML read by ReadServerConfig), the log service
 * (http://cn-hangzhou.sls.aliyuncs.com, posted to by the LOGClient stand-in) and the client-log
 * endpoint (http://clientlog.example/clientlog). One process on 127.0.0.1, port 80 for the http
 * names (told apart by the Host header) and 443 for api.example (a self-signed certificate made
 * with keytool). The hosts file beside this file points the names here. Answers come from the data
 * files beside this file: recipes.txt, categories.txt and startup/<appname>.<channel>.xml.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Directory of the data files and the hosts file; -Dstandin.dir overrides it. */
    static final File DIR = new File(System.getProperty("standin.dir", "stubs/standin"));
    /** Key and trust store of api.example's certificate (made by keytool when missing). */
    static final File KEYSTORE = new File(System.getProperty("standin.keystore", "target/standin.jks"));
    /**
     * Used both as the store password and as the key password, by keytool when the store is made
     * and by sslContext() when it is loaded, so the two uses must stay equal.
     */
    static final String PASSWORD = "standin";
    static final String API_HOST = "api.example";
    /** Recipes per detailsbook answer. */
    static final int BATCH = 4;

    /**
     * Kept per class copy: a sandbox copy sets it after forwarding, so its later calls return at
     * once without reflection.
     */
    private static boolean started;
    /**
     * Handler threads from both cached pools append to this list at the same time; received()
     * copies it under the list's own lock, because iterating a synchronized list needs that lock.
     */
    private static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /**
     * A recipe's position i in this list is served as recipe number i + 1 in its image and page
     * URLs.
     */
    private static final List<String[]> recipes = new ArrayList<String[]>();    // mainId, title, description, colour
    private static final List<String[]> categories = new ArrayList<String[]>(); // mainId, title, colour
    /**
     * Keyed "r" plus the 1-based recipe number, or "c" plus the category's mainId; name(path) of
     * an image URL yields exactly this key.
     */
    private static final Map<String, byte[]> images = new HashMap<String, byte[]>();
    /** Next recipe index per distinct detailsbook query; at the end of the list it wraps around. */
    private static final Map<String, Integer> cursors = new HashMap<String, Integer>();

    private StandInServer() {
    }

    /**
     * Starts the server once per JVM; waits while another process holds the ports. A Robolectric
     * sandbox loads its own copy of this class, so the copy hands on to the JVM's one.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        // A different Class object means this copy came from another loader, such as a sandbox. In
        // that case the system copy is started by reflection, so only one server per JVM binds the
        // ports. If the system loader cannot find the class, jvmCopy() returns this class and this
        // copy serves by itself.
        if (jvmCopy() != StandInServer.class) {
            call("start");
            started = true;
            return;
        }
        try {
            // Data and images are loaded before any port is taken. A missing file or short row
            // fails here and becomes the IllegalStateException below.
            load();
            // The store must exist before sslContext() reads it two steps later.
            makeKeyStore();
            HttpServer http = HttpServer.create();
            // May wait about five minutes for the port; see bind().
            bind(http, 80);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    handleHttp(ex);
                }
            });
            // Without an executor the server would handle every exchange on its single dispatcher
            // thread; the cached pool lets requests run side by side.
            http.setExecutor(Executors.newCachedThreadPool());
            HttpsServer https = HttpsServer.create();
            bind(https, 443);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    handleApi(ex);
                }
            });
            https.setExecutor(Executors.newCachedThreadPool());
            // Neither server starts until both are bound. started is set only after both start, so
            // a failure leaves it false and a later call tries again.
            http.start();
            https.start();
            started = true;
            System.out.println("[standin] serving on 127.0.0.1:80 and :443 from " + DIR);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Every record the log endpoints got, in order. */
    @SuppressWarnings("unchecked")
    public static List<String> received() {
        // Forwarded to the system copy, since the records live there. The List cast works across
        // loaders because java.util classes are always loaded by the bootstrap loader.
        if (jvmCopy() != StandInServer.class) {
            return (List<String>) call("received");
        }
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public static void main(String[] args) throws Exception {
        // The argument "keystore" only makes the certificate store and returns without serving;
        // any other arguments are ignored.
        if (args.length > 0 && args[0].equals("keystore")) {
            makeKeyStore();
            return;
        }
        start();
    }

    private static Class<?> jvmCopy() {
        try {
            return ClassLoader.getSystemClassLoader().loadClass(StandInServer.class.getName());
        } catch (ClassNotFoundException e) {
            return StandInServer.class;
        }
    }

    private static Object call(String method) {
        try {
            // Calls the public static no-argument method of that name on the other copy; any
            // failure is wrapped with the method's name.
            return jvmCopy().getMethod(method).invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: " + method, e);
        }
    }

    /**
     * HttpsServer extends HttpServer, so this one helper binds both servers.
     */
    private static void bind(HttpServer server, int port) throws Exception {
        // Tries 0 to 300 make up to 301 attempts with a one-second sleep after each failure, so
        // roughly 300 seconds pass before the BindException propagates. The waiting message prints
        // only once.
        for (int tries = 0; ; tries++) {
            try {
                // Loopback only; a backlog of 0 asks for the system default.
                server.bind(new InetSocketAddress("127.0.0.1", port), 0);
                return;
            } catch (BindException e) {
                if (tries == 300) {
                    throw e;
                }
                if (tries == 0) {
                    System.out.println("[standin] port " + port + " is in use, waiting for it");
                }
                Thread.sleep(1000);
            }
        }
    }

    // ---------------------------------------------------------------- data

    private static void load() throws IOException {
        for (String[] f : read("recipes.txt")) {
            recipes.add(f);
            // recipes.size() is read after the add, so the first row gets key "r1", matching the i
            // + 1 numbering in handleApi. The fourth field is the colour.
            images.put("r" + recipes.size(), png(f[3]));
        }
        for (String[] f : read("categories.txt")) {
            categories.add(f);
            // A repeated mainId overwrites the earlier image, while both rows stay in categories.
            images.put("c" + f[0], png(f[2]));
        }
    }

    private static List<String[]> read(String name) throws IOException {
        List<String[]> rows = new ArrayList<String[]>();
        for (String line : Files.readAllLines(new File(DIR, name).toPath(), StandardCharsets.UTF_8)) {
            // A "#" counts as a comment only in the first column, because startsWith is applied to
            // the untrimmed line.
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                // The bar is escaped because split takes a regex. split also drops trailing empty
                // fields, so a row ending in "|" yields fewer fields.
                rows.add(line.split("\\|"));
            }
        }
        return rows;
    }

    /** A plain placeholder image: one solid colour. */
    private static byte[] png(String colour) throws IOException {
        BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
        // Color.decode accepts forms such as #RRGGBB or 0x-prefixed hex, and throws
        // NumberFormatException otherwise.
        int rgb = Color.decode(colour).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- api.example (https)

    private static void handleApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String base = "https://" + API_HOST;
        if (path.equals("/matrix_common/api/recipe/detailsbook")) {
            JsonArray list = new JsonArray();
            // The raw query string is the cursor key, so requests that differ in any parameter, or
            // only in parameter order, page independently.
            for (int i : nextBatch(ex.getRequestURI().getRawQuery(), q.get("mainId"))) {
                String[] r = recipes.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("title", r[1]);
                o.addProperty("description", r[2]);
                o.addProperty("img_url", base + "/standin/img/r" + (i + 1) + ".png");
                o.addProperty("page_url", base + "/standin/page/" + (i + 1) + ".html");
                list.add(o);
            }
            answer(ex, 200, "application/json", wrap("recipes", list));
        } else if (path.equals("/matrix_common/api/recipe/mainbook")) {
            JsonArray list = new JsonArray();
            for (String[] c : categories) {
                JsonObject o = new JsonObject();
                o.addProperty("mainId", c[0]);
                o.addProperty("title", c[1]);
                o.addProperty("img_url", base + "/standin/img/c" + c[0] + ".png");
                list.add(o);
            }
            answer(ex, 200, "application/json", wrap("mains", list));
        } else if (path.matches("/standin/img/[rc]\\d+\\.png") && images.containsKey(name(path))) {
            answer(ex, 200, "image/png", images.get(name(path)));
        } else if (path.matches("/standin/page/\\d+\\.html")
                && Integer.parseInt(name(path)) >= 1 && Integer.parseInt(name(path)) <= recipes.size()) {
            String[] r = recipes.get(Integer.parseInt(name(path)) - 1);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(r[1])
                    + "</title></head><body><h1>" + html(r[1]) + "</h1><p>" + html(r[2]) + "</p></body></html>";
            answer(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            answer(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The indexes of the next BATCH recipes (of mainId, when given) for this query. */
    private static synchronized List<Integer> nextBatch(String rawQuery, String mainId) {
        List<Integer> pool = new ArrayList<Integer>();
        for (int i = 0; i < recipes.size(); i++) {
            if (mainId == null || mainId.isEmpty() || recipes.get(i)[0].equals(mainId)) {
                pool.add(i);
            }
        }
        List<Integer> batch = new ArrayList<Integer>();
        if (pool.isEmpty()) {
            return batch;
        }
        // A request with no query gives the key "null", so all such requests share one cursor.
        String key = String.valueOf(rawQuery);
        int at = cursors.containsKey(key) ? cursors.get(key) : 0;
        // Worked example with six matching recipes and BATCH 4: the first call returns pool[0..3]
        // and stores cursor 4. The second returns pool[4], pool[5], pool[0] and pool[1] and stores
        // cursor 2. With three matching recipes, every call returns all three and the cursor stays
        // at 0.
        for (int n = 0; n < Math.min(BATCH, pool.size()); n++) {
            batch.add(pool.get((at + n) % pool.size()));
        }
        cursors.put(key, (at + batch.size()) % pool.size());
        return batch;
    }

    /**
     * Produces {"data":{name:[...]}}.
     */
    private static byte[] wrap(String name, JsonArray list) {
        JsonObject data = new JsonObject();
        data.add(name, list);
        JsonObject top = new JsonObject();
        top.add("data", data);
        return top.toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- port 80 names

    private static void handleHttp(HttpExchange ex) throws IOException {
        // A port suffix such as ":80" is stripped. A request without a Host header yields the text
        // "null" and gets the unknown-host 404.
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        if (host.equals("config.server.example")) {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            File xml = startupFile(q.get("appname"), q.get("channel"));
            if (xml == null) {
                answer(ex, 404, "text/plain", "no startup data".getBytes(StandardCharsets.UTF_8));
            } else {
                answer(ex, 200, "text/xml; charset=utf-8", Files.readAllBytes(xml.toPath()));
            }
        } else if (host.equals("clientlog.example") || host.equals("cn-hangzhou.sls.aliyuncs.com")) {
            byte[] body = readAll(ex.getRequestBody());
            // One record per request: host, method and URI, then the body as UTF-8 text when there
            // is one.
            String record = host + " " + ex.getRequestMethod() + " " + ex.getRequestURI()
                    + (body.length == 0 ? "" : " " + new String(body, StandardCharsets.UTF_8));
            received.add(record);
            System.out.println("[standin] log: " + record);
            answer(ex, 200, "text/plain", new byte[0]);
        } else {
            answer(ex, 404, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** startup/<appname>.<channel>.xml, else the app's "all" channel, else null. */
    private static File startupFile(String appname, String channel) {
        // appname may hold only word characters, dots and hyphens, so it can never contain a path
        // separator; channel also excludes dots.
        if (appname == null || !appname.matches("[\\w.-]+")) {
            return null;
        }
        File dir = new File(DIR, "startup");
        // A missing or rejected channel falls back to the app's "all" file without an error. For
        // example, app "a" with channel "c1" tries startup/a.c1.xml and then startup/a.all.xml.
        if (channel != null && channel.matches("[\\w-]+")) {
            File f = new File(dir, appname + "." + channel + ".xml");
            if (f.isFile()) {
                return f;
            }
        }
        File all = new File(dir, appname + ".all.xml");
        return all.isFile() ? all : null;
    }

    // ---------------------------------------------------------------- helpers

    private static void answer(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells the server no body follows; 0 would mean a chunked body of unknown
        // length.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        // Closing the body stream completes the exchange.
        out.close();
    }

    /**
     * A null raw query gives an empty map. A pair without "=" gets an empty value, and a repeated
     * key keeps its last value. URLDecoder also turns "+" into a space.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** The last path segment without its extension. */
    private static String name(String path) {
        // For example, "/standin/img/r3.png" gives "r3". A segment without a dot would make
        // substring throw, which is why callers match a regex first.
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.substring(0, last.lastIndexOf('.'));
    }

    private static String html(String s) {
        // The ampersand is replaced first, so the entities added by the next two replacements are
        // not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until read() returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- certificate

    /** Makes api.example's self-signed certificate with keytool unless the store exists. */
    static synchronized void makeKeyStore() throws Exception {
        // An existing store is reused as it is; it must have been made with the same password, or
        // sslContext() fails to load it.
        if (KEYSTORE.isFile()) {
            return;
        }
        // getAbsoluteFile() comes first, so a bare file name still has a parent directory to
        // create.
        KEYSTORE.getAbsoluteFile().getParentFile().mkdirs();
        // Uses the keytool of the running Java installation.
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        // The SAN entry lets hostname checks for the API host succeed; clients must still trust
        // the certificate, since it is self-signed.
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", API_HOST, "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + API_HOST,
                "-ext", "SAN=dns:" + API_HOST, "-storetype", "JKS", "-keystore", KEYSTORE.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
        // Output is drained before waitFor(), so keytool cannot block on a full pipe;
        // redirectErrorStream merges stderr into it.
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed for " + KEYSTORE + ": " + out);
        }
    }

    private static SSLContext sslContext() throws Exception {
        // JKS matches the -storetype passed to keytool.
        KeyStore ks = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(KEYSTORE);
        try {
            ks.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        // A server needs only key managers; null trust managers and a null random select the
        // defaults.
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }
}
