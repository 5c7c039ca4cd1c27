/*
 * Shows each player a boss bar titled with their three highest profession levels and their play
 * time, colored by their top profession. updatePlayerStats is called every second from the
 * plugin's scheduled task. It reads PlayerStats through StatsManager and creates the player's bar
 * on first use, keeping it in a UUID-keyed map. removePlayer takes the bar out of that map and
 * detaches the player from it.
 */
package calmedor.dc.dcPlayerStats;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

/**
 * Each player has a bar of their own, created on the first update, so every player sees their own
 * professions, time and color.
 */
public class StatsBossBar {

    private final DcPlayerStats plugin;
    private final StatsManager statsManager;
    /**
     * One bar per player UUID; an entry stays until removePlayer takes it out.
     */
    private final Map<UUID, BossBar> bossBars = new ConcurrentHashMap<>();

    public StatsBossBar(DcPlayerStats plugin, StatsManager statsManager) {
        this.plugin = plugin;
        this.statsManager = statsManager;
    }

    // Метод для обновления статистики игрока в BossBar
    public void updatePlayerStats(Player player) {
        PlayerStats stats = statsManager.getPlayerStats(player);
        if (stats != null) {
            // The bar is built only when the UUID has none, so later calls reuse it and just
            // change its title and color.
            BossBar bossBar = bossBars.computeIfAbsent(player.getUniqueId(), uuid -> {
                BossBar bar = Bukkit.createBossBar("Player Stats", BarColor.BLUE, BarStyle.SOLID);
                bar.setVisible(true);
                return bar;
            });
            // Получение уровней профессий как Integer
            Map<Profession, Integer> professionLevels = new HashMap<>();
            for (Profession profession : Profession.values()) {
                professionLevels.put(profession, stats.getProfessionLevel(profession));
            }

            // Сортировка профессий по уровню и выбор топ-3
            List<Map.Entry<Profession, Integer>> sortedProfessions = professionLevels.entrySet().stream()
                    .sorted(Map.Entry.<Profession, Integer>comparingByValue().reversed())
                    .limit(3)
                    .collect(Collectors.toList());

            String timePlayedMessage = getTimePlayedMessage(stats.getTimePlayed());

            // Формирование строки с информацией о профессиях
            StringBuilder professions = new StringBuilder();
            for (Map.Entry<Profession, Integer> entry : sortedProfessions) {
                String professionName = plugin.getLanguageManager().getProfessionName(entry.getKey());
                professions.append(professionName)
                        .append(" (Lv. ").append(entry.getValue()).append(") ");
            }
            professions.append(" | ").append(timePlayedMessage);

            // Установка цвета на основе основной профессии
            Profession mainProfession = sortedProfessions.get(0).getKey();
            switch (mainProfession) {
                case MINER -> bossBar.setColor(BarColor.GREEN);
                case BUILDER -> bossBar.setColor(BarColor.YELLOW);
                case WARRIOR -> bossBar.setColor(BarColor.RED);
                default -> bossBar.setColor(BarColor.BLUE);
            }

            bossBar.setTitle(professions.toString().trim()); // Обновление заголовка BossBar
            bossBar.addPlayer(player); // Добавляем игрока в BossBar
        }
    }


    private String getTimePlayedMessage(int timePlayedInSeconds) {
        // E.g. 3725 seconds gives 1 hour and 62 total minutes, and 62 % 60 is 2, so {hours}
        // becomes 1 and {minutes} becomes 2.
        int hours = (int) TimeUnit.SECONDS.toHours(timePlayedInSeconds);
        int minutes = (int) (TimeUnit.SECONDS.toMinutes(timePlayedInSeconds) % 60);
        return plugin.getLanguageManager().getMessage("time_played", "hours", hours, "minutes", minutes);
    }

    // Удаляем игрока из BossBar
    public void removePlayer(Player player) {
        // Removing the map entry first means the next update for this player builds a fresh bar.
        BossBar bossBar = bossBars.remove(player.getUniqueId());
        if (bossBar != null) {
            bossBar.removePlayer(player);
        }
    }
}
