// Stand-in for the Bukkit API (not the real server): only what this plug-in calls.
// The host creates the class that plugin.yml names, then calls onEnable() and, at the end, onDisable().
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	/**
	 * Each instance owns its own Server; Bukkit plugins share one.
	 */
	private final Server server = new Server();

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}
}
