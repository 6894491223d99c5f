// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;

// A section of a YAML document: its nested maps, reached by dotted paths
public class ConfigurationSection {

    protected final Map<String, Object> map;

    public ConfigurationSection(Map<String, Object> map) { this.map = map; }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = map;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<String, Object>());
        }
        String key = keys[keys.length - 1];
        // A Location is stored as a plain map of its fields, which getLocation reads back; Bukkit
        // keeps the Location object itself and saves it with a serialization type key.
        if (value instanceof Location location) {
            Map<String, Object> fields = new LinkedHashMap<>();
            fields.put("world", location.getWorld().getName());
            fields.put("x", location.getX());
            fields.put("y", location.getY());
            fields.put("z", location.getZ());
            fields.put("yaw", (double) location.getYaw());
            fields.put("pitch", (double) location.getPitch());
            value = fields;
        }
        if (value == null) section.remove(key);
        else section.put(key, value);
    }

    /**
     * deep is ignored and only this section's own keys come back, while Bukkit with deep true also
     * lists nested paths.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new ConfigurationSection((Map<String, Object>) section) : null;
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) values.forEach(value -> list.add(String.valueOf(value)));
        return list;
    }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean value ? value : def; }
    public int getInt(String path, int def) { return get(path) instanceof Number value ? value.intValue() : def; }
    public long getLong(String path, long def) { return get(path) instanceof Number value ? value.longValue() : def; }
    public double getDouble(String path) { return getDouble(path, 0); }
    public double getDouble(String path, double def) { return get(path) instanceof Number value ? value.doubleValue() : def; }

    public Location getLocation(String path) {
        ConfigurationSection fields = getConfigurationSection(path);
        if (fields == null) return null;
        return new Location(Bukkit.getWorld(fields.getString("world")), fields.getDouble("x"), fields.getDouble("y"), fields.getDouble("z"),
                (float) fields.getDouble("yaw"), (float) fields.getDouble("pitch"));
    }
}
