/*
 * Maps rows of the user table, each holding a required uid, four int counters and an update time.
 */
package com.taobao.wifi.wificonnect.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.taobao.verify.Verifier;

import java.util.Date;

import lombok.Data;
import lombok.ToString;

/**
 * Lombok's generated equals and hashCode skip the inherited id, so rows that differ only in id
 * compare equal.
 */
@ToString
@Data
@DatabaseTable(tableName = "user")
public class User extends BaseEntity {
    @DatabaseField(canBeNull = false)
    private String uid;
    @DatabaseField
    private int amount;
    @DatabaseField
    private int freeAmount;
    @DatabaseField
    private int totalAmount;
    @DatabaseField
    private int retractAmount;
    @DatabaseField
    private Date updateTime;

    public User() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
