/*
 * Loads the mod's Forge configuration file and exposes each setting through static getters and
 * setters. Load must run before any accessor, because every Property field is null until then, and
 * each setter writes the whole file back right away.
 */
package Utils;

import java.io.File;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

public class ConfigHandler {

    public static net.minecraftforge.common.config.Configuration config;

    public static Property Username;
    public static Property FolAlert;
    public static Property SubAlert;
    public static Property FolAlertSND;
    public static Property SubAlertSND;
    public static Property Password;
    public static Property TwoFactor;
    public static Property TextOnDeath;

    /**
     * Configuration.get returns the stored value or creates the entry with the given default, so
     * the final save writes any missing defaults to a new or older file.
     */
    public static void Load(File CFile) {

        config = new Configuration(CFile);
        config.load();

        Username = config.get("userinfo", "username", "", "Your Beam Username");
        Password = config.get("userinfo", "password", "", "Your Beam Password");

        // When true, the login handler skips the automatic connect and asks for a code instead.
        TwoFactor = config.get("userinfo", "twofactor", false, "Does your channel need TwoFactor?");

        // An empty text turns death messages off; only the _killer_ token is replaced, so any
        // parentheses around it are kept.
        TextOnDeath = config.get("game", "textondeath", "", "What to send to chat when you die. Use \"(_killer_)\" where you want it to put who/what killed you.");

        // Alerts default to off, and their sounds to on.
        FolAlert = config.get("beam", "falert", false, ("True/False for Beam Follower Alerts"));
        SubAlert = config.get("beam", "salert", false, ("True/False for Beam Subscriber Alerts"));

        FolAlertSND = config.get("beam", "falertsnd", true, ("True/False for Beam Follower Alert Sounds"));
        SubAlertSND = config.get("beam", "salertsnd", true, ("True/False for Beam Subscriber Alert Sounds"));

        config.save();
    }

    public static boolean getFolAlert() {
        return FolAlert.getBoolean();
    }

    public static boolean getFolAlertSND() {
        return FolAlertSND.getBoolean();
    }

    public static boolean getSubAlert() {
        return SubAlert.getBoolean();
    }

    public static boolean getSubAlertSND() {
        return SubAlertSND.getBoolean();
    }

    /**
     * Each setter saves immediately, so a change survives a restart.
     */
    public static void setFolAlert(boolean yesno) {
        FolAlert.set(yesno);
        config.save();
    }

    public static void setFolAlertSND(boolean yesno) {
        FolAlertSND.set(yesno);
        config.save();
    }

    public static void setSubAlert(boolean yesno) {
        SubAlert.set(yesno);
        config.save();
    }

    public static void setSubAlertSND(boolean yesno) {
        SubAlertSND.set(yesno);
        config.save();
    }

    public static String getUsername() {
        return Username.getString();
    }

    public static void setUsername(String UN) {
        Username.set(UN);
        config.save();
    }

    /**
     * An empty value makes BCHandler.Connect refuse to log in.
     */
    public static String getPass() {
        return Password.getString();
    }

    public static void setPass(String Pass) {
        Password.set(Pass);
        config.save();
    }

    public static boolean getTwoFactor() {
        return TwoFactor.getBoolean();
    }

    public static void setTwoFactor(Boolean yesno) {
        TwoFactor.set(yesno);
        config.save();
    }

    public static String getTextOnDeath() {
        return TextOnDeath.getString();
    }

    public static void setTextOnDeath(String MSG) {
        TextOnDeath.set(MSG);
        config.save();
    }

}
