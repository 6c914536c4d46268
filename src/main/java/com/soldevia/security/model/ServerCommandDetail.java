/*
 * Mutable record of a queued server command, filled through setters with no constructor logic.
 * Every field starts at 0, null or false, and nothing here checks or converts the values that
 * callers store.
 */
package com.soldevia.security.model;

/** A command from the server, queued until it is carried out. */
public class ServerCommandDetail {

    /**
     * Separate from commandId; writing one never touches the other, so each needs its own setter
     * call.
     */
    private long id;
    private long commandId;
    private String messageId;
    private String commandType;
    private String commandData;
    /**
     * Priority and status are stored exactly as given; no range or ordering is enforced in this
     * class.
     */
    private int commandPriority;
    private int commandStatus;
    /**
     * A long whose unit and epoch are whatever the caller stores; nothing here converts it.
     */
    private long createdOn;
    /**
     * Stays false until setInternetRequired(true) is called.
     */
    private boolean internetRequired;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCommandId() {
        return commandId;
    }

    public void setCommandId(long commandId) {
        this.commandId = commandId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getCommandData() {
        return commandData;
    }

    public void setCommandData(String commandData) {
        this.commandData = commandData;
    }

    public int getCommandPriority() {
        return commandPriority;
    }

    public void setCommandPriority(int commandPriority) {
        this.commandPriority = commandPriority;
    }

    public int getCommandStatus() {
        return commandStatus;
    }

    public void setCommandStatus(int commandStatus) {
        this.commandStatus = commandStatus;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public boolean isInternetRequired() {
        return internetRequired;
    }

    public void setInternetRequired(boolean internetRequired) {
        this.internetRequired = internetRequired;
    }
}
