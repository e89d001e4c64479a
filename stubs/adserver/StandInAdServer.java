// Stand-in for the SDK's ad server (ad requests, SDK config, BI reports, trackers and the files
// its ads link to), on 127.0.0.1. It answers ad requests from the position id in the request and
// the plain inventory file beside this class, and keeps every request it gets for the caller.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StandInAdServer {
    /** One request the server got: method, path with query, and body. */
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
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    public static final String AD_PATH = "/v2/ad";
    public static final String CONFIG_PATH = "/v1/common/config";
    public static final String BI_PATH = "/bi";

    private final HttpServer server;
    private final Map<String, String> inventory = new LinkedHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** While set, BI posts and tracker hits are answered with HTTP 500. */
    public volatile boolean failReports;

    public StandInAdServer() throws Exception {
        loadInventory();
        files.put("/files/ad.png", image("png", new Color(0x1E88E5)));
        files.put("/files/ad.gif", image("gif", new Color(0x43A047)));
        files.put("/files/logo.png", image("png", new Color(0xFB8C00)));
        files.put("/files/app.apk", apk());
        files.put("/landing", "<html><body>landing page</body></html>".getBytes(StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The inventory's position ids that are kind itself or start with kind + "-", in file order. */
    public List<String> positions(String kind) {
        List<String> list = new ArrayList<>();
        for (String id : inventory.keySet()) {
            if (id.equals(kind) || id.startsWith(kind + "-")) {
                list.add(id);
            }
        }
        return list;
    }

    /** The requests whose path starts with prefix. */
    public synchronized List<Request> requests(String prefix) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.startsWith(prefix)) {
                list.add(request);
            }
        }
        return list;
    }

    private void loadInventory() throws Exception {
        for (String line : Files.readAllLines(new File("stubs/adserver/inventory.txt").toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || !line.contains("=")) {
                continue;
            }
            inventory.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
        }
    }

    private void handle(HttpExchange exchange) {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().toString();
            synchronized (this) {
                requests.add(new Request(exchange.getRequestMethod(), path, body));
            }
            String bare = exchange.getRequestURI().getPath();
            if (bare.equals(AD_PATH)) {
                answerAd(exchange, new JSONObject(body).optString("positionid"));
            } else if (bare.equals(CONFIG_PATH)) {
                send(exchange, 200, "{\"unionInfo\":{\"result\":1,\"msg\":{}}}".getBytes(StandardCharsets.UTF_8));
            } else if (bare.startsWith(BI_PATH) || bare.startsWith("/track/")) {
                send(exchange, failReports ? 500 : 200, "{\"result\":1}".getBytes(StandardCharsets.UTF_8));
            } else if (bare.startsWith("/video")) {
                send(exchange, 201, "{\"result\":1}".getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(bare)) {
                send(exchange, 200, files.get(bare));
            } else {
                send(exchange, 404, new byte[0]);
            }
        } catch (Exception e) {
            try {
                send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    private void answerAd(HttpExchange exchange, String positionId) throws Exception {
        String spec = inventory.get(positionId);
        if (spec != null && spec.startsWith("status ")) {
            send(exchange, Integer.parseInt(spec.substring(7).trim()), "{}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String reqid = UUID.randomUUID().toString().replace("-", "");
        JSONArray data = new JSONArray();
        if (spec != null) {
            for (String group : spec.split("\\|")) {
                JSONArray entries = new JSONArray();
                for (String entry : group.trim().split(",")) {
                    entries.put(entry(entry.trim(), reqid));
                }
                data.put(entries);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("result", 1);
        answer.put("message", spec == null ? "no ad" : "ok");
        answer.put("data", data);
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One entry in the response format the SDK's parser reads. */
    private JSONObject entry(String spec, String reqid) throws Exception {
        String[] parts = (spec + "/ ").split("/");
        int adFrom = Integer.parseInt(parts[0].trim());
        String unionId = parts.length > 1 ? parts[1].trim() : "";
        int action = parts.length > 2 && !parts[2].trim().isEmpty() ? Integer.parseInt(parts[2].trim()) : 1;
        int downloadTip = parts.length > 3 && !parts[3].trim().isEmpty() ? Integer.parseInt(parts[3].trim()) : 0;
        String base = baseUrl();
        String target;
        switch (action) {
            case 2:
                target = base + "/files/app.apk";
                break;
            case 5:
                target = "4000000000";
                break;
            default:
                target = base + "/landing";
        }
        JSONObject item = new JSONObject();
        item.put("reqid", reqid);
        item.put("action", action);
        item.put("ad_from", adFrom);
        item.put("aid", "aid-" + unionId);
        item.put("creative_type", 1);
        item.put("h", 1920);
        item.put("w", 1080);
        item.put("target_url", target);
        item.put("deeplink_url", action == 3 ? "obvadexdemo://open" : "");
        item.put("dlUrl", action == 2 ? base + "/track/dl?aid=" + unionId : "");
        item.put("information", 1);
        item.put("positionId", unionId);
        item.put("refresh_interval", 0);
        item.put("title", "Ad " + unionId);
        item.put("description", "Description of " + unionId);
        item.put("download_file_name", "");
        item.put("app_bundle", 0);
        item.put("download_tip", downloadTip);
        item.put("file_size", files.get("/files/app.apk").length);
        item.put("app_ver", "1.0");
        item.put("video", "");
        JSONObject unionInfo = new JSONObject();
        unionInfo.put("appId", "app-" + unionId);
        unionInfo.put("positionId", unionId);
        unionInfo.put("renderType", 1);
        item.put("unionInfo", unionInfo);
        item.put("icon_url", new JSONArray().put(base + "/files/logo.png"));
        item.put("image_urls", new JSONArray().put(base + (unionId.contains("gif") ? "/files/ad.gif" : "/files/ad.png")));
        item.put("video_tracker", base + "/video?aid=" + unionId);
        item.put("imp_trackers", new JSONArray().put(base + "/track/imp?aid=" + unionId));
        item.put("click_trackers", new JSONArray().put(base + "/track/click?aid=" + unionId));
        return item;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws Exception {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** A plain one-colour picture in the given format. */
    private static byte[] image(String format, Color color) throws Exception {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** A small APK of package com.obvadex.demoapp, made by aapt from a bare manifest. */
    private static byte[] apk() throws Exception {
        File dir = Files.createTempDirectory("standin-apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.obvadex.demoapp\"><application/></manifest>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, "app.apk");
        Process process = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt could not make the APK");
        }
        return Files.readAllBytes(apk.toPath());
    }
}
