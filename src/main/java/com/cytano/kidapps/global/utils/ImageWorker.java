package com.cytano.kidapps.global.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Puts cached bitmaps on image views: a memory cache hit is set at once, otherwise the bitmap is
 * read off the UI thread from the disk cache, or made by processBitmap, and set on the UI thread.
 * Loaded bitmaps are not added to the memory cache: views that leave the screen recycle their
 * bitmaps unless the bitmap was put there on purpose (CacheUtil.setImageToMemCache).
 */
public abstract class ImageWorker {

    private ImageCache mImageCache;

    public ImageWorker(Context context) {
    }

    public void setImageCache(ImageCache imageCache) {
        mImageCache = imageCache;
    }

    /**
     * The key of data in both caches is its String form, e.g. resource id plus postfix.
     */
    public void loadImage(Object data, ImageView imageView) {
        // With null data, the view keeps whatever image it has.
        if (data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (mImageCache != null) {
            bitmap = mImageCache.getBitmapFromMemCache(String.valueOf(data));
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // A memory-cache miss starts a new task on every call.
            new BitmapWorkerTask(imageView).execute(data);
        }
    }

    /**
     * Makes the bitmap when neither cache holds it; runs on a background thread.
     */
    protected abstract Bitmap processBitmap(Object data);

    private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;

        BitmapWorkerTask(ImageView imageView) {
            // The weak reference lets the view be collected while the task runs. Its result is
            // then dropped.
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            Bitmap bitmap = null;
            if (mImageCache != null) {
                bitmap = mImageCache.getBitmapFromDiskCache(String.valueOf(params[0]));
            }
            if (bitmap == null) {
                // A bitmap made here is not written to either cache by this class.
                bitmap = processBitmap(params[0]);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            ImageView imageView = imageViewReference.get();
            // A null result leaves the view unchanged.
            if (bitmap != null && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
