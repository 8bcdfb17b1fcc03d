/*
 * Records play time when a player dies: ticks lived divided by 72000, which is hours at 20 ticks
 * per second, are added to that player's stored total through sql_minecraft.
 */
package main.events;

import main.sql.sql_minecraft;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class playerdeath implements Listener {
	
	sql_minecraft sql;
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event){
         Player player = event.getEntity();
         sql.putplaytime(player.getUniqueId().toString(),player.getTicksLived() / 72000.0);
	}
	
	public playerdeath(sql_minecraft sql){
		this.sql = sql;
	}

}
