/*
 * Holds shared state as static fields that other classes read and write directly: connection
 * settings, login details, the chat and live-event WebSocket sessions, the player and a follower
 * cache. The Tyrus client manager is built once during class initialization and reused for each
 * socket. The follower cache is filled from the paged REST endpoint only while it is empty.
 */
package Store;

import Utils.HTTP;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.websocket.Session;

import net.minecraft.entity.player.EntityPlayer;

import org.apache.http.client.CookieStore;
import org.glassfish.tyrus.client.ClientManager;
import org.glassfish.tyrus.client.ThreadPoolConfig;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CentralStore {

    /**
     * Both base URLs can be overridden with the beam.api and beam.live system properties;
     * otherwise the shown defaults apply.
     */
    public static String APIURL = System.getProperty("beam.api", "https://beam.pro/api/v1");
    public static String LiveURL = System.getProperty("beam.live", "wss://constellation.beam.pro");

    public static String AuthKey;
    public static CookieStore cookieStore = null; // Setting up our cookies

    public static String EndPoint; // Chat endpoint for the api.
    /**
     * Zero means the channel is not known yet; BCHandler.Connect polls until this turns nonzero.
     */
    public static Long ChanID = 0L;
    public static Long UserID;
    public static String UserName;
    public static String Password;

    public static Boolean inWorld = false;
    /**
     * Runs during static initialization while CliManager is still null, so GetClientManager
     * creates the instance here.
     */
    public static ClientManager CliManager = GetClientManager();

    public static Session ChatSocket = null;
    public static Session LiveSocket = null;

    public static ExecutorService threadPool = Executors.newCachedThreadPool();
    public static EntityPlayer player;

    /**
     * Maps follower id (Long) to username; once it holds any entry, getchanFollowerList returns it
     * without refetching.
     */
    public static JSONObject FollowerList = new JSONObject();
    public static Boolean isLive = false;

    public static Boolean CMDSRegistered = false;

    /**
     * Requests 100 followers per page starting at page 1 and stops at the first empty page; 250
     * followers take pages 1 to 3 (100, 100, 50), and the empty page 4 ends the loop.
     */
    public synchronized static JSONObject getchanFollowerList() {
        int curPage = 1; // start on the first page
        int tries = 0; // failed tries, it gives up after five and the next call tries again
        if (FollowerList.isEmpty()) {
            while (true) {

                JSONArray Page = new JSONArray();

                try {
                    String URL = APIURL + "/channels/" + ChanID + "/follow?limit=100&page=" + curPage;
                    System.out.println(URL);
                    System.err.println("");
                    Page.addAll((JSONArray) new JSONParser().parse(new HTTP().getRemoteContent(URL))); // grab the next page till it returns an empty one
                    if (Page.isEmpty()) { // if we didn't get anything stop.
                        break;
                    } else { // if we did get something, add it to what we've already got
                        JSONObject toPut = new JSONObject();
                        for (Object t : Page) {
                            JSONObject chanObj = (JSONObject) t;
                            String followerName = chanObj.get("username").toString();
                            Long followerID = (Long) chanObj.get("id");
                            toPut.put(followerID, followerName);
                        }
                        // Merging only after the whole page has parsed means a page that throws
                        // midway adds nothing.
                        FollowerList.putAll(toPut);
                        curPage++; // move to the next page
                    }
                } catch (Exception ex) {
                    System.err.println("OOPS, Issue parsing your current followers to cache them, trying again in a few seconds. Thanks Obama");
                    ex.printStackTrace();
                    // A failure retries the same page after 5 s; the count is never reset, so five
                    // failures in all end the fetch, returning whatever pages were cached.
                    if (++tries == 5) {
                        break;
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ex1) {
                        Logger.getLogger(CentralStore.class.getName()).log(Level.SEVERE, null, ex1);
                    }
                }
            }
        }
        return FollowerList;
    }

    // Used in our commands so you don't have to supply everything in quotes.
    public static String fuseArray(String[] array, int start) {
        String fused = "";
        for (int c = start; c < array.length; c++) // run it
        {
            fused = fused + array[c] + " "; // append
        }
        return fused.trim(); // trim off space
    }

    /**
     * Lazily builds one Tyrus ClientManager with a shared container that idles out after 5
     * seconds, and with worker and selector pools capped at 5 threads each.
     */
    public static synchronized ClientManager GetClientManager() {
        if (CliManager == null) { // single connection forever
            CliManager = new ClientManager();
            CliManager.getProperties().put("org.glassfish.tyrus.client.sharedContainer", true);
            CliManager.getProperties().put("org.glassfish.tyrus.client.sharedContainerIdleTimeout", 5);

            CliManager.getProperties().put("org.glassfish.tyrus.client.grizzly.workerThreadPoolConfig", ThreadPoolConfig.defaultConfig().setMaxPoolSize(5));
            CliManager.getProperties().put("org.glassfish.tyrus.client.grizzly.selectorThreadPoolConfig", ThreadPoolConfig.defaultConfig().setMaxPoolSize(5));

        }
        return CliManager;
    }

}
