// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraftforge.common.config;

public class Property {

    private String value;

    Property(String value) {
        this.value = value;
    }

    public String getString() {
        return value;
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value);
    }

    public void set(String value) {
        this.value = value;
    }

    public void set(boolean value) {
        this.value = String.valueOf(value);
    }
}
