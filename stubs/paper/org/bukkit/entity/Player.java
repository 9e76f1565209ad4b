/* Stand-in of the Paper server API (see README): only what EasySMP calls. A real server supplies the real one. */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player, online or not. What the player is shown goes to the server's output as
 * "[name] ...". The methods after the API's ones are the player's own actions, for the console
 * and the tests.
 */
public class Player extends Entity implements OfflinePlayer, CommandSender, InventoryHolder {
    private final Server server;
    private final String name;
    private final UUID uniqueId;
    private final Inventory inventory = new Inventory(this, 36, "Inventory");
    private boolean online;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private InventoryView openView;
    private Scoreboard scoreboard;
    private Player killer;

    public Player(Server server, String name) {
        super(server.getWorlds().get(0).getSpawnLocation());
        this.server = server;
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.scoreboard = server.getScoreboardManager().getNewScoreboard();
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Player getPlayer() {
        return online ? this : null;
    }

    public boolean hasPlayedBefore() {
        return server.hasPlayedBefore(name);
    }

    public boolean isOp() {
        return server.isOp(name);
    }

    public boolean hasPermission(String permission) {
        return isOp();
    }

    public void sendMessage(String message) {
        server.show(name, message);
    }

    public void sendTitle(String title, String subtitle) {
        server.show(name, "title: " + title.strip() + " | " + subtitle.strip());
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        sendTitle(title, subtitle);
    }

    public void sendActionBar(String message) {
        server.show(name, "actionbar: " + message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public Spigot spigot() {
        return new Spigot();
    }

    /** Chat components: a clickable one shows its text and its link. */
    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            StringBuilder line = new StringBuilder();
            for (BaseComponent component : components) {
                line.append(component.toPlainText());
                if (component.getClickEvent() != null) {
                    line.append(" <").append(component.getClickEvent().getValue()).append(">");
                }
            }
            server.show(name, line.toString());
        }
    }

    @Override
    public boolean teleport(Location destination) {
        teleportQuietly(destination);
        server.show(name, "teleported to " + location);
        return true;
    }

    public void teleportQuietly(Location destination) {
        super.teleport(destination);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        if (mode != gameMode) {
            gameMode = mode;
            server.show(name, "gamemode: " + mode);
        }
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }

    /** Nothing but the player's own actions harms a player in the stand-in, and effects are not applied. */
    public void setInvulnerable(boolean invulnerable) {
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return true;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Player getKiller() {
        return killer;
    }

    /** No bed or anchor is ever set in the stand-in. */
    public Location getRespawnLocation() {
        return null;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    /** Closes the open view first, then opens the new one unless the open event is cancelled. */
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        InventoryView view = new InventoryView(this, top);
        if (call(new InventoryOpenEvent(view))) {
            return null;
        }
        openView = view;
        return view;
    }

    public void closeInventory() {
        if (openView != null) {
            InventoryView view = openView;
            openView = null;
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    public void kickPlayer(String reason) {
        server.show(name, "kicked: " + reason);
        server.quit(name);
    }

    /** Dies, killed by another player when one is given; true when a plug-in cancelled the death. */
    public boolean die(Player killedBy) {
        killer = killedBy;
        boolean cancelled = call(new PlayerDeathEvent(this));
        killer = null;
        if (!cancelled) {
            if (!getWorld().getGameRuleValue(GameRule.KEEP_INVENTORY)) {
                inventory.clear();
            }
            health = 20;
            server.show(name, "died");
            teleport(server.getWorlds().get(0).getSpawnLocation());
        }
        return cancelled;
    }

    /** Takes a point of damage unless a plug-in cancels it; true when cancelled. */
    public boolean damage() {
        boolean cancelled = call(new EntityDamageEvent(this));
        if (!cancelled) {
            health = Math.max(0, health - 1);
        }
        return cancelled;
    }

    /** Walks to the given spot unless a plug-in cancels the move; true when cancelled. */
    public boolean move(Location to) {
        boolean cancelled = call(new PlayerMoveEvent(this, getLocation(), to));
        if (!cancelled) {
            teleportQuietly(to);
        }
        return cancelled;
    }

    /** Tries to pick an item up from the ground; true when a plug-in cancelled it. */
    public boolean pickup(ItemStack item) {
        boolean cancelled = call(new PlayerPickupItemEvent(this, new Item(getLocation(), item)));
        if (!cancelled) {
            inventory.addItem(item);
        }
        return cancelled;
    }

    /** Clicks a raw slot of the open view; false when no view is open. */
    public boolean click(int rawSlot, ClickType click) {
        if (openView == null) {
            return false;
        }
        call(new InventoryClickEvent(openView, rawSlot, click));
        return true;
    }

    private boolean call(org.bukkit.event.Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof Cancellable cancellable && cancellable.isCancelled();
    }
}
