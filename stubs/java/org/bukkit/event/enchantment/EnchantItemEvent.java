// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.enchantment;

import org.bukkit.entity.Player;

public class EnchantItemEvent {
    private final Player enchanter;

    public EnchantItemEvent(Player enchanter) {
        this.enchanter = enchanter;
    }

    public Player getEnchanter() {
        return enchanter;
    }
}
