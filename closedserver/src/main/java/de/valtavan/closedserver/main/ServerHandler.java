package de.valtavan.closedserver.main;

import de.valtavan.closedserver.pluginchannel.ChannelSender;
import de.valtavan.closedserver.pluginchannel.ChannelSender.UpdateType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.md_5.bungee.api.config.ServerInfo;

/**
 * Keeps in memory which servers are closed, their custom closed messages and their join modes.
 * Every change the backends must know of is sent to them through ChannelSender.
 */
public class ServerHandler {

    /**
     * Shown for a closed server that has no custom message.
     */
    private static final String DEFAULT_CLOSED_MESSAGE = "&cDieser Server ist geschlossen!";

    private Set<ServerInfo> closedServers = new HashSet<>();

    /**
     * Only servers with a custom closed message have an entry.
     */
    private Map<ServerInfo, String> serverMap = new HashMap<>();

    private Map<ServerInfo, String> modeMap = new HashMap<>();

    public Map<ServerInfo, String> getServerMap() {
        return serverMap;
    }

    /**
     * An empty message closes the server with the default message.
     */
    public void closeServer(ServerInfo server, String message) {
        closedServers.add(server);
        if(!message.isEmpty()) {
            serverMap.put(server, message);
        }
        ChannelSender.sendServerUpdate(server, UpdateType.CLOSE);
    }

    public void openServer(ServerInfo server) {
        closedServers.remove(server);
        serverMap.remove(server);
        modeMap.remove(server);
        ChannelSender.sendServerUpdate(server, UpdateType.OPEN);
    }

    public void editServer(ServerInfo server, String message) {
        serverMap.put(server, message);
        ChannelSender.sendServerUpdate(server, UpdateType.EDIT);
    }

    public void editMode(ServerInfo server, String mode) {
        modeMap.put(server, mode);
    }

    public boolean isServerClosed(ServerInfo server) {
        return closedServers.contains(server);
    }

    public String getClosedMessage(ServerInfo server) {
        if(serverMap.containsKey(server)) {
            return serverMap.get(server);
        }
        return DEFAULT_CLOSED_MESSAGE;
    }

    /**
     * "kick" unless /cs mode set another mode.
     */
    public String getMode(ServerInfo server) {
        if(modeMap.containsKey(server)) {
            return modeMap.get(server);
        }
        return "kick";
    }
}
