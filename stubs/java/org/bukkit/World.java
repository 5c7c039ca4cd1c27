// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/** Reports every particle and sound played in it to the server's output and keeps them. */
public class World {
    private final Server server;
    private final String name;
    private final List<String> effects = new ArrayList<>();

    World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public List<String> getEffects() {
        return effects;
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        played("particle " + particle + " x" + count, location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        played("sound " + sound, location);
    }

    private void played(String effect, Location at) {
        effects.add(effect);
        server.echo.accept("[" + name + "] " + effect + " at " + at.getX() + ", " + at.getY() + ", " + at.getZ());
    }
}
