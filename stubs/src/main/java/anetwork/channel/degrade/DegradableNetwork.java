/* Stand-in for the network SDK (anetwork.*): no request leaves the app; each is kept and answered with the no-network status. See anetwork.channel.degrade.DegradableNetwork. */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.Handler;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.NetworkListener;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.statist.StatisticData;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The network SDK's client. No request leaves the app (the servers are not rebuilt, and no run
 * may call the addresses the code names): every request is answered with {@link #NO_NETWORK} ("no network"), the failure the callers already handle
 * (a status other than 200). An asynchronous request hears its FinishListener on the given handler,
 * or else on a background thread.
 */
public class DegradableNetwork implements Network {

    /** The status every request is answered with. */
    public static final int NO_NETWORK = -200;
    public static final String NO_NETWORK_DESC = "no network";

    private static final ExecutorService DELIVERY = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "anet-standin");
        t.setDaemon(true);
        return t;
    });

    protected final Context context;

    public DegradableNetwork(Context context) {
        this.context = context;
    }

    @Override
    public Response syncSend(Request request, Object requestContext) {
        return new NoNetworkResponse();
    }

    @Override
    public Future<Response> asyncSend(Request request, final Object requestContext, Handler handler,
                                      final NetworkListener listener) {
        final Response response = syncSend(request, requestContext);
        if (listener instanceof NetworkCallBack.FinishListener) {
            Runnable finish = () -> ((NetworkCallBack.FinishListener) listener).onFinished(
                    new NetworkEvent.FinishEvent(response.getStatusCode(), response.getDesc(),
                            response.getStatisticData(), requestContext), requestContext);
            if (handler != null) {
                handler.post(finish);
            } else {
                DELIVERY.execute(finish);
            }
        }
        return CompletableFuture.completedFuture(response);
    }

    /** The answer to every request. */
    private static final class NoNetworkResponse implements Response {
        private final StatisticData statisticData = new StatisticData();

        @Override
        public int getStatusCode() {
            return NO_NETWORK;
        }

        @Override
        public String getDesc() {
            return NO_NETWORK_DESC;
        }

        @Override
        public byte[] getBytedata() {
            return null;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return Collections.emptyMap();
        }

        @Override
        public Throwable getError() {
            return null;
        }

        @Override
        public StatisticData getStatisticData() {
            return statisticData;
        }
    }
}
