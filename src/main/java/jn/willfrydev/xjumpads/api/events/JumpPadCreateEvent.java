/*
 * Bukkit event object that pairs a newly created jump pad with the command sender responsible for
 * it. Listeners read both through the getters, and the one static handler list is returned by both
 * getHandlers and getHandlerList, as Bukkit event registration expects.
 */
package jn.willfrydev.xjumpads.api.events;

import jn.willfrydev.xjumpads.manager.JumpPad;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class JumpPadCreateEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    private final JumpPad jumpPad;
    private final CommandSender creator;

    public JumpPadCreateEvent(JumpPad jumpPad, CommandSender creator) {
        this.jumpPad = jumpPad;
        this.creator = creator;
    }

    public JumpPad getJumpPad() {
        return jumpPad;
    }

    public CommandSender getCreator() {
        return creator;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
