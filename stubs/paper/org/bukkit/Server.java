/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * The whole stand-in server in one object: a folder, one flat world named "world", the plug-ins
 * (the PlaceholderAPI stand-in, then the plug-in named in plugin.yml), players, commands and ticks.
 * Every line it shows is colour-stripped, kept in getOutput() and handed to the output sink.
 */
public class Server {
    private final File folder;
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandMap commandMap = new CommandMap();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final List<String> output = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            show("console", message);
        }
    };
    private Consumer<String> sink = line -> { };
    private boolean placeholderApi = true;

    public Server(File folder) {
        this.folder = folder;
        folder.mkdirs();
        worlds.add(new World("world"));
        List<String> saved = readLines(worldFile());
        worlds.get(0).setHardcore(saved.contains("hardcore=true"));
        worlds.get(0).setGameRule(GameRule.DO_IMMEDIATE_RESPAWN, saved.contains("doImmediateRespawn=true"));
        Bukkit.setServer(this);
        for (String name : readLines(new File(folder, "players.txt"))) {
            players.put(name.toLowerCase(), new Player(this, name));
        }
    }

    /** Whether start() loads the PlaceholderAPI stand-in beside the plug-in; it does by default. */
    public void setPlaceholderApi(boolean loaded) {
        placeholderApi = loaded;
    }

    public void setSink(Consumer<String> sink) {
        this.sink = sink;
    }

    /** Loads and enables the plug-ins as Paper does: instantiates main, then calls onEnable. */
    public void start() throws Exception {
        if (placeholderApi) {
            enable(new PluginDescriptionFile("PlaceholderAPI", "me.clip.placeholderapi.PlaceholderAPIPlugin", "stand-in"));
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            Map<String, Object> yml = new Yaml().load(in);
            enable(new PluginDescriptionFile((String) yml.get("name"), (String) yml.get("main"), String.valueOf(yml.get("version"))));
        }
    }

    private void enable(PluginDescriptionFile description) throws Exception {
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
        pluginManager.enablePlugin(plugin);
    }

    /** Disables the plug-ins in reverse order, as a server stop does, then saves what the world keeps. */
    public void stop() {
        pluginManager.disablePlugins();
        try {
            Files.writeString(worldFile().toPath(), "hardcore=" + worlds.get(0).isHardcore() + "\ndoImmediateRespawn=" + worlds.get(0).getGameRuleValue(GameRule.DO_IMMEDIATE_RESPAWN) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File worldFile() {
        return new File(folder, "world.properties");
    }

    /** One server tick: scheduled tasks, world borders and the time of day. */
    public void tick() {
        scheduler.tick();
        worlds.forEach(World::tick);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /**
     * The login event, then the join event unless the login was refused; null when refused. As on a
     * server, the player is put at their saved place (the spawn on a first join) after the login.
     */
    public Player join(String name) {
        Player player = known(name);
        Location saved = player.getLocation();
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            show(name, "kicked: " + login.getKickMessage());
            return null;
        }
        if (!players.containsValue(player)) {
            players.put(name.toLowerCase(), player);
            try {
                Files.writeString(new File(folder, "players.txt").toPath(), name + "\n", java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        player.teleportQuietly(saved);
        player.setOnline(true);
        show(name, "joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(String name) {
        Player player = getPlayerExact(name);
        if (player != null) {
            player.closeInventory();
            player.setOnline(false);
            show(name, "left");
        }
    }

    /** Prints each line of a message as "[who] line", colour codes stripped. */
    public void show(String who, String message) {
        for (String line : message.split("\n")) {
            String shown = "[" + who + "] " + ChatColor.stripColor(line);
            output.add(shown);
            sink.accept(shown);
        }
    }

    public List<String> getOutput() {
        return output;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (!commandMap.dispatch(sender, commandLine)) {
            sender.sendMessage("Unknown command: " + commandLine.split(" ")[0]);
            return false;
        }
        return true;
    }

    public List<String> tabComplete(CommandSender sender, String partialLine) {
        return commandMap.tabComplete(sender, partialLine);
    }

    /** The server-wide flag of server.properties in the folder; the worlds keep their own. */
    public boolean isHardcore() {
        return readLines(new File(folder, "server.properties")).contains("hardcore=true");
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public OfflinePlayer[] getOfflinePlayers() {
        return players.keySet().stream().map(this::getOfflinePlayer).toArray(OfflinePlayer[]::new);
    }

    /** The online player, or else, as on a server, an OfflinePlayer that is not a Player. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = known(name);
        return player.isOnline() ? player : new Offline(player);
    }

    /** A player who has joined before, or a new one that has not. */
    private Player known(String name) {
        Player known = players.get(name.toLowerCase());
        return known != null ? known : new Player(this, name);
    }

    private record Offline(Player player) implements OfflinePlayer {
        public String getName() {
            return player.getName();
        }

        public UUID getUniqueId() {
            return player.getUniqueId();
        }

        public boolean isOnline() {
            return false;
        }

        public Player getPlayer() {
            return null;
        }

        public boolean hasPlayedBefore() {
            return player.hasPlayedBefore();
        }
    }

    /** An operator has every permission. */
    public void op(String name) {
        ops.add(name.toLowerCase());
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public boolean hasPlayedBefore(String name) {
        return players.containsKey(name.toLowerCase());
    }

    public Player getPlayerExact(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    /** By exact name first, then the online player whose name starts with it. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        return getOnlinePlayers().stream().filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    private static List<String> readLines(File file) {
        try {
            return file.exists() ? Files.readAllLines(file.toPath()) : List.of();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
