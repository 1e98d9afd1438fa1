/*
 * Sends a configured broadcast line built from the command's arguments, either to the whole server
 * or only to the sender's world, after a permission check. The permission node, messages and
 * global switch are read from the plugin config on every call.
 */
package me.k1nq.simpleplugin.Commands;

import me.k1nq.simpleplugin.Main;
import me.k1nq.simpleplugin.Utils.Chat;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Broadcast implements CommandExecutor {
	
	private Main plugin;
	
	public Broadcast(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("broadcast").setExecutor(this);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		String perm = plugin.getConfig().getString("commands.broadcast.permission-node");
		String noperm = plugin.getConfig().getString("commands.broadcast.no-permission");
		String invalidargs = plugin.getConfig().getString("commands.broadcast.invalid-arguments");
		String msg = plugin.getConfig().getString("commands.broadcast.message");
		Boolean global = plugin.getConfig().getBoolean("commands.broadcast.global");
		if (!sender.hasPermission(perm)) {
			sender.sendMessage(Chat.colorCodes(noperm));
			return true;
		}
		if (args.length <= 0) {
			sender.sendMessage(Chat.colorCodes(invalidargs));
			return true;
		}
		// Joins every argument with a trailing space, so the args hello and world give "hello
		// world " (ending in a space), which then replaces each $message in the template.
		String message = "";
		for (int i = 0; i < args.length; i++)
			message = message + args[i] + " ";
		msg = msg.replace("$message", message);
		msg = Chat.colorCodes(msg);
		if (global) {
			plugin.getServer().broadcastMessage(msg);
			return true;
		}
		// Non-global: only players in the sender's world receive the message
		if (sender instanceof Player) {
			for (Player online : plugin.getServer().getOnlinePlayers()) {
				World world = ((Player)sender).getWorld();
				if (online.getWorld().equals(world))
					online.sendMessage(msg);
			}
			return true;
		}
		// A non-player sender has no world, so in the non-global case it falls back to a
		// server-wide broadcast.
		plugin.getServer().broadcastMessage(msg);
		return true;
	}
}
