/*
 * Extends the indoor SDK point with one extra public int field, flag.
 */
package com.taobao.quatavio.model;

import com.autonavi.indoor2d.sdk.model.IndoorPoint;

public class ElevatorIndoorPoint extends IndoorPoint {

    public int flag;
}
