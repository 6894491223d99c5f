/*
 * Handles clicks in the jump pad menu. A view counts as the menu when its title equals the
 * colorized "menu.title" message, and every click in it is cancelled. The clicked item's display
 * name is then compared with each pad's colorized "menu.item-name" template to find the pad to
 * teleport to. The menu must be built with the same template and colorizing, or no click will
 * match a pad.
 */
package jn.willfrydev.xjumpads.gui;

import jn.willfrydev.xjumpads.manager.JumpPad;
import jn.willfrydev.xjumpads.utils.ColorUtils;
import jn.willfrydev.xjumpads.xJumPads;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class GUIListeners implements Listener {

    private final xJumPads plugin;

    public GUIListeners(xJumPads plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        String expectedTitle = ColorUtils.colorize(plugin.getMessagesFile().getConfig().getString("menu.title"));
        String actualTitle = event.getView().getTitle();

        if (!actualTitle.equals(expectedTitle)) {
            return;
        }

        // Cancelling before the item checks stops items from being moved even when the click lands
        // on an empty slot or an item without meta.
        event.setCancelled(true);

        ItemStack clickedItem = event.getCurrentItem();

        if (clickedItem == null || !clickedItem.hasItemMeta()) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        String itemName = clickedItem.getItemMeta().getDisplayName();
        String template = plugin.getMessagesFile().getConfig().getString("menu.item-name");

        // Each pad's display name is rebuilt from the template instead of being read from data
        // stored on the item. If two pads render the same name, the first one returned by
        // getAllJumpPads wins.
        JumpPad targetPad = plugin.getJumpPadManager().getAllJumpPads().stream()
                .filter(pad -> ColorUtils.colorize(template.replace("%name%", pad.getName())).equals(itemName))
                .findFirst().orElse(null);

        if (targetPad != null) {
            // The offset centers the player on the block and places them one block above the pad's
            // stored location.
            player.teleport(targetPad.getLocation().clone().add(0.5, 1, 0.5));
            player.playSound(player.getLocation(), Sound.ENTITY_ENDERMAN_TELEPORT, 1f, 1f);

            String prefix = plugin.getMessagesFile().getConfig().getString("prefix");
            String rawMessage = plugin.getMessagesFile().getConfig().getString("menu.teleport");
            String message = rawMessage.replace("%prefix%", prefix).replace("%name%", targetPad.getName());

            player.sendMessage(ColorUtils.colorize(message));
            player.closeInventory();
        }
    }
}
