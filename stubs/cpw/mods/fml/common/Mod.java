// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package cpw.mods.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {

    String modid();

    String version();

    @Retention(RetentionPolicy.RUNTIME)
    @interface Instance {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface EventHandler {
    }
}
