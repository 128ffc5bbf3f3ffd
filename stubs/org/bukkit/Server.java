package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, not a real one: it loads the plug-in that plugin.yml names, then
 * takes a line at a time (see README.md) and prints what players and the console receive.
 */
public class Server
{
	private World world = new World("world");
	private ArrayList<Player> players = new ArrayList<Player>();
	private PluginManager pluginManager = new PluginManager();
	private CommandSender console = new CommandSender("CONSOLE");
	private Map<String, Map<String, Object>> commands;
	private JavaPlugin plugin;

	public Server(File pluginsFolder) throws ReflectiveOperationException
	{
		// Each new Server replaces the shared one, which lets CopTest start one per play. Bukkit's
		// setServer refuses a second server.
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Map<String, Object>>)description.get("commands");
		plugin = (JavaPlugin)Class.forName((String)description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String)description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception
	{
		new Server(new File("plugins")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void run(BufferedReader input) throws IOException
	{
		String line;
		while ((line = input.readLine()) != null && !line.equals("stop"))
		{
			try
			{
				handle(line);
			}
			catch (Exception e)
			{
				System.out.println("Error: " + e);
			}
		}
		plugin.onDisable();
	}

	private void handle(String line) throws ReflectiveOperationException
	{
		String[] words = line.split(" ");
		if (line.matches("\\S+: .*"))
			player(words[0].substring(0, words[0].length() - 1)).chat(line.substring(words[0].length() + 1));
		else if (words[0].equals("join"))
		{
			Player player = new Player(words[1], new HashSet<String>(Arrays.asList(words).subList(2, words.length)),
				new Location(world, 0.5, 64, 0.5));
			players.add(player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		else if (words[0].equals("move"))
			player(words[1]).location = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]));
		else if (words[0].equals("give"))
		{
			ItemStack[] slots = player(words[1]).getInventory().getContents();
			slots[Arrays.asList(slots).indexOf(null)] = new ItemStack(Material.valueOf(words[2]), Integer.parseInt(words[3]));
		}
		else if (words[0].equals("wear"))
			player(words[1]).getInventory().armor[Arrays.asList("helmet", "chestplate", "leggings", "boots").indexOf(words[2])] =
				new ItemStack(Material.valueOf(words[3]), 1);
		else if (words[0].equals("quit"))
		{
			Player player = player(words[1]);
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(player);
		}
		else
			dispatchCommand(console, line);
	}

	private Player player(String name)
	{
		Player player = getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name);
		return player;
	}

	/**
	 * Runs a command of plugin.yml, sending its usage when the plug-in returns false.
	 */
	public void dispatchCommand(CommandSender sender, String line)
	{
		String[] words = line.split(" ");
		// Looks up the exact label only. Unlike Bukkit, this stub doesn't match plugin.yml aliases
		// or check the command's permission key before onCommand.
		Map<String, Object> command = commands.get(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command");
		else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage((String)command.get("usage"));
	}

	public Player getPlayer(String name)
	{
		for (Player player : players)
			if (player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}

	public Player[] getOnlinePlayers()
	{
		return players.toArray(new Player[0]);
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}
}
