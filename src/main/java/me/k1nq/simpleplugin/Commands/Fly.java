/*
 * Toggles whether a player may fly, either for the command sender or, when a name is given, for
 * another online player, and sends configurable titles and chat messages about the change. Every
 * text, permission node and on/off switch is read from the plugin config on each call, grouped
 * under self, other, enabled and disabled keys. The other-player path notifies the sender and the
 * target separately. It fills $player-* placeholders from the target and $sender-* placeholders
 * from the sender or the literal word Console. Text passes through Chat.colorCodes only after
 * placeholders are filled.
 */
package me.k1nq.simpleplugin.Commands;

import me.k1nq.simpleplugin.Main;
import me.k1nq.simpleplugin.Utils.Chat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Fly implements CommandExecutor {
	
	private Main plugin;
	
	/**
	 * Registers this instance as the executor of the fly command. Bukkit's getCommand returns null
	 * for a command not declared in plugin.yml, so that declaration must exist.
	 */
	public Fly(Main plugin) {
		this.plugin = plugin;
		plugin.getCommand("fly").setExecutor(this);
	}
	
	/**
	 * Always returns true, so Bukkit never shows the command's usage text. Since nothing is
	 * cached, a change to the in-memory config takes effect on the next use.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Keys for the sender toggling their own flight; getBoolean yields false for a missing
		// key, so an absent switch suppresses that notification.
		final String self_perm = plugin.getConfig().getString("commands.fly.self.permission-node");
		final String self_noperm = plugin.getConfig().getString("commands.fly.self.no-permission");
		final Boolean self_sendtitle = plugin.getConfig().getBoolean("commands.fly.self.enabled.send-title");
		final String self_title = plugin.getConfig().getString("commands.fly.self.enabled.title");
		final String self_subtitle = plugin.getConfig().getString("commands.fly.self.enabled.subtitle");
		final Boolean self_sendmsg = plugin.getConfig().getBoolean("commands.fly.self.enabled.send-message");
		final String self_msg = plugin.getConfig().getString("commands.fly.self.enabled.message");
		final String self_console = plugin.getConfig().getString("commands.fly.self.console-error");
		final Boolean self_sendtitle_disabled = plugin.getConfig().getBoolean("commands.fly.self.disabled.send-title");
		final String self_title_disabled = plugin.getConfig().getString("commands.fly.self.disabled.title");
		final String self_subtitle_disabled = plugin.getConfig().getString("commands.fly.self.disabled.subtitle");
		final Boolean self_sendmsg_disabled = plugin.getConfig().getBoolean("commands.fly.self.disabled.send-message");
		final String self_msg_disabled = plugin.getConfig().getString("commands.fly.self.disabled.message");
		// Keys for toggling another player. The target-facing switches and texts for enabling sit
		// directly under commands.fly.other, while the sender-facing ones and the console text sit
		// under other.enabled.
		final String other_perm = plugin.getConfig().getString("commands.fly.other.permission-node");
		final String other_noperm = plugin.getConfig().getString("commands.fly.other.no-permission");
		final String other_noplayer = plugin.getConfig().getString("commands.fly.other.invalidarguments");
		final Boolean other_sender_sendtitle = plugin.getConfig().getBoolean("commands.fly.other.enabled.send-title-to-sender");
		final String other_sender_title = plugin.getConfig().getString("commands.fly.other.enabled.sender-title");
		final String other_sender_subtitle = plugin.getConfig().getString("commands.fly.other.enabled.sender-subtitle");
		final Boolean other_sender_sendmsg = plugin.getConfig().getBoolean("commands.fly.other.enabled.send-message-to-sender");
		final String other_sender_msg = plugin.getConfig().getString("commands.fly.other.enabled.sender-message");
		final String other_console = plugin.getConfig().getString("commands.fly.other.enabled.console-msg");
		final Boolean other_player_sendtitle = plugin.getConfig().getBoolean("commands.fly.other.send-title-to-player");
		final String other_player_title = plugin.getConfig().getString("commands.fly.other.player-title");
		final String other_player_subtitle = plugin.getConfig().getString("commands.fly.other.player-subtitle");
		final Boolean other_player_sendmsg = plugin.getConfig().getBoolean("commands.fly.other.send-message-to-player");
		final String other_player_msg = plugin.getConfig().getString("commands.fly.other.player-message");
		// Counterparts used when flight is being taken away from another player.
		final Boolean other_sender_sendtitle_disabled = plugin.getConfig().getBoolean("commands.fly.other.disabled.send-title-to-sender");
		final String other_sender_title_disabled = plugin.getConfig().getString("commands.fly.other.disabled.sender-title");
		final String other_sender_subtitle_disabled = plugin.getConfig().getString("commands.fly.other.disabled.sender-subtitle");
		final Boolean other_sender_sendmsg_disabled = plugin.getConfig().getBoolean("commands.fly.other.disabled.send-message-to-sender");
		final String other_sender_msg_disabled = plugin.getConfig().getString("commands.fly.other.disabled.sender-message");
		final String other_console_disabled = plugin.getConfig().getString("commands.fly.other.disabled.console-msg");
		final Boolean other_player_sendtitle_disabled = plugin.getConfig().getBoolean("commands.fly.other.disabled.send-title-to-player");
		final String other_player_title_disabled = plugin.getConfig().getString("commands.fly.other.disabled.player-title");
		final String other_player_subtitle_disabled = plugin.getConfig().getString("commands.fly.other.disabled.player-subtitle");
		final Boolean other_player_sendmsg_disabled = plugin.getConfig().getBoolean("commands.fly.other.disabled.send-message-to-player");
		final String other_player_msg_disabled = plugin.getConfig().getString("commands.fly.other.disabled.player-message");
		// With an argument, toggle flight for the named player instead of the sender
		if (args.length > 0) {
			// The permission check comes before the name lookup, so a sender without the
			// permission sees the no-permission text even for an unknown name.
			if (!sender.hasPermission(other_perm)) {
				// Fills in the node, e.g. "You lack $permission" with node fly.others becomes "You
				// lack fly.others".
				String msg = other_noperm.replace("$permission", other_perm);
				sender.sendMessage(Chat.colorCodes(msg));
				return true;
			}
			// Only the first argument is used and any further ones are ignored; a null result
			// means no online player matched, which is reported with the invalid-arguments text.
			Player arg = plugin.getServer().getPlayer(args[0]);
			if (arg == null) {
				sender.sendMessage(Chat.colorCodes(other_noplayer));
				return true;
			}
			// The current state decides the direction: a target who may not fly is switched on and
			// gets the enabled notifications, otherwise switched off with the disabled ones.
			if (!arg.getAllowFlight()) {
				// setAllowFlight only permits flying; the target still has to start flying
				// themselves.
				arg.setAllowFlight(true);
				// A title can only be shown to a player, so a console sender receives the
				// console-msg text instead, sent without placeholder substitution.
				if (other_sender_sendtitle) {
					if (sender instanceof Player) {
						Player player = (Player)sender;
						// Only the subtitle gets placeholder substitution; the title is sent as
						// configured apart from Chat.colorCodes.
						String title = other_sender_title;
						String subtitle = other_sender_subtitle;
						subtitle = subtitle.replace("$player-name", arg.getName());
						subtitle = subtitle.replace("$player-display-name", arg.getDisplayName());
						subtitle = subtitle.replace("$player-uuid", arg.getUniqueId().toString());
						subtitle = subtitle.replace("$sender-name", player.getName());
						subtitle = subtitle.replace("$sender-display-name", player.getDisplayName());
						subtitle = subtitle.replace("$sender-uuid", player.getUniqueId().toString());
						// Colour handling runs after substitution, so names inserted from
						// placeholders pass through it as well.
						title = Chat.colorCodes(title);
						subtitle = Chat.colorCodes(subtitle);
						// Fade-in, stay and fade-out are 20 ticks each, about one second apiece at
						// the normal 20 ticks per second.
						player.sendTitle(title, subtitle, 20, 20, 20);
					}else {
						sender.sendMessage(Chat.colorCodes(other_console));
					}
				}
				// The sender message goes to players and console alike; only the $sender-* values
				// differ between the two branches.
				if (other_sender_sendmsg) {
					String msg = other_sender_msg;
					if (sender instanceof Player) {
						Player player = (Player)sender;
						msg = msg.replace("$player-name", arg.getName());
						msg = msg.replace("$player-display-name", arg.getDisplayName());
						msg = msg.replace("$player-uuid", arg.getUniqueId().toString());
						msg = msg.replace("$sender-name", player.getName());
						msg = msg.replace("$sender-display-name", player.getDisplayName());
						msg = msg.replace("$sender-uuid", player.getUniqueId().toString());
					}else {
						msg = msg.replace("$player-name", arg.getName());
						msg = msg.replace("$player-display-name", arg.getDisplayName());
						msg = msg.replace("$player-uuid", arg.getUniqueId().toString());
						// From the console, "$sender-name gave flight to $player-name" targeting
						// Builder1 becomes "Console gave flight to Builder1".
						msg = msg.replace("$sender-name", "Console");
						msg = msg.replace("$sender-display-name", "Console");
						msg = msg.replace("$sender-uuid", "Console");
					}
					msg = Chat.colorCodes(msg);
					sender.sendMessage(msg);
				}
				// The target's title and message are independent of the sender-facing ones. If a
				// player names themselves, both sets reach that same player.
				if (other_player_sendtitle) {
					String title = other_player_title;
					String subtitle = other_player_subtitle;
					subtitle = subtitle.replace("$player-name", arg.getName());
					subtitle = subtitle.replace("$player-display-name", arg.getDisplayName());
					subtitle = subtitle.replace("$player-uuid", arg.getUniqueId().toString());
					if (sender instanceof Player) {
						Player player = (Player)sender;
						subtitle = subtitle.replace("$sender-name", player.getName());
						subtitle = subtitle.replace("$sender-display-name", player.getDisplayName());
						subtitle = subtitle.replace("$sender-uuid", player.getUniqueId().toString());
					}else {
						subtitle = subtitle.replace("$sender-name", "Console");
						subtitle = subtitle.replace("$sender-display-name", "Console");
						subtitle = subtitle.replace("$sender-uuid", "Console");
					}
					title = Chat.colorCodes(title);
					subtitle = Chat.colorCodes(subtitle);
					// Sent to the target, not the sender, using the same one-second timings.
					arg.sendTitle(title, subtitle, 20, 20, 20);
				}
				// The target's chat message is filled the same way as its subtitle, with target
				// placeholders first and then sender ones.
				if (other_player_sendmsg) {
					String msg = other_player_msg;
					msg = msg.replace("$player-name", arg.getName());
					msg = msg.replace("$player-display-name", arg.getDisplayName());
					msg = msg.replace("$player-uuid", arg.getUniqueId().toString());
					if (sender instanceof Player) {
						Player player = (Player)sender;
						msg = msg.replace("$sender-name", player.getName());
						msg = msg.replace("$sender-display-name", player.getDisplayName());
						msg = msg.replace("$sender-uuid", player.getUniqueId().toString());
					}else {
						msg = msg.replace("$sender-name", "Console");
						msg = msg.replace("$sender-display-name", "Console");
						msg = msg.replace("$sender-uuid", "Console");
					}
					msg = Chat.colorCodes(msg);
					arg.sendMessage(msg);
				}
			}else {
				// Removing the permission mirrors the enabling branch step for step but reads the
				// disabled keys throughout.
				arg.setAllowFlight(false);
				if (other_sender_sendtitle_disabled) {
					if (sender instanceof Player) {
						Player player = (Player)sender;
						String title = other_sender_title_disabled;
						String subtitle = other_sender_subtitle_disabled;
						subtitle = subtitle.replace("$player-name", arg.getName());
						subtitle = subtitle.replace("$player-display-name", arg.getDisplayName());
						subtitle = subtitle.replace("$player-uuid", arg.getUniqueId().toString());
						subtitle = subtitle.replace("$sender-name", player.getName());
						subtitle = subtitle.replace("$sender-display-name", player.getDisplayName());
						subtitle = subtitle.replace("$sender-uuid", player.getUniqueId().toString());
						title = Chat.colorCodes(title);
						subtitle = Chat.colorCodes(subtitle);
						player.sendTitle(title, subtitle, 20, 20, 20);
					}else {
						// Console senders get the disabled console text in place of a title.
						sender.sendMessage(Chat.colorCodes(other_console_disabled));
					}
				}
				if (other_sender_sendmsg_disabled) {
					String msg = other_sender_msg_disabled;
					if (sender instanceof Player) {
						Player player = (Player)sender;
						msg = msg.replace("$player-name", arg.getName());
						msg = msg.replace("$player-display-name", arg.getDisplayName());
						msg = msg.replace("$player-uuid", arg.getUniqueId().toString());
						msg = msg.replace("$sender-name", player.getName());
						msg = msg.replace("$sender-display-name", player.getDisplayName());
						msg = msg.replace("$sender-uuid", player.getUniqueId().toString());
					}else {
						msg = msg.replace("$player-name", arg.getName());
						msg = msg.replace("$player-display-name", arg.getDisplayName());
						msg = msg.replace("$player-uuid", arg.getUniqueId().toString());
						msg = msg.replace("$sender-name", "Console");
						msg = msg.replace("$sender-display-name", "Console");
						msg = msg.replace("$sender-uuid", "Console");
					}
					msg = Chat.colorCodes(msg);
					sender.sendMessage(msg);
				}
				// Target title for the disabled case, with $sender-* becoming Console when the
				// sender is not a player.
				if (other_player_sendtitle_disabled) {
					String title = other_player_title_disabled;
					String subtitle = other_player_subtitle_disabled;
					subtitle = subtitle.replace("$player-name", arg.getName());
					subtitle = subtitle.replace("$player-display-name", arg.getDisplayName());
					subtitle = subtitle.replace("$player-uuid", arg.getUniqueId().toString());
					if (sender instanceof Player) {
						Player player = (Player)sender;
						subtitle = subtitle.replace("$sender-name", player.getName());
						subtitle = subtitle.replace("$sender-display-name", player.getDisplayName());
						subtitle = subtitle.replace("$sender-uuid", player.getUniqueId().toString());
					}else {
						subtitle = subtitle.replace("$sender-name", "Console");
						subtitle = subtitle.replace("$sender-display-name", "Console");
						subtitle = subtitle.replace("$sender-uuid", "Console");
					}
					title = Chat.colorCodes(title);
					subtitle = Chat.colorCodes(subtitle);
					arg.sendTitle(title, subtitle, 20, 20, 20);
				}
				// Target chat message for the disabled case, sent to the target player.
				if (other_player_sendmsg_disabled) {
					String msg = other_player_msg_disabled;
					msg = msg.replace("$player-name", arg.getName());
					msg = msg.replace("$player-display-name", arg.getDisplayName());
					msg = msg.replace("$player-uuid", arg.getUniqueId().toString());
					if (sender instanceof Player) {
						Player player = (Player)sender;
						msg = msg.replace("$sender-name", player.getName());
						msg = msg.replace("$sender-display-name", player.getDisplayName());
						msg = msg.replace("$sender-uuid", player.getUniqueId().toString());
					}else {
						msg = msg.replace("$sender-name", "Console");
						msg = msg.replace("$sender-display-name", "Console");
						msg = msg.replace("$sender-uuid", "Console");
					}
					msg = Chat.colorCodes(msg);
					arg.sendMessage(msg);
				}
			}
			// Ends the other-player path here, so the self-toggle code below runs only when no
			// argument was given.
			return true;
		}
		// Self mode checks permission before checking the sender type, so a non-player without the
		// node gets the no-permission text, not the console error.
		if (!sender.hasPermission(self_perm)) {
			String msg = self_noperm.replace("$permission", self_perm);
			sender.sendMessage(Chat.colorCodes(msg));
			return true;
		}
		// The console has no flight state to toggle, so it receives the console-error text.
		if (!(sender instanceof Player)) {
			sender.sendMessage(Chat.colorCodes(self_console));
			return true;
		}
		Player player = (Player)sender;
		// Same toggle rule as for another player: the state read here picks the enabled or
		// disabled notifications.
		if (!player.getAllowFlight()) {
			player.setAllowFlight(true);
			// The switches are boxed Booleans, compared with equals(true); a missing key reads as
			// false.
			if (self_sendtitle.equals(true)) {
				String title = self_title;
				String subtitle = self_subtitle;
				// Self-mode texts only fill $player-* placeholders from the sender; any $sender-*
				// tokens are left as written.
				subtitle = subtitle.replace("$player-name", player.getName());
				subtitle = subtitle.replace("$player-display-name", player.getDisplayName());
				subtitle = subtitle.replace("$player-uuid", player.getUniqueId().toString());
				title = Chat.colorCodes(title);
				subtitle = Chat.colorCodes(subtitle);
				player.sendTitle(title, subtitle, 20, 20, 20);
			}
			if (self_sendmsg.equals(true)) {
				String msg = self_msg;
				msg = msg.replace("$player-name", player.getName());
				msg = msg.replace("$player-display-name", player.getDisplayName());
				msg = msg.replace("$player-uuid", player.getUniqueId().toString());
				player.sendMessage(Chat.colorCodes(msg));
			}
		}else {
			// Disabling reads the self.disabled keys but otherwise follows the enabling steps.
			player.setAllowFlight(false);
			if (self_sendtitle_disabled.equals(true)) {
				String title = self_title_disabled;
				String subtitle = self_subtitle_disabled;
				subtitle = subtitle.replace("$player-name", player.getName());
				subtitle = subtitle.replace("$player-display-name", player.getDisplayName());
				subtitle = subtitle.replace("$player-uuid", player.getUniqueId().toString());
				title = Chat.colorCodes(title);
				subtitle = Chat.colorCodes(subtitle);
				player.sendTitle(title, subtitle, 20, 20, 20);
			}
			if (self_sendmsg_disabled.equals(true)) {
				String msg = self_msg_disabled;
				msg = msg.replace("$player-name", player.getName());
				msg = msg.replace("$player-display-name", player.getDisplayName());
				msg = msg.replace("$player-uuid", player.getUniqueId().toString());
				player.sendMessage(Chat.colorCodes(msg));
			}
		}
		// Reached after either self-mode branch; no path in this method returns false.
		return true;
	}
}
