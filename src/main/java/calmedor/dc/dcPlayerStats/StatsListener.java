/*
 * Turns Bukkit gameplay events into player statistics and profession XP. On join, the player's
 * record is loaded into StatsManager's cache. Every other handler fetches that cached PlayerStats
 * and does nothing if it is null; otherwise it updates counters or XP with amounts read from the
 * plugin config at event time, then writes the record back through savePlayerStats. Each handler
 * reads its own config key with a fallback default, so a missing key still yields XP.
 */
package calmedor.dc.dcPlayerStats;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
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
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Holds no per-player state of its own; all counters live in the PlayerStats objects that the
 * shared StatsManager caches.
 */
public class StatsListener implements Listener {
    private final DcPlayerStats plugin;
    private final StatsManager statsManager;
    private final StatsBossBar statsBossBar;

    public StatsListener(StatsManager statsManager, StatsBossBar statsBossBar, DcPlayerStats plugin) {
        this.plugin = plugin;
        this.statsManager = statsManager;
        this.statsBossBar = statsBossBar;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // Loading has to come first, because getPlayerStats only finds what loadPlayerStats put
        // into the cache. If loading hit a database error there is no entry, so stats below is
        // null.
        statsManager.loadPlayerStats(player);

        statsBossBar.updatePlayerStats(player);

        PlayerStats stats = statsManager.getPlayerStats(player);
        if (stats != null) {
            stats.updatePlayerDisplayName(player);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event){

        Player player = event.getPlayer();
        PlayerStats playerStats = statsManager.getPlayerStats(player);

        if (playerStats != null) {
            Material blockType = event.getBlock().getType();
            // Every broken block counts toward blocks mined, whatever its type; XP is only given
            // for the types listed in the switch.
            playerStats.addBlockMined();

            // Read before the switch although only the stone and ore cases use it; 10 is used when
            // xp.miner.ore_mined is absent.
            int minerXP = plugin.getConfig().getInt("xp.miner.ore_mined", 10); // Getting miner XP from config

            switch (blockType) {
                case STONE:
                case COAL_ORE:
                case IRON_ORE:
                case GOLD_ORE:
                case DIAMOND_ORE:
                case EMERALD_ORE:
                    playerStats.addProfessionExp(Profession.MINER, minerXP);
                    break;

                case OAK_LOG:
                case SPRUCE_LOG:
                case BIRCH_LOG:
                case JUNGLE_LOG:
                case ACACIA_LOG:
                case DARK_OAK_LOG:
                    int lumberjackXP = plugin.getConfig().getInt("xp.lumberjack.wood_chopped", 10); // Lumberjack XP
                    playerStats.addProfessionExp(Profession.LUMBERJACK, lumberjackXP);
                    break;
                case WHEAT:
                case CARROTS:
                case POTATOES:
                case BEETROOTS:
                case SUGAR_CANE:

                    int farmerHarvestXP = plugin.getConfig().getInt("xp.farmer.crops_harvest", 10); // Harvest XP
                    // Crops give harvest XP only at their full age. Sugar cane's age is only a
                    // growth timer, so every piece of it counts.
                    if (blockType == Material.SUGAR_CANE || !(event.getBlock().getBlockData() instanceof Ageable crop)
                            || crop.getAge() == crop.getMaximumAge()) {
                        playerStats.addProfessionExp(Profession.FARMER, farmerHarvestXP);
                    }
                    break;

                // Any other block was still counted as mined above, earns no XP, and the record is
                // still saved.
                default:
                    break;
            }
            statsManager.savePlayerStats(playerStats);
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {

            Player player = event.getPlayer();
            PlayerStats playerStats = statsManager.getPlayerStats(player);

        if (playerStats != null) {
            // Counts every placement, including crops and farmland, which earn no builder XP.
            playerStats.addBlockPlaced();

            int builderXP = plugin.getConfig().getInt("xp.builder.block_placed", 10); // Getting builder XP for placing blocks
            int farmerPlantingXP = plugin.getConfig().getInt("xp.farmer.planting_seeds", 10); // Getting farmer XP

            Material placedBlock = event.getBlock().getType();
            // Placing sugar cane earns farmer planting XP. Farmland and the four crop blocks earn
            // nothing here, since seed planting is rewarded by onPlayerInteract instead. Every
            // other block earns builder XP; for example, placing stone adds 10 builder XP with the
            // default config.
            if (placedBlock == Material.SUGAR_CANE) {
                playerStats.addProfessionExp(Profession.FARMER, farmerPlantingXP);
            } else if (placedBlock != Material.FARMLAND && placedBlock != Material.WHEAT &&
                    placedBlock != Material.CARROTS && placedBlock != Material.POTATOES &&
                    placedBlock != Material.BEETROOTS) {
                playerStats.addProfessionExp(Profession.BUILDER, builderXP);
            }

            statsManager.savePlayerStats(playerStats);
        }
        }

    @EventHandler
    public void onPlayerFish(PlayerFishEvent event) {
        Player player = event.getPlayer();
        PlayerStats playerStats = statsManager.getPlayerStats(player);

        // Only the CAUGHT_FISH state counts, so casting, reeling in nothing or any other fishing
        // state gives no XP.
        if (playerStats!=null && event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
            int fishermanXP = plugin.getConfig().getInt("xp.fisherman.fish_caught", 10); // Getting fisherman XP

            playerStats.addProfessionExp(Profession.FISHERMAN, fishermanXP);

            statsManager.savePlayerStats(playerStats);
        }
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent event){

        // getKiller is null when no player caused the death, and the instanceof test fails on
        // null, so deaths from mobs or the environment are skipped.
        if (event.getEntity().getKiller() instanceof Player) {
            Player player = event.getEntity().getKiller();
            PlayerStats playerStats = statsManager.getPlayerStats(player);

            if (playerStats != null) {
                int warriorXP = plugin.getConfig().getInt("xp.warrior.player_kill", 10);
                int hunterXP = plugin.getConfig().getInt("xp.hunter.mob_kill", 10);

                // A player victim counts as a player kill with warrior XP; any other entity counts
                // as a mob kill with hunter XP. The kills counter that StatsManager loads is not
                // changed here.
                if (event.getEntity().getType() == EntityType.PLAYER) {
                    playerStats.addPlayerKill();
                    playerStats.addProfessionExp(Profession.WARRIOR, warriorXP);
                } else {
                    playerStats.addMobKill();
                    playerStats.addProfessionExp(Profession.HUNTER, hunterXP);
                }

                statsManager.savePlayerStats(playerStats);
            }

        }
    }

    @EventHandler
    public void onCraftItem(CraftItemEvent event){
        // The cast assumes the clicker is a Player. One flat amount is given per event, whatever
        // item or quantity is crafted.
        Player player = (Player) event.getWhoClicked();
        PlayerStats playerStats = statsManager.getPlayerStats(player);

        if (playerStats!=null) {
            int blacksmithXP = plugin.getConfig().getInt("xp.blacksmith.item_crafted", 15);

            playerStats.addProfessionExp(Profession.BLACKSMITH, blacksmithXP);

            statsManager.savePlayerStats(playerStats);
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event){

        Player player = event.getEntity();
        PlayerStats playerStats = statsManager.getPlayerStats(player);

        if(playerStats!=null){

            // Only the victim's death counter changes here. The killer's side is handled by
            // onEntityDeath, which also receives this death because PlayerDeathEvent is an
            // EntityDeathEvent.
            playerStats.addDeath();

            statsManager.savePlayerStats(playerStats);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        PlayerStats playerStats = statsManager.getPlayerStats(player);

        if (playerStats != null) {
            double fromX = event.getFrom().getX();
            double fromZ = event.getFrom().getZ();
            double toX = event.getTo().getX();
            double toZ = event.getTo().getZ();

            // Only X and Z enter the distance, so climbing, falling or jumping in place adds
            // nothing. Example: a move from (0, 64, 0) to (0.3, 65, 0.4) adds sqrt(0.09 + 0.16) =
            // 0.5.
            double distance = Math.sqrt(Math.pow((toX - fromX), 2) + Math.pow((toZ - fromZ), 2));
            playerStats.addAccumulatedDistance(distance);

            int exploreXP = plugin.getConfig().getInt("xp.explorer.distance_walked", 10);

            // Small steps are summed until at least one block is reached. Example: with 1.7
            // accumulated, 1 is added to distance walked and the accumulator is reset to 0. One
            // flat explorer award is given however many whole blocks were covered. The record is
            // saved only on these threshold crossings, not on every move.
            if (playerStats.getAccumulatedDistance() >= 1) {
                int blocksWalked = (int) playerStats.getAccumulatedDistance();

                playerStats.addDistanceWalked(blocksWalked);
                playerStats.resetAccumulatedDistance();
                playerStats.addProfessionExp(Profession.EXPLORER, exploreXP);

                statsManager.savePlayerStats(playerStats);
            }
        }
    }
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        PlayerStats playerStats = statsManager.getPlayerStats(player);

        // Restricting to RIGHT_CLICK_BLOCK also means getClickedBlock below has a block to return.
        if (playerStats != null && event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Material clickedBlock = event.getClickedBlock().getType();
            ItemStack itemInHand = player.getInventory().getItemInMainHand();

            int farmerPlantingXP = plugin.getConfig().getInt("xp.farmer.planting_seeds", 10);
            int farmerTillingXP = plugin.getConfig().getInt("xp.farmer.tilling_soil", 5);

            // Planting XP is given for a right-click on the top of farmland while holding one of
            // these items; once a crop is planted, clicks land on the crop instead. The planting
            // and tilling checks are independent, and each saves on its own.
            if ((itemInHand.getType() == Material.WHEAT_SEEDS ||
                    itemInHand.getType() == Material.POTATO ||
                    itemInHand.getType() == Material.CARROT) &&
                    clickedBlock == Material.FARMLAND && event.getBlockFace() == BlockFace.UP) {

                playerStats.addProfessionExp(Profession.FARMER, farmerPlantingXP);
                statsManager.savePlayerStats(playerStats);
            }

            // Clicking grass or dirt with any of the five hoes counts as tilling, whether or not
            // the block actually becomes farmland. The held item cannot be both a seed and a hoe,
            // so at most one of the two awards happens per click.
            if ((itemInHand.getType() == Material.WOODEN_HOE ||
                    itemInHand.getType() == Material.STONE_HOE ||
                    itemInHand.getType() == Material.IRON_HOE ||
                    itemInHand.getType() == Material.DIAMOND_HOE ||
                    itemInHand.getType() == Material.NETHERITE_HOE) &&
                    (clickedBlock == Material.GRASS_BLOCK || clickedBlock == Material.DIRT)) {

                playerStats.addProfessionExp(Profession.FARMER, farmerTillingXP);
                statsManager.savePlayerStats(playerStats);
            }
        }
    }

    @EventHandler
    public void onEnchantItem(EnchantItemEvent event) {
        // One flat award per enchanting event, independent of which enchantments are applied or
        // how many levels are spent.
        Player player = event.getEnchanter();
        PlayerStats playerStats = statsManager.getPlayerStats(player);

        if (playerStats != null) {
            int enchanterXP = plugin.getConfig().getInt("xp.enchanter.item_enchanted", 15);
            playerStats.addProfessionExp(Profession.ENCHANTER, enchanterXP);
            statsManager.savePlayerStats(playerStats);
        }
    }

    @EventHandler
    public void onBrew(BrewEvent event){
        // XP goes to every player who has the brewing stand's inventory open when brewing
        // finishes; if nobody is viewing it, no one gets anything. Each viewer's record is saved
        // separately.
        for (HumanEntity human : event.getContents().getViewers()){
            if(human instanceof Player player){
                PlayerStats playerStats = statsManager.getPlayerStats(player);

                if(playerStats != null){
                    int alchemistXP = plugin.getConfig().getInt("xp.alchemist.potion_brewed", 20);
                    playerStats.addProfessionExp(Profession.ALCHEMIST, alchemistXP);
                    statsManager.savePlayerStats(playerStats);
                }
            }
        }
    }
}
