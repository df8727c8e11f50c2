/*
 * Holds each chat message text as a mutable enum constant tied to a language file key. The
 * constants read their first text through FileManager.getMessage when the enum loads, and
 * FileManager.reload later replaces them through setMessage.
 */
package de.valtavan.closedserver.main;

public enum Message {

    SERVER_OPENED_BROADCAST(FileManager.getMessage("serverOpenedBroadcast")), SERVER_CLOSE_MESSAGE_CHANGED(FileManager.getMessage("serverCloseMessageChanged")),
    SERVER_MODE_CHANGED(FileManager.getMessage("serverModeChanged")), SERVER_OPENED(FileManager.getMessage("serverOpened")),
    SERVER_CLOSED(FileManager.getMessage("serverClosed")), AVAILABLE_MODES(FileManager.getMessage("availableModes")),
    COMMAND_NOT_FOUND(FileManager.getMessage("commandNotFound")),
    FOLLOWING_SERVER_LIST(FileManager.getMessage("followingServers")), SERVER_ALREADY_CLOSED(FileManager.getMessage("serverAlreadyClosed")),
    SERVER_NOT_CLOSED(FileManager.getMessage("serverNotClosed")), SERVER_NOT_EXIST(FileManager.getMessage("serverNotExist"));

    private String message;

    private Message(String message){
        this.message = message;
    }

    public String getMessage(){
        return message;
    }

    /**
     * Overwrites the text seen by all later getMessage calls on this constant.
     */
    public void setMessage(String message){
        this.message = message;
    }
}
