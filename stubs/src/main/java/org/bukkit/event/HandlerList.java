// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.event;

// The stand-in's PluginManager keeps the handlers itself; this only gives each event its list object.
public class HandlerList {
}
