// Stand-in for the Bukkit API (not the real server): only what this plug-in calls.
package org.bukkit.event;

public abstract class Event {
}
