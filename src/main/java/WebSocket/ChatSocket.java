/*
 * Logs in over HTTP, then opens the chat WebSocket for one channel. Each Login method signs in
 * only while CentralStore.cookieStore is null, and retries every second whenever the login call
 * throws. StartSocket then fetches the channel record, stores the channel and user ids in
 * CentralStore, and retries GetAuth until it succeeds. It then connects a new EndPoint through the
 * shared CentralStore.CliManager, without waiting for the connection. A reconnect handler calls
 * StartSocket again after a disconnect or a failed connect, as long as BCHandler.StayConnected is
 * true.
 */
package WebSocket;

import Store.CentralStore;

import Utils.BCHandler;
import Utils.ChatHandler;
import Utils.ConfigHandler;
import Utils.HTTP;
import Utils.JSONUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.CloseReason;
import javax.websocket.DeploymentException;

import org.glassfish.tyrus.client.ClientManager;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class ChatSocket {

    String ChanName = "";

    
    public static boolean Login(String chan) {
        // Login and get cookies
        ChatHandler.sendChat("Got this far");
        if (CentralStore.cookieStore == null) {
            while (true) {
                try {
                    JSONObject Returned = new HTTP().Login(ConfigHandler.getUsername(), ConfigHandler.getPass(), "");
                    if (Returned.containsKey("error")) {
                        // Only an error value of "credentials", in any case, ends the login with
                        // false. Any other error value reaches the break, so the socket is still
                        // started.
                        if ("credentials".equals(Returned.get("error").toString().toLowerCase())) {
                            return false;
                        }
                    }

                    break;
                } catch (Exception e) {
                    try {

                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ChatSocket.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Build and join channel
        try {
            // The connect inside StartSocket is asynchronous, so true here means the connect was
            // requested, not that the socket is open.
            StartSocket(chan);
            return true;
        } catch (URISyntaxException | InterruptedException | IOException | ParseException ex) {
            Logger.getLogger(ChatSocket.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;

    }
    
    /**
     * Same flow as the one-argument Login, but it passes a two-factor code to the HTTP login
     * instead of an empty one.
     */
    public static boolean Login(String chan, String TwoFactor) {
        // Login and get cookies
        if (CentralStore.cookieStore == null) {
            while (true) {
                try {
                    JSONObject Returned = new HTTP().Login(ConfigHandler.getUsername(), ConfigHandler.getPass(), TwoFactor);
                    if (Returned.containsKey("error")) {
                        if ("credentials".equals(Returned.get("error").toString().toLowerCase())) {
                            return false;
                        }
                    }

                    break;
                } catch (Exception e) {
                    try {

                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ChatSocket.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }

        // Build and join channel
        try {
            StartSocket(chan);
            return true;
        } catch (URISyntaxException | InterruptedException | IOException | ParseException ex) {
            Logger.getLogger(ChatSocket.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;

    }

    public static void StartSocket(String ChanName)
            throws URISyntaxException, InterruptedException, IOException, ParseException {
        // Setup Websocket EndPoint
        Long chanid = new JSONUtil().GetChanID(ChanName);
        JSONObject chanObj = new JSONObject();
        // Repeats the channel request until the parsed object has at least one key. A failed
        // request is logged and tried again at once. A reply that parses to an empty object is
        // also requested again.
        while (true) {
            if (chanObj.isEmpty()) {
                try {
                    System.err.println(CentralStore.APIURL + "/channels/" + ChanName);
                    String chanInfo = new HTTP().getRemoteContent(CentralStore.APIURL + "/channels/" + ChanName);
                    chanObj.putAll((JSONObject) new JSONParser().parse(chanInfo));

                } catch (IOException | ParseException | InterruptedException | ClassNotFoundException
                        | SQLException ex) {
                    Logger.getLogger(ChatSocket.class.getName()).log(Level.SEVERE, null, ex);
                    continue;
                }
            } else {
                break;
            }

        }

        // json-simple parses JSON integers as Long, which these casts rely on. The values come
        // from the "id" and "user.id" fields of the channel record.
        CentralStore.ChanID = (Long) chanObj.get("id");
        JSONObject userObj = (JSONObject) chanObj.get("user");
        CentralStore.UserID = (Long) userObj.get("id");
        // The local chanid now holds the id from the channel record, and that id is the one given
        // to the endpoint and to GetAuth.
        chanid = CentralStore.ChanID;

        // When StartSocket is called again from the reconnect handler, this renames the client
        // library's callback thread rather than the caller's thread.
        Thread.currentThread().setName(ChanName + " Channel Thread");
        final String channame = ChanName;
        final EndPoint endpoint = new EndPoint();
        endpoint.ChanID = chanid;
        endpoint.channame = ChanName;

        ClientEndpointConfig cec = ClientEndpointConfig.Builder.create().build();
        // Both callbacks start a full new connection through StartSocket and then return false.
        // The library therefore does not retry the old session itself. Nothing reconnects once
        // StayConnected is false.
        ClientManager.ReconnectHandler reconnectHandler = new ClientManager.ReconnectHandler() {

            @Override
            public boolean onDisconnect(CloseReason closeReason) {
                if (!BCHandler.StayConnected) {
                    return false;
                }
               try {
                    StartSocket(channame);
                } catch (Exception ex) {
                    Logger.getLogger(ChatSocket.class.getName()).log(Level.SEVERE, null, ex);
                }

                return false;
            }

            @Override
            public boolean onConnectFailure(Exception exception) {
                if (!BCHandler.StayConnected) {
                    return false;
                }

               try {
                    StartSocket(channame);
                } catch (Exception ex) {
                    Logger.getLogger(ChatSocket.class.getName()).log(Level.SEVERE, null, ex);
                }

                return false;
            }

            @Override
            public long getDelay() {
                return 1; // 1 second.
            }

        };
        // Calls GetAuth until it returns without throwing, sleeping one second after each failure.
        // EndPoint.onOpen later reads CentralStore.AuthKey when it builds its auth message.
        while (true) {
            try {
                new HTTP().GetAuth(chanid, ChanName);
            } catch (Exception e) {
                e.printStackTrace();
                try {

                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    continue;
                }
                continue;
            }

            break;
        }

        ClientManager Connectable = CentralStore.CliManager;

        // The property map is shared through CentralStore.CliManager, so each call replaces the
        // handler that the previous StartSocket registered.
        Connectable.getProperties().put("org.glassfish.tyrus.client.ClientManager.ReconnectHandler", reconnectHandler);

        try {
            // Returns before the connection opens, and EndPoint.onOpen runs later on another
            // thread. A DeploymentException is only logged, so Login still returns true.
            Connectable.asyncConnectToServer(endpoint, cec, new URI(CentralStore.EndPoint));
        } catch (DeploymentException ex) {
            Logger.getLogger(ChatSocket.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
