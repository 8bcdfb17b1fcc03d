// Stand-in for the Bukkit API (not the real server): only what this plug-in calls.
package org.bukkit.command;

public class ConsoleCommandSender {

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
