/*
 * Wraps a CDN template download as a Callable so it can be submitted to an executor. The call
 * method passes the stored context, transport and params to TplCdnDownloader.download and returns
 * its Object array.
 */
package com.braletro.deploy;

import android.content.Context;

import com.braletro.deploy.legacy.ITplTransport;
import com.braletro.deploy.legacy.TplCdnDownloader;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class TplCdnDownloadTask implements Callable<Object[]> {
    public final HashMap params;
    public final Context context;
    public final ITplTransport transport;

    public TplCdnDownloadTask(Context context, ITplTransport transport, HashMap params) {
        this.context = context;
        this.transport = transport;
        this.params = params;
    }

    @Override
    public Object[] call() throws Exception {
        // Exceptions from the download propagate out of call, surfacing through the Future when
        // run on an executor.
        return TplCdnDownloader.download(this.context, this.transport, this.params);
    }
}
