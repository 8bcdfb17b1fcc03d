// Stand-in for the Bukkit API (not the real server): only what this plug-in calls.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public class Bukkit {

	/**
	 * This is one fixed static sender; Bukkit gets it from its Server.
	 */
	private static final ConsoleCommandSender console = new ConsoleCommandSender();

	public static ConsoleCommandSender getConsoleSender() {
		return console;
	}
}
