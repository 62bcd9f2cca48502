/*
 * Sends requests to the site's web API through Apache HttpClient and reads each response body as
 * UTF-8 text. Login posts the name, password and code as JSON into a new cookie store. Only when
 * the reply has no error key does it make that store and the name global, so later
 * getRemoteContent calls carry that session. GetAuth needs that session and reads the chat's key
 * and first socket address into CentralStore, where ChatSocket takes the address to connect.
 */
package Utils;

import Store.CentralStore;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Talks to the site's web API, with the cookies of the login in CentralStore.cookieStore.
 */
public class HTTP {

    // The body of a GET, whatever its status.
    public String getRemoteContent(String URL)
            throws IOException, InterruptedException, ClassNotFoundException, SQLException {
        return execute(new HttpGet(URL), CentralStore.cookieStore);
    }

    // Only a reply without an error keeps the cookies and the user name of this login.
    public JSONObject Login(String username, String password, String code) throws IOException, ParseException {
        JSONObject body = new JSONObject();
        body.put("username", username);
        body.put("password", password);
        body.put("code", code);
        HttpPost post = new HttpPost(CentralStore.APIURL + "/users/login");
        post.setEntity(new StringEntity(body.toJSONString(), ContentType.APPLICATION_JSON));

        // A new store keeps a failed login from touching the cookies already in use.
        CookieStore cookies = new BasicCookieStore();
        // The body is parsed whatever the HTTP status. Invalid JSON throws ParseException, and a
        // reply that is not an object fails the cast.
        JSONObject Returned = (JSONObject) new JSONParser().parse(execute(post, cookies));
        if (!Returned.containsKey("error")) {
            CentralStore.cookieStore = cookies;
            CentralStore.UserName = username;
        }
        return Returned;
    }

    // Fetches the chat's auth key and socket address; throws when the site gives no key.
    public void GetAuth(Long chanid, String ChanName) throws Exception {
        JSONObject chat = (JSONObject) new JSONParser().parse(getRemoteContent(CentralStore.APIURL + "/chats/" + chanid));
        if (!chat.containsKey("authkey")) {
            throw new IOException("No chat auth key for channel " + ChanName + ": " + chat);
        }
        CentralStore.AuthKey = chat.get("authkey").toString();
        // Only the first endpoint is kept. A missing or empty list throws here rather than the
        // IOException above.
        CentralStore.EndPoint = ((JSONArray) chat.get("endpoints")).get(0).toString();
    }

    /**
     * Each call builds and closes its own client, so the cookie store passed in is all that
     * carries state between requests.
     */
    private static String execute(HttpUriRequest request, CookieStore cookies) throws IOException {
        try (CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(cookies).build();
                CloseableHttpResponse response = client.execute(request)) {
            // The body is read into a string before try-with-resources closes the response and
            // then the client.
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }
}
