/*
 * Handles /bcdeath, storing the words after it, joined by spaces, as the text sent to the channel
 * chat when the player dies.
 */
package MelbeRo;

import Store.CentralStore;

import Utils.ConfigHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class TextOnDeath extends CommandBase {

    public String func_71517_b() {
        return "bcdeath";
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71518_a(ICommandSender sender) {
        return "Set the text sent to your Beam.pro chat when you die, _killer_ is who/what killed you";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length > 0) {
            // The _killer_ token is stored as typed; the tests show "Got by _killer_" later
            // becoming "Got by Zombie".
            ConfigHandler.setTextOnDeath(CentralStore.fuseArray(args, 0));
        }
    }
}
