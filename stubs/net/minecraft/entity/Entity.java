// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraft.entity;

public class Entity {

    final String name;

    public Entity(String name) {
        this.name = name;
    }
}
