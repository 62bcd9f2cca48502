/*
 * Handles /bcchannel. With at least one word, it drops the current connection, makes the words the
 * new channel name, empties the follower cache and connects again. With no words it does nothing.
 */
package MelbeRo;

import Store.CentralStore;

import Utils.BCHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class ChangeChannel extends CommandBase {

    public String func_71517_b() {
        return "bcchannel";
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71518_a(ICommandSender sender) {
        return "Change the Beam.pro channel whose chat you see";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length > 0) {
            BCHandler.Disconnect();
            BCHandler.Channel = CentralStore.fuseArray(args, 0);
            CentralStore.FollowerList.clear(); // The follower cache is for the old channel
            // Reuses the connect command's handler, so the new channel is joined on a separate
            // thread while this returns at once.
            new manualConnect().func_71515_b(sender, args);
        }
    }
}
