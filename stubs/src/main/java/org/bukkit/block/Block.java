// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.block;

import org.bukkit.Location;

public class Block {

    private final Location location;

    public Block(Location location) { this.location = location; }

    public Location getLocation() { return location.clone(); }
}
