/*
 * Stand-in for the BungeeCord proxy, which no registry serves. It opens no network: it loads the
 * plug-in jars from plugins/ with the API's own PluginManager, as the proxy does, and reads
 * typed lines from standard input as players:
 *   login NAME [PERMISSION...]    NAME /COMMAND LINE    NAME tab /COMMAND LINE    NAME connect SERVER
 * "CONSOLE /COMMAND LINE" types as the console. "stop" or the end of input stops it.
 */
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * The proxy is its own configuration here: getConfig() returns this.
 */
public class BungeeCord extends ProxyServer implements ProxyConfig {

    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();

    final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();

    private final Logger logger = Logger.getLogger("BungeeCord");

    private final PluginManager pluginManager = new PluginManager(this);

    private final StubScheduler scheduler = new StubScheduler();

    private final CommandSender console = new StubConsole();

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }

    /**
     * @param serverNames the backend servers; players join the first one
     */
    public BungeeCord(String... serverNames) {
        for (String name : serverNames) {
            servers.put(name, new StubServerInfo(name));
        }
        ProxyServer.setInstance(this);
    }

    public static void main(String[] args) throws IOException {
        BungeeCord proxy = new BungeeCord(args);
        proxy.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            proxy.handle(line);
        }
        proxy.stop();
    }

    /**
     * This only finds, loads and enables the plug-ins, while BungeeCord's start also reads its
     * config and opens its listeners.
     */
    public void start() {
        pluginManager.detectPlugins(getPluginsFolder());
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /**
     * Runs one typed line; see the top of this file.
     */
    public void handle(String line) {
        String[] words = line.split(" ");
        if (words[0].equals("login") && words.length > 1) {
            StubPlayer player = new StubPlayer(words[1], Arrays.asList(words).subList(2, words.length));
            players.put(player.getName(), player);
            // Each login joins the first server given to the constructor, while BungeeCord picks
            // the server from its listener settings.
            player.connect(servers.values().iterator().next(), ServerConnectEvent.Reason.JOIN_PROXY);
            return;
        }
        CommandSender sender = words[0].equals(console.getName()) ? console : getPlayer(words[0]);
        String rest = line.substring(words[0].length()).trim();
        if (sender == null) {
            System.out.println("Nobody is called " + words[0]);
        } else if (rest.startsWith("/")) {
            if (!pluginManager.dispatchCommand(sender, line.substring(line.indexOf('/') + 1))) {
                System.out.println("[" + sender.getName() + "] unknown command: " + rest);
            }
        } else if (rest.startsWith("tab /")) {
            List<String> results = new ArrayList<>();
            pluginManager.dispatchCommand(sender, line.substring(line.indexOf('/') + 1), results);
            System.out.println("[" + sender.getName() + "] tab: " + results);
        } else if (rest.startsWith("connect ") && sender instanceof ProxiedPlayer) {
            ((ProxiedPlayer) sender).connect(getServerInfo(rest.substring(8).trim()));
        } else {
            System.out.println("Unknown line: " + line);
        }
    }

    /**
     * This only calls each plug-in's onDisable and shuts down the scheduler, while BungeeCord's
     * stop also disconnects every player and closes its listeners.
     */
    @Override
    public void stop() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            plugin.onDisable();
        }
        // Tasks that are already scheduled still run; then the scheduler's thread ends.
        scheduler.executor.shutdown();
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        return players.get(name);
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        return servers;
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return servers.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return new File("plugins");
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // Always empty here, while BungeeCord takes the disabled commands from its config.
        return Collections.emptyList();
    }

    @Override
    public ProxyConfig getConfig() {
        return this;
    }

    @Override
    public boolean isLogCommands() {
        // Always false here, while BungeeCord takes this setting from its config.
        return false;
    }

    /**
     * These throw UnsupportedOperationException where BungeeCord returns its name, version,
     * channels and settings or broadcasts to every player, so a plug-in that calls one of them
     * fails here.
     */
    @Override public String getName() { throw new UnsupportedOperationException(); }
    @Override public String getVersion() { throw new UnsupportedOperationException(); }
    @Override public String getTranslation(String name, Object... args) { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop(String reason) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
    @Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public int getTimeout() { throw new UnsupportedOperationException(); }
    @Override public String getUuid() { throw new UnsupportedOperationException(); }
    @Override public Collection<ListenerInfo> getListeners() { throw new UnsupportedOperationException(); }
    @Override public boolean isOnlineMode() { throw new UnsupportedOperationException(); }
    @Override public int getRemotePingCache() { throw new UnsupportedOperationException(); }
    @Override public int getPlayerLimit() { throw new UnsupportedOperationException(); }
    @Override public int getServerConnectTimeout() { throw new UnsupportedOperationException(); }
    @Override public int getRemotePingTimeout() { throw new UnsupportedOperationException(); }
    @Override public int getThrottle() { throw new UnsupportedOperationException(); }
    @Override public boolean isIpForward() { throw new UnsupportedOperationException(); }
    @Override public String getFavicon() { throw new UnsupportedOperationException(); }
    @Override public Favicon getFaviconObject() { throw new UnsupportedOperationException(); }
}
