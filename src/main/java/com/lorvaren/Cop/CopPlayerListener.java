/*
 * Reacts to joins and quits through Cop's static lists. A joining player is made unable to see any
 * hidden player, and each player who switched tones on hears a piano note. A hidden player who
 * quits is shown to everyone again and dropped from hiddenPlayers.
 */
package com.lorvaren.Cop;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Instrument;
import org.bukkit.Note;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class CopPlayerListener implements Listener {
    
	@EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) 
    {
        Player player = event.getPlayer();

        // First hide previously hidden players
        for (Player p : Cop.hiddenPlayers)
        {
        	// Needed because /cop hide only hid the player from those online at that moment.
        	player.hidePlayer(p);
        }
        
        for (Player p : Cop.joinTonePlayers)
        {
        	p.playNote(p.getLocation(), Instrument.PIANO, Note.natural(0, Note.Tone.A));
        }
    }
   
   	@EventHandler 
    public void onPlayerQuit(PlayerQuitEvent event) 
   	{
        Player player = event.getPlayer();
        // Broadcasts a fixed yellow join line rather than the configured Messages.Join, then
        // reverses the hide before removing the player from the list.
        if (Cop.hiddenPlayers.contains(player))
        {
        	// Auto unhide
        	Bukkit.broadcastMessage(ChatColor.YELLOW + player.getName() + " joined the game.");
    		Player[] onlinePlayers = Bukkit.getServer().getOnlinePlayers();
    		for (Player playerOnline : onlinePlayers)
    		{
    			playerOnline.showPlayer(player);
    		}
        	
        	Cop.hiddenPlayers.remove(player);
        }
    }
}
