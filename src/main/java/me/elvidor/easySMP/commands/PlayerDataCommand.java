/*
 * Lets staff create, edit and reset per-player data records through PlayerData under /playerdata.
 * Records are checked by player name. generatefile needs the target online and refuses if a record
 * already exists. Each set subcommand and reset require an existing record and otherwise point the
 * sender to generatefile. Set subcommands resolve the name with Bukkit.getOfflinePlayer so offline
 * targets can be edited, passing that OfflinePlayer to PlayerData while the existence check uses
 * the typed name. Each subcommand carries its own permission on top of easysmp.playerdata.command.
 */
package me.elvidor.easySMP.commands;

import me.elvidor.easySMP.apiutil.CC;
import me.elvidor.easySMP.shaded.acf.BaseCommand;
import me.elvidor.easySMP.shaded.acf.PaperCommandManager;
import me.elvidor.easySMP.shaded.acf.annotation.CommandAlias;
import me.elvidor.easySMP.shaded.acf.annotation.CommandCompletion;
import me.elvidor.easySMP.shaded.acf.annotation.CommandPermission;
import me.elvidor.easySMP.shaded.acf.annotation.Single;
import me.elvidor.easySMP.shaded.acf.annotation.Subcommand;
import me.elvidor.easySMP.shaded.acf.annotation.Syntax;
import me.elvidor.easySMP.utils.PlayerData;
import me.elvidor.easySMP.utils.PlayerStatus;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

@CommandAlias("playerdata")
@CommandPermission("easysmp.playerdata.command")
public class PlayerDataCommand extends BaseCommand {

    private final PlayerData playerData;
    private final JavaPlugin plugin;

    public PlayerDataCommand(PlayerData playerData, JavaPlugin plugin, PaperCommandManager commandManager) {
        this.playerData = playerData;
        this.plugin = plugin;

    }



    @Subcommand("generatefile")
    @CommandCompletion("@players")
    @CommandPermission("easysmp.playerdata.generatefile")
    @Syntax("<player>")
    public void onGenerateFile(CommandSender sender, @Single String targetName) {
        // Bukkit.getPlayer matches online players only, so an offline or unknown name yields null
        // and the command stops here.
        Player target = Bukkit.getPlayer(targetName);

        if (target == null) {
            sender.sendMessage(CC.send("&cTarget player must be online!"));
            return;
        }

        // The check and the new record use the online player's own name, not the text as typed.
        if (playerData.hasPlayerData(target.getName())) {
            sender.sendMessage(CC.send("&cPlayer already has a data file!"));
            return;
        }

        playerData.initializePlayerData(target.getName());
        sender.sendMessage(CC.send("&aSuccessfully generated data file for &f" + target.getName()));

    }

    @Subcommand("set end-exempt")
    @CommandCompletion("@players @booleanValues")
    @CommandPermission("easysmp.playerdata.set")
    @Syntax("<player> <value>")
    public void onSetEndExempt(CommandSender sender, @Single String targetName, boolean exempt) {
        // getOfflinePlayer returns an object even for a name never seen, so the data-file check
        // below is the only gate on the target.
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);

        if (!playerData.hasPlayerData(targetName)) {
            sender.sendMessage(CC.send("&cPlayer does not have a data file! Use /playerdata generatefile first."));
            return;
        }

        playerData.setEndExempt(target, exempt);
        sender.sendMessage(CC.send("&aSet &f" + targetName + "&a's end-exempt status to &f" + exempt));
    }

    @Subcommand("set lives")
    @CommandCompletion("@players")
    @CommandPermission("easysmp.playerdata.set")
    @Syntax("<player> <value>")
    public void onSetLives(CommandSender sender, @Single String targetName, int lives) {
        // Zero passes, so a player can be set to no lives; the check runs before any lookup.
        if (lives < 0) {
            sender.sendMessage(CC.send("&cLives cannot be negative!"));
            return;
        }

        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);

        if (!playerData.hasPlayerData(targetName)) {
            sender.sendMessage(CC.send("&cPlayer does not have a data file! Use /playerdata generatefile first."));
            return;
        }

        playerData.updatePlayerLives(target, lives);
        sender.sendMessage(CC.send("&aSet &f" + targetName + "&a's lives to &f" + lives));
    }

    @Subcommand("set status")
    @CommandCompletion("@players @statusValues")
    @CommandPermission("easysmp.playerdata.set")
    @Syntax("<player> <status>")
    public void onSetStatus(CommandSender sender, @Single String targetName, String statusStr) {
        PlayerStatus status;
        try {
            // Parsing ignores case, so "dead" becomes DEAD; any name not declared in PlayerStatus
            // throws IllegalArgumentException and is reported to the sender.
            status = PlayerStatus.valueOf(statusStr.toUpperCase());
        } catch (IllegalArgumentException e) {
            sender.sendMessage(CC.send("&cInvalid status! Use ALIVE or DEAD."));
            return;
        }

        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);

        if (!playerData.hasPlayerData(targetName)) {
            sender.sendMessage(CC.send("&cPlayer does not have a data file! Use /playerdata generatefile first."));
            return;
        }

        playerData.setStatus(target, status);
        sender.sendMessage(CC.send("&aSet &f" + targetName + "&a's status to &f" + status.name()));
    }

    @Subcommand("set revived")
    @CommandCompletion("@players @booleanValues")
    @CommandPermission("easysmp.playerdata.set")
    @Syntax("<player> <value>")
    public void onSetRevived(CommandSender sender, @Single String targetName, boolean revived) {
        // Resolved before the check so the same OfflinePlayer is handed to PlayerData; nothing is
        // written if no data file exists for the typed name.
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetName);

        if (!playerData.hasPlayerData(targetName)) {
            sender.sendMessage(CC.send("&cPlayer does not have a data file! Use /playerdata generatefile first."));
            return;
        }

        playerData.setPlayerRevived(target, revived);
        sender.sendMessage(CC.send("&aSet &f" + targetName + "&a's revived status to &f" + revived));
    }

    @Subcommand("reset")
    @CommandCompletion("@players")
    @CommandPermission("easysmp.playerdata.reset")
    @Syntax("<player>")
    public void onReset(CommandSender sender, @Single String targetName) {
        // Reset needs an existing record; unlike the set subcommands, the message does not suggest
        // generatefile.
        if (!playerData.hasPlayerData(targetName)) {
            sender.sendMessage(CC.send("&cPlayer does not have a data file!"));
            return;
        }

        // resetPlayerData reports its outcome as a boolean, and both outcomes are sent back to the
        // sender.
        boolean success = playerData.resetPlayerData(targetName);
        if (success) {
            sender.sendMessage(CC.send("&aReset &f" + targetName + "&a's data file to default values"));
        } else {
            sender.sendMessage(CC.send("&cFailed to reset data file for &f" + targetName));
        }
    }


    /**
     * Catches /playerdata set without a matching field subcommand and only prints the usage line.
     */
    @Subcommand("set")
    @CommandCompletion("@players @fields")
    @CommandPermission("easysmp.playerdata.set")
    @Syntax("<player> <field> <value>")
    public void onSet(CommandSender sender) {
        sender.sendMessage(CC.send("&cUsage: /playerdata set <player> <lives|status|revived> <value>"));
    }
}
