/*
 * Handles /bclogin. It connects with the code given as the first word on a new thread, then prints
 * whatever the connect returns in game chat.
 */
package MelbeRo;

import Utils.BCHandler;
import Utils.ChatHandler;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class TwoFactorLogin extends CommandBase {

    public String func_71517_b() {
        return "bclogin";
    }

    public int func_82362_a() {
        return 0;
    }

    public String func_71518_a(ICommandSender sender) {
        return "Login to Beam.pro with your TwoFactor code";
    }

    public void func_71515_b(ICommandSender sender, String[] args) {
        if (args.length > 0) {
            // This is a final local so the anonymous thread can read it. A wrong code gives the
            // same failure line as a wrong password.
            final String code = args[0];
            new Thread("TwoFactor Login Thread") { // Connecting waits for Beam.pro, so it must not stop the game

                @Override
                public void run() {
                    ChatHandler.sendChat(BCHandler.Connect(code));
                }
            }.start();
        }
    }
}
