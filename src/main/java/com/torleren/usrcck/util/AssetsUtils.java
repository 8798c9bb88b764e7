package com.torleren.usrcck.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    public static String readAssetsString(Context context, String name) {
        // The stream is closed even when reading throws.
        try (InputStream is = context.getAssets().open(name)) {
            return toString(is);
        } catch (Throwable e) {
            // any failure yields an empty string
        }
        // Only reached after any exception, missing asset included.
        return "";
    }


    public static String toString(InputStream is) throws IOException {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream builder = new ByteArrayOutputStream();

        // Stops on -1 at end of stream, and also if read returns 0.
        while ((len = is.read(buffer)) > 0) {
            builder.write(buffer, 0, len);
        }
        // Decoded once as a whole, so a character split between two chunks stays whole; UTF-8 is
        // Android's default charset.
        return builder.toString("UTF-8");
    }
}
