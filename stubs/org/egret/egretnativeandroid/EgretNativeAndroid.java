/*
 * Stand-in for the Egret native runtime (the real one is a closed engine and renderer).
 * It keeps the game URL and shows it in the root layout, keeps the game's external interface
 * handlers by name so the game side can be played, and logs and records what the shell sends back.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    /** A handler the shell registers for one of the game's requests. */
    public interface ExternalInterface {
        void call(String content);
    }

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    /** The game's requests, by name, as the shell registered them. */
    public final Map<String, ExternalInterface> externalInterfaces = new HashMap<>();
    /** Each call the shell made to the game side, as "name=content". */
    public final List<String> calls = new ArrayList<>();
    public String url;

    private final FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        rootLayout = new FrameLayout(context);
    }

    /**
     * Always true in this stub, whereas the real runtime reports whether the device supports the
     * OpenGL ES version it needs.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        TextView view = new TextView(rootLayout.getContext());
        view.setText(url);
        rootLayout.addView(view);
        Log.i(TAG, "initialize " + url + " preloadPath=" + config.preloadPath);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, ExternalInterface handler) {
        externalInterfaces.put(name, handler);
    }

    public void callExternalInterface(String name, String content) {
        Log.i(TAG, "callExternalInterface " + name + "=" + content);
        calls.add(name + "=" + content);
    }
}
