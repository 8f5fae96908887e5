/*
 * Dagger factory for DataService: one shared factory object, and a new DataService from every
 * get() or newInstance() call.
 */
package com.taobao.taopai.business.request;

import dagger.internal.Factory;

public final class DataService_Factory implements Factory<DataService> {
    private static final DataService_Factory INSTANCE = new DataService_Factory();

    public static DataService_Factory create() {
        return INSTANCE;
    }

    public static DataService newInstance() {
        return new DataService();
    }

    @Override
    public DataService get() {
        return new DataService();
    }
}
