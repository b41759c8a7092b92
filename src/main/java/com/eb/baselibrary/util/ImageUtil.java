/*
 * Loads images into ImageViews with Glide, turns relative paths into full URLs and falls back to
 * drawable resources. Most loaders share one flow. When the static isTest flag is on, the given
 * url is replaced by testUrl. An empty url loads a fallback drawable at once, and any other url
 * goes through getUrl before Glide loads it with placeholder and error drawables. baseUrl starts
 * empty, so relative paths stay unprefixed until it is assigned. getDrawableToBitmap separately
 * renders a drawable into a new bitmap.
 */
package com.eb.baselibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.eb.baselibrary.R;

/**
 * image show tool类
 */
public class ImageUtil {

    /**
     * Prefix for every url that does not begin with http. getUrl strips the path's leading slash,
     * so baseUrl needs its own trailing slash for the two parts to join.
     */
    public static String baseUrl = "";
    /**
     * When true, the loaders that check this flag ignore their url argument and load testUrl
     * instead; displayCircleImage and setImageResource do not check it.
     */
    public static boolean isTest = false;
    public static String testUrl = "https://images.example/uploads/202111/1638019774vr7uEtKCpo.jpeg";

    public static void setImage(Context context, String url, ImageView imageView) {
        if (isTest) {
            url = testUrl;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(R.drawable.icon_mika).into(imageView);
            return;
        }

        String realUrl = getUrl(url);
        // rotate_pro serves as the placeholder while loading and as the error image if the load
        // fails.
        Glide.with(context).load(realUrl).apply(new RequestOptions().placeholder(R.drawable.rotate_pro)).apply(new RequestOptions().error(R.drawable.rotate_pro))
                .listener(new RequestListener<Drawable>() {
                    // Both listener methods only log and return false, so Glide still applies the
                    // loaded image or the error drawable to the view itself.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.d("ContentValues", "onException: ");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.d("ContentValues", "onResourceReady: ");
                        return false;
                    }
                })
                .into(imageView);
    }


    public static String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return baseUrl;
        }
        // Any url starting with http, https included, is treated as absolute and returned
        // untouched.
        if (!url.startsWith("http")) {
            // One leading slash is dropped before prefixing. For example, with baseUrl B/ the path
            // /img/1.png becomes B/img/1.png.
            if (url.startsWith("/")) {
                url = url.substring(1);
            }
            url = baseUrl + url;
        }
        return url;
    }

    public static void setBanner(Context context, String url, ImageView imageView) {

    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        if (isTest) {
            url = testUrl;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(R.drawable.icon_mika).into(imageView);
            return;
        }

        String realUrl = getUrl(url);
        // Unlike setImage, this uses icon_mika as both placeholder and error image, and rounds the
        // corners with a 60 pixel radius.
        Glide.with(context).load(realUrl).apply(new RequestOptions().placeholder(R.drawable.icon_mika)).apply(new RequestOptions().error(R.drawable.icon_mika))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(60)))
                .into(imageView);
    }

    public static void setImage(Context context, String url, ImageView imageView, int resourceId) {
        if (isTest) {
            url = testUrl;
        }
        // Besides null and empty, the literal text null also counts as no image, and the caller's
        // resourceId is shown instead.
        if (TextUtils.isEmpty(url) || url == null || url.equals("null")) {
            Glide.with(context).load(resourceId).apply(new RequestOptions().placeholder(resourceId)).apply(new RequestOptions().error(resourceId)).into(imageView);
            return;
        }
        String realUrl = getUrl(url);
        Glide.with(context).load(realUrl).apply(new RequestOptions().placeholder(resourceId)).apply(new RequestOptions().error(resourceId)).into(imageView);
    }

    public static void setImageVideo(Context context, String url, ImageView imageView, int resourceId) {
        if (isTest) {
            url = testUrl;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(resourceId).apply(new RequestOptions().placeholder(resourceId)).apply(new RequestOptions().error(resourceId)).into(imageView);
            return;
        }
        String realUrl = getUrl(url);
        Glide.with(context).load(realUrl).apply(new RequestOptions().placeholder(resourceId)).apply(new RequestOptions().error(resourceId)).into(imageView);
    }


    public static void setImage(Context context, String url, ImageView imageView, int wrong, int empty) {
        if (isTest) {
            url = testUrl;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(wrong).apply(new RequestOptions().placeholder(wrong)).apply(new RequestOptions().error(wrong)).into(imageView);
            return;
        }
        String realUrl = getUrl(url);
        // The two resources play different parts. wrong is both the placeholder and the image for
        // an empty url, while empty is shown only when loading a non-empty url fails.
        Glide.with(context).load(realUrl).apply(new RequestOptions().placeholder(wrong)).apply(new RequestOptions().error(empty)).into(imageView);
    }

    public static void setLocalImage(Context context, String url, ImageView imageView, int error) {
        if (isTest) {
            url = testUrl;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).load(error).apply(new RequestOptions().placeholder(error)).apply(new RequestOptions().error(error)).into(imageView);
            return;
        }
        // The url goes to Glide as is, without getUrl, so file paths and other local sources are
        // never prefixed with baseUrl.
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(error)).apply(new RequestOptions().error(error)).into(imageView);
    }


    public static void setImageResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).apply(new RequestOptions().placeholder(R.drawable.icon_mika)).apply(new RequestOptions().error(R.drawable.icon_mika)).into(imageView);
    }

    public static void displayCircleImage(Context context, String url, ImageView imageView) {
        // There is no empty-url or isTest handling here; the loaded image is cropped to a circle.
        RequestOptions options = RequestOptions.circleCropTransform();
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static Bitmap getDrawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // Drawables that are not fully opaque get ARGB_8888 so that alpha is kept. Opaque ones use
        // RGB_565, which has no alpha channel and uses half the memory per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;     // 取drawable的颜色格式
        // The bitmap takes the drawable's intrinsic size, so width and height must both be
        // positive for createBitmap to succeed.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
        // Bounds must match the bitmap's size before draw, because draw paints only inside the
        // drawable's bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把drawable内容画到画布中
        return bitmap;
    }
}
