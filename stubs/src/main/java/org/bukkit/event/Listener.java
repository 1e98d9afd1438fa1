// Stand-in for the Bukkit API, not the real thing: a real server provides this class.
package org.bukkit.event;

public interface Listener {
}
