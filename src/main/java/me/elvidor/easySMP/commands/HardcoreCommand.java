/*
 * Handles the hardcore command tree: starting and stopping the grace period, adding and removing
 * lives, reviving dead players, and starting, stopping and managing hosts for the end event, plus
 * random teleports in that event's world. State is held by the injected GracePeriod, PlayerData
 * and EndManager. Each handler checks its preconditions, updates them and reports the result in
 * chat. The constructor registers the deadPlayers tab completion that revive uses. Starting the
 * end event takes two runs of the same command, tracked in the confirmation set, and the exempt
 * menu opens on the second run.
 */
package me.elvidor.easySMP.commands;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.apiutil.Logger;
import me.elvidor.easySMP.hardcore.EndEvent.EndManager;
import me.elvidor.easySMP.hardcore.start.GracePeriod;
import me.elvidor.easySMP.menu.ExemptMenu.ExemptMenu;
import me.elvidor.easySMP.shaded.acf.BaseCommand;
import me.elvidor.easySMP.shaded.acf.PaperCommandManager;
import me.elvidor.easySMP.shaded.acf.annotation.CommandAlias;
import me.elvidor.easySMP.shaded.acf.annotation.CommandCompletion;
import me.elvidor.easySMP.shaded.acf.annotation.CommandPermission;
import me.elvidor.easySMP.shaded.acf.annotation.Single;
import me.elvidor.easySMP.shaded.acf.annotation.Subcommand;
import me.elvidor.easySMP.shaded.acf.annotation.Syntax;
import me.elvidor.easySMP.utils.PlayerData;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@CommandAlias("hardcore")
@CommandPermission("easysmp.hardcore.command")
public class HardcoreCommand extends BaseCommand {

    private final GracePeriod gracePeriod;
    private final PlayerData playerData;
    private final EndManager endManager;
    private final JavaPlugin plugin;

    private final Logger logger;

    /**
     * Holds players who ran "end start" once; an entry is removed only by that player's next run,
     * which opens the exempt menu.
     */
    private Set<Player> confirmation = new HashSet<>();

    public HardcoreCommand(GracePeriod gracePeriod, PlayerData playerData, PaperCommandManager commandManager, EndManager endManager, JavaPlugin plugin, Logger logger) {
        this.gracePeriod = gracePeriod;
        this.playerData = playerData;
        this.endManager = endManager;
        this.plugin = plugin;
        this.logger = logger;
        // Registered under the id that the revive subcommand names as @deadPlayers, so its
        // suggestions come from getDeadPlayers.
        commandManager.getCommandCompletions().registerAsyncCompletion("deadPlayers", c -> getDeadPlayers());
    }

    private List<String> getDeadPlayers() {
        List<String> deadPlayers = new ArrayList<>();
        for (OfflinePlayer player : Bukkit.getOfflinePlayers()) {
            // Names without stored data are skipped before asking whether the player is dead.
            if (this.playerData.hasPlayerData(player.getName()) && this.playerData.isPlayerDead(player)) {
                deadPlayers.add(player.getName());
            }
        }
        return deadPlayers;
    }

    @Subcommand("grace start")
    @CommandPermission("easysmp.hardcore.graceperiod")
    private void onGracePeriod(Player player) {
        // A second start is refused while a grace period runs, so the countdown and the broadcast
        // happen only once.
        if (gracePeriod.isGracePeriodActive()) {
            player.sendMessage(CC.send("&cGrace period has already started"));
            return;
        }
        player.sendMessage(CC.sendBlue("You have started the grace period"));
        this.gracePeriod.startGracePeriodCountdown(player);
        // Every online player gets the title and the dragon growl, not just the sender.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            onlinePlayer.sendTitle(CC.sendBlue("The grace period has started!"), "");
            onlinePlayer.playSound(onlinePlayer.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0F, 1.0F);
        }
    }

    @Subcommand("grace stop")
    @CommandPermission("easysmp.hardcore.graceperiod")
    private void onStopGracePeriod(CommandSender sender) {
        if (!this.gracePeriod.isGracePeriodActive()) {
            sender.sendMessage(CC.sendBlue("&cThere is no active grace period!"));
            return;
        }
        sender.sendMessage(CC.sendBlue("You have forcefully stopped the grace period"));
        this.gracePeriod.stopGracePeriod();
    }

    @Subcommand("lives addlives")
    @CommandCompletion("@players")
    @CommandPermission("easysmp.hardcore.lives.add")
    @Syntax("<target> <amount>")
    private void onAddLives(Player player, OfflinePlayer target, int amount) {
        // Zero and negative amounts are rejected, so this subcommand can only raise the count.
        if (amount <= 0) {
            player.sendMessage(CC.sendBlue("&cThe amount of lives to add must be greater than 0."));
            return;
        }
        int currentLives = playerData.getPlayerLives(target);
        // The new total is the old count plus the amount: 3 lives plus 2 stores 5.
        int newLives = currentLives + amount;
        playerData.updatePlayerLives(target, newLives);
        player.sendMessage(CC.sendBlue("Successfully added &a" + amount + " &#00CCDElives to &f" + target.getName() + "&#00CCDE."));
        // The target can be offline; only an online target with a resolvable Player object gets a
        // chat notice.
        if (target.isOnline()) {
            Player onlineTarget = target.getPlayer();
            if (onlineTarget != null) {
                onlineTarget.sendMessage(CC.sendBlue("&aYou have received " + amount + " lives."));
            }
        }
    }


    @CommandCompletion("@players")
    @Subcommand("lives removelives")
    @CommandPermission("easysmp.hardcore.lives.remove")
    @Syntax("<target> <amount>")
    private void onRemoveLives(Player player, OfflinePlayer target, int amount) {
        if (amount <= 0) {
            player.sendMessage(CC.sendBlue("&cThe amount of lives to remove must be greater than 0."));
            return;
        }
        int currentLives = playerData.getPlayerLives(target);
        // This check keeps the count from going below zero: with 3 lives, removing 3 stores 0 and
        // removing 4 is refused.
        if (amount > currentLives) {
            player.sendMessage(CC.sendBlue("&cCannot remove more lives than the player currently has."));
            return;
        }
        int newLives = currentLives - amount;
        playerData.updatePlayerLives(target, newLives);

        player.sendMessage(CC.sendBlue("Successfully removed &a" + amount + " &#00CCDElives from &f" + target.getName() + "&#00CCDE."));
        if (target.isOnline()) {
            Player onlineTarget = target.getPlayer();
            if (onlineTarget != null) {
                onlineTarget.sendMessage(CC.sendBlue("&cYou have lost " + amount + " lives."));
            }
        }
    }

    @Subcommand("revive")
    @CommandCompletion("@deadPlayers")
    @CommandPermission("easysmp.hardcore.revive")
    @Syntax("<target>")
    private void onRevive(CommandSender sender, String targetName) {
        // The target is looked up by name so that offline players can be revived; the completion
        // list suggests dead players only.
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);

        // Checks run in order: never joined, still online, already revived, still alive; only a
        // player who fails all four is revived.
        if (!target.hasPlayedBefore()) {
            sender.sendMessage(CC.send("&cThat player has never joined before!"));
            return;
        }
        if (target.isOnline()) {
            sender.sendMessage(CC.send("&cPlayer is still online."));
            sender.sendMessage(CC.send("&cYou can only revive players that are not online!"));
            return;
        }
        if (this.playerData.isPlayerRevived(target)) {
            sender.sendMessage(CC.send("&cPlayer is already revived!"));
            return;
        }
        if (this.playerData.isPlayerAlive(target)) {
            sender.sendMessage(CC.send("&CPlayer is still alive"));
            return;
        }
        if (this.playerData.isPlayerDead(target) && playerData.isPlayerRevived(target)) {
            sender.sendMessage(CC.send("&cThe player is dead but not revived. Please inform an administrator"));
            return;
        }
        playerData.revivePlayer(target);
        sender.sendMessage(CC.sendBlue("You have revived &f" + targetName));
    }

    @Subcommand("end start")
    @CommandPermission("easysmp.hardcore.end.start")
    private void onEndStart(Player player) {
        if (this.endManager.isEventActive()) {
            player.sendMessage(CC.send("&cThe end event is already active"));
            return;
        }
        // The end event cannot start during a grace period, and this is checked before the
        // confirmation step, so a refused run does not count as the first of the two.
        if(gracePeriod.isGracePeriodActive()) {
            player.sendMessage(CC.send("&cYou can't start the end event when there is a grace period active!"));
            return;
        }
        // The first run records the player and shows the wiki link; a second run by the same
        // player consumes the entry and opens the exempt menu.
        if(confirmation.contains(player)) {
            this.confirmation.remove(player);
            ExemptMenu exemptMenu = new ExemptMenu(this.plugin, this.endManager, this.playerData);
            exemptMenu.open(player);
        } else {
            this.confirmation.add(player);
            player.sendMessage(CC.send(CC.send("&c============")));
            player.sendMessage(CC.send("&eMake sure you have read the wiki!"));
            player.sendMessage("");
            TextComponent message = new TextComponent("Click here to view the wiki!");
            message.setColor(ChatColor.YELLOW);
            message.setBold(false);
            // The link opens in the player's browser when clicked, and the hover text explains the
            // click.
            message.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://docs.example/hardcore/config#end-event"));
            message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(CC.sendBlue("Click to open the wiki!")).create()));
            player.spigot().sendMessage(message);
            player.sendMessage("");
            player.sendMessage(CC.send("&eRun the command again if you have read the wiki!"));
            player.sendMessage(CC.send(CC.send("&c============")));
        }
    }

    @Subcommand("end stop")
    @CommandPermission("easysmp.hardcore.end.stop")
    private void onEndStop(Player player) {
        if (!this.endManager.isEventActive()) {
            player.sendMessage(CC.send("&cThere is no active end event!"));
            return;
        }
        // The event is ended before the titles go out, so the broadcast follows the state change.
        this.endManager.endEvent();
        for(Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            onlinePlayer.sendTitle(CC.sendBlue("The end event has cancelled!"), "");
        }
        player.sendMessage(CC.sendBlue("You have cancelled the end event!"));

    }

    @Subcommand("end host list")
    @CommandPermission("easysmp.hardcore.host.list")
    private void onHostList(CommandSender sender) {
        // An empty host set gets its own message instead of an empty list.
        if (this.endManager.getHosts().isEmpty()) {
            sender.sendMessage(CC.send("&cNo active hosts!"));
            return;
        }
        sender.sendMessage(CC.sendBlue("Active hosts:"));
        this.endManager.getHosts().forEach(host -> sender.sendMessage(CC.send("- " + CC.sendBlue(host.getName()))));
    }

    @Subcommand("end host clear")
    @CommandPermission("easysmp.hardcore.host.clear")
    private void onHostClear(CommandSender sender) {
        if (this.endManager.getHosts().isEmpty()) {
            sender.sendMessage(CC.send("&cNo active hosts!"));
            return;
        }
        this.endManager.clearHosts();
        sender.sendMessage(CC.sendBlue("All hosts have been removed!"));
    }

    @Subcommand("end host remove")
    @CommandPermission("easysmp.hardcore.host.remove")
    @Syntax("<target>")
    @CommandCompletion("@hosts")
    private void onHostRemove(CommandSender sender, Player target) {
        // The target is typed as Player, so it must resolve to an online player.
        if (!this.endManager.isHost(target)) {
            sender.sendMessage(CC.send("&cThat player is not a Host!"));
            return;
        }
        this.endManager.removeHost(target);
        sender.sendMessage(CC.sendBlue("Removed &f" + target.getName()));
    }

    @Subcommand("end host add")
    @CommandPermission("easysmp.hardcore.host.add")
    @Syntax("<target>")
    @CommandCompletion("@players")
    private void onHostAdd(CommandSender sender, Player target) {
        if (this.endManager.isHost(target)) {
            sender.sendMessage(CC.send("&cThat player is already a Host!"));
            return;
        }
        // Players the end manager counts as alive cannot become hosts.
        if (this.endManager.isAlive(target)) {
            sender.sendMessage(CC.send("&cThat player is alive and playing!"));
            return;
        }
        this.endManager.addHost(target);
        sender.sendMessage(CC.sendBlue("added &f" + target.getName()));
    }

    @Subcommand("end rtp")
    @CommandCompletion("@players")
    @CommandPermission("easysmp.hardcore.end.rtp")
    @Syntax("<player>")
    public void onRandomTeleport(CommandSender sender, @Single String targetName) {
        // The target has to be online; the event must also be active before any teleport.
        Player target = Bukkit.getPlayer(targetName);
        if (target == null) {
            sender.sendMessage(CC.send("&cPlayer not found or not online."));
            return;
        }
        if (!this.endManager.isEventActive()) {
            sender.sendMessage(CC.send("&cThere is no active event!"));
            return;
        }

        randomTeleportPlayer(target);
        sender.sendMessage(CC.sendBlue("Teleported &f" + target.getName() + " &#00CCDEto a random location."));
    }

    public void randomTeleportPlayer(Player player) {
        // The world name is read from the config key hardcore.end.world; if no world has that
        // name, an error is logged and no one is moved.
        String worldName = plugin.getConfig().getString("hardcore.end.world");

        World world = Bukkit.getWorld(worldName);
        if (world != null) {
            WorldBorder worldBorder = world.getWorldBorder();
            double borderSize = worldBorder.getSize();
            Location center = worldBorder.getCenter();
            // Half the border size is the radius around the border center: a size of 1000 centered
            // on 0,0 gives x and z from -500 up to, but not including, 500.
            double radius = borderSize / 2.0;
            Set<Location> usedLocations = new HashSet<>();
            Location randomLocation;
            do {
                double x = center.getX() + (Math.random() - 0.5) * radius * 2.0;
                double z = center.getZ() + (Math.random() - 0.5) * radius * 2.0;
                // The highest block at that column gives the ground height the location sits on.
                int y = world.getHighestBlockYAt((int) x, (int) z);
                randomLocation = new Location(world, x, y, z);
            } while (usedLocations.contains(randomLocation) || !isLocationSafe(randomLocation));
            usedLocations.add(randomLocation);
            // The player is placed one block above the ground block, in the first of the two air
            // blocks that the safety check needs.
            player.teleport(randomLocation.add(0, 1, 0));
            player.sendMessage(CC.sendBlue("You have been teleported to a random location!"));
        } else {
            logger.error("World not found: " + worldName);
        }
    }


    private boolean isLocationSafe(Location location) {
        // The ground must be solid and the two blocks above it air, so a standing player fits;
        // clone is used because Location.add changes the location it is called on.
        return location.getBlock().getType().isSolid() &&
                location.clone().add(0, 1, 0).getBlock().getType() == Material.AIR &&
                location.clone().add(0, 2, 0).getBlock().getType() == Material.AIR;
    }
}
