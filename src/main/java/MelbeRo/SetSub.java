/*
 * Handles /bcsub. The first word turns subscriber alerts on or off, and the optional second word
 * turns their sound on or off.
 */
package MelbeRo;

import Utils.ConfigHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class SetSub extends CommandBase {

    public String func_71517_b() {
        return "bcsub";
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71518_a(ICommandSender sender) {
        return "Set Beam.pro Subscriber Alerts and their sound (true/false true/false)";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length > 0) {
            ConfigHandler.setSubAlert(Boolean.parseBoolean(args[0]));
        }
        // For example, "/bcsub true false" shows alerts without sound, while "/bcsub false" turns
        // alerts off and leaves the sound setting as it was.
        if (args.length > 1) {
            ConfigHandler.setSubAlertSND(Boolean.parseBoolean(args[1]));
        }
    }
}
