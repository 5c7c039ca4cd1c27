// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    private String title;
    private BarColor color;
    private final BarStyle style;
    /**
     * Starts hidden, unlike Bukkit's createBossBar bars, which start visible.
     */
    private boolean visible;
    private final List<Player> players = new ArrayList<>();

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BarColor getColor() {
        return color;
    }

    public void setColor(BarColor color) {
        this.color = color;
    }

    public BarStyle getStyle() {
        return style;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns the live list, where Bukkit returns an unmodifiable copy.
     */
    public List<Player> getPlayers() {
        return players;
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }
}
