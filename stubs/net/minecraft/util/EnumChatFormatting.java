// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraft.util;

public enum EnumChatFormatting {
    RED('c'), YELLOW('e'), GREEN('a'), GRAY('7'), BOLD('l'), ITALIC('o'), UNDERLINE('n'), RESET('r');

    private final char code;

    EnumChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
