/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps markers, overlays and camera moves. See README. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map model behind a {@link MapView}: it keeps the overlays added (and those removed) and the
 * camera position, and calls its listeners as a map would. Nothing is drawn.
 */
public class AMap implements Marker.Owner {
    public static final float MIN_ZOOM = 3f;
    public static final float MAX_ZOOM = 20f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Object> overlays = new ArrayList<>();
    private final List<Object> removed = new ArrayList<>();
    private final List<CameraPosition> cameraMoves = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f, 0f, 0f);
    private int nextId;
    private boolean loaded;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnPOIClickListener poiClickListener;

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** The UI settings. */
    public UiSettings n() {
        return uiSettings;
    }

    /** The current camera position. */
    public CameraPosition a() {
        return camera;
    }

    /** Every camera position taken, in order. */
    public List<CameraPosition> getCameraMoves() {
        return Collections.unmodifiableList(cameraMoves);
    }

    /** Moves the camera at once. */
    public void a(CameraUpdate update) {
        move(update);
    }

    /** Moves the camera (no animation: it is there at once) and then calls the callback. */
    public void a(CameraUpdate update, long durationMs, CancelableCallback callback) {
        move(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    private void move(CameraUpdate update) {
        camera = update.apply(camera);
        cameraMoves.add(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** Adds a marker. */
    public Marker a(MarkerOptions options) {
        Marker marker = new Marker(this, "Marker" + (++nextId), options);
        overlays.add(marker);
        return marker;
    }

    /** Adds a text label. */
    public Text a(TextOptions options) {
        Text text = new Text(this, options);
        overlays.add(text);
        return text;
    }

    /** Adds a polyline. */
    public Polyline a(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        overlays.add(line);
        return line;
    }

    @Override
    public void onRemoved(Object overlay) {
        if (overlays.remove(overlay)) {
            removed.add(overlay);
        }
    }

    /** The markers now on the map, in the order added. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> out = new ArrayList<>();
        for (Object o : overlays) {
            if (o instanceof Marker) {
                out.add((Marker) o);
            }
        }
        return out;
    }

    /** All overlays now on the map (markers, texts, polylines), in the order added. */
    public List<Object> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    /** The overlays removed so far, in the order removed. */
    public List<Object> getRemovedOverlays() {
        return Collections.unmodifiableList(removed);
    }

    /** Removes every overlay. */
    public void clear() {
        removed.addAll(overlays);
        overlays.clear();
    }

    public void a(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
        if (loaded && listener != null) {
            listener.onMapLoaded();
        }
    }

    public void a(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void a(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void a(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void a(OnPOIClickListener listener) {
        poiClickListener = listener;
    }

    /** A tap on a marker, as the user would make it; returns what the listener returns. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A tap on a marker's info window. */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** A tap on a point of interest of the base map. */
    public void clickPoi(Poi poi) {
        if (poiClickListener != null) {
            poiClickListener.onPOIClick(poi);
        }
    }

    /** Called by the view once it is created: the map counts as loaded. */
    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }
}
