/*
 * Holds an open flag and an available balance as plain public fields.
 */
package com.quanoto.android.megability_user_kit.model;

public class ExtraInfoBean {
    public boolean open;
    public long availableBalance;
}
