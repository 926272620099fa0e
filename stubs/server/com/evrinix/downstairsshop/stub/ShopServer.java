// Stand-in for the shop's HTTP API (used by the start and the tests): the HTTP server, its images and main.
package com.evrinix.downstairsshop.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/*
 * Seeded accounts (each with password 123456):
 *   13800000001  account manager (user_type_id "2", credit opened, a bank card), e-mail manager@example.com
 *   13800000003  account manager whose credit is not opened
 *   13900000002  customer invited by 13800000001, with an order in each state
 *                (await_pay, await_ship, shipped with a pickup QR, finished), e-mail customer@example.com
 * Serves:
 *   POST/GET /openapis/?url=<endpoint>  the API the app's RequestFactory calls (always HTTP 200, JSON envelope)
 *   GET /img/<name>.png                 a solid PNG whose colour comes from the name (or an uploaded avatar)
 *   GET /qr?text=...                    a QR code PNG of the text
 *   GET /page                           the small web page a home banner opens
 */
public class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Shop shop;

    private ShopServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        shop = new Shop("http://127.0.0.1:" + port() + "/", images);
        server.createContext("/openapis/", this::api);
        server.createContext("/img/", this::image);
        server.createContext("/qr", this::qr);
        server.createContext("/page", ex -> send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\">"
                + "<title>本店公告</title></head><body><h3>本店公告</h3><p>新款手机陆续到店，会员下单享会员价，欢迎选购。</p>"
                + "<img src=\"/img/banner4.png\"/></body></html>").getBytes(UTF_8)));
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 picks a free port. */
    public static ShopServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The API base the app's RequestFactory setting is pointed at. */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/openapis/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop API stand-in: " + s.apiUrl());
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
            }
        }
        return m;
    }

    private void api(HttpExchange ex) throws IOException {
        Shop.Req r = new Shop.Req();
        String path = form(ex.getRequestURI().getRawQuery()).getOrDefault("url", "").trim();
        r.path = path.startsWith("/") ? path : "/" + path;
        r.form = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        try {
            JsonElement j = JsonParser.parseString(r.form.getOrDefault("json", "{}"));
            r.json = j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            r.json = new JsonObject();
        }
        JsonObject status = new JsonObject(), env = new JsonObject();
        JsonElement data;
        int code = 0;
        String desc = "";
        try {
            synchronized (shop) {
                data = shop.handle(r);
            }
        } catch (Shop.Fail f) {
            code = f.code;
            desc = f.getMessage();
            data = new JsonObject();
            r.more = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            desc = "服务器错误";
            data = new JsonObject();
            r.more = null;
        }
        status.addProperty("succeed", code == 0 ? 1 : 0);
        status.addProperty("error_code", code);
        status.addProperty("error_desc", desc);
        env.add("status", status);
        env.add("data", data);
        if (r.more != null) {
            JsonObject p = new JsonObject();
            p.addProperty("more", r.more);
            env.add("paginated", p);
        }
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(UTF_8));
        System.out.println("[shop] " + r.path + (code == 0 ? " succeed" : " error " + code + " " + desc));
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length()).replaceFirst("\\.png$", "");
        byte[] png = images.computeIfAbsent(name, n -> {
            BufferedImage im = new BufferedImage(n.startsWith("banner") ? 480 : 200, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(Color.getHSBColor((n.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
            g.fillRect(0, 0, im.getWidth(), im.getHeight());
            g.dispose();
            return png(im);
        });
        send(ex, 200, "image/png", png);
        System.out.println("[shop] /img/" + name + ".png");
    }

    private void qr(HttpExchange ex) throws IOException {
        String text = form(ex.getRequestURI().getRawQuery()).getOrDefault("text", "");
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                    Map.of(EncodeHintType.CHARACTER_SET, "UTF-8", EncodeHintType.MARGIN, 1));
            BufferedImage im = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    im.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            send(ex, 200, "image/png", png(im));
            System.out.println("[shop] /qr " + text);
        } catch (WriterException | IllegalArgumentException e) {
            send(ex, 404, "text/plain; charset=utf-8", "no text".getBytes(UTF_8));
            System.out.println("[shop] /qr error 404");
        }
    }

    private static byte[] png(BufferedImage im) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
