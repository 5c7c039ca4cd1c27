/*
 * Holds one player's counters and per-profession level and experience, and runs the level-up flow
 * when experience is added. The constructor fills both profession maps with zero for every
 * profession, so lookups never meet a missing key. addProfessionExp feeds checkProfessionLevelUp,
 * which raises the level and clears experience. For an online player it also refreshes the display
 * name, sends a personal and a server-wide announcement, gives the configured reward and plays an
 * effect.
 */
package calmedor.dc.dcPlayerStats;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerStats {
    private UUID playerUUID;
    private DcPlayerStats plugin;
    private int kills;
    private int deaths;
    private int blocksMined;
    private int blocksPlaced;
    private int distanceWalked;
    /**
     * Fractional movement kept apart from the whole-number distanceWalked; it changes only through
     * addAccumulatedDistance and resetAccumulatedDistance.
     */
    private double accumulatedDistance = 0.0; // Distance accumulator
    private int timePlayed;
    private int playersKilled;
    private int mobsKilled;
    /**
     * Every profession is present from the constructor onward; the getters unbox these values and
     * rely on that.
     */
    private final EnumMap<Profession, Integer> professionLevels = new EnumMap<>(Profession.class);
    private final EnumMap<Profession, Integer> professionExp = new EnumMap<>(Profession.class);

    public PlayerStats(UUID playerUUID, DcPlayerStats plugin) {
        this.playerUUID = playerUUID;
        this.plugin = plugin;
        for (Profession profession : Profession.values()) {
            professionLevels.put(profession, 0);
            professionExp.put(profession, 0);
        }
    }

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public int getKills() {
        return kills;
    }

    public void setKills(int kills) {
        this.kills = kills;
    }

    public int getDeaths() {
        return deaths;
    }

    public void setDeaths(int deaths) {
        this.deaths = deaths;
    }

    public int getBlocksMined() {
        return blocksMined;
    }

    public void setBlocksMined(int blocksMined) {
        this.blocksMined = blocksMined;
    }

    public int getBlocksPlaced() {
        return blocksPlaced;
    }

    public void setBlocksPlaced(int blocksPlaced) {
        this.blocksPlaced = blocksPlaced;
    }

    public int getDistanceWalked() {
        return distanceWalked;
    }

    public void setDistanceWalked(int distanceWalked) {
        this.distanceWalked = distanceWalked;
    }

    public double getAccumulatedDistance() {
        return accumulatedDistance;
    }

    public void addAccumulatedDistance(double distance) {
        this.accumulatedDistance += distance;
    }

    public void resetAccumulatedDistance() {
        this.accumulatedDistance = 0.0;
    }

    public int getTimePlayed() {
        return timePlayed;
    }

    public void setTimePlayed(int timePlayed) {
        this.timePlayed = timePlayed;
    }

    public int getPlayersKilled() {
        return playersKilled;
    }

    public void setPlayersKilled(int playersKilled) {
        this.playersKilled = playersKilled;
    }

    public int getMobsKilled() {
        return mobsKilled;
    }

    public void setMobsKilled(int mobsKilled) {
        this.mobsKilled = mobsKilled;
    }

    /**
     * Increments kills directly, while addPlayerKill and addMobKill recompute kills from their own
     * two counters and overwrite whatever this method or setKills left.
     */
    public void addKill() {
        this.kills++;
    }

    public void addDeath() {
        this.deaths++;
    }

    public void addBlockMined() {
        this.blocksMined++;
    }

    public void addBlockPlaced() {
        this.blocksPlaced++;
    }

    public void addDistanceWalked(int distance) {
        this.distanceWalked += distance;
    }

    public void addTimePlayed(int time) {
        this.timePlayed += time;
    }

    /**
     * E.g. with 2 player kills and 5 mob kills, this makes playersKilled 3 and kills 8.
     */
    public void addPlayerKill() {
        this.playersKilled++;
        this.kills = playersKilled + mobsKilled;
    }

    public void addMobKill() {
        this.mobsKilled++;
        this.kills = playersKilled + mobsKilled;
    }

    public int getProfessionLevel(Profession profession) {
        return professionLevels.get(profession);
    }

    public void setProfessionLevel(Profession profession, int level) {
        professionLevels.put(profession, level);
    }

    public int getProfessionExp(Profession profession) {
        return professionExp.get(profession);
    }

    public void setProfessionExp(Profession profession, int exp) {
        professionExp.put(profession, exp);
    }

    /**
     * Adds the amount and then checks once for a level-up, so a single call raises the level by at
     * most one.
     */
    public void addProfessionExp(Profession profession, int exp) {
        int currentExp = professionExp.get(profession);
        currentExp += exp;
        professionExp.put(profession, currentExp);
        checkProfessionLevelUp(profession);
    }
    private void showParticleEffect(Player player) {
        Location loc = player.getLocation();
        player.getWorld().spawnParticle(Particle.FLASH, loc, 100, 1.0, 1.0, 1.0, 0.1);
        // Звуковой эффект
        player.getWorld().playSound(loc, Sound.ENTITY_FIREWORK_ROCKET_BLAST, 1.0f, 1.0f);
    }
    /**
     * On reaching the threshold for the current level, the level goes up by one and experience
     * returns to zero, dropping any surplus. E.g. level 0 at 90 XP gaining 50 reaches 140, which
     * is at least 100, and becomes level 1 with 0 XP.
     */
    private void checkProfessionLevelUp(Profession profession) {
        int currentLevel = professionLevels.get(profession);
        int currentExp = professionExp.get(profession);

        // Формула для расчета необходимого опыта для уровня
        if (currentExp >= getExpToLevelUp(currentLevel)) {
            professionLevels.put(profession, currentLevel + 1);
            professionExp.put(profession, 0); // Сбрасываем опыт после повышения уровня

            // Обновляем отображаемое имя игрока
            Player player = Bukkit.getPlayer(playerUUID);
            if (player != null) {
                updatePlayerDisplayName(player);

                // Отправляем сообщение о повышении уровня игроку и всем игрокам
                String professionName = plugin.getLanguageManager().getProfessionName(profession);
                String levelUpMessage = plugin.getLanguageManager().getMessage(
                        "level_up",
                        "profession", ChatColor.GOLD + professionName + ChatColor.RESET,
                        "level", ChatColor.GREEN + String.valueOf(currentLevel + 1) + ChatColor.RESET
                );
                player.sendMessage(ChatColor.AQUA + levelUpMessage);

                String globalLevelUpMessage = plugin.getLanguageManager().getMessage(
                        "global_level_up",
                        "player", ChatColor.YELLOW + player.getName() + ChatColor.RESET,
                        "profession", ChatColor.GOLD + professionName + ChatColor.RESET,
                        "level", ChatColor.GREEN + String.valueOf(currentLevel + 1) + ChatColor.RESET
                );
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    onlinePlayer.sendMessage(ChatColor.RED + "[Announcement] " + ChatColor.RESET + globalLevelUpMessage);
                }

                // Обработка наград при повышении уровня
                String path = "rewards." + profession.name().toLowerCase();
                String itemType = plugin.getConfig().getString(path + ".item");
                int amount = plugin.getConfig().getInt(path + ".amount");
                if (itemType != null && amount > 0) {
                    // An item name that matchMaterial cannot resolve only logs a warning, with no
                    // item and no reward message.
                    Material rewardMaterial = Material.matchMaterial(itemType);
                    if (rewardMaterial != null) {
                        player.getInventory().addItem(new ItemStack(rewardMaterial, amount));

                        // Отправляем сообщение о полученной награде
                        String rewardReceivedMessage = plugin.getLanguageManager().getMessage(
                                "reward_received",
                                "amount", ChatColor.AQUA + String.valueOf(amount) + ChatColor.RESET,
                                "item", ChatColor.YELLOW + rewardMaterial.name() + ChatColor.RESET,
                                "profession", ChatColor.GOLD + professionName + ChatColor.RESET
                        );
                        player.sendMessage(ChatColor.LIGHT_PURPLE + rewardReceivedMessage);
                    } else {
                        plugin.getLogger().warning("Invalid material in rewards for " + profession.name());
                    }
                }
                showParticleEffect(player);
            }
        }
    }

    /**
     * Linear threshold: level 0 needs 100 XP, level 1 needs 400 and level 2 needs 700.
     */
    public int getExpToLevelUp(int currentLevel) {
        return 100 + currentLevel * 300; // Базовый опыт + увеличение за уровень
    }

    public int getExperienceToNextLevel(Profession profession) {
        int currentLevel = getProfessionLevel(profession);
        return getExpToLevelUp(currentLevel);
    }

    // Метод для получения основной профессии игрока
    public Profession getMainProfession() {
        // Picks the highest level. Stream.max keeps the first of equal entries, and EnumMap
        // iterates in declaration order, so with every level at zero the result is MINER. get()
        // cannot fail because the map always holds every profession.
        return professionLevels.entrySet().stream()
                .max(Map.Entry.comparingByValue())
                .get()
                .getKey();
    }

    public void updatePlayerDisplayName(Player player) {
        // The config flag chooses between the profession-prefixed name and the plain white name.
        if (this.plugin.getConfig().getBoolean("display_profession_in_nickname")) {
            Profession mainProfession = getMainProfession();
            int professionLevel = getProfessionLevel(mainProfession);

            // Color names from config are upper-cased and passed to ChatColor.valueOf, which
            // throws IllegalArgumentException for a name that is not a ChatColor constant.
            ChatColor professionColor = ChatColor.valueOf(this.plugin.getConfig().getString("profession_display_color", "GOLD").toUpperCase());
            ChatColor levelColor = ChatColor.valueOf(this.plugin.getConfig().getString("level_display_color", "GREEN").toUpperCase());
            ChatColor nameColor = ChatColor.valueOf(this.plugin.getConfig().getString("name_display_color", "WHITE").toUpperCase());

            // Получаем название профессии на текущем языке
            String professionDisplay = professionColor + "[" + this.plugin.getLanguageManager().getProfessionName(mainProfession) +
                    levelColor + " Lv." + professionLevel + professionColor + "] ";
            // E.g. a main profession at level 3 with default colors gives a gold bracket holding
            // the translated profession name and a green Lv.3, followed by the player's name in
            // white.
            String newDisplayName = professionDisplay + nameColor + player.getName();

            player.setDisplayName(newDisplayName);
            // Only the chat display name carries the prefix; the tab list is set to the bare name
            // in both branches.
            player.setPlayerListName(player.getName());
        } else {
            // Если функция отключена, убираем отображение профессии и сбрасываем имя
            player.setDisplayName(ChatColor.WHITE + player.getName());
            player.setPlayerListName(player.getName());
        }
    }
}
