/*
 * Shows a full-screen splash image, locked to the orientation the config reports, and closes
 * itself three seconds later, or at once if the image cannot be set up.
 */
package com.torleren.usrcck;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torleren.usrcck.floatView.ResUtil;
import com.torleren.usrcck.type.Orientation;
import com.torleren.usrcck.units.BstConfig;

public class BstSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //这里要根据对应启动图片的横竖屏来判断
        if (BstConfig.getIsLandscape(this).equals(Orientation.Landscape)) {
            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Window feature and flags are set before super.onCreate and setContentView, since Android
        // rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        try {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(ResUtil.getSplashDrawId(this));
            // FIT_XY stretches the image to fill the view, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            setContentView(imageView);

            // This Handler binds to the main thread's looper, so close() runs on the UI thread
            // 3000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //在run()中执行3s后的操作
                    close();
                }
            }, 3000);
        } catch (Exception e) {
            // Any failure while building the view, such as a bad drawable id, finishes at once
            // rather than leaving an empty screen.
            close();
        }
    }

    private void close() {
        finish();
    }
}
