/* Stand-in for the Bukkit API: a YAML file read by dotted paths, falling back to defaults. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private Map<String, Object> values = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;
	
	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}
	
	public FileConfiguration options() {
		return this;
	}
	
	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}
	
	// A null value removes the key
	public void set(String path, Object value) {
		Map<String, Object> section = section(path, value != null);
		if (value == null && section != null) {
			section.remove(key(path));
		} else if (value != null) {
			section.put(key(path), value);
		}
	}
	
	public Object get(String path) {
		Map<String, Object> section = section(path, false);
		Object value = section == null ? null : section.get(key(path));
		return value == null ? defaults.get(path) : value;
	}
	
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				// Every item becomes text here, whereas Bukkit skips items that are neither
				// strings nor primitive wrappers.
				list.add(String.valueOf(item));
			}
		}
		return list;
	}
	
	public void load(File file) {
		values = new LinkedHashMap<String, Object>();
		// A missing file just leaves the values empty, whereas Bukkit's load(File) throws
		// FileNotFoundException.
		if (file.exists()) {
			try (Reader in = new FileReader(file)) {
				Map<String, Object> loaded = new Yaml().load(in);
				if (loaded != null) {
					values = loaded;
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
	
	// With copyDefaults on, missing defaults are written too
	public void save(File file) {
		if (copyDefaults) {
			defaults.forEach((path, value) -> set(path, get(path)));
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	// The map holding the path's last key, made on the way when create is set
	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String path, boolean create) {
		Map<String, Object> section = values;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1 && section != null; i++) {
			Object next = section.get(keys[i]);
			if (create && !(next instanceof Map)) {
				next = new LinkedHashMap<String, Object>();
				section.put(keys[i], next);
			}
			section = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return section;
	}
	
	private static String key(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}
	
}
