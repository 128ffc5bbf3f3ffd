package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API, not the real one: armor holds helmet, chestplate, leggings and
 * boots, in that order.
 */
public class PlayerInventory extends Inventory
{
	public ItemStack[] armor = new ItemStack[4];

	public ItemStack getHelmet()
	{
		return armor[0];
	}

	public ItemStack getChestplate()
	{
		return armor[1];
	}

	public ItemStack getLeggings()
	{
		return armor[2];
	}

	public ItemStack getBoots()
	{
		return armor[3];
	}
}
