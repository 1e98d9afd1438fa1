// Stand-in for the Bukkit API, not the real thing: a real server provides this class.
package org.bukkit.command;

public interface CommandSender {
	
	boolean hasPermission(String name);
	
	void sendMessage(String message);
}
