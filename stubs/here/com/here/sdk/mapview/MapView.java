/*
 * Stand-in for the HERE SDK (a map renderer and location service: not rebuilt, not served).
 * Plain: it keeps what it is given and draws nothing of a map.
 */
package com.here.sdk.mapview;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.here.sdk.core.LanguageCode;
import com.here.sdk.gestures.Gestures;

import java.util.ArrayList;
import java.util.List;

/** A plain light-grey area where the map would be. */
public class MapView extends FrameLayout {
    public static LanguageCode primaryLanguage;
    private final MapScene mapScene = new MapScene();
    private final MapCamera camera = new MapCamera();
    private final Gestures gestures = new Gestures();
    public final List<LocationIndicator> lifecycleListeners = new ArrayList<>();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE5, 0xE8, 0xEC));
    }

    public static void setPrimaryLanguage(LanguageCode languageCode) {
        primaryLanguage = languageCode;
    }

    public MapScene getMapScene() {
        return mapScene;
    }

    public MapCamera getCamera() {
        return camera;
    }

    public Gestures getGestures() {
        return gestures;
    }

    public void addLifecycleListener(LocationIndicator indicator) {
        lifecycleListeners.add(indicator);
    }

    public void removeLifecycleListener(LocationIndicator indicator) {
        lifecycleListeners.remove(indicator);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
