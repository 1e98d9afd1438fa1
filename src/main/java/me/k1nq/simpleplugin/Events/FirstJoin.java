/*
 * Greets a player on their first join to the server, as judged by hasPlayedBefore, with everything
 * read from the plugin config on each join. The plugin instance given to the constructor is the
 * source of that config. After a master enabled switch, three outputs are each gated by their own
 * boolean: a server-wide broadcast, a private message to the joining player, and an on-screen
 * title.
 */
package me.k1nq.simpleplugin.Events;

import me.k1nq.simpleplugin.Main;
import me.k1nq.simpleplugin.Utils.Chat;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class FirstJoin implements Listener {
    private Main plugin;
    public FirstJoin(Main plugin) {
        this.plugin = plugin;
    }
    @EventHandler
    public void firstJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if(!player.hasPlayedBefore()) {
            // getBoolean yields false when the key is absent, so a missing key turns the whole
            // first-join feature off.
            Boolean enabled = plugin.getConfig().getBoolean("events.first-join.enabled");
            if (!(enabled)) {
                return;
            }
            Boolean sendMsg = plugin.getConfig().getBoolean("events.first-join.send-message");
            String msg = plugin.getConfig().getString("events.first-join.message");

            Boolean sendMotd = plugin.getConfig().getBoolean("events.first-join.send-motd");
            String motd = plugin.getConfig().getString("events.first-join.motd");

            Boolean sendTitle = plugin.getConfig().getBoolean("events.first-join.send-title");
            String title = plugin.getConfig().getString("title");
            String subtitle = plugin.getConfig().getString("subtitle");

            // Placeholders are replaced as literal text, so a message containing none of them
            // passes through unchanged.
            if(sendMsg) {
                // Placeholders
                msg = msg.replace("$player-name", player.getName());
                msg = msg.replace("$player-display-name", player.getDisplayName());
                msg = msg.replace("$player-uuid", player.getUniqueId().toString());
                // Send message
                plugin.getServer().broadcastMessage(Chat.colorCodes(msg));
            }
            // Unlike the broadcast above, the motd is sent only to the joining player.
            if(sendMotd) {
                motd = motd.replace("$player-name", player.getName());
                motd = motd.replace("$player-display-name", player.getDisplayName());
                motd = motd.replace("$player-uuid", player.getUniqueId().toString());
                // Send the message
                player.sendMessage(Chat.colorCodes(motd));
            }
            if(sendTitle) {
                subtitle = subtitle.replace("$player-name", player.getName());
                subtitle = subtitle.replace("$player-display-name", player.getDisplayName());
                subtitle = subtitle.replace("$player-uuid", player.getUniqueId().toString());
                title = Chat.colorCodes(title);
                subtitle = Chat.colorCodes(subtitle);
                // Timings are in ticks: fade in 1, stay 20 (about one second), fade out 1.
                player.sendTitle(title, subtitle, 1, 20, 1);
            }
        }
    }
}
