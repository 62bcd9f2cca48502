// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;

public class EntityJoinWorldEvent {

    public final Entity entity;

    public EntityJoinWorldEvent(Entity entity) {
        this.entity = entity;
    }
}
