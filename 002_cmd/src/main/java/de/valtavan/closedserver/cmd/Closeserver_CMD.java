/*
 * Handles the proxy-wide /cs admin command: a player holding closedserver.admin can list backend
 * servers with their open or closed state, close a server with an optional message, reopen it with
 * an optional broadcast to other admins, set a closed server's mode to kick or send, and change a
 * closed server's message. Each state change goes through the ServerHandler taken from the plugin
 * instance, so the command parses arguments, checks that the server exists and is in the needed
 * state, and reports back. Tab completion reads the same handler to offer only servers whose state
 * suits the chosen subcommand.
 */
package de.valtavan.closedserver.cmd;

import de.valtavan.closedserver.main.Main;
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
 * BungeeCord calls execute when the command runs and onTabComplete when the player asks for
 * completions.
 */
public class Closeserver_CMD extends Command implements TabExecutor {

	
	/**
	 * Both fields are read once when the object is built, so Main.getPlugin() must return the
	 * running instance and its serverhandler must be set before this command is constructed.
	 */
	private  Main plugin = Main.getPlugin();
	private  ServerHandler handler = plugin.serverhandler;
	public Closeserver_CMD(String name) {
		super(name);
	}
	
	
	@Override
	public void execute(CommandSender sender, String[] args) {
		// Senders that are not players, such as the console, and players without
		// closedserver.admin get no reply at all.
		if(sender instanceof ProxiedPlayer){
			ProxiedPlayer p = (ProxiedPlayer) sender;

			if(p.hasPermission("closedserver.admin")){

				
				// An empty call only reports the unknown command; it does not show the help page.
				if(args.length == 0){
					p.sendMessage(plugin.prefix + "§cBefehl nicht gefunden.");

				}
				// Argument counts are matched exactly here, while the block for three or more
				// arguments further down runs on its own, so a three-word call passes through
				// both; that later block handles only edit, close and open, so mode is never
				// matched twice.
				if(args.length == 1){
					if(args[0].equalsIgnoreCase("help")){
						sendHelp(p);
					}

					// Servers with an entry in the handler's server map show that text after the
					// name with & color codes translated; the others show only state and name. The
					// state always comes from isServerClosed, not from whether a map entry exists.
					if(args[0].equalsIgnoreCase("list")){
						p.sendMessage(plugin.prefix + "§aFolgende Server wurden gefunden:");
						for(String st : BungeeCord.getInstance().getServers().keySet()){
							if(handler.getServerMap().get(BungeeCord.getInstance().getServerInfo(st)) != null) {
								String message = ChatColor.translateAlternateColorCodes('&', handler.getServerMap().get(BungeeCord.getInstance().getServerInfo(st)));
								if(handler.isServerClosed(BungeeCord.getInstance().getServerInfo(st))){
									p.sendMessage("§4CLOSED §7- " + st + " §7(§r" + message + "§7 )");
								}else{
									p.sendMessage("§2OPEN §7- " + st + " §7(§r" + message + "§7 )");
								}
							}else{
								if(handler.isServerClosed(BungeeCord.getInstance().getServerInfo(st))){
									p.sendMessage("§4CLOSED §7- " + st);
								}else{
									p.sendMessage("§2OPEN §7- " + st);
								}
							}
						}
						return;
					}


				}else if(args.length == 2){
					// Opening needs the server to exist and to be closed; each failed check sends
					// its own error message.
					if(args[0].equalsIgnoreCase("open")){
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null){
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(handler.isServerClosed(server)){
								handler.openServer(server);
								p.sendMessage(plugin.prefix + "§aServer §6" + server.getName() + " §awurde geöffnet!");
							}else{
								p.sendMessage(plugin.prefix + "§cDieser Server ist nicht geschlossen!");
							}
						}else{
							p.sendMessage(plugin.prefix + "§cDieser Server existiert nicht!");
						}
					}
					if(args[0].equalsIgnoreCase("close")){
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null){
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(!handler.isServerClosed(server)){
								// With exactly two arguments the server is closed with an empty
								// message; a call that adds words after the name reaches the close
								// branch further down instead.
								handler.closeServer(server, "");
								p.sendMessage(plugin.prefix + "§cServer §6" + server.getName() + " §cwurde geschlossen!");
							}else{
								p.sendMessage(plugin.prefix + "§cDieser Server ist bereits geschlossen!");
							}
						}else{
							p.sendMessage(plugin.prefix + "§cDieser Server existiert nicht!");
						}
					}
				}else if(args.length == 3){
					if(args[0].equalsIgnoreCase("mode")){
						// Unlike open and close, an unknown server name here gets no reply.
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null){
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(handler.isServerClosed(server)){
								if(args[2].equalsIgnoreCase("kick")){
									// The mode is passed to editMode exactly as typed, so its case
									// is kept, while the reply always shows it upper-cased.
									handler.editMode(server, args[2]);
									p.sendMessage(plugin.prefix + "§cDer Server Mode wurde geändert zu " + args[2].toUpperCase());
								}else if(args[2].equalsIgnoreCase("send")){
									handler.editMode(server, args[2]);
									p.sendMessage(plugin.prefix + "§cDer Server Mode wurde geändert zu " + args[2].toUpperCase());
								}else{
									p.sendMessage(plugin.prefix + "§cDiesen Mode gibt es nicht, nutze §7kick/send");
								}
							}else{
								p.sendMessage(plugin.prefix + "§cDieser Server ist nicht geschlossen!");
							}
						}
					}
				}
				// Handles calls whose trailing words form a message or a flag; at exactly three
				// arguments this runs after the exact-count branch above.
				if(args.length >= 3){
					if(args[0].equalsIgnoreCase("edit")){
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null){
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(handler.isServerClosed(server)){
								String message = "";

								// Each word from index 2 on is appended after a space, so the
								// result starts with a space: edit lobby Back soon gives " Back
								// soon". That leading space is what separates the text from the
								// colon in the confirmation below.
								for(int i = 2;i<args.length;i++){
									message +=  " " + args[i];
								}
								handler.editServer(server, message);
								// The confirmation reads the message back from the handler instead
								// of echoing the input, so it shows what getClosedMessage returns
								// after the edit.
								String msg = ChatColor.translateAlternateColorCodes('&', handler.getClosedMessage(server));
								p.sendMessage(plugin.prefix + "§aDer geschlossene Server hat nun die Nachricht:" + msg);

							}else{
								p.sendMessage(plugin.prefix + "§cDieser Server ist nicht geschlossen!");
							}
						}
					}
					if(args[0].equalsIgnoreCase("close")){
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null){
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							String message = "";

							// The message is joined the same way as for edit, but before the
							// closed check, so for a server that is already closed the text is
							// built and then dropped with the error reply.
							for(int i = 2;i<args.length;i++){
								message +=  " " + args[i];
							}
							if(!handler.isServerClosed(server)){
								handler.closeServer(server, message);
								p.sendMessage(plugin.prefix + "§cServer §6" + server.getName() + " §cwurde geschlossen!");
							}else{
								p.sendMessage(plugin.prefix + "§cDieser Server ist bereits geschlossen!");
							}
						}else{
							p.sendMessage(plugin.prefix + "§cDieser Server existiert nicht!");
						}
					}
					// Only args[2] is read as the broadcast flag, and any further words are
					// ignored; the server is opened whatever the flag says.
					if(args[0].equalsIgnoreCase("open")){
						if(BungeeCord.getInstance().getServerInfo(args[1]) != null){
							ServerInfo server = BungeeCord.getInstance().getServerInfo(args[1]);
							if(handler.isServerClosed(server)){
								handler.openServer(server);
								p.sendMessage(plugin.prefix + "§aServer §6" + server.getName() + " §awurde geöffnet!");
								// Accepts ja, yes, j or y in any letter case; any other word opens
								// the server with only the sender's own confirmation.
								if(args[2].equalsIgnoreCase("ja") || args[2].equalsIgnoreCase("yes") || args[2].equalsIgnoreCase("j") || args[2].equalsIgnoreCase("y")){
									// The notice goes to every online player holding
									// closedserver.admin, including the sender, who therefore gets
									// both the confirmation and the broadcast.
									for(ProxiedPlayer player : BungeeCord.getInstance().getPlayers()){
										if(player.hasPermission("closedserver.admin")){
											player.sendMessage(plugin.prefix + "§cDer Server §6" + server.getName() + " §cwurde von §7" + p.getName() + " §c geöffnet!");
										}
									}
								}
							}else{
								p.sendMessage(plugin.prefix + "§cDieser Server ist nicht geschlossen!");
							}
						}else{
							p.sendMessage(plugin.prefix + "§cDieser Server existiert nicht!");
						}
					}
				}
			}
		}

	}

	/**
	 * Prints the usage lines between two divider lines; the empty messages put a blank line
	 * between entries.
	 */
	private void sendHelp(ProxiedPlayer p){
		p.sendMessage("§b«\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500»");
		p.sendMessage(plugin.prefix + "§c/cs close <Servername> §7| §aSchließe einen Server mit der Standard Nachricht");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs close <Servername> <Nachricht> §7| §aSchließe einen Server mit der angegeben Nachricht");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs open <Servername> [Broadcast] §7| §aÖffne einen Server (mit Globaler Benachrichtigung ja/nein)");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs mode <Servername> <Mode> §7| §aÄndere den Modus was passiert beim joinen §7(kick/send)");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs list §7| §aListet alle Server auf");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs edit <Servername> <Nachricht> §7| §aBearbeite die Nachricht eines geschlossenen Servers");
		p.sendMessage("");
		p.sendMessage(plugin.prefix + "§c/cs help §7| §aZeigt diese Seite!");
		p.sendMessage("§b«\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500»");
	}

	/**
	 * Builds suggestions from all registered server names based on the subcommand in args[0]:
	 * close offers servers that are open, while edit, mode and open offer closed ones. Filtering
	 * is a case-insensitive prefix match against args[1], whichever argument is being completed,
	 * and any other subcommand yields an empty list.
	 */
	@Override
	public Iterable<String> onTabComplete(CommandSender sender, String[] args) {
		  List<String> list = new ArrayList<>();
		  if(args[0].equalsIgnoreCase("close")){
				for (String server : BungeeCord.getInstance().getServers().keySet()) {
					if(args.length > 1 && args[1] != null) {
						if (!handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server)) && server.toLowerCase().startsWith(args[1].toLowerCase())) {
							list.add(server);
						}
					}else{
						if (!handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
							list.add(server);
						}
					}

				}
		  }
		  if(args[0].equalsIgnoreCase("edit")){
				for (String server : BungeeCord.getInstance().getServers().keySet()) {
					if(args.length > 1 && args[1] != null){
						if (handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server)) && server.toLowerCase().startsWith(args[1].toLowerCase())) {
							list.add(server);
						}
					}else {
						if (handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
							list.add(server);
						}
					}
					
				}
		  }
		  if(args[0].equalsIgnoreCase("mode")){
				for (String server : BungeeCord.getInstance().getServers().keySet()) {
					if(args.length > 1 && args[1] != null) {
						if (handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server)) && server.toLowerCase().startsWith(args[1].toLowerCase())) {
							list.add(server);
						}
					}else{
						if (handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server))) {
							list.add(server);
						}
					}
				}
		  }
		  if(args[0].equalsIgnoreCase("open")){
				for (String server : BungeeCord.getInstance().getServers().keySet()) {
					if(args.length > 1 && args[1] != null) {
						if (handler.isServerClosed(BungeeCord.getInstance().getServerInfo(server)) && server.toLowerCase().startsWith(args[1].toLowerCase())) {
							list.add(server);
						}
					}else{
						// With no second argument, open checks for an entry in the server map
						// instead of calling isServerClosed, unlike its prefix branch and the
						// other subcommands.
						if (handler.getServerMap().containsKey(BungeeCord.getInstance().getServerInfo(server))) {
							list.add(server);
						}
					}
				}
		  }
		  // The list is freshly built on each call, so it holds only names that matched at that
		  // moment.
		  return list;
	}


}
