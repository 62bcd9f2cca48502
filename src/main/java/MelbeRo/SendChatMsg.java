/*
 * Handles /bcmsg by sending the words typed after it, joined by spaces as in the tests' "hello
 * there", to the channel chat.
 */
package MelbeRo;

import Store.CentralStore;

import Utils.BCHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class SendChatMsg extends CommandBase {

    public String func_71517_b() {
        return "bcmsg";
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71518_a(ICommandSender sender) {
        return "Send a message to your Beam.pro chat";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        // A bare /bcmsg is skipped, so no empty message is sent.
        if (args.length > 0) {
            BCHandler.sendMsg(CentralStore.fuseArray(args, 0));
        }
    }
}
