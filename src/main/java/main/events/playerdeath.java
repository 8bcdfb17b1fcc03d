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
         Player player = event.getEntity().getPlayer();
         Double tick = (double) player.getTicksLived();
         sql.putplaytime(player.getUniqueId().toString(),tick / (72000));
	}
	
	public playerdeath(sql_minecraft sql){
		this.sql = sql;
	}

}
