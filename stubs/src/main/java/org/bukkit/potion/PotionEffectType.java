// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.potion;

public enum PotionEffectType { CONFUSION, JUMP, LEVITATION }
