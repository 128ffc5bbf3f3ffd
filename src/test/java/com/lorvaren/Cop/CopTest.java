package com.lorvaren.Cop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives Cop through the stand-in server as a user does, and reads what players and the console
 * receive.
 */
public class CopTest
{
	/**
	 * The yellow code as text, which most of Cop's replies begin with.
	 */
	static final String YELLOW = ChatColor.YELLOW.toString();
	/**
	 * What Steve receives when Cop's onCommand returns false: the server sends the usage from
	 * plugin.yml.
	 */
	static final String USAGE = "[Steve] /cop help|hide|unhide|list|watch|return|inventory|tones|alert|name|names|speak|jail\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept so restoreOutput can undo the redirect that play makes.
	 */
	PrintStream stdout = System.out;

	@After
	public void restoreOutput()
	{
		System.setOut(stdout);
	}

	String play(String... lines) throws Exception
	{
		// These static collections outlive each Server, so without clearing, hidden players or
		// tone listeners from an earlier play would carry into this one.
		Cop.hiddenPlayers.clear();
		Cop.joinTonePlayers.clear();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// The lines are joined with newlines and read one at a time until they run out, and then
		// run calls onDisable.
		new Server(folder.getRoot()).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}

	@Test
	public void configMessagesAreWrittenThenUsed() throws Exception
	{
		// An empty script only enables and disables the plug-in, which is enough for the default
		// config to appear under Cop/, the data folder named in plugin.yml.
		play();
		File config = new File(folder.getRoot(), "Cop/config.yml");
		String yaml = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		assertTrue(yaml.contains("Join: $YELLOW$NAME joined the game.\n") && yaml.contains("Quit: $YELLOW$NAME left the game.\n"));
		// This replaces the whole file with a single Quit message. Hiding sends that message, with
		// $RED and $NAME filled in.
		Files.write(config.toPath(), "Messages:\n  Quit: $RED$NAME is gone\n".getBytes("UTF-8"));
		assertEquals("[Steve] " + ChatColor.RED + "Steve is gone\n[Steve] " + YELLOW + "Hidden\n", play("join Steve op", "Steve: /cop hide"));
		// <NONE> silences the message, leaving only the Hidden reply.
		Files.write(config.toPath(), "Messages:\n  Quit: <NONE>\n".getBytes("UTF-8"));
		assertEquals("[Steve] " + YELLOW + "Hidden\n", play("join Steve op", "Steve: /cop hide"));
	}

	@Test
	public void consoleMakesPlayerChat() throws Exception
	{
		// The chat line keeps a trailing space after the words. A console command with no message
		// gets the console syntax instead.
		assertEquals("[Steve] <Steve> hello there \nMessage sent\nCop Console Syntax:  cop {player} {messge}\n",
			play("join Steve", "cop Steve hello there", "cop Steve"));
	}

	@Test
	public void helpNeedsPermission() throws Exception
	{
		String out = play("join Steve cop.help", "join Bob", "Steve: /cop help", "Bob: /cop help");
		assertTrue(out.startsWith("[Steve] " + YELLOW + "/cop hide|unhide\n"));
		// Bob lacks cop.help, so his request adds nothing after Steve's last help line.
		assertTrue(out.endsWith("[Steve] " + YELLOW + "/cop jail {player}\n"));
	}

	@Test
	public void watchHidesFromTargetAndReturnGoesBack() throws Exception
	{
		// Bob moves to (10, 70, -3). Watch hides Steve from Bob and teleports him there. Return
		// shows Steve again and sends him back to the join spot (0.5, 64, 0.5).
		assertEquals("[Bob] can no longer see Steve\n[Steve] teleported to 10.0, 70.0, -3.0\n"
			+ "[Bob] can see Steve again\n[Steve] teleported to 0.5, 64.0, 0.5\n"
			+ "[Steve] " + YELLOW + "Player name required\n[Steve] " + YELLOW + "Player name not found\n"
			+ "[Ann] " + YELLOW + "You don't have permission to use the watch command\n",
			play("join Steve cop.watch", "join Bob", "join Ann", "move Bob 10 70 -3", "Steve: /cop watch Bob", "Steve: /cop return",
				"Steve: /cop watch", "Steve: /cop watch Zed", "Ann: /cop watch Bob"));
		// A player who was already hidden with hide stays hidden from Bob after return.
		String out = play("join Steve op", "join Bob", "Steve: /cop hide", "Steve: /cop watch Bob", "Steve: /cop return");
		assertTrue(out, !out.contains("can see Steve again"));
	}

	@Test
	public void hideListUnhide() throws Exception
	{
		// Hide also broadcasts the quit message and unhide the join message, to every online
		// player including Steve. The stub never hides Steve from himself.
		assertEquals("[Steve] " + YELLOW + "There are no hidden players.\n"
			+ "[Bob] can no longer see Steve\n[Steve] " + YELLOW + "Steve left the game.\n[Bob] " + YELLOW + "Steve left the game.\n"
			+ "[Steve] " + YELLOW + "Hidden\n[Steve] " + YELLOW + "Hidden Players:  Steve.\n"
			+ "[Bob] can see Steve again\n[Steve] " + YELLOW + "Steve joined the game.\n[Bob] " + YELLOW + "Steve joined the game.\n"
			+ "[Steve] " + YELLOW + "Unhidden\n[Steve] " + YELLOW + "There are no hidden players.\n",
			play("join Steve op", "join Bob", "Steve: /cop list", "Steve: /cop hide", "Steve: /cop list", "Steve: /cop unhide",
				"Steve: /cop list"));
	}

	@Test
	public void inventoryListsItemsAndArmor() throws Exception
	{
		// Items print as TYPE (amount), and armor by type only. Ann has nothing, so she gets an
		// empty list and no Wearing line. The short form i works like inventory.
		assertEquals("[Steve] " + YELLOW + "Inventory: STONE (64), BREAD (3)\n[Steve] " + YELLOW + "Wearing: IRON_HELMET, IRON_BOOTS\n"
			+ "[Steve] " + YELLOW + "Inventory: \n",
			play("join Steve cop.inventory", "join Bob", "join Ann", "give Bob STONE 64", "give Bob BREAD 3",
				"wear Bob helmet IRON_HELMET", "wear Bob boots IRON_BOOTS", "Steve: /cop inventory Bob", "Steve: /cop i Ann"));
	}

	@Test
	public void nameThenNamesResets() throws Exception
	{
		// Names reports how many display names it reset, after which Bob chats under his own name
		// again.
		assertEquals("[Steve] " + YELLOW + "Player name changed\n[Steve] <Robert> hi\n[Bob] <Robert> hi\n"
			+ "[Steve] " + YELLOW + "1 player names reset\n[Steve] <Bob> hi\n[Bob] <Bob> hi\n",
			play("join Steve cop.name", "join Bob", "Steve: /cop name Bob Robert", "Bob: hi", "Steve: /cop names", "Bob: hi"));
	}

	@Test
	public void speakMakesTargetChat() throws Exception
	{
		// Steve can make Bob chat, but he cannot speak as Boss, who holds cop.speak, and he cannot
		// make anyone run a command. Boss can do that, but Steve then lacks the list permission,
		// so the refusal goes to Steve.
		assertEquals("[Steve] <Bob> hi all \n[Boss] <Bob> hi all \n[Bob] <Bob> hi all \n"
			+ "[Steve] " + YELLOW + "You don't have permission to use speak on other speakers\n"
			+ "[Steve] " + YELLOW + "You don't haver permission to use speak commands\n"
			+ "[Steve] " + YELLOW + "You don't have permission to use the list command\n",
			play("join Steve cop.speak", "join Boss cop.speak cop.speakers cop.speakcommands", "join Bob",
				"Steve: /cop speak Bob hi all", "Steve: /cop speak Boss hi", "Steve: /cop speak Bob /cop list",
				"Boss: /cop speak Steve /cop list"));
	}

	@Test
	public void tonesToggleAndPlayOnJoin() throws Exception
	{
		// Steve and Ann turn tones on (t is the short form), so Bob joining plays a note to both.
		// After Steve turns his off, Tom joining reaches only Ann.
		assertEquals("[Steve] " + YELLOW + "Join Tones On\n[Ann] " + YELLOW + "Join Tones On\n"
			+ "[Steve] hears PIANO A octave 0\n[Ann] hears PIANO A octave 0\n"
			+ "[Steve] " + YELLOW + "Join Tones Off\n[Ann] hears PIANO A octave 0\n",
			play("join Steve cop.jointones", "join Ann cop.jointones", "Steve: /cop tones", "Ann: /cop t", "join Bob",
				"Steve: /cop tones", "join Tom"));
	}

	@Test
	public void alertReachesTargetOnly() throws Exception
	{
		// The alert plays A, B, A to Bob alone.
		assertEquals("[Bob] " + ChatColor.RED + "[ALERT] from Steve\n[Bob] hears BASS_GUITAR A octave 0\n"
			+ "[Bob] hears BASS_GUITAR B octave 0\n[Bob] hears BASS_GUITAR A octave 0\n[Steve] " + YELLOW + "Player name not found\n",
			play("join Steve cop.alerts", "join Bob", "Steve: /cop alert Bob", "Steve: /cop alert Zed"));
	}

	@Test
	public void jailRingsTargetWithBars() throws Exception
	{
		// Bob stands at (10.7, 70, 3.2). Every line except the last should be a bar sent to Bob.
		String[] lines = play("join Steve cop.jail", "join Bob", "move Bob 10.7 70 3.2", "Steve: /cop jail Bob").split("\n");
		assertEquals("[Steve] Player jailed", lines[lines.length - 1]);
		Set<String> blocks = new HashSet<String>();
		for (int i = 0; i < lines.length - 1; i++)
		{
			String[] xyz = lines[i].replace("[Bob] sees IRON_FENCE at ", "").split(", ");
			double x = Double.parseDouble(xyz[0]), y = Double.parseDouble(xyz[1]), z = Double.parseDouble(xyz[2]);
			// Each bar lies exactly 2 blocks out from (10, 3), the block holding 10.7 and 3.2, in
			// x or z, at heights 70 through 74.
			assertTrue(lines[i], lines[i].startsWith("[Bob] ") && y >= 70 && y < 75 && Math.max(Math.abs(x - 10), Math.abs(z - 3)) == 2);
			blocks.add(lines[i]);
		}
		// A 5-by-5 square minus its 3-by-3 middle leaves 16 columns, and 16 times 5 heights gives
		// 80 distinct blocks. The set ignores repeats.
		assertEquals(80, blocks.size());
	}

	@Test
	public void hiddenStayHiddenFromNewcomersUntilTheyQuit() throws Exception
	{
		// Ann joins after Steve hid, so Steve is hidden from her as well. Quitting while hidden
		// sends the join message and lets Bob and Ann see Steve again. Steve still receives that
		// message because the stub removes him only after the quit event.
		String out = play("join Steve op", "join Bob", "Steve: /cop hide", "join Ann op", "quit Steve", "Ann: /cop list");
		assertTrue(out.contains("[Ann] can no longer see Steve\n"));
		assertTrue(out.endsWith("[Steve] " + YELLOW + "Steve joined the game.\n[Bob] " + YELLOW + "Steve joined the game.\n[Ann] " + YELLOW
			+ "Steve joined the game.\n[Bob] can see Steve again\n[Ann] can see Steve again\n[Ann] " + YELLOW + "There are no hidden players.\n"));
	}

	@Test
	public void unknownSubcommandGetsUsage() throws Exception
	{
		// A bare /cop and an unknown subcommand both make onCommand return false, so the usage is
		// sent each time.
		assertEquals(USAGE + USAGE, play("join Steve", "Steve: /cop", "Steve: /cop dance"));
	}
}
