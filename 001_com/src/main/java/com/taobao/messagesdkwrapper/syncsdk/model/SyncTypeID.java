/*
 * Two ids are equal when their namespaces match and their types match, a null type matching only a
 * null type; hashCode uses the same two fields, so equal ids hash alike, as a map key needs.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import java.io.Serializable;

/**
 * A sync stream: its namespace and type. Used as a map key.
 */
public class SyncTypeID implements Serializable {

    public int namespace;

    public String type;

    public SyncTypeID() {
    }

    public SyncTypeID(int namespace, String type) {
        this.namespace = namespace;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SyncTypeID)) {
            return false;
        }
        SyncTypeID other = (SyncTypeID) o;
        return namespace == other.namespace && (type == null ? other.type == null : type.equals(other.type));
    }

    @Override
    public int hashCode() {
        // For example, namespace 2 with a null type gives 62.
        return 31 * namespace + (type == null ? 0 : type.hashCode());
    }

    @Override
    public String toString() {
        return namespace + ":" + type;
    }
}
