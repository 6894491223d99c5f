/*
 * Keeps one YAML file in the plugin's data folder together with its parsed form: the constructor
 * makes sure the file exists and loads it, reload() rereads it and save() writes config back.
 * Changes made through getConfig() stay in memory until save(), and a reload() before that drops
 * them.
 */
package jn.willfrydev.xjumpads.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import jn.willfrydev.xjumpads.xJumPads;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

    private final xJumPads plugin;
    private final File file;
    private YamlConfiguration config;

    public FileManager(String fileName) {
        this.plugin = xJumPads.getInstance();
        this.file = new File(plugin.getDataFolder(), fileName);

        // Copy the jar's default the first time, or start empty when the jar has none
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream resource = plugin.getResource(fileName)) {
                if (resource != null) {
                    Files.copy(resource, file.toPath());
                } else {
                    file.createNewFile();
                }
            } catch (IOException e) {
                // Only logged, so construction goes on to reload() even when the file could not be
                // made.
                plugin.getLogger().warning("Could not create " + fileName + ": " + e.getMessage());
            }
        }
        reload();
    }

    public YamlConfiguration getConfig() {
        return config;
    }

    public void reload() {
        config = YamlConfiguration.loadConfiguration(file);
    }

    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save " + file.getName() + ": " + e.getMessage());
        }
    }
}
