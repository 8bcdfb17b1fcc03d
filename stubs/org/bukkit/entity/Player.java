// Stand-in for the Bukkit API (not the real server): only what this plug-in calls.
// The host makes a player from a name and the ticks lived; its UUID comes from the name, as on an offline-mode server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Player {

	private final String name;
	private final int ticksLived;

	public Player(String name, int ticksLived) {
		this.name = name;
		this.ticksLived = ticksLived;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	/**
	 * This is fixed at construction; on a server it grows each tick.
	 */
	public int getTicksLived() {
		return ticksLived;
	}
}
