/* Stand-in for the Bukkit API: a plug-in's base, with its plugin.yml and plugins/<name>/config.yml. */
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	
	// Ready before a subclass's field initializers run
	private final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader());
	private final File configFile = new File("plugins/" + description.getName(), "config.yml");
	private final FileConfiguration config = new FileConfiguration();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	
	public JavaPlugin() {
		description.getCommands().forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
		// Loads config.yml at construction, whereas Bukkit's getConfig loads it lazily on first
		// call and takes defaults from the jar's config.yml.
		reloadConfig();
	}
	
	public PluginDescriptionFile getDescription() {
		return description;
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
	public void reloadConfig() {
		config.load(configFile);
	}
	
	public void saveConfig() {
		config.save(configFile);
	}
	
	// Null for a command that plugin.yml doesn't declare
	public Command getCommand(String name) {
		return commands.get(name);
	}
	
	public Server getServer() {
		return Bukkit.getServer();
	}
	
	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
	
}
