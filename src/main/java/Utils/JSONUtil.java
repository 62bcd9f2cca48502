/*
 * Looks up a channel by name through the web API and takes its id or its owner's id from the
 * parsed object. GetChannel catches any exception, including a reply that is not an object, logs
 * it and tries again after a second. Callers therefore block until the site answers, and only an
 * interrupt during the sleep ends the loop.
 */
package Utils;

import Store.CentralStore;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Reads ids from a channel's info, trying again each second while the request fails.
 */
public class JSONUtil {

    public Long GetChanID(String name) throws InterruptedException {
        return (Long) GetChannel(name).get("id");
    }

    public Long GetUserID(String name) throws InterruptedException {
        return (Long) ((JSONObject) GetChannel(name).get("user")).get("id");
    }

    private JSONObject GetChannel(String name) throws InterruptedException {
        while (true) {
            try {
                return (JSONObject) new JSONParser().parse(new HTTP().getRemoteContent(CentralStore.APIURL + "/channels/" + name));
            } catch (Exception ex) {
                Logger.getLogger(JSONUtil.class.getName()).log(Level.SEVERE, null, ex);
                Thread.sleep(1000);
            }
        }
    }
}
