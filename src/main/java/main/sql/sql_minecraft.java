/*
 * Stores login accounts, online flags, chat messages and play time for players in a MySQL schema,
 * all over one shared JDBC connection. mysqlSetup opens that connection from the public host, port
 * and credential fields, and every other method reaches it through getConnection, so setup must
 * succeed before anything else is called. createdatabase then builds the users table before
 * messages, whose foreign key points at users. Passwords are never compared in plain text: each
 * path runs them through hash with the player's UUID as salt and compares the Base64 result. SQL
 * errors are printed and become false or a silent return.
 */
package main.sql;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class sql_minecraft {
	
		/**
		 * The single connection shared by every method; it stays null until mysqlSetup or
		 * setConnection assigns it.
		 */
		private Connection connection;
		
		public String database = "SovietLogin";
		public String host = "localhost";
		public String username = "root";
		public String password = "";
		/**
		 * Character set and collation are read only by createdatabase.
		 */
		public String character = "utf8";
		public String collate = "utf8_unicode_ci";
		/**
		 * database1 is only the schema named in the connection URL; every query qualifies its
		 * tables with database, so the queries do not depend on it.
		 */
		public String database1 = "";
		public int port = 3306;
		
		public void mysqlSetup(){
				try{	
					
			    // Locking on this together with the open-connection check means concurrent setup
			    // calls open at most one connection, and an already open one is kept.
			    synchronized (this) {
			      if ((getConnection() != null) && (!getConnection().isClosed())) {
			        return;
			      }
			      
			      Class.forName("com.mysql.jdbc.Driver");
			      setConnection(DriverManager.getConnection("jdbc:mysql://" +
			        this.host + ":" + this.port + "/" + this.database1+ "?autoReconnect=true&useUnicode=yes&maxReconnects=10", this.username, this.password));
			      
			      Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DataBase Connected");
			    } 
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				
		}
		
		public boolean loginplayer(Player player,String pass) {
			pass = hash(player, pass);
			try {
		      // A row is found only when both the UUID and the freshly derived hash match, which
		      // works because hash gives the same output for the same player and password.
		      PreparedStatement statment = getConnection().prepareStatement("SELECT * FROM `" + database + "`.`users` WHERE  `password` = ? AND `UUID` LIKE ?"); 	
		      statment.setString(1,pass);
		      statment.setString(2,player.getUniqueId().toString());
		      ResultSet res = statment.executeQuery();
		      boolean found = res.next();
		      statment.close();
		      if(found) return true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}
				
		public boolean changepwd(Player player,String curpass, String newpass){
			curpass = hash(player, curpass);
			try{
				// The current password is verified first; the UPDATE below runs only after this
				// SELECT has found a matching row.
				PreparedStatement statment = getConnection().prepareStatement("SELECT * FROM `" + database + "`.`users` WHERE `UUID` LIKE ? AND `password` = ?");
				statment.setString(1, player.getUniqueId().toString());
				statment.setString(2, curpass);
				ResultSet res = statment.executeQuery();
				if(!res.next()) {
					statment.close();
					return false;
				}
				statment.close();
			} catch (SQLException e){
				e.printStackTrace();
				return false;
			}
			
			newpass = hash(player, newpass);
			try {
				PreparedStatement statment = getConnection().prepareStatement("UPDATE `" + database + "`.`users` SET `password` = ? WHERE `UUID` LIKE ?");
				statment.setString(1, newpass);
				statment.setString(2, player.getUniqueId().toString());
				statment.executeUpdate();
				statment.close();
			} catch (SQLException e){
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		public boolean registerplayer(Player player,String pass){
			try {
		      // Only one account is allowed per UUID: an existing row makes registration fail
		      // before the costly hashing step runs.
		      PreparedStatement statment = getConnection().prepareStatement("SELECT * FROM `" + database + "`.`users` WHERE `UUID` LIKE ?"); 	
		      statment.setString(1,player.getUniqueId().toString());
		      ResultSet res = statment.executeQuery();
		      boolean found = res.next();
		      statment.close();
		      if(found) return false;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
			pass = hash(player, pass);
			try {
				// New rows start with PLAYTIME 0.0 and the database's NOW() as REGISTERDATE;
				// online is left unset.
				PreparedStatement statment = getConnection().prepareStatement("INSERT INTO `" + database + "`.`users` (nick,password,UUID,REGISTERDATE,PLAYTIME) VALUES (?,?,?,NOW(),?)");
				statment.setString(1, player.getName());
				statment.setString(2, pass);
				statment.setString(3, player.getUniqueId().toString());
				statment.setDouble(4, 0.0);
				statment.execute();
				statment.close();
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}
		
		public void setonline(int online,String uuid){
			// "*" resets every row to offline; for any other uuid only the values 0 and 1 cause an
			// update, and any other value does nothing.
			if(!"*".equals(uuid)){
				if(online == 0){
					 try {
						PreparedStatement statment = getConnection().prepareStatement("UPDATE `" + database +"`.`users` SET `online` = 0 WHERE `UUID` LIKE ?");
						statment.setString(1, uuid);
						statment.executeUpdate();
						statment.close();
				     } catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if(online == 1){
					 try {
						PreparedStatement statment = getConnection().prepareStatement("UPDATE `" + database +"`.`users` SET `online` = 1 WHERE `UUID` LIKE ?");
						statment.setString(1, uuid);
						statment.executeUpdate();
						statment.close();
				     } catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					PreparedStatement statment = getConnection().prepareStatement("UPDATE `" + database +"`.`users` SET `online` = 0");
					statment.executeUpdate();
					statment.close();
			     } catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		public boolean playerexist(Player player){
			try {
		      PreparedStatement statment = getConnection().prepareStatement("SELECT * FROM `" + database + "`.`users` WHERE `UUID` LIKE ?"); 	
		      statment.setString(1,player.getUniqueId().toString());
		      ResultSet res = statment.executeQuery();
		      if(res.next()){
		    	  statment.close();
		    	  return true;
		      }
		      statment.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return false;
		}
	
		public void createdatabase(){
		//createdb
		try{
			// Each step has its own try block, so a failure here does not stop the table
			// statements below from running.
			PreparedStatement statment = getConnection().prepareStatement("CREATE DATABASE IF NOT EXISTS `" + database + "` DEFAULT CHARACTER SET ? COLLATE ?");
			statment.setString(1, character);
			statment.setString(2, collate);
			statment.executeUpdate();
			statment.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		//createtable
		try{
			PreparedStatement statment = getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS `" + database + "`.`users` (user_id int NOT NULL AUTO_INCREMENT,nick varchar(100),password varchar(500),online bit,UUID varchar(60),PLAYTIME double(20,10),REGISTERDATE datetime,PRIMARY KEY (user_id))");
			statment.executeUpdate();
			statment.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		//create Messages db
		try{
			// This must run after the users table exists, because fk_user_id references
			// users.user_id.
			PreparedStatement statment = getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS `" + database + "`.`messages` (message_id int NOT NULL AUTO_INCREMENT,user_id int,nick varchar(100),UUID varchar(60),message varchar(500),DATE datetime,PRIMARY KEY (`message_id`),INDEX `fk_user_id` (`user_id` ASC),constraint `fk_user_id` foreign key (`user_id`) references `" + database + "`.`users` (`user_id`))");
			statment.executeUpdate();
			statment.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		}
		
		public boolean putmessage(String nick,String uuid,String Message){
			int user_id = 0;
			try {
				PreparedStatement statment = getConnection().prepareStatement("SELECT * FROM `" + database + "`.`users` WHERE `UUID` LIKE ?");
				statment.setString(1, uuid);
				ResultSet set = statment.executeQuery();
				if(set.next()){
					// Column 1 is user_id, the first column of the users table as createdatabase
					// defines it; it is stored as the message's foreign key.
					user_id = set.getInt(1);
				} else {
					statment.close();
					return false;
				}
				statment.close();
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
			try {
				PreparedStatement statment = getConnection().prepareStatement("INSERT INTO `" + database + "`.`messages` (user_id,nick,UUID,message,date) VALUES(?,?,?,?,NOW())");
				statment.setInt(1, user_id);
				statment.setString(2, nick);
				statment.setString(3, uuid);
				statment.setString(4, Message);
				statment.executeUpdate();
				statment.close();
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		/**
		 * Adds to the stored value rather than replacing it: a stored 1.5 plus a playtime of 0.5
		 * writes 2.0.
		 */
		public void putplaytime(String UUID,Double playtime){
			Double getPlaytime = 0.0;
			try {
				PreparedStatement statment = getConnection().prepareStatement("SELECT `PLAYTIME` FROM `" + database + "`.`users` WHERE `UUID` LIKE ?");
				statment.setString(1, UUID);
				ResultSet res = statment.executeQuery();
				res.next();
				getPlaytime = res.getDouble(1);
				statment.close();
				System.out.println(playtime);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			// If the read above threw, getPlaytime is still 0.0 and the value written is just the
			// new amount.
			try {
				PreparedStatement statment = getConnection().prepareStatement("UPDATE `" + database + "`.`users` SET `PLAYTIME` = ? WHERE `UUID` LIKE ?");
				statment.setDouble(1,playtime + getPlaytime);
				statment.setString(2,UUID);
				statment.executeUpdate();
				statment.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		private String hash(Player player, String pass){
			try {
				// The salt is the player's UUID string, so the same password hashes differently
				// for different players. 600000 iterations with a 256-bit key give 32 bytes, which
				// is 44 Base64 characters, well within the password varchar(500).
				PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), player.getUniqueId().toString().getBytes(StandardCharsets.UTF_8), 600000, 256);
				return Base64.getEncoder().encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		
		/**
		 * Needs a connection already set by mysqlSetup or setConnection.
		 */
		public void closeConnection()
		  {
		    try
		    {
		      this.connection.close();
		    }
		    catch (SQLException e)
		    {
		      e.printStackTrace();
		    }
		  }
		  
		  public Connection getConnection()
		  {
		    return this.connection;
		  }
		  
		  /**
		   * Replaces the shared connection; mysqlSetup then treats it as ready as long as it is
		   * open.
		   */
		  public void setConnection(Connection connection)
		  {
		    this.connection = connection;
		  }
		
}
