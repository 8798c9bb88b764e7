package com.torleren.usrcck.floatView;

import android.app.Activity;
import android.view.View;

import com.torleren.usrcck.units.BstLog;

/**
 * Wrapper that builds the floating ball and forwards show and dismiss to it.
 */
public class FloatMenu {
    AsideFloatView asideFloatView;
    public FloatMenu(Activity activity, View.OnClickListener clickListener) {
        // If building the view fails, the error is only logged and asideFloatView stays null, so
        // show() and dismiss() do nothing.
        try {
            asideFloatView = new AsideFloatView(activity);
            asideFloatView.setOnClickListener(clickListener);
        } catch (Exception e) {
            BstLog.i("FloatMenu", e.getMessage());
        }
    }

    public AsideFloatView getAsideFloatView() {
        return asideFloatView;
    }

    public void show()
    {
        if (asideFloatView == null) {
            return;
        }
        asideFloatView.show();
        asideFloatView.autoHideHalfAndTransparent();
    }

    public void dismiss()
    {
        if (asideFloatView == null) {
            return;
        }
        asideFloatView.hide();
    }

}
