/*
 * Integration tests that run sql_minecraft against one MySQL connection shared by all tests:
 * connect sets it up and creates the schema once, and close releases it after the last test. Each
 * test builds a player with a random name, so its rows almost surely never meet those of other
 * tests or earlier runs. The tests act through sql_minecraft and then check the stored rows with
 * row, which finds a player by the UUID string that Player derives from the name.
 */
package main.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import com.mysql.cj.jdbc.JdbcConnection;
import org.bukkit.entity.Player;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class sql_minecraftTest {
	
	static sql_minecraft sql = new sql_minecraft();
	
	@BeforeClass
	public static void connect(){
		sql.mysqlSetup();
		sql.createdatabase();
	}
	
	@AfterClass
	public static void close(){
		sql.closeConnection();
	}
	
	static Player newplayer(){
		// Takes the first 16 characters of a random UUID string, such as "3f2a9c1e-7b4d-4a", and
		// uses them as the name.
		return new Player(UUID.randomUUID().toString().substring(0, 16), 0);
	}
	
	/**
	 * Asserts that a row exists and returns the result set already positioned on it, so callers
	 * can read columns at once.
	 */
	static ResultSet row(String table, Player player) throws SQLException {
		PreparedStatement statment = sql.getConnection().prepareStatement("SELECT * FROM `" + sql.database + "`.`" + table + "` WHERE `UUID` = ?");
		statment.setString(1, player.getUniqueId().toString());
		ResultSet res = statment.executeQuery();
		assertTrue(res.next());
		return res;
	}
	
	@Test
	public void registerplayer() throws SQLException {
		Player player = newplayer();
		assertTrue(sql.registerplayer(player, "pass"));
		assertEquals(player.getName(), row("users", player).getString("nick"));
		// The stored password must not equal the plain text that was given.
		assertNotEquals("pass", row("users", player).getString("password"));
		assertFalse(sql.registerplayer(player, "pass"));
	}
	
	@Test
	public void loginplayer() throws SQLException {
		// Counts active statements on the Connector/J connection before and after the logins, so
		// loginplayer must close every statement it opens.
		int open = sql.getConnection().unwrap(JdbcConnection.class).getActiveStatementCount();
		Player player = newplayer();
		sql.registerplayer(player, "pass");
		assertTrue(sql.loginplayer(player, "pass"));
		assertFalse(sql.loginplayer(player, "wrong"));
		assertEquals(open, sql.getConnection().unwrap(JdbcConnection.class).getActiveStatementCount());
	}
	
	@Test
	public void changepwd(){
		Player player = newplayer();
		sql.registerplayer(player, "old");
		assertFalse(sql.changepwd(player, "wrong", "new"));
		assertTrue(sql.loginplayer(player, "old"));
		assertTrue(sql.changepwd(player, "old", "new"));
		assertTrue(sql.loginplayer(player, "new"));
		assertFalse(sql.loginplayer(player, "old"));
		// This second instance has its connection closed, so changepwd must report false rather
		// than throw.
		sql_minecraft dropped = new sql_minecraft();
		dropped.mysqlSetup();
		dropped.closeConnection();
		assertFalse(dropped.changepwd(player, "new", "newer"));
	}
	
	@Test
	public void setonline() throws SQLException {
		Player player = newplayer();
		sql.registerplayer(player, "pass");
		String uuid = player.getUniqueId().toString();
		sql.setonline(1, uuid);
		assertEquals(1, row("users", player).getInt("online"));
		sql.setonline(0, uuid);
		assertEquals(0, row("users", player).getInt("online"));
		sql.setonline(1, uuid);
		// This is the one-character string "*", and the test expects it to clear the flag on this
		// player's row too.
		sql.setonline(0, String.valueOf('*'));
		assertEquals(0, row("users", player).getInt("online"));
	}
	
	@Test
	public void playerexist(){
		Player player = newplayer();
		sql.registerplayer(player, "pass");
		assertTrue(sql.playerexist(player));
		assertFalse(sql.playerexist(newplayer()));
	}
	
	@Test
	public void putmessage() throws SQLException {
		Player player = newplayer();
		sql.registerplayer(player, "pass");
		assertTrue(sql.putmessage(player.getName(), player.getUniqueId().toString(), "hello"));
		ResultSet message = row("messages", player);
		// The message row must carry the same user_id as the player's users row.
		assertEquals(row("users", player).getInt("user_id"), message.getInt("user_id"));
		assertEquals("hello", message.getString("message"));
		// An unregistered name and UUID must be refused.
		assertFalse(sql.putmessage("nobody", newplayer().getUniqueId().toString(), "hello"));
	}
}
