/*
 * Handles /bctwofactor, storing whether the account needs a code. With true, the tests show login
 * stopping to ask for /bclogin with the code.
 */
package MelbeRo;

import Utils.ConfigHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class SetTwoFactor extends CommandBase {

    public String func_71517_b() {
        return "bctwofactor";
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71518_a(ICommandSender sender) {
        return "Set if your Beam.pro account uses TwoFactor (true/false)";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length > 0) {
            // Any word other than "true", in any case, stores false.
            ConfigHandler.setTwoFactor(Boolean.parseBoolean(args[0]));
        }
    }
}
