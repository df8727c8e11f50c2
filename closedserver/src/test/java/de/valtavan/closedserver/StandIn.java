package de.valtavan.closedserver;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import net.md_5.bungee.BungeeCord;

/**
 * The one stand-in proxy of all tests (ProxyServer.setInstance works once), with the servers lobby
 * and survival. It loads the packaged plug-in jar from plugins/ in the tests' working folder.
 */
final class StandIn {

    static final Path DATA = Paths.get("plugins", "ClosedServer");

    private static BungeeCord proxy;

    /**
     * Types the lines as a user of the start command does and returns what the proxy printed.
     */
    static synchronized String type(String... lines) throws IOException {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            if(proxy == null) {
                start();
            }
            for(String line : lines) {
                proxy.handle(line);
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString("UTF-8");
    }

    static void assertPrinted(String printed, String... expected) {
        for(String text : expected) {
            assertTrue(printed.contains(text), "missing \"" + text + "\" in:\n" + printed);
        }
    }

    private static void start() throws IOException {
        Path plugins = Paths.get("plugins");
        if(Files.exists(plugins)) {
            try(Stream<Path> old = Files.walk(plugins)) {
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(plugins);
        Files.copy(Paths.get(System.getProperty("plugin.jar")), plugins.resolve("ClosedServer.jar"));
        proxy = new BungeeCord("lobby", "survival");
        proxy.start();
    }
}
