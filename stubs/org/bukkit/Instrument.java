package org.bukkit;

/**
 * Stand-in for the Bukkit API, not the real one.
 */
public enum Instrument
{
	PIANO, BASS_GUITAR
}
