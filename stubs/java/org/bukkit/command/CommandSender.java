// Stand-in for the Paper server API (no registry serves it): only what the plug-in calls.
package org.bukkit.command;

/** A player, or the console, that can type commands and receive messages. */
public interface CommandSender {
    void sendMessage(String message);
}
