// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.inventory.BrewerInventory;

public class BrewEvent {
    private final BrewerInventory contents;

    public BrewEvent(BrewerInventory contents) {
        this.contents = contents;
    }

    public BrewerInventory getContents() {
        return contents;
    }
}
