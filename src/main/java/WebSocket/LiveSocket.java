/*
 * Listens on the live events socket and turns the channel's follow and subscribe events into game
 * chat alerts. StartSocket caches current followers, then connects with this object as the
 * endpoint. onOpen stores the session, installs a handler that parses each text frame into
 * onEvent, and sends the livesubscribe request. Follow events are checked against the shared
 * follower cache, which grows with each new follower, so a user is announced at most once while
 * the cache lasts. Subscribe events have no such check.
 */
package WebSocket;

import Store.CentralStore;

import Utils.ChatHandler;
import Utils.ConfigHandler;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.DeploymentException;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Client endpoint for the channel's live events: follower and subscriber alerts in game chat.
 * CentralStore.ChanID must be set before StartSocket.
 */
public class LiveSocket extends Endpoint {

    JSONParser parser = new JSONParser();

    public void StartSocket() throws URISyntaxException, InterruptedException, IOException, ParseException {
        // Cache who already follows, so only new followers are alerted.
        CentralStore.getchanFollowerList();

        ClientEndpointConfig cec = ClientEndpointConfig.Builder.create().build();
        try {
            // connectToServer waits until the socket opens or fails, unlike the async connect used
            // for chat, and a failure here is only logged.
            CentralStore.CliManager.connectToServer(this, cec, new URI(CentralStore.LiveURL));
        } catch (DeploymentException ex) {
            Logger.getLogger(LiveSocket.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void onOpen(Session session, EndpointConfig config) {
        CentralStore.LiveSocket = session;
        session.addMessageHandler(new MessageHandler.Whole<String>() {
            @Override
            public void onMessage(String message) {
                try {
                    onEvent((JSONObject) parser.parse(message));
                } catch (ParseException ex) {
                    Logger.getLogger(LiveSocket.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        JSONArray events = new JSONArray();
        // With ChanID 101 this subscribes to channel:101:followed and channel:101:subscribed, the
        // list the live test expects.
        events.add("channel:" + CentralStore.ChanID + ":followed");
        events.add("channel:" + CentralStore.ChanID + ":subscribed");
        JSONObject params = new JSONObject();
        params.put("events", events);
        JSONObject body = new JSONObject();
        body.put("type", "method");
        body.put("method", "livesubscribe");
        body.put("params", params);
        // The reply to this request has a type other than event, so onEvent drops it.
        body.put("id", 1);
        // Sent asynchronously, so onOpen returns without waiting for the send to finish.
        session.getAsyncRemote().sendText(body.toString());
    }

    void onEvent(JSONObject obj) {
        if (!"event".equals(obj.get("type"))) {
            return; // The reply to livesubscribe
        }
        // Each event must carry data.channel and data.payload.user with a username. A frame
        // without them throws out of onEvent, because the handler only catches ParseException.
        JSONObject data = (JSONObject) obj.get("data");
        JSONObject payload = (JSONObject) data.get("payload");
        JSONObject user = (JSONObject) payload.get("user");
        String UserName = user.get("username").toString();
        String channel = data.get("channel").toString();

        if (channel.endsWith(":followed")) {
            // Unfollows, and users who followed before, are not alerted.
            if (Boolean.TRUE.equals(payload.get("following")) && !CentralStore.FollowerList.containsKey(user.get("id"))) {
                // The id is cached even when alerts are off, so turning them on later does not
                // announce earlier follows.
                CentralStore.FollowerList.put(user.get("id"), UserName);
                alert(UserName + " is now following!", ConfigHandler.getFolAlert(), ConfigHandler.getFolAlertSND());
            }
        } else if (channel.endsWith(":subscribed")) {
            // Every subscribe event alerts, because nothing is cached for subscriptions.
            alert(UserName + " just subscribed!", ConfigHandler.getSubAlert(), ConfigHandler.getSubAlertSND());
        }
    }

    /**
     * The sound plays only along with a shown message; with show false, nothing happens at all.
     */
    private static void alert(String msg, boolean show, boolean sound) {
        if (show) {
            ChatHandler.sendChat("[B] " + msg);
            if (sound) {
                CentralStore.player.func_85030_a("random.levelup", 1.0F, 1.0F);
            }
        }
    }
}
