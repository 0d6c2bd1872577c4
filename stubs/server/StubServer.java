/*
 * Replacement for the servers the app talks to and that can't be had here: OpenWeatherMap
 * (WeatherApi, CityParser), the news/trends server (FeedService), the theme store (LoadTask,
 * ITask) and the crash-report endpoint (Crash). One HTTP server on 127.0.0.1 serves them all,
 * answering from the JSON files under stubs/server/data and from each request:
 *
 *   GET    /data/2.5/weather?lat=&lon=&units=&appid=   current weather of the nearest place
 *   GET    /data/2.5/find?q=NAME[,CC]&type=like&appid= places whose name matches
 *   GET    /feed/news?offset=&limit=&category=&country= a page of news, newest first
 *   GET    /feed/trends?country=&personalized=          trending keywords with their delete address
 *   DELETE /feed/trends/KEYWORD                          forgets the keyword
 *   GET    /feed/categories?country=                    news categories of the country
 *   GET    /feed/article/ID, /feed/search?q=            plain pages the news and trends link to
 *   GET    /launcherplusone/theme.json, newlwp.json      the store catalogues
 *   POST   /launcherplusone/report.php                  keeps a crash report (form fields)
 *   GET    /launcherplusone/reports                     the kept crash reports
 *   GET    /img/RRGGBB-WxH.png                           a solid image of that colour and size
 *
 * Command line: java stubs/server/StubServer.java PORT [DATA_DIR]   (PORT 0 takes a free port)
 * Tests: StubServer server = StubServer.start(0); server.pointClients(); ... server.stop();
 */
package com.privodor.launchers10.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    /** The settings the clients read their base addresses from. */
    public static final String WEATHER_PROPERTY = "launchers10.weather.url";
    public static final String FEED_PROPERTY = "feed.base.url";
    public static final String STORE_PROPERTY = "launchers10.store.url";
    public static final String CRASH_PROPERTY = "launchers10.crash.url";

    private static final Pattern IMAGE = Pattern.compile("/img/([0-9a-fA-F]{6})-(\\d{1,4})x(\\d{1,4})\\.png");
    private static final String[] PROPERTIES = {WEATHER_PROPERTY, FEED_PROPERTY, STORE_PROPERTY, CRASH_PROPERTY};

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final List<Map<String, Object>> mPlaces;
    private final List<Map<String, Object>> mNews;
    private final Map<String, Object> mTrends;
    private final Map<String, Object> mCategories;
    private final Object mThemes;
    private final Object mLwp;
    private final Set<String> mForgotten = Collections.synchronizedSet(new HashSet<String>());
    private final List<Map<String, String>> mReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Starts a server on 127.0.0.1 (port 0: a free port) with the data found by findDataDir. */
    public static StubServer start(int port) throws IOException {
        return start(port, findDataDir());
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        return new StubServer(port, dataDir);
    }

    @SuppressWarnings("unchecked")
    private StubServer(int port, File dataDir) throws IOException {
        mPlaces = (List<Map<String, Object>>) readJson(new File(dataDir, "weather/places.json"));
        mNews = (List<Map<String, Object>>) readJson(new File(dataDir, "feed/news.json"));
        mTrends = (Map<String, Object>) readJson(new File(dataDir, "feed/trends.json"));
        mCategories = (Map<String, Object>) readJson(new File(dataDir, "feed/categories.json"));
        mThemes = readJson(new File(dataDir, "store/theme.json"));
        mLwp = readJson(new File(dataDir, "store/newlwp.json"));
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "StubServer");
                thread.setDaemon(true);
                return thread;
            }
        });
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "application/json", json(map("error", String.valueOf(e))));
                } finally {
                    exchange.close();
                }
            }
        });
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Points the weather, feed, store and crash clients at this server (system properties). */
    public void pointClients() {
        pointClientsAt(getUrl());
    }

    public static void pointClientsAt(String url) {
        System.setProperty(WEATHER_PROPERTY, url + "/data/2.5/");
        System.setProperty(FEED_PROPERTY, url + "/feed/");
        System.setProperty(STORE_PROPERTY, url + "/");
        System.setProperty(CRASH_PROPERTY, url + "/");
    }

    /** The crash reports posted so far, each as its form fields. */
    public List<Map<String, String>> getReports() {
        synchronized (mReports) {
            return new ArrayList<Map<String, String>>(mReports);
        }
    }

    /** Stops the server and clears the client settings that point at it. */
    public void stop() {
        for (String property : PROPERTIES) {
            String value = System.getProperty(property);
            if (value != null && value.startsWith(getUrl() + "/")) {
                System.clearProperty(property);
            }
        }
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("Usage: java stubs/server/StubServer.java PORT [DATA_DIR]");
            System.exit(2);
        }
        File data = args.length > 1 ? new File(args[1]) : findDataDir();
        StubServer server = start(Integer.parseInt(args[0]), data);
        String url = server.getUrl();
        System.out.println("StubServer on " + url + " (data " + data.getAbsolutePath() + ")");
        System.out.println("  -D" + WEATHER_PROPERTY + "=" + url + "/data/2.5/");
        System.out.println("  -D" + FEED_PROPERTY + "=" + url + "/feed/");
        System.out.println("  -D" + STORE_PROPERTY + "=" + url + "/");
        System.out.println("  -D" + CRASH_PROPERTY + "=" + url + "/");
    }

    /**
     * The data folder: stubs/server/data or data under the working directory, else beside the
     * source file (single-file launch) or under an ancestor of the compiled classes.
     */
    public static File findDataDir() {
        List<File> candidates = new ArrayList<>();
        candidates.add(new File("stubs/server/data"));
        candidates.add(new File("data"));
        try {
            URL location = StubServer.class.getProtectionDomain().getCodeSource().getLocation();
            File file = new File(location.toURI());
            if (file.isFile() && file.getName().endsWith(".java")) {
                candidates.add(new File(file.getParentFile(), "data"));
            }
            for (File dir = file; dir != null; dir = dir.getParentFile()) {
                candidates.add(new File(dir, "stubs/server/data"));
            }
        } catch (Exception e) {
            // No code source: only the working directory is searched.
        }
        for (File dir : candidates) {
            if (new File(dir, "weather/places.json").isFile()) {
                return dir;
            }
        }
        throw new IllegalStateException("No data folder found; searched " + candidates);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
        String host = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + getPort());
        Matcher image = IMAGE.matcher(path);
        String allowed = path.startsWith("/feed/trends/") ? "DELETE"
                : path.equals("/launcherplusone/report.php") ? "POST" : "GET";
        if (!allowed.equals(method)) {
            sendJson(ex, 405, map("error", "use " + allowed));
        } else if (path.equals("/data/2.5/weather") || path.equals("/data/2.5/find")) {
            if (isEmpty(query.get("appid"))) {
                sendJson(ex, 401, map("cod", 401, "message",
                        "Invalid API key. Please see http://openweathermap.org/faq#error401 for more info."));
            } else if (path.endsWith("/weather")) {
                weather(ex, query);
            } else {
                find(ex, query);
            }
        } else if (path.equals("/feed/news")) {
            news(ex, query, host);
        } else if (path.equals("/feed/trends")) {
            sendJson(ex, 200, trends(country(query), host));
        } else if (path.startsWith("/feed/trends/")) {
            String keyword = path.substring("/feed/trends/".length()).toLowerCase(Locale.ROOT);
            if (knownKeyword(keyword) && mForgotten.add(keyword)) {
                sendJson(ex, 200, map("deleted", keyword));
            } else {
                sendJson(ex, 404, map("error", "no trend " + keyword));
            }
        } else if (path.equals("/feed/categories")) {
            sendJson(ex, 200, byCountry(mCategories, country(query)));
        } else if (path.startsWith("/feed/article/")) {
            article(ex, path.substring("/feed/article/".length()));
        } else if (path.equals("/feed/search")) {
            search(ex, query.get("q") == null ? "" : query.get("q"));
        } else if (path.equals("/launcherplusone/theme.json")) {
            sendJson(ex, 200, absolute(mThemes, host));
        } else if (path.equals("/launcherplusone/newlwp.json")) {
            sendJson(ex, 200, absolute(mLwp, host));
        } else if (path.equals("/launcherplusone/report.php")) {
            report(ex);
        } else if (path.equals("/launcherplusone/reports")) {
            sendJson(ex, 200, getReports());
        } else if (image.matches()) {
            image(ex, Integer.parseInt(image.group(1), 16), Integer.parseInt(image.group(2)),
                    Integer.parseInt(image.group(3)));
        } else {
            sendJson(ex, 404, map("error", "no such path " + path));
        }
    }

    // ---- Weather ----

    private void weather(HttpExchange ex, Map<String, String> query) throws IOException {
        Double lat = number(query.get("lat"));
        Double lon = number(query.get("lon"));
        if (lat == null || lat < -90 || lat > 90) {
            sendJson(ex, 400, map("cod", "400", "message", "wrong latitude"));
            return;
        }
        if (lon == null || lon < -180 || lon > 180) {
            sendJson(ex, 400, map("cod", "400", "message", "wrong longitude"));
            return;
        }
        Map<String, Object> nearest = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> place : mPlaces) {
            double d = distanceKm(lat, lon, num(place, "lat"), num(place, "lon"));
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        String units = query.get("units") == null ? "standard" : query.get("units");
        double celsius = num(nearest, "temp");
        double temp = "metric".equals(units) ? celsius
                : "imperial".equals(units) ? celsius * 9 / 5 + 32 : celsius + 273.15;
        double speed = "imperial".equals(units) ? num(nearest, "wind") * 2.23694 : num(nearest, "wind");
        long now = System.currentTimeMillis() / 1000;
        long[] sun = sunTimes(num(nearest, "lat"), num(nearest, "lon"), now);
        boolean day = now > sun[0] && now < sun[1];
        @SuppressWarnings("unchecked")
        Map<String, Object> weather = new LinkedHashMap<>((Map<String, Object>) nearest.get("weather"));
        weather.put("icon", weather.get("icon") + (day ? "d" : "n"));
        List<Object> weatherList = new ArrayList<>();
        weatherList.add(weather);
        sendJson(ex, 200, map(
                "coord", map("lon", nearest.get("lon"), "lat", nearest.get("lat")),
                "weather", weatherList,
                "base", "stations",
                "main", map("temp", round(temp), "pressure", nearest.get("pressure"), "humidity", nearest.get("humidity")),
                "visibility", 10000,
                "wind", map("speed", round(speed), "deg", nearest.get("deg")),
                "clouds", map("all", nearest.get("clouds")),
                "dt", now,
                "sys", map("country", nearest.get("country"), "sunrise", sun[0], "sunset", sun[1]),
                "id", nearest.get("id"),
                "name", nearest.get("name"),
                "cod", 200));
    }

    private void find(HttpExchange ex, Map<String, String> query) throws IOException {
        String q = query.get("q") == null ? "" : query.get("q");
        String name = (q.contains(",") ? q.substring(0, q.indexOf(',')) : q).trim().toLowerCase(Locale.ROOT);
        String country = q.contains(",") ? q.substring(q.indexOf(',') + 1).trim().toUpperCase(Locale.ROOT) : "";
        if (name.isEmpty()) {
            sendJson(ex, 400, map("cod", "400", "message", "Nothing to geocode"));
            return;
        }
        List<Object> starts = new ArrayList<>();
        List<Object> contains = new ArrayList<>();
        for (Map<String, Object> place : mPlaces) {
            String placeName = ((String) place.get("name")).toLowerCase(Locale.ROOT);
            if (!country.isEmpty() && !country.equals(place.get("country"))) {
                continue;
            }
            Object item = map("id", place.get("id"), "name", place.get("name"),
                    "coord", map("lat", place.get("lat"), "lon", place.get("lon")),
                    "sys", map("country", place.get("country")));
            if (placeName.startsWith(name)) {
                starts.add(item);
            } else if (placeName.contains(name)) {
                contains.add(item);
            }
        }
        starts.addAll(contains);
        sendJson(ex, 200, map("message", "like", "cod", "200", "count", starts.size(), "list", starts));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Sunrise and sunset (epoch seconds) of the place's current local day (NOAA approximation);
     * in polar night both fall at noon, in midnight sun they are 24 hours apart.
     */
    private static long[] sunTimes(double lat, double lon, long now) {
        long dayIndex = (long) Math.floor((now + lon * 240) / 86400.0);
        double g = 2 * Math.PI / 365 * (LocalDate.ofEpochDay(dayIndex).getDayOfYear() - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double phi = Math.toRadians(lat);
        double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
        double ha = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHa))));
        double noon = 720 - 4 * lon - eqTime;
        return new long[] {dayIndex * 86400 + Math.round((noon - 4 * ha) * 60),
                dayIndex * 86400 + Math.round((noon + 4 * ha) * 60)};
    }

    // ---- Feed ----

    private void news(HttpExchange ex, Map<String, String> query, String host) throws IOException {
        Double offset = number(query.get("offset") == null ? "0" : query.get("offset"));
        Double limit = number(query.get("limit") == null ? "10" : query.get("limit"));
        if (offset == null || offset < 0 || limit == null || limit < 1) {
            sendJson(ex, 400, map("error", "bad offset or limit"));
            return;
        }
        Set<Long> categories = new HashSet<>();
        String category = query.get("category") == null ? "" : query.get("category");
        for (String id : category.split(",")) {
            if (!id.trim().isEmpty()) {
                Double value = number(id.trim());
                if (value == null) {
                    sendJson(ex, 400, map("error", "bad category " + id));
                    return;
                }
                categories.add(value.longValue());
            }
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> doc : mNews) {
            if (categories.isEmpty() || categories.contains(((Number) doc.get("categoryId")).longValue())) {
                chosen.add(doc);
            }
        }
        Collections.sort(chosen, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(num(a, "minutesAgo"), num(b, "minutesAgo"));
            }
        });
        List<Object> names = byCountry(mCategories, country(query));
        long now = System.currentTimeMillis();
        List<Object> page = new ArrayList<>();
        int from = (int) Math.min(chosen.size(), offset.longValue());
        int to = (int) Math.min(chosen.size(), from + limit.longValue());
        for (Map<String, Object> doc : chosen.subList(from, to)) {
            String name = "";
            for (Object c : names) {
                if (((Map<?, ?>) c).get("categoryId").equals(doc.get("categoryId"))) {
                    name = (String) ((Map<?, ?>) c).get("categoryName");
                }
            }
            page.add(map("id", doc.get("id"), "title", doc.get("title"), "description", doc.get("description"),
                    "category", name, "categoryId", doc.get("categoryId"), "author", doc.get("author"),
                    "publishedTime", now - (long) (num(doc, "minutesAgo") * 60000),
                    "clickUrl", host + "/feed/article/" + doc.get("id"),
                    "impressionImageUrl", absolute(doc.get("impressionImageUrl"), host),
                    "promoted", doc.get("promoted"), "thumbnails", absolute(doc.get("thumbnails"), host)));
        }
        sendJson(ex, 200, map("documents", page));
    }

    private List<Object> trends(String country, String host) throws IOException {
        List<Object> result = new ArrayList<>();
        for (Object item : byCountry(mTrends, country)) {
            String keyword = (String) ((Map<?, ?>) item).get("keyword");
            if (!mForgotten.contains(keyword.toLowerCase(Locale.ROOT))) {
                result.add(map("keyword", keyword, "score", ((Map<?, ?>) item).get("score"),
                        "clickUrl", host + "/feed/search?q=" + encode(keyword),
                        "deleteUrl", host + "/feed/trends/" + encode(keyword)));
            }
        }
        return result;
    }

    private boolean knownKeyword(String keyword) {
        for (Object list : mTrends.values()) {
            for (Object item : (List<?>) list) {
                if (((String) ((Map<?, ?>) item).get("keyword")).toLowerCase(Locale.ROOT).equals(keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void article(HttpExchange ex, String id) throws IOException {
        for (Map<String, Object> doc : mNews) {
            if (id.equals(doc.get("id"))) {
                sendHtml(ex, 200, (String) doc.get("title"), "<p>" + html(doc.get("author")) + "</p><p>"
                        + html(doc.get("description")) + "</p>");
                return;
            }
        }
        sendHtml(ex, 404, "Not found", "<p>No article " + html(id) + "</p>");
    }

    private void search(HttpExchange ex, String q) throws IOException {
        StringBuilder body = new StringBuilder("<ul>");
        for (Map<String, Object> doc : mNews) {
            if (((String) doc.get("title")).toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) {
                body.append("<li><a href=\"/feed/article/").append(html(doc.get("id"))).append("\">")
                        .append(html(doc.get("title"))).append("</a></li>");
            }
        }
        sendHtml(ex, 200, q, body.append("</ul>").toString());
    }

    private static String country(Map<String, String> query) {
        String country = query.get("country");
        return country == null ? "" : country.toUpperCase(Locale.ROOT);
    }

    /** The country's list in a data map keyed by country code, else the "*" list. */
    private static List<Object> byCountry(Map<String, Object> data, String country) {
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) (data.containsKey(country) ? data.get(country) : data.get("*"));
        return list;
    }

    // ---- Store and crash reports ----

    private void report(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"));
        if (isEmpty(form.get("error_contents"))) {
            sendJson(ex, 400, map("error", true, "message", "no error_contents"));
            return;
        }
        mReports.add(form);
        sendJson(ex, 200, map("error", false, "id", mReports.size()));
    }

    /** A solid colour PNG (8-bit RGB), sizes up to 1024 pixels. */
    private void image(HttpExchange ex, int rgb, int width, int height) throws IOException {
        if (width < 1 || height < 1 || width > 1024 || height > 1024) {
            sendJson(ex, 400, map("error", "size must be 1-1024"));
            return;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < height; y++) {
            deflater.write(row);
        }
        deflater.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[] {8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        writeInt(out, data.length);
        out.write(type.getBytes("US-ASCII"));
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    // ---- HTTP helpers ----

    private static void sendJson(HttpExchange ex, int code, Object value) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json(value));
    }

    private static void sendHtml(HttpExchange ex, int code, String title, String body) throws IOException {
        send(ex, code, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + html(title) + "</title></head><body><h1>" + html(title) + "</h1>" + body + "</body></html>")
                .getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    }

    private static String html(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static Double number(String text) {
        try {
            double value = Double.parseDouble(text);
            return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double num(Map<String, Object> object, String key) {
        return ((Number) object.get(key)).doubleValue();
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** A copy of the JSON value with each string starting with "/" made absolute on the host. */
    private static Object absolute(Object value, String host) {
        if (value instanceof String && ((String) value).startsWith("/")) {
            return host + value;
        } else if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                copy.put((String) entry.getKey(), absolute(entry.getValue(), host));
            }
            return copy;
        } else if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(absolute(item, host));
            }
            return copy;
        }
        return value;
    }

    // ---- JSON ----

    /** A map of the key, value, key, value... arguments, in that order. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static byte[] json(Object value) throws IOException {
        StringBuilder out = new StringBuilder();
        writeJson(out, value);
        return out.toString().getBytes("UTF-8");
    }

    private static void writeJson(StringBuilder out, Object value) {
        if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                writeJson(out, String.valueOf(entry.getKey()));
                out.append(':');
                writeJson(out, entry.getValue());
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                out.append(separator);
                writeJson(out, item);
                separator = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else if (value instanceof Double && (((Double) value).isNaN() || ((Double) value).isInfinite())) {
            out.append("null");
        } else {
            out.append(String.valueOf(value));
        }
    }

    private static Object readJson(File file) throws IOException {
        JsonReader reader = new JsonReader(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        Object value = reader.value();
        reader.skipSpace();
        if (reader.mPos != reader.mText.length()) {
            throw reader.error(file + ": text after the value");
        }
        return value;
    }

    /** Reads JSON: objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double. */
    private static class JsonReader {
        final String mText;
        int mPos;

        JsonReader(String text) {
            mText = text;
        }

        Object value() throws IOException {
            skipSpace();
            char c = mPos < mText.length() ? mText.charAt(mPos) : '\0';
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                mPos++;
                skipSpace();
                if (peek('}')) {
                    return map;
                }
                do {
                    skipSpace();
                    Object key = value();
                    if (!(key instanceof String)) {
                        throw error("object key expected");
                    }
                    skipSpace();
                    expect(':');
                    map.put((String) key, value());
                    skipSpace();
                } while (peek(','));
                expect('}');
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                mPos++;
                skipSpace();
                if (peek(']')) {
                    return list;
                }
                do {
                    list.add(value());
                    skipSpace();
                } while (peek(','));
                expect(']');
                return list;
            } else if (c == '"') {
                StringBuilder out = new StringBuilder();
                mPos++;
                while (mPos < mText.length() && mText.charAt(mPos) != '"') {
                    char ch = mText.charAt(mPos++);
                    if (ch == '\\') {
                        char e = mText.charAt(mPos++);
                        if (e == 'u') {
                            out.append((char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16));
                            mPos += 4;
                        } else {
                            out.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(e)));
                        }
                    } else {
                        out.append(ch);
                    }
                }
                expect('"');
                return out.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (mText.startsWith(word, mPos)) {
                    mPos += word.length();
                    return "null".equals(word) ? null : Boolean.valueOf(word);
                }
            }
            int start = mPos;
            while (mPos < mText.length() && "+-0123456789.eE".indexOf(mText.charAt(mPos)) >= 0) {
                mPos++;
            }
            String number = mText.substring(start, mPos);
            try {
                return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
            } catch (NumberFormatException e) {
                throw error("value expected");
            }
        }

        void skipSpace() {
            while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos))) {
                mPos++;
            }
        }

        boolean peek(char c) {
            if (mPos < mText.length() && mText.charAt(mPos) == c) {
                mPos++;
                return true;
            }
            return false;
        }

        void expect(char c) throws IOException {
            if (!peek(c)) {
                throw error("'" + c + "' expected");
            }
        }

        IOException error(String message) {
            return new IOException("JSON: " + message + " at " + mPos);
        }
    }
}
