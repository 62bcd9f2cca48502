/*
 * Checks that the config file starts with defaults, that each setting command writes its key at
 * once, and that a fresh preInit reads the stored values back. The final part shows that
 * /bcfollower with one word leaves the stored sound setting as it was.
 */
package ZenroRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Utils.ConfigHandler;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import host.Game;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ChatInitTest {

    @Test
    public void configKeepsDefaultsAndStoredSettings() throws Exception {
        File config = Game.start(); // its first join answers that username and password are missing
        List<String> defaults = Files.readAllLines(config.toPath());
        assertTrue(defaults.toString(), defaults.containsAll(Arrays.asList("userinfo.username=",
                "userinfo.twofactor=false", "beam.falert=false", "beam.falertsnd=true", "game.textondeath=")));

        // The keys fall into three groups: userinfo for the account, beam for alerts and game for
        // the death text.
        Game.type("/bcuser alice", "/bctwofactor true", "/bcdeath Got by _killer_", "/bcfollower true false", "/bcsub true false");
        List<String> stored = Files.readAllLines(config.toPath());
        assertTrue(stored.toString(), stored.containsAll(Arrays.asList("userinfo.username=alice",
                "userinfo.twofactor=true", "game.textondeath=Got by _killer_", "beam.falert=true",
                "beam.falertsnd=false", "beam.salert=true", "beam.salertsnd=false")));

        Game.type("/bcfollower false");
        // Runs the mod's pre-initialisation on the same config file before the getters are
        // checked.
        ChatInit.instance.preInit(new FMLPreInitializationEvent(config));
        assertEquals("alice", ConfigHandler.getUsername());
        assertEquals(false, ConfigHandler.getFolAlert());
        assertEquals(false, ConfigHandler.getFolAlertSND()); // kept when no second word is given
    }
}
