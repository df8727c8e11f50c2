/*
 * Stand-in for the BungeeCord proxy's console, which no registry serves. Each message is printed
 * to standard output.
 */
package net.md_5.bungee;

import java.util.Collection;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;

public class StubConsole implements CommandSender {

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        System.out.println(message);
    }

    @Override public void sendMessages(String... messages) { throw new UnsupportedOperationException(); }
    @Override public void sendMessage(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void sendMessage(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getGroups() { throw new UnsupportedOperationException(); }
    @Override public void addGroups(String... groups) { throw new UnsupportedOperationException(); }
    @Override public void removeGroups(String... groups) { throw new UnsupportedOperationException(); }
    /**
     * Throws here, while BungeeCord's console holds every permission, so a plug-in that asks the
     * console fails instead.
     */
    @Override public boolean hasPermission(String permission) { throw new UnsupportedOperationException(); }
    @Override public void setPermission(String permission, boolean value) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getPermissions() { throw new UnsupportedOperationException(); }
}
