/* Stand-in for the Bukkit API: an online player, who keeps what it is sent. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	
	public final List<String> received = new ArrayList<String>();
	
	public Player(String name, Set<String> permissions) {
		super(name, permissions);
	}
	
	@Override
	public void sendMessage(String message) {
		received.add(message);
		System.out.println("[to " + getName() + "] " + message);
	}
	
}
