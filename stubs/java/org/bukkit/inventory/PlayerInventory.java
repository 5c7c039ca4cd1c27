// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack itemInMainHand = new ItemStack(Material.AIR, 0);
    private final List<ItemStack> contents = new ArrayList<>();

    public ItemStack getItemInMainHand() {
        return itemInMainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        this.itemInMainHand = item;
    }

    public void addItem(ItemStack... items) {
        contents.addAll(Arrays.asList(items));
    }

    /** The items added to it. */
    public List<ItemStack> getContents() {
        return contents;
    }

    @Override
    public String toString() {
        return "main hand " + itemInMainHand + ", items " + contents;
    }
}
