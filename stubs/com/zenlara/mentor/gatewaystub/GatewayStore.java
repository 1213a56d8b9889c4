// Stand-in for the REST gateway: the data it keeps in memory (seeded from stubs/gateway-seed.json), not app code.
package com.zenlara.mentor.gatewaystub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GatewayStore {

    /** A refusal the gateway answers with status and an ErrorResponse body {code, message}. */
    static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final long DAY = 86_400_000L;
    static final String[] CATEGORIES = {"ACCELERATION", "BRAKING", "CORNERING", "DISTRACTION", "SPEEDING"};

    final JsonObject seed;
    final JsonArray users, circles, messages, trips, feedback = new JsonArray(), submissions = new JsonArray();
    final Map<String, String> tokens = new HashMap<>();          // access token -> user id
    final Map<String, String> smsCodes = new HashMap<>();        // phone digits -> pending code
    final Map<String, JsonObject> sessions = new HashMap<>();    // session id -> trip session
    final Map<String, List<JsonObject>> segments = new HashMap<>(); // trip folder -> uploaded records
    final Set<String> segmentDigests = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();           // photos and documents by id
    final JsonArray pairings = new JsonArray(), dvirReports = new JsonArray(), crashReports = new JsonArray();
    final Map<String, JsonObject> gicSessions = new HashMap<>(); // image capture id -> session
    private final SecureRandom random = new SecureRandom();
    private long nextId = 7000;

    GatewayStore(JsonObject seed) {
        this.seed = seed;
        users = arr(seed, "users");
        circles = arr(seed, "circles");
        messages = arr(seed, "messages");
        trips = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(seed, "trips")) trips.add(seededTrip(e.getAsJsonObject(), now));
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("minutesAgo")) m.addProperty("messageTimestamp", now - m.remove("minutesAgo").getAsLong() * 60_000L);
        }
    }

    // ---- small JSON helpers
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static long num(JsonObject o, String key, long dflt) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : dflt;
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** Now as the app parses server times: yyyy-MM-dd'T'HH:mm:ss.SSS (UTC). */
    static String isoNow() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now());
    }

    // ---- users and tokens
    JsonObject user(String id) {
        for (JsonElement e : users) if (id != null && id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw new Fail(404, "USER_NOT_FOUND", "No user " + id);
    }

    JsonObject userByEmail(String email) {
        for (JsonElement e : users) if (email != null && email.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "email"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject userByPhone(String phone) {
        String d = digits(phone);
        for (JsonElement e : users) if (!d.isEmpty() && d.equals(digits(str(e.getAsJsonObject(), "mobileNumber")))) return e.getAsJsonObject();
        return null;
    }

    JsonObject userByEmployee(String eid) {
        for (JsonElement e : users) if (eid != null && eid.equals(str(e.getAsJsonObject(), "employeeNumber"))) return e.getAsJsonObject();
        throw new Fail(404, "EMPLOYEE_NOT_FOUND", "No employee " + eid);
    }

    JsonObject login(JsonObject u, String password, String what) {
        if (u == null || password == null || !password.equals(str(u, "password")))
            throw new Fail(401, "INVALID_CREDENTIALS", "Invalid " + what + " or password");
        return issueToken(u);
    }

    /** A JWT-shaped token (unsigned) whose payload carries the user id and expiry, as the app reads them from the token. */
    JsonObject issueToken(JsonObject u) {
        long now = System.currentTimeMillis(), exp = now + num(seed, "tokenDays", 30) * DAY;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", str(u, "id"));
        claims.addProperty("userId", str(u, "id"));
        claims.addProperty("email", str(u, "email"));
        claims.addProperty("companyCode", str(u, "companyCode"));
        claims.addProperty("employeeNumber", str(u, "employeeNumber"));
        claims.addProperty("iat", now / 1000);
        claims.addProperty("exp", exp / 1000);
        byte[] sig = new byte[18];
        random.nextBytes(sig);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String token = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(sig);
        tokens.put(token, str(u, "id"));
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        r.addProperty("expires_in", (exp - now) / 1000);
        return r;
    }

    static JsonObject jwtClaims(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length < 2) return null;
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user a bearer token belongs to; unknown or expired tokens fail with 401. */
    JsonObject userForToken(String header) {
        String token = header == null ? null : header.replaceFirst("(?i)^bearer\\s+", "").trim();
        String id = token == null ? null : tokens.get(token);
        JsonObject claims = jwtClaims(token);
        if (id == null || claims == null) throw new Fail(401, "UNAUTHORIZED", "Unknown or missing access token");
        if (num(claims, "exp", 0) * 1000 < System.currentTimeMillis()) {
            tokens.remove(token);
            throw new Fail(401, "TOKEN_EXPIRED", "Access token expired");
        }
        return user(id);
    }

    void expireToken(String header, String bodyToken) {
        if (bodyToken != null) tokens.remove(bodyToken.replaceFirst("(?i)^bearer\\s+", "").trim());
        if (header != null) tokens.remove(header.replaceFirst("(?i)^bearer\\s+", "").trim());
    }

    JsonObject ssoLogin(String companyCode, String idToken) {
        JsonObject claims = jwtClaims(idToken);
        if (claims == null) throw new Fail(401, "SSO_INVALID_TOKEN", "The identity token can't be read");
        if (claims.has("exp") && num(claims, "exp", 0) * 1000 < System.currentTimeMillis())
            throw new Fail(401, "SSO_TOKEN_EXPIRED", "The identity token has expired");
        String email = str(claims, "email") != null ? str(claims, "email") : str(claims, "preferred_username") != null ? str(claims, "preferred_username") : str(claims, "upn");
        JsonObject u = userByEmail(email);
        if (u == null || companyCode == null || !companyCode.equalsIgnoreCase(str(u, "companyCode")))
            throw new Fail(401, "SSO_USER_UNKNOWN", "No account for " + email + " in company " + companyCode);
        return issueToken(u);
    }

    // ---- vehicles, pairing, damage (DVIR) and crash reports
    /** A seeded vehicle by VIN; one of another company is refused. */
    JsonObject vehicle(String vin, JsonObject u) {
        for (JsonElement e : arr(seed, "vehicles")) {
            JsonObject v = e.getAsJsonObject();
            if (vin == null || !vin.trim().equalsIgnoreCase(str(v, "vin"))) continue;
            if (!str(v, "companyCode").equalsIgnoreCase(str(u, "companyCode"))) throw new Fail(403, "FORBIDDEN", "Not a vehicle of your company");
            return v;
        }
        throw new Fail(404, "VEHICLE_NOT_FOUND", "No vehicle " + vin);
    }

    /** Pairs the user with the company vehicle whose bar code (or VIN, as a scanned code) or plate matches; ends the user's earlier pairing. */
    JsonObject pair(JsonObject u, String key, String code, String idType, String timestamp) {
        String wanted = code == null ? "" : code.replaceAll("\\s", "");
        if (wanted.isEmpty()) throw new Fail(400, "CODE_MISSING", "No " + key);
        JsonObject v = null;
        for (JsonElement e : arr(seed, "vehicles"))
            if ((wanted.equalsIgnoreCase(String.valueOf(str(e.getAsJsonObject(), key)).replaceAll("\\s", ""))
                    || "barCode".equals(key) && wanted.equalsIgnoreCase(str(e.getAsJsonObject(), "vin")))
                    && str(e.getAsJsonObject(), "companyCode").equalsIgnoreCase(str(u, "companyCode"))) v = e.getAsJsonObject();
        if (v == null) throw new Fail(404, "VEHICLE_NOT_FOUND", "No vehicle with this " + ("barCode".equals(key) ? "bar code" : "license plate"));
        long at;
        try {
            at = timestamp == null ? System.currentTimeMillis() : Long.parseLong(timestamp);
        } catch (NumberFormatException ex) {
            throw new Fail(400, "TIMESTAMP_INVALID", "timestamp must be epoch milliseconds");
        }
        for (JsonElement e : pairings) {
            JsonObject p = e.getAsJsonObject();
            if (str(u, "id").equals(str(p, "userId")) && !p.has("activeTo")) p.addProperty("activeTo", Instant.ofEpochMilli(at).toString());
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", newId("PR"));
        p.addProperty("sessionId", newId("PS"));
        p.addProperty("userId", str(u, "id"));
        p.addProperty("app", "Mentor");
        p.addProperty("activeFrom", Instant.ofEpochMilli(at).toString());
        p.addProperty("type", str(v, "pairType"));
        p.addProperty("vehicleIdType", "barCode".equals(key) ? "BARCODE" : "LICENSE_PLATE");
        p.addProperty("vin", str(v, "vin"));
        p.addProperty("vehicleCategory", str(v, "category"));
        pairings.add(p);
        return p;
    }

    /** Keeps a DVIR; max_severity is 1 (unsafe) for a critical category, 2 for other damage, 0 for none. */
    JsonObject addDvir(JsonObject u, String sessionId, JsonObject body) {
        JsonObject v = vehicle(str(body, "vin"), u);
        String type = str(body, "type");
        if (!"PRE".equals(type) && !"POST".equals(type)) throw new Fail(400, "TYPE_INVALID", "type must be PRE or POST");
        String preId = str(body, "pre_id");
        if ("POST".equals(type) && preId != null) {
            boolean found = false;
            for (JsonElement e : dvirReports) found |= preId.equals(str(e.getAsJsonObject(), "id")) && str(u, "id").equals(str(e.getAsJsonObject(), "userId"));
            if (!found) throw new Fail(404, "PRE_REPORT_NOT_FOUND", "No pre-trip report " + preId);
        }
        JsonArray critical = arr(seed, "dvirCriticalCategories"), categories = new JsonArray();
        int severity = 0;
        for (JsonElement e : arr(body, "categories")) {
            String c = str(e.getAsJsonObject(), "category");
            if (c == null) continue;
            if (!categories.contains(p(c))) categories.add(c);
            severity = critical.contains(p(c)) ? 1 : severity == 1 ? 1 : 2;
        }
        JsonObject r = body.deepCopy();
        r.addProperty("id", newId("DV"));
        r.addProperty("userId", str(u, "id"));
        r.addProperty("sessionId", sessionId);
        r.addProperty("maxSeverity", String.valueOf(severity));
        r.add("damagedCategories", categories);
        r.addProperty("receivedAt", System.currentTimeMillis());
        dvirReports.add(r);
        JsonObject summary = new JsonObject();
        summary.addProperty("id", str(r, "id"));
        summary.addProperty("userId", str(u, "id"));
        summary.addProperty("type", type);
        summary.addProperty("reportTime", num(body, "reportTime", System.currentTimeMillis()));
        summary.addProperty("maxSeverity", String.valueOf(severity));
        summary.add("categories", categories);
        arr(v, "dvirs").add(summary);
        return r;
    }

    JsonObject crashReport(JsonObject u, String uniqueId) {
        for (JsonElement e : crashReports)
            if (uniqueId.equals(str(e.getAsJsonObject(), "unique_id")) && str(u, "id").equals(str(e.getAsJsonObject(), "user_id"))) return e.getAsJsonObject();
        throw new Fail(404, "REPORT_NOT_FOUND", "No crash report " + uniqueId);
    }

    // ---- MVR courses: a company's courses, each user's progress (answers per step) under user.mvr
    JsonObject mvrCourse(JsonObject u, String code) {
        for (JsonElement e : arr(company(str(u, "companyCode")), "mvrCourses"))
            if (code.equals(str(e.getAsJsonObject(), "course")) && obj(u, "mvr").has(code)) return e.getAsJsonObject();
        throw new Fail(404, "COURSE_NOT_FOUND", "No course " + code);
    }

    /** Index of the step the user is on: the first submittable step not yet answered, else the last. */
    static int currentStep(JsonObject course, JsonObject progress) {
        JsonArray steps = arr(course, "steps");
        for (int i = 0; i < steps.size(); i++) {
            JsonObject s = steps.get(i).getAsJsonObject();
            if (s.has("submittable") && s.get("submittable").getAsBoolean() && !obj(progress, "answers").has(str(s, "name"))) return i;
        }
        return steps.size() - 1;
    }

    static String mvrStatus(JsonObject course, JsonObject progress) {
        if (str(progress, "datedone") != null) return "active";
        return obj(progress, "answers").size() == 0 ? "not_started" : "in_progress";
    }

    // ---- SMS password reset
    String sendSmsCode(String phone) {
        if (userByPhone(phone) == null) throw new Fail(404, "PHONE_NOT_FOUND", "No account with this phone number");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(digits(phone), code);
        System.out.println("[gateway-stub] SMS code for " + phone + ": " + code);
        return code;
    }

    void checkSmsCode(String phone, String code) {
        String expected = smsCodes.get(digits(phone));
        if (expected == null) throw new Fail(400, "NO_CODE_SENT", "No verification code was sent to this number");
        if (!expected.equals(code)) throw new Fail(400, "INVALID_CODE", "The verification code is not valid");
    }

    void setPhonePassword(String phone, String code, String password) {
        checkSmsCode(phone, code);
        if (password == null || password.length() < 6) throw new Fail(400, "WEAK_PASSWORD", "The password is too short");
        userByPhone(phone).addProperty("password", password);
        smsCodes.remove(digits(phone));
    }

    String lastSmsCode(String phone) {
        return smsCodes.get(digits(phone));
    }

    // ---- companies, consent
    JsonObject company(String code) {
        for (JsonElement e : arr(seed, "companies")) if (code != null && code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        throw new Fail(404, "COMPANY_NOT_FOUND", "No company " + code);
    }

    JsonObject privacyStatus(JsonObject company, JsonObject u) {
        JsonObject consents = obj(u, "consents");
        JsonArray required = arr(company, "requiredConsents"), outstanding = new JsonArray();
        String last = null;
        for (JsonElement e : required) if (!consents.has(e.getAsString())) outstanding.add(e);
        for (Map.Entry<String, JsonElement> c : consents.entrySet()) {
            String at = str(c.getValue().getAsJsonObject(), "dateDone");
            if (last == null || at.compareTo(last) > 0) last = at;
        }
        JsonObject r = new JsonObject();
        r.addProperty("company", str(company, "code"));
        r.addProperty("employee", str(u, "employeeNumber"));
        r.addProperty("last_completed", last);
        r.addProperty("level", outstanding.isEmpty() ? "complete" : "required");
        r.add("outstanding", outstanding);
        r.add("required_courses", required.deepCopy());
        r.addProperty("status", outstanding.isEmpty() ? "COMPLETE" : "INCOMPLETE");
        return r;
    }

    // ---- trips
    private JsonObject seededTrip(JsonObject s, long now) {
        JsonObject t = s.deepCopy();
        long start = now - num(t, "daysAgo", 1) * DAY - num(t, "minutesEarlier", 0) * 60_000L;
        long duration = num(t, "duration", 1200);
        t.remove("daysAgo");
        t.remove("minutesEarlier");
        t.addProperty("startTimestamp", start);
        t.addProperty("endTimestamp", start + duration * 1000);
        t.addProperty("lastUpdateTimestamp", start + duration * 1000 + 60_000);
        if (!t.has("status")) t.addProperty("status", "SUCCESS");
        if (!t.has("driveMode")) t.addProperty("driveMode", "DRIVER");
        if (!t.has("transportationMode")) t.addProperty("transportationMode", transportationMode(num(t, "maxSpeed", 0), List.of()));
        if (t.has("scoreValues")) {
            JsonArray scores = new JsonArray();
            for (Map.Entry<String, JsonElement> e : t.remove("scoreValues").getAsJsonObject().entrySet())
                scores.add(score("TRIP", e.getKey(), e.getValue().getAsInt()));
            t.add("scores", scores);
        }
        return t;
    }

    static JsonObject score(String type, String category, int value) {
        JsonObject s = new JsonObject();
        s.addProperty("scoreType", type);
        s.addProperty("category", category);
        s.addProperty("value", value);
        s.addProperty("rating", value >= 90 ? "GREAT" : value >= 80 ? "GOOD" : value >= 70 ? "AVERAGE" : value >= 60 ? "POOR" : "RISKY");
        s.add("messages", new JsonArray());
        return s;
    }

    List<JsonObject> tripsOf(String driverId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : trips) if (driverId.equals(str(e.getAsJsonObject(), "driverId"))) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingLong((JsonObject t) -> num(t, "startTimestamp", 0)).reversed());
        return list;
    }

    JsonObject trip(String driverId, String tripId) {
        for (JsonObject t : tripsOf(driverId)) if (tripId.equals(str(t, "tripId"))) return t;
        throw new Fail(404, "TRIP_NOT_FOUND", "No trip " + tripId);
    }

    JsonObject startSession(String driverId, JsonObject body) {
        String id = str(body, "sessionId") != null && !str(body, "sessionId").isEmpty() ? str(body, "sessionId") : newId("S");
        JsonObject s = body.deepCopy();
        s.addProperty("sessionId", id);
        s.addProperty("driverId", driverId);
        sessions.put(id, s);
        return s;
    }

    JsonObject endSession(String driverId, String sessionId, long timestamp) {
        JsonObject s = sessions.get(sessionId);
        if (s == null || !driverId.equals(str(s, "driverId"))) throw new Fail(404, "SESSION_NOT_FOUND", "No session " + sessionId);
        if (timestamp < num(s, "sessionStartTime", 0)) throw new Fail(400, "SESSION_END_BEFORE_START", "Session end lies before its start");
        s.addProperty("sessionEndTime", timestamp);
        for (JsonObject t : tripsOf(driverId))
            if (sessionId.equals(str(t, "sessionId")) || sessionId.equals(str(t, "tripId"))) t.addProperty("sessionEndTimestamp", timestamp);
        return s;
    }

    /** Keeps the records of one uploaded segment; the same segment twice is a conflict (409). */
    void addSegment(String driverId, String folderId, byte[] data) {
        for (JsonObject t : tripsOf(driverId))
            if (folderId.equals(str(t, "tripId"))) throw new Fail(409, "TRIP_ALREADY_ENDED", "Trip " + folderId + " has ended");
        String digest;
        try {
            digest = folderId + ":" + Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (!segmentDigests.add(digest)) throw new Fail(409, "SEGMENT_ALREADY_UPLOADED", "Segment already uploaded");
        List<JsonObject> records = new ArrayList<>();
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            if (line.isBlank()) continue;
            try {
                JsonObject r = JsonParser.parseString(line).getAsJsonObject();
                if (!r.has("recordType")) throw new IllegalStateException();
                records.add(r);
            } catch (RuntimeException e) {
                segmentDigests.remove(digest);
                throw new Fail(400, "BAD_SEGMENT", "Segment is not json_v4 trip records");
            }
        }
        segments.computeIfAbsent(folderId, k -> new ArrayList<>()).addAll(records);
    }

    /** Builds the trip from its uploaded segments when the app ends it. */
    JsonObject endTrip(String driverId, String folderId, long endTimestamp) {
        List<JsonObject> records = segments.get(folderId);
        if (records == null) {
            for (JsonObject t : tripsOf(driverId)) if (folderId.equals(str(t, "tripId"))) return t;
            throw new Fail(400, "NO_SEGMENTS", "No segments uploaded for trip " + folderId);
        }
        JsonObject header = null, footer = null;
        List<JsonObject> gps = new ArrayList<>(), detected = new ArrayList<>(), phone = new ArrayList<>(), activities = new ArrayList<>();
        for (JsonObject r : records) {
            switch (str(r, "recordType")) {
                case "HEADER" -> header = header == null ? r : header;
                case "FOOTER" -> footer = r;
                case "GPS" -> gps.add(r);
                case "DETECTED_EVENT" -> detected.add(r);
                case "EVENT" -> phone.add(r);
                case "ACTIVITY" -> activities.add(r);
                default -> { }
            }
        }
        if (header == null) throw new Fail(400, "TRIP_HEADER_MISSING", "No header record uploaded for trip " + folderId);
        gps.sort(Comparator.comparingLong(r -> num(r, "startOffset", 0)));
        long start = num(header, "startTime", 0);
        long lastOffset = gps.isEmpty() ? 0 : num(gps.get(gps.size() - 1), "startOffset", 0);
        long end = Math.max(start + lastOffset, footer != null ? num(footer, "endTriggerTime", 0) : 0);
        if (end <= start) end = Math.max(endTimestamp, start);
        double meters = 0, maxSpeed = 0;
        JsonArray points = new JsonArray();
        for (int i = 0; i < gps.size(); i++) {
            JsonObject g = gps.get(i);
            points.add(point(g));
            maxSpeed = Math.max(maxSpeed, g.get("speed").getAsDouble());
            if (i > 0) meters += haversine(gps.get(i - 1), g);
        }
        JsonObject t = new JsonObject();
        t.addProperty("tripId", folderId);
        t.addProperty("driverId", driverId);
        t.addProperty("source", "MENTOR");
        for (String k : new String[]{"identityProvider", "app", "appVersion", "platform", "deviceOS", "device", "deviceSoftware",
                "startTrigger", "vin", "vehicleType", "vehicleCategory", "dvirId", "tsp", "phoneCarrier", "tagFirmware", "employeeId"})
            if (header.has(k)) t.add(k, header.get(k));
        for (String k : new String[]{"autoEndTrip", "workHoursInUse", "autoShiftInUse", "ecoScoreEnabled", "mockGps", "batteryOptimized", "emulatorInUse"})
            if (header.has(k)) t.add(k, header.get(k));
        t.addProperty("timeZoneId", str(header, "timeZone"));
        t.addProperty("startTimestamp", start);
        t.addProperty("endTimestamp", end);
        t.addProperty("distance", (int) Math.round(meters));
        t.addProperty("duration", (int) ((end - start) / 1000));
        t.addProperty("maxSpeed", maxSpeed);
        t.addProperty("driveMode", "DRIVER");
        t.addProperty("transportationMode", transportationMode(maxSpeed, activities));
        t.addProperty("lastUpdateTimestamp", System.currentTimeMillis());
        if (footer != null) {
            t.addProperty("endTripTrigger", str(footer, "endTrigger"));
            t.addProperty("endTripTriggerTimestamp", num(footer, "endTriggerTime", end));
        }
        // A route recorded under its session id keeps it, though the app ends the session before its files arrive.
        for (JsonObject s : sessions.values())
            if (driverId.equals(str(s, "driverId")) && (folderId.equals(str(s, "sessionId")) || num(s, "sessionStartTime", Long.MAX_VALUE) <= start && !s.has("sessionEndTime"))) {
                t.addProperty("sessionId", str(s, "sessionId"));
                t.addProperty("sessionStartTimestamp", num(s, "sessionStartTime", 0));
                if (s.has("sessionEndTime")) t.addProperty("sessionEndTimestamp", num(s, "sessionEndTime", 0));
            }
        if (points.size() > 0) {
            t.add("startLocation", points.get(0));
            t.add("endLocation", points.get(points.size() - 1));
            JsonObject leg = new JsonObject();
            leg.add("geoPoints", points);
            JsonArray route = new JsonArray();
            route.add(leg);
            t.add("route", route);
        }
        JsonArray events = new JsonArray();
        Map<String, Integer> perCategory = new HashMap<>();
        for (JsonObject d : detected) {
            String type = str(d, "eventType");
            long off = num(d, "startOffset", 0);
            JsonObject ev = event(type, off, off + Math.round(d.get("duration").getAsDouble() * 1000), nearest(gps, off));
            ev.addProperty("maxAcceleration", d.get("maxValue").getAsDouble());
            events.add(ev);
            perCategory.merge(type.replace("HARD_", ""), 1, Integer::sum);
        }
        for (JsonObject p : phone) {
            String type = switch (str(p, "eventType")) {
                case "CALL_IN" -> "CALL_INCOMING";
                case "CALL_OUT" -> "CALL_OUTGOING";
                case "PHONE_UNLOCKED", "PHONE_LOCKED", "PHONE_CHARGER_PLUGGED", "PHONE_CHARGER_UNPLUGGED" -> str(p, "eventType");
                case "SCREEN_TOUCH" -> "PHONE_MANIPULATION";
                default -> null;
            };
            if (type == null) continue;
            long off = num(p, "startOffset", 0);
            events.add(event(type, off, off, nearest(gps, off)));
            if (type.startsWith("CALL") || type.equals("PHONE_MANIPULATION")) perCategory.merge("DISTRACTION", 1, Integer::sum);
        }
        int speedingRuns = 0;
        boolean above = false;
        double limit = seed.has("speedingThresholdMps") ? seed.get("speedingThresholdMps").getAsDouble() : 33.3;
        for (JsonObject g : gps) {
            boolean now = g.get("speed").getAsDouble() > limit;
            if (now && !above) {
                speedingRuns++;
                long off = num(g, "startOffset", 0);
                JsonObject ev = event("SPEEDING", off, off, point(g));
                ev.addProperty("maxSpeed", g.get("speed").getAsDouble());
                events.add(ev);
            }
            above = now;
        }
        if (speedingRuns > 0) perCategory.put("SPEEDING", speedingRuns);
        t.add("events", events);
        t.add("eventCounts", eventCounts(events));
        boolean enough = gps.size() >= 2 && meters >= 100;
        t.addProperty("status", enough ? "SUCCESS" : "INSUFFICIENT_DATA");
        JsonArray scores = new JsonArray();
        if (enough) {
            // Each event costs points per 10 km driven, at least one 10 km unit.
            double units = Math.max(1.0, meters / 10_000.0);
            int sum = 0;
            for (String c : CATEGORIES) {
                int v = (int) Math.max(0, Math.round(100 - 12 * perCategory.getOrDefault(c, 0) / units));
                sum += v;
                scores.add(score("TRIP", c, v));
            }
            scores.add(score("TRIP", "TOTAL", Math.round(sum / (float) CATEGORIES.length)));
            int harsh = perCategory.getOrDefault("ACCELERATION", 0) + perCategory.getOrDefault("BRAKING", 0);
            // A trip's eco score is its leaf rating, 1 to 5: one leaf less for each harsh event per 10 km.
            scores.add(score("TRIP", "ECO", (int) Math.max(1, Math.round(5 - harsh / units))));
        }
        t.add("scores", scores);
        trips.add(t);
        segments.remove(folderId);
        return t;
    }

    /** The activity recognised most often while moving (ACTIVITY records), else one told by the top speed in m/s. */
    static String transportationMode(double maxSpeed, List<JsonObject> activities) {
        Map<String, Integer> seen = new HashMap<>();
        for (JsonObject a : activities)
            if (str(a, "activityType") != null && !Set.of("STATIONARY", "UNKNOWN").contains(str(a, "activityType"))) seen.merge(str(a, "activityType"), 1, Integer::sum);
        String act = seen.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey)
                .orElse(maxSpeed >= 7 ? "DRIVING" : maxSpeed >= 2.5 ? "CYCLING" : "WALKING");
        return switch (act) {
            case "DRIVING" -> "CAR";
            case "CYCLING" -> "BICYCLE";
            default -> "WALK_OR_RUN";
        };
    }

    private static JsonObject event(String type, long start, long end, JsonObject location) {
        JsonObject ev = new JsonObject();
        ev.addProperty("eventInstanceId", type + "-" + start);
        ev.addProperty("eventType", type);
        ev.addProperty("startOffset", start);
        ev.addProperty("endOffset", end);
        if (location != null) {
            ev.add("startLocation", location);
            ev.add("endLocation", location);
        }
        return ev;
    }

    private static final Set<String> NEGATIVE = Set.of("HARD_ACCELERATION", "HARD_BRAKING", "HARD_CORNERING", "CALL_INCOMING",
            "CALL_OUTGOING", "PHONE_MANIPULATION", "SPEEDING");

    private static JsonArray eventCounts(JsonArray events) {
        Map<String, Map<String, Integer>> byImpact = new HashMap<>();
        for (JsonElement e : events) {
            String type = str(e.getAsJsonObject(), "eventType");
            byImpact.computeIfAbsent(NEGATIVE.contains(type) ? "NEGATIVE" : "NEUTRAL", k -> new HashMap<>()).merge(type, 1, Integer::sum);
        }
        JsonArray counts = new JsonArray();
        byImpact.forEach((impact, types) -> {
            JsonObject c = new JsonObject();
            c.addProperty("behaviouralImpact", impact);
            c.addProperty("count", types.values().stream().mapToInt(Integer::intValue).sum());
            JsonArray list = new JsonArray();
            types.forEach((type, n) -> {
                JsonObject tc = new JsonObject();
                tc.addProperty("eventType", type);
                tc.addProperty("count", n);
                list.add(tc);
            });
            c.add("eventTypeCounts", list);
            counts.add(c);
        });
        return counts;
    }

    private static JsonObject point(JsonObject g) {
        JsonObject p = new JsonObject();
        p.add("latitude", g.get("latitude"));
        p.add("longitude", g.get("longitude"));
        return p;
    }

    private static JsonObject nearest(List<JsonObject> gps, long offset) {
        JsonObject best = null;
        for (JsonObject g : gps) if (best == null || Math.abs(num(g, "startOffset", 0) - offset) < Math.abs(num(best, "startOffset", 0) - offset)) best = g;
        return best == null ? null : point(best);
    }

    private static double haversine(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(a.get("latitude").getAsDouble()), la2 = Math.toRadians(b.get("latitude").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** Trip updates: [{tripId, driveMode}, ...]; all ids must exist before any trip changes. */
    void updateTrips(String driverId, JsonArray updates) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : updates) found.add(trip(driverId, str(e.getAsJsonObject(), "tripId")));
        for (int i = 0; i < found.size(); i++) {
            JsonObject u = updates.get(i).getAsJsonObject();
            if (System.currentTimeMillis() - num(found.get(i), "startTimestamp", 0) > 7 * DAY)
                throw new Fail(403, "TRIP_UPDATE_LATE", "Trips older than seven days can't be changed");
            for (Map.Entry<String, JsonElement> f : u.entrySet()) if (!f.getKey().equals("tripId")) found.get(i).add(f.getKey(), f.getValue());
            found.get(i).addProperty("lastUpdateTimestamp", System.currentTimeMillis());
        }
    }

    // ---- scores, computed from the scored driver trips
    List<JsonObject> scoredTrips(String driverId, long from, long to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : tripsOf(driverId))
            if ("SUCCESS".equals(str(t, "status")) && !"PASSENGER".equals(str(t, "driveMode")) && !"PERSONAL".equals(str(t, "driveMode"))
                    && t.has("scores") && !t.getAsJsonArray("scores").isEmpty()
                    && num(t, "startTimestamp", 0) >= from && num(t, "startTimestamp", 0) < to) list.add(t);
        return list;
    }

    /** Distance-weighted mean of each category over the trips; empty when there is none. */
    static JsonArray averageScores(List<JsonObject> trips, String type) {
        Map<String, double[]> acc = new HashMap<>();
        for (JsonObject t : trips) {
            double w = Math.max(1, num(t, "distance", 1));
            for (JsonElement s : t.getAsJsonArray("scores")) {
                double[] a = acc.computeIfAbsent(str(s.getAsJsonObject(), "category"), k -> new double[2]);
                a[0] += w * s.getAsJsonObject().get("value").getAsDouble();
                a[1] += w;
            }
        }
        JsonArray out = new JsonArray();
        acc.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .forEach(e -> out.add(score(type, e.getKey(), (int) Math.round(e.getValue()[0] / e.getValue()[1]))));
        return out;
    }

    static Integer valueOf(JsonArray scores, String category) {
        for (JsonElement s : scores) if (category.equals(str(s.getAsJsonObject(), "category"))) return s.getAsJsonObject().get("value").getAsInt();
        return null;
    }

    /** Current driver score over the last 30 days, and the one before the latest trip. */
    JsonObject currentScore(String driverId) {
        long now = System.currentTimeMillis();
        List<JsonObject> list = scoredTrips(driverId, now - 30 * DAY, Long.MAX_VALUE);
        JsonObject r = new JsonObject();
        r.addProperty("timestamp", list.isEmpty() ? now : num(list.get(0), "endTimestamp", now));
        r.add("scores", averageScores(list, "DRIVER"));
        if (list.size() > 1) {
            r.addProperty("previousTimestamp", num(list.get(1), "endTimestamp", now));
            r.add("previousScores", averageScores(list.subList(1, list.size()), "DRIVER"));
        }
        return r;
    }

    JsonObject stats(String driverId) {
        int count = 0, distance = 0, duration = 0;
        for (JsonObject t : tripsOf(driverId)) {
            if (!"SUCCESS".equals(str(t, "status"))) continue;
            count++;
            distance += (int) num(t, "distance", 0);
            duration += (int) num(t, "duration", 0);
        }
        JsonObject s = new JsonObject();
        s.addProperty("driverId", driverId);
        s.addProperty("tripCount", count);
        s.addProperty("totalDistance", distance);
        s.addProperty("totalDuration", duration);
        return s;
    }

    /** Month-by-month driver scores over the past year: [{date: yyyy-MM, scores}]. */
    JsonArray monthlyScores(String driverId) {
        JsonArray out = new JsonArray();
        LocalDate month = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).minusMonths(11);
        for (int i = 0; i < 12; i++, month = month.plusMonths(1)) {
            long from = month.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            long to = month.plusMonths(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            List<JsonObject> list = scoredTrips(driverId, from, to);
            if (list.isEmpty()) continue;
            JsonObject m = new JsonObject();
            m.addProperty("date", month.toString().substring(0, 7));
            m.add("scores", averageScores(list, "DRIVER"));
            out.add(m);
        }
        return out;
    }

    /** TOTAL driver scores of every user in a company (users without scored trips left out). */
    List<Integer> companyTotals(String companyCode, String country, String state) {
        List<Integer> totals = new ArrayList<>();
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (companyCode != null && !companyCode.equals(str(u, "companyCode"))) continue;
            JsonObject p = obj(u, "defenderProfile");
            if (country != null && !country.equalsIgnoreCase(str(p, "countryCode"))) continue;
            if (state != null && !state.equalsIgnoreCase(str(p, "stateCode"))) continue;
            Integer v = valueOf(currentScore(str(u, "id")).getAsJsonArray("scores"), "TOTAL");
            if (v != null) totals.add(v);
        }
        return totals;
    }

    static JsonObject groupIndex(String type, String code, List<Integer> totals) {
        JsonObject g = new JsonObject();
        g.addProperty("type", type);
        g.addProperty("code", code);
        List<Integer> sorted = new ArrayList<>(totals);
        sorted.sort(Comparator.reverseOrder());
        g.addProperty("averageScore", (int) Math.round(totals.stream().mapToInt(Integer::intValue).average().orElse(0)));
        g.addProperty("top10Score", sorted.isEmpty() ? 0 : sorted.get(Math.min(sorted.size() - 1, sorted.size() / 10)));
        return g;
    }

    static JsonArray buckets(List<Integer> totals) {
        JsonArray b = new JsonArray();
        for (int from = 0; from < 100; from += 10) {
            final int lo = from;
            long n = totals.stream().filter(v -> v >= lo && (v < lo + 10 || (lo == 90 && v <= 100))).count();
            JsonObject bucket = new JsonObject();
            bucket.addProperty("rangeFrom", lo);
            bucket.addProperty("rangeTo", lo + 10);
            bucket.addProperty("value", totals.isEmpty() ? 0.0 : n / (double) totals.size());
            b.add(bucket);
        }
        return b;
    }

    // ---- circles
    JsonObject circle(String id) {
        for (JsonElement e : circles) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw new Fail(404, "CIRCLE_NOT_FOUND", "No circle " + id);
    }

    static JsonObject member(JsonObject circle, String userId) {
        for (JsonElement e : arr(circle, "users")) if (userId.equals(str(e.getAsJsonObject(), "user_id"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject memberOrFail(JsonObject circle, String userId) {
        JsonObject m = member(circle, userId);
        if (m == null) throw new Fail(403, "NOT_A_MEMBER", "User " + userId + " is not in circle " + str(circle, "id"));
        return m;
    }

    List<JsonObject> circlesOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : circles) if (member(e.getAsJsonObject(), userId) != null) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject createCircle(JsonObject owner, String name, int setting, int shareLocation) {
        if (name == null || name.isBlank()) throw new Fail(400, "CIRCLE_NAME_MISSING", "A circle needs a name");
        String code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            code = b.toString();
        } while (circleByCode(code) != null);
        JsonObject c = new JsonObject();
        c.addProperty("id", newId("C"));
        c.addProperty("owner_id", str(owner, "id"));
        c.addProperty("code", code);
        c.addProperty("name", name.trim());
        c.addProperty("created_at", isoNow());
        c.addProperty("updated_at", isoNow());
        c.add("users", new JsonArray());
        circles.add(c);
        addMember(c, str(owner, "id"), setting, shareLocation);
        return c;
    }

    JsonObject circleByCode(String code) {
        for (JsonElement e : circles) if (code != null && code.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject addMember(JsonObject circle, String userId, int setting, int shareLocation) {
        JsonObject m = new JsonObject();
        m.addProperty("id", newId("M"));
        m.addProperty("circle_id", str(circle, "id"));
        m.addProperty("user_id", userId);
        m.addProperty("setting", String.valueOf(setting));
        m.addProperty("share_location", shareLocation);
        m.addProperty("created_at", isoNow());
        m.addProperty("updated_at", isoNow());
        arr(circle, "users").add(m);
        return m;
    }

    JsonObject join(String userId, String code) {
        JsonObject c = circleByCode(code);
        if (c == null) throw new Fail(404, "CIRCLE_CODE_INVALID", "No circle with code " + code);
        if (member(c, userId) != null) throw new Fail(409, "ALREADY_MEMBER", "Already a member of " + str(c, "name"));
        return addMember(c, userId, 1, 0);
    }

    /** The member leaves; the oldest remaining member owns a circle its owner left, an empty circle goes. */
    void leave(JsonObject circle, String userId) {
        JsonArray members = arr(circle, "users");
        members.remove(memberOrFail(circle, userId));
        if (members.isEmpty()) circles.remove(circle);
        else if (userId.equals(str(circle, "owner_id"))) circle.addProperty("owner_id", str(members.get(0).getAsJsonObject(), "user_id"));
    }

    /** The work team of a driver (everyone under the same manager) and a manager's report team. */
    List<JsonObject> predefinedCircles(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        String manager = str(u, "managerId");
        if (manager != null) list.add(team("MY_WORKTEAM", "My work team", manager));
        for (JsonElement e : users)
            if (str(u, "id").equals(str(e.getAsJsonObject(), "managerId"))) {
                list.add(team("MY_REPORTS", "My report team", str(u, "id")));
                break;
            }
        return list;
    }

    private JsonObject team(String id, String name, String managerId) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("owner_id", managerId);
        c.addProperty("name", name);
        JsonArray members = new JsonArray();
        for (JsonElement e : users) {
            JsonObject o = e.getAsJsonObject();
            if (!managerId.equals(str(o, "managerId")) && !managerId.equals(str(o, "id"))) continue;
            JsonObject team = obj(o, "teamSharing");
            JsonObject m = new JsonObject();
            m.addProperty("id", id + "-" + str(o, "id"));
            m.addProperty("circle_id", id);
            m.addProperty("user_id", str(o, "id"));
            m.addProperty("isManager", managerId.equals(str(o, "id")));
            m.addProperty("share_to_my_colleague", num(team, "share_to_my_colleague", 1));
            m.addProperty("share_to_my_report", num(team, "share_to_my_report", 1));
            m.addProperty("setting", String.valueOf(num(team, "share_to_my_colleague", 1)));
            members.add(m);
        }
        c.add("users", members);
        return c;
    }

    JsonObject predefinedCircle(JsonObject viewer, String id) {
        for (JsonObject c : predefinedCircles(viewer)) if (id.equals(str(c, "id"))) return c;
        return null;
    }

    // ---- rewards
    JsonObject redeemRule(String country) {
        for (JsonElement e : arr(seed, "redeemRules")) if (country != null && country.equalsIgnoreCase(str(e.getAsJsonObject(), "country"))) return e.getAsJsonObject();
        throw new Fail(400, "REDEEM_COUNTRY_UNSUPPORTED", "Rewards can't be redeemed in " + country);
    }

    JsonObject redeem(JsonObject u, int points, String country) {
        JsonObject rule = redeemRule(country);
        int step = (int) num(rule, "pointsPerStep", 1), steps = points / Math.max(1, step);
        if (points <= 0 || points % step != 0 || steps < num(rule, "minimumStep", 1) || steps > num(rule, "maximumStep", Integer.MAX_VALUE))
            throw new Fail(400, "REDEEM_POINTS_INVALID", "Points must be a multiple of " + step + " within the allowed steps");
        long balance = num(u, "rewardBalance", 0);
        if (points > balance) throw new Fail(400, "INSUFFICIENT_BALANCE", "Not enough points");
        u.addProperty("rewardBalance", balance - points);
        JsonObject item = new JsonObject();
        int id = (int) (nextId++);
        item.addProperty("id", id);
        item.addProperty("reward_id", id);
        item.addProperty("created_at", isoNow());
        item.addProperty("updated_at", isoNow());
        item.addProperty("settled_time", System.currentTimeMillis());
        item.addProperty("points", -points);
        item.addProperty("reward_key", "REDEEM");
        item.addProperty("ref_key", str(rule, "name"));
        item.addProperty("status", "SETTLED");
        item.addProperty("user_id", str(u, "id"));
        item.addProperty("user_company", str(u, "companyCode"));
        item.addProperty("currency", str(rule, "currency"));
        item.addProperty("value", String.format(java.util.Locale.ROOT, "%.2f", steps * rule.get("stepAmount").getAsDouble()));
        item.addProperty("redeem_type", str(rule, "type"));
        item.addProperty("imageUrl", str(rule, "imageUrl"));
        item.addProperty("security_code", String.format("%04d", random.nextInt(10_000)));
        item.addProperty("redeem_link", str(rule, "redeemLink"));
        arr(u, "rewards").add(item);
        return item;
    }

    JsonObject balance(JsonObject u) {
        JsonObject b = new JsonObject();
        b.addProperty("user_id", str(u, "id"));
        b.addProperty("balance", num(u, "rewardBalance", 0));
        return b;
    }

    // ---- work hours
    static String snake(String key) {
        String s = key.replaceAll("([a-z])([A-Z0-9])", "$1_$2").toLowerCase(java.util.Locale.ROOT);
        return s.equals("enable_work_hour") ? "enable_workhour" : s;
    }

    JsonObject workHoursFor(JsonObject u, String date) {
        JsonObject setting = obj(u, "workhourSetting");
        LocalDate d;
        try {
            d = LocalDate.parse(date.length() > 10 ? date.substring(0, 10) : date);
        } catch (RuntimeException e) {
            throw new Fail(400, "DATE_INVALID", "date must be yyyy-MM-dd");
        }
        int wd = d.getDayOfWeek().getValue();
        JsonObject r = new JsonObject();
        r.addProperty("date", d.toString());
        r.addProperty("isoWeekday", wd);
        boolean on = setting.has("enable_workhour") && setting.get("enable_workhour").getAsBoolean();
        r.addProperty("enable_workhour", on);
        for (String k : new String[]{"start_hour", "start_min", "end_hour", "end_min"})
            if (setting.has(k + "_" + wd) && !setting.get(k + "_" + wd).isJsonNull()) r.add(k, setting.get(k + "_" + wd));
        r.add("setting", setting);
        return r;
    }

    static JsonPrimitive p(String s) {
        return new JsonPrimitive(s);
    }

    static ZoneId zone(String tz) {
        try {
            return ZoneId.of(tz);
        } catch (RuntimeException e) {
            return ZoneOffset.UTC;
        }
    }
}
