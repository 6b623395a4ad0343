package mobileservices;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the "mobile services" backend, which can't be had here. It serves the paths under
 * /MobileServices/ that the library calls, keeps its panelists in memory and reads its surveys,
 * questions, tiles and other fixed data from a catalogue file. Not the real server.
 *
 * Arguments: port [catalogue file] [access key lifetime in seconds].
 */
public class MobileServicesStub {

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** An answer that fails: the HTTP status and the error that the body carries. */
    static class ApiError extends Exception {
        final int status;
        final int code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static class Panelist {
        JsonObject profile = new JsonObject();
        String password;
        String refreshKey;
        String cookiePermission = "2";
        int totalPoints;
        Map<String, Boolean> deviceServices = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        Map<Long, List<Integer>> answers = new LinkedHashMap<>();
        List<JsonObject> awards = new ArrayList<>();
        List<JsonObject> notifications = new ArrayList<>();
        List<JsonObject> geolocationEvents = new ArrayList<>();

        long id(String key) {
            return profile.get(key).getAsLong();
        }
    }

    static class AccessKey {
        Panelist panelist;
        long expiresAt;
    }

    static class Track {
        long id;
        Panelist panelist;
        JsonObject survey;
        String status;
        int points;
        Date date;
    }

    private final JsonObject catalogue;
    private final long keyLifetimeMillis;
    private final Gson gson = new GsonBuilder().serializeNulls().setDateFormat(DATE_FORMAT).create();
    private final List<Panelist> panelists = new ArrayList<>();
    private final Map<String, AccessKey> accessKeys = new HashMap<>();
    private final Map<String, Panelist> socialAccounts = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final List<Track> tracks = new ArrayList<>();
    private long nextId = 1;

    MobileServicesStub(JsonObject catalogue, long keyLifetimeMillis) {
        this.catalogue = catalogue;
        this.keyLifetimeMillis = keyLifetimeMillis;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String cataloguePath = args.length > 1 ? args[1] : "stubs/mobileservices/catalogue.json";
        long lifetimeSeconds = args.length > 2 ? Long.parseLong(args[2]) : 3600;
        JsonObject catalogue;
        try (Reader reader = Files.newBufferedReader(Paths.get(cataloguePath), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        final MobileServicesStub stub = new MobileServicesStub(catalogue, lifetimeSeconds * 1000);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/MobileServices/", stub::handle);
        server.start();
        System.out.println("Mobile services stand-in on http://127.0.0.1:" + port + "/MobileServices/");
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject body = new JsonObject();
        try {
            String path = exchange.getRequestURI().getPath().substring("/MobileServices/".length());
            String raw = readBody(exchange.getRequestBody());
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(raw));
            }
            body.addProperty("status", "success");
            body.add("data", route(exchange.getRequestMethod() + " " + path, params, exchange, raw));
        } catch (ApiError e) {
            status = e.status;
            body = errorBody(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = errorBody(1005, "Bad request: " + e);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("metaId", UUID.randomUUID().toString());
        meta.addProperty("metaDate", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()));
        meta.addProperty("version", "1.261.0");
        body.add("meta", meta);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject errorBody(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.add("data", errors);
        return body;
    }

    private JsonElement route(String call, Map<String, String> q, HttpExchange exchange, String raw) throws ApiError {
        switch (call) {
            case "POST Registration": return register(q);
            case "POST Login": return login(q);
            case "POST SocialLogin": return socialLogin(q);
            case "GET CountryLanguageList": return countryLanguages();
            case "GET PanelistProfileByEmail": return basicUserInfo(q);
            case "GET PasswordReset": return passwordReset(q);
            case "POST DeviceInfo": return deviceInfo(q);
            case "POST RefreshToken": return refreshToken(q, exchange.getRequestHeaders().getFirst("X-REFRESH-TOKEN"));
            default:
                break;
        }
        String accessKey = exchange.getRequestHeaders().getFirst("X-ACCESS-TOKEN");
        Panelist p = authenticate(accessKey, q);
        switch (call) {
            case "POST Logout": accessKeys.remove(accessKey); return text("Logged out");
            case "GET PanelistProfile": return profileOf(p, false);
            case "PUT PanelistProfile": return updateProfile(p, q);
            case "POST SocialLink": return socialLink(p, q);
            case "POST SocialUnlink": return socialUnlink(p, q);
            case "GET Booster": return earnings(p);
            case "GET PanelistAchievementHistory": return achievementHistory(p, q.get("actionType"));
            case "GET Opportunity": return opportunities(p, q);
            case "GET HitOrMiss": return hitOrMiss(p);
            case "POST PerksLogin": return perksLogin(p, exchange);
            case "GET CookieStatus": return cookieStatus(p);
            case "POST CookieStatus": return setCookieStatus(p, q);
            case "GET Tile": return tiles();
            case "GET PanelistDeviceService": return deviceServices(p);
            case "POST PanelistDeviceService": return updateDeviceServices(p, q);
            case "GET SurveyList": return surveyList(p, q);
            case "GET SurveyInfo": return availableSurvey(p, q, number(q, "surveyId"));
            case "POST SurveyReservation": return reserve(p, q);
            case "POST SurveyStart": return startSurvey(p, q);
            case "POST SurveyComplete": return completeTrack(p, q);
            case "POST CompleteSurvey": return completeSurvey(p, q);
            case "GET SurveyActivity": return activity(p);
            case "GET GeolocationSurveyList": return locationSurveys(p, q);
            case "POST GeofenceTracker": return geofenceEvents(p, raw);
            case "GET SweepsWinners": return sweeps(q);
            case "GET QuestionList": return questionList(p, q);
            case "POST QuestionAnswer": return answerQuestions(p, q);
            case "GET NotificationPendingList": return pendingNotifications(p, q);
            case "POST NotificationSeenList": return markSeen(p, q);
            default:
                throw new ApiError(404, 1004, "Unknown call " + call);
        }
    }

    /** A plain text answer, sent as a JSON string. */
    private static JsonElement text(String text) {
        return new JsonPrimitive(text);
    }

    // ---- parameters ----

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        try {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static String required(Map<String, String> q, String key) throws ApiError {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, 1005, "Missing parameter " + key);
        }
        return value;
    }

    private static long number(Map<String, String> q, String key) throws ApiError {
        try {
            return Long.parseLong(required(q, key));
        } catch (NumberFormatException e) {
            throw new ApiError(400, 1005, "Parameter " + key + " is not a number");
        }
    }

    // ---- panelists and keys ----

    private Panelist authenticate(String accessKey, Map<String, String> q) throws ApiError {
        AccessKey key = accessKey == null ? null : accessKeys.get(accessKey);
        if (key == null || key.expiresAt < System.currentTimeMillis()) {
            accessKeys.remove(accessKey);
            throw new ApiError(401, 7, "The access key is missing, unknown or expired");
        }
        Panelist p = key.panelist;
        for (String id : new String[]{"panelId", "panelistId", "panelistInfoId"}) {
            if (q.containsKey(id) && !q.get(id).equals(String.valueOf(p.id(id)))) {
                throw new ApiError(403, 8, "The access key belongs to another panelist");
            }
        }
        return p;
    }

    private String newAccessKey(Panelist p) {
        AccessKey key = new AccessKey();
        key.panelist = p;
        key.expiresAt = System.currentTimeMillis() + keyLifetimeMillis;
        String value = UUID.randomUUID().toString();
        accessKeys.put(value, key);
        return value;
    }

    private JsonObject withKeys(Panelist p, boolean newUser) {
        p.refreshKey = UUID.randomUUID().toString();
        JsonObject profile = profileOf(p, newUser);
        profile.addProperty("accessKey", newAccessKey(p));
        profile.addProperty("refreshKey", p.refreshKey);
        return profile;
    }

    private JsonObject profileOf(Panelist p, boolean newUser) {
        JsonObject profile = p.profile.deepCopy();
        profile.addProperty("newUser", newUser);
        profile.addProperty("totalPoints", p.totalPoints);
        profile.addProperty("dailyQuiz", unanswered(p).size() > 0 ? 1 : 0);
        profile.add("achievements", achievements(p, null));
        return profile;
    }

    private Panelist findByEmail(String email) {
        for (Panelist p : panelists) {
            if (p.profile.get("email").getAsString().equalsIgnoreCase(email)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject country(String countryCode, String languageCode) throws ApiError {
        for (JsonElement element : catalogue.getAsJsonArray("countries")) {
            JsonObject c = element.getAsJsonObject();
            if (c.get("countryCode").getAsString().equals(countryCode) && c.get("languageCode").getAsString().equals(languageCode)
                    && c.get("supported").getAsBoolean()) {
                return c;
            }
        }
        throw new ApiError(400, 1003, "Country " + countryCode + " with language " + languageCode + " is not supported");
    }

    private Panelist newPanelist(Map<String, String> q, boolean social) throws ApiError {
        JsonObject c = country(required(q, "countryCode"), required(q, "languageCode"));
        String email = required(q, "email");
        if (findByEmail(email) != null) {
            throw new ApiError(400, 1001, "The e-mail " + email + " is already registered");
        }
        Panelist p = new Panelist();
        long n = nextId++;
        JsonObject profile = p.profile;
        profile.addProperty("panelId", 1000 + c.get("countryId").getAsLong());
        profile.addProperty("panelistId", 5000 + n);
        profile.addProperty("panelistInfoId", 9000 + n);
        profile.addProperty("email", email);
        profile.addProperty("firstName", required(q, "firstName"));
        profile.addProperty("lastName", required(q, "lastName"));
        if (!social) {
            profile.addProperty("gender", number(q, "gender"));
            profile.addProperty("zipCode", required(q, "zipCode"));
            profile.addProperty("birthDate", required(q, "birthDate"));
        }
        profile.addProperty("country", c.get("countryName").getAsString());
        profile.addProperty("countryId", c.get("countryId").getAsInt());
        profile.addProperty("languageId", c.get("languageId").getAsInt());
        profile.addProperty("countryIsoCode", c.get("countryCode").getAsString());
        profile.addProperty("languageIsoCode", c.get("languageCode").getAsString());
        profile.addProperty("fbLinked", social);
        profile.addProperty("sociallyRegistered", social);
        profile.addProperty("socialRegistration", social);
        profile.addProperty("mobileAppUserType", 1);
        profile.addProperty("mobileAppJoinDate", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()));
        profile.addProperty("hitOrMissState", 1);
        profile.addProperty("hitOrMissUrl", "https://hitormiss.example/play?panelistId=" + (5000 + n));
        p.deviceServices.put("LOCATION_SERVICES", false);
        p.deviceServices.put("NOTIFICATION_SERVICES", false);
        panelists.add(p);
        return p;
    }

    private JsonElement register(Map<String, String> q) throws ApiError {
        String password = required(q, "password");
        required(q, "generatedDeviceId");
        Panelist p = newPanelist(q, false);
        p.password = password;
        return withKeys(p, true);
    }

    private JsonElement login(Map<String, String> q) throws ApiError {
        required(q, "generatedDeviceId");
        Panelist p = findByEmail(required(q, "email"));
        if (p == null || p.password == null || !p.password.equals(q.get("password"))) {
            throw new ApiError(400, 1002, "Wrong e-mail or password");
        }
        return withKeys(p, false);
    }

    private JsonElement socialLogin(Map<String, String> q) throws ApiError {
        required(q, "generatedDeviceId");
        String account = required(q, "provider") + ":" + required(q, "providerUId");
        Panelist p = socialAccounts.get(account);
        boolean created = false;
        if (p == null) {
            p = findByEmail(required(q, "email"));
            if (p == null) {
                p = newPanelist(q, true);
                created = true;
            }
            socialAccounts.put(account, p);
            p.profile.addProperty("fbLinked", true);
        }
        return withKeys(p, created);
    }

    private JsonElement refreshToken(Map<String, String> q, String refreshKey) throws ApiError {
        long infoId = number(q, "panelistInfoId");
        for (Panelist p : panelists) {
            if (p.id("panelistInfoId") == infoId && p.refreshKey != null && p.refreshKey.equals(refreshKey)) {
                JsonObject key = new JsonObject();
                key.addProperty("accessKey", newAccessKey(p));
                return key;
            }
        }
        throw new ApiError(401, 7, "The refresh key is not valid");
    }

    private JsonElement countryLanguages() {
        JsonArray current = new JsonArray();
        JsonArray later = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("countries")) {
            JsonObject c = element.getAsJsonObject();
            JsonObject set = new JsonObject();
            set.add("countryCode", c.get("countryCode"));
            set.add("languageCode", c.get("languageCode"));
            (c.get("supported").getAsBoolean() ? current : later).add(set);
        }
        JsonObject languages = new JsonObject();
        languages.add("currentlySupported", current);
        languages.add("laterSupported", later);
        return languages;
    }

    private Panelist existing(String email) throws ApiError {
        Panelist p = findByEmail(email);
        if (p == null) {
            throw new ApiError(404, 1004, "No panelist has the e-mail " + email);
        }
        return p;
    }

    private JsonElement basicUserInfo(Map<String, String> q) throws ApiError {
        Panelist p = existing(required(q, "email"));
        JsonObject info = new JsonObject();
        info.add("email", p.profile.get("email"));
        info.add("firstName", p.profile.get("firstName"));
        info.add("sociallyRegistered", p.profile.get("sociallyRegistered"));
        return info;
    }

    private JsonElement passwordReset(Map<String, String> q) throws ApiError {
        Panelist p = existing(required(q, "panelistEmail"));
        return text("A password reset link was sent to " + p.profile.get("email").getAsString());
    }

    private JsonElement deviceInfo(Map<String, String> q) throws ApiError {
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", required(q, "deviceId"));
        device.addProperty("advertiseId", q.get("advertiseId"));
        device.addProperty("os", q.get("os"));
        devices.put(required(q, "generatedId"), device);
        return text("Device information stored");
    }

    // ---- profile ----

    private JsonElement updateProfile(Panelist p, Map<String, String> q) throws ApiError {
        for (String key : new String[]{"firstName", "lastName", "zipCode", "city", "state", "address1", "address2", "birthDate"}) {
            if (q.containsKey(key)) {
                p.profile.addProperty(key, q.get(key));
            }
        }
        if (q.containsKey("gender")) {
            p.profile.addProperty("gender", number(q, "gender"));
        }
        if (q.containsKey("password")) {
            p.password = q.get("password");
        }
        JsonObject response = new JsonObject();
        response.add("panelistId", p.profile.get("panelistId"));
        return response;
    }

    private JsonElement socialLink(Panelist p, Map<String, String> q) throws ApiError {
        socialAccounts.put(required(q, "provider") + ":" + required(q, "providerUId"), p);
        p.profile.addProperty("fbLinked", true);
        return singleAchievement(p, count(p, "links"));
    }

    private JsonElement socialUnlink(Panelist p, Map<String, String> q) throws ApiError {
        String prefix = required(q, "provider") + ":";
        socialAccounts.entrySet().removeIf(e -> e.getKey().startsWith(prefix) && e.getValue() == p);
        p.profile.addProperty("fbLinked", false);
        return text("Unlinked from " + q.get("provider"));
    }

    // ---- points and achievements ----

    private void credit(Panelist p, String name, int points) {
        p.totalPoints += points;
        JsonObject award = new JsonObject();
        award.addProperty("name", name);
        award.addProperty("points", points);
        award.addProperty("awardType", "POINTS");
        award.addProperty("date", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date()));
        p.awards.add(award);
        JsonObject notification = new JsonObject();
        notification.addProperty("id", nextId++);
        notification.addProperty("category", "pks_rwd");
        notification.addProperty("message", "You earned " + points + " points: " + name);
        p.notifications.add(notification);
    }

    /** Counts one more action of a kind and credits each achievement that this reaches. */
    private String count(Panelist p, String kind) {
        int n = p.counts.containsKey(kind) ? p.counts.get(kind) + 1 : 1;
        p.counts.put(kind, n);
        String reached = null;
        for (JsonElement element : catalogue.getAsJsonArray("achievements")) {
            JsonObject a = element.getAsJsonObject();
            if (a.get("counts").getAsString().equals(kind) && a.get("target").getAsInt() == n) {
                credit(p, a.get("name").getAsString(), a.get("points").getAsInt());
                reached = a.get("name").getAsString();
            }
        }
        return kind + ":" + reached;
    }

    private JsonObject achievement(Panelist p, JsonObject a, String reached) {
        String kind = a.get("counts").getAsString();
        int n = p.counts.containsKey(kind) ? p.counts.get(kind) : 0;
        int target = a.get("target").getAsInt();
        JsonObject achievement = new JsonObject();
        achievement.add("name", a.get("name"));
        achievement.addProperty("percentage", Math.min(100, n * 100 / target));
        achievement.add("points", a.get("points"));
        if (reached != null && reached.equals(kind + ":" + a.get("name").getAsString())) {
            achievement.addProperty("firstTimeAchieved", true);
        } else {
            achievement.addProperty("achieved", n >= target);
        }
        return achievement;
    }

    /** The achievements of one kind ("kind:reached" from count()), or all of them for null. */
    private JsonArray achievements(Panelist p, String counted) {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("achievements")) {
            JsonObject a = element.getAsJsonObject();
            if (counted == null || counted.startsWith(a.get("counts").getAsString() + ":")) {
                list.add(achievement(p, a, counted));
            }
        }
        return list;
    }

    /** The achievement just reached, else the next one of that kind still open, else its last. */
    private JsonElement singleAchievement(Panelist p, String counted) {
        JsonArray list = achievements(p, counted);
        JsonObject chosen = list.size() > 0 ? list.get(list.size() - 1).getAsJsonObject() : null;
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject a = list.get(i).getAsJsonObject();
            if (a.has("firstTimeAchieved") || !a.get("achieved").getAsBoolean()) {
                chosen = a;
            }
            if (a.has("firstTimeAchieved")) {
                break;
            }
        }
        JsonObject single = new JsonObject();
        single.add("achievement", chosen);
        single.addProperty("totalPoints", p.totalPoints);
        return single;
    }

    private JsonElement earnings(Panelist p) {
        JsonObject earnings = new JsonObject();
        earnings.add("achievements", achievements(p, null));
        earnings.add("panelistId", p.profile.get("panelistId"));
        return earnings;
    }

    private JsonElement achievementHistory(Panelist p, String actionType) throws ApiError {
        JsonArray awards = gson.toJsonTree(p.awards).getAsJsonArray();
        JsonObject history = new JsonObject();
        history.add("redemptions", new JsonArray());
        if ("HISTORY".equals(actionType)) {
            history.add("webEarnings", new JsonArray());
            history.add("mobileEarnings", awards);
        } else if ("SUMMARY".equals(actionType)) {
            int sweeps = 0;
            for (JsonObject award : p.awards) {
                sweeps += "SWEEPS".equals(award.get("awardType").getAsString()) ? 1 : 0;
            }
            history.add("achievements", awards);
            history.addProperty("totalPoints", p.totalPoints);
            history.addProperty("totalSweeps", sweeps);
        } else {
            throw new ApiError(400, 1005, "actionType must be SUMMARY or HISTORY");
        }
        return history;
    }

    private JsonElement opportunities(Panelist p, Map<String, String> q) throws ApiError {
        JsonObject opportunities = new JsonObject();
        opportunities.addProperty("dailyQuiz", unanswered(p).size());
        opportunities.addProperty("surveys", available(p, q, catalogue.getAsJsonArray("surveys")).size());
        opportunities.addProperty("geoSurveys", number(q, "locationEnabled") == 1
                ? available(p, q, catalogue.getAsJsonArray("locationSurveys")).size() : 0);
        return opportunities;
    }

    private JsonElement hitOrMiss(Panelist p) {
        JsonObject info = new JsonObject();
        info.add("state", p.profile.get("hitOrMissState"));
        info.add("url", p.profile.get("hitOrMissUrl"));
        return info;
    }

    private JsonElement perksLogin(Panelist p, HttpExchange exchange) {
        JsonObject url = new JsonObject();
        url.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/perks?panelistId="
                + p.id("panelistId") + "&points=" + p.totalPoints);
        return url;
    }

    // ---- cookies, tiles, device services, sweeps ----

    private JsonElement cookieStatus(Panelist p) {
        JsonObject status = new JsonObject();
        status.addProperty("permission", p.cookiePermission);
        return status;
    }

    private JsonElement setCookieStatus(Panelist p, Map<String, String> q) throws ApiError {
        String permission = required(q, "permission");
        if (!permission.matches("[012]")) {
            throw new ApiError(400, 1005, "Unknown cookie permission " + permission);
        }
        required(q, "generatedDeviceId");
        p.cookiePermission = permission;
        return text("Cookie permission stored");
    }

    private JsonElement tiles() {
        JsonArray tiles = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("tiles")) {
            JsonObject tile = new JsonObject();
            tile.add("tileId", element.getAsJsonObject().get("tileId"));
            tile.addProperty("content", gson.toJson(element.getAsJsonObject().get("content")));
            tiles.add(tile);
        }
        return tiles;
    }

    private JsonElement deviceServices(Panelist p) {
        JsonArray services = new JsonArray();
        for (Map.Entry<String, Boolean> entry : p.deviceServices.entrySet()) {
            JsonObject service = new JsonObject();
            service.addProperty("deviceServiceName", entry.getKey());
            service.addProperty("deviceServiceState", entry.getValue());
            services.add(service);
        }
        return services;
    }

    private JsonElement updateDeviceServices(Panelist p, Map<String, String> q) throws ApiError {
        required(q, "generatedDeviceId");
        String counted = "services:null";
        for (int i = 0; q.containsKey("deviceServices[" + i + "].deviceServiceName"); i++) {
            String name = q.get("deviceServices[" + i + "].deviceServiceName");
            boolean state = Boolean.parseBoolean(q.get("deviceServices[" + i + "].deviceServiceState"));
            Boolean before = p.deviceServices.put(name, state);
            if (state && !Boolean.TRUE.equals(before)) {
                counted = count(p, "services");
            }
        }
        JsonObject achievements = new JsonObject();
        achievements.add("achievements", achievements(p, counted));
        return achievements;
    }

    private JsonElement sweeps(Map<String, String> q) throws ApiError {
        long countryId = number(q, "countryId");
        JsonObject sweeps = catalogue.getAsJsonObject("sweeps");
        JsonArray campaigns = new JsonArray();
        for (JsonElement element : sweeps.getAsJsonArray("campaigns")) {
            if (element.getAsJsonObject().get("countryId").getAsLong() == countryId) {
                campaigns.add(element);
            }
        }
        JsonObject results = new JsonObject();
        results.add("nextDrawDate", sweeps.get("nextDrawDate"));
        results.add("campaigns", campaigns);
        return results;
    }

    // ---- surveys ----

    private boolean completed(Panelist p, long studyId) {
        for (Track t : tracks) {
            if (t.panelist == p && t.status != null && t.survey.get("studyId").getAsLong() == studyId) {
                return true;
            }
        }
        return false;
    }

    /** The surveys the panelist has not finished and whose device needs this device meets. */
    private List<JsonObject> available(Panelist p, Map<String, String> q, JsonArray surveys) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : surveys) {
            JsonObject s = element.getAsJsonObject();
            boolean needsCamera = s.has("needsCamera") && s.get("needsCamera").getAsBoolean();
            boolean needsFlash = s.has("needsFlash") && s.get("needsFlash").getAsBoolean();
            if (!completed(p, s.get("studyId").getAsLong())
                    && (!needsCamera || "true".equals(q.get("cameraCapable")))
                    && (!needsFlash || "true".equals(q.get("flashCapable")))) {
                list.add(s);
            }
        }
        return list;
    }

    private JsonElement surveyList(Panelist p, Map<String, String> q) {
        return gson.toJsonTree(available(p, q, catalogue.getAsJsonArray("surveys")));
    }

    private JsonObject survey(long studyId) throws ApiError {
        for (String list : new String[]{"surveys", "locationSurveys"}) {
            for (JsonElement element : catalogue.getAsJsonArray(list)) {
                if (element.getAsJsonObject().get("studyId").getAsLong() == studyId) {
                    return element.getAsJsonObject();
                }
            }
        }
        throw new ApiError(404, 1004, "No survey " + studyId);
    }

    private JsonObject availableSurvey(Panelist p, Map<String, String> q, long studyId) throws ApiError {
        JsonArray one = new JsonArray();
        one.add(survey(studyId));
        if (available(p, q, one).isEmpty()) {
            throw new ApiError(404, 1004, "Survey " + studyId + " is not available");
        }
        return one.get(0).getAsJsonObject();
    }

    private JsonElement reserve(Panelist p, Map<String, String> q) throws ApiError {
        JsonObject s = availableSurvey(p, q, number(q, "surveyId"));
        if (number(q, "quotaId") != s.get("lmQuotaId").getAsLong()) {
            throw new ApiError(400, 1005, "Quota " + q.get("quotaId") + " is not this survey's");
        }
        if ("livematched".equals(s.get("resultType").getAsString())
                && (number(q, "sampleId") != s.get("lmSampleId").getAsLong() || !q.containsKey("isSamSample"))) {
            throw new ApiError(400, 1005, "A live-matched survey needs its sample");
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("surveyUrl", s.get("surveyUrl").getAsString() + "?panelistId=" + p.id("panelistId"));
        reservation.addProperty("reserved", 1);
        return reservation;
    }

    private JsonElement startSurvey(Panelist p, Map<String, String> q) throws ApiError {
        JsonObject s = availableSurvey(p, q, number(q, "surveyId"));
        if (q.containsKey("geoLocationId") && (!s.has("id") || s.get("id").getAsLong() != number(q, "geoLocationId"))) {
            throw new ApiError(400, 1005, "Geolocation " + q.get("geoLocationId") + " is not this survey's");
        }
        Track t = new Track();
        t.id = nextId++;
        t.panelist = p;
        t.survey = s;
        tracks.add(t);
        JsonObject start = new JsonObject();
        start.addProperty("id", t.id);
        return start;
    }

    /** Records the outcome of a started survey, crediting its points when it was completed. */
    private Track finish(Panelist p, Track t, String status) throws ApiError {
        // A query parameter carries the library's enum name; JSON answers carry the wire value.
        status = "STUDY_TEMPORARILY_CLOSED".equals(status) ? "STUDY_TEMP_CLOSED" : status;
        try {
            Enum.valueOf(Status.class, status);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, 1005, "Unknown survey status " + status);
        }
        if (t.status != null) {
            throw new ApiError(400, 1006, "Survey start " + t.id + " is already finished");
        }
        t.status = status;
        t.date = new Date();
        if ("COMPLETED".equals(status)) {
            t.points = t.survey.get("points").getAsInt();
            credit(p, t.survey.get("studyName").getAsString(), t.points);
            count(p, "surveys");
        }
        return t;
    }

    /** The wire values of a survey's outcome. */
    enum Status { COMPLETED, SCREENED, QUOTA_FULL, STUDY_CLOSED, ALREADY_TAKEN, STUDY_TEMP_CLOSED }

    private JsonElement completeTrack(Panelist p, Map<String, String> q) throws ApiError {
        long trackId = number(q, "surveyStartTrackId");
        for (Track t : tracks) {
            if (t.id == trackId && t.panelist == p) {
                finish(p, t, required(q, "surveyStatus"));
                return text("Survey " + t.survey.get("studyId").getAsLong() + " recorded as " + t.status);
            }
        }
        throw new ApiError(404, 1004, "No survey start " + trackId);
    }

    private JsonElement completeSurvey(Panelist p, Map<String, String> q) throws ApiError {
        long studyId = number(q, "studyId");
        String validationCode = required(q, "validationCode");
        JsonObject info = new JsonObject();
        if (completed(p, studyId)) {
            if ("Y".equals(q.get("errorOnDup"))) {
                throw new ApiError(400, 1006, "Survey " + studyId + " is already finished");
            }
            info.addProperty("pointsCredited", 0);
        } else {
            Track t = new Track();
            t.id = nextId++;
            t.panelist = p;
            t.survey = survey(studyId);
            tracks.add(t);
            info.addProperty("pointsCredited", finish(p, t, required(q, "statusCode")).points);
            info.addProperty("trackingCode", validationCode + "-" + t.id);
        }
        info.addProperty("satisfactionSurveyExists", 0);
        return info;
    }

    private JsonElement activity(Panelist p) {
        JsonArray activity = new JsonArray();
        for (Track t : tracks) {
            if (t.panelist == p && t.status != null) {
                JsonObject entry = new JsonObject();
                entry.add("studyId", t.survey.get("studyId"));
                entry.add("studyName", t.survey.get("studyName"));
                entry.addProperty("status", t.status);
                entry.addProperty("points", t.points);
                entry.addProperty("date", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(t.date));
                activity.add(entry);
            }
        }
        return activity;
    }

    /** Great-circle distance in metres. */
    static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Location surveys by distance from the point: within boundingBox kilometres, maxResults at most. */
    private JsonElement locationSurveys(Panelist p, Map<String, String> q) throws ApiError {
        double lat = Double.parseDouble(required(q, "latitude"));
        double lng = Double.parseDouble(required(q, "longitude"));
        String type = q.get("surveyType");
        String wanted = "PASSIVE".equals(type) ? "GEOFENCING" : "VALIDATED".equals(type) ? "GEOVALIDATION" : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : available(p, q, catalogue.getAsJsonArray("locationSurveys"))) {
            double metres = distanceMetres(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
            if ((wanted == null || wanted.equals(s.get("surveyType").getAsString()))
                    && (!q.containsKey("boundingBox") || metres <= Double.parseDouble(q.get("boundingBox")) * 1000)) {
                JsonObject located = s.deepCopy();
                located.addProperty("distance", Math.round(metres));
                found.add(located);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("distance").getAsLong(), b.get("distance").getAsLong()));
        if (q.containsKey("maxResults") && found.size() > number(q, "maxResults")) {
            found = found.subList(0, (int) number(q, "maxResults"));
        }
        return gson.toJsonTree(found);
    }

    private JsonElement geofenceEvents(Panelist p, String raw) throws ApiError {
        JsonObject request = JsonParser.parseString(raw).getAsJsonObject();
        if (request.get("panelistId").getAsLong() != p.id("panelistId") || request.get("panelId").getAsLong() != p.id("panelId")) {
            throw new ApiError(403, 8, "The access key belongs to another panelist");
        }
        JsonArray events = request.getAsJsonArray("geoLocations");
        for (JsonElement event : events) {
            long geolocationId = event.getAsJsonObject().get("geoLocationId").getAsLong();
            boolean known = false;
            for (JsonElement s : catalogue.getAsJsonArray("locationSurveys")) {
                known |= s.getAsJsonObject().get("id").getAsLong() == geolocationId;
            }
            if (!known) {
                throw new ApiError(400, 1005, "Unknown geolocation " + geolocationId);
            }
        }
        for (JsonElement event : events) {
            JsonObject recorded = event.getAsJsonObject().deepCopy();
            recorded.add("deviceId", request.get("deviceId"));
            p.geolocationEvents.add(recorded);
        }
        return text(events.size() + " geolocation events recorded");
    }

    // ---- questions ----

    private List<JsonObject> unanswered(Panelist p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("questions")) {
            if (!p.answers.containsKey(element.getAsJsonObject().get("questionId").getAsLong())) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonElement questionList(Panelist p, Map<String, String> q) {
        if ("1".equals(q.get("restartChallenge"))) {
            p.answers.clear();
        }
        List<JsonObject> open = unanswered(p);
        JsonObject list = new JsonObject();
        list.add("questions", gson.toJsonTree(open));
        list.addProperty("dailyQuizStatus", open.isEmpty() ? "1" : "0");
        list.addProperty("remainingQuestions", open.size());
        if (open.isEmpty()) {
            list.addProperty("questionsAvailable", !p.answers.isEmpty());
        }
        return list;
    }

    private JsonElement answerQuestions(Panelist p, Map<String, String> q) throws ApiError {
        required(q, "answerType");
        Map<Long, List<Integer>> given = new LinkedHashMap<>();
        int points = 0;
        for (int i = 0; q.containsKey("questionId[" + i + "]"); i++) {
            long questionId = number(q, "questionId[" + i + "]");
            JsonObject question = null;
            for (JsonElement element : catalogue.getAsJsonArray("questions")) {
                if (element.getAsJsonObject().get("questionId").getAsLong() == questionId) {
                    question = element.getAsJsonObject();
                }
            }
            if (question == null) {
                throw new ApiError(404, 1004, "Unknown question " + questionId);
            }
            List<Integer> codes = new ArrayList<>();
            for (String code : required(q, "answerCodes[" + i + "]").split(",")) {
                boolean valid = false;
                for (JsonElement option : question.getAsJsonArray("answers")) {
                    valid |= option.getAsJsonObject().get("code").getAsString().equals(code);
                }
                if (!valid) {
                    throw new ApiError(400, 1005, "Question " + questionId + " has no answer " + code);
                }
                codes.add(Integer.valueOf(code));
            }
            given.put(questionId, codes);
            points += p.answers.containsKey(questionId) ? 0 : question.get("points").getAsInt();
        }
        if (given.isEmpty()) {
            throw new ApiError(400, 1005, "No answers given");
        }
        String counted = "answers:null";
        for (Long questionId : given.keySet()) {
            if (!p.answers.containsKey(questionId)) {
                counted = count(p, "answers");
            }
        }
        p.answers.putAll(given);
        if (points > 0) {
            credit(p, "Questions answered", points);
        }
        return singleAchievement(p, counted);
    }

    // ---- notifications ----

    private JsonElement pendingNotifications(Panelist p, Map<String, String> q) {
        JsonArray sets = new JsonArray();
        for (int i = 0; q.containsKey("category[" + i + "]"); i++) {
            String category = q.get("category[" + i + "]");
            JsonArray unseen = new JsonArray();
            for (JsonObject n : p.notifications) {
                if (n.get("category").getAsString().equals(category) && !n.has("seen")) {
                    JsonObject notification = new JsonObject();
                    notification.add("id", n.get("id"));
                    notification.add("message", n.get("message"));
                    unseen.add(notification);
                }
            }
            if (unseen.size() > 0) {
                JsonObject set = new JsonObject();
                set.addProperty("category", category);
                set.add("notifSet", unseen);
                sets.add(set);
            }
        }
        return sets;
    }

    private JsonElement markSeen(Panelist p, Map<String, String> q) throws ApiError {
        int marked = 0;
        for (int i = 0; q.containsKey("notifications[" + i + "].id"); i++) {
            long id = number(q, "notifications[" + i + "].id");
            String category = q.get("notifications[" + i + "].category");
            for (JsonObject n : p.notifications) {
                if (n.get("id").getAsLong() == id && n.get("category").getAsString().equals(category) && !n.has("seen")) {
                    n.addProperty("seen", true);
                    marked++;
                }
            }
        }
        return text(marked + " notifications marked as seen");
    }
}
