// Stand-in for the app's REST API (api/v2.0), which can't be had here: JDK HTTP server + Gson, state in memory.
package standin.api;

/*
 * Start: ApiServer.start(port) (0 = a free port), or `java standin.api.ApiServer PORT`; getUrl() answers
 *   http://127.0.0.1:PORT/api/v2.0/ and every endpoint the app's sections call is served under it
 *   (header "token" = the session token from auth/login). Errors: non-2xx + {"errors":{"code":N,"message":"..."}}.
 * Test hook: user(sessionToken) returns the User behind a session; its public field `plan` (1 = free, the
 *   default; 2..7 = the paid plans in PLANS) may be set from src/test. No endpoint makes a user paid:
 *   POST payments/subscription/ always answers 402 (billing stand-in).
 * Upload: POST /api/v2.0/upload/ with header token and the raw bytes (Content-Type image/png or image/jpeg)
 *   answers {"status":"success","url":"http://127.0.0.1:PORT/uploads/NAME"}; GET on that url serves the bytes.
 * Other addresses served: /images/RRGGBB.png (solid placeholder), /pages/ID.html (a catalogue item's page),
 *   /feeds/TAG.xml (RSS of the catalogue items with TAG), /s/CODE (short link), /published/POSTID,
 *   /oauth/authorize/?social_network=X (sign-in) or ?service=bitly&state=ACCOUNTID (URL shortener), which
 *   redirects to /oauth/callback/?...&access_token=TOKEN.
 * Data: standin/identities.json (social identities, their tokens and reachable accounts),
 *   standin/catalogue.json (content gallery items and flickr users).
 * Shapes chosen where the app's code is silent: auth/login answers {"result":{"token","user_id"}};
 *   url-redirect answers {"result":{"url"}}; datetime.timestamp is in epoch seconds; predefined times answer
 *   hour 1-12 + type am|pm (they take hour 0-23); PUT posts/ID/ takes createPost keys (or message, name,
 *   description, picture) plus is_draft; POST posts/ID/multiply/ copies the post, by default to its account's
 *   next free predefined time, any createPost key in the body overriding; a notification is read by
 *   PUT notifications/ID/ or POST notifications/ID/read/.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public final class ApiServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String API = "/api/v2.0/", OK = "{\"status\":\"success\"}";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final DateTimeFormatter MYSQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] ZONES = {"UTC", "America/New_York", "America/Chicago", "America/Denver",
            "America/Los_Angeles", "America/Mexico_City", "America/Bogota", "America/Argentina/Buenos_Aires",
            "America/Sao_Paulo", "Europe/London", "Europe/Madrid", "Europe/Paris", "Europe/Berlin",
            "Africa/Johannesburg", "Asia/Dubai", "Asia/Kolkata", "Asia/Shanghai", "Asia/Tokyo", "Australia/Sydney"};

    record Features(int accounts_limit, int team_members_limit, int daily_posts_limit, boolean watermark_enabled) {}
    record Plan(int id, String name, String plan_code, String payment_frequency, double price, Integer annual_version_id, Features features) {}
    record Img(String image, String thumbnail) {}
    private record Reply(int status, String type, byte[] body, String location) {}

    /** Plan 1 is the free plan every new user starts on; payments/plans/ lists the paid ones, monthly first. */
    static final List<Plan> PLANS = List.of(
            new Plan(1, "Free", "free", "monthly", 0.0, null, new Features(3, 0, 10, false)),
            new Plan(2, "Pro", "pro", "monthly", 9.99, 5, new Features(10, 1, 100, true)),
            new Plan(3, "Business", "business", "monthly", 29.99, 6, new Features(30, 5, 500, true)),
            new Plan(4, "Agency", "agency", "monthly", 99.99, 7, new Features(100, 20, 2000, true)),
            new Plan(5, "Pro", "pro", "annually", 99.99, null, new Features(10, 1, 100, true)),
            new Plan(6, "Business", "business", "annually", 299.99, null, new Features(30, 5, 500, true)),
            new Plan(7, "Agency", "agency", "annually", 999.99, null, new Features(100, 20, 2000, true)));

    public static final class User {
        /**
         * Request threads read this while a test may set it from another thread, so it is
         * volatile. Only 1 to 7 are valid, because PLANS.get(plan - 1) throws for any other value,
         * and serve turns that into a 400 with code 1000.
         */
        public volatile int plan = 1;
        public final String id;
        public String email;
        final String name;
        int timeZone = 1;
        final List<Account> accounts = new ArrayList<>();
        final List<Post> posts = new ArrayList<>();
        final List<Note> notes = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        final List<Member> members = new ArrayList<>();
        final List<String> keywords = new ArrayList<>(), influencers = new ArrayList<>();
        final List<Feed> feeds = new ArrayList<>();
        final Map<String, JsonObject> devices = new LinkedHashMap<>();

        User(String id, String email, String name) {
            this.id = id;
            this.email = email;
            this.name = name;
        }
    }

    static final class Account {
        String id, account_type, name, photo, social_network_type;
        Watermark watermark = new Watermark();
        transient String uuid;
        transient JsonArray albums = new JsonArray();
        transient List<Slot> slots = new ArrayList<>();
        transient Shortener shortener = new Shortener();
    }

    static final class Watermark { Boolean enable = false, is_default = false; }
    static final class Shortener { String shortener = "bitly"; Boolean enabled = false; String account_shortener; Boolean connected = false; }
    record Slot(String id, int day, int hour, int min) {}

    static final class Post {
        String id, url_post;
        Account account;
        Boolean is_draft = false;
        JsonObject datetime;
        String status = "scheduled", type, name, description, message, picture, thumbnail;
        List<Img> multiple_images;
        String caption, link;
        transient long at;
        transient String albums;
    }

    static final class Note { String id; Boolean is_read = false; transient Post post; }
    static final class Card { String id, last4; Boolean is_default; transient String token; }
    static final class Member { String id, email; }
    static final class Feed { Integer id; String name, url; }

    static final class ApiError extends RuntimeException {
        final int status, code;

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final JsonArray identities, items, flickrUsers;
    /**
     * All state lives in these maps and in the users' lists, guarded by this server's monitor, and
     * a new start begins empty. A session is dropped only by auth/logout, never because of its
     * age.
     */
    private final Map<String, User> users = new LinkedHashMap<>(), sessions = new HashMap<>();
    private final Map<String, String> grants = new HashMap<>(), shortLinks = new HashMap<>(), uploadTypes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final AtomicLong seq = new AtomicLong(100);

    private ApiServer(int port) throws IOException {
        // Both resources must be on the class path. If one is missing, load throws
        // NullPointerException from requireNonNull, and start fails before the server opens its
        // port.
        identities = load("identities.json").getAsJsonArray();
        JsonObject catalogue = load("catalogue.json").getAsJsonObject();
        items = catalogue.getAsJsonArray("items");
        flickrUsers = catalogue.getAsJsonArray("flickr_users");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        base = "http://127.0.0.1:" + getPort();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String getUrl() { return base + API; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test hook: the user a session token belongs to (null if none); set its public plan field to make it paid. */
    public synchronized User user(String sessionToken) { return sessions.get(sessionToken); }

    public static void main(String[] args) {
        System.out.println("Stand-in API at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).getUrl());
    }

    private static JsonElement load(String name) {
        return JsonParser.parseReader(new InputStreamReader(
                Objects.requireNonNull(ApiServer.class.getResourceAsStream("/standin/" + name)), StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private final class Req {
        final HttpExchange ex;
        final String method, body;
        final String[] p;
        final Map<String, String> q;
        final byte[] bytes;

        Req(HttpExchange ex, String path, Map<String, String> q, byte[] bytes) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.p = Arrays.stream(path.substring(API.length()).split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
            this.q = q;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        /** "METHOD a/b/*": the method and every path segment match, * matching any one segment. */
        boolean is(String route) {
            String[] s = route.split(" ");
            String[] want = s[1].split("/");
            if (!s[0].equals(method) || want.length != p.length) return false;
            for (int i = 0; i < want.length; i++) if (!want[i].equals("*") && !want[i].equals(p[i])) return false;
            return true;
        }

        JsonObject json() {
            if (body.isBlank()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new ApiError(400, p.length > 0 && p[0].equals("posts") ? 1006 : 1000, "The body is not a JSON object");
        }

        int num(String key, int fallback) {
            try {
                return Integer.parseInt(q.get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        String token() { return ex.getRequestHeaders().getFirst("token"); }
    }

    /**
     * The whole body is read before routing. An ApiError keeps its own status and code, and any
     * other RuntimeException becomes a 400 with code 1000. So a body lacking a key that a handler
     * reads (for example day in predefined-times) still gets a JSON error answer.
     */
    private void serve(HttpExchange ex) throws IOException {
        Reply out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith(API)) {
                Object res = api(new Req(ex, path, q, body));
                out = json(200, res instanceof String s ? s : GSON.toJson(res));
            } else synchronized (this) {
                out = file(path.substring(1).split("/"), q);
            }
        } catch (ApiError e) {
            out = error(e.status, e.code, e.getMessage());
        } catch (RuntimeException e) {
            out = error(400, 1000, "Bad request: " + e);
        }
        if (out.location() != null) ex.getResponseHeaders().set("Location", out.location());
        ex.getResponseHeaders().set("Content-Type", out.type());
        // A length of -1 tells HttpExchange there is no body, which is the case for the 302
        // redirects built with an empty byte array.
        ex.sendResponseHeaders(out.status(), out.body().length == 0 ? -1 : out.body().length);
        ex.getResponseBody().write(out.body());
        ex.close();
    }

    private static Reply json(int status, String s) {
        return new Reply(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply error(int status, int code, String message) {
        JsonObject e = new JsonObject(), o = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        o.add("errors", e);
        return json(status, GSON.toJson(o));
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    private static ApiError bad(int code, String message) { return new ApiError(400, code, message); }

    private static ApiError missing(String what) { return new ApiError(404, 1002, "No such " + what); }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String or(String s, String fallback) { return s == null || s.isBlank() ? fallback : s; }

    private static JsonObject result(Object r) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.add("result", r instanceof JsonElement e ? e : GSON.toJsonTree(r));
        return o;
    }

    /** One page of all (query limit, default 10, and page from 1) with {"next","pages"}; next stays set past the end when alwaysNext. */
    private static JsonObject page(List<?> all, Req r, boolean alwaysNext) {
        int limit = Math.max(1, r.num("limit", 10)), page = Math.max(1, r.num("page", 1));
        int pages = (all.size() + limit - 1) / limit;
        JsonObject o = result(all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit)));
        JsonObject pg = new JsonObject();
        pg.addProperty("next", page < pages || alwaysNext ? Integer.valueOf(page + 1) : null);
        pg.addProperty("pages", pages);
        o.add("pagination", pg);
        return o;
    }

    private String next() { return String.valueOf(seq.incrementAndGet()); }

    private String abs(String path) { return path == null || path.startsWith("http") ? path : base + path; }

    // ---------------------------------------------------------------- API

    private Object api(Req r) throws IOException {
        // These three fetch over HTTP (possibly from this server), so they run without the lock.
        if (r.is("POST scraper")) {
            synchronized (this) {
                auth(r);
            }
            JsonObject b = r.json();
            JsonObject s;
            try {
                s = Web.scrape(Web.fetch(or(str(b, "url"), "")));
            } catch (IOException | RuntimeException e) {
                throw bad(1007, "Can't read the page: " + e.getMessage());
            }
            if (b.has("short_url") && b.get("short_url").getAsBoolean()) synchronized (this) {
                // The short code is the next sequence value in base 36. For example, 101 gives
                // "2t". Ids use the same counter, so codes do not repeat within one run.
                String code = Long.toString(seq.incrementAndGet(), 36);
                shortLinks.put(code, s.get("url").getAsString());
                s.addProperty("url", base + "/s/" + code);
            }
            return result(s);
        }
        if (r.is("POST content-gallery/rss")) {
            User u;
            synchronized (this) {
                u = gated(r);
            }
            Feed f = GSON.fromJson(r.json(), Feed.class);
            try {
                Web.feed(Web.fetch(or(f.url, "")));
            } catch (Exception e) {
                throw bad(1007, "Not a readable RSS feed: " + e.getMessage());
            }
            synchronized (this) {
                f.id = (int) seq.incrementAndGet();
                f.name = or(f.name, f.url);
                u.feeds.add(f);
            }
            return result(f);
        }
        if (r.is("GET content-gallery/rss/*")) {
            Feed f;
            synchronized (this) {
                f = feed(auth(r), r.p[2]);
            }
            List<JsonObject> list;
            try {
                list = Web.feed(Web.fetch(f.url));
            } catch (Exception e) {
                throw new ApiError(502, 1007, "Can't read the feed: " + e.getMessage());
            }
            JsonObject o = result(list);
            o.add("pagination", GSON.toJsonTree(Map.of("pages", 1)));
            return o;
        }
        synchronized (this) {
            return locked(r);
        }
    }

    private Object locked(Req r) {
        switch (r.p.length == 0 ? "" : r.p[0]) {
            case "auth":
                return session(r);
            case "timezones":
                auth(r);
                List<JsonObject> zones = new ArrayList<>();
                for (int i = 1; i <= ZONES.length; i++) zones.add(zone(i));
                return result(zones);
            case "users":
                return users(r, auth(r));
            case "social-accounts":
                return socialAccounts(r, auth(r));
            case "accounts":
                return accounts(r, auth(r));
            case "posts":
                return posts(r, auth(r));
            case "notifications":
                return notifications(r, auth(r));
            case "payments":
                return payments(r, auth(r));
            case "team-members":
            case "teams":
                return teams(r, auth(r));
            case "content-gallery":
                return content(r, auth(r));
            case "upload":
                if (!r.is("POST upload")) break;
                auth(r);
                if (r.bytes.length == 0) throw bad(1000, "Nothing to upload");
                String type = or(r.ex.getRequestHeaders().getFirst("Content-Type"), "application/octet-stream");
                String name = "u" + next() + (type.contains("png") ? ".png" : type.contains("jp") ? ".jpg" : ".bin");
                uploads.put(name, r.bytes);
                uploadTypes.put(name, type);
                JsonObject o = new JsonObject();
                o.addProperty("status", "success");
                o.addProperty("url", base + "/uploads/" + name);
                return o;
        }
        throw missing("endpoint: " + r.method + " " + String.join("/", r.p));
    }

    /** The session's user; publishes its posts whose time has come, with a notification each. */
    private User auth(Req r) {
        User u = sessions.get(or(r.token(), ""));
        if (u == null) throw new ApiError(401, 1001, "Missing or unknown session token");
        // Publishing is lazy. A due, non-draft post becomes published only when one of its owner's
        // authenticated requests runs this loop, and it gets one notification. Posts already
        // published are skipped, so no second note is made for them.
        long now = System.currentTimeMillis();
        for (Post p : u.posts) {
            if (!p.status.equals("published") && !p.is_draft && p.at <= now) {
                p.status = "published";
                p.url_post = base + "/published/" + p.id;
                Note n = new Note();
                n.id = next();
                n.post = p;
                u.notes.add(n);
            }
        }
        return u;
    }

    private User gated(Req r) {
        User u = auth(r);
        if (u.plan == 1) throw new ApiError(403, 1014, "The content gallery is not part of the free plan");
        return u;
    }

    private JsonObject identity(String network, String token) {
        for (JsonElement e : identities) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("social_network").getAsString().equalsIgnoreCase(network) && i.get("token").getAsString().equals(token)) return i;
        }
        return null;
    }

    private Object session(Req r) {
        if (r.is("POST auth/login")) {
            JsonObject b = r.json();
            String network = or(str(b, "social_network"), "").toLowerCase(Locale.ROOT);
            JsonObject id = identity(network, or(str(b, "token"), ""));
            if (id == null) throw new ApiError(401, 1001, "Unknown " + network + " token");
            // Users are keyed by network plus the identity's uuid, so logging in again with the
            // same identity returns the same user and data. Each login still adds a new session
            // token.
            User u = users.computeIfAbsent(network + ":" + str(id, "uuid"), k -> new User(next(), str(id, "email"), str(id, "name")));
            String session = UUID.randomUUID().toString();
            sessions.put(session, u);
            return result(Map.of("token", session, "user_id", u.id));
        }
        if (r.is("POST auth/logout")) {
            auth(r);
            sessions.remove(r.token());
            return OK;
        }
        if (r.is("GET auth/url-redirect")) {
            String network = or(r.q.get("social_network"), "").toLowerCase(Locale.ROOT);
            boolean known = network.equals("bitly") || identities.asList().stream()
                    .anyMatch(i -> i.getAsJsonObject().get("social_network").getAsString().equals(network));
            if (!known) throw bad(1000, "Unknown social network: " + network);
            return result(Map.of("url", base + "/oauth/authorize/?" + (network.equals("bitly") ? "service=bitly" : "social_network=" + network)));
        }
        throw missing("endpoint: " + String.join("/", r.p));
    }

    private Object users(Req r, User u) {
        if (r.is("GET users/me")) {
            JsonObject me = new JsonObject();
            me.addProperty("id", u.id);
            me.addProperty("email", u.email);
            me.addProperty("name", u.name);
            me.add("time_zone", zone(u.timeZone));
            me.add("plan", GSON.toJsonTree(PLANS.get(u.plan - 1)));
            return result(me);
        }
        if (r.is("PUT users/me")) {
            JsonObject b = r.json();
            String email = str(b, "email");
            if (email != null && !EMAIL.matcher(email).matches()) throw bad(1000, "Invalid email: " + email);
            if (b.has("time_zone_id")) {
                int z = b.get("time_zone_id").getAsInt();
                if (z < 1 || z > ZONES.length) throw bad(1000, "Unknown time zone " + z);
                u.timeZone = z;
            }
            if (email != null) u.email = email;
            return OK;
        }
        throw missing("endpoint: users");
    }

    private static JsonObject zone(int id) {
        ZoneId z = ZoneId.of(ZONES[id - 1]);
        ZonedDateTime now = ZonedDateTime.now(z);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", z.getId());
        o.addProperty("offset", now.getOffset() == ZoneOffset.UTC ? "+00:00" : now.getOffset().getId());
        o.addProperty("abbreviation", now.format(DateTimeFormatter.ofPattern("zzz", Locale.US)));
        return o;
    }

    private static ZoneId zone(User u) { return ZoneId.of(ZONES[u.timeZone - 1]); }

    // ---------------------------------------------------------------- accounts

    private JsonObject reached(String network, String socialToken) {
        JsonObject id = identity(or(network, ""), or(socialToken, ""));
        if (id == null) throw new ApiError(401, 1001, "Unknown " + network + " token");
        return id;
    }

    private Object socialAccounts(Req r, User u) {
        if (!r.is("GET social-accounts")) throw missing("endpoint: social-accounts");
        String network = or(r.q.get("social_network"), "").toLowerCase(Locale.ROOT), type = r.q.get("type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : reached(network, r.ex.getRequestHeaders().getFirst("social-token")).getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            boolean connected = u.accounts.stream().anyMatch(c -> c.social_network_type.equals(network) && c.uuid.equals(str(a, "uuid")));
            if (connected || (type != null && !type.isEmpty() && !type.equals(str(a, "type")))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uuid", str(a, "uuid"));
            o.addProperty("name", str(a, "name"));
            o.addProperty("image", abs(str(a, "image")));
            o.addProperty("type", str(a, "type"));
            o.addProperty("connected", false);
            out.add(o);
        }
        return result(out);
    }

    private Account account(User u, String id) {
        return u.accounts.stream().filter(a -> a.id.equals(id)).findFirst().orElseThrow(() -> missing("account " + id));
    }

    private Object accounts(Req r, User u) {
        Features plan = PLANS.get(u.plan - 1).features();
        if (r.is("GET accounts")) return result(u.accounts);
        if (r.is("GET accounts/groups")) {
            Map<String, List<String>> byNetwork = new LinkedHashMap<>();
            for (Account a : u.accounts) byNetwork.computeIfAbsent(a.social_network_type, k -> new ArrayList<>()).add(a.id);
            List<Map<String, Object>> groups = new ArrayList<>();
            byNetwork.forEach((net, ids) -> groups.add(Map.of("id", net,
                    "name", net.substring(0, 1).toUpperCase() + net.substring(1), "account_ids", ids)));
            return result(groups);
        }
        if (r.is("POST accounts")) {
            JsonObject b = r.json();
            String network = or(str(b, "social_network"), "").toLowerCase(Locale.ROOT), uuid = str(b, "uuid");
            String socialToken = or(r.ex.getRequestHeaders().getFirst("social-token"), str(b, "social_token"));
            JsonObject found = null;
            for (JsonElement e : reached(network, socialToken).getAsJsonArray("accounts"))
                if (e.getAsJsonObject().get("uuid").getAsString().equals(uuid)) found = e.getAsJsonObject();
            if (found == null) throw bad(1000, "The " + network + " token doesn't reach account " + uuid);
            if (u.accounts.stream().anyMatch(a -> a.social_network_type.equals(network) && a.uuid.equals(uuid)))
                throw new ApiError(409, 1000, "Account " + uuid + " is already connected");
            if (network.equals("instagram") && u.plan == 1) throw new ApiError(403, 1015, "Instagram accounts need a paid plan");
            if (u.accounts.size() >= plan.accounts_limit()) throw new ApiError(403, 1011, "The plan allows " + plan.accounts_limit() + " accounts");
            Account a = new Account();
            a.id = next();
            a.uuid = uuid;
            a.account_type = str(found, "type");
            a.name = str(found, "name");
            a.photo = abs(str(found, "image"));
            a.social_network_type = network;
            a.watermark.enable = found.has("watermark") && found.get("watermark").getAsBoolean();
            if (found.has("albums")) a.albums = found.getAsJsonArray("albums");
            u.accounts.add(a);
            return result(a);
        }
        if (r.p.length < 2) throw missing("endpoint: accounts");
        Account a = account(u, r.p[1]);
        if (r.is("DELETE accounts/*")) {
            u.accounts.remove(a);
            u.posts.removeIf(p -> p.account == a);
            return OK;
        }
        if (r.is("GET accounts/*/predefined-times")) {
            List<JsonObject> out = new ArrayList<>();
            a.slots.stream().sorted(Comparator.comparingInt((Slot s) -> s.day() * 1440 + s.hour() * 60 + s.min())).forEach(s -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", s.id());
                o.addProperty("day", DayOfWeek.of(s.day()).getDisplayName(TextStyle.FULL, Locale.US));
                o.addProperty("day_number", String.valueOf(s.day()));
                o.addProperty("hour", s.hour() % 12 == 0 ? 12 : s.hour() % 12);
                o.addProperty("min", s.min());
                o.addProperty("type", s.hour() < 12 ? "am" : "pm");
                out.add(o);
            });
            return result(out);
        }
        if (r.is("POST accounts/*/predefined-times")) {
            JsonObject b = r.json();
            int day = b.get("day").getAsInt(), hour = b.get("hour").getAsInt(), min = b.get("min").getAsInt();
            if (day < 1 || day > 7 || hour < 0 || hour > 23 || min < 0 || min > 59) throw bad(1000, "day 1-7, hour 0-23, min 0-59");
            if (a.slots.stream().anyMatch(s -> s.day() == day && s.hour() == hour && s.min() == min))
                throw new ApiError(409, 1022, "This publishing time already exists");
            Slot s = new Slot(next(), day, hour, min);
            a.slots.add(s);
            return result(Map.of("id", s.id()));
        }
        if (r.is("DELETE accounts/*/predefined-times/*")) {
            if (!a.slots.removeIf(s -> s.id().equals(r.p[3]))) throw missing("publishing time " + r.p[3]);
            return OK;
        }
        if (r.is("PUT accounts/*/watermark")) {
            if (!plan.watermark_enabled()) throw new ApiError(403, 1000, "The plan has no watermark");
            if (!a.watermark.enable) throw missing("watermark on account " + a.id);
            a.watermark.is_default = r.json().get("is_default").getAsBoolean();
            return OK;
        }
        if (r.is("DELETE accounts/*/watermark")) {
            if (!a.watermark.enable) throw missing("watermark on account " + a.id);
            a.watermark = new Watermark();
            return OK;
        }
        if (r.is("GET accounts/*/shortener")) return result(a.shortener);
        if (r.is("PUT accounts/*/shortener")) {
            if (!a.shortener.connected) throw bad(1000, "No URL shortener connected");
            a.shortener.enabled = r.json().get("enabled").getAsBoolean();
            return OK;
        }
        if (r.is("POST accounts/*/shortener")) {
            JsonObject b = r.json();
            String login = grants.get(or(str(b, "access_token"), ""));
            if (login == null) throw new ApiError(401, 1001, "Unknown shortener access token");
            a.shortener.connected = true;
            a.shortener.account_shortener = login;
            a.shortener.enabled = !b.has("enabled") && !b.has("is_default")
                    || (b.has("enabled") ? b.get("enabled") : b.get("is_default")).getAsBoolean();
            return result(a.shortener);
        }
        if (r.is("DELETE accounts/*/shortener")) {
            a.shortener = new Shortener();
            return OK;
        }
        if (r.is("GET accounts/*/shortener/url-redirect"))
            return result(Map.of("url", base + "/oauth/authorize/?service=bitly&state=" + a.id));
        if (r.is("GET accounts/*/albums")) return result(a.albums);
        throw missing("endpoint: " + String.join("/", r.p));
    }

    // ---------------------------------------------------------------- posts and notifications

    private Post post(User u, String id) {
        return u.posts.stream().filter(p -> p.id.equals(id)).findFirst().orElseThrow(() -> missing("post " + id));
    }

    private JsonObject out(User u, Post p) {
        ZonedDateTime t = Instant.ofEpochMilli(p.at).atZone(zone(u));
        JsonObject dt = new JsonObject(), format = new JsonObject();
        dt.addProperty("mysql_format", t.format(MYSQL));
        dt.addProperty("timestamp", p.at / 1000);
        format.addProperty("date", t.toLocalDate().toString());
        format.addProperty("time", t.format(DateTimeFormatter.ofPattern("HH:mm")));
        dt.add("format", format);
        p.datetime = dt;
        return GSON.toJsonTree(p).getAsJsonObject();
    }

    /** post_time (epoch seconds or milliseconds) or post_datetime ("yyyy-MM-dd HH:mm[:ss]" in the user's zone). */
    private static Long when(JsonObject b, ZoneId z) {
        if (b.has("post_time") && !b.get("post_time").isJsonNull()) {
            long v = b.get("post_time").getAsLong();
            // Values under 100_000_000_000 are taken as seconds, so 1_700_000_000 becomes
            // 1_700_000_000_000 ms. A value already in milliseconds passes through unchanged.
            return v < 100_000_000_000L ? v * 1000 : v;
        }
        String s = str(b, "post_datetime");
        if (s == null) return null;
        try {
            return LocalDateTime.parse(s.trim().replace(' ', 'T')).atZone(z).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw bad(1008, "post_datetime must be yyyy-MM-dd HH:mm:ss");
        }
    }

    private static void checkText(Account a, String message) {
        int max = switch (a.social_network_type) {
            case "twitter" -> 280;
            case "pinterest" -> 500;
            case "linkedin" -> 700;
            default -> Integer.MAX_VALUE;
        };
        if (message != null && message.length() > max)
            throw bad(max == 280 ? 1033 : max == 500 ? 1034 : 1035, "The message exceeds " + max + " characters for " + a.social_network_type);
    }

    private static boolean same(Post a, Post b) {
        return a.account == b.account && a.at / 60000 == b.at / 60000 && Objects.equals(a.message, b.message)
                && Objects.equals(a.picture, b.picture) && Objects.equals(a.link, b.link);
    }

    /** The account's next predefined time after now that none of its posts (stored or pending) takes. */
    private long nextSlot(User u, Account a, List<Post> pending) {
        if (a.slots.isEmpty()) throw bad(1006, "Account " + a.name + " has no predefined publishing times");
        ZoneId z = zone(u);
        long now = System.currentTimeMillis();
        LocalDate today = LocalDate.now(z);
        List<Post> taken = new ArrayList<>(u.posts);
        taken.addAll(pending);
        // Today and the 14 following days are tried, so every weekday's slots are seen at least
        // twice. A slot earlier today fails the t > now test and is skipped.
        for (int d = 0; d < 15; d++) {
            LocalDate date = today.plusDays(d);
            List<Long> times = a.slots.stream().filter(s -> s.day() == date.getDayOfWeek().getValue())
                    .map(s -> date.atTime(s.hour(), s.min()).atZone(z).toInstant().toEpochMilli()).sorted().toList();
            for (long t : times)
                if (t > now && taken.stream().noneMatch(p -> p.account == a && p.at / 60000 == t / 60000)) return t;
        }
        throw bad(1006, "No free predefined publishing time in the next two weeks");
    }

    /** Validates a createPost body (NewPostParameter keys) and builds its posts: one per account, or per image for multiple_post. */
    private List<Post> newPosts(User u, JsonObject b) {
        String type = or(str(b, "post_type"), "status"), action = or(str(b, "post_action"), "now");
        String message = str(b, "post_message"), picture = str(b, "post_picture"), link = str(b, "post_link");
        List<Account> targets = new ArrayList<>();
        for (String id : or(str(b, "post_pages"), "").split(","))
            if (!id.isBlank()) targets.add(account(u, id.trim()));
        if (targets.isEmpty()) throw bad(1006, "post_pages names no account");
        JsonObject multi = b.has("post_multiple_images") && b.get("post_multiple_images").isJsonObject() ? b.getAsJsonObject("post_multiple_images") : null;
        List<JsonObject> values = new ArrayList<>();
        if (multi != null) {
            for (JsonElement e : multi.has("values") ? multi.getAsJsonArray("values") : new JsonArray()) values.add(e.getAsJsonObject());
            if (values.isEmpty() || values.stream().anyMatch(v -> or(str(v, "image"), null) == null))
                throw bad(1032, "post_multiple_images needs an image in every value");
        }
        if (type.equals("photo") && picture == null && multi == null) throw bad(1006, "A photo post needs post_picture");
        if (type.equals("link") && link == null) throw bad(1006, "A link post needs post_link");
        long now = System.currentTimeMillis(), start;
        switch (action) {
            case "now" -> start = now;
            case "auto" -> start = 0;
            case "calendar" -> {
                Long t = when(b, zone(u));
                if (t == null || t < now - 60_000) throw bad(1008, "post_datetime must be a future date time");
                start = t;
            }
            default -> throw bad(1006, "Unknown post_action " + action);
        }
        int delay = b.has("delayed") && b.get("delayed").getAsBoolean() && b.has("delay_time") ? b.get("delay_time").getAsInt() : 0;
        boolean each = multi != null && "multiple_post".equals(str(multi, "type"));
        List<Post> out = new ArrayList<>();
        for (int i = 0; i < targets.size(); i++) {
            Account a = targets.get(i);
            if (a.social_network_type.equals("instagram") && picture == null && multi == null) throw bad(1030, "Instagram posts need an image");
            if (a.social_network_type.equals("pinterest") && picture == null && multi == null) throw bad(1031, "Pinterest posts need an image");
            for (int k = 0; k < (each ? values.size() : 1); k++) {
                Post p = new Post();
                p.id = next();
                p.account = a;
                p.type = multi != null ? "photo" : type;
                p.message = each ? or(str(values.get(k), "message"), message) : message;
                checkText(a, p.message);
                p.picture = each ? str(values.get(k), "image") : picture != null || multi == null ? picture : str(values.get(0), "image");
                p.thumbnail = p.picture;
                if (multi != null && !each) p.multiple_images = values.stream().map(v -> new Img(str(v, "image"), str(v, "image"))).toList();
                p.link = link;
                p.name = str(b, "post_link_name");
                p.description = str(b, "post_link_description");
                p.caption = p.type.equals("photo") ? p.message : null;
                p.albums = str(b, "albums");
                // For auto, nextSlot also sees the posts built so far, so two targets on one
                // account get two different slots. Otherwise the post at position i + k is delayed
                // by (i + k) × delay minutes. For example, with a start of 10:00 and delay_time
                // 15, the third account's post is set for 10:30.
                p.at = action.equals("auto") ? nextSlot(u, a, out) : start + (long) (i + k) * delay * 60_000;
                out.add(p);
            }
        }
        int limit = PLANS.get(u.plan - 1).features().daily_posts_limit();
        List<Post> all = new ArrayList<>(u.posts);
        // Each new post is checked against the stored posts and against those already accepted
        // from this batch. A batch that repeats itself or passes the daily limit therefore throws
        // before the caller adds anything.
        for (Post p : out) {
            if (all.stream().anyMatch(o -> same(o, p))) throw new ApiError(409, 1036, "The same post is already scheduled");
            LocalDate day = Instant.ofEpochMilli(p.at).atZone(zone(u)).toLocalDate();
            if (all.stream().filter(o -> Instant.ofEpochMilli(o.at).atZone(zone(u)).toLocalDate().equals(day)).count() >= limit)
                throw new ApiError(403, 1010, "The plan allows " + limit + " posts a day");
            all.add(p);
        }
        return out;
    }

    private Object posts(Req r, User u) {
        if (r.is("POST posts")) {
            u.posts.addAll(newPosts(u, r.json()));
            return OK;
        }
        if (r.is("GET posts")) {
            boolean past = or(r.q.get("past_posts"), "false").matches("(?i)true|1|yes");
            List<String> ids = Arrays.stream(or(r.q.get("account_id"), "").split(",")).filter(s -> !s.isBlank()).toList();
            long now = System.currentTimeMillis();
            List<JsonObject> list = u.posts.stream()
                    .filter(p -> (ids.isEmpty() || ids.contains(p.account.id)) && (p.at <= now) == past)
                    .sorted(Comparator.comparingLong((Post p) -> past ? -p.at : p.at))
                    .map(p -> out(u, p)).toList();
            return page(list, r, false);
        }
        if (r.p.length < 2) throw missing("endpoint: posts");
        Post p = post(u, r.p[1]);
        if (r.is("GET posts/*")) return result(out(u, p));
        if (r.is("DELETE posts/*")) {
            u.posts.remove(p);
            return OK;
        }
        if (r.is("PUT posts/*")) {
            if (p.status.equals("published")) throw bad(1006, "A published post can't be changed");
            JsonObject b = r.json();
            if (b.has("post_message") || b.has("message")) p.message = str(b, b.has("post_message") ? "post_message" : "message");
            if (b.has("post_link_name") || b.has("name")) p.name = str(b, b.has("post_link_name") ? "post_link_name" : "name");
            if (b.has("post_link_description") || b.has("description"))
                p.description = str(b, b.has("post_link_description") ? "post_link_description" : "description");
            if (b.has("post_picture") || b.has("picture")) {
                p.picture = or(str(b, b.has("post_picture") ? "post_picture" : "picture"), null);
                p.thumbnail = p.picture;
                if (p.picture == null && p.multiple_images == null && p.type.equals("photo")) p.type = "status";
                if (p.picture != null && p.type.equals("status")) p.type = "photo";
            }
            if (b.has("is_draft")) p.is_draft = b.get("is_draft").getAsBoolean();
            Long t = when(b, zone(u));
            if (t != null) {
                if (t < System.currentTimeMillis() - 60_000) throw bad(1008, "The date time must be in the future");
                p.at = t;
            }
            checkText(p.account, p.message);
            p.caption = p.type.equals("photo") ? p.message : null;
            return result(out(u, p));
        }
        if (r.is("POST posts/*/multiply")) {
            // A copy of the post, by default on its own account at the account's next free predefined time;
            // the body may override any createPost key (e.g. post_pages, post_action + post_datetime).
            JsonObject b = new JsonObject();
            b.addProperty("post_type", p.type);
            b.addProperty("post_message", p.message);
            b.addProperty("post_picture", p.multiple_images == null ? p.picture : null);
            b.addProperty("post_link", p.link);
            b.addProperty("post_link_name", p.name);
            b.addProperty("post_link_description", p.description);
            b.addProperty("post_pages", p.account.id);
            b.addProperty("post_action", "auto");
            if (p.multiple_images != null) {
                JsonObject multi = new JsonObject();
                multi.addProperty("type", "single_post");
                multi.add("values", GSON.toJsonTree(p.multiple_images.stream().map(i -> Map.of("image", i.image())).toList()));
                b.add("post_multiple_images", multi);
            }
            r.json().entrySet().forEach(e -> b.add(e.getKey(), e.getValue()));
            List<Post> made = newPosts(u, b);
            u.posts.addAll(made);
            return result(made.stream().map(m -> out(u, m)).toList());
        }
        throw missing("endpoint: " + String.join("/", r.p));
    }

    private Object notifications(Req r, User u) {
        if (r.is("GET notifications")) {
            List<JsonObject> list = new ArrayList<>();
            for (int i = u.notes.size() - 1; i >= 0; i--) {
                Note n = u.notes.get(i);
                JsonObject o = GSON.toJsonTree(n).getAsJsonObject(), data = new JsonObject();
                data.add("post", out(u, n.post));
                o.add("data", data);
                list.add(o);
            }
            return page(list, r, true);
        }
        if (r.is("POST notifications/devices")) {
            JsonObject b = r.json();
            if (or(str(b, "device_id"), null) == null) throw bad(1000, "device_id is required");
            u.devices.put(str(b, "device_id"), b);
            return OK;
        }
        if (r.p.length < 2) throw missing("endpoint: notifications");
        Note n = u.notes.stream().filter(x -> x.id.equals(r.p[1])).findFirst().orElseThrow(() -> missing("notification " + r.p[1]));
        if (r.is("PUT notifications/*") || r.is("POST notifications/*/read")) {
            JsonObject b = r.json();
            n.is_read = !b.has("is_read") || b.get("is_read").getAsBoolean();
            return OK;
        }
        if (r.is("DELETE notifications/*")) {
            u.notes.remove(n);
            return OK;
        }
        throw missing("endpoint: " + String.join("/", r.p));
    }

    // ---------------------------------------------------------------- payments and teams

    private Object payments(Req r, User u) {
        if (r.is("GET payments/plans")) return result(PLANS.subList(1, PLANS.size()));
        if (r.is("GET payments/credit-cards")) return result(u.cards);
        if (r.is("POST payments/credit-cards")) {
            String token = or(str(r.json(), "token"), null);
            if (token == null) throw bad(1000, "token is required");
            if (u.cards.stream().anyMatch(c -> c.token.equals(token))) throw new ApiError(409, 1000, "This card is already saved");
            Card c = new Card();
            c.id = "card_" + next();
            c.token = token;
            c.last4 = token.matches(".*\\d{4}") ? token.substring(token.length() - 4) : null;
            c.is_default = u.cards.isEmpty();
            u.cards.add(c);
            return result(c);
        }
        if (r.is("POST payments/subscription")) {
            JsonObject b = r.json();
            boolean known = PLANS.stream().anyMatch(p -> p.id() > 1 && p.plan_code().equalsIgnoreCase(or(str(b, "plan_code"), ""))
                    && p.payment_frequency().equalsIgnoreCase(or(str(b, "payment_frequency"), "")));
            if (!known) throw bad(1000, "Unknown plan");
            throw new ApiError(402, 1000, "Payment declined: billing is a stand-in here, the plan is unchanged");
        }
        if (r.is("DELETE payments/subscription")) {
            if (u.plan == 1) throw bad(1000, "There is no subscription to cancel");
            u.plan = 1;
            return OK;
        }
        if (r.p.length < 3) throw missing("endpoint: " + String.join("/", r.p));
        Card c = u.cards.stream().filter(x -> x.id.equals(r.p[2])).findFirst().orElseThrow(() -> missing("credit card " + r.p[2]));
        if (r.is("DELETE payments/credit-cards/*")) {
            u.cards.remove(c);
            // Deleting the default card passes the default to the first remaining card, if one is
            // left.
            if (c.is_default && !u.cards.isEmpty()) u.cards.get(0).is_default = true;
            return OK;
        }
        if (r.is("PUT payments/credit-cards/*")) {
            boolean makeDefault = r.json().get("is_default").getAsBoolean();
            if (makeDefault) u.cards.forEach(x -> x.is_default = false);
            c.is_default = makeDefault;
            return OK;
        }
        throw missing("endpoint: " + String.join("/", r.p));
    }

    private JsonObject person(String id, String email, int type) {
        User known = users.values().stream().filter(x -> email.equalsIgnoreCase(x.email)).findFirst().orElse(null);
        String name = known != null ? known.name : email.substring(0, email.indexOf('@'));
        int space = name.indexOf(' ');
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("first_name", space < 0 ? name : name.substring(0, space));
        o.addProperty("last_name", space < 0 ? "" : name.substring(space + 1));
        o.addProperty("email", email);
        o.addProperty("type", type);
        return o;
    }

    private Object teams(Req r, User u) {
        if (r.is("GET team-members")) return result(u.members.stream().map(m -> person(m.id, m.email, 0)).toList());
        if (r.is("POST team-members")) {
            String email = or(str(r.json(), "email"), "").trim();
            if (!EMAIL.matcher(email).matches() || email.equalsIgnoreCase(u.email)) throw bad(1000, "Invalid email: " + email);
            if (u.members.stream().anyMatch(m -> m.email.equalsIgnoreCase(email))) throw new ApiError(409, 1000, email + " is already a team member");
            int limit = PLANS.get(u.plan - 1).features().team_members_limit();
            if (u.members.size() >= limit) throw new ApiError(403, 1012, "The plan allows " + limit + " team members");
            Member m = new Member();
            m.id = next();
            m.email = email;
            u.members.add(m);
            return result(person(m.id, email, 0));
        }
        if (r.is("DELETE team-members/*")) {
            if (!u.members.removeIf(m -> m.id.equals(r.p[1]))) throw missing("team member " + r.p[1]);
            return OK;
        }
        if (r.is("GET teams")) {
            return result(users.values().stream().filter(o -> o != u && o.members.stream().anyMatch(m -> m.email.equalsIgnoreCase(u.email)))
                    .map(o -> person(o.id, o.email, 1)).toList());
        }
        if (r.is("DELETE teams/*")) {
            User owner = users.values().stream().filter(o -> o.id.equals(r.p[1])).findFirst().orElse(null);
            if (owner == null || !owner.members.removeIf(m -> m.email.equalsIgnoreCase(u.email))) throw missing("team " + r.p[1]);
            return OK;
        }
        throw missing("endpoint: " + String.join("/", r.p));
    }

    // ---------------------------------------------------------------- content gallery

    private JsonObject searchItem(JsonObject i) {
        JsonObject media = new JsonObject(), author = new JsonObject(), o = new JsonObject();
        media.addProperty("type", str(i, "type"));
        media.addProperty("title", str(i, "title"));
        media.addProperty("description", str(i, "description"));
        media.addProperty("image", abs(str(i, "image")));
        media.addProperty("url", base + "/pages/" + str(i, "id") + ".html");
        author.addProperty("username", str(i, "author"));
        o.add("media", media);
        o.add("author", author);
        o.addProperty("date", str(i, "date"));
        return o;
    }

    private static String words(JsonObject i) {
        return (str(i, "title") + " " + str(i, "description") + " " + i.get("tags") + " " + str(i, "author")).toLowerCase(Locale.ROOT);
    }

    private List<JsonObject> catalogue(java.util.function.Predicate<JsonObject> keep) {
        return items.asList().stream().map(JsonElement::getAsJsonObject).filter(keep).map(this::searchItem).toList();
    }

    private Feed feed(User u, String id) {
        return u.feeds.stream().filter(f -> f.id.toString().equals(id)).findFirst().orElseThrow(() -> missing("feed " + id));
    }

    private Object content(Req r, User u) {
        for (String kind : new String[]{"keywords", "influencers"}) {
            List<String> list = kind.equals("keywords") ? u.keywords : u.influencers;
            String one = kind.substring(0, kind.length() - 1);
            if (r.is("GET content-gallery/" + kind)) return result(list);
            if (r.is("DELETE content-gallery/" + kind)) {
                String v = or(form(r.body).get(one), "");
                if (!list.removeIf(x -> x.equalsIgnoreCase(v.trim()))) throw missing(one + " " + v);
                return OK;
            }
            if (r.is("POST content-gallery/" + kind)) {
                boolean keyword = kind.equals("keywords");
                String v = or(str(r.json(), one), "").trim();
                if (keyword ? v.isEmpty() : !v.matches("@?[A-Za-z0-9_.]{1,30}")) throw bad(keyword ? 1000 : 1027, "Invalid " + one + ": " + v);
                if (list.stream().anyMatch(x -> x.equalsIgnoreCase(v))) throw new ApiError(409, keyword ? 1025 : 1028, v + " is already in your " + kind);
                if (list.size() >= 10) throw new ApiError(403, keyword ? 1026 : 1029, "At most 10 " + kind);
                list.add(v);
                return OK;
            }
        }
        if (r.is("GET content-gallery/rss")) return page(u.feeds, r, false);
        if (r.is("DELETE content-gallery/rss/*")) {
            u.feeds.remove(feed(u, r.p[2]));
            return OK;
        }
        gated(r);
        if (r.is("GET content-gallery/search/*/users")) {
            if (!r.p[2].equals("flickr")) throw missing("user search for " + r.p[2]);
            String query = or(r.q.get("query"), "").trim().toLowerCase(Locale.ROOT);
            for (JsonElement e : flickrUsers) {
                JsonObject fu = e.getAsJsonObject().deepCopy();
                // An empty query matches no user, and only the first matching flickr user is
                // returned. The count is the number of flickr catalogue items whose author is that
                // username.
                if (query.isEmpty() || !(str(fu, "name") + " " + str(fu, "username")).toLowerCase(Locale.ROOT).contains(query)) continue;
                fu.addProperty("image", abs(str(fu, "image")));
                fu.addProperty("count", catalogue(i -> str(i, "source").equals("flickr") && str(i, "author").equals(str(fu, "username"))).size());
                return result(fu);
            }
            throw new ApiError(404, 1024, "No flickr user matches " + query);
        }
        if (r.is("GET content-gallery/search/flickr/users/*")) {
            JsonObject fu = flickrUsers.asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(x -> str(x, "uuid").equals(r.p[4])).findFirst().orElseThrow(() -> new ApiError(404, 1024, "No flickr user " + r.p[4]));
            return page(catalogue(i -> str(i, "source").equals("flickr") && str(i, "author").equals(str(fu, "username"))), r, false);
        }
        if (r.is("GET content-gallery/search/*")) {
            String source = r.p[2];
            if (!List.of("flickr", "youtube", "pinterest", "instagram").contains(source)) throw missing("search source " + source);
            List<String> terms = Arrays.stream(or(r.q.get("query"), "").toLowerCase(Locale.ROOT).split("\\s+")).filter(s -> !s.isEmpty()).toList();
            if (terms.isEmpty()) throw bad(1006, "query is required");
            // Every query term must occur as a substring of the item's lowercased title,
            // description, tags or author. Only flickr keeps next set past the last page.
            return page(catalogue(i -> str(i, "source").equals(source) && terms.stream().allMatch(words(i)::contains)), r, source.equals("flickr"));
        }
        if (r.is("POST content-gallery/recommendations")) {
            JsonObject b = r.json();
            List<String> keys = new ArrayList<>(), people = new ArrayList<>();
            if (b.has("keywords")) b.getAsJsonArray("keywords").forEach(e -> keys.add(e.getAsString().toLowerCase(Locale.ROOT)));
            if (b.has("influencers")) b.getAsJsonArray("influencers").forEach(e -> people.add(e.getAsString().replace("@", "").toLowerCase(Locale.ROOT)));
            // With neither keywords nor influencers, every catalogue item is kept. Otherwise an
            // item is kept if any keyword is a substring of its words or its author equals an
            // influencer with @ removed, ignoring case.
            return page(catalogue(i -> keys.isEmpty() && people.isEmpty() || keys.stream().anyMatch(words(i)::contains)
                    || people.contains(str(i, "author").toLowerCase(Locale.ROOT))), r, false);
        }
        throw missing("endpoint: " + String.join("/", r.p));
    }

    // ---------------------------------------------------------------- files served outside the API

    private Reply file(String[] s, Map<String, String> q) {
        String name = s.length > 1 ? s[1] : "";
        try {
            switch (s[0]) {
                case "images":
                    if (name.matches("[0-9a-fA-F]{6}\\.png")) return new Reply(200, "image/png", Web.png(name.substring(0, 6)), null);
                    break;
                case "uploads":
                    if (uploads.containsKey(name)) return new Reply(200, uploadTypes.get(name), uploads.get(name), null);
                    break;
                case "s":
                    if (shortLinks.containsKey(name)) return new Reply(302, "text/plain", new byte[0], shortLinks.get(name));
                    break;
                case "pages":
                    for (JsonElement e : items) {
                        JsonObject i = e.getAsJsonObject();
                        if (!name.equals(str(i, "id") + ".html")) continue;
                        String t = Web.escape(str(i, "title")), d = Web.escape(str(i, "description"));
                        String img = str(i, "image") == null ? "" : "<img src=\"" + str(i, "image") + "\">";
                        return html("<title>" + t + "</title><meta name=\"description\" content=\"" + d + "\">"
                                + (img.isEmpty() ? "" : "<meta property=\"og:image\" content=\"" + abs(str(i, "image")) + "\">") + "</head><body><h1>" + t + "</h1><p>" + d + "</p>" + img);
                    }
                    break;
                case "published":
                    for (User u : users.values())
                        for (Post p : u.posts)
                            if (p.id.equals(name) && p.status.equals("published"))
                                return html("<title>" + Web.escape(p.account.name) + "</title></head><body><p>" + Web.escape(p.message) + "</p>"
                                        + (p.picture == null ? "" : "<img src=\"" + Web.escape(p.picture) + "\">"));
                    break;
                case "feeds":
                    String tag = name.replace(".xml", "");
                    StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Stand-in feed: "
                            + Web.escape(tag) + "</title><link>" + base + "</link><description>Catalogue items tagged " + Web.escape(tag) + "</description>");
                    int count = 0;
                    for (JsonElement e : items) {
                        JsonObject i = e.getAsJsonObject();
                        if (!i.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))) continue;
                        count++;
                        x.append("<item><title>").append(Web.escape(str(i, "title"))).append("</title><link>").append(base).append("/pages/")
                                .append(str(i, "id")).append(".html</link><description>").append(Web.escape(str(i, "description")))
                                .append("</description><author>").append(str(i, "author")).append("</author><pubDate>")
                                .append(DateTimeFormatter.RFC_1123_DATE_TIME.format(LocalDate.parse(str(i, "date")).atStartOfDay(ZoneOffset.UTC)))
                                .append("</pubDate>").append(str(i, "image") == null ? "" : "<enclosure url=\"" + abs(str(i, "image")) + "\" type=\"image/png\" length=\"0\"/>").append("</item>");
                    }
                    if (count > 0) return new Reply(200, "application/rss+xml; charset=utf-8",
                            x.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8), null);
                    break;
                case "oauth":
                    if (name.equals("callback")) return html("<title>Authorized</title></head><body><p>Authorized, you can close this window.</p>");
                    if (!name.equals("authorize")) break;
                    // No sign-in page is shown; the redirect carries a token at once. For bitly, a
                    // fresh token is made, and a later POST accounts/ID/shortener/ redeems its
                    // grant. For a social network, the first identity of that network is used,
                    // matched case-sensitively. A network with no identity falls through to 404.
                    String token = null, back = base + "/oauth/callback/?";
                    if ("bitly".equals(q.get("service"))) {
                        token = "bitly-" + UUID.randomUUID();
                        // The login comes from the counter. For example, if seq becomes 102, 102 ×
                        // 7919 = 807738, giving "o_c533a".
                        grants.put(token, "o_" + Long.toHexString(seq.incrementAndGet() * 7919));
                        back += "service=bitly&state=" + URLEncoder.encode(or(q.get("state"), ""), StandardCharsets.UTF_8);
                    } else {
                        for (JsonElement e : identities)
                            if (token == null && e.getAsJsonObject().get("social_network").getAsString().equals(q.get("social_network")))
                                token = e.getAsJsonObject().get("token").getAsString();
                        back += "social_network=" + q.get("social_network");
                    }
                    if (token != null) return new Reply(302, "text/plain", new byte[0], back + "&access_token=" + URLEncoder.encode(token, StandardCharsets.UTF_8));
                    break;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), null);
    }

    private static Reply html(String headAndBody) {
        return new Reply(200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head>" + headAndBody + "</body></html>").getBytes(StandardCharsets.UTF_8), null);
    }
}
