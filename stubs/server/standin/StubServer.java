/*
 * Stand-in for the GM and YX servers, which can't be had here: one small HTTP server in plain Java
 * (com.sun.net.httpserver) on 127.0.0.1, at the port that src/main/assets/gm_config.json names.
 *   GM API, /gm/api, by the param action: system.active, user.login_by_ysdk, order.pay_from_ysdk.
 *   YX API, under the YX SDK URL /yx: login and order.
 * Alone, from the project's root: java stubs/server/standin/StubServer.java
 * Tests start it in-process with start(), read requests() and may set the next answer (answerNext).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final String SETTINGS = "src/main/assets/gm_config.json";
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final Map<String, Object[]> nextAnswers = new ConcurrentHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in server: http://127.0.0.1:" + start());
    }

    /**
     * Starts the server once; gives its port.
     */
    public static synchronized int start() throws IOException {
        if (server == null) {
            String settings = new String(Files.readAllBytes(Paths.get(SETTINGS)), StandardCharsets.UTF_8);
            Matcher port = Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(settings);
            if (!port.find()) {
                throw new IOException("no 127.0.0.1 port in " + SETTINGS);
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(port.group(1))), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    /**
     * Each request so far: "path key params", where key is the GM action or the YX call.
     */
    public static List<String> requests() {
        return requests;
    }

    /**
     * The next request for this key (a GM action, or "login" / "order" of the YX API) is answered
     * with this HTTP code and body.
     */
    public static void answerNext(String key, int code, String body) {
        nextAnswers.put(key, new Object[]{code, body});
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String key = path.startsWith("/yx/") ? path.substring(4) : params.get("action");
        String line = path + " " + key + " " + params;
        System.out.println("[stand-in server] " + exchange.getRequestMethod() + " " + line);
        requests.add(line);

        Object[] next = nextAnswers.remove(String.valueOf(key));
        int code = next == null ? 200 : (Integer) next[0];
        String body = next == null ? answer(path, key, params) : (String) next[1];
        if (body == null) {
            code = 404;
            body = "{\"status\":false,\"message\":\"unknown call\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String answer(String path, String key, Map<String, String> p) {
        if ("/gm/api".equals(path) && "system.active".equals(key)) {
            return "{\"status\":\"true\"}";
        }
        if ("/gm/api".equals(path) && "user.login_by_ysdk".equals(key)) {
            if (isEmpty(p.get("openid")) || isEmpty(p.get("openkey"))) {
                return "{\"status\":\"false\",\"message\":\"openid and openkey are required\"}";
            }
            String uid = String.valueOf(p.get("openid").hashCode() & 0x7fffffff);
            return "{\"status\":\"true\",\"uid\":\"" + uid + "\",\"token\":\"gm-" + uid + "-"
                    + Integer.toHexString(p.get("openkey").hashCode()) + "\",\"sid\":\"sid-" + uid
                    + "\",\"nickname\":\"player" + uid + "\"}";
        }
        if ("/gm/api".equals(path) && "order.pay_from_ysdk".equals(key)) {
            return "true".equals(p.get("pay_succ"))
                    ? "{\"status\":true,\"message\":\"payment recorded\"}"
                    : "{\"status\":false,\"message\":\"pay through YSDK\"}";
        }
        if ("/yx/login".equals(path)) {
            if (isEmpty(p.get("uid")) || isEmpty(p.get("accessToken"))) {
                return "{\"status\":false,\"message\":\"uid and accessToken are required\"}";
            }
            return "{\"status\":true,\"userId\":\"yx" + p.get("uid") + "\",\"sdkName\":\"" + p.get("sdkName")
                    + "\",\"token\":\"yx-" + Integer.toHexString((p.get("uid") + p.get("accessToken")).hashCode())
                    + "\"}";
        }
        if ("/yx/order".equals(path)) {
            return "{\"status\":true,\"orderId\":\"YX" + System.currentTimeMillis() + orders.incrementAndGet()
                    + "\",\"price\":\"" + p.get("price") + "\"}";
        }
        return null;
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
