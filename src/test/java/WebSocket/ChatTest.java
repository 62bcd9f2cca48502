/*
 * Starts the game and the chat service once for the class, then checks the exact lines the mod
 * prints. Each test logs in afresh, waits for the join, types commands or has the service send
 * chat, poll or death events, and awaits the formatted output. The absent helper waits 1.5 seconds
 * before asserting that text never appeared. Three accounts exist, and one of them requires a
 * two-factor code.
 */
package WebSocket;

import static host.Game.absent;
import static host.Game.await;
import static host.Game.joined;
import static host.Game.login;
import static host.Game.site;
import static host.Game.type;

import host.Game;

import org.junit.BeforeClass;
import org.junit.Test;

public class ChatTest {

    @BeforeClass
    public static void start() throws Exception {
        // Each account is name:password, and a third field is the two-factor code that account
        // needs.
        Game.start("alice:secret", "bob:pw", "tina:pw:123456");
    }

    @Test
    public void sentMessageComesBackFormatted() throws Exception {
        login("alice", "secret");
        joined("alice", "alice");
        type("/bcmsg hello there");
        // The user's own message shows the name between the § o and § r formatting codes, then the
        // text.
        await("[chat] [B]\u00a7oalice\u00a7r: hello there");
    }

    @Test
    public void rolesAndMeAreFormatted() throws Exception {
        login("alice", "secret");
        joined("alice", "alice");
        site("say alice carol Mod,Sub hi", "say alice carol User /me waves");
        // A moderator-subscriber's name gets the § a, § l and § n codes, while a /me line is the
        // name followed by § 7 § o and the action.
        await("[chat] [B]\u00a7a\u00a7l\u00a7ncarol\u00a7r: hi");
        await("[chat] [B]carol\u00a77\u00a7o waves");
    }

    @Test
    public void pollResultsShow() throws Exception {
        login("alice", "secret");
        joined("alice", "alice");
        site("pollstart alice Best food?", "pollend alice pizza=3 soup=1 tacos=3");
        // A tie prints a header followed by each tied option with its votes, while a single winner
        // appears in the header itself.
        await("[chat] POLL RESULTS: (Best food?), The following results tied: ");
        await("pizza with 3");
        await("tacos with 3");
        site("pollend alice pizza=5 tacos=1");
        await("[chat] POLL RESULTS: (Best food?), pizza with 5 votes!");
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        login("alice", "wrong");
        await("[chat] Unable to authenticate to Beam.pro");
    }

    @Test
    public void disconnectEndsTheChat() throws Exception {
        login("alice", "secret");
        joined("alice", "alice");
        type("/bcdisconnect");
        await("[chat] Disconnected");
        site("say alice carol User too late");
        // The service still has the message, but after disconnect the game prints no [B] line for
        // it.
        await("[alice] carol: too late");
        absent("[chat] [B]carol");
    }

    @Test
    public void deathTextGoesOnlyToOwnChannel() throws Exception {
        login("alice", "secret");
        joined("alice", "alice");
        type("/bcdeath Got by _killer_", "die mob Zombie");
        await("[chat] [B]\u00a7oalice\u00a7r: Got by Zombie");

        type("/bcchannel bob");
        // The channel is now the second user's, while the login stays the first user's.
        joined("bob", "alice");
        site("say bob frank User hey");
        await("[chat] [B]frank\u00a7r: hey");
        type("die fall");
        // While watching another user's channel, a death sends no text.
        absent("Got by fall");
    }

    @Test
    public void twoFactorLoginNeedsTheCode() throws Exception {
        type("/bctwofactor true");
        login("tina", "pw");
        await("please use /bclogin YourCode");
        type("/bclogin 000000");
        // A wrong code gives the same failure line as a wrong password. Two-factor is switched off
        // at the end so later logins need no code.
        await("[chat] Unable to authenticate to Beam.pro");
        type("/bclogin 123456");
        joined("tina", "tina");
        type("/bctwofactor false");
    }
}
