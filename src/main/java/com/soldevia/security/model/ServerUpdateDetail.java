/*
 * Mutable record of a queued server update, filled only through setters; fields start at 0 or null
 * and are stored exactly as given, with no validation or conversion.
 */
package com.soldevia.security.model;

/** An update from the server, queued until it is applied. */
public class ServerUpdateDetail {

    /**
     * The record's only identifier; unlike ServerCommandDetail, there is no separate command ID
     * beside it.
     */
    private long id;
    private String updateType;
    private String updateData;
    /**
     * Priority and status are plain ints with no range enforced here.
     */
    private int updatePriority;
    private int updateStatus;
    private long createdOn;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getUpdateData() {
        return updateData;
    }

    public void setUpdateData(String updateData) {
        this.updateData = updateData;
    }

    public int getUpdatePriority() {
        return updatePriority;
    }

    public void setUpdatePriority(int updatePriority) {
        this.updatePriority = updatePriority;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }
}
