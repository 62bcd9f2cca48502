// Stand-in for the streaming site, which cannot be had here: a small working replacement of the
// parts of its web API, chat socket and live-events socket that the mod uses, on this machine.
// Started as: service.ChatService <api port> <socket port> <name:password[:code]>...
// Lines on standard input do what other people on the site would do (see the README).
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.websocket.DeploymentException;
import javax.websocket.OnMessage;
import javax.websocket.Session;
import javax.websocket.server.PathParam;
import javax.websocket.server.ServerEndpoint;

import org.glassfish.tyrus.server.Server;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

public class ChatService {

    /** A user of the site, with the channel of the same name. */
    static class Account {
        final long userId;
        final long channelId;
        final String name;
        String password;
        String code;
        String question = "";
        final Map<Long, String> followers = new LinkedHashMap<>();

        Account(String name, long id) {
            this.name = name;
            this.userId = id;
            // Ids here follow the order in which names first appear, the channel id being 100
            // above the user id; on the site they are the service's own.
            this.channelId = 100 + id;
        }

        JSONObject user() {
            return object("id", userId, "username", name);
        }
    }

    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final Map<String, Account> sessions = new ConcurrentHashMap<>(); // by session cookie
    static final Map<String, String> authKeys = new ConcurrentHashMap<>(); // key -> "channel id:user id"
    static final Set<Session> sockets = ConcurrentHashMap.newKeySet();
    static int socketPort;

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Arrays.copyOfRange(args, 2, args.length));
        System.out.println("Point the game here with: -Dbeam.api=http://localhost:" + args[0] + "/api/v1"
                + " -Dbeam.live=ws://localhost:" + args[1] + "/live");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            try {
                command(line);
            } catch (RuntimeException ex) {
                System.out.println("Could not do that: " + ex);
            }
        }
        System.exit(0);
    }

    public static void start(int apiPort, int sockPort, String... users) throws IOException, DeploymentException {
        for (String user : users) {
            String[] parts = user.split(":");
            Account account = account(parts[0]);
            account.password = parts[1];
            account.code = parts.length > 2 ? parts[2] : null;
        }
        socketPort = sockPort;
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", apiPort), 0);
        http.createContext("/api/v1/", ChatService::api);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        new Server("localhost", sockPort, "/", null, Socket.class).start();
    }

    /** The user of that name; one not known yet gets ids of its own. */
    static synchronized Account account(String name) {
        return accounts.computeIfAbsent(name, n -> new Account(n, accounts.size() + 1));
    }

    static synchronized Account channel(String idOrName) {
        for (Account account : accounts.values()) {
            if (account.name.equalsIgnoreCase(idOrName) || String.valueOf(account.channelId).equals(idOrName)) {
                return account;
            }
        }
        return null;
    }

    static void api(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring("/api/v1/".length()).split("/");
        Account channel = path.length > 1 ? channel(path[1]) : null;
        Account signedIn = session(exchange);
        int status = 200;
        Object reply;
        if (path[0].equals("users") && exchange.getRequestMethod().equals("POST")) {
            JSONObject login;
            try {
                login = (JSONObject) new JSONParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            } catch (Exception ex) {
                login = new JSONObject();
            }
            Account user = accounts.get(String.valueOf(login.get("username")));
            if (user != null && String.valueOf(login.get("password")).equals(user.password)
                    && (user.code == null || user.code.equals(login.get("code")))) {
                String cookie = UUID.randomUUID().toString();
                sessions.put(cookie, user);
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + cookie + "; Path=/");
                reply = user.user();
            } else {
                status = 401;
                reply = object("error", "credentials");
            }
        } else if (channel == null) {
            status = 404;
            reply = object("error", "Not found.");
        } else if (path[0].equals("channels") && path.length > 2) {
            Map<String, String> query = new LinkedHashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
            }
            int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            JSONArray followers = new JSONArray();
            List<Map.Entry<Long, String>> all = new ArrayList<>(channel.followers.entrySet());
            for (Map.Entry<Long, String> follower : all.subList(Math.min((page - 1) * limit, all.size()), Math.min(page * limit, all.size()))) {
                followers.add(object("id", follower.getKey(), "username", follower.getValue()));
            }
            reply = followers;
        } else if (path[0].equals("channels")) {
            reply = object("id", channel.channelId, "token", channel.name, "user", channel.user());
        } else if (path[0].equals("chats") && signedIn != null) {
            String key = UUID.randomUUID().toString();
            authKeys.put(key, channel.channelId + ":" + signedIn.userId);
            JSONArray endpoints = new JSONArray();
            endpoints.add("ws://localhost:" + socketPort + "/chat");
            reply = object("authkey", key, "endpoints", endpoints);
        } else {
            status = path[0].equals("chats") ? 401 : 404;
            reply = object("error", status == 401 ? "You must be signed in." : "Not found.");
        }
        byte[] body = JSONValue.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static Account session(HttpExchange exchange) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String cookie : header.split(";")) {
                if (cookie.trim().startsWith("session=")) {
                    return sessions.get(cookie.trim().substring("session=".length()));
                }
            }
        }
        return null;
    }

    /** The chat socket (/chat) and the live-events socket (/live). */
    @ServerEndpoint("/{socket}")
    public static class Socket {

        @OnMessage
        public void onMessage(Session socket, String text, @PathParam("socket") String path) throws Exception {
            JSONObject frame = (JSONObject) new JSONParser().parse(text);
            Object method = path + " " + frame.get("method");
            JSONArray args = (JSONArray) frame.get("arguments");
            Map<String, Object> props = socket.getUserProperties();
            if (method.equals("chat auth")) {
                boolean known = (args.get(0) + ":" + args.get(1)).equals(authKeys.get(String.valueOf(args.get(2))));
                if (known) {
                    props.put("channel", channel(args.get(0).toString()));
                    for (Account account : accounts.values()) {
                        if (args.get(1).equals(account.userId)) {
                            props.put("user", account);
                        }
                    }
                    subscribe(socket, "chat:" + args.get(0));
                    System.out.println("[" + ((Account) props.get("channel")).name + "] " + ((Account) props.get("user")).name + " joined the chat");
                }
                socket.getBasicRemote().sendText(object("type", "reply", "error", known ? null : "UNOTFOUND",
                        "id", frame.get("id"), "data", known ? object("authenticated", true) : null).toJSONString());
            } else if (method.equals("chat msg") && props.containsKey("user")) {
                say((Account) props.get("channel"), (Account) props.get("user"), null, args.get(0).toString());
            } else if (method.equals("live livesubscribe")) {
                JSONArray events = (JSONArray) ((JSONObject) frame.get("params")).get("events");
                for (Object event : events) {
                    subscribe(socket, event.toString());
                }
                System.out.println("[live] subscribed to " + events);
                socket.getBasicRemote().sendText(object("type", "reply", "error", null, "id", frame.get("id"), "data", null).toJSONString());
            }
        }
    }

    static void subscribe(Session socket, String topic) {
        ((Set<String>) socket.getUserProperties().computeIfAbsent("topics", k -> ConcurrentHashMap.newKeySet())).add(topic);
        sockets.add(socket);
    }

    /** The open sockets subscribed to the topic. */
    static List<Session> sockets(String topic) {
        List<Session> subscribed = new ArrayList<>();
        for (Session socket : sockets) {
            if (socket.isOpen() && ((Set<?>) socket.getUserProperties().get("topics")).contains(topic)) {
                subscribed.add(socket);
            }
        }
        return subscribed;
    }

    static void send(String topic, JSONObject frame) {
        for (Session socket : sockets(topic)) {
            socket.getAsyncRemote().sendText(frame.toJSONString());
        }
    }

    static void say(Account channel, Account user, List<String> roles, String text) {
        boolean me = text.startsWith("/me ");
        text = me ? text.substring(4) : text;
        if (roles == null) {
            roles = user == channel ? Arrays.asList("Owner", "User") : Arrays.asList("User");
        }
        JSONArray fragments = new JSONArray();
        fragments.add(object("type", "text", "data", text, "text", text));
        JSONObject message = object("message", fragments, "meta", me ? object("me", true) : new JSONObject());
        System.out.println("[" + channel.name + "] " + user.name + ": " + text);
        send("chat:" + channel.channelId, object("type", "event", "event", "ChatMessage", "data", object("channel", channel.channelId,
                "user_name", user.name, "user_id", user.userId, "user_roles", roles, "message", message)));
    }

    static void live(Account channel, String kind, Account user, Boolean following) {
        JSONObject payload = object("user", user.user());
        if (following != null) {
            payload.put("following", following);
        }
        String topic = "channel:" + channel.channelId + ":" + kind;
        send(topic, object("type", "event", "event", "live", "data", object("channel", topic, "payload", payload)));
    }

    /** One line of standard input: what someone else does on the site. */
    public static void command(String line) throws IOException {
        String[] words = line.trim().split(" +");
        Account channel = words.length > 1 ? account(words[1]) : null;
        Account user = words.length > 2 ? account(words[2]) : null;
        switch (words[0]) {
            case "say": // say <channel> <user> <Role,Role> <text...>
                say(channel, user, Arrays.asList(words[3].split(",")), String.join(" ", Arrays.copyOfRange(words, 4, words.length)));
                break;
            case "pollstart": // pollstart <channel> <question...>
                channel.question = String.join(" ", Arrays.copyOfRange(words, 2, words.length));
                send("chat:" + channel.channelId, object("type", "event", "event", "PollStart", "data", object("q", channel.question)));
                break;
            case "pollend": // pollend <channel> <answer>=<votes>...
                JSONObject responses = new JSONObject();
                for (int i = 2; i < words.length; i++) {
                    responses.put(words[i].split("=")[0], Long.parseLong(words[i].split("=")[1]));
                }
                send("chat:" + channel.channelId, object("type", "event", "event", "PollEnd", "data",
                        object("q", channel.question, "responses", responses)));
                break;
            case "drop": // drop <channel>
                for (Session socket : sockets("chat:" + channel.channelId)) {
                    socket.close();
                }
                break;
            case "follow": // follow <channel> <user>
                channel.followers.put(user.userId, user.name);
                live(channel, "followed", user, true);
                break;
            case "unfollow": // unfollow <channel> <user>
                channel.followers.remove(user.userId);
                live(channel, "followed", user, false);
                break;
            case "sub": // sub <channel> <user>
                live(channel, "subscribed", user, null);
                break;
            default:
                System.out.println("Unknown command: " + line);
        }
    }

    static JSONObject object(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put(pairs[i], pairs[i + 1]);
        }
        return object;
    }
}
