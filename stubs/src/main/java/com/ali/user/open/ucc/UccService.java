/* Stand-in for the Ali member open SDK (com.ali.user.open.*): no account binding or authorization is available. See README. */
package com.ali.user.open.ucc;

import com.ali.user.open.ucc.data.DefaultDataProvider;

/** Account binding between apps: the stand-in binds nothing and only keeps the provider. */
public class UccService {

    private volatile DefaultDataProvider dataProvider;

    public void setUccDataProvider(DefaultDataProvider provider) {
        dataProvider = provider;
    }

    public DefaultDataProvider getUccDataProvider() {
        return dataProvider;
    }
}
