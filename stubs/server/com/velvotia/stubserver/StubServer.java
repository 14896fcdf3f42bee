package com.velvotia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in backend: one small HTTP server on 127.0.0.1 that plays every host the app talks to
 * through Server.java, so that the app runs without the network. It keeps its state in memory
 * ([BackendState], seeded from stubs/server/data) and answers each call from that state:
 * accounts sign in with their passwords and get a token that later calls must carry, profiles are
 * read and saved, requests (shifts) are created, cancelled and completed, timesheets verified.
 *
 * Hosts, by path: the backend under /api/ (ServerInterface), POEditor under /v2/ with the language
 * files under /poeditor/files/ (POEditorInterface), Google geocoding at /maps/api/geocode/json,
 * LinkedIn's sign-in and profile API under /linkedin/ (LinkedInConstants), the PeopleNet time
 * clock under /peoplenet/ (PeopleNetServer), uploaded files under /files/
 * (Server.RESOURCE_BASE); EmployStream's auth host at /oauth/token and its REST API under
 * /employstream/v1/ (the partner's custom_url), and the job boards the backend's data points
 * at: TempWorks under /tempworks/ (api_info) and a partner's job board under /dynamicjs/
 * (mobile_partners), and the employee portal's token host at /employeeportal/oauth/token (mobile
 * partner 4's auth_info); "{base}" in those seeded URLs is this server's address. Bullhorn's OAuth
 * host (/oauth/authorize and /oauth/token) and its REST login (/rest-services/login).
 *
 * Seed: data/backend.json (accounts with their passwords in its "_about", marketplaces and their
 * general data, attributes, locations, jobs, pools, requests) and data/language_en.json (the
 * English language file: the app's string keys and the keys it asks LanguageManager for by name).
 *
 * Use: `StubServer s = new StubServer(); String base = s.start();` then
 * `System.setProperty("staffmark.server.base", base)` before Server is first used; `s.stop()`.
 */
public class StubServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter PERIOD = DateTimeFormatter.ofPattern("yyyyMMdd HHmm");
    private static final DateTimeFormatter UTC_STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Path dataDir;
    private BackendState state;
    private HttpServer server;
    private ExecutorService executor;
    private String base;

    /** Seeds from stubs/server/data of the project (Maven's basedir, else the working directory). */
    public StubServer() {
        this(Paths.get(System.getProperty("basedir", "."), "stubs", "server", "data"));
    }

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port of 127.0.0.1 with a fresh state; returns the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        state = new BackendState(dataDir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
    }

    /** The last validation code "sent" to a phone number (the stand-in has no SMS). */
    public synchronized Integer sentCode(String phone) {
        return state.phoneCodes.get(BackendState.digits(phone));
    }

    /** Takes a language out of the POEditor project, as its owner would; returns its texts. */
    public synchronized JsonObject removeLanguage(String code) {
        return state.languages.remove(code);
    }

    /** Takes a mobile partner out of the backend's list, as its admin would; returns it. */
    public synchronized JsonElement removeMobilePartner(int partnerId) {
        JsonElement partner = mobilePartner(partnerId);
        state.list("mobile_partners").remove(partner);
        return partner;
    }

    /** Puts a mobile partner into the backend's list. */
    public synchronized void addMobilePartner(JsonElement partner) {
        state.list("mobile_partners").add(partner);
    }

    /** Puts a language (its texts) into the POEditor project. */
    public synchronized void addLanguage(String code, JsonObject texts) {
        state.languages.put(code, texts);
    }

    // region HTTP plumbing

    /** One call: its method, path, query, headers and body. */
    private static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final HttpExchange exchange;
        final byte[] body;

        Call(HttpExchange ex, byte[] body) {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.query = form(ex.getRequestURI().getRawQuery());
            this.body = body;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8);
            if (text.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new BackendState.Refusal(400, "A JSON object is expected");
            return e.getAsJsonObject();
        }

        Map<String, String> fields() {
            return form(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        String type = "application/json; charset=utf-8";
        try {
            Call call = new Call(ex, ex.getRequestBody().readAllBytes());
            synchronized (this) {
                answer = route(call);
            }
            if (answer instanceof byte[]) type = "application/octet-stream";
        } catch (BackendState.Refusal r) {
            status = r.status;
            answer = failure(r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = failure("Bad request: " + e.getMessage());
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : gson.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
        // An answer that names where to go next is a redirect
        if (status == 200 && ex.getResponseHeaders().containsKey("Location")) status = 302;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? fallback : (int) e.getAsDouble();
    }

    private static String textOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intParam(Map<String, String> q, String key, int fallback) {
        String v = q.get(key);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    // endregion

    private Object route(Call c) {
        String p = c.path;
        // Pay stubs: the backend's WorkN proxy to the worker's pay, the Avionte pay API, RGS (Staffmark pay and hours), the payroll API of the partner credentials
        if (p.startsWith("/api/get_talent_") || p.startsWith("/api/get_avionte_")) return workNPay(c, p.substring(5).replaceAll("/$", ""));
        if (p.startsWith("/avionte/")) return avionte(c, p.substring(9));
        if (p.startsWith("/rgs/")) return rgsPayAndHours(c, p.substring(5));
        if (p.startsWith("/tw/")) return payrollPaychecks(c, p.substring(4));
        if (p.startsWith("/api/")) return backend(c, p.substring(5).replaceAll("/$", ""));
        if (p.startsWith("/linkedin/")) return linkedIn(c, p.substring(10));
        if (p.startsWith("/v2/")) return poeditor(c, p.substring(4));
        if (p.startsWith("/poeditor/files/")) return languageFile(p.substring(16));
        if (p.equals("/maps/api/geocode/json")) return c.query.containsKey("latlng") ? reverseGeocode(c.query.get("latlng")) : geocode(c.query.get("address"));
        if (p.startsWith("/peoplenet/")) return peopleNet(c, p.substring(11));
        // Job search: Bullhorn's OAuth host (its token call has the code in its query) and its REST login
        if (p.equals("/oauth/authorize") || p.equals("/oauth/token") && c.query.containsKey("code")) return bullhornOAuth(c, p.substring(7));
        if (p.equals("/rest-services/login")) return bullhornLogin(c.query);
        // Home tab: EmployStream's auth host and its REST API (the partner's custom_url)
        if (p.equals("/oauth/token")) return employStreamToken(c.json());
        if (p.startsWith("/employstream/v1/")) return employStream(c, p.substring(17));
        if (p.startsWith("/tempworks/")) return tempWorks(c, p.substring(11));
        if (p.startsWith("/dynamicjs/")) return dynamicJs(c, p.substring(11));
        // Worker home: the employee portal's token host (mobile partner 4's auth_info url)
        if (p.equals("/employeeportal/oauth/token")) return employeePortalToken(c.fields());
        if (p.startsWith("/files/")) {
            byte[] file = state.files.get(p.substring(7));
            if (file == null) throw new BackendState.Refusal(404, "No such file");
            return file;
        }
        throw new BackendState.Refusal(404, "Unknown path " + p);
    }

    private Object backend(Call c, String op) {
        switch (op) {
            // Start and sign-in: no token needed
            case "initial_data": return initialData(c.query);
            case "initial_attributes": return initialAttributes(c.query);
            case "login": return login(c.json());
            case "auto_login": return autoLogin(c.json());
            case "registration_info": return registrationInfo(c.query);
            case "register": return register(c.json());
            // Registration
            case "upload_file": return upload(c);
            case "branches": return branches(c.json());
            case "avionte/check_phone": return checkPhone(c.json());
            case "avionte/validate": return validateCode(c.json());
            case "avionte/register_existing_talent": return registerTalent(c.json());
            case "logout":
                state.logout(c.header("Authorization"));
                return success("Signed out");
            default:
                break;
        }
        // The job search, the branch search and the realm attributes are open to visitors too
        boolean open = op.startsWith("bold/jobs") || op.equals("er/jobs") || op.equals("shc/jobs") || op.equals("bullhorn/jobs") || op.equals("staffmark_proxy") || op.equals("branches") || op.equals("realm_attributes");
        StubUser u = c.header("Authorization") == null && open ? null : state.authenticate(c.header("Authorization"));
        switch (op) {
            case "profile": return c.method.equals("POST") ? saveProfile(u, c.json()) : profile(u, c.query);
            // Worker home
            case "availability": return availability(u, c.json());
            case "bullhorn/time_and_expense": return timeAndExpense(u);
            case "disable_user":
                state.disable(u, intOf(c.json(), "user_id", -1));
                return success("The account is disabled");
            case "push_token": {
                String token = textOf(c.json(), "push_token");
                if (token == null || token.isEmpty()) throw new BackendState.Refusal(400, "A push token is required");
                u.pushToken = token;
                return success("Push token saved");
            }
            case "auth0_content": return auth0Content(u);
            case "avionte/create_update_user":
                u.atsSynced = true;
                return success("Saved");
            case "upload_file": return upload(c);
            case "file_url": return fileUrl(c.query);
            case "branches": return branches(c.json());
            case "places": return places(u, c.json());
            case "realm_attributes": return realmAttributes(c.json());
            case "jobs": return jobs(u);
            case "requests": return submit(u, c.json(), false);
            case "schedule_job": return submit(u, c.json(), true);
            case "request_details": return requestDetails(u, intParam(c.query, "request_id", -1));
            case "my_requests": return myRequests(u, c.json());
            case "complete_request": return completeRequest(u, c.json());
            case "available_requests": return availableRequests(u);
            case "interests": return interests(u);
            case "interest": return interest(u, c.json());
            // Available work
            case "apply_interest": return applyInterest(u, c.json());
            case "accept_request": return accept(u, c.json());
            case "decline_request": return decline(u, c.json());
            case "check_in": return checkIn(u, c.json());
            case "end_request": return endRequest(u, c.json());
            // Shift work
            case "break": return submitBreak(u, c.json());
            case "cancel_job_order": return cancelJobOrder(u, c.json());
            case "job_order_reports": return jobOrderReports(u, c.json());
            case "qualified_providers": return qualifiedProviders(u);
            case "pools": return pools(u);
            case "pool_details": return poolDetails(u, intParam(c.query, "pool_id", -1));
            case "earnings": return earnings(u);
            // Home tab
            case "avionte/jwt": return avionteJwt(u, c.json());
            case "partner_authentication": return partnerAuthentication(u, c.json());
            case "prism/pay_and_hours": return prismPayAndHours(u);
            case "change/cards": return changeCards(u);
            case "change/provisioning_data": return provisioningData(u, c.json());
            case "change/provisioning_token": return provisioningToken(u, c.json());
            case "timesheet_choices": return timesheetChoices(u, c.json());
            case "timesheet_shifts": return timesheetShifts(u, c.json());
            case "verify_shifts": return verifyShifts(u, c.json());
            case "unverify_shifts": return unverifyShift(u, c.json());
            case "staffmark_proxy": return staffmarkProxy(u, c.json());
            case "bold/jobs": return boldJobs(c.query);
            case "bold/apply": return apply(u, "bold", c.json());
            case "er/jobs": return erJobs(c.query);
            case "er/apply": return apply(u, "er", c.json());
            case "shc/jobs": return shcJobs(c.json());
            case "shc/apply": return apply(u, "shc", c.json());
            // Job search
            case "bullhorn/jobs": return bhJobs(c.query);
            case "job_order_note":
                state.jobOrderNotes.add(c.json());
                return success("Note added");
            default:
                throw new BackendState.Refusal(404, "Unknown call " + op);
        }
    }

    // region Registration

    /** The account of this username as the stand-in holds it (id, marketplace, status, profile), or null. */
    public synchronized JsonObject account(String username) {
        StubUser u = state.findByUsername(username);
        if (u == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("user_id", u.id);
        out.addProperty("market_place_id", u.marketplaceId);
        out.addProperty("status", u.status);
        out.add("profile", u.profile.deepCopy());
        return out;
    }

    /** The content of an uploaded file, by its key, or null. */
    public synchronized byte[] file(String key) {
        return state.files.get(key);
    }

    /** The sign-up fields the marketplace configures (attribute id, name, label, limits, choices). */
    private JsonArray registrationForm(int marketplace) {
        JsonObject forms = state.seed.getAsJsonObject("registration_form");
        String key = String.valueOf(marketplace);
        return forms != null && forms.has(key) ? forms.getAsJsonArray(key) : new JsonArray();
    }

    /** An answer's field name; an answer named by its attribute id (an uploaded file) takes the configured name. */
    private String formFieldName(int marketplace, JsonObject answer) {
        String name = textOf(answer, "name");
        if (name == null || !name.matches("\\d+")) return name;
        for (JsonElement e : registrationForm(marketplace)) {
            if (e.getAsJsonObject().get("attrib_id").getAsString().equals(name)) return textOf(e.getAsJsonObject(), "name");
        }
        return name;
    }

    /** LinkedIn's authorization codes and access tokens; the seeded member is the one signed in to LinkedIn. */
    private final Map<String, String> linkedInCodes = new LinkedHashMap<>();
    private final List<String> linkedInTokens = new ArrayList<>();

    /** LinkedIn: OAuth 2 authorization and token exchange, the member's profile and e-mail (paths under /linkedin/). */
    private Object linkedIn(Call c, String op) {
        JsonObject member = state.seed.getAsJsonObject("linkedin").getAsJsonObject("member");
        switch (op) {
            case "oauth/v2/authorization": {
                // The signed-in member allows the app: back to the app's redirect with a code
                String redirect = c.query.get("redirect_uri");
                if (!"code".equals(c.query.get("response_type")) || redirect == null) throw new BackendState.Refusal(400, "invalid_request");
                String code = UUID.randomUUID().toString().replace("-", "");
                linkedInCodes.put(code, redirect);
                c.exchange.getResponseHeaders().set("Location", redirect + "?code=" + code + "&state=" + c.query.getOrDefault("state", ""));
                // A 302 goes out through the refusal path, which keeps the Location header
                throw new BackendState.Refusal(302, "Found");
            }
            case "oauth/v2/accessToken": {
                Map<String, String> f = c.fields();
                String redirect = linkedInCodes.remove(f.getOrDefault("code", ""));
                if (!"authorization_code".equals(f.get("grant_type")) || redirect == null || !redirect.equals(f.get("redirect_uri"))) {
                    throw new BackendState.Refusal(400, "invalid_grant");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                linkedInTokens.add(token);
                JsonObject out = new JsonObject();
                out.addProperty("access_token", token);
                out.addProperty("expires_in", 5184000);
                return out;
            }
            case "v2/me":
            case "v2/emailAddress":
                if (!linkedInTokens.contains(c.query.getOrDefault("oauth2_access_token", ""))) throw new BackendState.Refusal(401, "Invalid access token");
                return op.equals("v2/me") ? linkedInProfile(member) : linkedInEmail(member);
            default:
                throw new BackendState.Refusal(404, "Unknown LinkedIn call " + op);
        }
    }

    private JsonObject linkedInProfile(JsonObject member) {
        JsonObject out = new JsonObject();
        out.add("id", member.get("id"));
        out.add("firstName", localized(member.get("first_name")));
        out.add("lastName", localized(member.get("last_name")));
        // The picture in LinkedIn's four display sizes, each stored as an image file
        JsonArray elements = new JsonArray();
        for (int size : new int[]{100, 200, 400, 800}) {
            String key = "linkedin/" + member.get("id").getAsString() + "/" + size + ".png";
            state.files.computeIfAbsent(key, k -> picture(size));
            JsonObject identifier = new JsonObject();
            identifier.addProperty("identifier", base + "/files/" + key);
            JsonArray identifiers = new JsonArray();
            identifiers.add(identifier);
            JsonObject element = new JsonObject();
            element.add("identifiers", identifiers);
            elements.add(element);
        }
        JsonObject displayImage = new JsonObject();
        displayImage.add("elements", elements);
        JsonObject picture = new JsonObject();
        picture.add("displayImage~", displayImage);
        out.add("profilePicture", picture);
        return out;
    }

    private static JsonObject localized(JsonElement name) {
        JsonObject texts = new JsonObject();
        texts.add("en_US", name);
        JsonObject out = new JsonObject();
        out.add("localized", texts);
        return out;
    }

    private static JsonObject linkedInEmail(JsonObject member) {
        JsonObject handle = new JsonObject();
        handle.add("emailAddress", member.get("email"));
        JsonObject element = new JsonObject();
        element.add("handle~", handle);
        JsonArray elements = new JsonArray();
        elements.add(element);
        JsonObject out = new JsonObject();
        out.add("elements", elements);
        return out;
    }

    private static byte[] picture(int size) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // endregion

    // region Start, sign-in and account

    private JsonObject initialData(Map<String, String> q) {
        state.checkAppToken(q.get("app_token"));
        JsonObject out = success("OK");
        Map<String, JsonElement> general = new LinkedHashMap<>();
        for (JsonElement e : state.list("general_data")) general.put(e.getAsJsonObject().get("data_name").getAsString(), e);
        JsonArray marketplaces = new JsonArray();
        JsonArray partners = state.list("mobile_partners").deepCopy();
        String id = q.get("market_place_id");
        if (id != null && !id.isEmpty()) {
            JsonObject mp = state.marketplace(Integer.parseInt(id));
            if (mp == null) throw new BackendState.Refusal(404, "No such marketplace");
            // The marketplace's own data overrides the defaults of the same name
            for (JsonElement e : mp.getAsJsonArray("general_data")) general.put(e.getAsJsonObject().get("data_name").getAsString(), e);
            // and its own mobile partners come after the common ones
            if (mp.has("mobile_partners")) partners.addAll(mp.getAsJsonArray("mobile_partners"));
            marketplaces.add(withoutSecrets(mp));
        } else {
            for (JsonElement e : state.list("marketplaces")) marketplaces.add(withoutSecrets(e.getAsJsonObject()));
        }
        JsonArray generalData = new JsonArray();
        general.values().forEach(generalData::add);
        out.add("general_data", generalData);
        out.add("market_place_list", marketplaces);
        out.add("mobile_partners", JsonParser.parseString(gson.toJson(partners).replace("{base}", base)));
        out.add("api_info", apiInfo());
        return out;
    }

    private static JsonObject withoutSecrets(JsonObject mp) {
        JsonObject copy = mp.deepCopy();
        copy.remove("auth0_organization_id");
        return copy;
    }

    private JsonObject initialAttributes(Map<String, String> q) {
        state.checkAppToken(q.get("app_token"));
        String id = q.getOrDefault("market_place_id", "");
        JsonObject out = success("OK");
        JsonObject byMarketplace = state.seed.getAsJsonObject("initial_attributes");
        out.add("attrib_list", byMarketplace.has(id) ? byMarketplace.get(id) : new JsonArray());
        return out;
    }

    private JsonObject login(JsonObject body) {
        return userResponse(state.login(textOf(body, "username"), textOf(body, "password")));
    }

    private JsonObject autoLogin(JsonObject body) {
        return userResponse(state.loginWithCode(intOf(body, "user_id", -1), intOf(body, "validation_code", -1)));
    }

    /** The signed-in user as UserResponse: the token, who they are, and their marketplace's settings. */
    private JsonObject userResponse(String token) {
        StubUser u = state.users.get(state.sessions.get(token));
        JsonObject out = success("Signed in");
        out.addProperty("token", token);
        out.addProperty("user_id", String.valueOf(u.id));
        out.addProperty("user_type", u.userType);
        out.addProperty("login_status", 1);
        out.addProperty("available_status", u.availableStatus);
        out.addProperty("status", u.status);
        out.addProperty("is_requester", u.isRequester());
        out.addProperty("is_first_login", u.firstLogin);
        out.add("market_place_info", state.marketplaceInfo(u.marketplaceId));
        if (u.enterpriseId != 0) {
            JsonObject enterprise = new JsonObject();
            enterprise.addProperty("id", u.enterpriseId);
            out.add("enterprise_info", enterprise);
        }
        JsonArray privileges = new JsonArray();
        for (int id : u.privileges) {
            JsonObject p = new JsonObject();
            p.addProperty("privilege_id", id);
            privileges.add(p);
        }
        out.add("permission_info", privileges);
        JsonArray locations = new JsonArray();
        for (int id : u.locationIds) locations.add(state.location(id));
        out.add("location_list", locations);
        out.add("api_info", apiInfoOf(u));
        out.add("config_info", configInfo(u));
        u.firstLogin = false;
        return out;
    }

    private JsonObject profile(StubUser caller, Map<String, String> q) {
        StubUser u = caller;
        int userId = q.containsKey("request_id") && !q.containsKey("user_id") ? requesterOf(caller, intParam(q, "request_id", -1)) : intParam(q, "user_id", 0);
        if (userId != 0 && userId != caller.id) {
            u = state.users.get(userId);
            // A requester sees the workers of their requests; a worker sees the requesters of their shifts and offers
            boolean related = u != null && (caller.isRequester()
                    ? state.requests.values().stream().anyMatch(r -> r.providerId == userId && (r.requesterId == caller.id || state.sameEnterprise(caller, r)))
                    : state.requests.values().stream().anyMatch(r -> r.requesterId == userId && (r.providerId == caller.id || r.isOfferedTo(caller.id))));
            if (!related) throw new BackendState.Refusal(403, "Not allowed to see this profile");
        }
        JsonObject out = success("OK");
        JsonArray info = new JsonArray();
        for (Map.Entry<String, JsonElement> f : u.profile.entrySet()) info.add(profileField(f.getKey(), document(f.getKey(), listChoices(u.marketplaceId, f.getKey(), f.getValue()))));
        info.add(profileField("status", new JsonPrimitive(u.status)));
        info.add(profileField("login_status", new JsonPrimitive(state.sessions.containsValue(u.id) ? 1 : 0)));
        info.add(profileField("average_rating", new JsonPrimitive(u.rating)));
        out.add("profile_info", info);
        return out;
    }

    private static JsonObject profileField(String name, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.add("data", data);
        return o;
    }

    /** A field that is a single_list attribute of the marketplace as its choices, the stored id selected; any other as stored. */
    private JsonElement listChoices(int marketplaceId, String name, JsonElement stored) {
        JsonObject byMarketplace = state.seed.getAsJsonObject("initial_attributes");
        if (stored.isJsonNull() || !byMarketplace.has(String.valueOf(marketplaceId))) return stored;
        for (JsonElement e : byMarketplace.getAsJsonArray(String.valueOf(marketplaceId))) {
            JsonObject a = e.getAsJsonObject();
            if (!name.equals(textOf(a, "name")) || !"single_list".equals(textOf(a, "type"))) continue;
            JsonArray choices = new JsonArray();
            for (JsonElement c : a.getAsJsonArray("choice_list")) {
                JsonObject choice = c.getAsJsonObject().deepCopy();
                choice.addProperty("selected", choice.get("id").getAsString().equals(stored.getAsString()));
                choices.add(choice);
            }
            return choices;
        }
        return stored;
    }

    /** Saves the changed fields ({"profile_info": [{name, data}]}); the username follows the e-mail. */
    private JsonObject saveProfile(StubUser u, JsonObject diff) {
        JsonArray changes = diff.has("profile_info") ? diff.getAsJsonArray("profile_info") : new JsonArray();
        if (changes.isEmpty()) throw new BackendState.Refusal(400, "Nothing to save");
        for (JsonElement e : changes) {
            JsonObject f = e.getAsJsonObject();
            String name = textOf(f, "name");
            JsonElement data = f.has("data") ? f.get("data") : JsonNull.INSTANCE;
            if ("profile_picture".equals(name) && data.isJsonPrimitive()) {
                // Stored as an uploaded image; the profile keeps its path under RESOURCE_BASE
                String key = "profile/" + u.id + "-" + UUID.randomUUID() + ".jpg";
                state.files.put(key, java.util.Base64.getDecoder().decode(data.getAsString()));
                data = new JsonPrimitive("/files/" + key);
            }
            if ("email_address".equals(name) && data.isJsonPrimitive()) {
                StubUser other = state.findByUsername(data.getAsString());
                if (other != null && other != u) throw new BackendState.Refusal(409, "This e-mail is used by another account");
                u.username = data.getAsString();
            }
            if ("mobile_phone".equals(name) && data.isJsonPrimitive()) u.phone = data.getAsString();
            JsonElement stored = u.profile.get(name);
            if (stored != null && stored.isJsonObject() && stored.getAsJsonObject().has("attribute_id") && data.isJsonObject()) {
                // A dynamic field (an attribute) keeps its definition and takes the new values
                data.getAsJsonObject().entrySet().stream().filter(v -> v.getKey().startsWith("value"))
                        .forEach(v -> stored.getAsJsonObject().add(v.getKey(), v.getValue()));
                continue;
            }
            u.profile.add(name, data);
        }
        return success("Profile saved");
    }

    private JsonObject auth0Content(StubUser u) {
        JsonObject mp = state.marketplace(u.marketplaceId);
        JsonElement org = mp.get("auth0_organization_id");
        JsonObject out = new JsonObject();
        out.addProperty("success", org != null && !org.isJsonNull());
        out.add("organization_id", org == null ? JsonNull.INSTANCE : org);
        out.add("password_reset_url", JsonNull.INSTANCE);
        return out;
    }

    // endregion

    // region Registration and phone validation

    private JsonObject registrationInfo(Map<String, String> q) {
        int marketplace = intParam(q, "market_place_id", 0);
        JsonArray info = new JsonArray();
        for (JsonElement e : state.list("registration_info")) {
            if (marketplace == 0 || e.getAsJsonObject().get("market_place_id").getAsInt() == marketplace) info.add(e);
        }
        info.addAll(registrationForm(marketplace));
        JsonObject out = success("OK");
        out.add("registration_info", info);
        return out;
    }

    /** A new worker from the sign-up form; attrib_list entries become profile fields. */
    private JsonObject register(JsonObject form) {
        int marketplace = intOf(form, "market_place_id", 0);
        if (state.marketplace(marketplace) == null) throw new BackendState.Refusal(400, "Unknown marketplace");
        String password = textOf(form, "password");
        if (password == null || password.length() < 6) throw new BackendState.Refusal(400, "The password must have at least 6 characters");
        JsonObject profile = new JsonObject();
        for (String list : new String[]{"resolved_dynamic_fields", "attrib_list"}) {
            if (!form.has(list)) continue;
            for (JsonElement e : form.getAsJsonArray(list)) {
                JsonObject a = e.getAsJsonObject();
                String name = formFieldName(marketplace, a);
                if (name == null) continue;
                JsonElement value = a.has("value_text") ? a.get("value_text") : a.has("value") ? a.get("value") : a.get("data");
                // An uploaded file's key (attrib_list) fills the answer its field left empty
                if ((value == null || value.isJsonNull()) && profile.has(name)) continue;
                profile.add(name, value == null ? JsonNull.INSTANCE : value);
            }
        }
        String phone = profile.has("mobile_phone") && !profile.get("mobile_phone").isJsonNull() ? profile.get("mobile_phone").getAsString() : null;
        StubUser u = state.createUser(textOf(form, "username"), password, intOf(form, "user_type", StubUser.PROVIDER), marketplace, phone, profile);
        u.latitude = form.has("latitude") ? form.get("latitude").getAsDouble() : 0;
        u.longitude = form.has("longitude") ? form.get("longitude").getAsDouble() : 0;
        return success("Registration received");
    }

    private JsonObject checkPhone(JsonObject body) {
        int marketplace = intOf(body, "market_place_id", 0);
        String phone = textOf(body, "phone_number");
        if (BackendState.digits(phone).length() < 10) throw new BackendState.Refusal(400, "Invalid phone number");
        boolean known = state.findByPhone(marketplace, phone) != null || talentByPhone(marketplace, phone) != null;
        // An existing user or talent gets a code to sign in with; a new one goes to registration
        if (known) state.sendCode(phone);
        JsonObject out = success("OK");
        out.addProperty("new_user", !known);
        return out;
    }

    private JsonObject talentByPhone(int marketplace, String phone) {
        for (JsonElement e : state.list("talents")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("market_place_id").getAsInt() == marketplace && BackendState.digits(t.get("phone").getAsString()).equals(BackendState.digits(phone))) return t;
        }
        return null;
    }

    /** The code names the phone it was sent to: its user (signs in next) or its talent (registers next). */
    private JsonObject validateCode(JsonObject body) {
        int marketplace = intOf(body, "marketplace_id", 0);
        int code = intOf(body, "validation_code", -1);
        for (Map.Entry<String, Integer> sent : state.phoneCodes.entrySet()) {
            if (sent.getValue() != code) continue;
            JsonObject out = new JsonObject();
            StubUser u = state.findByPhone(marketplace, sent.getKey());
            JsonObject talent = talentByPhone(marketplace, sent.getKey());
            if (u != null) out.addProperty("user_id", u.id);
            else if (talent != null) out.addProperty("talent_id", talent.get("talent_id").getAsInt());
            else continue;
            return out;
        }
        throw new BackendState.Refusal(401, "Invalid validation code");
    }

    private JsonObject registerTalent(JsonObject body) {
        int marketplace = intOf(body, "market_place_id", 0);
        String phone = textOf(body, "phone_number");
        JsonObject talent = talentByPhone(marketplace, phone);
        Integer sent = state.phoneCodes.get(BackendState.digits(phone));
        if (talent == null || talent.get("talent_id").getAsInt() != intOf(body, "talent_id", -1)) throw new BackendState.Refusal(404, "No such talent");
        if (sent == null || sent != intOf(body, "validation_code", -1)) throw new BackendState.Refusal(401, "Invalid validation code");
        JsonObject profile = new JsonObject();
        for (String f : new String[]{"first_name", "last_name"}) profile.add(f, talent.get(f));
        profile.add("email_address", talent.get("email"));
        profile.addProperty("mobile_phone", phone);
        StubUser u = state.createUser(talent.get("email").getAsString(), null, StubUser.PROVIDER, marketplace, phone, profile);
        u.status = 1;
        JsonObject out = success("Registered");
        out.addProperty("user_id", u.id);
        return out;
    }

    /** Stores the multipart part "file" and answers its key. */
    private JsonObject upload(Call c) {
        String contentType = c.header("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new BackendState.Refusal(400, "A multipart body is expected");
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "");
        String raw = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0 || !part.substring(0, headersEnd).contains("name=\"file\"")) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headersEnd));
            String name = m.find() ? m.group(1) : "file";
            String content = part.substring(headersEnd + 4, part.length() - 2);
            String key = "uploads/" + UUID.randomUUID() + "/" + name;
            state.files.put(key, content.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject out = success("Uploaded");
            out.addProperty("file_key", key);
            return out;
        }
        throw new BackendState.Refusal(400, "No part named file");
    }

    private JsonObject fileUrl(Map<String, String> q) {
        String key = q.getOrDefault("file_key", "");
        if (!state.files.containsKey(key)) throw new BackendState.Refusal(404, "No such file");
        JsonObject out = success("OK");
        out.addProperty("file_url", base + "/files/" + key);
        return out;
    }

    /** WorkN "Department/WithinProximity/{miles}/Coordinates/{lat}/{lng}" or ".../PostalCode/{zip}". */
    private JsonObject branches(JsonObject body) {
        String[] parts = textOf(body, "destination").split("/");
        int at = java.util.Arrays.asList(parts).indexOf("WithinProximity");
        if (at < 0 || parts.length < at + 4) throw new BackendState.Refusal(400, "Unknown destination");
        double miles = Double.parseDouble(parts[at + 1]);
        double lat, lng;
        if (parts[at + 2].equals("Coordinates")) {
            lat = Double.parseDouble(parts[at + 3]);
            lng = Double.parseDouble(parts[at + 4]);
        } else {
            JsonObject place = findPlace(parts[at + 3]);
            if (place == null) return withBranches(new JsonArray());
            lat = place.get("lat").getAsDouble();
            lng = place.get("lng").getAsDouble();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.list("branches")) {
            JsonObject branch = workNBranch(e.getAsJsonObject());
            JsonObject loc = branch.getAsJsonObject("location");
            double d = miles(lat, lng, loc.get("lat").getAsDouble(), loc.get("long").getAsDouble());
            if (d > miles) continue;
            branch.addProperty("distance", Math.round(d * 10) / 10.0);
            found.add(branch);
        }
        found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return withBranches(list);
    }

    private static JsonObject withBranches(JsonArray list) {
        JsonObject out = new JsonObject();
        out.add("branches", list);
        return out;
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // endregion

    // region Requests and shifts

    private JsonObject places(StubUser u, JsonObject body) {
        int only = intOf(body, "location_id", 0);
        JsonArray list = new JsonArray();
        for (int id : u.locationIds) if (only == 0 || only == id) list.add(state.location(id));
        JsonObject out = success("OK");
        out.add("location_list", list);
        return out;
    }

    private JsonObject realmAttributes(JsonObject body) {
        JsonObject byRealm = state.seed.getAsJsonObject("realm_attributes");
        JsonArray list = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("realm_list")) {
            String realm = String.valueOf(intOf(e.getAsJsonObject(), "realm_id", -1));
            if (byRealm.has(realm)) list.addAll(byRealm.getAsJsonArray(realm));
        }
        JsonObject out = success("OK");
        out.add("attribute_list", list);
        return out;
    }

    private JsonObject jobs(StubUser u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.list("job_templates")) if (e.getAsJsonObject().get("market_place_id").getAsInt() == u.marketplaceId) list.add(e);
        JsonObject out = success("OK");
        out.add("job_list", list);
        return out;
    }

    /**
     * A new request from the request form. Read from the submission: the job (job_id, or the
     * job_position attribute's choice), the start (request_date + request_time, or request_datetime,
     * "yyyy-MM-dd HH:mm" UTC; now when absent), duration, location_id (or location_name),
     * when_type, worker_count and special_instructions (top level, else the form's attributes of
     * those names in attrib_list), picked workers (provider_list / provider_ids), which make it
     * pending, and a job's end_date and days (worker_count shifts on each of those days).
     */
    private JsonObject submit(StubUser u, JsonObject s, boolean scheduled) {
        if (!u.isRequester()) throw new BackendState.Refusal(403, "Only requesters can submit requests");
        int jobId = intOf(s, "job_id", 0);
        if (jobId == 0) jobId = (int) attributeNumber(s, "job_position", 0);
        String when = textOf(s, "request_datetime");
        if (when == null && s.has("request_date")) when = textOf(s, "request_date") + " " + (s.has("request_time") ? textOf(s, "request_time") : "08:00");
        LocalDateTime start = when == null ? LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0) : LocalDateTime.parse(when.substring(0, 16).replace('T', ' '), DATE_TIME);
        int location = s.has("location_id") || textOf(s, "location_name") == null
                ? intOf(s, "location_id", u.locationIds.isEmpty() ? 0 : u.locationIds.get(0)) : namedLocation(u, s);
        if (!u.locationIds.contains(location)) throw new BackendState.Refusal(400, "Unknown location");
        int count = intOf(s, "worker_count", 0);
        if (count <= 0) count = Math.max(1, (int) attributeNumber(s, "worker_count", 1));
        List<Integer> picked = new ArrayList<>();
        for (String key : new String[]{"provider_list", "provider_ids"}) {
            if (s.has(key) && s.get(key).isJsonArray()) s.getAsJsonArray(key).forEach(e -> picked.add(e.isJsonObject() ? intOf(e.getAsJsonObject(), "provider_id", 0) : e.getAsInt()));
        }
        // A job's shifts: each day from the start to end_date (UTC) that is one of its days (0 Sunday), when given.
        LocalDate last = textOf(s, "end_date") == null ? start.toLocalDate() : LocalDate.parse(textOf(s, "end_date"));
        List<Integer> days = new ArrayList<>();
        if (s.has("days") && s.get("days").isJsonArray()) s.getAsJsonArray("days").forEach(e -> days.add(e.getAsInt()));
        StubRequest first = null;
        for (LocalDateTime day = start; !day.toLocalDate().isAfter(last); day = day.plusDays(1)) {
            if (!days.isEmpty() && !days.contains(day.getDayOfWeek().getValue() % 7)) continue;
            for (int i = 0; i < count; i++) {
                StubRequest r = state.newRequest(u, jobId, day, intOf(s, "duration", 480), location, intOf(s, "when_type", scheduled ? 3 : 2));
                if (first != null) r.jobInstance = first.jobInstance;
                if (!picked.isEmpty()) {
                    r.status = StubRequest.PENDING;
                    r.offeredTo.addAll(picked);
                }
                r.specialInstructions = s.has("special_instructions") ? textOf(s, "special_instructions") : attributeText(s, "special_instructions");
                if (first == null) first = r;
            }
        }
        if (first == null) throw new BackendState.Refusal(400, "No day of the date range is one of the job's days");
        JsonObject out = success(scheduled ? "Your job is scheduled" : "Your request is sent");
        out.addProperty("request_id", first.id);
        return out;
    }

    /** A number from a top-level field, or from an attribute entry {name, value...} in any list of the body. */
    private static double attributeNumber(JsonObject body, String name, double fallback) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                if (!item.isJsonObject() || !name.equals(textOf(item.getAsJsonObject(), "name"))) continue;
                for (String v : new String[]{"value_id", "choice_id", "value_count", "value", "value_text"}) {
                    JsonElement x = item.getAsJsonObject().get(v);
                    if (x != null && x.isJsonPrimitive()) return x.getAsDouble();
                }
            }
        }
        return fallback;
    }

    /** A request as ServerModelRequest. */
    private JsonObject requestJson(StubRequest r) {
        JsonObject o = new JsonObject();
        o.addProperty("request_id", r.id);
        JsonObject status = new JsonObject();
        status.addProperty("type", r.status);
        status.addProperty("title", r.statusName());
        o.add("status", status);
        o.addProperty("when_type", r.whenType);
        // A shift of a job (the form's "jobs"), bundled with the other shifts of its job order
        o.addProperty("is_job", r.whenType == 3);
        o.addProperty("bundled", r.whenType == 3 && state.requests.values().stream().filter(x -> x.jobId == r.jobId && x.jobInstance == r.jobInstance).count() > 1);
        o.addProperty("job_id", r.jobId);
        o.addProperty("job_instance", r.jobInstance);
        o.addProperty("job_order_id", jobOrderId(r));
        o.addProperty("job_position", r.jobName);
        o.addProperty("request_date", r.start.format(DATE));
        o.addProperty("request_time", r.start.format(TIME));
        o.addProperty("duration", r.durationMinutes);
        o.addProperty("pay_rate", r.payRate);
        JsonObject loc = state.location(r.locationId);
        if (loc != null) {
            o.add("location", loc);
            o.add("address", loc.get("address"));
            o.addProperty("short_address", loc.get("address").getAsString().replaceFirst(",.*", ""));
            o.add("location_full_name", loc.get("name"));
            o.add("latitude", loc.get("latitude"));
            o.add("longitude", loc.get("longitude"));
        }
        StubUser requester = state.users.get(r.requesterId);
        o.addProperty("requester_id", r.requesterId);
        o.addProperty("requester_name", requester == null ? "" : requester.fullName());
        o.addProperty("requester_phone", requester == null ? "" : requester.phone);
        JsonArray providers = new JsonArray();
        StubUser provider = state.users.get(r.providerId);
        if (provider != null) {
            JsonObject p = providerJson(provider);
            providers.add(p);
            JsonObject interpreter = new JsonObject();
            interpreter.addProperty("interpreter_id", provider.id);
            interpreter.addProperty("name", provider.fullName());
            interpreter.addProperty("phone", provider.phone);
            interpreter.add("profile_picture", provider.profile.get("profile_picture"));
            o.add("interpreter", interpreter);
        }
        o.addProperty("provider_id", r.providerId);
        o.add("provider_list", providers);
        o.addProperty("checkin_datetime", r.checkin == null ? null : r.checkin.format(DATE_TIME));
        o.addProperty("checkout_datetime", r.checkout == null ? null : r.checkout.format(DATE_TIME));
        o.addProperty("break_total_time", r.breakMinutes);
        o.addProperty("total_amount", r.amount());
        o.addProperty("verified", r.verified);
        o.addProperty("cancel_comment", r.cancelComment);
        o.addProperty("special_instructions", r.specialInstructions);
        o.addProperty("service_complete", r.status == StubRequest.COMPLETED);
        o.addProperty("requester_complete", r.requesterComplete);
        o.add("interpreter_review", reviewJson(r));
        o.addProperty("check_in_enabled", r.status == StubRequest.COMMITTED);
        // The request's own values (its location, attribute 5) and the forms of its actions: the
        // marketplace's decline reason for an offer
        JsonObject actions = new JsonObject();
        JsonArray own = new JsonArray();
        if (loc != null) {
            JsonObject location = new JsonObject();
            location.addProperty("attribute_id", 5);
            location.addProperty("name", "location");
            location.addProperty("type", "location");
            location.add("value_location", loc);
            own.add(location);
        }
        actions.add("request_attributes", own);
        actions.add("service_request_attributes", new JsonArray());
        JsonArray decline = new JsonArray();
        JsonElement attributes = requester == null ? null : state.seed.getAsJsonObject("initial_attributes").get(String.valueOf(requester.marketplaceId));
        if (attributes != null) {
            for (JsonElement a : attributes.getAsJsonArray()) {
                if ("decline_reason".equals(textOf(a.getAsJsonObject(), "name"))) decline.add(a);
            }
        }
        actions.add("decline_reason_attribute", decline);
        // The client's review form of a finished shift
        actions.add("requester_review_attributes", state.seed.get("review_attributes"));
        o.add("action_attributes", actions);
        availableWork(o, r);
        addShiftWork(o, r, requester);
        return o;
    }

    private static JsonObject providerJson(StubUser p) {
        JsonObject o = new JsonObject();
        o.addProperty("provider_id", p.id);
        o.addProperty("name", p.fullName());
        o.add("profile_url", p.profile.has("profile_picture") ? p.profile.get("profile_picture") : JsonNull.INSTANCE);
        o.addProperty("rating", p.rating);
        o.addProperty("latitude", p.latitude);
        o.addProperty("longitude", p.longitude);
        return o;
    }

    /** The caller's requests, newest first, filtered by job order and status, one page at a time. */
    private JsonObject myRequests(StubUser u, JsonObject filter) {
        int page = Math.max(1, intOf(filter, "page_number", 1));
        int size = Math.max(1, intOf(filter, "page_size", 50));
        int jobId = intOf(filter, "job_id", 0), instance = intOf(filter, "job_instance", 0);
        List<Integer> statuses = new ArrayList<>();
        for (String key : new String[]{"status", "statuses", "status_list"}) {
            if (filter.has(key) && filter.get(key).isJsonArray()) filter.getAsJsonArray(key).forEach(e -> statuses.add(e.getAsInt()));
        }
        boolean requesterOnly = filter.has("requester_only") && filter.get("requester_only").getAsBoolean();
        List<StubRequest> all = new ArrayList<>();
        for (StubRequest r : state.requestsOf(u)) {
            if (jobId != 0 && (r.jobId != jobId || (instance != 0 && r.jobInstance != instance))) continue;
            if (!statuses.isEmpty() && !statuses.contains(r.status)) continue;
            if (requesterOnly && r.requesterId != u.id) continue;
            all.add(r);
        }
        JsonArray list = new JsonArray();
        all.stream().skip((long) (page - 1) * size).limit(size).forEach(r -> list.add(requestJson(r)));
        JsonObject out = success("OK");
        out.add("request_list", list);
        out.addProperty("total_count", all.size());
        return out;
    }

    /** The offers a worker may take: open requests of their marketplace not yet started, and those offered to them. */
    private JsonObject availableRequests(StubUser u) {
        if (u.isRequester()) throw new BackendState.Refusal(403, "Only workers have offers");
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        JsonArray list = new JsonArray();
        for (StubRequest r : state.requests.values()) {
            StubUser requester = state.users.get(r.requesterId);
            if (r.isOfferedTo(u.id) && requester.marketplaceId == u.marketplaceId && r.start.isAfter(now)) list.add(requestJson(r));
        }
        JsonObject out = success("OK");
        out.add("request_list", list);
        out.addProperty("total_count", list.size());
        return out;
    }

    /**
     * The open shifts a worker may apply for (interest marketplaces): those of their marketplace
     * not yet started and not turned down, as 8 available or 9 applied, applied as the worker's
     * own interest says.
     */
    private JsonObject interests(StubUser u) {
        if (u.isRequester()) throw new BackendState.Refusal(403, "Only workers have interests");
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        JsonArray list = new JsonArray();
        for (StubRequest r : state.requests.values()) {
            StubUser requester = state.users.get(r.requesterId);
            if (r.status != StubRequest.OPEN || !r.isOfferedTo(u.id) || requester.marketplaceId != u.marketplaceId || !r.start.isAfter(now)) continue;
            JsonObject o = requestJson(r);
            boolean applied = r.appliedBy.contains(u.id);
            o.getAsJsonObject("status").addProperty("type", applied ? 9 : 8);
            o.addProperty("applied", applied);
            list.add(o);
        }
        JsonObject out = success("OK");
        out.add("request_list", list);
        out.addProperty("total_count", list.size());
        return out;
    }

    /** A worker applies for an open shift, turns it down (decline) or withdraws (remove). */
    private JsonObject interest(StubUser u, JsonObject body) {
        StubRequest r = workerRequest(u, body);
        if (!r.isOfferedTo(u.id)) throw new BackendState.Refusal(409, "This request is no longer available");
        String action = String.valueOf(textOf(body, "action"));
        switch (action) {
            case "apply": r.appliedBy.add(u.id); return success("Applied");
            case "remove": r.appliedBy.remove(u.id); return success("Withdrawn");
            case "decline":
                r.appliedBy.remove(u.id);
                r.declinedBy.add(u.id);
                return success("Declined");
            default: throw new BackendState.Refusal(400, "Unknown action " + action);
        }
    }

    private StubRequest workerRequest(StubUser u, JsonObject body) {
        if (u.isRequester()) throw new BackendState.Refusal(403, "Only workers can do this");
        StubRequest r = state.requests.get(intOf(body, "request_id", -1));
        if (r == null) throw new BackendState.Refusal(404, "No such request");
        return r;
    }

    private JsonObject accept(StubUser u, JsonObject body) {
        StubRequest r = workerRequest(u, body);
        if (!r.isOfferedTo(u.id)) throw new BackendState.Refusal(409, "This request is no longer available");
        r.providerId = u.id;
        r.status = StubRequest.COMMITTED;
        if (body.has("eta")) r.eta = intOf(body, "eta", 0);
        return success("You are hired for this job");
    }

    /** Records the decline; a pending request that every picked worker declined opens to all. */
    private JsonObject decline(StubUser u, JsonObject body) {
        StubRequest r = workerRequest(u, body);
        if (!r.isOfferedTo(u.id)) throw new BackendState.Refusal(409, "This request is no longer available");
        r.declinedBy.add(u.id);
        keepDeclineReason(r, u, body);
        if (r.status == StubRequest.PENDING && r.declinedBy.containsAll(r.offeredTo)) r.status = StubRequest.OPEN;
        return success("Declined");
    }

    private JsonObject checkIn(StubUser u, JsonObject body) {
        StubRequest r = workerRequest(u, body);
        if (r.providerId != u.id) throw new BackendState.Refusal(403, "Not your shift");
        if (r.status != StubRequest.COMMITTED) throw new BackendState.Refusal(409, "You cannot check in to this shift");
        r.checkin = LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0);
        r.status = StubRequest.ACTIVE;
        return success("Checked in");
    }

    /**
     * Checks out: the worked times come from the body ("yyyy-MM-dd HH:mm", UTC) or the clock, the
     * breaks from its break list (break_action 1 start, 2 end, break_datetime "MMddyyyy HHmm").
     */
    private JsonObject endRequest(StubUser u, JsonObject body) {
        StubRequest r = workerRequest(u, body);
        if (r.providerId != u.id) throw new BackendState.Refusal(403, "Not your shift");
        if (r.status != StubRequest.ACTIVE && r.status != StubRequest.COMMITTED) throw new BackendState.Refusal(409, "This shift is not in progress");
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0);
        String in = textOf(body, "checkin_datetime"), out = textOf(body, "checkout_datetime");
        if (in != null) r.checkin = LocalDateTime.parse(in.substring(0, 16), DATE_TIME);
        if (r.checkin == null) r.checkin = now;
        r.checkout = out != null ? LocalDateTime.parse(out.substring(0, 16), DATE_TIME) : now;
        if (r.checkout.isBefore(r.checkin)) throw new BackendState.Refusal(400, "The check-out is before the check-in");
        r.breakMinutes = body.has("breaks") ? breakMinutes(body.getAsJsonArray("breaks")) : 0;
        r.status = StubRequest.COMPLETED;
        keepReview(u, r, body);
        return success("Shift complete");
    }

    /** The minutes of a break list (break_action 1 start, 2 end, break_datetime "MMddyyyy HHmm"). */
    private static int breakMinutes(JsonArray list) {
        int breaks = 0;
        LocalDateTime breakStart = null;
        for (JsonElement e : list) {
            LocalDateTime at = LocalDateTime.parse(textOf(e.getAsJsonObject(), "break_datetime"), BREAK_TIME);
            if (intOf(e.getAsJsonObject(), "break_action", 0) == 1) breakStart = at;
            else if (breakStart != null) {
                breaks += (int) java.time.Duration.between(breakStart, at).toMinutes();
                breakStart = null;
            }
        }
        return breaks;
    }

    private JsonObject completeRequest(StubUser u, JsonObject completion) {
        boolean cancel = completion.has("cancelled") && completion.get("cancelled").getAsBoolean();
        boolean complete = completion.has("complete") && completion.get("complete").getAsBoolean();
        if (cancel == complete) throw new BackendState.Refusal(400, "Either cancelled or complete must be set");
        StubRequest shift = state.requests.get(intOf(completion, "request_id", -1));
        boolean checkOut = complete && shift != null && shift.status != StubRequest.COMPLETED;
        state.complete(u, intOf(completion, "request_id", -1), cancel, textOf(completion, "cancel_comment"));
        // The worker's check-out: the breaks recorded for the shift are not paid
        if (checkOut) shift.breakMinutes = breakMinutes(work(shift.id).getAsJsonArray("breaks"));
        if (complete) {
            keepReview(u, state.requests.get(intOf(completion, "request_id", -1)), completion);
            keepClientReview(u, completion);
        }
        return success(cancel ? "The request is cancelled" : "The request is complete");
    }

    /** Cancels the shifts of one job order: all, the unassigned only, or one worker's. */
    private JsonObject cancelJobOrder(StubUser u, JsonObject body) {
        int jobId = intOf(body, "job_id", -1), instance = intOf(body, "job_instance", -1), provider = intOf(body, "provider_id", 0);
        boolean unassignedOnly = body.has("unassigned_only") && body.get("unassigned_only").getAsBoolean();
        String comment = body.has("attrib_list") && body.get("attrib_list").isJsonObject() ? textOf(body.getAsJsonObject("attrib_list"), "value_text") : null;
        int cancelled = 0;
        for (StubRequest r : state.requestsOf(u)) {
            if (r.jobId != jobId || r.jobInstance != instance || !r.isOpenForCancel()) continue;
            if (unassignedOnly && r.providerId != 0) continue;
            if (provider != 0 && r.providerId != provider) continue;
            r.status = StubRequest.CANCELLED;
            r.cancelComment = comment;
            cancelled++;
        }
        if (cancelled == 0) throw new BackendState.Refusal(409, "No shift of this job order can be cancelled");
        return success(cancelled + " shift(s) cancelled");
    }

    /** The enterprise's job orders (requests grouped by job id and instance) ending after as_of, in the order asked, one page at a time. */
    private JsonObject jobOrderReports(StubUser u, JsonObject body) {
        if (body.has("enterprise_id") && intOf(body, "enterprise_id", 0) != u.enterpriseId) throw new BackendState.Refusal(403, "Not your enterprise");
        Map<String, List<StubRequest>> orders = new LinkedHashMap<>();
        for (StubRequest r : state.requestsOf(u)) orders.computeIfAbsent(r.jobId + "-" + r.jobInstance, k -> new ArrayList<>()).add(r);
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        List<JsonObject> rows = new ArrayList<>();
        for (List<StubRequest> shifts : orders.values()) {
            StubRequest first = shifts.stream().min(Comparator.comparing(r -> r.start)).get();
            StubRequest last = shifts.stream().max(Comparator.comparing(r -> r.start)).get();
            StubUser requester = state.users.get(first.requesterId);
            JsonObject o = new JsonObject();
            o.addProperty("key_attrib", first.jobName);
            o.addProperty("job_name", first.jobName);
            o.addProperty("job_start_date", first.start.format(DATE));
            o.addProperty("job_end_date", last.start.plusMinutes(last.durationMinutes).format(DATE));
            o.addProperty("job_start_time", first.start.format(TIME));
            o.addProperty("job_end_time", first.start.plusMinutes(first.durationMinutes).format(TIME));
            o.addProperty("job_submit_date", first.submitted.format(DATE));
            shifts.stream().filter(r -> r.start.isAfter(now) && r.isOpenForCancel()).min(Comparator.comparing(r -> r.start))
                    .ifPresent(r -> o.addProperty("next_shift", r.start.format(UTC_STAMP)));
            o.addProperty("job_order_id", "JO-" + first.jobId + "-" + first.jobInstance);
            o.addProperty("job_id", first.jobId);
            o.addProperty("job_instance", first.jobInstance);
            o.addProperty("current_worker_count", (int) shifts.stream().filter(r -> r.providerId != 0 && r.status != StubRequest.CANCELLED).count());
            o.addProperty("total_worker_count", (int) shifts.stream().filter(r -> r.status != StubRequest.CANCELLED).count());
            o.addProperty("requester_first_name", requester.text("first_name"));
            o.addProperty("requester_last_name", requester.text("last_name"));
            boolean allCancelled = shifts.stream().allMatch(r -> r.status == StubRequest.CANCELLED);
            boolean allDone = shifts.stream().allMatch(r -> r.status == StubRequest.COMPLETED || r.status == StubRequest.CANCELLED);
            // Unfinished: active while a shift is under way, else pending while one awaits a worker, else committed.
            boolean underWay = shifts.stream().anyMatch(r -> r.status == StubRequest.ACTIVE);
            boolean awaiting = shifts.stream().anyMatch(r -> r.status == StubRequest.OPEN || r.status == StubRequest.PENDING);
            JsonObject status = new JsonObject();
            status.addProperty("type", allCancelled ? StubRequest.CANCELLED : allDone ? StubRequest.COMPLETED
                    : underWay ? StubRequest.ACTIVE : awaiting ? StubRequest.PENDING : StubRequest.COMMITTED);
            o.add("status", status);
            o.addProperty("type", first.whenType);
            rows.add(o);
        }
        rows = reportsAsOf(rows, body);
        int page = Math.max(1, intOf(body, "page", 1)), size = Math.max(1, intOf(body, "page_size", 50));
        JsonArray list = new JsonArray();
        rows.stream().skip((long) (page - 1) * size).limit(size).forEach(list::add);
        JsonObject out = new JsonObject();
        out.add("job_list", list);
        out.addProperty("total_count", rows.size());
        return out;
    }

    /** Approved workers of the requester's marketplace, nearest to the requester's first location first. */
    private JsonObject qualifiedProviders(StubUser u) {
        JsonObject here = u.locationIds.isEmpty() ? null : state.location(u.locationIds.get(0));
        List<StubUser> workers = new ArrayList<>();
        for (StubUser w : state.users.values()) if (w.userType == StubUser.PROVIDER && w.status == 1 && !w.disabled && w.marketplaceId == u.marketplaceId) workers.add(w);
        if (here != null) {
            double lat = here.get("latitude").getAsDouble(), lng = here.get("longitude").getAsDouble();
            workers.sort(Comparator.comparingDouble(w -> miles(lat, lng, w.latitude, w.longitude)));
        }
        JsonArray list = new JsonArray();
        workers.forEach(w -> list.add(providerJson(w)));
        JsonObject out = success("OK");
        out.add("provider_list", list);
        return out;
    }

    private JsonObject pools(StubUser u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.list("pools")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("enterprise_id").getAsInt() != u.enterpriseId) continue;
            JsonObject o = new JsonObject();
            o.add("pool_id", p.get("pool_id"));
            o.add("name", p.get("name"));
            list.add(o);
        }
        JsonObject out = success("OK");
        out.add("pool_list", list);
        return out;
    }

    private JsonObject poolDetails(StubUser u, int poolId) {
        for (JsonElement e : state.list("pools")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("pool_id").getAsInt() != poolId || p.get("enterprise_id").getAsInt() != u.enterpriseId) continue;
            JsonArray list = new JsonArray();
            for (JsonElement id : p.getAsJsonArray("provider_ids")) {
                JsonObject o = new JsonObject();
                o.add("provider_id", id);
                list.add(o);
            }
            JsonObject out = success("OK");
            out.add("provider_list", list);
            return out;
        }
        throw new BackendState.Refusal(404, "No such pool");
    }

    /** The worker's completed shifts with their pay, and the totals of each month of this year. */
    private JsonObject earnings(StubUser u) {
        JsonArray list = new JsonArray();
        double[] months = new double[13];
        int year = LocalDate.now(ZoneOffset.UTC).getYear();
        for (StubRequest r : state.requestsOf(u)) {
            if (r.status != StubRequest.COMPLETED || r.providerId != u.id) continue;
            JsonObject o = new JsonObject();
            o.addProperty("request_id", r.id);
            o.addProperty("request_date", r.start.format(DATE));
            o.addProperty("request_time", r.start.format(TIME));
            o.addProperty("total_amount", r.amount());
            list.add(o);
            if (r.start.getYear() == year) months[r.start.getMonthValue()] += r.amount();
        }
        JsonArray monthly = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            JsonObject o = new JsonObject();
            o.addProperty("month_id", m);
            o.addProperty("total_amount", Math.round(months[m] * 100) / 100.0);
            monthly.add(o);
        }
        JsonObject out = success("OK");
        out.add("request_list", list);
        out.add("monthly_list", monthly);
        return out;
    }

    // endregion

    // region Timesheets

    private List<StubRequest> timesheetRows(StubUser u, boolean withVerified) {
        List<StubRequest> rows = new ArrayList<>();
        for (StubRequest r : state.requestsOf(u)) {
            if (r.requesterId != u.id && !state.sameEnterprise(u, r)) continue;
            if ((r.status == StubRequest.COMPLETED || r.status == StubRequest.CANCELLED || r.status == StubRequest.ACTIVE) && (withVerified || !r.verified)) rows.add(r);
        }
        return rows;
    }

    /** The job orders that have shifts to verify, each with the dates its shifts span. */
    private JsonObject timesheetChoices(StubUser u, JsonObject body) {
        boolean showVerified = body.has("show_verified") && body.get("show_verified").getAsBoolean();
        Map<String, List<StubRequest>> orders = new LinkedHashMap<>();
        for (StubRequest r : timesheetRows(u, showVerified)) orders.computeIfAbsent(r.jobId + "-" + r.jobInstance, k -> new ArrayList<>()).add(r);
        JsonArray info = new JsonArray();
        for (List<StubRequest> shifts : orders.values()) {
            StubRequest first = shifts.stream().min(Comparator.comparing(r -> r.start)).get();
            StubRequest last = shifts.stream().max(Comparator.comparing(r -> r.start)).get();
            JsonObject o = new JsonObject();
            o.addProperty("job_name", first.jobName);
            o.addProperty("display_order", "JO-" + first.jobId + "-" + first.jobInstance);
            o.addProperty("total_count", shifts.size());
            o.addProperty("job_id", first.jobId);
            o.addProperty("job_instance", first.jobInstance);
            o.add("time_period", JsonNull.INSTANCE);
            o.addProperty("start_date", first.start.format(CHOICE_DATE));
            o.addProperty("end_date", last.start.plusMinutes(last.durationMinutes).format(CHOICE_DATE));
            info.add(o);
        }
        JsonObject billing = new JsonObject();
        billing.addProperty("billing_frequency", "WEEKLY");
        billing.addProperty("start_of_week_2", "MONDAY");
        JsonObject out = new JsonObject();
        out.add("billing_info", billing);
        out.add("order_info", info);
        return out;
    }

    /** The shifts of one job order or one period (dates "yyyyMMdd HHmm", UTC, or a job order's days as its picker shows them), verified ones included. */
    private JsonObject timesheetShifts(StubUser u, JsonObject body) {
        int jobId = intOf(body, "job_id", 0), instance = intOf(body, "job_instance", 0);
        LocalDateTime from = periodBound(textOf(body, "start_date"), false);
        LocalDateTime to = periodBound(textOf(body, "end_date"), true);
        JsonArray list = new JsonArray();
        for (StubRequest r : timesheetRows(u, true)) {
            if (jobId != 0 && (r.jobId != jobId || (instance != 0 && r.jobInstance != instance))) continue;
            if ((from != null && r.start.isBefore(from)) || (to != null && r.start.isAfter(to))) continue;
            StubUser worker = state.users.get(r.providerId);
            JsonObject o = new JsonObject();
            o.addProperty("request_id", r.id);
            o.addProperty("worker_user_id", r.providerId);
            o.addProperty("worker_name", worker == null ? "" : worker.fullName());
            o.addProperty("key_attribute", r.jobName);
            o.addProperty("status", r.statusName());
            o.addProperty("verified", r.verified);
            o.addProperty("duration", r.durationMinutes);
            o.addProperty("request_total_time", r.workedMinutes());
            o.addProperty("break_total_time", r.checkin == null ? -1 : r.breakMinutes);
            o.addProperty("worker_rating", r.workerRating);
            o.addProperty("request_date", r.start.format(DATE));
            o.addProperty("request_time", r.start.format(TIME));
            o.addProperty("checkin_date", r.checkin == null ? null : r.checkin.format(DATE));
            o.addProperty("checkin_time", r.checkin == null ? null : r.checkin.format(TIME));
            o.addProperty("checkout_date", r.checkout == null ? null : r.checkout.format(DATE));
            o.addProperty("checkout_time", r.checkout == null ? null : r.checkout.format(TIME));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("request_list", list);
        return out;
    }

    /** Verifies completed shifts, applying the requester's corrections first; all or nothing. */
    private JsonObject verifyShifts(StubUser u, JsonObject body) {
        List<StubRequest> shifts = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("request_list")) {
            StubRequest r = state.visibleRequest(u, intOf(e.getAsJsonObject(), "request_id", -1));
            if (r.requesterId != u.id && !state.sameEnterprise(u, r)) throw new BackendState.Refusal(403, "Not your shift");
            if (r.status != StubRequest.COMPLETED) throw new BackendState.Refusal(409, "Shift " + r.id + " is not completed");
            shifts.add(r);
        }
        int i = 0;
        for (JsonElement e : body.getAsJsonArray("request_list")) {
            StubRequest r = shifts.get(i++);
            JsonObject changes = e.getAsJsonObject().has("changes") ? e.getAsJsonObject().getAsJsonObject("changes") : new JsonObject();
            if (textOf(changes, "checkin_datetime") != null) r.checkin = LocalDateTime.parse(textOf(changes, "checkin_datetime"), VERIFY_DATE_TIME);
            if (textOf(changes, "checkout_datetime") != null) r.checkout = LocalDateTime.parse(textOf(changes, "checkout_datetime"), VERIFY_DATE_TIME);
            if (changes.has("break_total_time") && !changes.get("break_total_time").isJsonNull()) r.breakMinutes = Math.max(0, changes.get("break_total_time").getAsInt());
            if (changes.has("worker_rating") && !changes.get("worker_rating").isJsonNull()) r.workerRating = changes.get("worker_rating").getAsInt();
            r.verified = true;
        }
        return success(shifts.size() + " shift(s) verified");
    }

    private JsonObject unverifyShift(StubUser u, JsonObject body) {
        StubRequest r = state.visibleRequest(u, intOf(body, "request_id", -1));
        if (r.requesterId != u.id && !state.sameEnterprise(u, r)) throw new BackendState.Refusal(403, "Not your shift");
        if (!r.verified) throw new BackendState.Refusal(409, "The shift is not verified");
        r.verified = false;
        return success("The shift is no longer verified");
    }

    // endregion

    // region Job search

    /** WorkN proxy: Job/Search over the Bold jobs of the marketplace, Candidate/Apply records the application (Sixcel/Application its report). */
    private JsonObject staffmarkProxy(StubUser u, JsonObject body) {
        String destination = textOf(body, "destination");
        JsonObject payload = body.has("payload") && body.get("payload").isJsonObject() ? body.getAsJsonObject("payload") : new JsonObject();
        if (destination.matches(".*/Api/WorkN/Candidate/\\d+/Applications")) return rgsApplications(u, destination);
        if (destination.endsWith("/Api/WorkN/Candidate/Apply")) {
            if (u == null) throw new BackendState.Refusal(401, "Unauthorized");
            state.applications.computeIfAbsent(u.id, k -> new ArrayList<>()).add("rgs:" + textOf(payload, "positionERecruitId"));
            return success("Applied");
        }
        if (destination.endsWith("/Api/Sixcel/Application")) {
            state.applications.computeIfAbsent(u.id, k -> new ArrayList<>()).add("sixcel:" + textOf(payload, "orderId"));
            return success("Application reported");
        }
        if (!destination.endsWith("/Api/WorkN/Job/Search")) throw new BackendState.Refusal(400, "Unknown destination");
        String keywords = textOf(payload, "keywords"), region = textOf(payload, "state");
        JsonObject near = findPlace(textOf(payload, "postalCode"));
        JsonArray results = new JsonArray();
        for (JsonElement e : state.list("bold_jobs")) {
            JsonObject job = e.getAsJsonObject();
            JsonObject site = job.getAsJsonObject("workSiteAddress");
            if (keywords != null && !keywords.isEmpty() && !job.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT))) continue;
            if (region != null && !region.isEmpty() && !site.get("state").getAsString().equalsIgnoreCase(region)) continue;
            JsonObject at = findPlace(site.get("postalCode").getAsString());
            if (near != null && (at == null || miles(near.get("lat").getAsDouble(), near.get("lng").getAsDouble(), at.get("lat").getAsDouble(), at.get("lng").getAsDouble()) > intOf(payload, "distanceInMiles", 70))) continue;
            results.add(rgsJob(job, at));
        }
        JsonObject response = new JsonObject();
        response.add("searchResults", results);
        JsonObject out = new JsonObject();
        out.add("response", response);
        return out;
    }

    /** Bold jobs of the marketplace, filtered by keywords, city, state and postal code (camelCase keys, as Bold sends them). */
    private JsonObject boldJobs(Map<String, String> q) {
        int marketplace = intParam(q, "market_place_id", 0);
        int perPage = intParam(q, "resultsPerPage", 200);
        JsonArray jobs = new JsonArray();
        for (JsonElement e : state.list("bold_jobs")) {
            JsonObject job = e.getAsJsonObject();
            JsonObject site = job.getAsJsonObject("workSiteAddress");
            if (job.get("market_place_id").getAsInt() != marketplace || jobs.size() >= perPage) continue;
            String keywords = q.get("keywords");
            if (keywords != null && !job.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keywords.toLowerCase(Locale.ROOT))) continue;
            if (q.containsKey("city") && !site.get("city").getAsString().equalsIgnoreCase(q.get("city"))) continue;
            if (q.containsKey("state") && !site.get("state").getAsString().equalsIgnoreCase(q.get("state"))) continue;
            if (q.containsKey("postalCode") && !site.get("postalCode").getAsString().equals(q.get("postalCode"))) continue;
            JsonObject copy = job.deepCopy();
            copy.remove("market_place_id");
            jobs.add(copy);
        }
        JsonObject results = new JsonObject();
        results.add("jobs", jobs);
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        out.add("results", results);
        return out;
    }

    /** ER positions of a marketplace: the stand-in's jobs, each in the marketplace's department (snake case keys). */
    private JsonObject erJobs(Map<String, String> q) {
        int marketplace = intParam(q, "market_place_id", 0);
        if (state.marketplace(marketplace) == null) throw new BackendState.Refusal(404, "No such marketplace");
        JsonArray results = new JsonArray();
        for (JsonElement e : state.list("bold_jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (job.get("market_place_id").getAsInt() == marketplace) results.add(erJob(job));
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    private JsonObject shcJobs(JsonObject body) {
        JsonObject results = new JsonObject();
        results.add("orders", new JsonArray());
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    /** Records an application once per job; a second one for the same job is refused. */
    private JsonObject apply(StubUser u, String kind, JsonObject body) {
        JsonObject info = body.has("app_info") && body.get("app_info").isJsonObject() ? body.getAsJsonObject("app_info") : body;
        String job = kind + ":" + (info.has("jobId") ? textOf(info, "jobId") : info.has("PositionID") ? textOf(info, "PositionID") : textOf(info, "order_id"));
        List<String> mine = state.applications.computeIfAbsent(u.id, k -> new ArrayList<>());
        if (mine.contains(job)) throw new BackendState.Refusal(409, "You already applied for this job");
        mine.add(job);
        return success("Application sent");
    }

    // endregion

    // region POEditor and geocoding

    private JsonObject poeditor(Call c, String op) {
        Map<String, String> f = c.fields();
        JsonObject project = state.seed.getAsJsonObject("poeditor");
        if (!project.get("api_token").getAsString().equals(f.get("api_token")) || !project.get("project_id").getAsString().equals(f.get("id"))) {
            return poeditorStatus("fail", "4011", "Invalid API Token");
        }
        JsonObject english = state.languages.get("en");
        switch (op) {
            case "languages/list": {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonObject> l : state.languages.entrySet()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", project.getAsJsonObject("languages").get(l.getKey()).getAsString());
                    o.addProperty("code", l.getKey());
                    o.addProperty("translations", l.getValue().size());
                    o.addProperty("percentage", Math.round(1000.0 * l.getValue().size() / english.size()) / 10.0);
                    o.addProperty("updated", "2026-01-01T00:00:00+0000");
                    list.add(o);
                }
                JsonObject result = new JsonObject();
                result.add("languages", list);
                JsonObject out = poeditorStatus("success", "200", "OK");
                out.add("result", result);
                return out;
            }
            case "projects/export": {
                String code = f.getOrDefault("language", "");
                if (!state.languages.containsKey(code)) return poeditorStatus("fail", "4044", "Language not found");
                if (!"key_value_json".equals(f.get("type"))) return poeditorStatus("fail", "4033", "Unsupported export type");
                JsonObject result = new JsonObject();
                result.addProperty("url", base + "/poeditor/files/" + code + ".json");
                JsonObject out = poeditorStatus("success", "200", "OK");
                out.add("result", result);
                return out;
            }
            default:
                throw new BackendState.Refusal(404, "Unknown POEditor call " + op);
        }
    }

    private static JsonObject poeditorStatus(String status, String code, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("code", code);
        response.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("response", response);
        return out;
    }

    private JsonObject languageFile(String name) {
        JsonObject file = state.languages.get(name.replaceFirst("\\.json$", ""));
        if (file == null) throw new BackendState.Refusal(404, "No such file");
        return file;
    }

    private JsonObject findPlace(String address) {
        String wanted = address == null ? "" : address.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : state.list("places")) {
            for (JsonElement n : e.getAsJsonObject().getAsJsonArray("names")) if (n.getAsString().equals(wanted)) return e.getAsJsonObject();
        }
        // A free-text address: the place one of whose names it holds as a word, e.g. "12 Elm St, Memphis - TN"
        for (JsonElement e : state.list("places")) {
            for (JsonElement n : e.getAsJsonObject().getAsJsonArray("names")) {
                if (java.util.regex.Pattern.compile("\\b" + java.util.regex.Pattern.quote(n.getAsString()) + "\\b").matcher(wanted).find()) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Geocoding over the seeded places, in the shape of Google's answer. */
    private JsonObject geocode(String address) {
        JsonObject place = findPlace(address);
        JsonArray results = new JsonArray();
        if (place != null) {
            JsonObject location = new JsonObject();
            location.add("lat", place.get("lat"));
            location.add("lng", place.get("lng"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject result = new JsonObject();
            result.add("formatted_address", place.get("formatted_address"));
            result.add("geometry", geometry);
            result.add("address_components", addressComponents(place));
            results.add(result);
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        out.addProperty("status", place == null ? "ZERO_RESULTS" : "OK");
        return out;
    }

    // endregion

    // region Available work

    /** The ETA in minutes the worker gave when accepting a "now" request, or null. */
    public synchronized Integer acceptedEta(int requestId) {
        StubRequest r = state.requests.get(requestId);
        return r == null ? null : r.eta;
    }

    /** The marketplace's settings of the signed-in user: the defaults with the marketplace's own values over them. */
    private JsonObject configInfo(StubUser u) {
        JsonObject config = state.seed.getAsJsonObject("config_info").deepCopy();
        JsonObject byMarketplace = state.seed.getAsJsonObject("marketplace_config_info");
        JsonElement own = byMarketplace == null ? null : byMarketplace.get(String.valueOf(u.marketplaceId));
        if (own != null) own.getAsJsonObject().entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
        return config;
    }

    /**
     * What the worker's offer screens read of a request: the shifts of a job (when type 3) are
     * offered as one job, and a "now" request (2) must be reached by its start at the latest.
     */
    private void availableWork(JsonObject o, StubRequest r) {
        o.addProperty("is_job", r.whenType == 3);
        if (r.whenType == 2) o.addProperty("max_eta_datetime", r.start.format(DATE_TIME));
    }

    /**
     * One request. To a worker of a marketplace of open shifts (config_info offer_or_apply APPLY or
     * INTEREST) an open shift is 8 available or 9 applied, as in their interests.
     */
    private JsonObject requestDetails(StubUser u, int requestId) {
        StubRequest r = state.visibleRequest(u, requestId);
        JsonObject o = requestJson(r);
        String mode = textOf(configInfo(u), "offer_or_apply");
        if (!u.isRequester() && r.status == StubRequest.OPEN && ("APPLY".equals(mode) || "INTEREST".equals(mode))) {
            boolean applied = r.appliedBy.contains(u.id);
            o.getAsJsonObject("status").addProperty("type", applied ? 9 : 8);
            o.addProperty("applied", applied);
        }
        return o;
    }

    /** Applying for an open shift from the new-offer screen, as the interest action apply. */
    private JsonObject applyInterest(StubUser u, JsonObject body) {
        body.addProperty("action", "apply");
        return interest(u, body);
    }

    // endregion

    // region Client home

    /** A job order's first and last day in the verify page's picker, as its label shows them. */
    private static final DateTimeFormatter CHOICE_DATE = DateTimeFormatter.ofPattern("MM/dd/yy");
    /** The verify page's corrections: month and day as the date pickers write them, one or two digits. */
    private static final DateTimeFormatter VERIFY_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-M-d HH:mm");

    /**
     * One end of a timesheet query: a time period's "yyyyMMdd HHmm", or a job order's day from its
     * picker choice (that whole day); null when absent.
     */
    private static LocalDateTime periodBound(String value, boolean end) {
        if (value == null || value.isEmpty()) return null;
        if (!value.contains("/")) return LocalDateTime.parse(value, PERIOD);
        LocalDate day = LocalDate.parse(value, CHOICE_DATE);
        return end ? day.atTime(23, 59, 59) : day.atStartOfDay();
    }

    /**
     * The job-order reports that end on or after the "as_of" day ("yyyyMMdd HHmm"), in the order
     * asked for: order_by field 2 start date (also when absent), 5 submit date, 6 status type.
     */
    private static List<JsonObject> reportsAsOf(List<JsonObject> rows, JsonObject body) {
        String asOf = textOf(body, "as_of");
        String day = asOf == null ? "" : LocalDateTime.parse(asOf, PERIOD).format(DATE);
        JsonObject order = body.has("order_by") ? body.getAsJsonObject("order_by") : new JsonObject();
        boolean asc = !order.has("asc") || order.get("asc").getAsBoolean();
        int field = intOf(order, "field_id", 2);
        Comparator<JsonObject> by = field == 6 ? Comparator.comparingInt(o -> o.getAsJsonObject("status").get("type").getAsInt())
                : Comparator.comparing(o -> o.get(field == 5 ? "job_submit_date" : "job_start_date").getAsString());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (o.get("job_end_date").getAsString().compareTo(day) >= 0) out.add(o);
        out.sort(asc ? by : by.reversed());
        return out;
    }

    // endregion

    // region Worker home

    /** A worker takes new jobs (available_status 4) or not (5). */
    private JsonObject availability(StubUser u, JsonObject body) {
        int status = intOf(body, "available_status", -1);
        if (status != 4 && status != 5) throw new BackendState.Refusal(400, "available_status is 4 or 5");
        u.availableStatus = status;
        return success(status == 4 ? "You are available for jobs" : "You are not available for jobs");
    }

    /** Bullhorn's time and expense page of the worker: the worked shifts with their hours. */
    private JsonObject timeAndExpense(StubUser u) {
        StringBuilder rows = new StringBuilder();
        for (StubRequest r : state.requestsOf(u)) {
            if (r.status != StubRequest.COMPLETED || r.providerId != u.id) continue;
            rows.append("<tr><td>").append(r.start.format(DATE)).append("</td><td>").append(r.jobName)
                    .append("</td><td>").append(String.format(Locale.US, "%.2f h", r.workedMinutes() / 60.0)).append("</td></tr>");
        }
        JsonObject out = success("OK");
        out.addProperty("html", "<html><body><h1>Time and expense: " + u.fullName() + "</h1><table>"
                + (rows.length() == 0 ? "<tr><td>No time entries</td></tr>" : rows) + "</table></body></html>");
        return out;
    }

    /** The available_status an account holds. */
    public synchronized int availableStatus(String username) {
        return state.findByUsername(username).availableStatus;
    }

    /** The jobs an account applied for ("kind:job id"). */
    public synchronized List<String> applications(String username) {
        return new ArrayList<>(state.applications.getOrDefault(state.findByUsername(username).id, List.of()));
    }

    // endregion

    // region Pay stubs

    /** Avionte access tokens handed out through the WorkN proxy, each to its worker. */
    private final Map<String, Integer> avionteTokens = new LinkedHashMap<>();

    /** The WorkN proxy (signed in with the backend's token): the worker's checks, one check's detail, tax statements, Avionte headers. */
    private JsonObject workNPay(Call c, String op) {
        StubUser u = state.authenticate(c.header("Authorization"));
        if (op.equals("get_avionte_header_info")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            avionteTokens.put(token, u.id);
            JsonObject headers = new JsonObject();
            headers.addProperty("Tenant", String.valueOf(u.marketplaceId));
            headers.addProperty("Authorization", "Bearer " + token);
            headers.addProperty("Ocp-Apim-Subscription-Key", token);
            JsonObject out = new JsonObject();
            out.add("headers", headers);
            out.addProperty("baseUrl", base + "/avionte/");
            return out;
        }
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        if (op.equals("get_talent_paycheck")) {
            for (JsonObject check : paychecks(u)) results.add(check.getAsJsonObject("paycheck"));
        } else if (op.startsWith("get_talent_paycheck_detail/")) {
            return paycheck(u, op.substring(27));
        } else if (op.equals("get_talent_taxes/W2s")) {
            // A W-2 for each year that has ended with pay in it
            for (int year : payYears(u)) {
                if (year >= LocalDate.now(ZoneOffset.UTC).getYear()) continue;
                JsonObject w2 = new JsonObject();
                w2.addProperty("displayName", "W-2");
                w2.addProperty("taxYear", year);
                w2.addProperty("w2Guid", "w2-" + u.id + "-" + year);
                results.add(w2);
            }
        } else if (!op.matches("get_talent_taxes/(T4s|T4As|1095c|1099s)")) {
            throw new BackendState.Refusal(404, "Unknown call " + op);
        }
        // The workers are US employees: W-2s only, no Canadian slips, 1099s or 1095-Cs
        out.add("results", results);
        return out;
    }

    /** The Avionte API (the token the proxy handed out): PDFs of a pay stub or a W-2, as Base64 text. */
    private JsonElement avionte(Call c, String op) {
        Integer id = avionteTokens.get(String.valueOf(c.header("Authorization")).replaceFirst("^Bearer ", ""));
        StubUser u = id == null ? null : state.users.get(id);
        if (u == null || !String.valueOf(u.marketplaceId).equals(c.header("Tenant"))) throw new BackendState.Refusal(401, "Invalid token");
        String[] parts = op.split("/");
        if (parts.length < 5 || !parts[3].equals(u.text("ext_employee_id"))) throw new BackendState.Refusal(404, "No such applicant");
        List<String> lines = new ArrayList<>();
        if (op.startsWith("v2/talent/paycheck/") && parts.length == 6 && parts[5].equals("paystub-pdf")) {
            JsonObject detail = paycheck(u, parts[4]);
            JsonObject check = detail.getAsJsonObject("paycheck");
            lines.add("Pay stub: " + u.fullName() + ", check date " + check.get("checkDate").getAsString());
            for (String section : new String[]{"hours", "taxes", "banking"}) {
                for (JsonElement e : detail.getAsJsonArray(section)) {
                    JsonObject line = e.getAsJsonObject();
                    lines.add(line.get("description").getAsString() + ": " + money(line.get("amount").getAsDouble()));
                }
            }
            lines.add("Gross " + money(check.get("grossAmount").getAsDouble()) + ", net " + money(check.get("netAmount").getAsDouble()));
        } else if (op.startsWith("v1/reports/w2/") && parts[4].startsWith("w2-" + u.id + "-")) {
            int year = Integer.parseInt(parts[4].substring(parts[4].lastIndexOf('-') + 1));
            double wages = 0, federal = 0;
            for (JsonObject detail : paychecks(u)) {
                JsonObject check = detail.getAsJsonObject("paycheck");
                if (!check.get("checkDate").getAsString().startsWith(year + "-")) continue;
                wages += check.get("grossAmount").getAsDouble();
                federal += detail.getAsJsonArray("taxes").get(0).getAsJsonObject().get("amount").getAsDouble();
            }
            if (wages == 0) throw new BackendState.Refusal(404, "No such W-2");
            lines.add("Form W-2 " + year + ": " + u.fullName());
            lines.add("1 Wages: " + money(wages));
            lines.add("2 Federal income tax withheld: " + money(federal));
            lines.add("4 Social security tax withheld: " + money(wages * 0.062));
            lines.add("6 Medicare tax withheld: " + money(wages * 0.0145));
        } else {
            throw new BackendState.Refusal(404, "Unknown Avionte call " + op);
        }
        return new JsonPrimitive(java.util.Base64.getEncoder().encodeToString(pdf(lines)));
    }

    /**
     * RGS, Staffmark's WorkN API (its token from the RGS api_info): the checks of the worker of this
     * eRecruit id (the external employee id) paid in the last numberOfWeeks weeks, each with its
     * earnings (one per shift) and year-to-date sums.
     */
    private JsonArray rgsPayAndHours(Call c, String op) {
        String token = apiCredential(5, "rgs_token");
        if (token == null || !token.equals(c.header("Authorization"))) throw new BackendState.Refusal(401, "Invalid token");
        if (!c.method.equals("POST") || !op.equals("Api/WorkN/User/PayAndHours")) throw new BackendState.Refusal(404, "Unknown RGS call " + op);
        JsonObject body = c.json();
        StubUser u = null;
        for (StubUser candidate : state.users.values()) {
            if (!candidate.isRequester() && candidate.text("ext_employee_id").equals(textOf(body, "eRecruitId"))) u = candidate;
        }
        if (u == null) throw new BackendState.Refusal(404, "No such candidate");
        LocalDate from = LocalDate.now(ZoneOffset.UTC).minusWeeks(intOf(body, "numberOfWeeks", 0));
        List<JsonObject> checks = paychecks(u);
        JsonArray out = new JsonArray();
        for (int i = 0; i < checks.size(); i++) {
            JsonObject check = checks.get(i).getAsJsonObject("paycheck");
            LocalDate paid = LocalDate.parse(check.get("checkDate").getAsString());
            if (paid.isBefore(from)) continue;
            double ytdAmount = 0, ytdHours = 0;
            for (JsonObject older : checks.subList(i, checks.size())) {
                JsonObject o = older.getAsJsonObject("paycheck");
                if (!o.get("checkDate").getAsString().startsWith(paid.getYear() + "-")) continue;
                ytdAmount += o.get("grossAmount").getAsDouble();
                ytdHours += o.get("totalHours").getAsDouble();
            }
            JsonArray earnings = new JsonArray();
            for (JsonElement e : checks.get(i).getAsJsonArray("hours")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject earning = new JsonObject();
                earning.add("Description", line.get("description"));
                earning.add("CurrentAmount", line.get("amount"));
                earning.add("CurrentHours", line.get("hours"));
                earning.addProperty("Rate", Math.round(line.get("amount").getAsDouble() / line.get("hours").getAsDouble() * 100) / 100.0);
                earning.addProperty("YTDAmount", Math.round(ytdAmount * 100) / 100.0);
                earning.addProperty("YTDHours", Math.round(ytdHours * 100) / 100.0);
                earnings.add(earning);
            }
            JsonObject item = new JsonObject();
            item.add("CheckDate", check.get("checkDate"));
            item.add("NetPay", check.get("netAmount"));
            item.add("TotalTaxes", check.get("totalTaxes"));
            item.add("TotalDeductions", check.get("totalDeductions"));
            item.add("Earnings", earnings);
            out.add(item);
        }
        return out;
    }

    /** A credential of the api_info of this id, or null. */
    private String apiCredential(int apiId, String name) {
        for (JsonElement e : state.list("api_info")) {
            if (e.getAsJsonObject().get("api_id").getAsInt() != apiId) continue;
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("credentials")) {
                if (f.getAsJsonObject().get("field_name").getAsString().equals(name)) return f.getAsJsonObject().get("field_value").getAsString();
            }
        }
        return null;
    }

    /** The payroll API of the partner credentials (api_info 12, its token in x-tw-token): an employee's paid checks, newest first. */
    private JsonObject payrollPaychecks(Call c, String op) {
        String token = apiCredential(12, "authtoken");
        if (token == null || !token.equals(c.header("x-tw-token"))) throw new BackendState.Refusal(401, "Invalid token");
        String[] parts = op.split("/");
        if (parts.length != 3 || !parts[0].equals("Employees") || !parts[2].equals("paychecks")) throw new BackendState.Refusal(404, "Unknown payroll call " + op);
        StubUser u = null;
        for (StubUser candidate : state.users.values()) {
            if (!candidate.isRequester() && candidate.text("ext_employee_id").equals(parts[1])) u = candidate;
        }
        if (u == null) throw new BackendState.Refusal(404, "No such employee");
        JsonArray data = new JsonArray();
        for (JsonObject detail : paychecks(u)) {
            JsonObject check = detail.getAsJsonObject("paycheck");
            JsonObject o = new JsonObject();
            o.add("checkDate", check.get("checkDate"));
            o.add("grossPay", check.get("grossAmount"));
            o.add("netPay", check.get("netAmount"));
            o.add("totalEmployeeTaxAmountWithheld", check.get("totalTaxes"));
            o.add("totalAdjustmentAmountWithheld", check.get("totalDeductions"));
            o.add("totalHours", check.get("totalHours"));
            o.addProperty("description", "Direct deposit");
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "$%.2f", amount);
    }

    /** One check's detail by its guid, or a 404. */
    private JsonObject paycheck(StubUser u, String guid) {
        for (JsonObject detail : paychecks(u)) {
            if (detail.getAsJsonObject("paycheck").get("paymentCheckGuid").getAsString().equals(guid)) return detail;
        }
        throw new BackendState.Refusal(404, "No such paycheck");
    }

    private List<Integer> payYears(StubUser u) {
        List<Integer> years = new ArrayList<>();
        for (JsonObject detail : paychecks(u)) {
            int year = Integer.parseInt(detail.getAsJsonObject("paycheck").get("checkDate").getAsString().substring(0, 4));
            if (!years.contains(year)) years.add(year);
        }
        return years;
    }

    /**
     * The worker's paid checks, newest first, each as its detail: one check per week (Monday to
     * Sunday) of finished shifts, paid on the Friday after it. Withheld: 10% federal income tax,
     * 6.2% social security and 1.45% Medicare; the rest goes to the worker's bank account.
     */
    private List<JsonObject> paychecks(StubUser u) {
        Map<LocalDate, List<StubRequest>> weeks = new java.util.TreeMap<>(Comparator.reverseOrder());
        for (StubRequest r : state.requestsOf(u)) {
            if (r.status != StubRequest.COMPLETED || r.providerId != u.id) continue;
            weeks.computeIfAbsent(r.start.toLocalDate().with(java.time.DayOfWeek.MONDAY), k -> new ArrayList<>()).add(r);
        }
        List<JsonObject> checks = new ArrayList<>();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (Map.Entry<LocalDate, List<StubRequest>> week : weeks.entrySet()) {
            LocalDate paid = week.getKey().plusDays(11);
            if (paid.isAfter(today)) continue;
            double gross = 0, minutes = 0;
            JsonArray hours = new JsonArray();
            for (StubRequest r : week.getValue()) {
                gross += r.amount();
                minutes += r.workedMinutes();
                hours.add(payLine(r.jobName + " " + r.start.format(DATE), r.workedMinutes() / 60.0, r.amount()));
            }
            JsonArray taxes = new JsonArray();
            double taxed = 0;
            String[] names = {"Federal income tax", "Social security", "Medicare"};
            double[] rates = {0.10, 0.062, 0.0145};
            for (int i = 0; i < names.length; i++) {
                double tax = Math.round(gross * rates[i] * 100) / 100.0;
                taxed += tax;
                taxes.add(payLine(names[i], null, tax));
            }
            double net = Math.round((gross - taxed) * 100) / 100.0;
            JsonArray banking = new JsonArray();
            banking.add(payLine("Direct deposit", null, net));
            JsonObject check = new JsonObject();
            check.addProperty("paymentCheckGuid", "chk-" + u.id + "-" + week.getKey().format(DateTimeFormatter.BASIC_ISO_DATE));
            check.addProperty("checkDate", paid.format(DATE));
            check.addProperty("grossAmount", Math.round(gross * 100) / 100.0);
            check.addProperty("netAmount", net);
            check.addProperty("totalTaxes", Math.round(taxed * 100) / 100.0);
            check.addProperty("totalDeductions", 0.0);
            check.addProperty("totalHours", Math.round(minutes / 60.0 * 100) / 100.0);
            JsonObject detail = new JsonObject();
            detail.add("paycheck", check);
            detail.add("taxes", taxes);
            detail.add("deductions", new JsonArray());
            detail.add("benefits", new JsonArray());
            detail.add("hours", hours);
            detail.add("banking", banking);
            checks.add(detail);
        }
        return checks;
    }

    private static JsonObject payLine(String description, Double hours, double amount) {
        JsonObject line = new JsonObject();
        line.addProperty("description", description);
        if (hours != null) line.addProperty("hours", Math.round(hours * 100) / 100.0);
        line.addProperty("amount", amount);
        return line;
    }

    /** A one-page PDF (Helvetica, one line of text each), written by hand. */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 750 Td 16 TL");
        for (String line : lines) text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // endregion

    // region Shift work

    private static final DateTimeFormatter BREAK_TIME = DateTimeFormatter.ofPattern("MMddyyyy HHmm");

    /** What a worker did on a shift, by request id: breaks, PeopleNet punches, review, decline reason. */
    private final Map<Integer, JsonObject> shiftWork = new LinkedHashMap<>();

    /**
     * The record of one shift: "breaks" (break events as sent), "on_break" (start of the break in
     * progress), "punches" (PeopleNet), "resolved_attributes" and "resolved_dynamic_fields" of the
     * check-out (review fields and the supervisor's sign-off), "decline" ({choice_id, attrib_id}),
     * and the minutes of break the shift was paid less.
     */
    public synchronized JsonObject shiftRecord(int requestId) {
        JsonObject out = work(requestId).deepCopy();
        out.addProperty("break_minutes", state.requests.get(requestId).breakMinutes);
        return out;
    }

    private JsonObject work(int requestId) {
        return shiftWork.computeIfAbsent(requestId, id -> {
            JsonObject o = new JsonObject();
            o.add("breaks", new JsonArray());
            o.add("punches", new JsonArray());
            return o;
        });
    }

    /** The seed entry of a request, or an empty object for one created since. */
    private JsonObject seedRequest(int requestId) {
        for (JsonElement e : state.list("requests")) if (e.getAsJsonObject().get("request_id").getAsInt() == requestId) return e.getAsJsonObject();
        return new JsonObject();
    }

    /** The user's own api list (their time clock) when the seed gives one, else the common one. */
    private JsonArray apiInfoOf(StubUser u) {
        for (JsonElement e : state.list("users")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == u.id && o.has("api_info")) return o.getAsJsonArray("api_info");
        }
        return apiInfo();
    }

    /** The requester of a worker's request (whose profile the worker may read to contact them). */
    private int requesterOf(StubUser caller, int requestId) {
        return state.visibleRequest(caller, requestId).requesterId;
    }

    /**
     * The break state, the shift's review form and the supervisor's sign-off form (both of the
     * requester's marketplace) go into the request.
     */
    private void addShiftWork(JsonObject o, StubRequest r, StubUser requester) {
        JsonObject work = work(r.id);
        JsonElement mobileBreak = seedRequest(r.id).get("mobile_break");
        o.addProperty("mobile_break", mobileBreak != null && mobileBreak.getAsBoolean());
        o.add("breaks", work.get("breaks"));
        o.add("on_break", work.has("on_break") ? work.get("on_break") : JsonNull.INSTANCE);
        o.add("last_break_start_datetime", work.has("on_break") ? work.get("on_break") : JsonNull.INSTANCE);
        String marketplace = requester == null ? "" : String.valueOf(requester.marketplaceId);
        JsonObject actions = o.getAsJsonObject("action_attributes");
        for (String form : new String[]{"service_request_attributes", "supervisor_sign_off_attributes"}) {
            JsonObject byMarketplace = state.seed.getAsJsonObject(form);
            actions.add(form, byMarketplace.has(marketplace) ? byMarketplace.get(marketplace) : new JsonArray());
        }
    }

    /** A worker's break on their active shift: action 1 starts it, 2 ends the one in progress. */
    private JsonObject submitBreak(StubUser u, JsonObject body) {
        StubRequest r = workerRequest(u, body);
        if (r.providerId != u.id) throw new BackendState.Refusal(403, "Not your shift");
        LocalDateTime at = LocalDateTime.parse(textOf(body, "break_datetime"), BREAK_TIME);
        takeBreak(r, intOf(body, "break_action", 0) == 1, at, body.get("lat").getAsDouble(), body.get("lng").getAsDouble());
        return success(intOf(body, "break_action", 0) == 1 ? "Break started" : "Break ended");
    }

    private void takeBreak(StubRequest r, boolean starting, LocalDateTime at, double lat, double lng) {
        if (r.status != StubRequest.ACTIVE) throw new BackendState.Refusal(409, "This shift is not in progress");
        JsonObject work = work(r.id);
        if (starting == work.has("on_break")) throw new BackendState.Refusal(409, starting ? "A break is already in progress" : "No break is in progress");
        if (starting) work.addProperty("on_break", at.format(DATE_TIME));
        else work.remove("on_break");
        JsonObject record = new JsonObject();
        record.addProperty("request_id", r.id);
        record.addProperty("lat", lat);
        record.addProperty("lng", lng);
        record.addProperty("break_datetime", at.format(BREAK_TIME));
        record.addProperty("break_action", starting ? 1 : 2);
        work.getAsJsonArray("breaks").add(record);
    }

    /** The worker's review at check-out: the fields they filled and the supervisor's sign-off. */
    private void keepReview(StubUser u, StubRequest r, JsonObject body) {
        if (r.providerId != u.id) return;
        JsonObject work = work(r.id);
        for (String key : new String[]{"resolved_attributes", "resolved_dynamic_fields"}) {
            work.add(key, body.has(key) ? body.get(key) : new JsonArray());
        }
    }

    private void keepDeclineReason(StubRequest r, StubUser u, JsonObject body) {
        JsonObject decline = new JsonObject();
        decline.addProperty("user_id", u.id);
        decline.addProperty("choice_id", intOf(body, "choice_id", 0));
        decline.addProperty("attrib_id", intOf(body, "attrib_id", 0));
        work(r.id).add("decline", decline);
    }

    /**
     * PeopleNet, the time clock of some marketplaces: its user name and password (HTTP basic) are
     * those of a worker's api list; punches name the shift by its request id (onDemandID). "L"
     * leaves for a break, "I" comes back, "O" clocks out; a time card lists the shift's punches.
     */
    private JsonObject peopleNet(Call c, String op) {
        StubUser u = timeClockUser(c.header("Authorization"));
        switch (op) {
            case "punch": {
                JsonObject punch = c.json();
                StubRequest r = state.requests.get(Integer.parseInt(textOf(punch, "onDemandID")));
                if (r == null || r.providerId != u.id) throw new BackendState.Refusal(404, "No such on-demand shift");
                String type = String.valueOf(textOf(punch, "punchType"));
                LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withSecond(0).withNano(0);
                double lat = Double.parseDouble(c.query.get("latitude")), lng = Double.parseDouble(c.query.get("longitude"));
                if (type.equals("L") || type.equals("I")) takeBreak(r, type.equals("L"), now, lat, lng);
                else if (!type.equals("O")) throw new BackendState.Refusal(400, "Unknown punch type " + type);
                punch.addProperty("latitude", lat);
                punch.addProperty("longitude", lng);
                work(r.id).getAsJsonArray("punches").add(punch);
                JsonObject out = new JsonObject();
                out.addProperty("isProcessed", true);
                out.addProperty("isError", false);
                out.addProperty("messageContent", "Punch recorded");
                return out;
            }
            case "timecard": {
                StubRequest r = state.requests.get(intParam(c.query, "on_demand_id", -1));
                if (r == null || r.providerId != u.id) throw new BackendState.Refusal(404, "No such on-demand shift");
                JsonObject out = new JsonObject();
                out.addProperty("onDemandID", String.valueOf(r.id));
                out.addProperty("date", c.query.get("date"));
                out.add("punches", work(r.id).get("punches"));
                return out;
            }
            default:
                throw new BackendState.Refusal(404, "Unknown PeopleNet call " + op);
        }
    }

    private StubUser timeClockUser(String authorization) {
        for (JsonElement e : state.list("users")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("api_info")) continue;
            for (JsonElement api : o.getAsJsonArray("api_info")) {
                Map<String, String> credentials = new LinkedHashMap<>();
                api.getAsJsonObject().getAsJsonArray("credentials").forEach(x -> credentials.put(textOf(x.getAsJsonObject(), "field_name"), textOf(x.getAsJsonObject(), "field_value")));
                String expected = "Basic " + java.util.Base64.getEncoder().encodeToString((credentials.get("username") + ":" + credentials.get("password")).getBytes(StandardCharsets.ISO_8859_1));
                if (expected.equals(authorization)) return state.users.get(o.get("user_id").getAsInt());
            }
        }
        throw new BackendState.Refusal(401, "Unknown time clock user");
    }

    // endregion

    // region Home tab

    /** EmployStream bearer tokens issued by its auth host, to the client they were issued to. */
    private final Map<String, String> employStreamTokens = new LinkedHashMap<>();
    /** Wallet tokens registered for a pay card ("user id/last 4") by the token key the wallet issued. */
    private final Map<String, String> walletTokens = new LinkedHashMap<>();

    private JsonObject mobilePartner(int id) {
        for (JsonElement e : state.list("mobile_partners")) {
            if (e.getAsJsonObject().get("partner_id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new BackendState.Refusal(404, "No such partner " + id);
    }

    /** An OAuth token answer: a bearer token good for this many seconds. */
    private static JsonObject bearerToken(String token, int expiresIn) {
        JsonObject out = new JsonObject();
        out.addProperty("access_token", token);
        out.addProperty("token_type", "Bearer");
        out.addProperty("expires_in", expiresIn);
        return out;
    }

    private static String base64Url(String text) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Avionte issues a JWT for a worker it knows (one with an external employee id). */
    private JsonObject avionteJwt(StubUser u, JsonObject body) {
        JsonObject partner = mobilePartner(intOf(body, "partner_id", -1));
        if (!"avionte_sso".equals(textOf(partner, "partner_type"))) throw new BackendState.Refusal(400, "Not an Avionte partner");
        JsonElement ext = u.profile.get("ext_employee_id");
        if (ext == null || ext.isJsonNull()) throw new BackendState.Refusal(404, "Avionte does not know this worker");
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", ext.getAsString());
        claims.addProperty("aud", partner.getAsJsonObject("partner_info").get("base_url").getAsString());
        claims.addProperty("exp", LocalDateTime.now(ZoneOffset.UTC).plusHours(1).toEpochSecond(ZoneOffset.UTC));
        String jwt = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + base64Url(claims.toString()) + "." + UUID.randomUUID().toString().replace("-", "");
        JsonObject out = success("OK");
        out.addProperty("jwt", jwt);
        return out;
    }

    /**
     * A partner's sign-in page: for SAML a page that posts the worker's assertion to the partner,
     * for TOTP the partner's page with a one-time code.
     */
    private JsonObject partnerAuthentication(StubUser u, JsonObject body) {
        JsonObject partner = mobilePartner(intOf(body, "partner_id", -1));
        String baseUrl = partner.getAsJsonObject("partner_info").get("base_url").getAsString();
        JsonObject out = success("OK");
        switch (String.valueOf(textOf(body, "type"))) {
            case "saml": {
                String assertion = "<saml:Assertion xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\"><saml:Subject><saml:NameID>"
                        + u.username + "</saml:NameID></saml:Subject></saml:Assertion>";
                out.addProperty("html", "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + baseUrl
                        + "saml/acs\"><input type=\"hidden\" name=\"SAMLResponse\" value=\""
                        + java.util.Base64.getEncoder().encodeToString(assertion.getBytes(StandardCharsets.UTF_8)) + "\"/></form></body></html>");
                return out;
            }
            case "totp": {
                String code = String.format(Locale.US, "%06d", new java.security.SecureRandom().nextInt(1000000));
                out.addProperty("url", baseUrl + "?code=" + code);
                return out;
            }
            default:
                throw new BackendState.Refusal(400, "Unknown sign-in type");
        }
    }

    private List<StubRequest> workedShifts(StubUser u) {
        List<StubRequest> shifts = new ArrayList<>();
        for (StubRequest r : state.requestsOf(u)) {
            if (r.status == StubRequest.COMPLETED && r.providerId == u.id) shifts.add(r);
        }
        return shifts;
    }

    /** Prism (partner 12): the worker's hours and gross pay per worked shift. */
    private JsonObject prismPayAndHours(StubUser u) {
        JsonObject partner = mobilePartner(12);
        JsonArray rows = new JsonArray();
        for (StubRequest r : workedShifts(u)) {
            JsonObject o = new JsonObject();
            o.addProperty("pay_date", r.start.format(DATE));
            o.addProperty("hours", Math.round(r.workedMinutes() / 60.0 * 100) / 100.0);
            o.addProperty("gross", r.amount());
            rows.add(o);
        }
        JsonObject out = success("OK");
        out.add("company_id", partner.getAsJsonObject("partner_info").get("company_id"));
        out.add("employee_id", u.profile.get("ext_employee_id"));
        out.add("pay_and_hours", rows);
        return out;
    }

    private JsonObject payCard(StubUser u, String last4) {
        for (JsonElement e : state.list("change_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("user_id").getAsInt() == u.id && card.get("account_last4").getAsString().equals(last4)) return card;
        }
        throw new BackendState.Refusal(404, "No such card");
    }

    /** Change: the worker's pay cards, each marked once a wallet token is registered for it. */
    private JsonObject changeCards(StubUser u) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : state.list("change_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("user_id").getAsInt() != u.id) continue;
            JsonObject o = new JsonObject();
            o.add("account_last4", card.get("account_last4"));
            o.addProperty("already_in_wallet", walletTokens.containsValue(u.id + "/" + card.get("account_last4").getAsString()));
            cards.add(o);
        }
        JsonObject out = success("OK");
        out.add("cards", cards);
        return out;
    }

    /** What the issuer gives to add a card to a wallet: its opaque payment card and the address. */
    private JsonObject provisioningData(StubUser u, JsonObject body) {
        JsonObject card = payCard(u, textOf(body, "account_last4"));
        JsonObject out = new JsonObject();
        out.add("opc", card.get("opc"));
        out.add("address", card.get("address"));
        return out;
    }

    /** The wallet issued a token for the card: it is kept with the card. */
    private JsonObject provisioningToken(StubUser u, JsonObject body) {
        String last4 = textOf(body, "account_last4");
        payCard(u, last4);
        String tokenKey = textOf(body, "token_key");
        if (tokenKey == null || tokenKey.isEmpty()) throw new BackendState.Refusal(400, "No token");
        walletTokens.put(tokenKey, u.id + "/" + last4);
        return success("Token registered");
    }

    /** The wallet token registered for a worker's card, or null. */
    public synchronized String walletToken(int userId, String last4) {
        for (Map.Entry<String, String> e : walletTokens.entrySet()) {
            if (e.getValue().equals(userId + "/" + last4)) return e.getKey();
        }
        return null;
    }

    /** EmployStream's auth host: a bearer token for a known client (client credentials). */
    private JsonObject employStreamToken(JsonObject body) {
        if (!"client_credentials".equals(textOf(body, "grant_type"))) throw new BackendState.Refusal(400, "unsupported_grant_type");
        for (JsonElement e : state.seed.getAsJsonObject("employstream").getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject();
            if (client.get("client_id").getAsString().equals(textOf(body, "client_id"))
                    && client.get("client_secret").getAsString().equals(textOf(body, "client_secret"))
                    && client.get("audience").getAsString().equals(textOf(body, "audience"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                employStreamTokens.put(token, textOf(body, "client_id"));
                return bearerToken(token, 86400);
            }
        }
        throw new BackendState.Refusal(401, "invalid_client");
    }

    private JsonObject applicant(String key, String value) {
        for (JsonElement e : state.seed.getAsJsonObject("employstream").getAsJsonArray("applicants")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        throw new BackendState.Refusal(404, "No such applicant");
    }

    /** EmployStream's REST API: the applicant of a worker, their forms, and a form's signing page. */
    private JsonObject employStream(Call c, String op) {
        String auth = c.header("Authorization");
        if (auth == null || !employStreamTokens.containsKey(auth.replaceFirst("^Bearer ", ""))) throw new BackendState.Refusal(401, "Unauthorized");
        JsonObject out = new JsonObject();
        switch (op) {
            case "applicant":
                out.add("applicant_id", applicant("external_id", c.query.get("external_id")).get("applicant_id"));
                return out;
            case "workflows": {
                JsonArray workflows = new JsonArray();
                for (JsonElement w : applicant("applicant_id", c.query.get("applicant_id")).getAsJsonArray("workflows")) {
                    JsonObject o = new JsonObject();
                    o.add("workflow", w);
                    workflows.add(o);
                }
                out.add("workflows", workflows);
                return out;
            }
            case "workflow_authentication": {
                JsonObject applicant = applicant("applicant_id", c.query.get("applicant_id"));
                String workflow = c.query.get("workflow");
                boolean known = false;
                for (JsonElement w : applicant.getAsJsonArray("workflows")) known |= w.getAsString().equals(workflow);
                if (!known) throw new BackendState.Refusal(404, "No such form");
                String token = UUID.randomUUID().toString().replace("-", "");
                out.addProperty("access_token", token);
                out.addProperty("callback_url", mobilePartner(1).getAsJsonObject("partner_info").get("landing_page").getAsString()
                        + "/" + java.net.URLEncoder.encode(workflow, StandardCharsets.UTF_8).replace("+", "%20"));
                return out;
            }
            default:
                throw new BackendState.Refusal(404, "Unknown call " + op);
        }
    }

    // endregion

    // region Client requests

    /** A field holding the key of an uploaded file (a document), as a read-only file field. */
    private JsonElement document(String name, JsonElement stored) {
        if (!stored.isJsonPrimitive() || !state.files.containsKey(stored.getAsString())) return stored;
        JsonObject field = new JsonObject();
        field.addProperty("name", name);
        field.addProperty("display_name", Character.toUpperCase(name.charAt(0)) + name.substring(1).replace('_', ' '));
        field.addProperty("type", "file");
        field.addProperty("value_text", stored.getAsString());
        return field;
    }

    /** Keeps the client's review of a finished shift as sent (its attributes and dynamic fields). */
    private void keepClientReview(StubUser u, JsonObject completion) {
        StubRequest r = state.requests.get(intOf(completion, "request_id", -1));
        if (r == null || r.requesterId != u.id && !state.sameEnterprise(u, r)) return;
        JsonObject review = new JsonObject();
        for (String key : new String[]{"resolved_attributes", "resolved_dynamic_fields"}) {
            review.add(key, completion.has(key) && completion.get(key).isJsonArray() ? completion.get(key) : new JsonArray());
        }
        r.review = review;
    }

    /**
     * The kept review as InterpreterReview: the stars (service_review) and comments
     * (requester_comments) from its resolved attributes, else from its dynamic fields; null
     * before a review.
     */
    private static JsonElement reviewJson(StubRequest r) {
        if (r.review == null) return JsonNull.INSTANCE;
        JsonObject out = new JsonObject();
        for (JsonElement e : r.review.getAsJsonArray("resolved_dynamic_fields")) reviewValue(out, textOf(e.getAsJsonObject(), "name"), e.getAsJsonObject().get(e.getAsJsonObject().has("value") ? "value" : "value_text"));
        for (JsonElement e : r.review.getAsJsonArray("resolved_attributes")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("attribute") && a.get("attribute").isJsonObject()) reviewValue(out, textOf(a.getAsJsonObject("attribute"), "name"), a.get("resolved_data"));
        }
        return out;
    }

    private static void reviewValue(JsonObject review, String name, JsonElement value) {
        if (value == null || value.isJsonNull()) return;
        if ("service_review".equals(name)) review.addProperty("rating_stars", value.getAsInt());
        if ("requester_comments".equals(name)) review.addProperty("optional_comments", value.getAsString());
    }

    /** The text of an attribute entry {name, value_text} of the submission's attribute list. */
    private static String attributeText(JsonObject body, String name) {
        if (!body.has("attrib_list") || !body.get("attrib_list").isJsonArray()) return null;
        for (JsonElement item : body.getAsJsonArray("attrib_list")) {
            if (item.isJsonObject() && name.equals(textOf(item.getAsJsonObject(), "name"))) return textOf(item.getAsJsonObject(), "value_text");
        }
        return null;
    }

    /**
     * The location a submission names (location_name): one of the client's own by its name, else a
     * new one of their enterprise at that address (a place picked on the map), kept for them.
     */
    private int namedLocation(StubUser u, JsonObject s) {
        String name = textOf(s, "location_name");
        for (int id : u.locationIds) {
            JsonObject own = state.location(id);
            if (own != null && (name.equals(textOf(own, "name")) || name.equals(textOf(own, "address")))) return id;
        }
        int id = 0;
        for (JsonElement e : state.list("locations")) id = Math.max(id, e.getAsJsonObject().get("location_id").getAsInt());
        JsonObject added = new JsonObject();
        added.addProperty("location_id", ++id);
        added.addProperty("enterprise_id", u.enterpriseId);
        added.addProperty("name", name);
        added.addProperty("address", name);
        added.addProperty("latitude", s.has("latitude") && !s.get("latitude").isJsonNull() ? s.get("latitude").getAsDouble() : 0);
        added.addProperty("longitude", s.has("longitude") && !s.get("longitude").isJsonNull() ? s.get("longitude").getAsDouble() : 0);
        added.addProperty("radius", 200);
        state.list("locations").add(added);
        u.locationIds.add(id);
        return id;
    }

    // endregion

    // region Job search

    /** Google's reverse geocoding (latlng=lat,lng): the nearest seeded place within 50 miles. */
    private JsonObject reverseGeocode(String latlng) {
        String[] at = latlng.split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        JsonObject nearest = null;
        double best = 50;
        for (JsonElement e : state.list("places")) {
            JsonObject place = e.getAsJsonObject();
            double d = miles(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            if (d <= best) {
                best = d;
                nearest = place;
            }
        }
        return geocode(nearest == null ? null : nearest.getAsJsonArray("names").get(0).getAsString());
    }

    /** A place's "City, ST 12345, Country" as Google's address_components. */
    private static JsonArray addressComponents(JsonObject place) {
        String[] parts = place.get("formatted_address").getAsString().split(", ");
        String[] stateZip = parts[1].split(" ");
        JsonArray list = new JsonArray();
        list.add(component(parts[0], parts[0], "locality"));
        list.add(component(stateZip[0], stateZip[0], "administrative_area_level_1"));
        if (stateZip.length > 1) list.add(component(stateZip[1], stateZip[1], "postal_code"));
        list.add(component(parts[2], parts[2].equals("USA") ? "US" : parts[2], "country"));
        return list;
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("long_name", longName);
        o.addProperty("short_name", shortName);
        JsonArray types = new JsonArray();
        types.add(type);
        o.add("types", types);
        return o;
    }

    /** A job as WorkN's Job/Search lists it: its site's place and its marketplace's brand as department. */
    private JsonObject rgsJob(JsonObject job, JsonObject at) {
        JsonObject site = job.getAsJsonObject("workSiteAddress");
        JsonObject o = new JsonObject();
        o.add("eRecruitId", job.get("jobId"));
        o.add("title", job.get("title"));
        o.add("description", job.get("description"));
        o.add("city", site.get("city"));
        o.add("state", site.get("state"));
        o.add("postalCode", site.get("postalCode"));
        o.add("payRate", job.get("hourlyMinimum"));
        o.add("payRateMax", job.get("hourlyMaximum"));
        o.add("startDate", job.get("startDate"));
        if (at != null) {
            o.add("latitude", at.get("lat"));
            o.add("longitude", at.get("lng"));
        }
        JsonObject mp = state.marketplace(job.get("market_place_id").getAsInt());
        JsonObject department = new JsonObject();
        department.add("id", mp.get("market_place_id"));
        department.add("name", mp.get("name"));
        for (JsonElement g : mp.getAsJsonArray("general_data")) {
            if ("app_brand_code".equals(textOf(g.getAsJsonObject(), "data_name"))) department.add("brandCode", g.getAsJsonObject().get("data_content"));
        }
        o.add("department", department);
        return o;
    }

    /** WorkN's Candidate/{id}/Applications: the jobs the signed-in candidate applied for, as Job/Search lists them. */
    private JsonObject rgsApplications(StubUser u, String destination) {
        if (u == null) throw new BackendState.Refusal(401, "Unauthorized");
        String candidate = destination.replaceAll(".*/Candidate/(\\d+)/Applications", "$1");
        if (!candidate.equals(textOf(u.profile, "ext_employee_id"))) throw new BackendState.Refusal(403, "Not this candidate's applications");
        List<String> mine = state.applications.getOrDefault(u.id, new ArrayList<>());
        JsonArray results = new JsonArray();
        for (JsonElement e : state.list("bold_jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (mine.contains("rgs:" + job.get("jobId").getAsString())) {
                results.add(rgsJob(job, findPlace(job.getAsJsonObject("workSiteAddress").get("postalCode").getAsString())));
            }
        }
        JsonObject response = new JsonObject();
        response.add("searchResults", results);
        JsonObject out = new JsonObject();
        out.add("response", response);
        return out;
    }

    /** The seeded integrations; a credential's "{base}" is this server's address, where it plays that host. */
    private JsonArray apiInfo() {
        return JsonParser.parseString(gson.toJson(state.list("api_info")).replace("{base}", base)).getAsJsonArray();
    }

    /**
     * TempWorks' job board, over the stand-in's jobs: GET Jobs near a position (latitude,
     * longitude, distance in miles) or a postal code, with keywords, skip and take; POST
     * Jobs/{id}/Candidates adds the employee (409 when already one); PUT
     * Jobs/{id}/Candidates/{employeeId} moves them to another status (withdrawn).
     * Every call carries the integration's token as x-tw-token.
     */
    private JsonElement tempWorks(Call c, String op) {
        String token = null;
        for (JsonElement e : state.list("api_info")) {
            if (e.getAsJsonObject().get("api_id").getAsInt() != 2) continue;
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("credentials")) {
                if ("authtoken".equals(textOf(f.getAsJsonObject(), "field_name"))) token = textOf(f.getAsJsonObject(), "field_value");
            }
        }
        if (token == null || !token.equals(c.header("x-tw-token"))) throw new BackendState.Refusal(401, "Unauthorized");
        String[] parts = op.split("/");
        if (op.equals("Jobs")) return twJobs(c.query);
        long orderId = Long.parseLong(parts[1]);
        JsonObject job = null;
        for (JsonElement e : state.list("bold_jobs")) if (e.getAsJsonObject().get("jobId").getAsLong() == orderId) job = e.getAsJsonObject();
        if (job == null) throw new BackendState.Refusal(404, "No such job order");
        if (parts.length == 2 || parts[2].equals("ExternalDetails")) return twJob(job);
        if (c.method.equals("POST")) {
            String employee = textOf(c.json(), "employeeId");
            List<String> candidates = state.twCandidates.computeIfAbsent(orderId, k -> new ArrayList<>());
            if (candidates.contains(employee)) throw new BackendState.Refusal(409, "Conflict");
            candidates.add(employee);
            return success("Candidate added");
        }
        List<String> candidates = state.twCandidates.getOrDefault(orderId, new ArrayList<>());
        if (!candidates.remove(parts[3])) throw new BackendState.Refusal(404, "Not a candidate of this job order");
        return success("Candidate status changed to " + textOf(c.json(), "jobOrderCandidateStatusId"));
    }

    private JsonObject twJobs(Map<String, String> q) {
        JsonObject near = q.containsKey("latitude") ? null : findPlace(q.get("postalCode"));
        double lat = near != null ? near.get("lat").getAsDouble() : Double.parseDouble(q.getOrDefault("latitude", "0"));
        double lng = near != null ? near.get("lng").getAsDouble() : Double.parseDouble(q.getOrDefault("longitude", "0"));
        String keywords = q.getOrDefault("keywords", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.list("bold_jobs")) {
            JsonObject job = e.getAsJsonObject();
            JsonObject at = findPlace(job.getAsJsonObject("workSiteAddress").get("postalCode").getAsString());
            if (!keywords.isEmpty() && !job.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keywords)) continue;
            if ((near != null || q.containsKey("latitude")) && (at == null || miles(lat, lng, at.get("lat").getAsDouble(), at.get("lng").getAsDouble()) > intParam(q, "distance", 30))) continue;
            found.add(twJob(job));
        }
        JsonArray data = new JsonArray();
        found.stream().skip(intParam(q, "skip", 0)).limit(intParam(q, "take", 200)).forEach(data::add);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** A job as a TempWorks job order; the start in epoch milliseconds. */
    private static JsonObject twJob(JsonObject job) {
        JsonObject site = job.getAsJsonObject("workSiteAddress");
        JsonObject o = new JsonObject();
        o.add("orderId", job.get("jobId"));
        o.add("jobTitle", job.get("title"));
        o.add("description", job.get("description"));
        o.add("city", site.get("city"));
        o.add("state", site.get("state"));
        o.add("postalCode", site.get("postalCode"));
        o.add("payRate", job.get("hourlyMinimum"));
        o.addProperty("startDate", String.valueOf(LocalDateTime.parse(job.get("startDate").getAsString()).toInstant(ZoneOffset.UTC).toEpochMilli()));
        return o;
    }

    /**
     * Bullhorn's job order search, as the backend proxies it: the stand-in's jobs of the
     * marketplace that match the Lucene query (field:value and field:"value" terms, a trailing *
     * for a prefix, AND, OR and parentheses; every seeded job is public, open and not deleted).
     */
    private JsonObject bhJobs(Map<String, String> q) {
        int marketplace = intParam(q, "market_place_id", 0);
        JsonArray data = new JsonArray();
        for (JsonElement e : state.list("bold_jobs")) {
            JsonObject job = e.getAsJsonObject();
            if (job.get("market_place_id").getAsInt() != marketplace || data.size() >= intParam(q, "count", 200)) continue;
            JsonObject site = job.getAsJsonObject("workSiteAddress");
            Map<String, String> fields = Map.of("id", job.get("jobId").getAsString(), "title", job.get("title").getAsString(),
                    "address.city", site.get("city").getAsString(), "address.state", site.get("state").getAsString(),
                    "isPublic", "1", "isDeleted", "0", "isOpen", "1");
            if (!new LuceneMatch(q.getOrDefault("query", ""), fields).matches()) continue;
            JsonObject o = new JsonObject();
            o.add("id", job.get("jobId"));
            o.add("title", job.get("title"));
            o.add("payRate", job.get("hourlyMinimum"));
            o.add("publicDescription", job.get("description"));
            o.addProperty("startDate", LocalDateTime.parse(job.get("startDate").getAsString()).toInstant(ZoneOffset.UTC).toEpochMilli());
            JsonObject address = new JsonObject();
            address.add("city", site.get("city"));
            address.add("state", site.get("state"));
            address.add("zip", site.get("postalCode"));
            o.add("address", address);
            data.add(o);
        }
        JsonObject results = new JsonObject();
        results.add("data", data);
        JsonObject out = new JsonObject();
        out.add("results", results);
        return out;
    }

    /** One Lucene query over a job's fields: expr = and (OR and)*, and = term (AND term)*, term = (expr) | field:value. */
    private static final class LuceneMatch {
        private final List<String> tokens = new ArrayList<>();
        private final Map<String, String> fields;
        private int at;

        LuceneMatch(String query, Map<String, String> fields) {
            this.fields = fields;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\(|\\)|[^\\s():]+:\"[^\"]*\"|[^\\s()]+").matcher(query);
            while (m.find()) tokens.add(m.group());
        }

        boolean matches() {
            return tokens.isEmpty() || or();
        }

        private boolean or() {
            boolean value = and();
            while (at < tokens.size() && tokens.get(at).equals("OR")) {
                at++;
                value |= and();
            }
            return value;
        }

        private boolean and() {
            boolean value = term();
            while (at < tokens.size() && tokens.get(at).equals("AND")) {
                at++;
                value &= term();
            }
            return value;
        }

        private boolean term() {
            String token = tokens.get(at++);
            if (token.equals("(")) {
                boolean value = or();
                at++; // ")"
                return value;
            }
            int colon = token.indexOf(':');
            String have = fields.getOrDefault(token.substring(0, colon), "").toLowerCase(Locale.ROOT);
            String want = token.substring(colon + 1).replace("\"", "").toLowerCase(Locale.ROOT);
            return want.endsWith("*") ? java.util.Arrays.stream(have.split(" ")).anyMatch(w -> w.startsWith(want.substring(0, want.length() - 1))) : have.equals(want);
        }
    }

    /**
     * A dynamic job board partner (mobile partner with a base_url): POST jobs/search lists the
     * stand-in's jobs within distance miles of latitude/longitude, else in the state; POST
     * jobs/apply adds (apply true) or withdraws (false) the candidate's application. Calls carry
     * the partner's authorization.
     */
    private JsonElement dynamicJs(Call c, String op) {
        String authorization = null;
        for (JsonElement e : state.list("mobile_partners")) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("partner_info");
            if (info.has("authorization")) authorization = textOf(info, "authorization");
        }
        if (authorization == null || !authorization.equals(c.header("Authorization"))) throw new BackendState.Refusal(401, "Unauthorized");
        JsonObject body = c.json();
        if (op.equals("jobs/apply")) {
            List<String> applied = state.dynamicJsApplications.computeIfAbsent(textOf(body, "candidateId"), k -> new ArrayList<>());
            String order = textOf(body, "orderId");
            if (body.get("apply").getAsBoolean()) {
                if (applied.contains(order)) throw new BackendState.Refusal(409, "Conflict");
                applied.add(order);
            } else if (!applied.remove(order)) {
                throw new BackendState.Refusal(404, "No such application");
            }
            return success("OK");
        }
        if (!op.equals("jobs/search")) throw new BackendState.Refusal(404, "Unknown call " + op);
        boolean near = body.has("latitude") && !body.get("latitude").isJsonNull();
        // filters.applied: only the jobs the candidate (order_id) applied for
        JsonObject filters = body.has("filters") && body.get("filters").isJsonObject() ? body.getAsJsonObject("filters") : new JsonObject();
        boolean appliedOnly = filters.has("applied") && filters.get("applied").getAsBoolean();
        List<String> applied = state.dynamicJsApplications.getOrDefault(textOf(body, "order_id"), new ArrayList<>());
        JsonArray orders = new JsonArray();
        for (JsonElement e : state.list("bold_jobs")) {
            JsonObject job = e.getAsJsonObject();
            JsonObject site = job.getAsJsonObject("workSiteAddress");
            if (appliedOnly && !applied.contains(job.get("jobId").getAsString())) continue;
            JsonObject at = findPlace(site.get("postalCode").getAsString());
            if (near && (at == null || miles(body.get("latitude").getAsDouble(), body.get("longitude").getAsDouble(),
                    at.get("lat").getAsDouble(), at.get("lng").getAsDouble()) > intOf(body, "distance", 30))) continue;
            String region = textOf(body, "state");
            if (!near && region != null && !region.isEmpty() && !site.get("state").getAsString().equalsIgnoreCase(region)) continue;
            JsonObject o = new JsonObject();
            o.add("orderId", job.get("jobId"));
            o.add("title", job.get("title"));
            o.add("description", job.get("description"));
            JsonObject location = new JsonObject();
            location.add("city", site.get("city"));
            location.add("state", site.get("state"));
            location.add("postalCode", site.get("postalCode"));
            if (at != null) {
                location.addProperty("latitude", at.get("lat").getAsString());
                location.addProperty("longitude", at.get("lng").getAsString());
            }
            o.add("location", location);
            o.add("hourlyMinimum", job.get("hourlyMinimum"));
            o.add("hourlyMaximum", job.get("hourlyMaximum"));
            o.add("startDate", job.get("startDate"));
            o.add("endDate", job.get("endDate"));
            o.add("postedDate", job.get("postedDate"));
            orders.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("orders", orders);
        return out;
    }

    private static JsonObject erJob(JsonObject job) {
        JsonObject site = job.getAsJsonObject("workSiteAddress");
        JsonObject o = new JsonObject();
        o.add("position_id", job.get("jobId"));
        o.add("title", job.get("title"));
        o.add("description", job.get("description"));
        o.add("city", site.get("city"));
        o.add("state", site.get("state"));
        o.add("postal_code", site.get("postalCode"));
        o.add("pay_rate", job.get("hourlyMinimum"));
        o.add("start_date", job.get("startDate"));
        JsonObject department = new JsonObject();
        department.add("id", job.get("market_place_id"));
        o.add("department", department);
        return o;
    }

    /** A seeded branch in WorkN's camelCase shape, as RGSBranch reads it. */
    private static JsonObject workNBranch(JsonObject seeded) {
        JsonObject branch = new JsonObject();
        branch.add("name", seeded.get("name"));
        branch.add("brandCode", seeded.get("brand_code"));
        branch.add("defaultOwnerId", seeded.get("default_owner_id"));
        branch.add("phoneNumber", seeded.get("phone_number"));
        JsonObject at = seeded.getAsJsonObject("location");
        JsonObject location = new JsonObject();
        location.add("lat", at.get("lat"));
        location.add("long", at.get("long"));
        location.add("locationString", at.get("location_string"));
        branch.add("location", location);
        return branch;
    }

    // endregion

    // region Bullhorn sign-in

    /**
     * Bullhorn's OAuth host, as a Bullhorn build signs its API user in at its start: authorize
     * (the client id, the API user's name and password) redirects with a one-time code; token
     * trades that code and the client secret for an access token. The credentials are those of
     * the Bullhorn integration (api_info 4).
     */
    private JsonObject bullhornOAuth(Call c, String op) {
        Map<String, String> credentials = new LinkedHashMap<>();
        for (JsonElement e : state.list("api_info")) {
            if (e.getAsJsonObject().get("api_id").getAsInt() != 4) continue;
            for (JsonElement f : e.getAsJsonObject().getAsJsonArray("credentials")) {
                credentials.put(textOf(f.getAsJsonObject(), "field_name"), textOf(f.getAsJsonObject(), "field_value"));
            }
        }
        String client = c.query.get("client_id");
        if (client == null || !client.equals(credentials.get("ClientID"))) throw new BackendState.Refusal(400, "invalid_client");
        if (op.equals("authorize")) {
            if (!"code".equals(c.query.get("response_type")) || !credentials.get("APIUsername").equals(c.query.get("username"))
                    || !credentials.get("APIPassword").equals(c.query.get("password"))) throw new BackendState.Refusal(401, "Invalid username or password");
            String code = UUID.randomUUID().toString();
            state.bullhornCodes.add(code);
            c.exchange.getResponseHeaders().set("Location", base + "/?code=" + code + "&client_id=" + client);
            return success("Found");
        }
        if (!"authorization_code".equals(c.query.get("grant_type")) || !credentials.get("ClientSecret").equals(c.query.get("client_secret"))
                || !state.bullhornCodes.remove(c.query.get("code"))) throw new BackendState.Refusal(400, "invalid_grant");
        String token = UUID.randomUUID().toString();
        state.bullhornAccessTokens.add(token);
        return bearerToken(token, 600);
    }

    /** Bullhorn's REST login: a session for an access token, and the REST URL (this server) to call with it. */
    private JsonObject bullhornLogin(Map<String, String> q) {
        if (!state.bullhornAccessTokens.contains(q.get("access_token"))) throw new BackendState.Refusal(401, "Invalid access token");
        JsonObject out = new JsonObject();
        out.addProperty("BhRestToken", UUID.randomUUID().toString());
        out.addProperty("restUrl", base + "/rest-services/");
        return out;
    }

    // endregion

    // region Push and reminders

    /** The push token an account registered last, or null. */
    public synchronized String pushToken(String username) {
        return state.findByUsername(username).pushToken;
    }

    /** Job orders (a job's instance) by number, numbered as the app first sees them. */
    private final Map<String, Integer> jobOrders = new LinkedHashMap<>();

    /** The number of the request's job order, as pushes about the whole order name it. */
    private synchronized int jobOrderId(StubRequest r) {
        return jobOrders.computeIfAbsent(r.jobId + "/" + r.jobInstance, order -> jobOrders.size() + 1);
    }

    // endregion

    // region Worker home: employee portal

    /** Tokens the employee portal's sign-in issued, with the clinician each was asked for. */
    private final Map<String, String> employeePortalTokens = new LinkedHashMap<>();

    /** The employee portal's OAuth token call: a form with a known client's credentials. */
    private JsonObject employeePortalToken(Map<String, String> form) {
        if (!"client_credentials".equals(form.get("grant_type"))) throw new BackendState.Refusal(400, "unsupported_grant_type");
        for (JsonElement e : state.seed.getAsJsonObject("employee_portal").getAsJsonArray("clients")) {
            JsonObject client = e.getAsJsonObject();
            if (client.get("client_id").getAsString().equals(form.get("client_id"))
                    && client.get("client_secret").getAsString().equals(form.get("client_secret"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                employeePortalTokens.put(token, form.getOrDefault("clinician_id", ""));
                return bearerToken(token, 3600);
            }
        }
        throw new BackendState.Refusal(401, "invalid_client");
    }

    /** The clinician an employee portal token was issued for, or null for a token it never issued. */
    public synchronized String employeePortalClinician(String token) {
        return employeePortalTokens.get(token);
    }

    // endregion
}
