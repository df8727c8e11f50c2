/*
 * Drives every /cs subcommand as an admin and checks the answers, the broadcasts and the lines
 * that each backend is expected to get, printed as "[server] <- " followed by the channel and
 * payload. Before each test Admin logs in with closedserver.admin, and after each test survival is
 * opened again. This lets the tests pass in any order on the one shared proxy.
 */
package de.valtavan.closedserver;

import static de.valtavan.closedserver.StandIn.assertPrinted;
import static de.valtavan.closedserver.StandIn.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerHandlerIT {

    private static final String CHANNEL = "ClosedServer_CG_V1.5: ";

    @BeforeEach
    void loginAdmin() throws IOException {
        type("login Admin closedserver.admin");
    }

    @AfterEach
    void openSurvival() throws IOException {
        type("Admin /cs open survival");
    }

    @Test
    void closeConfirmsAndTellsEveryBackend() throws IOException {
        // The message keeps both words, with a space before it, and the CLOSE line goes to lobby
        // as well as to survival.
        assertPrinted(type("Admin /cs close survival Wartung heute"), "[Admin] §7[§cClosed§6Server§7] §r§cServer §6survival §cwurde geschlossen!",
                "[lobby] <- " + CHANNEL + "CLOSE:survival: Wartung heute", "[survival] <- " + CHANNEL + "CLOSE:survival: Wartung heute");
    }

    @Test
    void openWithYesBroadcastsToEveryAdminOnly() throws IOException {
        type("login Mod closedserver.admin", "login Steve", "Admin /cs close survival");
        // The trailing ja asks for a broadcast. It reaches Admin and Mod, who hold
        // closedserver.admin, but not Steve, who holds no permission.
        String printed = type("Admin /cs open survival ja");
        assertPrinted(printed, "[Admin] §7[§cClosed§6Server§7] §r§aServer §6survival §awurde geöffnet!",
                "[Admin] §7[§cClosed§6Server§7] §r§cDer Server §6survival §cwurde von §7Admin §cgeöffnet!",
                "[Mod] §7[§cClosed§6Server§7] §r§cDer Server §6survival §cwurde von §7Admin §cgeöffnet!",
                "[lobby] <- " + CHANNEL + "OPEN:survival:&cDieser Server ist geschlossen!");
        assertFalse(printed.contains("[Steve]"), printed);
    }

    @Test
    void editStoresTheMessageOfAClosedServer() throws IOException {
        type("Admin /cs close survival");
        assertPrinted(type("Admin /cs edit survival &aBald zurück"), "Der geschlossene Server hat nun die Nachricht:  §aBald zurück",
                "[lobby] <- " + CHANNEL + "EDIT:survival: &aBald zurück");
    }

    @Test
    void modeChangesForAClosedServer() throws IOException {
        type("Admin /cs close survival");
        // SEND is accepted as typed, and EventListener compares the mode ignoring case, so it then
        // acts as send.
        assertPrinted(type("Admin /cs mode survival SEND"), "§cDer Server Mode wurde geändert zu SEND");
    }

    @Test
    void listShowsEveryServerWithItsCustomMessage() throws IOException {
        type("Admin /cs close survival &eUmbau");
        assertPrinted(type("Admin /cs list"), "§aFolgende Server wurden gefunden:", "[Admin] §2OPEN §7- lobby",
                "[Admin] §4CLOSED §7- survival §7(§r §eUmbau§7 )");
    }

    @Test
    void tabCompletionOffersServersByStateAndPrefix() throws IOException {
        type("Admin /cs close survival");
        // Close offers the open servers and the other subcommands offer the closed ones. "S" still
        // matches survival, and edit finds no closed server starting with "l" because lobby is
        // open.
        assertPrinted(type("Admin tab /cs close ", "Admin tab /cs open S", "Admin tab /cs edit l", "Admin tab /cs mode "),
                "[Admin] tab: [lobby]\n[Admin] tab: [survival]\n[Admin] tab: []\n[Admin] tab: [survival]");
    }

    @Test
    void onlyAnAdminGetsAnswersAndNoArgumentsIsNoCommand() throws IOException {
        // Steve and the console get no answer at all. The only printed line, Steve's login, is cut
        // out before comparing.
        assertEquals("", type("login Steve", "Steve /cs help", "Steve /cs close survival", "CONSOLE /cs list").replace("[Steve] is on lobby\n", ""));
        assertPrinted(type("Admin /cs"), "§cBefehl nicht gefunden.");
    }

    @Test
    void errorsAreAnswered() throws IOException {
        // Each expected text spans a line break, so it matches only when the answers come in this
        // order on consecutive lines.
        assertPrinted(type("Admin /cs close nether", "Admin /cs open nether Ja"), "§cDieser Server existiert nicht!\n[Admin] §7[§cClosed§6Server§7] §r§cDieser Server existiert nicht!");
        assertPrinted(type("Admin /cs open lobby", "Admin /cs edit lobby Text", "Admin /cs mode lobby kick"),
                "§cDieser Server ist nicht geschlossen!\n[Admin] §7[§cClosed§6Server§7] §r§cDieser Server ist nicht geschlossen!\n[Admin] §7[§cClosed§6Server§7] §r§cDieser Server ist nicht geschlossen!");
        type("Admin /cs close survival");
        // Closing an already closed survival fails with or without a message, and a mode other
        // than kick or send is refused.
        assertPrinted(type("Admin /cs close survival", "Admin /cs close survival Text", "Admin /cs mode survival fly"), "§cDieser Server ist bereits geschlossen!\n[Admin] §7[§cClosed§6Server§7] §r§cDieser Server ist bereits geschlossen!",
                "§cDiesen Mode gibt es nicht, nutze §7kick/send");
    }
}
