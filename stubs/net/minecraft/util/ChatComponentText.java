// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraft.util;

public class ChatComponentText {

    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
