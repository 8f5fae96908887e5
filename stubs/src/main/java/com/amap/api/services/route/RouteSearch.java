/* Stand-in for the AMap search services SDK (com.amap.api.services.*): no server, searches answer empty results. See README. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** Route planning without a server: each query is answered, on the main thread, with no paths. */
public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    /** Start and end of a route. */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        /**
         * The mode, city and night flag are stored, but nothing reads them, so every bus query
         * gets the same empty answer; in the real SDK they choose the route that is planned.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        /**
         * The mode, passed-by points, avoid polygons and avoided road are stored, but nothing
         * reads them; the real SDK plans the drive by them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    /** Sets the listener. */
    public void a(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Plans a bus route; the answer holds no paths. */
    public void b(final BusRouteQuery query) {
        final OnRouteSearchListener l = listener;
        post(l, new Runnable() {
            @Override
            public void run() {
                l.onBusRouteSearched(new BusRouteResult(query.getFromAndTo()), 0);
            }
        });
    }

    /** Plans a driving route; the answer holds no paths. */
    public void b(final DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        post(l, new Runnable() {
            @Override
            public void run() {
                l.onDriveRouteSearched(new DriveRouteResult(query.getFromAndTo()), 0);
            }
        });
    }

    /** Plans a walking route; the answer holds no paths. */
    public void b(final WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        post(l, new Runnable() {
            @Override
            public void run() {
                l.onWalkRouteSearched(new WalkRouteResult(query.getFromAndTo()), 0);
            }
        });
    }

    private void post(OnRouteSearchListener l, Runnable r) {
        if (l != null) {
            mainHandler.post(r);
        }
    }
}
