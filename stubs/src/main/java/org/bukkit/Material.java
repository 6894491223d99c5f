// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit;

public enum Material { FEATHER }
