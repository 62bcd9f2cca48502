// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package cpw.mods.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {

    private final File configFile;

    public FMLPreInitializationEvent(File configFile) {
        this.configFile = configFile;
    }

    public File getSuggestedConfigurationFile() {
        return configFile;
    }
}
