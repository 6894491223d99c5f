/*
 * Runs repeatedly as a Bukkit task and draws idle effects above every registered pad. The
 * constructor reads the enabled flag, the default particle type and the count once. The sound
 * settings are re-read from config on every run. Each pad can override the particle by name;
 * otherwise the configured type is used.
 */
package jn.willfrydev.xjumpads.tasks;

import jn.willfrydev.xjumpads.manager.JumpPad;
import jn.willfrydev.xjumpads.manager.JumpPadManager;
import jn.willfrydev.xjumpads.xJumPads;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.scheduler.BukkitRunnable;

public class ParticleTask extends BukkitRunnable {

    private final xJumPads plugin;
    private final JumpPadManager jumpPadManager;
    /**
     * Fixed at construction, so changing these config values needs a new task.
     */
    private final boolean enabled;
    private final Particle particle;
    private final int count;

    public ParticleTask(xJumPads plugin) {
        this.plugin = plugin;
        this.jumpPadManager = plugin.getJumpPadManager();
        this.enabled = plugin.getConfig().getBoolean("idle-particles.enabled", true);

        // Used if the configured name isn't a Particle constant; a warning is logged in that case.
        Particle parsedParticle = Particle.ENCHANTMENT_TABLE;
        try {
            parsedParticle = Particle.valueOf(plugin.getConfig().getString("idle-particles.type", "ENCHANTMENT_TABLE"));
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid particle type in config: " + plugin.getConfig().getString("idle-particles.type"));
        }
        this.particle = parsedParticle;

        this.count = plugin.getConfig().getInt("idle-particles.count", 15);
    }

    @Override
    public void run() {
        // When disabled, every run returns at once without drawing anything.
        if (!enabled) return;

        // Read on each run, so sound changes in the config apply without recreating the task.
        boolean soundEnabled = plugin.getConfig().getBoolean("idle-particles.sound.enabled", false);
        String soundTypeStr = plugin.getConfig().getString("idle-particles.sound.type", "BLOCK_AMETHYST_BLOCK_CHIME");
        float volume = (float) plugin.getConfig().getDouble("idle-particles.sound.volume", 0.5);
        float pitch = (float) plugin.getConfig().getDouble("idle-particles.sound.pitch", 1.0);

        Sound sound = null;
        if (soundEnabled) {
            try {
                // An invalid sound name leaves sound null, so particles still spawn but no sound
                // plays.
                sound = Sound.valueOf(soundTypeStr);
            } catch (IllegalArgumentException ignored) {
            }
        }

        for (JumpPad jumpPad : jumpPadManager.getAllJumpPads()) {
            // Centres the effect on top of the block. A pad at (10, 64, -4) draws at (10.5, 65.0,
            // -3.5).
            Location loc = jumpPad.getLocation().clone().add(0.5, 1.0, 0.5);
            
            Particle pToUse = particle;
            if (!jumpPad.getParticle().equalsIgnoreCase("DEFAULT")) {
                try {
                    // Upper-casing makes per-pad names case-insensitive; an unknown name keeps the
                    // configured particle.
                    pToUse = Particle.valueOf(jumpPad.getParticle().toUpperCase());
                } catch (IllegalArgumentException ignored) {
                }
            }

            // Spreads the particles 0.3 blocks on each axis, with 0.01 as the extra (speed) value.
            loc.getWorld().spawnParticle(pToUse, loc, count, 0.3, 0.3, 0.3, 0.01);
            if (sound != null) {
                loc.getWorld().playSound(loc, sound, volume, pitch);
            }
        }
    }
}
