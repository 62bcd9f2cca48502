/*
 * Handles one chat WebSocket connection. When it opens, it sends the auth message from Auth,
 * publishes the session as CentralStore.ChatSocket, and registers a text handler. The handler
 * closes the session on an UNOTFOUND error or on a reply that carries an error. Otherwise it
 * dispatches on the event name. Chat messages go to CentralStore.threadPool as processMSG tasks,
 * which build the text and show it to the player while in a world. A poll start stores its
 * question, and a poll end posts the result through ChatHandler. State shared between handler
 * calls and tasks: pollQuestion, ChanID (rewritten by processMSG) and processCounter.
 */
package WebSocket;

import Store.CentralStore;

import Utils.ChatHandler;
import Utils.ConfigHandler;
import Utils.JSONUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class EndPoint extends Endpoint {



    JSONParser parser = new JSONParser();
    /**
     * Set by ChatSocket.StartSocket before the connect, and read by onOpen for the auth arguments.
     */
    Long ChanID = null;
    String cusername = null;
    String channame = null;
    String AuthSent = "";
    Boolean stopped = false;
    /**
     * Written on POLLSTART and read on the next POLLEND, so that result names the most recent
     * question. It stays empty if no start was seen.
     */
    String pollQuestion = "";

    @Override
    public void onOpen(Session session, EndpointConfig config) {
        try {
            // If building the message is interrupted, AuthSent keeps its previous value, and that
            // value is what the next step sends.
            AuthSent = Auth(ChanID, CentralStore.AuthKey).toString();
            
        } catch (InterruptedException ex) {
            Logger.getLogger(EndPoint.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            session.getBasicRemote().sendText(AuthSent);
        } catch (IOException ex) {
            Logger.getLogger(EndPoint.class.getName()).log(Level.SEVERE, null, ex);
        }
        Thread.currentThread().setName(channame + " Socket Thread.");
        // Each open replaces the shared session, so CentralStore.ChatSocket always points at the
        // newest connection.
        CentralStore.ChatSocket = session;
        session.addMessageHandler(new MessageHandler.Whole<String>() {
            @Override
            public void onMessage(String message) {
                System.err.println(message);
                // Checked case-insensitively on the raw text, before any JSON parsing, for an
                // UNOTFOUND error key, which chat text (its quotes escaped) cannot hold. A match
                // closes the session and ends handling of this message.
                if (message.toLowerCase().contains("\"error\":\"UNOTFOUND\"".toLowerCase())) {
                    try {
                        session.close();
                        return;
                    } catch (IOException ex) {
                        Logger.getLogger(EndPoint.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
                JSONObject obj = new JSONObject();
                try {
                    obj.putAll((JSONObject) parser.parse(message));
                } catch (ParseException ex) {
                    // Error with JSON!
                }
                String Type = obj.get("type").toString().toUpperCase();
                // A reply whose error field is present closes the session. Processing of that
                // message still carries on to the event switch below.
                if ("REPLY".equals(Type)) {
                    try {
                        if (obj.get("error") != null) {
                            try {
                                session.close();
                            } catch (IOException ex) {
                                Logger.getLogger(EndPoint.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    } catch (Exception e) {
                        // No Data
                    }
                }

                // Event names are upper-cased first, so the server's casing does not matter.
                // Replies have no event and fall through to the default.
                String EventType = String.valueOf(obj.get("event")).toUpperCase();
                switch (EventType) {
                    case "CHATMESSAGE":
                        JSONObject ChatMessage = (JSONObject) obj.get("data");
                        String UserName = ChatMessage.get("user_name").toString();
                        Long userID = (Long) ChatMessage.get("user_id");
                        // Building and showing the message runs on the shared pool, so this socket
                        // callback returns without waiting for it.
                        Runnable procMsg = new processMSG(cusername, channame, ChatMessage);
                        CentralStore.threadPool.submit(procMsg);
                        break;
                    case "USERJOIN":
                        JSONObject UserJoin = (JSONObject) obj.get("data");
                        Long ID = Long.parseLong(UserJoin.get("id").toString());
                        String username = UserJoin.get("username").toString();
                        break;
                    case "USERLEAVE":
                        JSONObject userLeave = (JSONObject) obj.get("data");
                        ID = Long.parseLong(userLeave.get("id").toString());
                        username = userLeave.get("username").toString();
                        break;
                    case "POLLSTART":
                        JSONObject pollStart = (JSONObject) obj.get("data");
                        // Only the question text is kept. Any options in the start event are not
                        // stored here.
                        pollQuestion = pollStart.get("q").toString();
                        
                        break;

                    case "POLLEND":
                        JSONObject pollend = (JSONObject) obj.get("data");
                        String Winner = "";
                        List<Object> Winners = new ArrayList<>();
                        int topVotes = 0;
                        // The first pass finds the highest count above zero. The second pass
                        // collects every option with that count. For example, responses {A:3, B:3,
                        // C:1} give topVotes 3 and Winners [A, B]. With all counts at 0, topVotes
                        // stays 0 and Winners stays empty.
                        JSONObject responses = (JSONObject) pollend.get("responses");

                        for (Object t : responses.keySet()) {
                            System.err.println(t);
                            int Votes = Integer.parseInt(responses.get(t).toString());
                            if (Votes > topVotes && Votes > 0) {
                                topVotes = Votes;
                            }
                        }
                        for (Object t : responses.keySet()) {
                            int Votes = Integer.parseInt(responses.get(t).toString());
                            if ((Votes == topVotes) && (topVotes > 0)) {
                                Winners.add(t);
                            }
                        }
                        
                        // Two or more winners give a tie message. Exactly one gives a single
                        // result. No winners reach the "no votes" message below.
                        if(Winners.size() > 1){
                            // Had a tie!
                            String tie = "";
                            for(Object t : Winners){
                                if("".equals(tie)){ 
                                    // For Winners [A, B] this yields "The following results tied:
                                    // A with 3, B with 3". The order follows the responses map's
                                    // key iteration.
                                    tie = "The following results tied: " +  t.toString() + " with "+ responses.get(t);
                                } else {
                                    tie = tie + ", " + t.toString() + " with "+ responses.get(t);
                                }

                            }
                            String pollMSG = "POLL RESULTS: (" + pollQuestion + "), " + tie;
                            ChatHandler.sendChat(pollMSG);
                            break;
                        } else if(Winners.size() == 1){
                            Object won = Winners.get(0);
                            String pollMSG = "POLL RESULTS: (" + pollQuestion + "), " + won + " with " + responses.get(won) + " votes!";
                            ChatHandler.sendChat(pollMSG);
                            break;
                        }
                        // No votes at all.
                        String pollMSG = "There were no votes, so there is no winner.";
                        ChatHandler.sendChat(pollMSG);
                        
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Builds {"type":"method","method":"auth","arguments":[ChanID, userId, Auth],"id":1}. The user
     * id is looked up from the configured username on every call.
     */
    public JSONObject Auth(Long ChanID, String Auth) throws InterruptedException {

        JSONArray auth = new JSONArray();
        JSONObject body = new JSONObject();

        auth.add(ChanID);
        auth.add(new JSONUtil().GetUserID(ConfigHandler.getUsername()));
        auth.add(Auth);

        body.put("type", "method");
        body.put("method", "auth");
        body.put("arguments", auth);
        body.put("id", 1);

        return body;
    }

    /**
     * Shared by all processMSG tasks of this endpoint. It is read and incremented under the
     * EndPoint.this lock, so concurrent tasks get distinct thread numbers.
     */
    Long processCounter = 0L;

    /**
     * A non-static inner class, so each task reads and writes the fields of the EndPoint that
     * created it.
     */
    public class processMSG implements Runnable {

        JSONObject data = null;
        String CUsername = null;
        String ChanName = null;
        private String linkTitles;

        processMSG(String cusername, String channame, JSONObject cmsg) {
            CUsername = cusername;
            ChanName = channame;
            data = cmsg;
        }

        @Override
        public void run() {
            synchronized (EndPoint.this) {
                Thread.currentThread().setName(ChanName + " message thread " + processCounter);
                processCounter++;
            }
            // Overwrites the enclosing endpoint's ChanID with the channel id carried by this
            // message.
            ChanID = (Long) data.get("channel");
            String uName = data.get("user_name").toString();
            JSONObject msgdatapre = (JSONObject) data.get("message");
            JSONArray msgdata = (JSONArray) msgdatapre.get("message");
            JSONArray Roles = (JSONArray) data.get("user_roles");
            Boolean useME = false;
            // A "me" flag in meta switches the display to the gray italic style without a colon
            // further down.
            JSONObject Meta = (JSONObject)msgdatapre.get("meta");
            if(Meta.containsKey("me")){
                  useME = (Boolean) Meta.get("me");
            }
            System.err.println(msgdatapre.toJSONString());

            String toSend = "";

            // Each fragment is re-parsed from its JSON text. Text fragments add their "data" and
            // other fragments add their "text", each after a space. For example,
            // [{"type":"text","data":"hi"},{"type":"emoticon","text":":)"}] gives " hi :)".
            for (Object t : msgdata) {
                JSONParser parser2 = new JSONParser();
                JSONObject fragment = null;
                try {
                    fragment = (JSONObject) parser2.parse(t.toString());
                } catch (ParseException ex) {
                    // NO JSON :(
                }

                // {"type":"text","data":"Just testing here "}
                String type = (String) fragment.get("type");
                switch (type) {
                    case "text":
                        toSend = toSend + " " + fragment.get("data");
                        break;
                    
                    default:
                        toSend = toSend + " " + fragment.get("text");

                }

            }
            // Messages are displayed only while CentralStore.inWorld is true. Otherwise the built
            // text is dropped.
            if (CentralStore.inWorld) {
                EntityPlayer player = CentralStore.player;
                // Role colours are exclusive, and the first match wins in the order Admin,
                // Developer, Owner, Mod. Sub adds bold and underline on top, so Mod plus Sub gives
                // a bold, underlined, green name. A colour code resets the formatting before it,
                // so formatting goes after the colour.
                if(Roles.contains("Admin")){
                    uName = EnumChatFormatting.RED + "" + EnumChatFormatting.ITALIC + uName;
                } else if (Roles.contains("Developer")){
                    uName = EnumChatFormatting.YELLOW + "" + EnumChatFormatting.ITALIC + uName;
                } else if (Roles.contains("Owner")){
                    uName = EnumChatFormatting.ITALIC + uName;
                } else if (Roles.contains("Mod")){
                    uName = EnumChatFormatting.GREEN + uName;
                }
                if (Roles.contains("Sub")){
                    String name = data.get("user_name").toString();
                    // Keeps whatever formatting codes the role step put in front of the name, and
                    // inserts bold and underline right before the plain name.
                    uName = uName.substring(0, uName.length() - name.length()) + EnumChatFormatting.BOLD + EnumChatFormatting.UNDERLINE + name;
                }
                System.err.println("Got here 1");
                if(!useME){
                    // Shown as "[B]" + name + reset + ":" + text. For user Bob saying hi with no
                    // roles, that is "[B]Bob: hi", because toSend already starts with a space.
                    player.func_146105_b(new ChatComponentText("[B]" + uName + EnumChatFormatting.RESET + ":" + toSend));
                } else {
                    player.func_146105_b(new ChatComponentText("[B]" + uName + EnumChatFormatting.GRAY + "" + EnumChatFormatting.ITALIC + toSend));
                }
                

            }

        }

        
    }

}
