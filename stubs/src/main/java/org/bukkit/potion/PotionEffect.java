// Stand-in for the Bukkit server API, written for xJumPads because no registry here serves the real one.
package org.bukkit.potion;

public class PotionEffect {

    private final PotionEffectType type;
    private final int duration, amplifier;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public String toString() { return type + " " + duration + " ticks, amplifier " + amplifier; }
}
