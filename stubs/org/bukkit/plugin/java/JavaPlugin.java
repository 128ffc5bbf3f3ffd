package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit API, not the real one: the stand-in Server calls init before onEnable.
 */
public class JavaPlugin
{
	private Server server;
	private File configFile;
	private FileConfiguration config;

	public final void init(Server server, File dataFolder)
	{
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	public Server getServer()
	{
		return server;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public FileConfiguration getConfig()
	{
		// Reads only the data folder's file. Bukkit's getConfig also takes defaults from the jar's
		// config.yml.
		if (config == null)
			config = new FileConfiguration(configFile);
		return config;
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save(configFile);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
