/*
 * Reacts to joins, block breaks and movement for jump pads. A join by a player with the notify
 * permission schedules an update notice two seconds later. Breaking a pad block is cancelled
 * without the remove permission; with it, the pad is deleted. A move into a new block looks for a
 * pad at or just below the player, then either launches at once or first applies a potion-effect
 * animation. The shared animatingPlayers set keeps a player from being retriggered until the
 * delayed launch. Every launch fires a cancellable PlayerUseJumpPadEvent, and the velocity it
 * carries, possibly changed by other listeners, is applied before the sound and particles play.
 */
package jn.willfrydev.xjumpads.listeners;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import jn.willfrydev.xjumpads.api.events.PlayerUseJumpPadEvent;
import jn.willfrydev.xjumpads.manager.DirectionType;
import jn.willfrydev.xjumpads.manager.JumpPad;
import jn.willfrydev.xjumpads.manager.JumpPadManager;
import jn.willfrydev.xjumpads.utils.ColorUtils;
import jn.willfrydev.xjumpads.utils.UpdateChecker;
import jn.willfrydev.xjumpads.xJumPads;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class PlayerListeners implements Listener {

    private final xJumPads plugin;
    private final JumpPadManager jumpPadManager;
    /**
     * Holds the UUIDs of players between the start of an animation and their delayed launch.
     * Entries are added in playAnimationAndLaunch and removed only by the task it schedules.
     */
    private final Set<UUID> animatingPlayers = new HashSet<>();

    public PlayerListeners(xJumPads plugin) {
        this.plugin = plugin;
        this.jumpPadManager = plugin.getJumpPadManager();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String notifyPermission = plugin.getConfig().getString("permissions.admin.notify", "xjumppads.admin.notify");

        if (player.hasPermission(notifyPermission)) {
            UpdateChecker checker = plugin.getUpdateChecker();
            if (checker != null && checker.isUpdateAvailable()) {
                // The 40-tick delay, two seconds at the normal 20 ticks per second, sends the
                // lines after joining rather than during the join event itself.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        List<String> messages = plugin.getConfig().getStringList("update-checker.notify-message");
                        String currentVersion = plugin.getDescription().getVersion();
                        String newVersion = checker.getNewVersion();

                        for (String line : messages) {
                            player.sendMessage(ColorUtils.colorize(
                                    line.replace("%current_version%", currentVersion)
                                            .replace("%new_version%", newVersion)
                            ));
                        }
                    }
                }.runTaskLater(plugin, 40L);
            }
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Location blockLocation = event.getBlock().getLocation();
        JumpPad jumpPad = jumpPadManager.getJumpPadAt(blockLocation);

        if (jumpPad != null) {
            String adminPerm = plugin.getConfig().getString("permissions.admin.remove", "xjumppads.admin.remove");
            // Without the remove permission the break is cancelled, so the block and the pad both
            // stay.
            if (!event.getPlayer().hasPermission(adminPerm)) {
                event.getPlayer().sendMessage(ColorUtils.colorize(plugin.getMessagesFile().getConfig().getString("prefix") + "&cYou cannot break a JumpPad block."));
                event.setCancelled(true);
                return;
            }

            // This handler leaves the break uncancelled, so the block is destroyed along with the
            // pad record, and a fixed English confirmation follows.
            jumpPadManager.removeJumpPad(jumpPad.getName(), event.getPlayer());
            event.getPlayer().sendMessage(ColorUtils.colorize(plugin.getMessagesFile().getConfig().getString("prefix") + "&aJumpPad &b" + jumpPad.getName() + " &aautomatically removed because the block was broken."));
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        // Only moves that change the block coordinate continue, which skips head turns and small
        // steps inside one block and limits triggering to once per block entered.
        if (event.getFrom().getBlockX() == event.getTo().getBlockX() &&
                event.getFrom().getBlockZ() == event.getTo().getBlockZ() &&
                event.getFrom().getBlockY() == event.getTo().getBlockY()) {
            return;
        }

        Player player = event.getPlayer();

        // Players in an animation are skipped so that levitation movement cannot start a second
        // animation or launch.
        if (animatingPlayers.contains(player.getUniqueId())) {
            return;
        }

        String usePermission = plugin.getConfig().getString("permissions.use", "xjumppads.use");
        // A blank value, or "none" or "default" in any case, means every player may use pads.
        if (usePermission != null && !usePermission.trim().isEmpty() && !usePermission.equalsIgnoreCase("none") && !usePermission.equalsIgnoreCase("default")) {
            if (!player.hasPermission(usePermission)) return;
        }

        Location playerPos = player.getLocation();

        JumpPad jumpPad = jumpPadManager.getJumpPadAt(playerPos);

        // Fall back to the block below the player's feet
        if (jumpPad == null) {
            // subtract modifies playerPos itself. Standing on a pad block at y=64 puts the feet at
            // y=65.0, so the first lookup misses and this one checks y=64.0.
            jumpPad = jumpPadManager.getJumpPadAt(playerPos.subtract(0, 1, 0));
        }

        if (jumpPad != null) {
            boolean animationEnabled = plugin.getConfig().getBoolean("animation.enabled", false);

            // The immediate launch happens only when animations are disabled globally and the
            // pad's animation is "DEFAULT". A pad with any other animation still animates when
            // animation.enabled is false, and when it is true every pad animates.
            if (!animationEnabled && jumpPad.getAnimation().equalsIgnoreCase("DEFAULT")) {
                launchPlayer(player, jumpPad);
            } else {
                playAnimationAndLaunch(player, jumpPad);
            }
        }
    }

    private void playAnimationAndLaunch(Player player, JumpPad jumpPad) {
        long durationTicks = plugin.getConfig().getLong("animation.duration", 20);
        int amplifier = plugin.getConfig().getInt("animation.amplifier", 0);

        // Any name other than SPIN or SMASH, including DEFAULT, falls through to plain levitation.
        String anim = jumpPad.getAnimation().toUpperCase();

        // The player is added before the effects start so that moves caused by levitation are
        // ignored by onPlayerMove until the launch.
        animatingPlayers.add(player.getUniqueId());

        if (anim.equals("SPIN")) {
            // With the default of 20 ticks, the effects last one second and the launch runs when
            // they end. Nausea always uses amplifier 1; only levitation uses animation.amplifier.
            player.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (int) durationTicks, 1, false, false));
            player.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, (int) durationTicks, amplifier, false, false));
        } else if (anim.equals("SMASH")) {
            // SMASH uses a fixed jump boost amplifier of 10 and ignores animation.amplifier.
            player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, (int) durationTicks, 10, false, false));
        } else {
            player.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, (int) durationTicks, amplifier, false, false));
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                // The player is removed before the online check, so someone who left during the
                // animation does not stay in the set.
                animatingPlayers.remove(player.getUniqueId());

                if (player.isOnline()) {
                    launchPlayer(player, jumpPad);
                }
            }
        }.runTaskLater(plugin, durationTicks);
    }

    private void launchPlayer(Player player, JumpPad jumpPad) {
        DirectionType directionType = jumpPad.getDirectionType();
        double power = jumpPad.getPower();
        Vector launchVector;

        Location horizontalDirection = player.getLocation().clone();
        // Zero pitch makes getDirection a horizontal unit vector, so power alone sets the
        // horizontal speed whether the player looks up or down. Facing +X with power 2, the
        // default case gives (2, 0, 0).
        horizontalDirection.setPitch(0.0f);

        switch (directionType) {
            case UP:
                launchVector = new Vector(0, power, 0);
                break;

            case CUSTOM:
                // The pad's angle value replaces the Y component and is used directly as the
                // vertical velocity. Facing +Z with power 1.5 and angle 0.8, this gives (0, 0.8,
                // 1.5).
                launchVector = horizontalDirection.getDirection()
                        .multiply(power)
                        .setY(jumpPad.getAngle());
                break;

            default:
                // Any direction type other than UP and CUSTOM launches along the player's
                // horizontal facing with no vertical part.
                launchVector = horizontalDirection.getDirection().multiply(power);
                break;
        }

        // Listeners of this event can cancel the launch or replace the velocity; the effects play
        // only when the event is not cancelled.
        PlayerUseJumpPadEvent useEvent = new PlayerUseJumpPadEvent(player, jumpPad, launchVector);
        Bukkit.getPluginManager().callEvent(useEvent);

        if (useEvent.isCancelled()) {
            return;
        }

        player.setVelocity(useEvent.getVelocity());

        // The effects are centered on top of the pad block, not at the player.
        Location effectLoc = jumpPad.getLocation().clone().add(0.5, 1, 0.5);
        playLaunchEffects(effectLoc, jumpPad);
    }

    private void playLaunchEffects(Location location, JumpPad jumpPad) {
        try {
            // Sound.valueOf throws IllegalArgumentException for an unknown name. The catch below
            // turns that into a warning, and the particles still play.
            Sound sound = Sound.valueOf(plugin.getConfig().getString("launch-effects.sound.type", "ENTITY_ENDER_DRAGON_FLAP"));
            float volume = (float) plugin.getConfig().getDouble("launch-effects.sound.volume", 1.0);
            float pitch = (float) plugin.getConfig().getDouble("launch-effects.sound.pitch", 1.2);
            location.getWorld().playSound(location, sound, volume, pitch);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("The sound '" + plugin.getConfig().getString("launch-effects.sound.type") + "' is invalid.");
        }

        if (plugin.getConfig().getBoolean("launch-effects.particles.enabled", true)) {
            try {
                String pType = jumpPad.getParticle();
                // A pad particle of "DEFAULT" falls back to launch-effects.particles.type. The
                // name is uppercased, so any case works for both sources.
                if (pType.equalsIgnoreCase("DEFAULT")) {
                    pType = plugin.getConfig().getString("launch-effects.particles.type", "PORTAL");
                }
                Particle particle = Particle.valueOf(pType.toUpperCase());
                int count = plugin.getConfig().getInt("launch-effects.particles.count", 50);
                location.getWorld().spawnParticle(particle, location, count);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("The particle is invalid.");
            }
        }
    }
}
