/*
 * Loads the plugin's settings.yml and the language YAML file it names, writes default message
 * texts when the language file is new, and serves color-translated message strings with
 * placeholder substitution. All state is static: the constructor and reload() fill the same file
 * and configuration fields, so getMessage, saveConfig and saveLangConfig only work after one of
 * them has run. The constructor must run before the Message enum is first used, because its
 * constants read their texts through getMessage when the enum initializes. reload() later pushes
 * fresh texts into those constants through loadMessages.
 */
package de.valtavan.closedserver.main;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class FileManager {

    /**
     * Read when the class is first loaded, so Main.plugin must already be set; Main.onEnable
     * assigns it before constructing this class.
     */
    private static Main plugin = Main.getPlugin();

    private static File file;

    private static Configuration cfg;

    private static File langFile;

    private static Configuration langCfg;

    public FileManager() {
        file = new File(plugin.getDataFolder().getPath(), "settings.yml");
        try {
            if(!file.exists()) {
                file.createNewFile();
                cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                // A fresh settings file is seeded with lang_de, so the language file created below
                // becomes language/lang_de.yml.
                cfg.set("languageFileName", "lang_de");
                saveConfig();
            } else {
                cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
            }
        } catch (IOException ignored) {
        }
        File langPath = new File(plugin.getDataFolder().getPath() + "/language");
        if(!langPath.exists()) {
            langPath.mkdir();
        }
        // The name comes from the languageFileName setting plus .yml, e.g. lang_de gives
        // language/lang_de.yml inside the data folder.
        langFile = new File(plugin.getDataFolder().getPath() + "/language", cfg.getString("languageFileName") + ".yml");
        try {
            if(!langFile.exists()) {
                langFile.createNewFile();
                langCfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(langFile);
                // Defaults are written only for a newly created file; an existing file is loaded
                // as is, so keys missing from it are not filled in.
                defaultSetup();
                saveLangConfig();
            } else {
                plugin.getProxy().getConsole().sendMessage(plugin.prefix + "§aLoaded all Messages from File: " + cfg.getString("languageFileName") );
                langCfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(langFile);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Each replace method swaps every occurrence of its placeholder, e.g. replaceServer("lobby",
     * "Server *server* wurde geöffnet!") returns "Server lobby wurde geöffnet!".
     */
    public static String replaceServer(String servername, String text){
        text = text.replace("*server*", servername);
        return text;
    }

    public static String replaceMessage(String message , String text){
        text = text.replace("*message*", message);
        return text;
    }

    public static String replaceMode(String mode, String text){
        text = text.replace("*mode*", mode);
        return text;
    }

    public static String replaceBroadcastAndSender(String servername, String sender, String text){
        // *sender* is replaced first, so a sender name containing *server* would then also be
        // replaced by the server name.
        text = text.replace("*sender*", sender);
        text = text.replace("*server*", servername);
        return text;
    }

    public static String getMessage(String path){
        // Looks up the raw text at the given key and turns each & color code into the section-sign
        // form chat uses, e.g. &c becomes §c.
        return ChatColor.translateAlternateColorCodes('&',langCfg.getString(path));
    }

    /**
     * Re-reads both files like the constructor, but seeds a missing settings file with lang_en,
     * does not create the language folder, and ends by refreshing the Message constants.
     */
    public static void reload(){
        file = new File(plugin.getDataFolder().getPath(), "settings.yml");
        try {
            if(!file.exists()) {
                file.createNewFile();
                cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
                cfg.set("languageFileName", "lang_en");
                saveConfig();
            } else {
                cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
            }
        } catch (IOException ignored) {
        }
        langFile = new File(plugin.getDataFolder().getPath() + "/language", cfg.getString("languageFileName") + ".yml");
        try {
            if(!langFile.exists()) {
                langFile.createNewFile();
                langCfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(langFile);
                defaultSetup();
                saveLangConfig();
            } else {
                plugin.getProxy().getConsole().sendMessage(plugin.prefix + "§aLoaded all Messages from File: " + cfg.getString("languageFileName") );
                langCfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(langFile);
            }
        } catch (IOException ignored) { }
        // Without this step the Message constants keep the texts captured when the enum first
        // initialized.
        loadMessages();
    }

    private static void loadMessages(){
        // Keys here must match those written by defaultSetup and those used in the Message
        // constructors.
        Message.AVAILABLE_MODES.setMessage(getMessage("availableModes"));
        Message.COMMAND_NOT_FOUND.setMessage(getMessage("commandNotFound"));
        Message.SERVER_OPENED_BROADCAST.setMessage(getMessage("serverOpenedBroadcast"));
        Message.SERVER_OPENED.setMessage(getMessage("serverOpened"));
        Message.SERVER_NOT_EXIST.setMessage(getMessage("serverNotExist"));
        Message.SERVER_NOT_CLOSED.setMessage(getMessage("serverNotClosed"));
        Message.SERVER_ALREADY_CLOSED.setMessage(getMessage("serverAlreadyClosed"));
        Message.SERVER_CLOSE_MESSAGE_CHANGED.setMessage(getMessage("serverCloseMessageChanged"));
        Message.SERVER_CLOSED.setMessage(getMessage("serverClosed"));
        Message.SERVER_MODE_CHANGED.setMessage(getMessage("serverModeChanged"));
        Message.FOLLOWING_SERVER_LIST.setMessage(getMessage("followingServers"));
    }

    /**
     * Writes the German default texts; *server*, *mode*, *message* and *sender* are placeholders
     * filled by the replace methods.
     */
    private static void defaultSetup() {
        langCfg.set("serverNotExist", "&cDieser Server existiert nicht!");
        langCfg.set("serverNotClosed", "&cDieser Server ist nicht geschlossen!");
        langCfg.set("serverAlreadyClosed", "&cDieser Server ist bereits geschlossen!");
        langCfg.set("followingServers", "&aFolgende Server wurden gefunden:");
        langCfg.set("commandNotFound", "&cBefehl nicht gefunden.");
        langCfg.set("availableModes", "&cDiesen Mode gibt es nicht, nutze §7kick/send");
        langCfg.set("serverOpened", "&aServer &6*server* &awurde geöffnet!");
        langCfg.set("serverClosed", "&cServer &6*server* &cwurde geschlossen!");
        langCfg.set("serverModeChanged", "&cDer Server Mode wurde geändert zu *mode*");
        langCfg.set("serverCloseMessageChanged", "&aDer geschlossene Server hat nun die Nachricht: *message*");
        langCfg.set("serverOpenedBroadcast", "&cDer Server &6*server* &cwurde von &7*sender* &cgeöffnet!");
    }

    public static void saveConfig() {
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfg, file);
        } catch (IOException e) {
            BungeeCord.getInstance().getConsole().sendMessage(plugin.prefix + "§cError saving Settings!");
        }
    }

    public static void saveLangConfig() {
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(langCfg, langFile);
        } catch (IOException e) {
            BungeeCord.getInstance().getConsole().sendMessage(plugin.prefix + "§cError saving Settings!");
        }
    }

    /**
     * Reloads only settings.yml into cfg, leaving the language configuration and the Message texts
     * unchanged.
     */
    public void reloadConfig() {
        try {
            cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException e) {
            BungeeCord.getInstance().getConsole().sendMessage(plugin.prefix + "§cError loading Settings!");
        }
    }
}
