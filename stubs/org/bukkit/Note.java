package org.bukkit;

/**
 * Stand-in for the Bukkit API, not the real one: a natural note.
 */
public class Note
{
	public enum Tone
	{
		A, B, C, D, E, F, G
	}

	private int octave;
	private Tone tone;

	public static Note natural(int octave, Tone tone)
	{
		Note note = new Note();
		note.octave = octave;
		note.tone = tone;
		return note;
	}

	public String toString()
	{
		return tone + " octave " + octave;
	}
}
