// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package cpw.mods.fml.common.event;

public class FMLPostInitializationEvent {
}
