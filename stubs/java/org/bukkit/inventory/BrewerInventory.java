// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;

public class BrewerInventory {
    private final List<HumanEntity> viewers;

    public BrewerInventory(List<HumanEntity> viewers) {
        this.viewers = viewers;
    }

    public List<HumanEntity> getViewers() {
        return viewers;
    }
}
