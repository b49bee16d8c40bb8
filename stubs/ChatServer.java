// Stand-in for the HTTPS half of the app's server (the real one can't be had): matchmaking on
// 127.0.0.1:4100, with the certificate in /tmp/ldfj001.p12 (stubs/start-servers.sh makes it). It makes each user's XMPP account and the pairs' rosters in Debian's ejabberd
// (stubs/ejabberd.yml) through ejabberdctl. Run it from source: java stubs/ChatServer.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ChatServer {
    static final String DOMAIN = "ldfj001";

    record User(String id, Map<String, String> profile) {
        String get(String key) {
            return profile.get(key);
        }

        int number(String key) {
            try {
                return Integer.parseInt(profile.get(key));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** Whether this user would chat with the other: the sex sought and the other's age. */
        boolean accepts(User other) {
            int age = other.number("age");
            return get("sexsearch").equals(other.get("sex")) && age >= number("agefrom") && age <= number("ageto");
        }
    }

    static final Map<String, User> users = new HashMap<>();
    static final List<User> waiting = new ArrayList<>();
    static final Map<String, User> partners = new HashMap<>();

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        char[] password = DOMAIN.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("/tmp/ldfj001.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 4100), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ChatServer::handle);
        server.start();
        System.out.println("ChatServer on https://127.0.0.1:4100");
    }

    static void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String[] path = exchange.getRequestURI().getPath().split("/");
        try {
            if (path.length == 3 && path[1].equals("user") && path[2].equals("create")
                    && exchange.getRequestMethod().equals("POST")) {
                reply(exchange, 200, create(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
            } else if (path.length == 4 && path[1].equals("user") && path[3].equals("search")) {
                String answer = search(path[2]);
                reply(exchange, answer == null ? 404 : 200, answer == null ? "{\"status\":\"unknown\"}" : answer);
            } else if (path.length == 3 && path[1].equals("ping")) {
                boolean known;
                synchronized (ChatServer.class) {
                    known = users.containsKey(path[2]);
                }
                reply(exchange, known ? 200 : 404, "{\"status\":\"" + (known ? "ok" : "unknown") + "\"}");
            } else {
                reply(exchange, 404, "{\"status\":\"unknown\"}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "{\"status\":\"error\"}");
        }
    }

    static String create(Map<String, String> profile) throws IOException, InterruptedException {
        String id = "u" + UUID.randomUUID().toString().replace("-", "");
        ejabberdctl("register", id, DOMAIN, profile.get("setpass"));
        User user = new User(id, profile);
        synchronized (ChatServer.class) {
            users.put(id, user);
            waiting.add(user);
        }
        return "{\"status\":\"ok\",\"id\":\"" + id + "\"}";
    }

    /** The user's partner, found now or before; null for an unknown id. */
    static String search(String id) throws IOException, InterruptedException {
        User user;
        User partner;
        synchronized (ChatServer.class) {
            user = users.get(id);
            if (user == null) {
                return null;
            }
            partner = partners.get(id);
            if (partner == null) {
                for (User other : waiting) {
                    if (other != user && other.get("lang").equals(user.get("lang")) && user.accepts(other) && other.accepts(user)) {
                        partner = other;
                        break;
                    }
                }
                if (partner == null) {
                    return "{\"status\":\"wait\"}";
                }
                waiting.remove(user);
                waiting.remove(partner);
                partners.put(user.id(), partner);
                partners.put(partner.id(), user);
                contacts(user, partner);
                contacts(partner, user);
            }
        }
        return "{\"status\":\"ok\",\"id\":\"" + partner.id() + "\",\"name\":\"" + json(partner.get("name")) + "\"}";
    }

    static void contacts(User user, User contact) throws IOException, InterruptedException {
        ejabberdctl("add_rosteritem", user.id(), DOMAIN, contact.id(), DOMAIN, contact.get("name"), "", "both");
    }

    static void ejabberdctl(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of("ejabberdctl"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IOException("ejabberdctl " + args[0] + " failed");
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static String json(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
