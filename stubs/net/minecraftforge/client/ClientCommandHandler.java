// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
package net.minecraftforge.client;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;

public class ClientCommandHandler {

    public static final ClientCommandHandler instance = new ClientCommandHandler();

    private final Map<String, CommandBase> commands = new ConcurrentHashMap<>();

    /** Registers a command under its name. */
    public void func_71560_a(CommandBase command) {
        commands.put(command.func_71517_b(), command);
    }

    /** Runs a typed line such as "/bcuser name". */
    public void executeCommand(ICommandSender sender, String line) {
        String[] words = line.substring(1).split(" +");
        CommandBase command = commands.get(words[0]);
        if (command == null) {
            System.out.println("Unknown command: " + words[0]);
        } else {
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
