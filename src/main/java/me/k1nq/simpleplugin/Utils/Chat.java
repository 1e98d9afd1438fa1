/*
 * Turns ampersand color codes into Bukkit's section-sign chat formatting.
 */
package me.k1nq.simpleplugin.Utils;

import org.bukkit.ChatColor;

public class Chat {
    public static String colorCodes(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
}
