/*
 * Stand-in for the wallpaper app's backend server, which cannot be had.
 * It answers the app's API (form-encoded POSTs to "/", JSON answers wrapped in
 * {"HD_WALLPAPER":[...]}) from its own data file, stubs/server/data/data.txt,
 * computing every answer from the request and the data: no canned answers.
 * GET /<path> serves the files below the data directory (e.g. images/logo.png).
 *
 * Run from the repo root:  java stubs/server/backend/BackendServer.java [port]   (default 8080)
 * Or from code:            BackendServer.start(0) ... url() ... stop()
 * The data directory is stubs/server/data relative to the working directory,
 * or the system property backend.data when set. JDK only, single file.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class BackendServer {

    private static final int PAGE_SIZE = 6;
    private static final List<String> APP_KEYS = List.of("app_name", "app_logo", "app_version",
            "app_description", "app_company", "app_email", "app_website", "app_contact", "gif_status",
            "app_update_status", "app_new_version", "app_update_desc");
    private static final Map<String, String> CONTENT_TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "jpeg", "image/jpeg", "gif", "image/gif", "webp", "image/webp", "txt", "text/plain; charset=utf-8",
            "json", "application/json; charset=utf-8");

    record Category(String id, String name, String image) {}

    record Wallpaper(int id, String cid, String image, String thumb, int views, String rateAvg,
                     String rateCount, String date, boolean featured, String type, String tags, String colors) {}

    static final class User {
        final int id;
        String name, email, password, phone;

        User(int id, String name, String email, String password, String phone) {
            this.id = id; this.name = name; this.email = email; this.password = password; this.phone = phone;
        }
    }

    private final Path dataDir;
    private final Map<String, String> app = new HashMap<>();
    private final List<Category> categories = new ArrayList<>();
    private final List<Wallpaper> wallpapers = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private BackendServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        load(this.dataDir.resolve("data.txt"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with freshly loaded data. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(Paths.get(System.getProperty("backend.data", "stubs/server/data")), port);
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.url() + " serving " + server.dataDir);
    }

    // ---- data ----

    private void load(Path file) throws IOException {
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            int expected = switch (f[0]) {
                case "app" -> 3;
                case "category" -> 4;
                case "wallpaper" -> 13;
                case "user" -> 6;
                default -> -1;
            };
            if (f.length != expected) throw new IOException(file + ":" + lineNo + ": bad record: " + line);
            switch (f[0]) {
                case "app" -> app.put(f[1], f[2]);
                case "category" -> categories.add(new Category(f[1], f[2], f[3]));
                case "wallpaper" -> wallpapers.add(new Wallpaper(Integer.parseInt(f[1]), f[2], f[3], f[4],
                        Integer.parseInt(f[5]), f[6], f[7], f[8], f[9].equals("1"), f[10], f[11], f[12]));
                default -> users.add(new User(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5]));
            }
        }
        categories.sort(Comparator.comparingInt(c -> Integer.parseInt(c.id())));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            switch (ex.getRequestMethod()) {
                case "POST" -> {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    send(ex, 200, "application/json; charset=utf-8",
                            toJson(answer(parseForm(body))).getBytes(StandardCharsets.UTF_8));
                }
                case "GET" -> serveFile(ex);
                default -> sendText(ex, 405, "Method not allowed");
            }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        Path file = null;
        try {
            file = dataDir.resolve(ex.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        } catch (InvalidPathException ignored) {
            // falls through to 404
        }
        if (file == null || !file.startsWith(dataDir) || !Files.isRegularFile(file)) {
            sendText(ex, 404, "Not found");
            return;
        }
        String name = file.getFileName().toString();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        send(ex, 200, CONTENT_TYPES.getOrDefault(ext, "application/octet-stream"), Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static String toJson(List<Map<String, String>> items) {
        StringBuilder sb = new StringBuilder("{\"HD_WALLPAPER\":[");
        for (int i = 0; i < items.size(); i++) {
            sb.append(i > 0 ? ",{" : "{");
            int n = 0;
            for (Map.Entry<String, String> e : items.get(i).entrySet()) {
                if (n++ > 0) sb.append(',');
                quote(sb, e.getKey()).append(':');
                quote(sb, e.getValue());
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    private static StringBuilder quote(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
            }
        }
        return sb.append('"');
    }

    /** Builds an ordered JSON object from key, value, key, value, ... */
    private static Map<String, String> obj(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static List<Map<String, String>> fail(String msg) {
        return List.of(obj("success", "0", "MSG", msg));
    }

    // ---- API ----

    private synchronized List<Map<String, String>> answer(Map<String, String> form) {
        Map<String, String> f = new HashMap<>(form);
        for (String k : List.of("method_name", "page", "access_token", "login_type", "cat_id", "wall_id", "type",
                "search", "name", "email", "password", "phone", "user_id", "message")) {
            f.putIfAbsent(k, "");
        }
        return switch (f.get("method_name")) {
            case "get_app_details" -> appDetails();
            case "get_category" -> categories.stream()
                    .map(c -> obj("cid", c.id(), "category_name", c.name(), "category_image", c.image())).toList();
            case "get_wallpapers" -> wallpaperList(f.get("type"), f.get("cat_id"), f.get("page"));
            case "user_register" -> register(f);
            case "user_login" -> login(f);
            case "forgot_pass" -> findByEmail(f.get("email")) == null ? fail("Email not registered")
                    : List.of(obj("success", "1", "MSG", "A password reset link has been sent to " + f.get("email")));
            case "user_profile" -> profile(f.get("user_id"));
            case "user_profile_update" -> updateProfile(f);
            default -> fail("Unknown method");
        };
    }

    private List<Map<String, String>> appDetails() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : APP_KEYS) m.put(k, app.getOrDefault(k, ""));
        return List.of(m);
    }

    private List<Map<String, String>> wallpaperList(String type, String catId, String pageParam) {
        Predicate<Wallpaper> image = w -> w.type().equals("image");
        Comparator<Wallpaper> newest = Comparator.comparing(Wallpaper::date).reversed();
        Predicate<Wallpaper> filter;
        Comparator<Wallpaper> order;
        switch (type) {
            case "latest" -> { filter = image; order = newest; }
            case "popular" -> { filter = image; order = Comparator.comparingInt(Wallpaper::views).reversed(); }
            case "rated" -> {
                filter = image;
                order = Comparator.comparingDouble((Wallpaper w) -> Double.parseDouble(w.rateAvg())).reversed();
            }
            case "featured" -> { filter = image.and(Wallpaper::featured); order = newest; }
            case "gif" -> { filter = w -> w.type().equals("gif"); order = newest; }
            case "category" -> { filter = image.and(w -> w.cid().equals(catId)); order = newest; }
            default -> { return fail("Unknown list type"); }
        }
        List<Wallpaper> list = wallpapers.stream().filter(filter)
                .sorted(order.thenComparing(Comparator.comparingInt(Wallpaper::id).reversed())).toList();
        String pages = String.valueOf((list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page;
        try {
            page = Math.max(1, Integer.parseInt(pageParam.trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = (int) Math.min((long) (page - 1) * PAGE_SIZE, list.size());
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size())).stream().map(w -> obj(
                "id", String.valueOf(w.id()), "cid", w.cid(), "category_name", categoryName(w.cid()),
                "wallpaper_image", w.image(), "wallpaper_image_thumb", w.thumb(),
                "total_views", String.valueOf(w.views()), "total_rate", w.rateCount(), "rate_avg", w.rateAvg(),
                "wall_tags", w.tags(), "wallpaper_type", w.type(), "wall_colors", w.colors(),
                "is_favorite", "false", "num", pages)).toList();
    }

    private String categoryName(String cid) {
        return categories.stream().filter(c -> c.id().equals(cid)).map(Category::name).findFirst().orElse("");
    }

    private User findByEmail(String email) {
        return users.stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private User findById(String id) {
        return users.stream().filter(u -> String.valueOf(u.id).equals(id)).findFirst().orElse(null);
    }

    private List<Map<String, String>> register(Map<String, String> f) {
        if (f.get("name").isBlank() || f.get("email").isBlank() || f.get("password").isEmpty()) {
            return fail("Name, email and password are required");
        }
        if (findByEmail(f.get("email")) != null) return fail("Email address already used");
        int id = users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
        users.add(new User(id, f.get("name"), f.get("email"), f.get("password"), f.get("phone")));
        return List.of(obj("success", "1", "MSG", "Registered successfully, please log in"));
    }

    private List<Map<String, String>> login(Map<String, String> f) {
        String loginType = f.get("login_type");
        if (!loginType.isEmpty() && !loginType.equals("normal")) return fail("No account for this sign-in provider");
        User u = findByEmail(f.get("email"));
        if (u == null) return fail("Email not registered");
        if (!u.password.equals(f.get("password"))) return fail("Incorrect password");
        return List.of(obj("success", "1", "MSG", "Login successfully", "user_id", String.valueOf(u.id),
                "name", u.name, "email", u.email, "auth_id", UUID.randomUUID().toString()));
    }

    private List<Map<String, String>> profile(String userId) {
        User u = findById(userId);
        if (u == null) {
            return List.of(obj("success", "0", "MSG", "User not found", "user_id", "", "name", "", "email", "",
                    "phone", ""));
        }
        return List.of(obj("success", "1", "user_id", String.valueOf(u.id), "name", u.name, "email", u.email,
                "phone", u.phone));
    }

    private List<Map<String, String>> updateProfile(Map<String, String> f) {
        User u = findById(f.get("user_id"));
        if (u == null) return fail("User not found");
        if (f.get("name").isBlank() || f.get("email").isBlank()) return fail("Name and email are required");
        User owner = findByEmail(f.get("email"));
        if (owner != null && owner != u) return fail("Email address already used");
        u.name = f.get("name");
        u.email = f.get("email");
        u.phone = f.get("phone");
        if (!f.get("password").isEmpty()) u.password = f.get("password");
        return List.of(obj("success", "1", "MSG", "Profile updated"));
    }
}
