/* The stand-in server's console (see README): a person types what an operator and the players do. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

/**
 * Starts the stand-in server on a folder (default server/) with the plug-in loaded, ticks it 20
 * times a second and runs each line of standard input between two ticks. The end of input stops it.
 */
public final class Console {
    private final Server server;

    private Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
        server.setSink(System.out::println);
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.put(line);
                }
                lines.put("stop");
            } catch (Exception e) {
                lines.add("stop");
            }
        });
        reader.setDaemon(true);
        reader.start();
        Console console = new Console(server);
        long nextTick = System.nanoTime();
        while (true) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line != null) {
                if (line.trim().equals("stop")) {
                    server.stop();
                    System.exit(0);
                }
                console.run(line);
            } else {
                server.tick();
                nextTick += 50_000_000L;
            }
        }
    }

    /** One console line: a verb below, or else a console command. */
    void run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> server.join(words[1]);
                case "quit" -> server.quit(words[1]);
                case "op" -> {
                    server.op(words[1]);
                    say(words[1] + " is an operator now");
                }
                case "as" -> server.dispatchCommand(player(words[1]), rest(words, 2));
                case "tab" -> {
                    String partial = line.substring(line.indexOf(words[1]) + words[1].length() + 1);
                    server.show(words[1], "completions: " + String.join(", ", server.tabComplete(player(words[1]), partial)));
                }
                case "kill" -> {
                    if (player(words[1]).die(words.length > 2 ? player(words[2]) : null)) {
                        server.show(words[1], "death cancelled");
                    }
                }
                case "damage" -> {
                    Player player = player(words[1]);
                    server.show(words[1], player.damage() ? "damage cancelled" : "damaged, health " + player.getHealth());
                }
                case "move" -> {
                    Player player = player(words[1]);
                    Location to = new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                    server.show(words[1], player.move(to) ? "move cancelled" : "moved to " + to);
                }
                case "give" -> {
                    player(words[1]).getInventory().addItem(new ItemStack(material(words[2])));
                    server.show(words[1], "given " + material(words[2]));
                }
                case "pickup" -> {
                    boolean cancelled = player(words[1]).pickup(new ItemStack(material(words[2])));
                    server.show(words[1], cancelled ? "pickup cancelled" : "picked up " + material(words[2]));
                }
                case "open" -> player(words[1]).openInventory(player(words[1]).getInventory());
                case "click" -> {
                    ClickType click = words.length > 3 && words[3].equals("right") ? ClickType.RIGHT : ClickType.LEFT;
                    if (!player(words[1]).click(Integer.parseInt(words[2]), click)) {
                        say(words[1] + " has no open view");
                    }
                }
                case "close" -> player(words[1]).closeInventory();
                case "inv" -> inventory(player(words[1]));
                case "info" -> info(player(words[1]));
                case "world" -> {
                    org.bukkit.World world = server.getWorlds().get(0);
                    Location centre = world.getWorldBorder().getCenter();
                    say("world: border " + world.getWorldBorder().getSize() + " centre " + centre.getX() + " " + centre.getZ()
                            + ", time " + world.getTime() + ", hardcore " + world.isHardcore() + ", immediate respawn " + world.getGameRuleValue(GameRule.DO_IMMEDIATE_RESPAWN));
                }
                case "papi" -> server.show(words[1], PlaceholderAPI.setPlaceholders(server.getOfflinePlayer(words[1]), rest(words, 2)));
                case "tick" -> server.tick(Integer.parseInt(words[1]));
                default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            say("Cannot run \"" + line + "\": " + e.getMessage());
        }
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase());
    }

    private static String rest(String[] words, int from) {
        return String.join(" ", Arrays.copyOfRange(words, from, words.length));
    }

    private void say(String message) {
        server.show("console", message);
    }

    private void inventory(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view != null && view.getTopInventory() != player.getInventory()) {
            server.show(player.getName(), "view: " + view.getTitle());
            slots(player, view.getTopInventory());
        }
        server.show(player.getName(), "inventory:");
        slots(player, player.getInventory());
    }

    private void slots(Player player, Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                String name = item.getItemMeta() == null || item.getItemMeta().getDisplayName() == null ? "" : " \"" + ChatColor.stripColor(item.getItemMeta().getDisplayName()).strip() + "\"";
                server.show(player.getName(), "  " + slot + ": " + item.getType() + " x" + item.getAmount() + name);
            }
        }
    }

    private void info(Player player) {
        server.show(player.getName(), "gamemode " + player.getGameMode() + ", at " + player.getLocation() + ", health " + player.getHealth());
        Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            server.show(player.getName(), "sidebar: " + sidebar.getDisplayName());
            sidebar.getLines().forEach(entry -> server.show(player.getName(), "  " + entry));
        }
    }
}
