package Events;

import MelbeRo.ChangeChannel;
import MelbeRo.SendChatMsg;
import MelbeRo.SetFollower;
import MelbeRo.SetPassword;
import MelbeRo.SetSub;
import MelbeRo.SetTwoFactor;
import MelbeRo.SetUsername;
import MelbeRo.TextOnDeath;
import MelbeRo.TwoFactorLogin;
import MelbeRo.disconnect;
import MelbeRo.manualConnect;

import Store.CentralStore;

import Utils.BCHandler;
import Utils.ChatHandler;
import Utils.ConfigHandler;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.world.WorldEvent;

import org.apache.commons.lang3.StringUtils;

public class SocketEventHandler {

    @SubscribeEvent // When a player dies
    public void onPlayerDeath(LivingDeathEvent event) {
        if (event.entity instanceof EntityPlayer
                && !ConfigHandler.getTextOnDeath().isEmpty()) {
            if (BCHandler.Channel.equalsIgnoreCase(ConfigHandler.getUsername())) { // Only send death if the channel matches the config user

                String toSend = ConfigHandler.getTextOnDeath();
                String Killer = ""; // will either be the mob name or the damage source

                try {
                    Killer = EntityList.func_75621_b(event.source.func_76364_f()); // Try and get killer mob name
                } catch (Exception e) {
                    Killer = event.source.func_76355_l();
                }

                System.err.println(toSend);
                toSend = StringUtils.replacePattern(toSend, "_killer_", Killer);
                System.err.println(toSend);
                BCHandler.sendMsg(toSend); // send it

            }
        }
    }

    @SubscribeEvent // Use this as a "Player login" event
    public void onPlayerLogin(EntityJoinWorldEvent event) {
        if (event.entity instanceof EntityPlayer) {

            if (!CentralStore.inWorld) {
                if (!CentralStore.CMDSRegistered) {
                    ClientCommandHandler.instance.func_71560_a(new SendChatMsg());
                    ClientCommandHandler.instance.func_71560_a(new SetUsername());
                    ClientCommandHandler.instance.func_71560_a(new SetPassword());
                    ClientCommandHandler.instance.func_71560_a(new disconnect());
                    ClientCommandHandler.instance.func_71560_a(new manualConnect());
                    ClientCommandHandler.instance.func_71560_a(new ChangeChannel());
                    ClientCommandHandler.instance.func_71560_a(new SetTwoFactor());
                    ClientCommandHandler.instance.func_71560_a(new TwoFactorLogin());
                    ClientCommandHandler.instance.func_71560_a(new TextOnDeath());
                    ClientCommandHandler.instance.func_71560_a(new SetFollower());
                    ClientCommandHandler.instance.func_71560_a(new SetSub());
                    CentralStore.CMDSRegistered = true; // Anything after this is executed everytime you go between the nether and overworld
                }
                CentralStore.inWorld = true;
                CentralStore.player = (EntityPlayer) event.entity;
                new Thread("Login Thread") { // Do the connecting threaded so if someone is using twofactor it's not stopping anything.

                    @Override
                    public void run() {
                        if (!ConfigHandler.getTwoFactor()) { // If we don't need to do the two factor login process
                            if (CentralStore.ChatSocket == null) { // If the socket hasn't even been initialized, make sure to connect
                                ChatHandler.sendChat(BCHandler.Connect());
                            } else if (!CentralStore.ChatSocket.isOpen()) { // If it's not open, we need to re-connect
                                ChatHandler.sendChat(BCHandler.Connect());
                            }
                        } else { // Letting you know you have two factor and to use the login command
                            ChatHandler.sendChat("TwoFactor auth has been enabled, please use /bclogin YourCode to login.");
                        }
                    }
                }.start();
            }
        }
    }

    @SubscribeEvent // When your world unloads
    public void unloadingWorld(WorldEvent.Unload event) {
        CentralStore.inWorld = false; // We know we are no longer logged in
    }

    @SubscribeEvent
    public void ChatSent(ServerChatEvent event) {

    }
}
