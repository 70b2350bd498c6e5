/*
 * A React Native module named "ExtraDimensions" that measures the display on each getConstants
 * call. It hands JS four sizes in dp: the real height and width, the status bar height and the
 * soft menu bar height. The menu bar height is the real height minus the height the app is given.
 */
package com.evrolor.linyiapp.invokenative;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen sizes JS lays out with, in dp: the real window (system bars included), the status bar
 * and the soft menu bar (the part of the real height the app cannot use).
 */
public class ExtraDimensionsModule extends ReactContextBaseJavaModule {

    public ExtraDimensionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ExtraDimensions";
    }

    @Override
    public Map<String, Object> getConstants() {
        Context context = getReactApplicationContext();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        // getRealMetrics includes the system bars, while getMetrics gives the area the app may
        // use; their difference is the menu bar.
        display.getRealMetrics(real);
        display.getMetrics(usable);
        Resources res = context.getResources();
        // The status bar height is a platform dimension looked up by name; an id of 0 means it was
        // not found, and 0 px is then used.
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = statusBarId > 0 ? res.getDimensionPixelSize(statusBarId) : 0;

        Map<String, Object> constants = new HashMap<>();
        // Pixels divided by density give dp as a float; e.g. 1920 px at density 3.0 is 640.0 dp.
        constants.put("REAL_WINDOW_HEIGHT", real.heightPixels / real.density);
        constants.put("REAL_WINDOW_WIDTH", real.widthPixels / real.density);
        constants.put("STATUS_BAR_HEIGHT", statusBar / real.density);
        // E.g. a real height of 1920 px and a usable height of 1794 px at density 3.0 give 126 / 3
        // = 42 dp; with no soft bar the two heights are equal and the value is 0.
        constants.put("SOFT_MENU_BAR_HEIGHT", (real.heightPixels - usable.heightPixels) / real.density);
        return constants;
    }
}
