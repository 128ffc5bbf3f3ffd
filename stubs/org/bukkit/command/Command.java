package org.bukkit.command;

/**
 * Stand-in for the Bukkit API, not the real one.
 */
public class Command
{
	private String name;

	public Command(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
