package org.bukkit;

/**
 * Stand-in for the Bukkit API, not the real one.
 */
public class Location
{
	private World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z)
	{
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld()
	{
		return world;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	/**
	 * Prints only x, y, z, whereas Bukkit's Location text also names the world, yaw and pitch.
	 */
	public String toString()
	{
		return x + ", " + y + ", " + z;
	}
}
