/*
 * Stands in for the news API (www.newsfeed.example / newsfeed.example, path /index.php/Api/...) and the
 * play-statistics servers (stat.titan.imgo.tv and the video node hosts) for tests and local runs. The
 * app's hosts are fixed, so start() points the JVM's HTTP proxy at this loopback server. Every reply is
 * computed from the request and /newsserver/news.json (invented data); every request is recorded.
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NewsServer {
    private static final String API_PREFIX = "/index.php/Api/";
    private static final String STAT_HOST = "stat.titan.imgo.tv";

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    private final List<JSONObject> articles = new ArrayList<JSONObject>();
    private final Set<String> imageUrls = new HashSet<String>();
    private final Set<String> nodeHosts = new HashSet<String>();
    private final byte[] png;
    private final List<String> requests = new ArrayList<String>();

    /** Starts on 127.0.0.1 with an ephemeral port and routes the JVM's http proxy to it. */
    public static NewsServer start() {
        try {
            return new NewsServer();
        } catch (IOException e) {
            throw new IllegalStateException("news server stand-in could not start", e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad /newsserver/news.json", e);
        }
    }

    private NewsServer() throws IOException, JSONException {
        data = loadData();
        JSONArray arr = data.getJSONArray("articles");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject a = arr.getJSONObject(i);
            articles.add(a);
            imageUrls.add(a.getString("cover_image"));
            JSONObject vd = a.optJSONObject("video_data");
            if (vd != null && "0".equals(vd.optString("isothercdn"))) {
                String host = URI.create(vd.getString("info")).getHost();
                if (host != null) nodeHosts.add(host.toLowerCase());
            }
        }
        for (String key : new String[] {"pools", "columns"}) {
            JSONArray cats = data.getJSONArray(key);
            for (int i = 0; i < cats.length(); i++) imageUrls.add(cats.getJSONObject(i).getString("image"));
        }
        png = readAll(NewsServer.class.getResourceAsStream("/newsserver/image.png"));

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "news-server-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();

        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Copy of the requests received: "METHOD absoluteURI", plus " " + body for a POST. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    private synchronized void record(String entry) {
        requests.add(entry);
    }

    private static JSONObject loadData() throws IOException, JSONException {
        InputStream in = NewsServer.class.getResourceAsStream("/newsserver/news.json");
        if (in == null) throw new IOException("/newsserver/news.json not on the class path");
        try {
            return new JSONObject(new JSONTokener(new String(readAll(in), StandardCharsets.UTF_8)));
        } finally {
            in.close();
        }
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI raw = ex.getRequestURI();
            String host = raw.getHost();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceFirst(":\\d+$", "");
            }
            host = host.toLowerCase();
            String path = raw.getRawPath() == null ? "" : raw.getRawPath();
            String absolute = raw.getHost() != null ? raw.toString()
                    : "http://" + host + raw.toString();
            byte[] body = readAll(ex.getRequestBody());
            String bodyText = new String(body, StandardCharsets.UTF_8);
            record("POST".equals(method) ? method + " " + absolute + " " + bodyText : method + " " + absolute);

            boolean apiHost = host.equals("www.newsfeed.example") || host.equals("newsfeed.example");
            if (apiHost && path.startsWith(API_PREFIX)) {
                String endpoint = path.substring(API_PREFIX.length());
                while (endpoint.endsWith("/")) endpoint = endpoint.substring(0, endpoint.length() - 1);
                if ("GET".equals(method)) {
                    JSONObject reply = api(endpoint, query(raw.getRawQuery()));
                    if (reply != null) {
                        sendJson(ex, reply);
                        return;
                    }
                } else if ("POST".equals(method)) {
                    // A POST to any API endpoint gets {"status":200} whatever its path or body,
                    // and nothing in the body is kept, so a later GET answers from news.json as
                    // before.
                    sendJson(ex, new JSONObject().put("status", 200));
                    return;
                }
            } else if ("GET".equals(method) && isStatistics(host, path)) {
                // Play-statistics pings are only recorded and acknowledged with
                // {"statuscode":200}; their query parameters are not checked or used.
                sendJson(ex, new JSONObject().put("statuscode", 200));
                return;
            } else if ("GET".equals(method) && imageUrls.contains("http://" + host + path)) {
                // Every image URL named in news.json gets the same bundled PNG, so covers of
                // different articles, pools and columns cannot be told apart by their bytes here.
                send(ex, 200, "image/png", png);
                return;
            }
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private boolean isStatistics(String host, String path) {
        if (host.equals(STAT_HOST)) {
            return path.endsWith("play/start.do") || path.endsWith("play/heartbeat.do")
                    || path.endsWith("play/offline.do");
        }
        return nodeHosts.contains(host) && (path.endsWith("heartbeat.do") || path.endsWith("offline.do"));
    }

    /** Returns the reply for a GET API endpoint, or null when the endpoint is unknown. */
    private JSONObject api(String endpoint, Map<String, String> q) throws JSONException {
        if (endpoint.equals("page/main")) {
            int bannerSize = intParam(q, "banner_size", 5);
            int size = intParam(q, "size", 10);
            int page = intParam(q, "page", 1);
            JSONObject today = null;
            for (JSONObject a : articles) {
                if (a.optBoolean("today")) {
                    today = a;
                    break;
                }
            }
            if (today == null && !articles.isEmpty()) today = articles.get(0);
            JSONObject d = new JSONObject();
            d.put("today_news", today == null ? new JSONObject() : summary(today));
            d.put("articles", new JSONObject().put("list", page(articles, page, size)));
            d.put("banner", page(articles, 1, bannerSize));
            return ok(d);
        }
        if (endpoint.equals("News/get")) {
            JSONObject a = article(q.get("id"));
            if (a == null) return new JSONObject().put("status", 404);
            JSONObject d = new JSONObject();
            for (String k : new String[] {"title", "post_time", "news_type", "video_url", "content"}) {
                d.put(k, a.optString(k));
            }
            JSONObject vd = a.optJSONObject("video_data");
            d.put("video_data", new JSONObject()
                    .put("isothercdn", vd == null ? "" : vd.optString("isothercdn"))
                    .put("info", vd == null ? "" : vd.optString("info")));
            return ok(d);
        }
        if (endpoint.equals("Category/getPools") || endpoint.equals("Category/getColumns")) {
            JSONArray src = data.getJSONArray(endpoint.endsWith("Pools") ? "pools" : "columns");
            JSONArray out = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                JSONObject c = src.getJSONObject(i);
                out.put(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
                        .put("description", c.getString("description")).put("image", c.getString("image")));
            }
            return ok(out);
        }
        if (endpoint.equals("Category/getHomeColumns")) {
            JSONArray src = data.getJSONArray("home_columns");
            JSONArray out = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                JSONObject c = src.getJSONObject(i);
                out.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")));
            }
            return ok(out);
        }
        if (endpoint.startsWith("News/getCategory") || endpoint.startsWith("Category/getBanner")) {
            if (!isCategory(q.get("id"))) return new JSONObject().put("status", 404);
        }
        if (endpoint.equals("News/getCategory")) {
            List<JSONObject> in = inCategory(q.get("id"));
            int page = intParam(q, "page", 1);
            int size = intParam(q, "pagesize", 8);
            return ok(new JSONObject().put("list", page(in, page, size)));
        }
        if (endpoint.equals("Category/getBanner")) {
            return ok(page(inCategory(q.get("id")), 1, intParam(q, "size", 5)));
        }
        return null;
    }

    private static JSONObject ok(Object d) throws JSONException {
        return new JSONObject().put("status", 200).put("data", d);
    }

    private boolean isCategory(String id) throws JSONException {
        for (String key : new String[] {"home_columns", "pools", "columns"}) {
            JSONArray cats = data.getJSONArray(key);
            for (int i = 0; i < cats.length(); i++) {
                if (cats.getJSONObject(i).getString("id").equals(id)) return true;
            }
        }
        return false;
    }

    private JSONObject article(String id) {
        for (JSONObject a : articles) {
            if (a.optString("id").equals(id)) return a;
        }
        return null;
    }

    private List<JSONObject> inCategory(String id) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        if (id == null) return out;
        for (JSONObject a : articles) {
            JSONArray cats = a.optJSONArray("categories");
            for (int i = 0; cats != null && i < cats.length(); i++) {
                if (cats.optString(i).equals(id.trim())) {
                    out.add(a);
                    break;
                }
            }
        }
        return out;
    }

    /** 1-based page of article summaries; empty when page or size is below 1 or past the end. */
    private static JSONArray page(List<JSONObject> src, int page, int size) throws JSONException {
        JSONArray out = new JSONArray();
        if (page < 1 || size < 1) return out;
        long from = (long) (page - 1) * size;
        for (long i = from; i < src.size() && i < from + size; i++) out.put(summary(src.get((int) i)));
        return out;
    }

    private static JSONObject summary(JSONObject a) throws JSONException {
        return new JSONObject().put("id", a.getString("id")).put("title", a.getString("title"))
                .put("cover_image", a.getString("cover_image"));
    }

    private static int intParam(Map<String, String> q, String key, int dflt) {
        String v = q.get(key);
        if (v == null) return dflt;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<String, String>();
        if (rawQuery == null) return q;
        for (String part : rawQuery.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                q.put(k, v);
            }
        }
        return q;
    }

    private static void sendJson(HttpExchange ex, JSONObject reply) throws IOException {
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
