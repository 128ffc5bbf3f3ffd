package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API, not the real one: 36 slots, null where empty. The array itself is
 * handed out, so the stand-in server fills it.
 */
public class Inventory
{
	private ItemStack[] contents = new ItemStack[36];

	public ItemStack[] getContents()
	{
		return contents;
	}
}
