/*
 * Stand-in for a player connected to the BungeeCord proxy, which no registry serves. Everything
 * the player is told is printed to standard output as "[NAME] text".
 */
package net.md_5.bungee;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.ServerConnectRequest;
import net.md_5.bungee.api.SkinConfiguration;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.score.Scoreboard;

public class StubPlayer implements ProxiedPlayer {

    private final String name;

    private final List<String> permissions;

    private ServerInfo server;

    private boolean connected = true;

    public StubPlayer(String name, List<String> permissions) {
        this.name = name;
        this.permissions = new ArrayList<>(permissions);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the permission names typed after login count here. No PermissionCheckEvent is
        // called, unlike in BungeeCord, so a permissions plug-in cannot change the answer.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public void disconnect(String reason) {
        // No PlayerDisconnectEvent is called, unlike in BungeeCord. The player leaves the proxy's
        // map at once, so a later line by that name prints "Nobody is called".
        System.out.println("[" + name + "] kicked: " + reason);
        connected = false;
        server = null;
        BungeeCord.getInstance().players.remove(name);
    }

    @Override
    public void connect(ServerInfo target) {
        connect(target, ServerConnectEvent.Reason.PLUGIN);
    }

    /**
     * Plug-ins may refuse the move by cancelling the event or by kicking the player.
     */
    @Override
    public void connect(ServerInfo target, ServerConnectEvent.Reason reason) {
        ServerConnectEvent event = BungeeCord.getInstance().getPluginManager().callEvent(new ServerConnectEvent(this, target, reason));
        // The move takes effect as soon as the event passes, with no ServerConnectedEvent or
        // ServerSwitchEvent afterwards as in BungeeCord. A kick during the event leaves server
        // null, so "is on none" is printed.
        if (!event.isCancelled() && connected) {
            server = event.getTarget();
        }
        System.out.println("[" + name + "] is on " + (server == null ? "none" : server.getName()));
    }

    /**
     * These throw UnsupportedOperationException where BungeeCord's player gives its address, UUID,
     * current server and so on.
     */
    @Override public void sendMessages(String... messages) { throw new UnsupportedOperationException(); }
    @Override public void sendMessage(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void sendMessage(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getGroups() { throw new UnsupportedOperationException(); }
    @Override public void addGroups(String... groups) { throw new UnsupportedOperationException(); }
    @Override public void removeGroups(String... groups) { throw new UnsupportedOperationException(); }
    @Override public void setPermission(String permission, boolean value) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getPermissions() { throw new UnsupportedOperationException(); }
    @Override public InetSocketAddress getAddress() { throw new UnsupportedOperationException(); }
    @Override public SocketAddress getSocketAddress() { throw new UnsupportedOperationException(); }
    @Override public void disconnect(BaseComponent... reason) { throw new UnsupportedOperationException(); }
    @Override public void disconnect(BaseComponent reason) { throw new UnsupportedOperationException(); }
    @Override public boolean isConnected() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
    @Override public String getDisplayName() { throw new UnsupportedOperationException(); }
    @Override public void setDisplayName(String name) { throw new UnsupportedOperationException(); }
    @Override public void sendMessage(ChatMessageType position, BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void sendMessage(ChatMessageType position, BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public void sendMessage(UUID sender, BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void sendMessage(UUID sender, BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public void connect(ServerInfo target, Callback<Boolean> callback) { throw new UnsupportedOperationException(); }
    @Override public void connect(ServerInfo target, Callback<Boolean> callback, ServerConnectEvent.Reason reason) { throw new UnsupportedOperationException(); }
    @Override public void connect(ServerConnectRequest request) { throw new UnsupportedOperationException(); }
    @Override public Server getServer() { throw new UnsupportedOperationException(); }
    @Override public int getPing() { throw new UnsupportedOperationException(); }
    @Override public void sendData(String channel, byte[] data) { throw new UnsupportedOperationException(); }
    @Override public PendingConnection getPendingConnection() { throw new UnsupportedOperationException(); }
    @Override public void chat(String message) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo getReconnectServer() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectServer(ServerInfo server) { throw new UnsupportedOperationException(); }
    @Override public String getUUID() { throw new UnsupportedOperationException(); }
    @Override public UUID getUniqueId() { throw new UnsupportedOperationException(); }
    @Override public Locale getLocale() { throw new UnsupportedOperationException(); }
    @Override public byte getViewDistance() { throw new UnsupportedOperationException(); }
    @Override public ChatMode getChatMode() { throw new UnsupportedOperationException(); }
    @Override public boolean hasChatColors() { throw new UnsupportedOperationException(); }
    @Override public SkinConfiguration getSkinParts() { throw new UnsupportedOperationException(); }
    @Override public MainHand getMainHand() { throw new UnsupportedOperationException(); }
    @Override public void setTabHeader(BaseComponent header, BaseComponent footer) { throw new UnsupportedOperationException(); }
    @Override public void setTabHeader(BaseComponent[] header, BaseComponent[] footer) { throw new UnsupportedOperationException(); }
    @Override public void resetTabHeader() { throw new UnsupportedOperationException(); }
    @Override public void sendTitle(Title title) { throw new UnsupportedOperationException(); }
    @Override public boolean isForgeUser() { throw new UnsupportedOperationException(); }
    @Override public Map<String, String> getModList() { throw new UnsupportedOperationException(); }
    @Override public Scoreboard getScoreboard() { throw new UnsupportedOperationException(); }
}
