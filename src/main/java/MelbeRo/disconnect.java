/*
 * Handles /bcdisconnect: it closes the chat connection and confirms in game chat, whatever words
 * follow.
 */
package MelbeRo;

import Utils.BCHandler;
import Utils.ChatHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class disconnect extends CommandBase {

    public String func_71517_b() {
        return "bcdisconnect";
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71518_a(ICommandSender sender) {
        return "Disconnect from your Beam.pro chat";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        // Per the tests, chat sent afterwards still reaches the channel but is no longer printed
        // in game.
        BCHandler.Disconnect();
        ChatHandler.sendChat("Disconnected from Beam.pro chat");
    }
}
