/*
 * Entry point of the proxy plugin: on enable it publishes itself as the static plugin instance,
 * makes sure the data folder exists, creates the server handler, file manager and event listener,
 * registers the command under two names plus the listener, and schedules a startup banner. The
 * static assignment comes first because FileManager and ChannelSender capture Main.getPlugin() in
 * static fields when their classes load.
 */
package de.valtavan.closedserver.main;

import de.valtavan.closedserver.cmd.Closeserver_CMD;
import de.valtavan.closedserver.event.EventListener;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin {

    public static Main plugin;

    public static Main getPlugin(){
        return plugin;
    }

    public ServerHandler serverhandler;

    public EventListener listener;

    public FileManager manager;

    public String prefix = "§7[§cClosed§6Server§7] §r";

    @Override
    public void onEnable() {
       plugin = this;
       // The folder must exist before FileManager creates settings.yml inside it; mkdir creates
       // only this one level.
       if(!this.getDataFolder().exists()){
           this.getDataFolder().mkdir();
       }
       serverhandler = new ServerHandler();
       manager = new FileManager();
        listener = new EventListener();
        register();

        // Runs once, two seconds after enabling, printing a banner with the author and version
        // from the plugin description.
        BungeeCord.getInstance().getScheduler().schedule(this, new Runnable() {
            @Override
            public void run() {
                BungeeCord.getInstance().getConsole().sendMessage(" ");
                BungeeCord.getInstance().getConsole().sendMessage(" ");
                BungeeCord.getInstance().getConsole().sendMessage("§b================================================");
                BungeeCord.getInstance().getConsole().sendMessage("§6              Closed Server Plugin loaded       ");
                BungeeCord.getInstance().getConsole().sendMessage("§6                     by " + plugin.getDescription().getAuthor() + "              ");
                BungeeCord.getInstance().getConsole().sendMessage("§6                Version: " + plugin.getDescription().getVersion() + " ");
                BungeeCord.getInstance().getConsole().sendMessage("§b================================================");
                BungeeCord.getInstance().getConsole().sendMessage(" ");
                BungeeCord.getInstance().getConsole().sendMessage(" ");
            }
        }, 2, TimeUnit.SECONDS);
    }

    @Override
    public void onDisable() {

    }

    private void register(){
        // Two separate command instances make the same command reachable as closedserver and as
        // cs.
        BungeeCord.getInstance().getPluginManager().registerCommand(this, new Closeserver_CMD("closedserver"));
        BungeeCord.getInstance().getPluginManager().registerCommand(this, new Closeserver_CMD("cs"));
        BungeeCord.getInstance().getPluginManager().registerListener(this, listener);
    }
}
