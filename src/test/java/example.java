// Example: does the server's part for the plug-in and no more. Arguments: a player's name and the ticks lived.
import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class example {
	
	/**
	 * Loads plugin.yml from the classpath, builds the class its main key names and enables it; the
	 * cast throws if that class is not main.plugin.
	 */
	public static main.plugin enable() throws Exception {
		String yml = new String(example.class.getResourceAsStream("/plugin.yml").readAllBytes(), StandardCharsets.UTF_8);
		// The greedy (?s).* jumps to the last "main:" and the whole text becomes its value, so
		// "main: main.plugin" gives "main.plugin"; with no match the text stays whole and forName
		// fails.
		String mainclass = yml.replaceAll("(?s).*main: *(\\S+).*", "$1");
		JavaPlugin plugin = (JavaPlugin) Class.forName(mainclass).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return (main.plugin) plugin;
	}
	
	public static void main(String[] args) throws Exception {
		main.plugin plugin = enable();
		// args[0] is the name and args[1] the ticks; a missing or non-numeric argument throws
		// here, after enabling, so onDisable never runs.
		Player player = new Player(args[0], Integer.parseInt(args[1]));
		System.out.println("registered: " + plugin.sql.registerplayer(player, "password"));
		plugin.getServer().getPluginManager().callEvent(new PlayerDeathEvent(player));
		plugin.onDisable();
	}
}
