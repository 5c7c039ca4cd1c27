// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** Keeps the messages sent to it, its names, place and inventory. */
public class Player extends HumanEntity implements CommandSender {
    private final Server server;
    private final World world;
    private final String name;
    private final UUID uuid;
    private String displayName;
    private String playerListName;
    private Location location = new Location(0, 64, 0);
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();

    public Player(Server server, World world, String name, UUID uuid) {
        super(EntityType.PLAYER);
        this.server = server;
        this.world = world;
        this.name = name;
        this.uuid = uuid;
        this.displayName = name;
        this.playerListName = name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String playerListName) {
        this.playerListName = playerListName;
    }

    /**
     * Returns the stored object, so changing it moves the player; Bukkit returns a copy.
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Just stores the location; Bukkit fires a teleport event and returns success.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.echo.accept("[" + name + "] " + ChatColor.stripColor(message));
    }
}
