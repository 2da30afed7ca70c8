/*
 * Drives the EasyStaffChat plug-in end to end through org.bukkit.Server, whose constructor makes
 * and enables the plug-in. Each test joins players with chosen permission sets, then feeds them
 * chat or command lines. Results are read three ways: each Player's received list, the captured
 * System.out, and the plug-in logger's messages gathered in LOG. The config file on disk outlives
 * each server, so start deletes it before building one and enabling writes fresh defaults.
 */
package com.garsania.easystaffchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

// Runs the plug-in as the stand-in server loads it; plugin data lies under target/.
class EasyStaffChatTest {
	
	/**
	 * Relative to the working directory; JavaPlugin builds the same path from plugin.yml's name.
	 */
	static final Path CONFIG = new File("plugins/EasyStaffChat/config.yml").toPath();
	/**
	 * Kept in a static field because LogManager holds named loggers only weakly, and a collected
	 * logger would lose the handler added below.
	 */
	static final Logger LOGGER = Logger.getLogger("EasyStaffChat");
	/**
	 * Static and shared by all tests, so start clears it before each one.
	 */
	static final List<String> LOG = new ArrayList<String>();
	
	static {
		LOGGER.addHandler(new java.util.logging.Handler() {
			public void publish(LogRecord record) {
				LOG.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
	}
	
	/**
	 * JUnit makes a new instance per test by default, so each test captures its own console
	 * output.
	 */
	final ByteArrayOutputStream console = new ByteArrayOutputStream();
	Server server;
	
	@BeforeEach
	void start() throws Exception {
		// Without this, a file edited by the reload test would be read back instead of the
		// defaults that enabling writes.
		Files.deleteIfExists(CONFIG);
		LOG.clear();
		// Redirected before new Server() so that anything printed while enabling also lands in
		// console.
		System.setOut(new PrintStream(console));
		server = new Server();
	}
	
	/**
	 * Builds the exact line a notify holder receives, e.g. ("Bob", "hi") gives
	 * "§8[§fEasyStaffChat§8]§r §bBob§8: §3hi".
	 */
	static String staffLine(String sender, String message) {
		return "§8[§fEasyStaffChat§8]§r §b" + sender + "§8: §3" + message;
	}
	
	@Test
	void enableWritesDefaultsAndDisableLogs() throws Exception {
		// Nothing has run since enabling, so the file holds only the defaults that onEnable saved.
		Map<String, Map<String, String>> yml = new Yaml().load(Files.readString(CONFIG));
		assertEquals(Set.of("Prefix", "Format"), yml.get("Settings").keySet());
		assertEquals(Set.of("No-Permission", "Invalid-Syntax", "Reload", "Staff-Chat-Enabled", "Staff-Chat-Disabled"), yml.get("Messages").keySet());
		server.stop();
		// Order counts: the metrics line is logged before the enable message, and the disable
		// message only after stop.
		assertEquals(List.of("Metrics stand-in: no usage statistics are sent.", "Successfully enabled EasyStaffChat v1.0", "Successfully disabled EasyStaffChat v1.0"), LOG);
	}
	
	@Test
	void toggleNeedsUsePermissionAndAPlayer() throws Exception {
		Player alice = server.join("Alice", "easystaffchat.use"), bob = server.join("Bob");
		server.chat(alice, "/easystaffchat");
		server.chat(alice, "/easystaffchat");
		server.chat(bob, "/easystaffchat");
		// The console passes every permission check, so it reaches the player-only reply, which
		// prints to System.out.
		server.dispatch(server.console, "easystaffchat");
		assertTrue(alice.received.get(0).contains("Successfully enabled EasyStaffChat!"));
		assertTrue(alice.received.get(1).contains("Successfully disabled EasyStaffChat!"));
		assertTrue(bob.received.get(0).contains("do not have the §leasystaffchat.use"));
		assertTrue(console.toString().contains("This isn't supported by console."));
	}
	
	@Test
	void staffLineReachesNotifyHoldersWithLiteralCodesAndPlainConsoleCopy() throws Exception {
		Player alice = server.join("Alice", "easystaffchat.notify"), bob = server.join("Bob", "easystaffchat.use"), carol = server.join("Carol");
		server.chat(bob, "/easystaffchat hi &aall");
		server.dispatch(server.console, "easystaffchat from console");
		server.chat(carol, "/easystaffchat denied");
		// Text sent as command words arrives with a trailing space, and &a stays literal rather
		// than becoming a colour code.
		assertEquals(List.of(staffLine("Bob", "hi &aall "), staffLine("CONSOLE", "from console ")), alice.received);
		assertTrue(bob.received.isEmpty());
		assertTrue(carol.received.get(0).contains("do not have the §leasystaffchat.use"));
		// The console copy has no § codes; the newlines come from println on this and the previous
		// line.
		assertTrue(console.toString().contains("\n[EasyStaffChat] Bob: hi &aall \n"));
	}
	
	@Test
	void reloadReadsEditedConfigAndNeedsReloadPermission() throws Exception {
		Player alice = server.join("Alice", "easystaffchat.reload", "easystaffchat.notify"), bob = server.join("Bob", "easystaffchat.use");
		// Edits the file that enabling wrote, so only a real reread from disk can show the new
		// text.
		Files.writeString(CONFIG, Files.readString(CONFIG).replace("Successfully reloaded", "Reloaded again"));
		// Upper case here checks that the reload keyword is matched regardless of case.
		server.chat(alice, "/easystaffchat !RELOAD");
		server.chat(bob, "/easystaffchat !reload");
		// With a further word, !reload is treated as ordinary staff text, which Alice gets as her
		// second message.
		server.chat(bob, "/easystaffchat !reload now");
		assertTrue(alice.received.get(0).endsWith("Reloaded again config.yml."));
		assertTrue(bob.received.get(0).contains("do not have the §leasystaffchat.reload"));
		assertEquals(staffLine("Bob", "!reload now "), alice.received.get(1));
	}
	
	@Test
	void toggledChatGoesToStaffOnceAndOthersChatPublicly() throws Exception {
		Player alice = server.join("Alice", "easystaffchat.use"), bob = server.join("Bob", "easystaffchat.use", "easystaffchat.notify"), carol = server.join("Carol");
		server.chat(alice, "/easystaffchat");
		server.chat(alice, "secret plan");
		server.chat(carol, "hello");
		// Alice's line reaches Bob once, formatted as staff chat, and never reaches Carol as
		// public chat, so the chat event was cancelled.
		assertEquals(List.of(staffLine("Alice", "secret plan"), "<Carol> hello"), bob.received);
		assertEquals(List.of("<Carol> hello"), carol.received);
	}
	
	@Test
	void staffChatModeSurvivesRestart() throws Exception {
		server.chat(server.join("Alice", "easystaffchat.use"), "/easystaffchat");
		// Stopping makes onDisable save the names still in staff chat under InStaffChat.
		server.stop();
		Map<String, Object> yml = new Yaml().load(Files.readString(CONFIG));
		assertEquals(List.of("Alice"), yml.get("InStaffChat"));
		server = new Server();
		// The next server reads the list, then drops the key from the file, yet Alice still joins
		// in staff chat.
		assertTrue(!Files.readString(CONFIG).contains("InStaffChat"));
		Player alice = server.join("Alice", "easystaffchat.use", "easystaffchat.notify");
		server.chat(alice, "still here");
		assertEquals(List.of(staffLine("Alice", "still here")), alice.received);
	}
	
}
