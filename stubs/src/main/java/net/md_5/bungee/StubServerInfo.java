/*
 * Stand-in for a backend server behind the BungeeCord proxy, which no registry serves. Nothing is
 * opened: what the proxy sends to the server is printed to standard output.
 */
package net.md_5.bungee;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class StubServerInfo implements ServerInfo {

    private final String name;

    public StubServerInfo(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Never opened.
     */
    @Override
    public InetSocketAddress getAddress() {
        // Fixed loopback port 25565, unlike BungeeCord, which gives the server's configured
        // address.
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
    }

    /**
     * Prints "[SERVER] <- CHANNEL: PAYLOAD", the payload read back with readUTF.
     */
    @Override
    public void sendData(String channel, byte[] data) {
        try {
            // Only the leading readUTF string is shown, and other payloads throw; BungeeCord
            // forwards the raw bytes whatever their layout.
            String payload = new DataInputStream(new ByteArrayInputStream(data)).readUTF();
            System.out.println("[" + name + "] <- " + channel + ": " + payload);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override public SocketAddress getSocketAddress() { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> getPlayers() { throw new UnsupportedOperationException(); }
    @Override public String getMotd() { throw new UnsupportedOperationException(); }
    @Override public boolean isRestricted() { throw new UnsupportedOperationException(); }
    @Override public String getPermission() { throw new UnsupportedOperationException(); }
    @Override public boolean canAccess(CommandSender sender) { throw new UnsupportedOperationException(); }
    @Override public boolean sendData(String channel, byte[] data, boolean queue) { throw new UnsupportedOperationException(); }
    @Override public void ping(Callback<ServerPing> callback) { throw new UnsupportedOperationException(); }
}
