// Stand-in for the app's web backend, which is not part of this project and can't be had: a small
// HTTP server in plain Java that keeps its data in memory, starts from a seed data file and computes
// every answer from that data (the paths, fields and rules the app's own requests use). It also
// serves the images that its data names, from the img folder beside the seed file.
// Run it alone from the project root: java stubs/server/backend/Backend.java [port] [seed file]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    public static class User {
        public int user_id, point, referallN;
        public String fullName, email, password, code_referal, country;
        public boolean CheckReferal, VIP, blocked;
        public String log = "", orders = "";
    }

    public static class Offer {
        public int id_offer, point, time_melliseconde, Pr, installs;
        public String img_url, title, descreption, urlOffer, Pn, country, cases;
    }

    public final Map<String, String> settings = new HashMap<>();
    public final List<User> users = new ArrayList<>();
    public final Map<String, List<Offer>> offers = new HashMap<>();
    final List<String[]> withdraws = new ArrayList<>();
    final Map<String, String> addresses = new HashMap<>();
    // mac_time + kind -> the server day, hour or month it was last credited in
    final Map<String, String> credited = new HashMap<>();
    private Path images;
    private HttpServer server;

    public Backend(String seedFile) throws IOException {
        load(seedFile);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 1 ? args[1] : "stubs/server/seed.txt");
        backend.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + backend.server.getAddress().getPort() + "/");
    }

    /** Drops all data and starts again from the seed file. */
    public synchronized void load(String seedFile) throws IOException {
        settings.clear();
        users.clear();
        withdraws.clear();
        addresses.clear();
        credited.clear();
        images = Paths.get(seedFile).resolveSibling("img");
        for (String table : new String[]{"app", "game", "vedio", "cpa"}) offers.put(table, new ArrayList<>());
        for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            switch (f[0]) {
                case "setting": settings.put(f[1], f[2]); break;
                case "address": addresses.put(f[1], f[2]); break;
                case "withdraw": withdraws.add(new String[]{withdraws.size() + 1 + "", f[1], f[2], f[3], f[4]}); break;
                case "user": {
                    User u = newUser(f[1], f[2], f[3], f[7]);
                    u.point = Integer.parseInt(f[4]);
                    u.VIP = Boolean.parseBoolean(f[5]);
                    u.blocked = Boolean.parseBoolean(f[6]);
                    break;
                }
                case "offer": {
                    Offer o = addOffer(f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[11]);
                    o.installs = Integer.parseInt(f[10]);
                    o.cases = f[12];
                    break;
                }
                default: throw new IOException("unknown seed record: " + line);
            }
        }
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Stops listening, as a server that can't be reached; listen starts it again. */
    public void close() {
        server.stop(0);
    }

    private User newUser(String fullName, String email, String password, String country) {
        User u = new User();
        u.user_id = users.size() + 1;
        u.fullName = fullName;
        u.email = email;
        u.password = password;
        u.country = country;
        u.code_referal = "AR" + (1000 + u.user_id);
        users.add(u);
        return u;
    }

    private Offer addOffer(String td, String img, String title, String desc, String point, String time,
                           String url, String pn, String pr, String country) {
        Offer o = new Offer();
        List<Offer> table = offers.get(td);
        o.id_offer = table.size() + 1;
        o.img_url = img;
        o.title = title;
        o.descreption = desc;
        o.point = Integer.parseInt(point);
        o.time_melliseconde = Integer.parseInt(time);
        o.urlOffer = url;
        o.Pn = pn;
        o.Pr = Integer.parseInt(pr);
        o.country = country;
        o.cases = "true";
        table.add(o);
        return o;
    }

    public synchronized User user(String email) {
        for (User u : users) if (u.email.equals(email)) return u;
        return null;
    }

    private User login(Map<String, String> p) {
        User u = user(p.get("emailLogIn"));
        return u != null && u.password.equals(p.get("passwordLogIn")) ? u : null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        Path image = path.startsWith("img/") ? images.resolve(path.substring(4)) : null;
        if (image != null && Files.isRegularFile(image)) {
            send(ex, 200, "image/png", Files.readAllBytes(image));
            return;
        }
        String answer;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String caller = ex.getRemoteAddress().getAddress().getHostAddress();
            synchronized (this) {
                answer = answer(path, form(body), caller);
            }
        } catch (RuntimeException e) {
            answer = json("success", false);
        }
        send(ex, answer == null ? 404 : 200, answer != null && answer.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    String answer(String path, Map<String, String> p, String caller) {
        LocalDateTime now = LocalDateTime.now();
        String day = now.format(DateTimeFormatter.BASIC_ISO_DATE);
        User u;
        switch (path) {
            case "login":
                return json("success", login(p) != null);
            case "regester":
                if (user(p.get("emailSign")) != null) return json("success", "email_false");
                if (!p.get("emailSign").matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) return json("success", "domain_false");
                newUser(p.get("fullName"), p.get("emailSign"), p.get("passwordSign"), country(caller));
                return json("success", "true");
            case "get_data":
                if ((u = login(p)) == null) return json("success", false);
                return json("success", true, "user_id", u.user_id, "fullName", u.fullName, "emailSign", u.email,
                        "point", u.point, "code_referal", u.code_referal, "CheckReferal", u.CheckReferal + "",
                        "referallN", u.referallN + "", "ip_adress", caller,
                        "point_in_day", num("point_in_day"), "point_in_vedio", num("point_in_vedio"),
                        "point_referall", num("point_referall"), "v", num("v"), "msg_users", settings.get("msg_users"),
                        "url_update", settings.get("url_update"), "w_point", num("w_point"),
                        "dateWeb", Integer.parseInt(day), "hourWeb", now.getHour(), "VIP", u.VIP,
                        "orderPassword", !u.blocked, "StopApp", Boolean.parseBoolean(settings.get("StopApp")));
            case "send_update":
                if ((u = login(p)) == null) return json("success", false);
                String type = p.get("typeA");
                String when = type.equals("point_day") ? day : type.equals("point_vedio") ? day + now.getHour() : null;
                String key = p.get("mac_time") + "/" + type;
                if (when != null && when.equals(credited.get(key))) return json("success", false);
                if (when != null) credited.put(key, when);
                return json("success", credit(u, Integer.parseInt(p.get("log_point")), type, now));
            case "update_offer":
                if ((u = login(p)) == null || !offers.containsKey(p.get("td"))) return json("success", false);
                Offer o = find(offers.get(p.get("td")), Integer.parseInt(p.get("id_offer")));
                String month = day.substring(0, 6);
                key = p.get("mac_time") + "/" + p.get("td") + "/" + p.get("id_offer");
                if (o == null || !o.cases.equals("true") || o.Pr < o.point || month.equals(credited.get(key))) {
                    return json("success", false);
                }
                credited.put(key, month);
                o.Pr -= o.point;
                o.installs++;
                return json("success", credit(u, o.point, "offer " + p.get("td") + " " + o.id_offer, now));
            case "send_referal":
                User friend = null;
                for (User f : users) if (f.code_referal.equals(p.get("code_share_referal"))) friend = f;
                if ((u = login(p)) == null || u.CheckReferal || friend == null || friend == u) return json("success", false);
                u.CheckReferal = true;
                friend.referallN++;
                credit(u, num("point_referall"), "referral " + friend.code_referal, now);
                credit(friend, num("point_referall"), "referral of " + u.fullName, now);
                return json("success", true);
            case "order_withdraw":
                int pointW = Integer.parseInt(p.get("point_w"));
                if ((u = login(p)) == null || pointW < 0 || u.point < pointW) return json("success", false);
                u.orders += "\n" + p.get("orders");
                return json("success", credit(u, -pointW, "withdraw", now));
            case "order_pass":
                if ((u = user(p.get("emailSign"))) == null) return json("success", false);
                u.log += "\n" + p.get("orderPassword");
                return json("success", true);
            case "get_log_order":
                int id = Integer.parseInt(p.get("user_id"));
                if (id < 1 || id > users.size()) return json("success", false);
                u = users.get(id - 1);
                return json("success", true, "log", u.log, "orders", u.orders);
            case "add_offers":
                int budget = Integer.parseInt(p.get("Pr"));
                if ((u = login(p)) == null || !offers.containsKey(p.get("td")) || budget < 0 || u.point < budget) {
                    return json("success", false);
                }
                addOffer(p.get("td"), p.get("img_url"), p.get("title"), p.get("descreption"), p.get("point"),
                        p.get("time_melliseconde"), p.get("urlOffer"), p.get("Pn"), p.get("Pr"), p.get("country"));
                return json("success", credit(u, -budget, "offer added to " + p.get("td"), now));
            case "app": case "game": case "vedio": case "cpa":
                List<String> list = new ArrayList<>();
                for (Offer f : offers.get(path)) {
                    list.add(json("id_offer", f.id_offer, "img_url", f.img_url, "title", f.title, "descreption", f.descreption,
                            "point", f.point, "time_melliseconde", f.time_melliseconde, "urlOffer", f.urlOffer, "Pn", f.Pn,
                            "Pr", f.Pr, "installs", f.installs, "country", f.country, "cases", f.cases));
                }
                return "[" + String.join(",", list) + "]";
            case "list_withdraw":
                list = new ArrayList<>();
                for (String[] w : withdraws) {
                    list.add(json("id", Integer.parseInt(w[0]), "img_url", w[1], "title", w[2], "min_point", Integer.parseInt(w[3]), "price", w[4]));
                }
                return "[" + String.join(",", list) + "]";
            case "list_top_user":
                List<User> sorted = new ArrayList<>(users);
                sorted.sort((a, b) -> b.point - a.point);
                list = new ArrayList<>();
                for (User t : sorted) {
                    list.add(json("name_user", t.fullName, "email_user", t.email, "point_user", t.point, "country_user", t.country));
                }
                return "[" + String.join(",", list) + "]";
            case "get_info_ip":
                return json("country", country(caller));
            case "terms_url":
                return "<html><body>" + settings.get("terms") + "</body></html>";
            default:
                return null;
        }
    }

    private boolean credit(User u, int points, String why, LocalDateTime now) {
        u.point += points;
        u.log += "\n" + now.format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")) + " " + (points >= 0 ? "+" : "") + points + " " + why;
        return true;
    }

    private static Offer find(List<Offer> table, int id) {
        for (Offer o : table) if (o.id_offer == id) return o;
        return null;
    }

    private String country(String address) {
        return addresses.getOrDefault(address, "All country");
    }

    private int num(String setting) {
        return Integer.parseInt(settings.get(setting));
    }

    /** A JSON object of the given name, value pairs. */
    static String json(Object... pairs) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) s.append(',');
            Object v = pairs[i + 1];
            s.append(quote((String) pairs[i])).append(':').append(v instanceof String ? quote((String) v) : String.valueOf(v));
        }
        return s.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder s = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') s.append('\\').append(c);
            else if (c < 0x20) s.append(String.format("\\u%04x", (int) c));
            else s.append(c);
        }
        return s.append('"').toString();
    }
}
