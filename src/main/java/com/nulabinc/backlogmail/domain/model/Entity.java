/*
 * Serializable base bean for audit data: who created and who last updated a record, and when. It
 * has plain getters and setters and a comma-separated toString.
 */
package com.nulabinc.backlogmail.domain.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public class Entity implements Serializable {

    /**
     * Must stay unchanged, or instances serialized earlier will fail to deserialize.
     */
    private static final long serialVersionUID = -4489976007996724450L;

    private Integer createdUserId;
    private Date created;
    private Integer updatedUserId;
    /**
     * Unlike created, this is a java.sql.Timestamp, a Date subclass that also keeps nanoseconds.
     */
    private Timestamp updated;

    public Integer getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(Integer createdUserId) {
        this.createdUserId = createdUserId;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Integer getUpdatedUserId() {
        return updatedUserId;
    }

    public void setUpdatedUserId(Integer updatedUserId) {
        this.updatedUserId = updatedUserId;
    }

    public Timestamp getUpdated() {
        return updated;
    }

    public void setUpdated(Timestamp updated) {
        this.updated = updated;
    }

    /**
     * Produces text like createdUserId=5,created=…,updatedUserId=null,updated=…, where
     * StringBuilder prints a null field as the word null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("createdUserId=").append(createdUserId);
        sb.append(",");
        sb.append("created=").append(created);
        sb.append(",");
        sb.append("updatedUserId=").append(updatedUserId);
        sb.append(",");
        sb.append("updated=").append(updated);
        return sb.toString();
    }
}
