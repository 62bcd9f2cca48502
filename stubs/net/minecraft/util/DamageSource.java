// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {

    private final String damageType;
    private final Entity entity;

    public DamageSource(String damageType, Entity entity) {
        this.damageType = damageType;
        this.entity = entity;
    }

    /** The entity that did the damage, or null. */
    public Entity func_76364_f() {
        return entity;
    }

    /** The damage type. */
    public String func_76355_l() {
        return damageType;
    }
}
