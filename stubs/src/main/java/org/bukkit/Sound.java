// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit;

public enum Sound { BLOCK_AMETHYST_BLOCK_CHIME, ENTITY_ENDER_DRAGON_FLAP, ENTITY_ENDERMAN_TELEPORT }
