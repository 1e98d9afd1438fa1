// Stand-in for the Bukkit API, not the real thing: a real server provides this class.
package org.bukkit;

public class World {
}
