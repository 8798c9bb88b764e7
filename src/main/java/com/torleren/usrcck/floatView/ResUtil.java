/*
 * Turns resource names into ids through Resources.getIdentifier in the calling app's package, and
 * uses them to inflate layouts or find child views. getIdentifier gives 0 when no resource
 * matches, and these methods pass that 0 on unchanged. getSplashDrawId picks a splash drawable
 * name from the orientation that BstConfig reports.
 */
package com.torleren.usrcck.floatView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.torleren.usrcck.type.Orientation;
import com.torleren.usrcck.units.BstConfig;

public class ResUtil {
    public static int getWidgetViewID(String idName, Activity context) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    public static View getWidgetView(View parentView, String idName, Activity context) {
        // The id is resolved in the Activity's package, and only then searched for under
        // parentView.
        int id = getWidgetViewID(idName, context);
        return parentView.findViewById(id);
    }

    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static View getLayoutView(String layoutName, Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        // With a null root, layout parameters declared on the XML root are not applied to the
        // returned view.
        return inflater.inflate(getLayoutId(context, layoutName), null);
    }

    public static int getStringId(Context context, String id) {
        return context.getResources().getIdentifier(id, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String id) {

        return context.getResources().getIdentifier(id, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String id) {
        return context.getResources().getIdentifier(id, "style", context.getPackageName());
    }


    public static int getId(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String id) {
        return context.getResources().getIdentifier(id, "color", context.getPackageName());
    }

    public static int getArrayId(Context context, String id) {
        return context.getResources().getIdentifier(id, "array", context.getPackageName());
    }

    public static int getSplashDrawId(Activity context) {
        // The landscape or portrait name is chosen by comparing getIsLandscape's result with
        // Orientation.Landscape.
        String name = BstConfig.getIsLandscape(context).equals(Orientation.Landscape) ? "haowai_splash_land" : "haowai_splash_portrait";
        try {
            return getDrawableId(context, name);
        } catch (Exception e) {
        }
        // -1 comes back only when the lookup throws; an unknown name gives 0 instead.
        return -1;
    }
}
