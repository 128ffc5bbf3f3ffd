package org.bukkit.command;

/**
 * Stand-in for the Bukkit API, not the real one: as itself it is the console, whose messages are
 * printed as they are.
 */
public class CommandSender
{
	private String name;

	public CommandSender(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void sendMessage(String message)
	{
		System.out.println(message);
	}
}
