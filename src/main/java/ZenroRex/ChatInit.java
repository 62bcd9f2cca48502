/*
 * Forge entry point for the mod: preInit loads the configuration before anything reads it, and
 * postInit starts a keep-alive thread and registers the game event handler, while the other two
 * lifecycle hooks do nothing.
 */
package ZenroRex;

import Events.SocketEventHandler;

import Store.CentralStore;

import Utils.ConfigHandler;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraftforge.common.MinecraftForge;

@Mod(modid = ChatInit.MODID, version = ChatInit.VERSION)
public class ChatInit {

    public static final String MODID = "BeamIntegration";
    public static final String MODNAME = "Beam Integration Mod";
    public static final String VERSION = "0.1";

    @Mod.Instance
    public static ChatInit instance = new ChatInit();

    @Mod.EventHandler
    public void serverStart(FMLServerStartingEvent event) {

    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent e) {
        ConfigHandler.Load(e.getSuggestedConfigurationFile());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {

    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent e) {

        // Try to keep the connection open
        new Thread("ZenroRexKeepAlive") {
            @Override
            public void run() {
                // Runs for the life of the process, pinging each open socket every 10 seconds with
                // the username bytes as payload.
                while (true) {
                    try {
                        // Before the first connect the sessions or the username are null; the
                        // resulting exception is swallowed, and the loop just waits for the next
                        // pass.
                        if (CentralStore.ChatSocket.isOpen()) {
                            CentralStore.ChatSocket.getAsyncRemote().sendPing(ByteBuffer.wrap(CentralStore.UserName.getBytes()));
                        }
                        if (CentralStore.LiveSocket.isOpen()) {
                            CentralStore.LiveSocket.getAsyncRemote().sendPing(ByteBuffer.wrap(CentralStore.UserName.getBytes()));
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        // An interrupt is only logged, and the loop keeps going.
                        Thread.sleep(10 * 1000);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ChatInit.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }

        }.start();
        // Registered last, in postInit, so the handlers only run after the configuration is
        // loaded.
        SocketEventHandler EH = new SocketEventHandler();
        MinecraftForge.EVENT_BUS.register(EH);
    }
}
