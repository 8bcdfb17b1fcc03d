/*
 * Enables the plug-in through example.enable and checks what it leaves in the database. start
 * finds both tables and expects a closed connection after onDisable. death fires death events for
 * a registered player and then reads back PLAYTIME.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.junit.Test;

public class pluginTest {
	
	@Test
	public void start() throws Exception {
		main.plugin plugin = example.enable();
		Connection connection = plugin.sql.getConnection();
		for (String table : new String[] {"users", "messages"}) {
			// With the database as catalog, next() is true only if the table exists; the table
			// name labels a failure.
			assertTrue(table, connection.getMetaData().getTables(plugin.sql.database, null, table, null).next());
		}
		plugin.onDisable();
		assertTrue(connection.isClosed());
	}
	
	@Test
	public void death() throws Exception {
		main.plugin plugin = example.enable();
		String name = UUID.randomUUID().toString().substring(0, 16);
		// The UUID comes from the name, so the later players with other tick counts match this
		// row.
		assertTrue(plugin.sql.registerplayer(new Player(name, 0), "pass"));
		PluginManager manager = plugin.getServer().getPluginManager();
		manager.callEvent(new PlayerDeathEvent(new Player(name, 18000)));
		manager.callEvent(new PlayerDeathEvent(new Player(name, 36000)));
		manager.callEvent(new PlayerDeathEvent(new Player(name, 72000)));
		PreparedStatement statment = plugin.sql.getConnection().prepareStatement("SELECT `PLAYTIME` FROM `" + plugin.sql.database + "`.`users` WHERE `nick` = ?");
		statment.setString(1, name);
		ResultSet res = statment.executeQuery();
		assertTrue(res.next());
		// 18000 + 36000 + 72000 = 126000 ticks, and at 72000 ticks an hour (20 a second) that is
		// 1.75, so each death must add its hours to PLAYTIME rather than replace them.
		assertEquals(1.75, res.getDouble(1), 1e-9);
		plugin.onDisable();
	}
}
