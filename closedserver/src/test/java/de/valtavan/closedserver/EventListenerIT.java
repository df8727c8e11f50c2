/*
 * Runs one scenario on the proxy that StandIn keeps for all tests: a closed survival kicks Steve
 * in the default mode, sends him back to lobby with the message in send mode, lets him in once
 * reopened, and uses the default text when closed without a message. Survival is reopened after
 * the test.
 */
package de.valtavan.closedserver;

import static de.valtavan.closedserver.StandIn.assertPrinted;
import static de.valtavan.closedserver.StandIn.type;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EventListenerIT {

    private static final String PREFIX = "§7[§cClosed§6Server§7] §r";

    @AfterEach
    void openSurvival() throws IOException {
        type("Admin /cs open survival");
    }

    @Test
    void aClosedServerKicksOrTurnsBackByItsModeAndAnOpenOneLetsIn() throws IOException {
        type("login Admin closedserver.admin", "login Steve", "Admin /cs close survival Wartung");
        assertPrinted(type("Steve connect survival"), "[Steve] kicked: " + PREFIX + " Wartung", "[Steve] is on none");

        // Steve logs in again because the kick removed him from the proxy's players, and login
        // puts him on lobby, the first server.
        String printed = type("login Steve", "Admin /cs mode survival send", "Steve connect survival");
        assertPrinted(printed, "[Steve] " + PREFIX + " Wartung", "[Steve] is on lobby");
        assertFalse(printed.contains("kicked"), printed);

        assertPrinted(type("Admin /cs open survival", "Steve connect survival"), "[Steve] is on survival");

        // Reopening removed the send mode, so this close without a message falls back to kick and
        // the default text.
        type("Steve connect lobby", "Admin /cs close survival");
        assertPrinted(type("Steve connect survival"), "[Steve] kicked: " + PREFIX + "§cDieser Server ist geschlossen!");
    }
}
