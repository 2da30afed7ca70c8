package com.garsania.easystaffchat;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class EasyStaffChatEnabled implements Listener {
	
	private Handler plugin;
	
	public EasyStaffChatEnabled(Handler plugin) {
		this.plugin = plugin;
	}
	
    @EventHandler
    public void playerTalksInEasyStaffChat(AsyncPlayerChatEvent e) {
        // Locals, as chat events for different players run at once on async threads.
        String message = e.getMessage();
        String player = e.getPlayer().getName();
        
        // Only players who toggled staff chat on are rerouted; everyone else chats normally.
        if (plugin.getStaffChat().contains(player)) {
        	// Cancelling keeps the line out of public chat even when no staff member is online.
        	e.setCancelled(true);
        	
	        for (Player staff : Bukkit.getOnlinePlayers()) {
	        	if (staff.hasPermission(plugin.getPermission())) {
	        		// sendMessageFrom already delivers to every notified player
	        		plugin.sendMessageFrom(player, message);
	        		// The loop only checks whether any player with the use permission is online;
	        		// breaking after one send keeps the message from being repeated per staff
	        		// member.
	        		break;
	        	}
	        }
        }
    }

}
