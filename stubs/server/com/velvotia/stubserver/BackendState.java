package com.velvotia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The in-memory state of the stand-in backend, seeded from data/backend.json: accounts and their
 * sessions, marketplaces and their data, requests (shifts) and their states, uploaded files,
 * validation codes and the language files. Every answer of [StubServer] is read from or written to it.
 */
class BackendState {

    /** A refusal: the HTTP status and the message the answer carries. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final JsonObject seed;
    final Map<Integer, StubUser> users = new LinkedHashMap<>();
    final Map<Integer, StubRequest> requests = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** Uploaded files by key, and their names. */
    final Map<String, byte[]> files = new HashMap<>();
    /** Phone number to the validation code last sent to it. */
    final Map<String, Integer> phoneCodes = new HashMap<>();
    /** Language code to the language file (key to text). */
    final Map<String, JsonObject> languages = new LinkedHashMap<>();
    /** Applications to jobs: user id to job ids. */
    final Map<Integer, List<String>> applications = new HashMap<>();
    final List<JsonObject> jobOrderNotes = new ArrayList<>();
    /** TempWorks job order id to the employee ids among its candidates. */
    final Map<Long, List<String>> twCandidates = new HashMap<>();
    /** Dynamic job board: candidate id to the order ids they applied for. */
    final Map<String, List<String>> dynamicJsApplications = new HashMap<>();
    /** Bullhorn's one-time authorization codes and the access tokens they were traded for. */
    final List<String> bullhornCodes = new ArrayList<>();
    final List<String> bullhornAccessTokens = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 5000;
    private int nextRequestId = 10000;

    BackendState(Path dataDir) throws IOException {
        seed = JsonParser.parseString(Files.readString(dataDir.resolve("backend.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(e.getAsJsonObject().get("user_id").getAsInt(), userFrom(e.getAsJsonObject()));
        // Documents the workers uploaded: the file, and its key in their profile field
        for (JsonElement e : seed.getAsJsonArray("documents")) {
            JsonObject d = e.getAsJsonObject();
            files.put(d.get("key").getAsString(), d.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
            users.get(d.get("user_id").getAsInt()).profile.add(d.get("field").getAsString(), d.get("key"));
        }
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (JsonElement e : seed.getAsJsonArray("requests")) {
            JsonObject o = e.getAsJsonObject();
            StubRequest r = new StubRequest();
            r.id = o.get("request_id").getAsInt();
            r.requesterId = o.get("requester_id").getAsInt();
            r.providerId = o.get("provider_id").getAsInt();
            setJob(r, o.get("job_id").getAsInt());
            r.jobInstance = o.get("job_instance").getAsInt();
            r.status = o.get("status").getAsInt();
            r.whenType = o.get("when_type").getAsInt();
            r.locationId = o.get("location_id").getAsInt();
            LocalDate day = today.plusDays(o.get("day").getAsInt());
            r.start = day.atTime(LocalTime.parse(o.get("time").getAsString()));
            r.durationMinutes = o.get("duration").getAsInt();
            if (o.has("checkin")) r.checkin = day.atTime(LocalTime.parse(o.get("checkin").getAsString()));
            if (o.has("checkout")) r.checkout = day.atTime(LocalTime.parse(o.get("checkout").getAsString()));
            if (o.has("break_minutes")) r.breakMinutes = o.get("break_minutes").getAsInt();
            if (o.has("verified")) r.verified = o.get("verified").getAsBoolean();
            if (o.has("worker_rating")) r.workerRating = o.get("worker_rating").getAsInt();
            if (o.has("offered_to")) o.getAsJsonArray("offered_to").forEach(w -> r.offeredTo.add(w.getAsInt()));
            r.submitted = r.start.minusDays(7);
            requests.put(r.id, r);
        }
        // The job board's applications (the dynamic job search partner's): candidate id to order ids
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("job_board_applications").entrySet()) {
            e.getValue().getAsJsonArray().forEach(o -> dynamicJsApplications.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(o.getAsString()));
        }
        JsonObject poeditor = seed.getAsJsonObject("poeditor");
        for (String code : poeditor.getAsJsonObject("languages").keySet()) {
            languages.put(code, JsonParser.parseString(Files.readString(dataDir.resolve("language_" + code + ".json"), StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    private static StubUser userFrom(JsonObject o) {
        StubUser u = new StubUser();
        u.id = o.get("user_id").getAsInt();
        u.username = o.get("username").getAsString();
        u.passwordSha256 = o.get("password_sha256").getAsString();
        u.userType = o.get("user_type").getAsInt();
        u.marketplaceId = o.get("market_place_id").getAsInt();
        u.status = o.get("status").getAsInt();
        u.enterpriseId = o.get("enterprise_id").getAsInt();
        u.phone = o.get("phone").getAsString();
        if (o.has("rating")) u.rating = o.get("rating").getAsDouble();
        if (o.has("latitude")) u.latitude = o.get("latitude").getAsDouble();
        if (o.has("longitude")) u.longitude = o.get("longitude").getAsDouble();
        if (o.has("location_ids")) o.getAsJsonArray("location_ids").forEach(x -> u.locationIds.add(x.getAsInt()));
        if (o.has("privileges")) o.getAsJsonArray("privileges").forEach(x -> u.privileges.add(x.getAsInt()));
        u.profile = o.getAsJsonObject("profile").deepCopy();
        return u;
    }

    // region Accounts and sessions

    static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    StubUser findByUsername(String username) {
        for (StubUser u : users.values()) if (u.username.equalsIgnoreCase(username)) return u;
        return null;
    }

    StubUser findByPhone(int marketplaceId, String phone) {
        for (StubUser u : users.values()) if (u.marketplaceId == marketplaceId && digits(u.phone).equals(digits(phone))) return u;
        return null;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** Checks the password and opens a session; the token goes into the answer. */
    String login(String username, String password) {
        StubUser u = username == null ? null : findByUsername(username);
        if (u == null || password == null || !u.passwordSha256.equals(sha256(password))) throw new Refusal(401, "Invalid username or password");
        return openSession(u);
    }

    /** Signs in with the validation code last sent to the user's phone; the code is used up. */
    String loginWithCode(int userId, int code) {
        StubUser u = users.get(userId);
        Integer sent = u == null ? null : phoneCodes.get(digits(u.phone));
        if (sent == null || sent != code) throw new Refusal(401, "Invalid validation code");
        phoneCodes.remove(digits(u.phone));
        return openSession(u);
    }

    private String openSession(StubUser u) {
        if (u.disabled) throw new Refusal(403, "This account is disabled");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    /** The user of an "Authorization: Token <token>" header, or a 401. */
    StubUser authenticate(String authorization) {
        String token = authorization == null ? "" : authorization.replaceFirst("^Token ", "").trim();
        Integer id = sessions.get(token);
        if (id == null) throw new Refusal(401, "Invalid token");
        return users.get(id);
    }

    void logout(String authorization) {
        StubUser u = authenticate(authorization);
        sessions.remove(authorization.replaceFirst("^Token ", "").trim());
        u.pushToken = null;
    }

    void disable(StubUser caller, int userId) {
        if (caller.id != userId && caller.userType != StubUser.ENTERPRISE_ADMIN) throw new Refusal(403, "Not allowed to disable this user");
        StubUser u = users.get(userId);
        if (u == null) throw new Refusal(404, "No such user");
        u.disabled = true;
        sessions.values().removeIf(id -> id == userId);
    }

    /** Sends (keeps) a new six-digit code for the phone; a stand-in for the SMS. */
    int sendCode(String phone) {
        int code = 100000 + random.nextInt(900000);
        phoneCodes.put(digits(phone), code);
        return code;
    }

    StubUser createUser(String username, String password, int userType, int marketplaceId, String phone, JsonObject profile) {
        if (username == null || username.isBlank()) throw new Refusal(400, "A username is required");
        if (findByUsername(username) != null) throw new Refusal(409, "A user with this username already exists");
        StubUser u = new StubUser();
        u.id = nextUserId++;
        u.username = username;
        u.passwordSha256 = password == null ? "" : sha256(password);
        u.userType = userType;
        u.marketplaceId = marketplaceId;
        u.status = 100;
        u.phone = phone == null ? "" : phone;
        u.profile = profile;
        if (!u.profile.has("email_address")) u.profile.addProperty("email_address", username);
        users.put(u.id, u);
        return u;
    }

    // endregion

    // region Marketplaces and reference data

    JsonObject marketplace(int id) {
        for (JsonElement e : seed.getAsJsonArray("marketplaces")) if (e.getAsJsonObject().get("market_place_id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    void checkAppToken(String appToken) {
        for (JsonElement e : seed.getAsJsonArray("app_tokens")) if (e.getAsString().equals(appToken)) return;
        throw new Refusal(400, "Invalid app token");
    }

    /** A marketplace as the app stores it, without its general data. */
    JsonObject marketplaceInfo(int id) {
        JsonObject mp = marketplace(id).deepCopy();
        mp.remove("general_data");
        mp.remove("auth0_organization_id");
        return mp;
    }

    JsonObject location(int id) {
        for (JsonElement e : seed.getAsJsonArray("locations")) if (e.getAsJsonObject().get("location_id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    JsonObject jobTemplate(int jobId) {
        for (JsonElement e : seed.getAsJsonArray("job_templates")) if (e.getAsJsonObject().get("job_id").getAsInt() == jobId) return e.getAsJsonObject();
        return null;
    }

    void setJob(StubRequest r, int jobId) {
        JsonObject job = jobTemplate(jobId);
        if (job == null) throw new Refusal(400, "Unknown job " + jobId);
        r.jobId = jobId;
        r.jobName = job.get("name").getAsString();
        r.payRate = job.get("pay_rate").getAsDouble();
    }

    JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    // endregion

    // region Requests

    /** A request the user may see: their own as requester or worker, one offered to them, or an open one of their marketplace (also once cancelled). */
    StubRequest visibleRequest(StubUser u, int requestId) {
        StubRequest r = requests.get(requestId);
        if (r == null) throw new Refusal(404, "No such request");
        boolean cancelledOpen = r.status == StubRequest.CANCELLED && r.providerId == 0 && r.offeredTo.isEmpty() && users.get(r.requesterId).marketplaceId == u.marketplaceId;
        boolean open = (r.status == StubRequest.OPEN || r.status == StubRequest.PENDING || cancelledOpen) && !u.isRequester();
        if (r.requesterId != u.id && r.providerId != u.id && !open && !r.offeredTo.contains(u.id) && !sameEnterprise(u, r)) throw new Refusal(403, "Not your request");
        return r;
    }

    boolean sameEnterprise(StubUser u, StubRequest r) {
        StubUser requester = users.get(r.requesterId);
        return u.enterpriseId != 0 && requester != null && requester.enterpriseId == u.enterpriseId;
    }

    StubRequest newRequest(StubUser requester, int jobId, LocalDateTime start, int duration, int locationId, int whenType) {
        StubRequest r = new StubRequest();
        r.id = nextRequestId++;
        r.requesterId = requester.id;
        setJob(r, jobId);
        int instance = 0;
        for (StubRequest other : requests.values()) if (other.jobId == jobId) instance = Math.max(instance, other.jobInstance);
        r.jobInstance = instance + 1;
        r.start = start;
        r.durationMinutes = duration;
        r.locationId = locationId;
        r.whenType = whenType;
        r.status = StubRequest.OPEN;
        r.submitted = LocalDateTime.now(ZoneOffset.UTC);
        requests.put(r.id, r);
        return r;
    }

    /** Cancels (from any state before completion) or completes (after check-in) a request. */
    void complete(StubUser u, int requestId, boolean cancel, String comment) {
        StubRequest r = visibleRequest(u, requestId);
        if (r.requesterId != u.id && r.providerId != u.id) throw new Refusal(403, "Not your request");
        if (cancel) {
            if (!r.isOpenForCancel()) throw new Refusal(409, "The request can no longer be cancelled");
            r.status = StubRequest.CANCELLED;
            r.cancelComment = comment;
        } else if (r.status == StubRequest.COMPLETED) {
            // The requester's review of a finished shift closes it on their side
            r.requesterComplete = true;
        } else {
            if (r.status != StubRequest.ACTIVE && r.status != StubRequest.COMMITTED) throw new Refusal(409, "The request is not in progress");
            LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
            if (r.checkin == null) r.checkin = r.start.isBefore(now) ? r.start : now;
            r.checkout = now.isAfter(r.checkin) ? now : r.checkin;
            r.status = StubRequest.COMPLETED;
        }
    }

    List<StubRequest> requestsOf(StubUser u) {
        List<StubRequest> out = new ArrayList<>();
        for (StubRequest r : requests.values()) {
            if (u.isRequester() ? (r.requesterId == u.id || sameEnterprise(u, r)) : r.providerId == u.id) out.add(r);
        }
        out.sort((a, b) -> b.start.compareTo(a.start));
        return out;
    }

    // endregion
}
