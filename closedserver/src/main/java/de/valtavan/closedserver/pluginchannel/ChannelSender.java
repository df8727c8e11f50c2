/*
 * Tells every server registered in the proxy about a changed server by sending each one a plugin
 * message on a fixed channel.
 */
package de.valtavan.closedserver.pluginchannel;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import de.valtavan.closedserver.main.Main;

import net.md_5.bungee.api.config.ServerInfo;

public class ChannelSender {

    public enum UpdateType{
        EDIT, CLOSE, OPEN, UPDATE;
    }

    private static Main plugin = Main.getPlugin();
    private static String channelName = "ClosedServer_CG_V1.5";

    public static void sendServerUpdate(ServerInfo changedServer, UpdateType type) {
        for(String server : plugin.getProxy().getServers().keySet()) {
            // Payload is type, server name and closed message joined by colons, e.g.
            // CLOSE:lobby:<message>; writeUTF prefixes it with a two-byte length.
            String toSend = type.name() + ":" + changedServer.getName() + ":" + plugin.serverhandler.getClosedMessage(changedServer);
            ByteArrayDataOutput out = ByteStreams.newDataOutput();
            out.writeUTF(toSend);
            plugin.getProxy().getServers().get(server).sendData(channelName, out.toByteArray());
        }
    }
}
