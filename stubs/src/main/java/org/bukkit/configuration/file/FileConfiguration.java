// Stand-in for the Bukkit API, not the real thing: a real server provides this class.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	
	private final Object root;
	
	public FileConfiguration(Object root) {
		this.root = root;
	}
	
	// Walks a dotted path such as "commands.fly.self.permission-node" through the YAML maps
	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}
	
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
