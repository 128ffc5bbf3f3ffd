package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Bukkit API, not the real one: what the player receives is printed as a line
 * starting with [NAME].
 */
public class Player extends CommandSender
{
	public Location location;
	private Set<String> permissions;
	private String displayName;
	private PlayerInventory inventory = new PlayerInventory();
	private Set<Player> hidden = new HashSet<Player>();

	public Player(String name, Set<String> permissions, Location location)
	{
		super(name);
		this.permissions = permissions;
		this.location = location;
		displayName = name;
	}

	public void sendMessage(String message)
	{
		System.out.println("[" + getName() + "] " + message);
	}

	/**
	 * "op" holds every permission, as an operator does where a plug-in's permissions default to
	 * operators.
	 */
	public boolean hasPermission(String permission)
	{
		return permissions.contains("op") || permissions.contains(permission);
	}

	/**
	 * A player always sees themselves.
	 */
	public void hidePlayer(Player player)
	{
		if (player != this && hidden.add(player))
			sendMessage("can no longer see " + player.getName());
	}

	public void showPlayer(Player player)
	{
		if (hidden.remove(player))
			sendMessage("can see " + player.getName() + " again");
	}

	public Location getLocation()
	{
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	public void teleport(Location location)
	{
		this.location = location;
		sendMessage("teleported to " + location);
	}

	public void teleport(Player player)
	{
		teleport(player.getLocation());
	}

	public World getWorld()
	{
		return location.getWorld();
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	/**
	 * Text starting with "/" runs as this player's command; other text goes to everyone.
	 */
	public void chat(String text)
	{
		if (text.startsWith("/"))
			Bukkit.getServer().dispatchCommand(this, text.substring(1));
		else
			Bukkit.broadcastMessage("<" + displayName + "> " + text);
	}

	public void playNote(Location location, Instrument instrument, Note note)
	{
		sendMessage("hears " + instrument + " " + note);
	}

	public void sendBlockChange(Location location, Material material, byte data)
	{
		sendMessage("sees " + material + " at " + location);
	}
}
