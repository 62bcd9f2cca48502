// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraft.entity;

public class EntityList {

    /** The entity's name. */
    public static String func_75621_b(Entity entity) {
        return entity.name;
    }
}
