/*
 * Shared helpers for web resources: loading a bitmap from the app's assets, building a
 * pressed/normal state drawable, decoding Base64 text and mapping a file extension to a content
 * type. getInstance creates one instance on first use and returns that same instance afterwards.
 * The methods keep no instance state. ListDialog uses createStateDrawable to give its rows and
 * cancel button a pressed color.
 */
package com.melvitix.framework.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;

/**
 * 框架资源配置
 */
public class WebResources {
    public static WebResources instance = null;

    public static String serverHost = "127.0.0.1";
    public static int serverPort = 29560;

    public WebResources() {
    }

    public static WebResources getInstance() {
        if (instance == null)
            instance = new WebResources();
        return instance;
    }

    /**
     * Returns null when the asset cannot be opened, after printing the IOException. It also
     * returns null when BitmapFactory cannot decode the stream.
     */
    public Bitmap loadBitmap(Context context, String assetFileName) {
        Bitmap bitmap = null;
        AssetManager manager = context.getResources().getAssets();
        InputStream in;
        try {
            in = manager.open(assetFileName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * StateListDrawable picks the first state set that a view's state matches, so the order below
     * matters. A pressed, enabled view gets pressdown. An enabled view that is not pressed gets
     * normal. The empty set matches everything else, such as a disabled view, which also gets
     * normal.
     */
    public StateListDrawable createStateDrawable(Drawable normal,
                                                 Drawable pressdown) {
        StateListDrawable bg = new StateListDrawable();

        bg.addState(new int[]{android.R.attr.state_pressed,// state_pressed
                android.R.attr.state_enabled// state_enabled
        }, pressdown);
        bg.addState(new int[]{android.R.attr.state_enabled// state_enabled
        }, normal);

        // add background
        bg.addState(new int[]{}, normal);

        return bg;
    }

    /**
     * Null and the empty string both return an empty string. Other input is decoded with
     * Base64.DEFAULT, and the bytes become text in the platform default charset; malformed Base64
     * makes Base64.decode throw IllegalArgumentException.
     */
    public String decodeBase64(String source) {
        if (source == null || "".equals(source))
            return "";

        return new String(Base64.decode(source, Base64.DEFAULT));
    }

    /**
     * Matching is exact and case-sensitive and expects the leading dot: ".png" gives image/png,
     * but "png" or ".PNG" fall through to the text/html default. ext must not be null, because
     * equals is called on it.
     */
    public String mimeType(String ext) {
        String contentType;
        if (ext.equals(".html")) {
            contentType = "text/html";
        } else if (ext.equals(".js")) {
            contentType = "application/x-javascript";
        } else if (ext.equals(".css")) {
            contentType = "text/css";
        } else if (ext.equals(".ttf")) {
            contentType = "application/octet-stream";
        } else if (ext.equals(".json")) {
            contentType = "text/json";
        }

        // ****** 可执行文件 ********************
        else if (ext.equals(".zip")) // 可执行文件
        {
            contentType = "application/zip";
        } else if (ext.equals(".jar")) {
            contentType = "application/java-archive";
        } else if (ext.equals(".exe")) {
            contentType = "application/octet-stream";
        } else if (ext.equals(".ico")) {
            contentType = "application/octet-stream";
        }

        // ****** xml文件 **********
        else if (ext.equals(".xml")) {
            contentType = "text/xml";
        }

        // ****** 图像文件 ********************
        else if (ext.equals(".png")) {
            contentType = "image/png";
        } else if (ext.equals(".jpg")) {
            contentType = "image/jpg";
        } else if (ext.equals(".jif")) {
            contentType = "image/jig";
        } else if (ext.equals(".pdf")) {
            contentType = "application/pdf";
        } else if (ext.equals(".jpeg")) {
            contentType = "image/jpeg";
        }

        // ****** 音像文件 ********************
        else if (ext.equals(".mp3")) // 音像文件
        {
            contentType = "audio/mpeg";
        } else if (ext.equals(".wav")) {
            contentType = "audio/x-wav";
        } else if (ext.equals(".rpm")) {
            contentType = "audio/x-pn-realaudio-plugin";
        } else if (ext.equals(".ram")) {
            contentType = "audio/x-pn-realaudio";
        } else if (ext.equals(".avi")) // 视频
        {
            contentType = "video/x-msvideo";
        } else if (ext.equals(".mov")) {
            contentType = "video/quicktime";
        } else if (ext.equals(".asf")) {
            contentType = "video/x-ms-asf";
        } else if (ext.equals(".movie")) {
            contentType = "video/x-sgi-movie";
        } else if (ext.equals(".mpg")) {
            contentType = "video/mpeg";
        } else if (ext.equals(".mpeg")) {
            contentType = "video/mpeg";
        } else if (ext.equals(".mp4")) {
            contentType = "video/mp4";
        } else {
            // Any extension not listed above, including an empty string, is given text/html.
            contentType = "text/html";
        } // end of if

        return contentType;
    }

}
