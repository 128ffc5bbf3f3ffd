package org.bukkit;

/**
 * Stand-in for the Bukkit API, not the real one: a world is only its name here.
 */
public class World
{
	public final String name;

	public World(String name)
	{
		this.name = name;
	}
}
