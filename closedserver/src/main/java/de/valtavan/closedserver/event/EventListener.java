package de.valtavan.closedserver.event;

import de.valtavan.closedserver.main.Main;
import de.valtavan.closedserver.main.ServerHandler;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Stops every player, admins too, from joining a closed server. By the server's mode the player
 * is kicked ("kick", the default) or stays where it is and is told why ("send").
 */
public class EventListener implements Listener {

    private Main plugin = Main.getPlugin();

    private ServerHandler handler = plugin.serverhandler;

    @EventHandler
    public void onServerConnect(ServerConnectEvent e) {
        ServerInfo server = e.getTarget();
        if(handler.isServerClosed(server)) {
            e.setCancelled(true);
            String message = plugin.prefix + ChatColor.translateAlternateColorCodes('&', handler.getClosedMessage(server));
            if(handler.getMode(server).equalsIgnoreCase("send")) {
                e.getPlayer().sendMessage(message);
            } else {
                e.getPlayer().disconnect(message);
            }
        }
    }
}
