/*
 * Checks the plug-in's files: enabling writes settings.yml and the German language file, and both
 * /cs and /closedserver answer help. It also checks that /cs reload reads edited texts and the
 * language file named in settings.yml. The second test puts both files back and reloads in
 * finally, because StandIn keeps one proxy and one plugins folder for all tests.
 */
package de.valtavan.closedserver;

import static de.valtavan.closedserver.StandIn.DATA;
import static de.valtavan.closedserver.StandIn.assertPrinted;
import static de.valtavan.closedserver.StandIn.type;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FilesIT {

    private static final String HELP_LINE = "§c/cs reload §7| §aLoads all messages and settings again!";

    @Test
    void enablingWritesTheFilesAndBothCommandsAnswerHelp() throws IOException {
        type("login Admin closedserver.admin");
        assertPrinted(type("Admin /cs help"), HELP_LINE);
        assertPrinted(type("Admin /closedserver help"), HELP_LINE);
        assertPrinted(read(DATA.resolve("settings.yml")), "languageFileName: lang_de");
        assertPrinted(read(DATA.resolve("language/lang_de.yml")), "commandNotFound: '&cBefehl nicht gefunden.'",
                "serverOpenedBroadcast: '&cDer Server &6*server* &cwurde von &7*sender* &cgeöffnet!'");
    }

    @Test
    void reloadUsesTheEditedTextsAndTheLanguageFileSettingsNames() throws IOException {
        Path settings = DATA.resolve("settings.yml");
        Path german = DATA.resolve("language/lang_de.yml");
        type("login Admin closedserver.admin");
        String oldSettings = read(settings);
        String oldGerman = read(german);
        try {
            write(german, oldGerman.replace("Befehl nicht gefunden.", "Unbekannter Befehl."));
            // /cs with no arguments answers commandNotFound, so after the reload the edited German
            // text shows, with &c turned into §c.
            assertPrinted(type("Admin /cs reload", "Admin /cs"), "Reloaded Plugin Files!", "§cUnbekannter Befehl.");

            write(settings, "languageFileName: lang_en\n");
            String printed = type("Admin /cs reload", "Admin /cs");
            assertTrue(Files.exists(DATA.resolve("language/lang_en.yml")));
            // The test expects the newly written lang_en.yml to hold the default text, so the edit
            // made to lang_de no longer shows.
            assertPrinted(printed, "§cBefehl nicht gefunden.");
        } finally {
            write(settings, oldSettings);
            write(german, oldGerman);
            type("Admin /cs reload");
        }
    }

    /**
     * UTF-8 is used for both reading and writing because the language files hold umlauts, as in
     * geöffnet.
     */
    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    private static void write(Path file, String text) throws IOException {
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }
}
