package host;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Store.CentralStore;

import Utils.BCHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;

import service.ChatService;

/** Runs the service stand-in and the game stand-in in the test, as the README starts them. */
public class Game {

    static final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** Starts both on free ports, joins once (which registers the commands) and returns the config file. */
    public static File start(String... users) throws Exception {
        int api = freePort();
        int sockets = freePort();
        System.setProperty("beam.api", "http://localhost:" + api + "/api/v1");
        System.setProperty("beam.live", "ws://localhost:" + sockets + "/live");
        System.setOut(new PrintStream(out, true, "UTF-8"));
        ChatService.start(api, sockets, users);
        File config = new File(File.createTempFile("game", "").getPath() + ".d", "BeamIntegration.cfg");
        GameClient.start(config);
        type("join");
        await("Please make sure you have filled out both Username and Password");
        return config;
    }

    /** Logs in afresh as that user and waits until the channel's chat has the game in it. */
    public static void login(String user, String password) throws Exception {
        BCHandler.Disconnect();
        CentralStore.cookieStore = null;
        BCHandler.Channel = "";
        type("/bcuser " + user, "/bcpass " + password, "leave", "join");
    }

    /** Waits until the connect has ended and the game is in the channel's chat. */
    public static void joined(String channel, String user) throws Exception {
        await("Connecting to channel " + channel);
        await("[" + channel + "] " + user + " joined the chat");
        for (int i = 0; i < 50 && !CentralStore.ChatSocket.isOpen(); i++) {
            Thread.sleep(100);
        }
    }

    /** Lines typed in the game; the output starts afresh. */
    public static void type(String... lines) {
        out.reset();
        for (String line : lines) {
            GameClient.handle(line);
        }
    }

    /** Lines typed on the service stand-in. */
    public static void site(String... lines) throws Exception {
        for (String line : lines) {
            ChatService.command(line);
        }
    }

    public static void await(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !shown().contains(text); i++) {
            Thread.sleep(100);
        }
        assertTrue("not shown: " + text + "\n" + shown(), shown().contains(text));
    }

    public static void absent(String text) throws InterruptedException {
        Thread.sleep(1500);
        assertFalse("shown: " + text, shown().contains(text));
    }

    public static String shown() {
        try {
            return out.toString("UTF-8");
        } catch (java.io.UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
