// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraft.command;

public abstract class CommandBase {

    /** The command's name. */
    public abstract String func_71517_b();

    /** The permission level it needs. */
    public abstract int func_82362_a();

    /** Its usage line. */
    public abstract String func_71518_a(ICommandSender sender);

    /** Runs it. */
    public abstract void func_71515_b(ICommandSender sender, String[] args);
}
