package me.elvidor.easySMP;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with the plug-in loaded on a fresh folder for each test.
 */
public abstract class PluginTest {
    @TempDir
    protected File folder;
    protected Server server;

    @BeforeEach
    void startServer() throws Exception {
        server = new Server(folder);
        server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    protected EasySMP plugin() {
        return (EasySMP) server.getPluginManager().getPlugin("EasySMP");
    }

    protected void console(String commandLine) {
        server.dispatchCommand(server.getConsoleSender(), commandLine);
    }

    protected Player op(String name) {
        server.op(name);
        return server.join(name);
    }

    /** An operator "Host" and P1..P5 online; the host runs "hardcore end start" twice and confirms. */
    protected Player startEndEvent() {
        Player host = op("Host");
        for (int i = 1; i <= 5; i++) {
            server.join("P" + i);
        }
        server.dispatchCommand(host, "hardcore end start");
        server.dispatchCommand(host, "hardcore end start");
        host.click(4, ClickType.LEFT);
        return host;
    }

    protected File dataFile(String name) {
        return new File(folder, "plugins/EasySMP/playerstorage/" + name + ".yml");
    }

    protected YamlConfiguration data(String name) {
        return YamlConfiguration.loadConfiguration(dataFile(name));
    }

    /** Whether a line shown so far, colour-stripped as "[who] text", holds the text. */
    protected boolean shown(String text) {
        return server.getOutput().stream().anyMatch(line -> line.contains(text));
    }
}
