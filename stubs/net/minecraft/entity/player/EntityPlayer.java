// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
// It prints the lines the game shows in chat and the sounds it plays.
package net.minecraft.entity.player;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.util.ChatComponentText;

public class EntityPlayer extends Entity implements ICommandSender {

    public EntityPlayer(String name) {
        super(name);
    }

    /** Shows a line in the player's chat. */
    public void func_146105_b(ChatComponentText text) {
        System.out.println("[chat] " + text.getText());
    }

    /** Plays a sound for the player. */
    public void func_85030_a(String sound, float volume, float pitch) {
        System.out.println("[sound] " + sound);
    }
}
