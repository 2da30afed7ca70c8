/* Stand-in for a Minecraft server, not a real one: loads the plug-in that plugin.yml names and drives it from console lines. */
package org.bukkit;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	
	// The console has every permission
	public final CommandSender console = new CommandSender("CONSOLE", null);
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final JavaPlugin plugin;
	
	public Server() throws ReflectiveOperationException {
		Bukkit.server = this;
		String main = new PluginDescriptionFile(Server.class.getClassLoader()).getMain();
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		// Unlike Bukkit, where Server is an interface, this class makes and enables only the one
		// plug-in that plugin.yml's main names.
		plugin.onEnable();
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public Player join(String name, String... permissions) {
		Player player = new Player(name, Set.of(permissions));
		players.put(name, player);
		return player;
	}
	
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
	
	// A line starting with '/' is a command, anything else goes to chat unless a listener cancels it
	public void chat(Player player, String text) throws ReflectiveOperationException {
		if (text.startsWith("/")) {
			dispatch(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		pluginManager.callEvent(event);
		// Always sends the original text as "<name> text" to every player, whereas Bukkit uses the
		// event's format, message and recipients.
		if (!event.isCancelled()) {
			for (Player online : players.values()) {
				online.sendMessage("<" + player.getName() + "> " + text);
			}
		}
	}
	
	public void stop() {
		plugin.onDisable();
	}
	
	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server();
		System.out.println("join NAME [PERMISSION ...] | chat NAME TEXT | stop | COMMAND");
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String line = in.nextLine().trim();
			String[] words = line.split(" +", 3);
			if (line.equals("stop")) {
				break;
			} else if (words[0].equals("join") && words.length > 1) {
				server.join(words[1], words.length > 2 ? words[2].split(" +") : new String[0]);
			} else if (words[0].equals("chat") && words.length > 2) {
				Player player = server.players.get(words[1]);
				if (player == null) {
					System.out.println(words[1] + " is not online.");
				} else {
					server.chat(player, words[2]);
				}
			} else if (!line.isEmpty()) {
				server.dispatch(server.console, line);
			}
		}
		server.stop();
	}
	
}
