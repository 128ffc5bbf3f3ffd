/*
 * Runs a server plugin whose /cop command lets permitted staff hide from others, follow players
 * and come back, inspect inventories, rename players, chat as them, alert them and show them a
 * fake cell. onEnable loads the join and quit broadcast templates, writes them back to the config
 * and registers the player listener. That listener shares the static hiddenPlayers and
 * joinTonePlayers lists with the command handler. onCommand dispatches on the first argument and
 * checks a permission for each subcommand, while console senders get only the speak-as-player
 * form. formatMessage fills the templates when a player hides or unhides, and CreateJail draws the
 * cell.
 */
package com.lorvaren.Cop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Instrument;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Cop extends JavaPlugin {

	/**
	 * Players currently hidden with /cop hide. The list is static so the listener can hide them
	 * from players who join later and unhide them when they quit. Each player appears at most
	 * once, because hide checks contains before adding.
	 */
	public static ArrayList<Player> hiddenPlayers = new ArrayList<Player>();
	/**
	 * Players who switched /cop tones on; the listener plays a note to each of them whenever
	 * anyone joins.
	 */
	public static ArrayList<Player> joinTonePlayers = new ArrayList<Player>();
	
	/**
	 * Maps a watcher to the spot where they stood before their first /cop watch; /cop return
	 * consumes the entry.
	 */
	public Map<Player, Location> watchList = new HashMap<Player, Location>();

	Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Join and quit broadcast templates, filled in by formatMessage. They are set in onEnable, so
	 * they stay null until the plugin is enabled.
	 */
	static String messageJoin;
	static String messageQuit;
	
	public void onEnable() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new CopPlayerListener(), this);        
        
        // The defaults apply when the keys are absent. Writing the values back and saving puts
        // both keys into the config file, where they can be edited.
        messageJoin = this.getConfig().getString("Messages.Join", "$YELLOW$NAME joined the game.");
        messageQuit = this.getConfig().getString("Messages.Quit", "$YELLOW$NAME left the game.");
        
        this.getConfig().set("Messages.Join", messageJoin);
        this.getConfig().set("Messages.Quit", messageQuit);
            
        saveConfig();
	}
 
	public void onDisable() {
		log.info("[Cop] has been disabled.");
	}

	/**
	 * Returns false only for a player sender with no arguments, a command name other than cop, or
	 * an unknown subcommand, which lets the server print the command's usage. Every other path
	 * returns true, even when nothing happened.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		// The console form skips the command-name check and joins args[1] onward with a trailing
		// space after each word. For example, "cop Steve hello there" makes Steve chat "hello
		// there ". An unknown player name returns true with no reply.
		if (!(sender instanceof Player)) 
		{
			//Allow console command
			if (args.length > 1)
			{
				Player playerTarget = Bukkit.getServer().getPlayer(args[0]);
				if (playerTarget != null)
				{
					String message = args[1] + " ";
		            for (int i = 2; i < args.length; i++)
		            	message += args[i] + " ";
		            playerTarget.chat(message);
		            sender.sendMessage("Message sent");
		            return true;
				}
			}
			else
			{
				sender.sendMessage("Cop Console Syntax:  cop {player} {messge}");
			}
			
			return true;
		}

		//Player command
		Player player = (Player)sender;
		Player playerTarget = null;
		
		// With no arguments this whole block is skipped and the method returns false.
		if (cmd.getName().equalsIgnoreCase("cop") && 
			args.length >= 1)
		{
			// Lists the subcommands only when the player has cop.help; without it nothing is sent
			// and the method falls through to the final return true.
			if (args[0].equalsIgnoreCase("help"))
			{
				if (player.hasPermission("cop.help"))
				{
					sender.sendMessage(ChatColor.YELLOW + "/cop hide|unhide");
					sender.sendMessage(ChatColor.YELLOW + "/cop watch {player}");
		            sender.sendMessage(ChatColor.YELLOW + "/cop return");
		            sender.sendMessage(ChatColor.YELLOW + "/cop inventory {player}");
					sender.sendMessage(ChatColor.YELLOW + "/cop list");
					sender.sendMessage(ChatColor.YELLOW + "/cop tones");
					sender.sendMessage(ChatColor.YELLOW + "/cop alert {player}");
					sender.sendMessage(ChatColor.YELLOW + "/cop name {player} {new name}");
					sender.sendMessage(ChatColor.YELLOW + "/cop names");
					sender.sendMessage(ChatColor.YELLOW + "/cop speak {player} {message}");
					sender.sendMessage(ChatColor.YELLOW + "/cop jail {player}");
				}
			}
			else if (args[0].equalsIgnoreCase("watch") || args[0].equalsIgnoreCase("w"))
            {
            	if (player.hasPermission("cop.watch"))
            	{
	            	if (args.length > 1)
	            	{
	            		playerTarget = Bukkit.getServer().getPlayer(args[1]);
	            		if (playerTarget != null)
	            		{
	            			// Hides the watcher only from the target, so other players can still
	            			// see them. The origin recorded next is where /cop return teleports
	            			// back to.
	            			playerTarget.hidePlayer(player);
	            			// A second watch before /cop return keeps the first spot.
	            			watchList.putIfAbsent(player, player.getLocation());
	            			player.teleport(playerTarget);
	            		}
	            		else
	            		{
	            			sender.sendMessage(ChatColor.YELLOW + "Player name not found");
	            		}
	            	}
	            	else
	            	{
	            		sender.sendMessage(ChatColor.YELLOW + "Player name required");
	            	}
            	}
            	else
            	{
            		sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use the watch command");
            	}
            	
            	return true;
            }
			else if (args[0].equalsIgnoreCase("return") || args[0].equalsIgnoreCase("r"))
            {
				if (player.hasPermission("cop.watch"))
				{
	            	// remove both reads and clears the saved spot, so a second return without a
	            	// new watch does nothing. It falls through to the final return true with no
	            	// reply, and the same silent result follows when cop.watch is missing.
	            	Location location = watchList.remove(player);
	            	if (location != null)
	            	{
		            	Player[] onlinePlayers = getServer().getOnlinePlayers();
		            	// This reveals the watcher to everyone, not just the watched player. A player
		            	// hidden with /cop hide stays hidden until /cop unhide.
		            	if (!hiddenPlayers.contains(player))
		            	{
			            	for (Player playerOnline : onlinePlayers)
			        		{
			            		playerOnline.showPlayer(player);
			        		}
		            	}
		            	
		            	player.teleport(location);
		            	return true;
	            	}
				}
            }
			else if (args[0].equalsIgnoreCase("hide"))
			{
				if (player.hasPermission("cop.hide"))
				{
		    		// Hides the player only from those online now; anyone who joins later is
		    		// hidden by the listener through hiddenPlayers.
		    		Player[] onlinePlayers = getServer().getOnlinePlayers();
		    		for (Player playerOnline : onlinePlayers)
		    		{
		    			playerOnline.hidePlayer(player);
		    		}
		    		
		    		if (!hiddenPlayers.contains(player))
		    			hiddenPlayers.add(player);
		    		// The quit template is broadcast so the hidden player appears to have left. A
		    		// template of <NONE>, in any letter case, turns the broadcast off, and unhide
		    		// treats the join template the same way.
		    		if (!messageQuit.equalsIgnoreCase("<NONE>"))
		    		{
		    			String message = formatMessage(messageQuit, sender.getName());
		    			Bukkit.broadcastMessage(message);
		    		}

		    		sender.sendMessage(ChatColor.YELLOW + "Hidden");
		    		return true;
				}
				else
				{
					sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use the hide command");
				}
			}
			else if (args[0].equalsIgnoreCase("unhide"))
			{
				if (player.hasPermission("cop.hide"))
				{
		    		// Reverses hide for everyone online and broadcasts the join template so the
		    		// player appears to arrive. It runs even if the player was not hidden.
		    		Player[] onlinePlayers = getServer().getOnlinePlayers();
		    		for (Player playerOnline : onlinePlayers)
		    		{
		    			playerOnline.showPlayer(player);
		    		}
		    		
		    		hiddenPlayers.remove(player);
		    		if (!messageJoin.equalsIgnoreCase("<NONE>"))
		    		{
		    			String message = formatMessage(messageJoin, sender.getName());
		    			Bukkit.broadcastMessage(message);
		    		}
		    		
		    		sender.sendMessage(ChatColor.YELLOW + "Unhidden");
		    		return true;
				}
				else
				{
					sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use the unhide command");
				}
			}
			else if (args[0].equalsIgnoreCase("inventory") || args[0].equalsIgnoreCase("i"))
            {
            	if (player.hasPermission("cop.inventory"))
            	{
	            	if (args.length > 1)
	            	{
	            		playerTarget = Bukkit.getServer().getPlayer(args[1]);
	            		if (playerTarget != null)
	            		{
	            			// Each non-null slot adds "TYPE (amount), ". For example, 64 DIRT
	            			// followed by 1 TORCH gives "DIRT (64), TORCH (1)" once the trailing
	            			// separator is cut.
	            			Inventory inventory = playerTarget.getInventory();
	            			String invList = "";
	            			
	            			for (ItemStack stack : inventory.getContents())
	            			{
	            				if (stack != null)
	            					invList += stack.getType() + " (" + stack.getAmount() + "), ";
	            			}
	            			
	            			if (invList.endsWith(", "))
	            				invList = invList.substring(0, invList.length() - 2);
	            			
	            			sender.sendMessage(ChatColor.YELLOW + "Inventory: " + invList);
	            			
	            			String armor = "";
	            			PlayerInventory playerInventory = playerTarget.getInventory();

	            			ItemStack helmet = playerInventory.getHelmet();
	            			ItemStack chestplate = playerInventory.getChestplate();
	            			ItemStack leggings = playerInventory.getLeggings();
	            			ItemStack boots = playerInventory.getBoots();
	            			// Boots are appended without a separator, so the trim below only
	            			// matters when boots are absent. A helmet and chestplate alone give
	            			// "X, Y, ", which is cut to "X, Y".
	            			if (helmet != null) 
	            				armor += helmet.getType() + ", ";
	            			if (chestplate != null) 
	            				armor += chestplate.getType() + ", ";
	            			if (leggings != null) 
	            				armor +=  leggings.getType() + ", ";
	            			if (boots != null)
	            				armor += boots.getType();

	            			// When no piece was appended, armor still holds the same empty literal
	            			// it started with, so the Wearing line is sent only when at least one
	            			// armor piece was found.
	            			if (armor != "")
	            			{
	            				if (armor.endsWith(", "))
	            					armor = armor.substring(0, armor.length() - 2);
	            				
	            				sender.sendMessage(ChatColor.YELLOW + "Wearing: " + armor);
	            			}

	            			return true;
	            		}
	            		else
	            		{
	            			sender.sendMessage(ChatColor.YELLOW + "Player name not found");
	            		}
	            	}
	            	else
	            	{
	            		sender.sendMessage(ChatColor.YELLOW + "Player name required");
	            	}
            	}
            	else
            	{
            		sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use the inventory command");
            	}
            	
            	return true;
            }
			else if (args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("l"))
			{
				if (player.hasPermission("cop.list"))
				{
					// Names are joined with ", " and the last separator is replaced with a period,
					// so players A and B give "A, B.".
					String hiddenPlayerList = "";
					for(Player p : hiddenPlayers)
						hiddenPlayerList += p.getName() + ", ";
		
					if (hiddenPlayerList == "")
					{
						sender.sendMessage(ChatColor.YELLOW + "There are no hidden players.");
						return true;
					}
					else
					{
						hiddenPlayerList = hiddenPlayerList.substring(0, hiddenPlayerList.length() - 2) + ".";
						sender.sendMessage(ChatColor.YELLOW + "Hidden Players:  " + hiddenPlayerList);
						return true;
					}
				}
				else
				{
					sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use the list command");
				}
			}
			else if ((args[0].equalsIgnoreCase("name") || args[0].equalsIgnoreCase("n")))
			{
				if (player.hasPermission("cop.name"))
				{
					if (args.length > 2)
	            	{
	            		playerTarget = Bukkit.getServer().getPlayer(args[1]);
	            		if (playerTarget != null)
	            		{
	            			// Only the display name changes, and only args[2] is used, so the new
	            			// name is a single word. /cop names restores the login names.
	            			playerTarget.setDisplayName(args[2]);
	            			sender.sendMessage(ChatColor.YELLOW + "Player name changed");
	            		}
	            		else
	            		{
	            			sender.sendMessage(ChatColor.YELLOW + "Player name not found");
	            		}
	            	}
	            	else
	            	{
	            		sender.sendMessage(ChatColor.YELLOW + "Player names required");
	            	}
				}
				else
				{
					sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use the name command");
				}
			}
			else if (args[0].equalsIgnoreCase("names"))
			{
				if (player.hasPermission("cop.name"))
				{
					int counter = 0;
		    		Player[] onlinePlayers = getServer().getOnlinePlayers();
		    		for (Player playerOnline : onlinePlayers)
		    		{
		    			// The names are compared ignoring case, so a display name that differs
		    			// from the login name only in case is left alone and not counted.
		    			if (!playerOnline.getName().equalsIgnoreCase(playerOnline.getDisplayName()))
		    			{
		    				playerOnline.setDisplayName(playerOnline.getName());
		    				counter++;
		    			}	
		    		}
		    		
	    			sender.sendMessage(ChatColor.YELLOW + Integer.toString(counter) + " player names reset");
	    			return true;
				}
				else
				{
					sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use the names command");
				}
			}
			else if (args[0].equalsIgnoreCase("speak") || args[0].equalsIgnoreCase("s"))
			{
				if (player.hasPermission("cop.speak"))
				{
					if (args.length > 2)
	            	{
	            		playerTarget = Bukkit.getServer().getPlayer(args[1]);
	            		if (playerTarget != null)
	            		{	
	            			// A target who holds cop.speak can be spoken for only by a sender who
	            			// holds cop.speakers.
	            			if (playerTarget.hasPermission("cop.speak") && !player.hasPermission("cop.speakers"))
	            			{
	            				sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use speak on other speakers");
	            				return true;
	            			}
	            			else
	            			{
		            			// Joins the words from args[2] on, each followed by a space.
		            			String message = args[2] + " ";
		                        for (int i = 3; i < args.length; i++)
		                        	message += args[i] + " ";
		
		                        // Player.chat runs text starting with "/" as a command for the
		                        // target, so that case also needs cop.speakcommands.
		                        if (message.startsWith("/") && !player.hasPermission("cop.speakcommands"))
		                        {
		        						sender.sendMessage(ChatColor.YELLOW + "You don't haver permission to use speak commands");
		        						return true;
		                        }
		                        else
		                        {
		                        	playerTarget.chat(message);
		                        	return true;
		                        }
	            			}
	            		}
	            		else
	            		{
	            			sender.sendMessage(ChatColor.YELLOW + "Player name not found");
	            		}
	            	}
	            	else
	            	{
	            		sender.sendMessage(ChatColor.YELLOW + "Player name and message required");
	            	}
				}
				else
				{
					sender.sendMessage(ChatColor.YELLOW + "You don't have permission to use the speak command");
				}
			}
			else if (args[0].equalsIgnoreCase("tones") || args[0].equalsIgnoreCase("t"))
			{
				if (player.hasPermission("cop.jointones"))
				{
					// Adds the player when absent and removes them when present, so repeating the
					// command toggles tones. The empty-list branch gives the same result as the
					// add branch.
					if (joinTonePlayers.isEmpty())
					{
						joinTonePlayers.add(player);
						player.sendMessage(ChatColor.YELLOW + "Join Tones On");
					}
					else if (joinTonePlayers.contains(player))
					{
						joinTonePlayers.remove(player);
						player.sendMessage(ChatColor.YELLOW + "Join Tones Off");
					}
					else
					{
						joinTonePlayers.add(player);
						player.sendMessage(ChatColor.YELLOW + "Join Tones On");
					}
				}
			}
			else if (args[0].equalsIgnoreCase("alert") || args[0].equalsIgnoreCase("a"))
			{
				// Without cop.alerts, or without a player name, nothing is sent and true is
				// returned.
				if (player.hasPermission("cop.alerts"))
				{
					if (args.length > 1)
	            	{
	            		// Any exception thrown inside is caught and dropped, and the sender gets
	            		// no reply for it.
	            		try 
	            		{
		            		playerTarget = Bukkit.getServer().getPlayer(args[1]);
		            		if (playerTarget == null)
		            		{
		            			sender.sendMessage(ChatColor.YELLOW + "Player name not found");
		            			return true;
		            		}
		            		playerTarget.sendMessage(ChatColor.RED + "[ALERT] from " + player.getName());
		            		
		            		// Plays A, B, A on the bass guitar at octave 0, sent to the target
		            		// alone at the target's own location.
		            		playerTarget.playNote(playerTarget.getLocation(), Instrument.BASS_GUITAR, Note.natural(0, Note.Tone.A));
		            		playerTarget.playNote(playerTarget.getLocation(), Instrument.BASS_GUITAR, Note.natural(0, Note.Tone.B));
		            		playerTarget.playNote(playerTarget.getLocation(), Instrument.BASS_GUITAR, Note.natural(0, Note.Tone.A));
		            		
	            		} catch (Exception ex) {}
	            	}
				}
			}
			else if (args[0].equalsIgnoreCase("jail"))
			{
				if (player.hasPermission("cop.jail"))
				{
					if (args.length > 1)
	            	{
	            		Player target = Bukkit.getServer().getPlayer(args[1]);
	            		if (target != null)
	            		{
	            			// CreateJail changes blocks only on the target's client. The
	            			// confirmation line here carries no color.
	            			CreateJail(target);
	            			player.sendMessage("Player jailed");
	            		}
	            		else
	            		{
	            			sender.sendMessage(ChatColor.YELLOW + "Player name not found");
	            		}
	            	}
				}
			}
			else
			{
				return false;
			}
		}
		else
			return false;
		
		return true;
	}
	
	/**
	 * Substitutes $NAME first, then each $COLOR token with its chat color code. For "$YELLOW$NAME
	 * joined the game." and the name Steve, the result is the yellow code followed by "Steve
	 * joined the game.". $AQUA can be replaced before $DARK_AQUA because "$DARK_AQUA" does not
	 * contain "$AQUA".
	 */
	public String formatMessage(String messageFormat, String playerName)
	{
		String theMessage = messageFormat;
		
		theMessage = theMessage.replace("$NAME", playerName);

		theMessage = theMessage.replace("$AQUA", ChatColor.AQUA.toString());
		theMessage = theMessage.replace("$BLACK", ChatColor.BLACK.toString());
		theMessage = theMessage.replace("$BLUE", ChatColor.BLUE.toString());
		theMessage = theMessage.replace("$BOLD", ChatColor.BOLD.toString());
		theMessage = theMessage.replace("$DARK_AQUA", ChatColor.DARK_AQUA.toString());
		theMessage = theMessage.replace("$DARK_BLUE", ChatColor.DARK_BLUE.toString());
		theMessage = theMessage.replace("$DARK_GRAY", ChatColor.DARK_GRAY.toString());
		theMessage = theMessage.replace("$DARK_GREEN", ChatColor.DARK_GREEN.toString());
		theMessage = theMessage.replace("$DARK_RED", ChatColor.DARK_RED.toString());
		theMessage = theMessage.replace("$GOLD", ChatColor.GOLD.toString());
		theMessage = theMessage.replace("$GRAY", ChatColor.GRAY.toString());
		theMessage = theMessage.replace("$GREEN", ChatColor.GREEN.toString());
		theMessage = theMessage.replace("$ITALIC", ChatColor.ITALIC.toString());
		theMessage = theMessage.replace("$LIGHT_PURPLE", ChatColor.LIGHT_PURPLE.toString());
		theMessage = theMessage.replace("$RED", ChatColor.RED.toString());
		theMessage = theMessage.replace("$STRIKETHROUGH", ChatColor.STRIKETHROUGH.toString());
		theMessage = theMessage.replace("$UNDERLINE", ChatColor.UNDERLINE.toString());
		theMessage = theMessage.replace("$WHITE", ChatColor.WHITE.toString());
		theMessage = theMessage.replace("$YELLOW", ChatColor.YELLOW.toString());
		
		return theMessage;
	}
	
	/**
	 * Sends iron-fence block changes to the given player only, so the world and other players'
	 * views are unchanged. The walls form a five-by-five ring around the player, five blocks high
	 * from the feet, with no roof or floor.
	 */
	public void CreateJail(Player player)
	{
		World world = player.getWorld();
		int sX, sY, sZ;
		Location location;
		
		// Casting truncates toward zero. A player at x 10.7 gives sX 8, with walls at x 8 and 12
		// and the player in the middle column, 10. At x -3.5 the cast gives -3, so sX is -5.
		sX = (int)player.getLocation().getX() - 2;
		sY = (int) player.getLocation().getY();
		sZ = (int) player.getLocation().getZ() - 2;
		
		location = null;
	
		//Front and back walls
		for (int y = sY; y < sY + 5; y++)
		{
			// Front and back walls sit at z = sZ and z = sZ + 4, spanning x from sX to sX + 4.
			for (int x = sX; x < sX + 5; x++)
			{
				location = new Location(world, x, y, sZ);
				player.sendBlockChange(location, Material.IRON_FENCE, (byte)0);
				location = new Location(world, x, y, sZ + 4);
				player.sendBlockChange(location, Material.IRON_FENCE, (byte)0);
			}
		}

		//Sides
		for (int y = sY; y < sY + 5; y++)
		{
			// Side walls sit at x = sX and x = sX + 4; their corner blocks repeat the ones the
			// front and back loop already sent.
			for (int z = sZ; z < sZ + 5; z++)
			{
				location = new Location(world, sX, y, z);
				player.sendBlockChange(location, Material.IRON_FENCE, (byte)0);
				location = new Location(world, sX + 4, y, z);
				player.sendBlockChange(location, Material.IRON_FENCE, (byte)0);
			}
		}
	}
}
