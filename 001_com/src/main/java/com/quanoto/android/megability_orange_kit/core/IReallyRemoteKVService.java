/*
 * Redeclares IRemoteKVService's init, which takes an extras map and returns a boolean.
 */
package com.quanoto.android.megability_orange_kit.core;

import java.util.Map;

public interface IReallyRemoteKVService extends IRemoteKVService {


    @Override
    boolean init(Map<String, Object> extras);


}
