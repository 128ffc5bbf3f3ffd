package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API, not the real one.
 */
public class PlayerJoinEvent
{
	private Player player;

	public PlayerJoinEvent(Player player)
	{
		this.player = player;
	}

	public Player getPlayer()
	{
		return player;
	}
}
