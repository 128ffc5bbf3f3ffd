package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API, not the real one: reaches the running stand-in Server.
 */
public class Bukkit
{
	static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static void broadcastMessage(String message)
	{
		for (Player player : server.getOnlinePlayers())
			player.sendMessage(message);
	}
}
