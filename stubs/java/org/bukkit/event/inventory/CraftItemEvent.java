// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;

public class CraftItemEvent {
    private final HumanEntity whoClicked;

    public CraftItemEvent(HumanEntity whoClicked) {
        this.whoClicked = whoClicked;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }
}
