// Stand-in for the Bukkit API, not the real thing: a real server provides this class.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private World world;
	private boolean playedBefore;
	private boolean allowFlight;
	
	public Player(String name) {
		this.name = name;
	}
	
	// The console's part: a player who has been in a world before is a returning player
	public void join(World world) {
		playedBefore = this.world != null;
		this.world = world;
	}
	
	public void grant(String node) {
		permissions.add(node);
	}
	
	public String getName() {
		return name;
	}
	
	public String getDisplayName() {
		return name;
	}
	
	// Name-based, as on an offline-mode server
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
	
	public World getWorld() {
		return world;
	}
	
	public boolean getAllowFlight() {
		return allowFlight;
	}
	
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}
	
	public boolean hasPlayedBefore() {
		return playedBefore;
	}
	
	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}
	
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
	
	/**
	 * Fade times are ignored here; Bukkit uses them as ticks.
	 */
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		System.out.println("[" + name + "] title: " + title + " | " + subtitle);
	}
}
