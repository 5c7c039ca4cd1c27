// Stand-in server's console (no registry serves a Paper server): it plays the host's part, each
// line a player's action or a typed command, until "stop" or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.BrewEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.BrewerInventory;
import org.bukkit.inventory.ItemStack;

/**
 * Splits each line into words and turns it into the event, command or tick count that the Server
 * would produce, sending events through the plug-in manager. A line it cannot read, an unknown
 * player or material, or any runtime exception thrown by a handler is caught and echoed with the
 * usage text instead of being thrown.
 */
public class Console {
    private static final String USAGE = "Lines: join NAME | break NAME MATERIAL [AGE] | place NAME MATERIAL | fish NAME [STATE]"
            + " | kill NAME TARGET | die NAME | craft NAME | enchant NAME | brew [NAME ...] | move NAME DX DZ"
            + " | click NAME ITEM BLOCK [FACE] | cmd NAME LINE | console LINE | tick N | show NAME | stop";
    private final Server server;
    private final CommandSender sender;

    public Console(Server server) {
        this.server = server;
        this.sender = message -> server.echo.accept("[console] " + ChatColor.stripColor(message));
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %3$s: %5$s%6$s%n");
        Server server = new Server(new File("target/server"));
        server.echo = System.out::println;
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) {
                console.run(line);
            }
        }
        server.shutdown();
    }

    /** Fires what a server would fire for the line, or prints what it expects. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "join" -> server.join(w[1]);
                case "break" -> call(new BlockBreakEvent(new Block(material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0), player(w[1])));
                case "place" -> call(new BlockPlaceEvent(new Block(material(w[2]), 0), player(w[1])));
                case "fish" -> call(new PlayerFishEvent(player(w[1]), PlayerFishEvent.State.valueOf(w.length > 2 ? w[2].toUpperCase() : "CAUGHT_FISH")));
                case "kill" -> kill(player(w[1]), w[2]);
                case "die" -> kill(null, player(w[1]));
                case "craft" -> call(new CraftItemEvent(player(w[1])));
                case "enchant" -> call(new EnchantItemEvent(player(w[1])));
                case "brew" -> {
                    List<HumanEntity> viewers = new ArrayList<>();
                    for (int i = 1; i < w.length; i++) {
                        viewers.add(player(w[i]));
                    }
                    call(new BrewEvent(new BrewerInventory(viewers)));
                }
                case "move" -> {
                    Player player = player(w[1]);
                    Location from = player.getLocation();
                    Location to = new Location(from.getX() + Double.parseDouble(w[2]), from.getY(), from.getZ() + Double.parseDouble(w[3]));
                    call(new PlayerMoveEvent(player, from, to));
                    player.teleport(to);
                }
                case "click" -> {
                    Player player = player(w[1]);
                    player.getInventory().setItemInMainHand(new ItemStack(material(w[2]), 1));
                    call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, new Block(material(w[3]), 0),
                            BlockFace.valueOf(w.length > 4 ? w[4].toUpperCase() : "UP")));
                }
                case "cmd" -> server.dispatchCommand(player(w[1]), line.trim().split("\\s+", 3)[2]);
                case "console" -> server.dispatchCommand(sender, line.trim().split("\\s+", 2)[1]);
                case "tick" -> server.getGlobalRegionScheduler().tick(Long.parseLong(w[1]));
                case "show" -> show(player(w[1]));
                default -> throw new IllegalArgumentException("unknown line");
            }
        } catch (RuntimeException e) {
            server.echo.accept("Cannot read '" + line.trim() + "': " + e.getMessage() + ". " + USAGE);
        }
    }

    /** The target is an online player's name or an entity type such as ZOMBIE. */
    private void kill(Player killer, String target) {
        Player victim = server.getPlayer(target);
        if (victim != null) {
            kill(killer, victim);
        } else {
            LivingEntity mob = new LivingEntity(EntityType.valueOf(target.toUpperCase()));
            mob.setKiller(killer);
            call(new EntityDeathEvent(mob));
        }
    }

    private void kill(Player killer, Player victim) {
        victim.setKiller(killer);
        call(new PlayerDeathEvent(victim));
    }

    private void show(Player player) {
        String bar = server.getBossBars().stream().filter(b -> b.getPlayers().contains(player))
                .map(b -> b.getTitle() + " (" + b.getColor() + ")").findFirst().orElse("none");
        server.echo.accept(ChatColor.stripColor(player.getName() + ": display name " + player.getDisplayName()
                + ", list name " + player.getPlayerListName() + ", boss bar " + bar + ", inventory " + player.getInventory()));
    }

    private void call(Object event) {
        server.getPluginManager().callEvent(event);
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) {
            throw new IllegalArgumentException("no material " + name);
        }
        return material;
    }
}
