/* Stand-in for the AMap map SDK (com.amap.api.maps.*): a plain view that keeps its markers and camera. See README. */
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

/**
 * The map model behind a {@link MapView}: it makes the overlays added, keeps the camera position, and
 * calls its listeners as a map would. Nothing is drawn.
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
    }

    private final UiSettings uiSettings = new UiSettings();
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
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    /** Adds a marker. */
    public Marker a(MarkerOptions options) {
        return new Marker(this, "Marker" + (++nextId), options);
    }

    /** Adds a text label. */
    public Text a(TextOptions options) {
        return new Text(this, options);
    }

    /** Adds a polyline. */
    public Polyline a(PolylineOptions options) {
        return new Polyline(this, options);
    }

    @Override
    public void onRemoved(Object overlay) {
    }

    /** Removes every overlay: none is drawn, so there is nothing to remove. */
    public void clear() {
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

    /** Called by the view once it is created: the map counts as loaded. */
    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        }
    }
}
