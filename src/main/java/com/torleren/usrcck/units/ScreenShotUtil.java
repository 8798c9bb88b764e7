/*
 * Draws the window's decor view into an ARGB_8888 bitmap of the view's size and writes it as a PNG
 * named by the current time in milliseconds.
 */
package com.torleren.usrcck.units;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截屏：把窗口画成 PNG，存到应用的外部图片目录。
 */
public class ScreenShotUtil {
    private static final String TAG = "ScreenShotUtil";

    public static void screenshot(Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            // Before layout the view is 0 by 0 and createBitmap throws; the catch below logs that,
            // so nothing is saved.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "screenshot_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            BstLog.i(TAG, "截屏保存到：" + file.getAbsolutePath());
        } catch (Exception e) {
            BstLog.e(TAG, "截屏失败", e);
        }
    }
}
