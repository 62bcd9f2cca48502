/*
 * Handles /bcconnect, which /bcchannel also calls. It starts a thread that connects to the channel
 * chat and prints the returned message in game chat. Arguments are ignored, and the command
 * returns before connecting ends.
 */
package MelbeRo;

import Utils.BCHandler;
import Utils.ChatHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class manualConnect extends CommandBase {

    public String func_71517_b() {
        return "bcconnect";
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71518_a(ICommandSender sender) {
        return "Connect to your Beam.pro chat";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        new Thread("Connect Thread") { // Connecting waits for Beam.pro, so it must not stop the game

            @Override
            public void run() {
                ChatHandler.sendChat(BCHandler.Connect());
            }
        }.start();
    }
}
