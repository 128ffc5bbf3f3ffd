package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API, not the real one.
 */
public class PlayerQuitEvent extends PlayerEvent
{
	public PlayerQuitEvent(Player player)
	{
		super(player);
	}
}
