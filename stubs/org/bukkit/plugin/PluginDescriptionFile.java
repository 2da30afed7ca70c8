/* Stand-in for the Bukkit API: the plug-in's plugin.yml. */
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	
	private final Map<String, Object> yml;
	
	public PluginDescriptionFile(ClassLoader loader) {
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			// No checks here; Bukkit rejects a plugin.yml that lacks name, version or main.
			yml = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public String getName() {
		return (String) yml.get("name");
	}
	
	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}
	
	public String getMain() {
		return (String) yml.get("main");
	}
	
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, String>> getCommands() {
		return (Map<String, Map<String, String>>) yml.get("commands");
	}
	
}
