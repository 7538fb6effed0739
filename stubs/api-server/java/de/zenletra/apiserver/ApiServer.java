// Stand-in for the CMS API server of the maker (and Google's geocoding API) on this machine
package de.zenletra.apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers the app's API requests from the JSON documents in stubs/api-server/content
 * (or the folder given by the system property apiserver.content), geocoding requests
 * from the gazetteer.json beside that folder, and /images/* with the stand-in pictures in images/ beside it.
 */
public class ApiServer {

    private static final String CIPHER_KEY = "PLACEHOLDER_CIPHER_KEY";
    private static final String GEOCODE_PATH = "/maps/api/geocode/json";
    // value of a radius search form item: latitude;longitude;radius;address
    private static final Pattern RADIUS_VALUE = Pattern.compile("^(-?[0-9.]+);(-?[0-9.]+);([0-9.]+);.*$", Pattern.DOTALL);

    private final File mContentDir;
    private final List<HttpServer> mServers = new ArrayList<>();
    private final List<JSONObject> mSavedForms = new CopyOnWriteArrayList<>();
    private final List<JSONObject> mCalls = new CopyOnWriteArrayList<>();
    private final Set<String> mRegisteredTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Boolean> mPushAbos = new ConcurrentHashMap<>();
    private final List<String> mApiKeys = new CopyOnWriteArrayList<>();

    private ApiServer() {
        mContentDir = new File(System.getProperty("apiserver.content", "stubs/api-server/content"));
    }

    /** Starts the API on apiPort and, unless geoPort is 0, the geocoding listener on geoPort. */
    public static ApiServer start(int apiPort, int geoPort) throws IOException {
        ApiServer server = new ApiServer();
        server.listen(apiPort);
        if (geoPort != 0) {
            server.listen(geoPort);
        }
        return server;
    }

    public void stop() {
        for (HttpServer server : mServers) {
            server.stop(0);
        }
        mServers.clear();
    }

    /** Forms received by saveForm: the call's params, formData parsed. */
    public List<JSONObject> getSavedForms() {
        return mSavedForms;
    }

    /** The API calls received, each {"method", "params"} as the app sent it. */
    public List<JSONObject> getCalls() {
        return mCalls;
    }

    /** The apiKey of each API request received, in order. */
    public List<String> getApiKeys() {
        return mApiKeys;
    }

    /** Push tokens registered and not unregistered. */
    public Set<String> getRegisteredTokens() {
        return mRegisteredTokens;
    }

    public static void main(String[] args) throws IOException {
        start(8089, 80);
        System.out.println("ApiServer listening on 8089 (API) and 80 (geocoding)");
    }

    private void listen(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        mServers.add(server);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                send(exchange, "image/png", image(path.substring("/images/".length())));
                return;
            }

            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                query.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }

            JSONObject answer;
            try {
                answer = path.equals(GEOCODE_PATH) ? geocode(query) : answerRequest(query);
            } catch (Exception e) {
                answer = new JSONObject().put("error", String.valueOf(e.getMessage()));
            }
            send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- API

    private JSONObject answerRequest(Map<String, String> query) throws Exception {
        mApiKeys.add(String.valueOf(query.get("apiKey")));
        if (!isValidKey(query.get("apiKey"), query.get("apiToken"))) {
            return new JSONObject().put("error", "Invalid api key or token");
        }

        JSONArray calls = new JSONArray(query.get("calls"));
        if (calls.length() == 1) {
            return answerCall(calls.getJSONObject(0));
        }

        JSONArray answers = new JSONArray();
        for (int i = 0; i < calls.length(); i++) {
            answers.put(answerCall(calls.getJSONObject(i)));
        }
        return new JSONObject().put("array", answers);
    }

    private boolean isValidKey(String apiKey, String apiToken) throws Exception {
        JSONArray keys = new JSONArray(readText(new File(mContentDir, "keys.json")));
        for (int i = 0; i < keys.length(); i++) {
            JSONObject key = keys.getJSONObject(i);
            if (key.getString("apiKey").equals(apiKey) && key.getString("apiToken").equals(apiToken)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject answerCall(JSONObject call) throws Exception {
        mCalls.add(call);
        String method = call.getString("method");
        JSONObject params = call.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        String id = firstParam(params, "pageId", "id", "pushId");

        JSONObject answer = new JSONObject().put("method", method);

        boolean loggedIn = params.has("loginData") && isValidLogin(params.getString("loginData"));
        // without a valid login a protected page answers as the login page: the app sees no change
        if (!loggedIn && isProtected(method, id)) {
            id = readUsers().getString("loginPage");
        }

        Object data;
        switch (method) {
            case "getSearchResult":
                data = search(params, loggedIn);
                break;
            case "saveForm":
                data = saveForm(params);
                break;
            case "registerToken":
                mRegisteredTokens.add(params.optString("token"));
                data = "Token registered";
                break;
            case "unregisterToken":
                mRegisteredTokens.remove(params.optString("token"));
                data = "Token unregistered";
                break;
            case "pushAbo":
                data = togglePushAbo(params);
                break;
            default:
                data = readContent(method, id);
                if (data == null) {
                    return answer.put("error", "Content not found");
                }
        }

        return answer.put("data", data).put("hash", md5(data.toString()));
    }

    private static String firstParam(JSONObject params, String... names) {
        for (String name : names) {
            if (!params.optString(name).isEmpty()) {
                return params.optString(name);
            }
        }
        return null;
    }

    /** content/<method>/<id>.json for a call with an id, else content/<method>.json; null if missing. */
    private JSONObject readContent(String method, String id) throws Exception {
        File file = new File(mContentDir, method + ".json");
        if (id != null && new File(mContentDir, method).isDirectory()) {
            file = new File(new File(mContentDir, method), id + ".json");
        }
        if (!file.isFile()) {
            return null;
        }
        return new JSONObject(readText(file));
    }

    // ---------------------------------------------------------------- login

    private JSONObject readUsers() throws Exception {
        File file = new File(mContentDir, "users.json");
        return file.isFile() ? new JSONObject(readText(file)) : new JSONObject();
    }

    /** loginData = [{"username":"<cipher>","password":"<cipher>"}], encrypted as helper/UserManager does. */
    private boolean isValidLogin(String loginData) {
        try {
            JSONObject credentials = new JSONArray(loginData).getJSONObject(0);
            String username = decrypt(credentials.getString("username"));
            String password = decrypt(credentials.getString("password"));

            JSONArray users = readUsers().optJSONArray("users");
            for (int i = 0; users != null && i < users.length(); i++) {
                JSONObject user = users.getJSONObject(i);
                if (user.getString("username").equals(username) && user.getString("password").equals(password)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // undecryptable or malformed login data counts as wrong
        }
        return false;
    }

    private static String decrypt(String cipher) throws Exception {
        AES256JNCryptor cryptor = new AES256JNCryptor();
        cryptor.setPBKDFIterations(1000);
        byte[] plain = cryptor.decryptData(Base64.getDecoder().decode(cipher), CIPHER_KEY.toCharArray());
        return new String(plain, StandardCharsets.UTF_8);
    }

    /** users.json "protected": {"<method>":["<id>", ...]}, "loginPage": "<id>" */
    private boolean isProtected(String method, String id) throws Exception {
        JSONObject restricted = readUsers().optJSONObject("protected");
        JSONArray ids = restricted == null ? null : restricted.optJSONArray(method);
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.getString(i).equals(id)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- search

    /**
     * Items of the stored getPage documents matching the words of the "query" param and of the
     * text values in formData, and lying within the radius of a radius search (formData value
     * "lat;lng;radius;address", or the params latitude, longitude and radius). Shaped like a page.
     */
    private JSONObject search(JSONObject params, boolean loggedIn) throws Exception {
        List<String> words = new ArrayList<>(splitWords(params.optString("query")));
        double[] circle = null;
        if (params.has("latitude") && params.has("longitude") && params.has("radius")) {
            circle = new double[] {params.getDouble("latitude"), params.getDouble("longitude"), params.getDouble("radius")};
        }
        if (params.has("formData")) {
            JSONArray formData = new JSONArray(params.getString("formData"));
            for (int i = 0; i < formData.length(); i++) {
                Object value = formData.getJSONObject(i).opt("value");
                if (value instanceof String) {
                    Matcher radius = RADIUS_VALUE.matcher((String) value);
                    if (radius.matches()) {
                        circle = new double[] {Double.parseDouble(radius.group(1)),
                                Double.parseDouble(radius.group(2)), Double.parseDouble(radius.group(3))};
                    } else {
                        words.addAll(splitWords((String) value));
                    }
                }
            }
        }

        JSONArray groups = new JSONArray();
        File[] pages = new File(mContentDir, "getPage").listFiles((dir, name) -> name.endsWith(".json"));
        if ((!words.isEmpty() || circle != null) && pages != null) {
            Arrays.sort(pages);
            for (File file : pages) {
                String pageId = file.getName().substring(0, file.getName().length() - ".json".length());
                if (!loggedIn && isProtected("getPage", pageId)) {
                    continue;
                }
                JSONObject page = new JSONObject(readText(file));
                JSONArray hits = new JSONArray();
                JSONArray tableData = page.optJSONArray("tableData");
                for (int g = 0; tableData != null && g < tableData.length(); g++) {
                    JSONArray items = tableData.getJSONObject(g).optJSONArray("groupItems");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        String itemType = item.optString("itemType");
                        if (itemType.contains("form") || itemType.contains("search")) {
                            continue;
                        }
                        if (containsWords(item, words) && (circle == null || isWithin(item, circle))) {
                            hits.put(item);
                        }
                    }
                }
                if (hits.length() > 0) {
                    groups.put(new JSONObject().put("groupName", page.optString("header")).put("groupItems", hits));
                }
            }
        }

        if (groups.length() == 0) {
            JSONObject noHits = new JSONObject().put("itemType", "table_text_item").put("text", "Keine Treffer gefunden.");
            groups.put(new JSONObject().put("groupName", "").put("groupItems", new JSONArray().put(noHits)));
        }

        return new JSONObject().put("header", "Suchergebnisse").put("tableType", "grouped").put("tableData", groups);
    }

    private static List<String> splitWords(String text) {
        List<String> words = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[\\s+,;]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    private static boolean containsWords(JSONObject item, List<String> words) {
        StringBuilder text = new StringBuilder();
        collectText(item, text);
        String lower = text.toString().toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The string values of an item, without its itemType, actions and links. */
    private static void collectText(Object value, StringBuilder text) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                if (!key.equals("itemType") && !key.equals("action") && !key.endsWith("Action")) {
                    collectText(object.opt(key), text);
                }
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                collectText(array.opt(i), text);
            }
        } else if (value instanceof String && !((String) value).startsWith("http")) {
            text.append(value).append(' ');
        }
    }

    /** Whether the item, or one of its pois, has latitude/longitude within circle = {lat, lng, km}. */
    private static boolean isWithin(JSONObject item, double[] circle) {
        List<JSONObject> points = new ArrayList<>();
        points.add(item);
        JSONArray pois = item.optJSONArray("pois");
        for (int i = 0; pois != null && i < pois.length(); i++) {
            points.add(pois.optJSONObject(i));
        }
        for (JSONObject point : points) {
            if (point != null && point.has("latitude") && point.has("longitude")) {
                double distance = distanceKm(circle[0], circle[1],
                        point.optDouble("latitude"), point.optDouble("longitude"));
                if (distance <= circle[2]) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Haversine distance. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- forms and push

    /** Keeps the form and answers with the action the app runs after a sent form. */
    private JSONObject saveForm(JSONObject params) throws Exception {
        JSONObject form = new JSONObject(params.toString());
        if (params.has("formData")) {
            form.put("formData", new JSONArray(params.getString("formData")));
        }
        mSavedForms.add(form);

        JSONObject action = new JSONObject().put("name", "showMessageAndEmptyCurrentBackstack")
                .put("params", new JSONObject().put("message", "Vielen Dank! Das Formular wurde gesendet."));
        return new JSONObject().put("action", action);
    }

    /** Switches the subscription of push_token to the call's other params on or off. */
    private JSONObject togglePushAbo(JSONObject params) throws Exception {
        TreeMap<String, String> subscription = new TreeMap<>();
        for (Iterator<String> keys = params.keys(); keys.hasNext();) {
            String name = keys.next();
            if (!name.equals("loginData") && !name.equals("os") && !name.equals("deviceType")) {
                subscription.put(name, params.getString(name));
            }
        }
        String key = subscription.toString();
        boolean active = !mPushAbos.getOrDefault(key, false);
        mPushAbos.put(key, active);
        return new JSONObject().put("active", active);
    }

    // ---------------------------------------------------------------- geocoding

    /**
     * address=: the places whose address contains all words (the ",<country>" the app appends
     * is left out); latlng=lat,lng: the nearest place. gazetteer.json = {"results":[Google result, ...]}.
     */
    private JSONObject geocode(Map<String, String> query) throws Exception {
        JSONArray places = new JSONObject(readText(new File(mContentDir.getParentFile(), "gazetteer.json")))
                .getJSONArray("results");
        JSONArray results = new JSONArray();

        if (query.containsKey("address")) {
            String address = query.get("address");
            int comma = address.lastIndexOf(',');
            if (comma >= 0 && address.length() - comma - 1 <= 2) {
                address = address.substring(0, comma);
            }
            List<String> words = splitWords(address);
            for (int i = 0; i < places.length() && !words.isEmpty(); i++) {
                JSONObject place = places.getJSONObject(i);
                StringBuilder text = new StringBuilder(place.optString("formatted_address")).append(' ');
                JSONArray components = place.optJSONArray("address_components");
                for (int c = 0; components != null && c < components.length(); c++) {
                    text.append(components.getJSONObject(c).optString("long_name")).append(' ')
                            .append(components.getJSONObject(c).optString("short_name")).append(' ');
                }
                String lower = text.toString().toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    all &= lower.contains(word);
                }
                if (all) {
                    results.put(place);
                }
            }
        } else if (query.containsKey("latlng")) {
            String[] latLng = query.get("latlng").split(",");
            double lat = Double.parseDouble(latLng[0].trim());
            double lng = Double.parseDouble(latLng[1].trim());
            JSONObject nearest = null;
            double nearestKm = Double.MAX_VALUE;
            for (int i = 0; i < places.length(); i++) {
                JSONObject location = places.getJSONObject(i).getJSONObject("geometry").getJSONObject("location");
                double km = distanceKm(lat, lng, location.getDouble("lat"), location.getDouble("lng"));
                if (km < nearestKm) {
                    nearestKm = km;
                    nearest = places.getJSONObject(i);
                }
            }
            if (nearest != null) {
                results.put(nearest);
            }
        }

        return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> parseForm(String form) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    /** The stand-in picture of an image: images/<first part of its name>.png (nav, icon, background), else images/image.png. */
    private byte[] image(String name) throws IOException {
        File images = new File(mContentDir.getParentFile(), "images");
        File file = new File(images, name.split("[_.]")[0] + ".png");
        return Files.readAllBytes((file.isFile() ? file : new File(images, "image.png")).toPath());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
