/*
 * On enable, writes the default config, then registers both command executors and the join
 * listener.
 */
package me.k1nq.simpleplugin;

import me.k1nq.simpleplugin.Commands.Broadcast;
import me.k1nq.simpleplugin.Commands.Fly;
import me.k1nq.simpleplugin.Events.FirstJoin;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	@Override
	public void onEnable() {
		// Comes first so a config file exists before any command reads it.
		this.saveDefaultConfig();
		new Broadcast(this);
		new Fly(this);
		getServer().getPluginManager().registerEvents(new FirstJoin(this), this);
	}
	
	@Override
	public void onDisable() {
		
	}
	
}
