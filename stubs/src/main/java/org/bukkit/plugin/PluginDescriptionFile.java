// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.plugin;

public class PluginDescriptionFile {

    private final String name, version;

    public PluginDescriptionFile(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
}
