/*
 * Builds a plugin scoreboard whose lines can contain placeholders filled by suppliers. The Builder
 * collects title, display slot, lines and placeholder suppliers; build creates a fresh Bukkit
 * scoreboard with one objective, writes every line once and starts a repeating task that
 * re-renders all lines every second. Players see it after applyToPlayer, and the task keeps
 * running until stopUpdating is called.
 */
package me.elvidor.easySMP.apiutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class ScoreBoard {

    private final Scoreboard scoreboard;
    private final Objective objective;
    /**
     * Maps each score to the exact text shown for it, because an entry is identified by its text
     * and the old text must be reset when a line changes.
     */
    private final Map<Integer, String> lineScores;
    private final JavaPlugin plugin;
    private BukkitRunnable updateTask;
    private final List<String> lines;
    private final Map<String, Supplier<String>> dynamicValues;

    /**
     * Private, so only Builder.build creates instances; the lines and suppliers are copied, so
     * later Builder calls do not change a built scoreboard.
     */
    private ScoreBoard(JavaPlugin plugin, String title, DisplaySlot displaySlot, List<String> lines, Map<String, Supplier<String>> dynamicValues) {
        this.plugin = plugin;
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        if (manager == null) {
            throw new IllegalStateException("ScoreboardManager is not available");
        }
        this.scoreboard = manager.getNewScoreboard();
        this.objective = scoreboard.registerNewObjective("custom", "dummy", CC.translate(title));
        this.objective.setDisplaySlot(displaySlot);
        this.lineScores = new HashMap<>();
        this.lines = new ArrayList<>(lines);
        this.dynamicValues = new HashMap<>(dynamicValues);
    }

    public static Builder create(JavaPlugin plugin) {
        return new Builder(plugin);
    }

    public void applyToPlayer(Player player) {
        player.setScoreboard(scoreboard);
    }

    /**
     * Gives the player a new, empty scoreboard rather than restoring any previous one, and does
     * nothing if the scoreboard manager is unavailable.
     */
    public void removeFromPlayer(Player player) {
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        if (manager != null) {
            player.setScoreboard(manager.getNewScoreboard());
        }
    }

    /**
     * The previous entry at this score is reset before the new text is set; otherwise the old text
     * would stay visible as a second line with the same score.
     */
    public void updateLine(String line, int score) {
        String translatedLine = CC.translate(line);
        if (lineScores.containsKey(score)) {
            scoreboard.resetScores(lineScores.get(score));
        }
        lineScores.put(score, translatedLine);
        Score scoreObj = objective.getScore(translatedLine);
        scoreObj.setScore(score);
    }

    public void startUpdating() {
        updateTask = new BukkitRunnable() {
            @Override
            public void run() {
                // Lines get descending scores, so the first line has the highest; with three lines
                // the scores are 3, 2 and 1, which puts the first line at the top of the sidebar.
                int scoreValue = lines.size();
                for (String line : lines) {
                    String updatedLine = line;
                    for (Map.Entry<String, Supplier<String>> entry : dynamicValues.entrySet()) {
                        // Each placeholder key is replaced by plain text substitution with its
                        // supplier's current value, so every supplier is called once per line on
                        // each run.
                        updatedLine = updatedLine.replace(entry.getKey(), entry.getValue().get());
                    }
                    updateLine(updatedLine, scoreValue--);
                }
            }
        };
        // Runs on the main server thread with no initial delay, so lines are refreshed right after
        // build.
        updateTask.runTaskTimer(plugin, 0L, 20L); // Update every second (20 ticks)
    }

    public void stopUpdating() {
        if (updateTask != null) {
            updateTask.cancel();
        }
    }

    public static class Builder {
        private final JavaPlugin plugin;
        private String title = "Scoreboard";
        private DisplaySlot displaySlot = DisplaySlot.SIDEBAR;
        private final List<String> lines = new ArrayList<>();
        private final Map<String, Supplier<String>> dynamicValues = new HashMap<>();

        public Builder(JavaPlugin plugin) {
            this.plugin = plugin;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addLine(String line) {
            lines.add(line);
            return this;
        }

        public Builder addValue(String placeholder, Supplier<String> valueSupplier) {
            dynamicValues.put(placeholder, valueSupplier);
            return this;
        }

        public Builder setDisplaySlot(DisplaySlot displaySlot) {
            this.displaySlot = displaySlot;
            return this;
        }

        public ScoreBoard build() {
            ScoreBoard customScoreboard = new ScoreBoard(plugin, title, displaySlot, lines, dynamicValues);
            int scoreValue = lines.size();
            for (String line : lines) {
                customScoreboard.updateLine(line, scoreValue--);
            }
            customScoreboard.startUpdating();
            return customScoreboard;
        }
    }
}
