// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;

public class LivingDeathEvent {

    public final Entity entity;
    public final DamageSource source;

    public LivingDeathEvent(Entity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }
}
