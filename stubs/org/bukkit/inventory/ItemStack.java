package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for the Bukkit API, not the real one.
 */
public class ItemStack
{
	private Material type;
	private int amount;

	public ItemStack(Material type, int amount)
	{
		this.type = type;
		this.amount = amount;
	}

	public Material getType()
	{
		return type;
	}

	public int getAmount()
	{
		return amount;
	}
}
