/*
 * Maps each message to a config path and builds the text that is shown. It reads the string at a
 * path, optionally replaces %prefix% with the configured prefix plus a reset code, then turns '&'
 * codes into colour codes. Handler uses the path getters to register defaults and the message
 * getters to send text, so both rely on the same paths set in the constructor.
 */
package com.garsania.easystaffchat;

import org.bukkit.ChatColor;

public class Messages {
	
	private Handler plugin;
	private String noPermission, invalidSyntax, prefix, format, reload,
				   staffChatEnabled, staffChatDisabled;
	
	public Messages(Handler plugin) {
		this.plugin = plugin;
		this.prefix = "Settings.Prefix";
		this.noPermission = "Messages.No-Permission";
		this.invalidSyntax = "Messages.Invalid-Syntax";
		this.format = "Settings.Format";
		this.reload = "Messages.Reload";
		this.staffChatEnabled = "Messages.Staff-Chat-Enabled";
		this.staffChatDisabled = "Messages.Staff-Chat-Disabled";
	}
	
	public String getNoPermissionPath() {
		return noPermission;
	}
	
	/**
	 * Here the boolean parameter shadows the prefix field, so this.noPermission is the path and
	 * prefix is the flag.
	 */
	public String getNoPermissionMessage(String permission, boolean prefix) {
		return getMessage(this.noPermission, prefix).replace("%permission%", permission);
	}
	
	public String getInvalidSyntaxPath() {
		return invalidSyntax;
	}
	
	public String getInvalidSyntaxMessage(boolean prefix) {
		return getMessage(this.invalidSyntax, prefix);
	}
	
	public String getFormat(String player, String message, boolean useColors) {
		if (useColors) {
			return getMessage(this.format, true).replace("%player%", player).replace("%message%",  message);
		} else {
			// Colours are translated first and then the listed colour and format codes are
			// removed, leaving plain text; any code not in the list stays.
			return getMessage(this.format, true).replace("%player%", player).replace("%message%",  message)
					.replaceAll("§a|§b|§c|§d|§e|§f|§0|§1|§2|§3|§4|§5|§6|§7|§8|§9|§l|§o|§n|§k|§m|§r", "");
		}
	}
	
	public String getReloadPath() {
		return reload;
	}
	
	public String getReloadMessage() {
		return getMessage(this.reload, true);
	}
	
	public String getStaffChatEnabledPath() {
		return staffChatEnabled;
	}
	
	public String getStaffChatEnabledMessage() {
		return getMessage(this.staffChatEnabled, true);
	}
	
	public String getStaffChatDisabledPath() {
		return staffChatDisabled;
	}
	
	public String getStaffChatDisabledMessage() {
		return getMessage(this.staffChatDisabled, true);
	}
	
	private String getMessage(String pathToMessage, boolean prefix) {
		if (prefix) {
			// "&r" is added after the prefix to reset its colours before the message text. For
			// example, "&8[x&8]" becomes "&8[x&8]&r" before translation.
			return this.color(getString(pathToMessage).replace("%prefix%", getString(this.prefix)+"&r"));
		} else {
			return this.color(getString(pathToMessage));
		}
	}
	
	private String getString(String pathToString) {
		// This returns null when the path has neither a value nor a default.
		return this.plugin.getConfig().getString(pathToString);
	}
	
	private String color(String stringToColor) {
		return ChatColor.translateAlternateColorCodes('&', stringToColor);
	}
	
}
