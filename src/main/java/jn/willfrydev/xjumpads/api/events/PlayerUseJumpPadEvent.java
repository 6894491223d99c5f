/*
 * Cancellable Bukkit event that carries a player, the jump pad involved and a launch velocity.
 * Player and pad are fixed at construction, while a listener may replace the velocity or set the
 * cancelled flag, and both are read back through getVelocity and isCancelled.
 */
package jn.willfrydev.xjumpads.api.events;

import jn.willfrydev.xjumpads.manager.JumpPad;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.util.Vector;

public class PlayerUseJumpPadEvent extends Event implements Cancellable {

    /**
     * One list for all instances; Bukkit looks it up through the static getHandlerList, so
     * getHandlers must hand out this same list.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final JumpPad jumpPad;
    private Vector velocity;
    private boolean cancelled;

    public PlayerUseJumpPadEvent(Player player, JumpPad jumpPad, Vector velocity) {
        this.player = player;
        this.jumpPad = jumpPad;
        this.velocity = velocity;
    }

    public Player getPlayer() {
        return player;
    }

    public JumpPad getJumpPad() {
        return jumpPad;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
