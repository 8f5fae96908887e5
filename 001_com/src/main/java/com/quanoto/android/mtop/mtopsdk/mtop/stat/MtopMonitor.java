package com.quanoto.android.mtop.mtopsdk.mtop.stat;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The monitors of the app's mtop calls. Each call of the app's Mtop that fails is committed to
 * them: {@link #TYPE_ERROR_REQUEST} when no answer came (the network error),
 * {@link #TYPE_ERROR_RESPONSE} when the answer was not a success, with the request, the answer and
 * the call's sequence number under the KEY_DATA_ keys.
 */
public final class MtopMonitor {

    public static final String TYPE_ERROR_REQUEST = "TYPE_ERROR_REQUEST";
    public static final String TYPE_ERROR_RESPONSE = "TYPE_ERROR_RESPONSE";
    public static final String KEY_DATA_REQUEST = "key_data_request";
    public static final String KEY_DATA_RESPONSE = "key_data_response";
    public static final String KEY_DATA_SEQ = "key_data_seq";

    private static final List<IMtopMonitor> MONITORS = new CopyOnWriteArrayList<>();
    private static final AtomicLong SEQ = new AtomicLong();

    private MtopMonitor() {
    }

    public static void addMtopMonitor(IMtopMonitor monitor) {
        if (monitor != null && !MONITORS.contains(monitor)) {
            MONITORS.add(monitor);
        }
    }

    public static void removeMtopMonitor(IMtopMonitor monitor) {
        MONITORS.remove(monitor);
    }

    /** Hands the data to every monitor; a monitor that throws doesn't stop the others. */
    public static void commit(String type, HashMap<String, String> data) {
        for (IMtopMonitor monitor : MONITORS) {
            try {
                monitor.onCommit(type, new HashMap<>(data));
            } catch (RuntimeException ignored) {
                // a monitor's failure is its own
            }
        }
    }

    /** Commits a failed call of the app's client: the request and answer as text, a sequence number. */
    public static void commitFailure(MtopRequest request, MtopResponse response) {
        if (MONITORS.isEmpty()) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_DATA_REQUEST, String.valueOf(request));
        data.put(KEY_DATA_RESPONSE, String.valueOf(response));
        data.put(KEY_DATA_SEQ, String.valueOf(SEQ.incrementAndGet()));
        commit(response.isNetworkError() ? TYPE_ERROR_REQUEST : TYPE_ERROR_RESPONSE, data);
    }
}
