package org.bukkit;

/**
 * Stand-in for the Bukkit API, not the real one: the iron bars and a few items to give players.
 */
public enum Material
{
	IRON_FENCE, STONE, DIRT, BREAD, DIAMOND_SWORD, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS
}
