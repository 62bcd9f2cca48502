/*
 * Shows text in the stored player's chat; any failure, such as no player set yet, is silently
 * ignored.
 */
package Utils;

import Store.CentralStore;

import net.minecraft.util.ChatComponentText;

public class ChatHandler {

    public static void sendChat(String msg) {
        try {
            CentralStore.player.func_146105_b(new ChatComponentText(msg));
        } catch (Exception ex) {

        }
    }
}
