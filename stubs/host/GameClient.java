// Stand-in for the game's client, which cannot be had here: it loads the mod as the game does and
// turns lines typed on standard input into what the player does (see the README).
package host;

import ZenroRex.ChatInit;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.DamageSource;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.world.WorldEvent;

public class GameClient {

    static EntityPlayer player;

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "config/" + ChatInit.MODID + ".cfg"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            handle(line.trim());
        }
        System.exit(0);
    }

    public static void start(File config) {
        // Loading methods are called directly and no FMLServerStartingEvent is ever posted here,
        // unlike the game, which posts one when a world's server starts.
        ChatInit.instance.preInit(new FMLPreInitializationEvent(config));
        ChatInit.instance.init(new FMLInitializationEvent());
        ChatInit.instance.postInit(new FMLPostInitializationEvent());
        player = new EntityPlayer("Player");
    }

    public static void handle(String line) {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            ClientCommandHandler.instance.executeCommand(player, line);
        } else if (words[0].equals("join")) {
            MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(player));
        } else if (words[0].equals("die") && words.length > 1) {
            Entity killer = words.length > 2 ? new Entity(words[2]) : null;
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player, new DamageSource(words[1], killer)));
        } else if (words[0].equals("leave")) {
            // This Unload carries no world, unlike Forge's, which holds the world being unloaded.
            MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload());
        }
    }
}
