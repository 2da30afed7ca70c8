/*
 * Plugin entry point that wires the staff chat together. On enable it starts metrics, registers
 * config defaults, restores the name list saved under "InStaffChat", then registers the chat
 * listener and the command executor. The synchronized name list is state shared by both: the
 * command toggles it and the listener reads it. On disable the list is written back to the config.
 * sendMessageFrom is the delivery path that both the command and the listener use, with formatting
 * done by Messages.
 */
package com.garsania.easystaffchat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Handler extends JavaPlugin {
	
	public Messages msgs = new Messages(this);
	
	private FileConfiguration config = getConfig();
	private PluginDescriptionFile info = getDescription();
	// Synchronized, as the command toggles it on the main thread while chat threads read it
	private List<String> inStaffChat = Collections.synchronizedList(new ArrayList<String>());
	
	// Permissions
	private String usage = "easystaffchat.use",
				   notify = "easystaffchat.notify",
				   reload = "easystaffchat.reload";
	
	
	@Override
	public void onEnable() {
		this.setupMetrics();
		// Defaults are registered before loadStaffChat so that its saveConfig also writes any
		// missing default keys to disk.
		this.setupConfig();
		this.loadStaffChat();
		this.setupEvents();
		this.setupCommands();
		
		// Activate enable message.
		this.logInfo("Successfully enabled "+info.getName()+" v"+info.getVersion());
	}
	
	@Override
	public void onDisable() {
		this.saveStaffChat();
		this.logInfo("Successfully disabled "+info.getName()+" v"+info.getVersion());
	}
	
	private void setupMetrics() {
		try {
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void setupConfig() {
		// Setup Config
		config.addDefault("Settings.Prefix", "&8[&fEasyStaffChat&8]");
		config.addDefault("Settings.Format", "%prefix% &b%player%&8: &3%message%");
		
		// Setup Messages
		config.addDefault(msgs.getNoPermissionPath(), "%prefix% &4Error: &cYou do not have the &l%permission% &r&cpermission.");
		config.addDefault(msgs.getInvalidSyntaxPath(), "%prefix% &4Error: &cInvalid syntax. &4Usage: &c/easystaffchat <message>");
		config.addDefault(msgs.getReloadPath(), "%prefix% &aSuccessfully reloaded config.yml.");
		config.addDefault(msgs.getStaffChatEnabledPath(), "%prefix% &aSuccessfully enabled EasyStaffChat! All messages sent by you will now go to staff only.");
		config.addDefault(msgs.getStaffChatDisabledPath(), "%prefix% &aSuccessfully disabled EasyStaffChat! All messages sent by you will now go to everyone.");
		
		// With copyDefaults on, keys missing from the file take their default values, so the
		// Messages lookups find text even in a fresh config.
		config.options().copyDefaults(true);
	}
	
	private void setupCommands() {
		this.getCommand("easystaffchat").setExecutor(new EasyStaffChat(this, usage, notify, reload));
	}
	
	private void setupEvents() {
		this.getServer().getPluginManager().registerEvents(new EasyStaffChatEnabled(this), this);
	}
	
	private void logInfo(String informationToLog) {
		this.getLogger().info(informationToLog);
	}
	
	// Staff chat
	
	public List<String> getStaffChat() {
		return inStaffChat;
	}
	
	private void saveStaffChat() {
		this.getConfig().set("InStaffChat", inStaffChat);
		this.saveConfig();
	}
	
	/**
	 * Names are copied into the existing synchronized list rather than replacing it, because the
	 * listener and the command hold no copy of their own and always read through getStaffChat.
	 */
	private void loadStaffChat() {
        for (String staff : this.getConfig().getStringList("InStaffChat")) {
            this.inStaffChat.add(staff);
        }
        // The saved list is removed from the config right after loading, so it only survives a
        // restart through onDisable writing it back.
        this.getConfig().set("InStaffChat", null);
        this.saveConfig();
	}
	
	public String getPermission() {
		return usage;
	}
	
	@SuppressWarnings("deprecation")
	public void sendMessageFrom(String sender, String messageToSend) {
		for (Player player : Bukkit.getOnlinePlayers()) {
        	// Only players with the notify permission receive the message. The use permission
        	// alone lets a player send but not read.
        	if (player.hasPermission(notify)) {
        		player.sendMessage(msgs.getFormat(sender, messageToSend, true));
        	}
        }
		
		// The console copy uses the format with the listed colour codes removed.
		System.out.println(msgs.getFormat(sender, messageToSend, false));
	}
	
}
