/*
 * Supplies the shared id column and Serializable to each entity that extends it.
 */
package com.taobao.wifi.wificonnect.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.taobao.verify.Verifier;

import java.io.Serializable;

import lombok.Data;

@Data
public class BaseEntity implements Serializable {
    /**
     * The database assigns id on insert, and it is null until then.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    public BaseEntity() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
