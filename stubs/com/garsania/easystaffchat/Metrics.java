/* Stand-in for the usage-statistics service, which can't be had here: nothing is sent anywhere. */
package com.garsania.easystaffchat;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	
	private JavaPlugin plugin;
	
	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}
	
	public void start() {
		plugin.getLogger().info("Metrics stand-in: no usage statistics are sent.");
	}
	
}
