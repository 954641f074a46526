/*
 * Stand-in for the SDK's own ad server (the server behind GlobalSettings.baseUrl and the
 * popular-game list behind PopularGameTask), so that tests and the README example run on this
 * machine. It is not a rebuild of that service: it answers each path the SDK calls in the
 * envelope the SDK parses, from one test app's placements and ads in stubs/stubserver/data/
 * (app.json, ads.json, popular_games.json), serves the images, videos, trackers and redirects
 * it hands out and the HTML5 player's controller page (data/Telnono/) from its own address, and
 * records every request it receives.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Start it with {@link #start()} (once per JVM, since the SDK reads its base URL once), before
 * the SDK's classes load; it sets the system properties talvirio.baseUrl and
 * talvirio.popularGameUrl to itself. Read what it received with {@link #getRequests(String)}.
 */
public class StubServer {
    public static final String DATA_DIR = "stubs/stubserver/data/";
    public static final String POPULAR_GAME_PATH = "/external/advertisement/v4/ranking/list";

    /** One request as received: the path with its query, the method and the body. */
    public static class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private static StubServer instance;

    private final List<Request> requests = new ArrayList<>();
    private final JsonObject app;
    private final JsonObject ads;
    private final JsonObject popularGames;
    private HttpServer server;
    private int port;

    private StubServer() throws IOException {
        app = read("app.json");
        ads = read("ads.json");
        popularGames = read("popular_games.json");
    }

    /** Starts the server once; after {@link #stop()} it starts it again on the same port. */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
        }
        if (instance.server == null) {
            instance.listen();
        }
        return instance;
    }

    /** Stops answering, so the SDK's requests can't reach it until the next start(). */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public String getAppToken() {
        return app.get("token").getAsString();
    }

    public String getAppKey() {
        return app.get("appKey").getAsString();
    }

    public synchronized List<Request> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The requests whose path (with query) contains pathPart, in the order received. */
    public synchronized List<Request> getRequests(String pathPart) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.contains(pathPart)) {
                found.add(request);
            }
        }
        return found;
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("talvirio.baseUrl", getBaseUrl());
        System.setProperty("talvirio.popularGameUrl", getBaseUrl() + POPULAR_GAME_PATH.substring(1));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        synchronized (this) {
            requests.add(new Request(exchange.getRequestMethod(), query == null ? path : path + "?" + query, body));
        }
        try {
            if (path.startsWith("/media/")) {
                boolean video = path.endsWith(".mp4");
                send(exchange, 200, video ? "video/mp4" : "image/png", video ? mp4() : png(path));
            } else if (path.startsWith("/redirect/")) {
                int hops = Integer.parseInt(path.substring("/redirect/".length()));
                String to = URLDecoder.decode(query.substring(query.indexOf("to=") + 3), "UTF-8");
                String location = hops > 0 ? getBaseUrl() + "redirect/" + (hops - 1) + "?" + query
                        : to.startsWith("/") ? getBaseUrl() + to.substring(1) : to;
                exchange.getResponseHeaders().set("Location", location);
                send(exchange, 302, "text/plain", new byte[0]);
            } else if (path.startsWith("/ssp/Telnono/")) {
                send(exchange, 200, "text/html", Files.readAllBytes(Paths.get(DATA_DIR + path.substring("/ssp/".length()))));
            } else if (path.startsWith("/track/")) {
                send(exchange, 200, "text/plain", new byte[0]);
            } else if (path.equals("/landing")) {
                send(exchange, 200, "text/html", "<html><body>Landing page</body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(POPULAR_GAME_PATH)) {
                sendJson(exchange, popularGames(JsonParser.parseString(body).getAsJsonObject()));
            } else if (path.startsWith("/ssp/ws/sdk/")) {
                JsonElement answer = answer(path, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
                if (answer == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    sendJson(exchange, answer);
                }
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The envelope {errNum, message, responseData} for an SDK path, or null for an unknown path. */
    private JsonElement answer(String path, JsonObject request) {
        switch (path) {
            case "/ssp/ws/sdk/v1_1/action/log":
            case "/ssp/ws/sdk/mediation/action/log/v1_3":
            case "/ssp/ws/sdk/rewardedvideo/callback":
            case "/ssp/ws/sdk/sa/log/v1_3":
                return envelope(0, "success", new JsonObject());
            case "/ssp/ws/sdk/ad/config/info":
            case "/ssp/ws/sdk/v1_1/request/video/ad":
            case "/ssp/ws/sdk/v1_1/request/native/ad":
            case "/ssp/ws/sdk/request/banner/ad/v1_3":
            case "/ssp/ws/sdk/request/interstitial/ad/v1_5":
                break;
            default:
                return null;
        }
        if (!getAppToken().equals(string(request, "token")) || !getAppKey().equals(string(request, "appKey"))) {
            return envelope(1, "unknown app", JsonNull.INSTANCE);
        }
        if (path.endsWith("/config/info")) {
            JsonObject config = new JsonObject();
            config.add("placements", app.get("placements"));
            config.add("defaultName", app.get("defaultName"));
            config.add("defaultSource", app.get("defaultSource"));
            return envelope(0, "success", config);
        }
        if (path.endsWith("/native/ad")) {
            JsonArray nativeAds = new JsonArray();
            for (String placementId : placementIds(request)) {
                JsonObject creative = creative(placementId, "nativeAd");
                if (creative != null) {
                    JsonObject nativeAd = creative.getAsJsonObject("nativeAd").deepCopy();
                    nativeAd.addProperty("placementId", placementId);
                    nativeAd.addProperty("impid", UUID.randomUUID().toString());
                    nativeAd.add("adType", placement(placementId).get("adType"));
                    nativeAds.add(nativeAd);
                }
            }
            if (nativeAds.size() == 0) {
                return envelope(2, "no fill", JsonNull.INSTANCE);
            }
            JsonObject data = bid(null);
            data.add("nativeAds", nativeAds);
            return envelope(0, "success", data);
        }
        String placementId = string(request, "placementId");
        JsonObject creative = path.endsWith("/video/ad") ? creative(placementId, "videoAd")
                : path.contains("/banner/") ? creative(placementId, "bannerAd")
                : creative(placementId, "videoAd", "nativeAd");
        if (creative == null) {
            return envelope(2, "no fill", JsonNull.INSTANCE);
        }
        JsonObject data = bid(placement(placementId));
        for (String key : creative.keySet()) {
            data.add(key, creative.get(key));
        }
        return envelope(0, "success", data);
    }

    /** The requested list types, each cut to the requested size. */
    private JsonObject popularGames(JsonObject request) {
        int size = request.has("size") ? request.get("size").getAsInt() : Integer.MAX_VALUE;
        JsonObject list = new JsonObject();
        for (JsonElement listType : request.getAsJsonArray("listTypes")) {
            JsonArray all = popularGames.getAsJsonArray(listType.getAsString());
            JsonArray games = new JsonArray();
            for (int i = 0; all != null && i < all.size() && i < size; i++) {
                games.add(all.get(i));
            }
            list.add(listType.getAsString(), games);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private JsonObject envelope(int errNum, String message, JsonElement responseData) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("errNum", errNum);
        envelope.addProperty("message", message);
        envelope.add("responseData", responseData);
        return envelope;
    }

    /** Fresh ids for one answer, with the placement's ad type. */
    private JsonObject bid(JsonObject placement) {
        JsonObject bid = new JsonObject();
        bid.addProperty("bidid", UUID.randomUUID().toString());
        bid.addProperty("impid", UUID.randomUUID().toString());
        bid.addProperty("bidRequestId", UUID.randomUUID().toString());
        bid.addProperty("seat", "Telnono");
        if (placement != null) {
            bid.add("adType", placement.get("adType"));
        }
        return bid;
    }

    private JsonObject placement(String placementId) {
        for (JsonElement placement : app.getAsJsonArray("placements")) {
            if (placement.getAsJsonObject().get("placementId").getAsString().equals(placementId)) {
                return placement.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The own-server ad of a placement of the app that holds one of the given kinds; an entry of
     * ads.json that is a string names the placement whose ad it shares.
     */
    private JsonObject creative(String placementId, String... kinds) {
        if (placementId == null || placement(placementId) == null) {
            return null;
        }
        JsonElement creative = ads.get(placementId);
        while (creative != null && creative.isJsonPrimitive()) {
            creative = ads.get(creative.getAsString());
        }
        if (creative == null) {
            return null;
        }
        for (String kind : kinds) {
            if (creative.getAsJsonObject().has(kind)) {
                return creative.getAsJsonObject();
            }
        }
        return null;
    }

    private List<String> placementIds(JsonObject request) {
        List<String> ids = new ArrayList<>();
        if (request.has("placementIds") && request.get("placementIds").isJsonArray()) {
            for (JsonElement id : request.getAsJsonArray("placementIds")) {
                ids.add(id.getAsString());
            }
        } else if (string(request, "placementId") != null) {
            ids.add(string(request, "placementId"));
        }
        return ids;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Every string that starts with "/" is a URL on this server: it gets the server's address. */
    private JsonElement withAddress(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(getBaseUrl() + element.getAsString().substring(1));
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (String key : element.getAsJsonObject().keySet()) {
                copy.add(key, withAddress(element.getAsJsonObject().get(key)));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(withAddress(item));
            }
            return copy;
        }
        return element;
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", withAddress(json).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A solid PNG whose size comes from the name ("/media/icon-100x100.png") and colour from the rest. */
    private static byte[] png(String path) throws IOException {
        Matcher size = Pattern.compile("-(\\d+)x(\\d+)\\.png$").matcher(path);
        boolean sized = size.find();
        int width = sized ? Integer.parseInt(size.group(1)) : 100;
        int height = sized ? Integer.parseInt(size.group(2)) : 100;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A minimal MP4: the file-type box and a movie header of one second, with no tracks. */
    private static byte[] mp4() {
        ByteBuffer buffer = ByteBuffer.allocate(24 + 116);
        buffer.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        buffer.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
        buffer.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII));
        buffer.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(1000);
        buffer.putInt(0x00010000).putShort((short) 0x0100).put(new byte[10]);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : matrix) {
            buffer.putInt(value);
        }
        buffer.put(new byte[24]).putInt(1);
        return buffer.array();
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA_DIR + name)), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
