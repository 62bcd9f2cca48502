/*
 * Connects to the streaming service's chat and live-event sockets, closes them, and sends chat
 * messages. Both Connect overloads follow the same order: check that username and password are
 * configured, default the channel to the username, and log in the chat socket. They then wait
 * until the login has set CentralStore.ChanID and start the live-event socket, which needs that
 * id. Each returns a message string that callers show in game chat.
 */
package Utils;

import ZenroRex.ChatInit;

import Store.CentralStore;

import WebSocket.LiveSocket;
import WebSocket.ChatSocket;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class BCHandler {

    /**
     * Set true after a successful login, and false by Disconnect or when credentials are missing.
     */
    public static boolean StayConnected;
    /**
     * Connect fills this from the configured username only while it is empty, so a later username
     * change does not alter it.
     */
    public static String Channel = "";

    /**
     * It can block for a long time, which is why the login handler runs it on its own thread.
     */
    public static String Connect() {
        if (!ConfigHandler.getUsername().isEmpty() && !ConfigHandler.getPass().isEmpty()) {

            if (Channel.isEmpty()) {
                Channel = ConfigHandler.getUsername();
            }

            // Created before login but started only once ChanID is known.
            LiveSocket Live = new LiveSocket();

            boolean Connected = ChatSocket.Login(Channel);

            if (Connected) {

                // Polls every 100 ms with no time limit, so the caller waits for as long as ChanID
                // stays 0.
                while (CentralStore.ChanID == 0) { // Sleep until we get the channel info
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);

                    }

                }
                // Start failures are only logged; the method still reports connecting and sets
                // StayConnected.
                try {// Connect to Live Events now that we have the channel info
                    Live.StartSocket();
                } catch (URISyntaxException ex) {
                    Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ParseException ex) {
                    Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);
                }

                StayConnected = true;
                return "Connecting to channel " + Channel + " on Beam.pro (https://beam.pro/" + Channel;
            } else {
                return "Unable to authenticate to Beam.pro, please verify your username and password";
            }

        }
        // Reached only when the username or password is empty.
        StayConnected = false;
        return "Please make sure you have filled out both Username and Password";
    }

    /**
     * Same flow as Connect(), but passes the two-factor code to ChatSocket.Login.
     */
    public static String Connect(String TwoFactor) {
        if (!ConfigHandler.getUsername().isEmpty() && !ConfigHandler.getPass().isEmpty()) {

            if (Channel.isEmpty()) {
                Channel = ConfigHandler.getUsername();
            }

            LiveSocket Live = new LiveSocket();

            boolean Connected = ChatSocket.Login(Channel, TwoFactor);

            if (Connected) {

                while (CentralStore.ChanID == 0) { // Sleep until we get the channel info
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);

                    }

                }
                try {// Connect to Live Events now that we have the channel info
                    Live.StartSocket();
                } catch (URISyntaxException ex) {
                    Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InterruptedException ex) {
                    Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ParseException ex) {
                    Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);
                }

                StayConnected = true;
                return "Connecting to channel " + Channel + " on Beam.pro (https://beam.pro/" + Channel;
            } else {
                return "Unable to authenticate to Beam.pro, please verify your username and password";
            }

        }
        StayConnected = false;
        return "Please make sure you have filled out both Username and Password";
    }

    /**
     * Clears StayConnected first, then closes whichever sessions exist and are open; close errors
     * are logged, and the result is always true.
     */
    public static boolean Disconnect() {
        StayConnected = false;

        if (CentralStore.ChatSocket != null && CentralStore.ChatSocket.isOpen()) {
            try {
                CentralStore.ChatSocket.close();
            } catch (IOException ex) {
                Logger.getLogger(BCHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        if (CentralStore.LiveSocket != null && CentralStore.LiveSocket.isOpen()) {
            try {
                CentralStore.LiveSocket.close();
            } catch (IOException ex) {
                Logger.getLogger(BCHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return true;
    }

    /**
     * Wraps the text as a method call, for example
     * {"type":"method","method":"msg","arguments":["gg"],"id":"2"} in some key order, and sends it
     * asynchronously; with no open chat socket the message is dropped.
     */
    public static void sendMsg(String message) {
        JSONArray msg = new JSONArray();
        msg.add(message);
        JSONObject obj = new JSONObject();
        obj.put("type", "method");
        obj.put("method", "msg");
        obj.put("arguments", msg);
        // The id is the same constant for every message.
        obj.put("id", "2");
        if (CentralStore.ChatSocket != null) {
            if (CentralStore.ChatSocket.isOpen()) {
                CentralStore.ChatSocket.getAsyncRemote().sendText(obj.toString());
            }
        }
    }

}
