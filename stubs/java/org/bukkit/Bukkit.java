// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/** Static calls answer from the running stand-in server. */
public final class Bukkit {
    static Server server;

    public static Player getPlayer(UUID uuid) {
        return server.getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null);
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        server.bossBars.add(bar);
        return bar;
    }
}
