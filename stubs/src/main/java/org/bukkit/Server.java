// Stand-in for a Minecraft server and the Bukkit API's Server, not the real thing: a real server
// provides this class. Its console loads the plug-in through plugin.yml and reads lines until they end:
//   join <player> <world>          the player comes online in that world (again: a returning player)
//   perm <player> <node>           grants the player that permission node
//   <sender> /<command> [args...]  runs the command as "console" or an online player
// Every message is printed as "[<name>] <text>", every title as "[<name>] title: <title> | <subtitle>".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		public boolean hasPermission(String name) {
			return true;
		}
		
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}
	};
	
	/**
	 * Every player gets the message, unlike Bukkit, which sends it only to holders of
	 * bukkit.broadcast.user.
	 */
	public void broadcastMessage(String message) {
		for (Player player : players.values())
			player.sendMessage(message);
		console.sendMessage(message);
	}
	
	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}
	
	/**
	 * Exact, case-sensitive match only; Bukkit also accepts a name prefix, ignoring case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	// args[0], if given, is the folder that holds plugins/ (else the current folder)
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		File dataFolder = new File(args.length > 0 ? args[0] : ".", "plugins/" + description.get("name"));
		plugin.init(server, dataFolder, ((Map<String, Object>) description.get("commands")).keySet());
		plugin.onEnable();
		Map<String, World> worlds = new HashMap<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			CommandSender sender = words[0].equals("console") ? server.console : server.players.get(words[0]);
			if (words.length == 3 && words[0].equals("join")) {
				Player player = server.players.computeIfAbsent(words[1], Player::new);
				player.join(worlds.computeIfAbsent(words[2], name -> new World()));
				server.pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words.length == 3 && words[0].equals("perm") && server.players.containsKey(words[1])) {
				server.players.get(words[1]).grant(words[2]);
			} else if (sender != null && words.length > 1 && words[1].startsWith("/") && plugin.getCommand(words[1].substring(1)) != null) {
				plugin.getCommand(words[1].substring(1)).execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else {
				System.out.println("Not understood: " + line + " (join <player> <world> | perm <player> <node> | <sender> /<command> [args])");
			}
		}
		plugin.onDisable();
	}
}
