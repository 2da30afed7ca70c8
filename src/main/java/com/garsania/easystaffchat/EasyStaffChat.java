/*
 * Handles the staff-chat command. With no arguments, a player who holds the use permission toggles
 * their name in the plugin's shared staff-chat list. A lone "!reload" reloads the config for
 * senders who hold the reload permission. Any other arguments are joined and broadcast through the
 * plugin as a staff message. All reply text comes from the plugin's Messages instance.
 */
package com.garsania.easystaffchat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EasyStaffChat implements CommandExecutor {
	
	private Handler plugin;
	private String permission, message, reload;
	/**
	 * This field is set on each no-argument call from a player, so it keeps the most recent caller
	 * between calls.
	 */
	private Player player;
	
	public EasyStaffChat(Handler plugin, String permission, String notify, String reload) {
		this.plugin = plugin;
		this.permission = permission;
		this.reload = reload;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {
		if (args.length == 0) {
			if (sender instanceof Player) {
				player = (Player) sender;
				if (player.hasPermission(permission)) {
					// Entries are player names, not player objects. A name in the list means the
					// listener cancels that player's public chat and sends it to staff.
					if (plugin.getStaffChat().contains(player.getName())) {
						plugin.getStaffChat().remove(player.getName());
						player.sendMessage(getMessages().getStaffChatDisabledMessage());
						return true;
					} else {
						plugin.getStaffChat().add(player.getName());
						player.sendMessage(getMessages().getStaffChatEnabledMessage());
						return true;
					}
				} else {
					player.sendMessage(getMessages().getNoPermissionMessage(permission, true));
					return false;
				}
			} else {
				sender.sendMessage("Sorry! This isn't supported by console. You can use /easystaffchat <message>, though! :)");
				return false;
			}
		} else if (args.length > 0) {
			// Only a lone "!reload" reloads. Something like "!reload now" falls through and is
			// sent as an ordinary staff message.
			if (args.length == 1 && args[0].equalsIgnoreCase("!reload")) {
				if (sender.hasPermission(reload)) {
					plugin.reloadConfig();
					sender.sendMessage(getMessages().getReloadMessage());
					return true;
				} else {
					sender.sendMessage(getMessages().getNoPermissionMessage(reload, true));
					return false;
				}
			} else {
				if (sender.hasPermission(permission)) {
					// The message is a field, so it must be cleared first or it would still hold
					// the previous call's text.
					resetMessage();
					// A space follows each argument, so ["hi", "all"] builds "hi all " with a
					// trailing space.
					for (int x = 0; x < args.length; x++) {
						message = message+args[x]+" ";
					}
					plugin.sendMessageFrom(sender.getName(), message);
					return true;
				} else {
					sender.sendMessage(getMessages().getNoPermissionMessage(permission, true));
					return false;
				}
			}
		} else {
			sender.sendMessage(getMessages().getInvalidSyntaxMessage(true));
			return false;
		}
	}
	
	private Messages getMessages() {
		return plugin.msgs;
	}
	
	private void resetMessage() {
		message = "";
	}
	
}
