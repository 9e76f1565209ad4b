/*
 * Runs a timed last-player-standing event in one configured world. startEvent sets the border,
 * registers eligible online players as alive and gives scoreboards, then after 10 seconds scatters
 * them to random safe spots, freezes movement and counts down from five. A config-driven timer
 * then counts to sudden death, which re-scatters alive players inside a 50-block border, counts
 * down again and shrinks the border to 10 over five minutes. The event-active and freeze flags are
 * read from plugin config, while the alive, host and lastPlayer sets live in memory; endEvent
 * resets all of them and cancels the plugin's pending tasks.
 */
package me.elvidor.easySMP.hardcore.EndEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.elvidor.easySMP.EasySMP;
import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.Logger;
import me.elvidor.easySMP.apiutil.ScoreBoard;
import me.elvidor.easySMP.apiutil.TimeFormatter;
import me.elvidor.easySMP.apiutil.TimeParser;
import me.elvidor.easySMP.utils.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.ScoreboardManager;

public class EndManager implements Listener {
    /**
     * Filled by startEvent with every online player who is neither end-exempt nor a host; its size
     * feeds the scoreboard's alive count and getLastPlayer.
     */
    private Set<Player> alivePlayers = new HashSet<>();
    private Set<Player> hosts = new HashSet<>();
    private final JavaPlugin plugin;
    private final Logger logger;
    private int timeLeft;
    private int hostTimeLeft;
    private BukkitRunnable timerTask;
    /**
     * Shared by startHostTimer and startSuddenDeathTimer, so whichever started last owns this
     * reference and is the one stopCountdownTimer cancels.
     */
    private BukkitRunnable countdownTask;
    private final PlayerData playerData;
    /**
     * Kept apart from alivePlayers and changed only through the three accessors below and
     * endEvent.
     */
    private Set<Player> lastPlayer = new HashSet<>();
    /**
     * Becomes true only once the final border shrink begins in startSuddenDeathPhase; endEvent
     * resets it.
     */
    private boolean isSuddenDeathEnabled = false;

    public EndManager(JavaPlugin plugin, Logger logger, PlayerData playerData) {
        this.plugin = plugin;
        this.logger = logger;
        this.playerData = playerData;
    }
    public boolean isLastPlayer(Player player) {
        return lastPlayer.contains(player);
    }
    public void setLastPlayer(Player player) {
        lastPlayer.add(player);
    }
    public void removeLastPlayer(Player player) {
        lastPlayer.remove(player);
    }
    public boolean isSuddenDeathEnabled() {
        return isSuddenDeathEnabled;
    }
    public boolean isEventActive() {
        // Read from config on every call rather than cached in a field.
        return plugin.getConfig().getBoolean("hardcore.end.eventactive");
    }

    public boolean isFreezed() {
        return plugin.getConfig().getBoolean("hardcore.end.freezed");
    }

    /**
     * The value is written only when the plugin is an EasySMP, through its ConfigManager;
     * otherwise an error is logged and the stored flag is left as it was.
     */
    public void setFreezed(boolean freezed) {
        if (plugin instanceof EasySMP) {
            ((EasySMP) plugin).getConfigManager().set("hardcore.end.freezed", freezed);
        } else {
            logger.error("Plugin is not an instance of EasySMP, cannot use ConfigManager");
        }
    }

    public void setEventActive(boolean active) {
        if (plugin instanceof EasySMP) {
            ((EasySMP) plugin).getConfigManager().set("hardcore.end.eventactive", active);
        } else {
            logger.error("Plugin is not an instance of EasySMP, cannot use ConfigManager");
        }
    }

    public void addHost(Player player) {
        hosts.add(player);
    }

    public void clearHosts() {
        hosts.clear();
    }

    public boolean isHost(Player player) {
        return hosts.contains(player);
    }

    public void removeHost(Player player) {
        hosts.remove(player);
    }

    /**
     * Stream.toList returns an unmodifiable snapshot, so callers cannot change the host set
     * through it.
     */
    public List<Player> getHosts() {
        return hosts.stream().toList();
    }

    /**
     * The active flag is set before the world lookup, so a missing world logs an error with the
     * event still marked active.
     */
    public void startEvent() {
        setEventActive(true);
        String worldName = plugin.getConfig().getString("hardcore.end.world");
        World world = Bukkit.getWorld(worldName);

        if (world != null) {
            WorldBorder worldBorder = world.getWorldBorder();
            double borderSize = plugin.getConfig().getDouble("hardcore.end.border.start");
            // Only the border size changes; the existing center is kept and later used as the
            // scatter origin.
            Location center = worldBorder.getCenter();

            worldBorder.setSize(borderSize);

            for (Player player : Bukkit.getOnlinePlayers()) {
                // Every online player gets the scoreboard, including exempt players and hosts,
                // before the skip below.
                createScoreBoard(player);
                if (playerData.isEndExempt(player) || isHost(player)) continue;

                addAlivePlayer(player);
                logger.info("there are " + alivePlayers.size() + " alive players");
                spawnParticlesAroundPlayer(player, Particle.ENCHANT, 1, 20);
                player.sendTitle(CC.sendBlue("Prepare for teleportation!"), "", 10, 70, 20);
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 2.0f, 2.0f);
            }

            // 200 ticks is 10 seconds at 20 ticks per second; borderSize is passed on so the
            // scatter radius matches the border just set.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                teleportPlayers(world, center, borderSize);
            }, 200L);

        } else {
            logger.error("World not found: " + worldName);
        }
    }

    public Player getLastPlayer() {
        // Returns an arbitrary member, since HashSet has no order; with no alive players the
        // iterator's next throws NoSuchElementException.
        return alivePlayers.iterator().next();
    }

    /**
     * Ticks once a second for hosts only. From 20 down to 11 it shows the teleport message; at 10
     * it clicks and shows "Starting event in 10"; 9 to 4 show text only; 3 to 1 click again; on
     * the next run it shows "starting now" and cancels itself.
     */
    public void startHostTimer() {
        hostTimeLeft = 20;
        countdownTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (hostTimeLeft > 0) {
                    Bukkit.getOnlinePlayers().forEach(player -> {
                        if (isHost(player)) {
                            if(hostTimeLeft > 10) {
                                player.sendActionBar(CC.sendBlue("[Host] Teleporting players: &f"  + hostTimeLeft + " &#00CCDEseconds remaining"));
                            }else{
                                if(hostTimeLeft == 10){
                                    player.playSound(player.getLocation(), Sound.BLOCK_STONE_BUTTON_CLICK_OFF, 2.0f, 1.0f);
                                }
                                if(hostTimeLeft <= 3){
                                    player.playSound(player.getLocation(), Sound.BLOCK_STONE_BUTTON_CLICK_OFF, 2.0f, 1.0f);
                                }
                                if(hostTimeLeft <= 10){
                                    player.sendActionBar(CC.sendBlue("[Host] Starting event in &f" + hostTimeLeft));
                                }
                                
                            }
                        }
                    });
                    hostTimeLeft--;
                } else {
                    Bukkit.getOnlinePlayers().forEach(player -> {
                        if (isHost(player)) {
                            player.sendActionBar(CC.sendBlue("[Host] Starting event now!"));
                        }
                    });
                    this.cancel();
                }
            }
        };
        countdownTask.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * Places count points evenly on a horizontal circle of the given radius, with the circle
     * shifted one block toward +z, and spawns count particles at each point; with count 20 the
     * step is 18 degrees and 400 particles are spawned.
     */
    public void spawnParticlesAroundPlayer(Player player, Particle particle, int radius, int count) {
        Location center = player.getLocation();
        World world = player.getWorld();

        for (int i = 0; i < count; i++) {
            double angle = 2 * Math.PI * i / count;
            double x = center.getX() + radius * Math.cos(angle);
            double z = center.getZ() + radius * Math.sin(angle) + 1;
            double y = center.getY();

            Location particleLocation = new Location(world, x, y, z);

            world.spawnParticle(
                    particle,
                    particleLocation,
                    count
            );
        }
    }

    /**
     * The border size and title are reapplied on each loop pass; a radius of 25 keeps scatter
     * spots inside the new 50-block border around the same center.
     */
    private void onSuddenTimerEnd() {
        String worldName = plugin.getConfig().getString("hardcore.end.world");
        World world = Bukkit.getWorld(worldName);
        Location center = world.getWorldBorder().getCenter();

        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            onlinePlayer.sendTitle(CC.send("Sudden death!"), CC.sendBlue("The border will be closed to 10 blocks in 5 minutes!"));
            world.getWorldBorder().setSize(50);

            Set<Location> usedLocations = new HashSet<>();
            double radius = 25;

            if (isAlive(onlinePlayer)) {
                // Movement stays frozen until startSuddenDeathCountdown finishes and calls
                // setFreezed(false).
                setFreezed(true);
                Location randomLocation;

                do {
                    // (Math.random() - 0.5) * radius * 2 spans -radius up to radius, so with
                    // radius 25 the x offset falls between -25 and 25.
                    double x = center.getX() + (Math.random() - 0.5) * radius * 2;
                    double z = center.getZ() + (Math.random() - 0.5) * radius * 2;
                    int y = world.getHighestBlockYAt((int) x, (int) z);
                    randomLocation = new Location(world, x, y, z);
                } while (usedLocations.contains(randomLocation) || !isLocationSafe(randomLocation));

                usedLocations.add(randomLocation);
                spawnParticlesAroundPlayer(onlinePlayer, Particle.ENCHANT, 1, 20);
                // Adding one block puts the player's feet in the first air block above the solid
                // surface.
                onlinePlayer.teleport(randomLocation.add(0, 1, 0));
            }
        }

        // 100 ticks is 5 seconds, giving players time to see the title before the countdown
        // starts.
        Bukkit.getScheduler().runTaskLater(plugin, this::startSuddenDeathCountdown, 100L);
    }

    private void startSuddenDeathCountdown() {
        // A one-element array lets the anonymous runnable decrement the count, since a captured
        // local must stay effectively final; it shows 5 to 1 on five runs and starts the phase on
        // the sixth.
        int[] countdown = {5};
        BukkitRunnable suddenDeathCountdown = new BukkitRunnable() {
            @Override
            public void run() {
                if (countdown[0] > 0) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendTitle(CC.send("&cSudden Death in " + countdown[0]), "", 10, 20, 10);
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 1.0f);
                    }
                    countdown[0]--;
                } else {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendTitle(CC.send("&cSudden Death Begins!"), CC.sendBlue("Fight and survive!"), 10, 70, 20);
                        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 1.0f);
                    }

                    // The shrink starts before players are unfrozen, then this countdown stops
                    // itself.
                    startSuddenDeathPhase();
                    setFreezed(false);
                    cancel();
                }
            }
        };
        suddenDeathCountdown.runTaskTimer(plugin, 0L, 20L);
    }

    private void startSuddenDeathPhase() {
        isSuddenDeathEnabled = true;
        String worldName = plugin.getConfig().getString("hardcore.end.world");
        World world = Bukkit.getWorld(worldName);

        if (world != null) {
            WorldBorder worldBorder = world.getWorldBorder();
            // Shrinks from 50 to 10 blocks over 300 seconds, matching the five minutes announced
            // in onSuddenTimerEnd.
            worldBorder.setSize(10, 300L);
        }
    }

    private void teleportPlayers(World world, Location center, double borderSize) {
        Set<Location> usedLocations = new HashSet<>();
        // Half the border size keeps spots within the square border; with a start size of 200, x
        // lands between center minus 100 and center plus 100.
        double radius = borderSize / 2;

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Uses the same skip rule as startEvent, so exempt players and hosts stay where they
            // are.
            if (playerData.isEndExempt(player) || isHost(player)) continue;

            Location randomLocation;
            do {
                double x = center.getX() + (Math.random() - 0.5) * radius * 2;
                double z = center.getZ() + (Math.random() - 0.5) * radius * 2;
                int y = world.getHighestBlockYAt((int) x, (int) z);
                randomLocation = new Location(world, x, y, z);
            } while (usedLocations.contains(randomLocation) || !isLocationSafe(randomLocation));

            usedLocations.add(randomLocation);
            spawnParticlesAroundPlayer(player, Particle.ENCHANT, 1, 20);
            player.teleport(randomLocation.add(0, 1, 0));
            player.sendMessage(CC.sendBlue("You have been teleported! The event will start shortly"));
        }

        for (Player host : hosts) {
            host.sendMessage(CC.sendBlue("[logs] Everyone has been teleported. Starting event in 10 seconds"));
        }

        // Players are frozen once placed, and the five-second countdown begins 200 ticks (10
        // seconds) later.
        setFreezed(true);
        Bukkit.getScheduler().runTaskLater(plugin, this::startCountdown, 200L);
    }

    private int getPlayersAlive() {
        return alivePlayers.size();
    }

    /**
     * Math.round rounds to the nearest whole block, so a size of 123.6 is shown as 124.
     */
    private double getCurrentBorderSize() {
        String worldName = plugin.getConfig().getString("hardcore.end.world");
        World world = plugin.getServer().getWorld(worldName);
        double borderSize = world.getWorldBorder().getSize();
        return Math.round(borderSize);
    }

    /**
     * Placeholder values are given as suppliers, so each read reflects the current border size and
     * alive count rather than the values at creation.
     */
    private void createScoreBoard(Player player) {
        if(plugin.getConfig().getBoolean("hardcore.end.scoreboard")){
            ScoreBoard scoreboard = ScoreBoard.create(plugin)
                    .setTitle("&#00CCDEEnd Event:")
                    .addLine("&#00CCDEBorder: &f{border}")
                    .addLine("&#00CCDEAlive Players: &f{alive}")
                    .addValue("{border}", () -> String.valueOf((int) getCurrentBorderSize()))
                    .addValue("{alive}", () -> String.valueOf(getPlayersAlive()))
                    .setDisplaySlot(DisplaySlot.SIDEBAR)
                    .build();

            scoreboard.applyToPlayer(player);
        }
    }

    /**
     * Replaces the player's scoreboard with a fresh empty one; nothing changes if the manager is
     * null.
     */
    private void removeScoreBoard(Player player) {
        ScoreboardManager manager = Bukkit.getScoreboardManager();
        if(manager != null){
            player.setScoreboard(manager.getNewScoreboard());
        }
    }

    /**
     * A spot counts as safe when its block is solid and the two blocks above are air, e.g. solid
     * at y 64 with air at 65 and 66, leaving room for a player teleported one block up.
     */
    private boolean isLocationSafe(Location location) {
        return location.getBlock().getType().isSolid() &&
                location.clone().add(0, 1, 0).getBlock().getType() == Material.AIR &&
                location.clone().add(0, 2, 0).getBlock().getType() == Material.AIR;
    }

    private void startSuddenDeathTimer() {
        String timeString = plugin.getConfig().getString("hardcore.end.time");
        boolean useActionBar = plugin.getConfig().getBoolean("hardcore.end.actionbar");

        // The parsed value is used as seconds, because the task below subtracts one every 20
        // ticks.
        int durationInSeconds = TimeParser.parseTime(timeString);
        timeLeft = durationInSeconds;

        countdownTask = new BukkitRunnable() {
            @Override
            public void run() {
                // With a duration of 600, the task shows 600 down to 1 and ends sudden death on
                // the 601st run.
                if (timeLeft <= 0) {
                    // This cancels this same task through countdownTask and clears the field
                    // before the sudden death sequence starts.
                    stopCountdownTimer();
                    onSuddenTimerEnd();
                    return;
                }

                if (useActionBar) {
                    String formattedTime = TimeFormatter.formatTime(timeLeft);
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendActionBar(CC.sendBlue("Time left until sudden death: &f" + formattedTime));
                    }
                }

                timeLeft--;
            }
        };

        countdownTask.runTaskTimer(plugin, 0L, 20L);
    }

    /**
     * The null check and reset make repeated calls do nothing after the first.
     */
    public void stopCountdownTimer() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private void startCountdown() {
        int[] countdown = {5};
        BukkitRunnable countdownRunnable = new BukkitRunnable() {
            @Override
            public void run() {
                // Shows 5 to 1, one per second, with a sound on each.
                if (countdown[0] > 0) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        player.sendTitle(CC.sendBlue(String.valueOf(countdown[0])), "");
                        player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 2.0f, 1.0f);
                    }
                    countdown[0]--;
                } else {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        // Unfreezing happens inside the per-player loop, so the flag is written
                        // once for each online player.
                        setFreezed(false);
                        player.sendTitle(CC.sendBlue("Have fun!"), CC.sendWhite("Fight until there is no one left!"));
                        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 2.0f, 1.0f);
                    }
                    // This countdown stops before the sudden death timer starts, and that timer is
                    // stored separately in countdownTask.
                    this.cancel();
                    startSuddenDeathTimer();
                }
            }
        };

        countdownRunnable.runTaskTimer(plugin, 0L, 20L);
    }
    /**
     * While frozen, movement is cancelled for every online player who is neither end-exempt nor a
     * host, whether or not they are in alivePlayers.
     */
    @EventHandler
    private void onMove(PlayerMoveEvent event){
        Player player = event.getPlayer();
        if (!isFreezed()) return;
        if (playerData.isEndExempt(player) || isHost(player)) return;
        if (isFreezed()) {
            event.setCancelled(true);
        }
    }

    /**
     * The in-memory sets and flags are cleared first, then tasks are cancelled, then scoreboards
     * are reset.
     */
    public void endEvent() {
        setEventActive(false);
        setFreezed(false);
        isSuddenDeathEnabled = false;
        alivePlayers.clear();
        hosts.clear();
        lastPlayer.clear();

        stopCountdownTimer();

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        // Cancels every pending task owned by this plugin, including delayed teleports and
        // countdowns that are not tracked in fields.
        Bukkit.getScheduler().getPendingTasks().forEach(task -> {
            if (task.getOwner() == plugin) {
                task.cancel();
            }
        });
        // Every online player gets an empty scoreboard, whether or not they had the event sidebar.
        for (Player player : Bukkit.getOnlinePlayers()) {
            removeScoreBoard(player);
        }

        logger.info("The event has ended. All players, tasks, and world settings have been reset.");
    }


    public int getAlivePlayers() {
        return alivePlayers.size();
    }

    public void addAlivePlayer(Player player) {
        alivePlayers.add(player);
    }

    /**
     * The scoreboard's alive count, which reads this set through getPlayersAlive, drops once the
     * player is removed.
     */
    public void removeAlivePlayer(Player player) {
        alivePlayers.remove(player);
    }

    public boolean isAlive(Player player) {
        return alivePlayers.contains(player);
    }

    /**
     * Seconds left on the sudden death timer; the value stays at its last count after the timer
     * stops.
     */
    public int getTimeLeft() {
        return timeLeft;
    }

}
