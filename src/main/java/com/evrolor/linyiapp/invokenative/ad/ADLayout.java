package com.evrolor.linyiapp.invokenative.ad;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view of a ShowBanner element; every banner and feed ad draws into it.
 */
public class ADLayout extends FrameLayout {
    public ADLayout(Context context) {
        super(context);
    }
}
