/*
 * Checks live follow and subscribe alerts against a channel with id 101 in the test service. Setup
 * adds one follower before login, so that user is already in the follower cache when the live
 * socket subscribes. The tests then turn alerts on or off and look for the chat and sound lines.
 */
package WebSocket;

import static host.Game.absent;
import static host.Game.await;
import static host.Game.login;
import static host.Game.site;
import static host.Game.type;

import host.Game;

import org.junit.BeforeClass;
import org.junit.Test;

public class LiveSocketTest {

    @BeforeClass
    public static void start() throws Exception {
        Game.start("alice:secret");
        site("follow alice olga"); // a follower from before the game connects
        login("alice", "secret");
        await("[live] subscribed to [\"channel:101:followed\",\"channel:101:subscribed\"]");
    }

    @Test
    public void onlyNewFollowersAreAlerted() throws Exception {
        type("/bcfollower true true");
        site("follow alice dave");
        await("[chat] [B] dave is now following!");
        await("[sound] random.levelup");

        // With no lines, type only clears the output, so the absent check sees just what the
        // following events print.
        type();
        site("unfollow alice dave", "follow alice dave", "follow alice olga");
        absent("following");
    }

    @Test
    public void subscriptionsAlertWhenTurnedOn() throws Exception {
        type("/bcsub true false");
        site("sub alice erin");
        await("[chat] [B] erin just subscribed!");
        absent("[sound]");

        type("/bcsub false");
        site("sub alice fred");
        absent("fred");
    }
}
