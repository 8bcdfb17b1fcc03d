/*
 * Creates one sql_minecraft, runs mysqlSetup then createdatabase on it and shares it with a
 * playerdeath listener; onDisable closes its connection, so onEnable must run first.
 */
package main;

import main.events.playerdeath;
import main.sql.sql_minecraft;

import org.bukkit.plugin.java.JavaPlugin;

public class plugin extends JavaPlugin {
	
	public sql_minecraft sql;
	
	@Override
	public void onEnable(){
		sql = new sql_minecraft();
		sql.mysqlSetup();
		sql.createdatabase();
		getServer().getPluginManager().registerEvents(new playerdeath(sql), this);
	}
	
	@Override
	public void onDisable(){
		sql.closeConnection();
	}

}
