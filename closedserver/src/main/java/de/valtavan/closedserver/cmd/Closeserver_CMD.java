/*
 * Handles an admin proxy command that lists, closes, opens, edits the message of and switches the
 * join mode of backend servers, and supplies its tab completion. execute dispatches on the
 * argument count and first word, resolves the target against the proxy's registered servers, and
 * hands state changes to the shared ServerHandler. That handler's closed flags and stored messages
 * drive both the replies and the completions. Replies join plugin.prefix to Message texts, with
 * FileManager filling in server, mode or message placeholders.
 */
package de.valtavan.closedserver.cmd;

import de.valtavan.closedserver.main.FileManager;
import de.valtavan.closedserver.main.Main;
import de.valtavan.closedserver.main.Message;
import de.valtavan.closedserver.main.ServerHandler;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.TabExecutor;

/**
 * One instance answers both execution and tab completion, and reads server state from the handler
 * on every call instead of caching it.
 */
public class Closeserver_CMD extends Command implements TabExecutor {

	/**
	 * Looked up once when the command object is built, so Main's plugin instance must already
	 * exist at that point.
	 */
	private Main plugin = Main.getPlugin();
	
	/**
	 * Captured at construction, so the plugin's serverhandler field has to be assigned before this
	 * command is created; a later reassignment of that field would not reach this copy.
	 */
	private ServerHandler handler = plugin.serverhandler;

	/**
	 * The given name becomes the command label registered with the proxy.
	 */
	public Closeserver_CMD(String name) {
		super(name);
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// Console and other non-player senders, and players without closedserver.admin, fall
		// through every branch and get no reply.
		if(sender instanceof ProxiedPlayer) {
			ProxiedPlayer p = (ProxiedPlayer) sender;
			if(p.hasPermission("closedserver.admin")) {
				// These count checks do not exclude the later args.length >= 3 block, so a
				// three-word call passes through both the equals-3 and the at-least-3 branches.
				if(args.length == 0) {
					p.sendMessage(plugin.prefix + Message.COMMAND_NOT_FOUND.getMessage());
				}
				
				// A single word other than help, reload or list matches none of these checks and
				// produces no message.
				if(args.length == 1) {
					if(args[0].equalsIgnoreCase("help")) {
						sendHelp(p);
					}
					if(args[0].equalsIgnoreCase("reload")) {
						FileManager.reload();
						p.sendMessage(plugin.prefix + "§aReloaded Plugin Files!");
					}
					// Walks the proxy's configured server names and shows each as CLOSED or OPEN
					// according to isServerClosed. A stored message from the handler's map is
					// appended in parentheses after its & colour codes are converted.
					if(args[0].equalsIgnoreCase("list")) {
						p.sendMessage(plugin.prefix + Message.FOLLOWING_SERVER_LIST.getMessage());
						for(String st : BungeeCord.getInstance().getServers().keySet()) {
							// The map is keyed by ServerInfo, so the name is resolved through the
							// proxy before the lookup; a null entry means the line is shown
							// without a message.
							if(handler.getServerMap().get(BungeeCord.getInstance().getServerInfo(st)) != null) {
								String message = ChatColor.translateAlternateColorCodes('&', handler.getServerMap().get(BungeeCord.getInstance().getServerInfo(st)));
									if(handler.isServerClosed(BungeeCord.getInstance().getServerInfo(st))) {
										p.sendMessage("§4CLOSED §7- " + st + " §7(§r" + message + "§7 )");
										continue;
									}
									p.sendMessage("§2OPEN §7- " + st + " §7(§r" + message + "§7 )");
									continue;
							}
							if(handler.isServerClosed(BungeeCord.getInstance().getServerInfo(st))) {
								p.sendMessage("§4CLOSED §7- " + st);
								continue;
							}
							p.sendMessage("§2OPEN §7- " + st);
						}
						return;
					}
				} else if(args.length == 2) {
					// The two-word form of open only changes the state; the broadcast switch needs
					// a third word and is handled in the at-least-3 block.
					if(args[0].equalsIgnoreCase("open")) {
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null) {
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(handler.isServerClosed(server)) {
								handler.openServer(server);
								p.sendMessage(plugin.prefix + FileManager.replaceServer(server.getName(), Message.SERVER_OPENED.getMessage()));
							} else {
								p.sendMessage(plugin.prefix + Message.SERVER_NOT_CLOSED.getMessage());
							}
						} else {
							p.sendMessage(plugin.prefix + Message.SERVER_NOT_EXIST.getMessage());
						}
					}
					if(args[0].equalsIgnoreCase("close")) {
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null) {
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(!handler.isServerClosed(server)) {
								// An empty string is passed as the message when none is given,
								// which the help page describes as closing with the default
								// message.
								handler.closeServer(server, "");
								p.sendMessage(plugin.prefix + FileManager.replaceServer(server.getName(), Message.SERVER_CLOSED.getMessage()));
							} else {
								p.sendMessage(plugin.prefix +Message.SERVER_ALREADY_CLOSED.getMessage());
							}
						} else {
							p.sendMessage(plugin.prefix + Message.SERVER_NOT_EXIST.getMessage());
						}
					}
				} else if(args.length == 3) {
					// The mode can only change while the server is closed. kick and send are
					// accepted in any case; args[2] is stored as typed, while the reply shows it
					// in upper case.
					if(args[0].equalsIgnoreCase("mode")) {
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null) {
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(handler.isServerClosed(server)) {
								if(args[2].equalsIgnoreCase("kick")) {
									handler.editMode(server, args[2]);
									p.sendMessage(plugin.prefix + FileManager.replaceMode(args[2].toUpperCase(), Message.SERVER_MODE_CHANGED.getMessage()));
								} else if(args[2].equalsIgnoreCase("send")) {
									handler.editMode(server, args[2]);
									p.sendMessage(plugin.prefix + FileManager.replaceMode(args[2].toUpperCase(), Message.SERVER_MODE_CHANGED.getMessage()));
								} else {
									p.sendMessage(plugin.prefix + Message.AVAILABLE_MODES.getMessage());
								}
							} else {
								p.sendMessage(plugin.prefix +Message.SERVER_NOT_CLOSED.getMessage());
							}
						}
					}
				}
				// Handles the subcommands that read free text or a flag from the third word
				// onward; mode has no branch here and is handled only above.
				if(args.length >= 3) {
					if(args[0].equalsIgnoreCase("edit")) {
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null) {
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(handler.isServerClosed(server)) {
								// Joins every word after the server name, each with a leading
								// space. For example, "/cs edit lobby back soon" stores " back
								// soon".
								String message = "";
								for(int i = 2; i < args.length; i++) {
									message = message + " " + args[i];
								}
								handler.editServer(server, message);
								// The reply echoes the message read back from the handler after
								// the edit, with colour codes translated, rather than the raw
								// input.
								String msg = ChatColor.translateAlternateColorCodes('&', handler.getClosedMessage(server));
								p.sendMessage(plugin.prefix + FileManager.replaceMessage(msg, Message.SERVER_CLOSE_MESSAGE_CHANGED.getMessage()));
							} else {
								p.sendMessage(plugin.prefix + Message.SERVER_NOT_CLOSED.getMessage());
							}
						}
					}
					if(args[0].equalsIgnoreCase("close")) {
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null) {
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							// Built the same way as in edit, so "/cs close lobby maintenance"
							// stores " maintenance". With three or more words, this is the branch
							// that closes with a custom message.
							String message = "";
							for(int i = 2; i < args.length; i++) {
								message = message + " " + args[i];
							}
							if(!handler.isServerClosed(server)) {
								handler.closeServer(server, message);
								p.sendMessage(plugin.prefix + FileManager.replaceServer(server.getName(), Message.SERVER_CLOSED.getMessage()));
							} else {
								p.sendMessage(plugin.prefix + Message.SERVER_ALREADY_CLOSED.getMessage());
							}
						} else {
							p.sendMessage(plugin.prefix + Message.SERVER_NOT_EXIST.getMessage());
						}
					}
					if(args[0].equalsIgnoreCase("open")) {
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null) {
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(handler.isServerClosed(server)) {
								handler.openServer(server);
								p.sendMessage(plugin.prefix + FileManager.replaceServer(server.getName(), Message.SERVER_OPENED.getMessage()));
								// The third word is the broadcast switch. ja, yes, j or y in any
								// case notifies every online player with closedserver.admin, the
								// sender included. Any other word opens the server without a
								// broadcast.
								if(args[2].equalsIgnoreCase("ja") || args[2].equalsIgnoreCase("yes") || args[2].equalsIgnoreCase("j") || args[2].equalsIgnoreCase("y")) {
									for(ProxiedPlayer player : BungeeCord.getInstance().getPlayers()) {
										if(player.hasPermission("closedserver.admin")) {
											player.sendMessage(plugin.prefix + FileManager.replaceBroadcastAndSender(server.getName(), p.getName(), Message.SERVER_OPENED_BROADCAST.getMessage()));
										}
									}
									return;
								}
							} else {
								p.sendMessage(plugin.prefix + Message.SERVER_NOT_CLOSED.getMessage());
							}
						} else {
							p.sendMessage(plugin.prefix + Message.SERVER_NOT_EXIST.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Prints a fixed usage page, framed by two divider lines with blank lines between entries.
	 */
	private void sendHelp(ProxiedPlayer p) {
		p.sendMessage("§b«─────────────────────────────────»");
		p.sendMessage(plugin.prefix + "§c/cs close <Servername> §7| §aClose a server using the default message");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs close <Servername> <Nachricht> §7| §aClose a server with the specified message");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs open <Servername> [Broadcast] §7| §aOpen a server (with Global Alert yes / no)");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs mode <Servername> <Mode> §7| §aChange the mode what happens on join §7 (kick send)");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs list §7| §aLists all server");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs edit <Servername> <Nachricht> §7| §aEdit the message of a closed server");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs help §7| §aShows this page!");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs reload §7| §aLoads all messages and settings again!");
		p.sendMessage("§b«─────────────────────────────────»");
	}

	/**
	 * close suggests servers that are not closed, while edit, mode and open suggest closed ones.
	 * Each list is filtered by case-insensitive prefix once args[1] exists, and any other first
	 * word gives an empty list.
	 */
	@Override
	public Iterable<String> onTabComplete(CommandSender sender, String[] args) {
		List<String> list = new ArrayList<>();
		if(args[0].equalsIgnoreCase("close")) {
			for(String server : BungeeCord.getInstance().getServers().keySet()) {
				// Whenever a second argument is present, its text is used as the prefix, even
				// while a later word is being completed.
				if(args.length > 1 && args[1] != null) {
					if(!handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
						if(server.toLowerCase().startsWith(args[1].toLowerCase())) {
							list.add(server);
						}
					}
				} else {
					if(!handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
						list.add(server);
					}
				}
			}
		}
		if(args[0].equalsIgnoreCase("edit")) {
			for(String server : BungeeCord.getInstance().getServers().keySet()) {
				if(args.length > 1 && args[1] != null) {
					if(handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
						if(server.toLowerCase().startsWith(args[1].toLowerCase())) {
							list.add(server);
						}
					}
				} else {
					if(handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
						list.add(server);
					}
				}
			}
		}
		if(args[0].equalsIgnoreCase("mode")) {
			for(String server : BungeeCord.getInstance().getServers().keySet()) {
				if(args.length > 1 && args[1] != null) {
					if(handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
						if(server.toLowerCase().startsWith(args[1].toLowerCase())) {
							list.add(server);
						}
					}
				} else {
					if(handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
						list.add(server);
					}
				}
			}
		}
		if(args[0].equalsIgnoreCase("open")) {
			for(String server : BungeeCord.getInstance().getServers().keySet()) {
				if(args.length > 1 && args[1] != null) {
					if(handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
						if(server.toLowerCase().startsWith(args[1].toLowerCase())) {
							list.add(server);
						}
					}
				} else {
					// Without a second argument, open filters on membership in the handler's
					// server map rather than on isServerClosed.
					if(handler.getServerMap().containsKey(BungeeCord.getInstance().getServerInfo(server))) {
						list.add(server);
					}
				}
			}
			return list;
		}
		return list;
	}

}
