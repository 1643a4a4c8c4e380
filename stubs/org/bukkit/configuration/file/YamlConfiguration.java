// Stand-in for the server's org.bukkit.configuration.file.YamlConfiguration: reads a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	// As on the server, a file that cannot be read gives an empty configuration and a logged warning
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Object loaded = new Yaml().load(reader);
			if (loaded instanceof Map) {
				((Map<?, ?>) loaded).forEach((key, value) -> config.set(String.valueOf(key), value));
			}
		} catch (IOException | RuntimeException e) {
			Bukkit.getServer().warning("Cannot load " + file + ": " + e);
		}
		return config;
	}
}
