/*
 * A client command keyed by bcuser that joins its arguments with spaces and saves the result as
 * the configured username, which is also the default channel.
 */
package MelbeRo;

import Store.CentralStore;

import Utils.ConfigHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class SetUsername extends CommandBase {

    public String func_71517_b() {
        return "bcuser";
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71518_a(ICommandSender sender) {
        return "Set your Beam.pro Username";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        // No arguments leaves the username as it was.
        if (args.length > 0) {
            String User = CentralStore.fuseArray(args, 0);
            ConfigHandler.setUsername(User);
        }
    }
}
