// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerFishEvent extends PlayerEvent {
    public enum State {
        FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT, REEL_IN, BITE
    }

    private final State state;

    public PlayerFishEvent(Player player, State state) {
        super(player);
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
