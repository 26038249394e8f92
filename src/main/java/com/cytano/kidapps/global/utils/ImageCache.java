package com.cytano.kidapps.global.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.cytano.kidapps.global.utils.statistics.FlurryHelper;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Stack;

/**
 * Two-level bitmap cache: an in-memory LruCache measured in bytes, plus a DiskLruCache whose file
 * names are the MD5 hex of the caller's string key. Every disk operation except sizeDiskCache runs
 * while holding mDiskCacheLock.
 */
public class ImageCache {
    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    private static final int DEFAULT_COMPRESS_QUALITY = 100;

    private static final boolean DEFAULT_MEM_CACHE_ENABLED = true; // Memory cache enabled

    private static final String DEFAULT_DISK_CACHE_DIR = "images";
    // Subdirectory of the external or internal cache dir

    private static final boolean DEFAULT_DISK_CACHE_ENABLED = true; // Disk cache enabled
    private static final boolean DEFAULT_CLEAR_DISK_CACHE_ON_START = false;

    // Whether the disk cache is opened as soon as the cache is created
    private static final boolean DEFAULT_INIT_DISK_CACHE_ON_CREATE = false;

    private static final int DISK_CACHE_INDEX = 0;

    // Memory and disk cache variables.
    private LruCache<String, Bitmap> mMemoryCache;
    /**
     * Null until initDiskCache opens it, and again after close(), a failed open or a clearCache.
     */
    private DiskLruCache mDiskLruCache;
    private ImageCacheParams mCacheParams;
    private final Object mDiskCacheLock = new Object();
    /**
     * Starts true so getBitmapFromDiskCache blocks until initDiskCache has run at least once, even
     * when the disk cache ends up disabled.
     */
    private boolean mDiskCacheStarting = true;
    /**
     * 1024 * 1024 * 150 = 157,286,400 bytes, an upper bound for the disk cache.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 150;

    private static final float DEFAULT_MEM_CACHE_PERCENT = 0.35f;

    /**
     * Creating a new ImageCache object using the default parameters.
     *
     * @param context The context to use
     */
    public ImageCache(final Context context) {
        init(new ImageCacheParams(context));
    }

    /**
     * Usable bytes on the volume holding the disk cache directory.
     */
    public long getUsable() {
        return mCacheParams.diskCacheDir != null ? getUsableSpace(mCacheParams.diskCacheDir) : 0;
    }

    /**
     * Initialize the cache, providing all parameters.
     *
     * @param cacheParams The cache parameters to initialize the cache
     */
    private void init(ImageCacheParams cacheParams) {
        mCacheParams = cacheParams;

        // Set up memory cache
        if (mCacheParams.memoryCacheEnabled) {
            LogUtils.LOGD(LogUtils.TAG_IMAGE_CACHE, "Memory cache created (size = " + mCacheParams.memCacheSize + ")");
            // The LruCache limit is memCacheSize, in bytes, because sizeOf reports each bitmap's
            // byte size.
            mMemoryCache = new LruCache<String, Bitmap>(mCacheParams.memCacheSize) {
                /**
                 * Measure item size in bytes rather than units which is more
                 * practical for a bitmap
                 * cache
                 */
                @Override
                protected int sizeOf(final String key, final Bitmap bitmap) {
                    return getBitmapSize(bitmap);
                }
            };
        }

        // Off by default, so the caller must call initDiskCache, preferably off the UI thread,
        // before disk reads return.
        if (cacheParams.initDiskCacheOnCreate) {
            initDiskCache();
        }
    }

    /**
     * Iterative walk with an explicit stack, so deep trees cannot overflow the call stack.
     * Unreadable directories, for which listFiles returns null, count as zero.
     */
    private long getDirSize(final File dir) {
        long result = 0;
        final Stack<File> dirlist = new Stack<File>();
        dirlist.clear();
        dirlist.push(dir);
        while (!dirlist.isEmpty())
        {
            final File dirCurrent = dirlist.pop();

            final File[] fileList = dirCurrent.listFiles();
            if (fileList == null)
                continue;
            for (final File f : fileList)
            {
                if (f.isDirectory())
                    dirlist.push(f);
                else
                    result += f.length();
            }
        }
        return result;
    }

    /**
     * Initializes the disk cache. Note that this includes disk access so this
     * should not be
     * executed on the main/UI thread. By default an ImageCache does not
     * initialize the disk
     * cache when it is created, instead you should call initDiskCache() to
     * initialize it on a
     * background thread.
     */
    public void initDiskCache() {
        // Set up disk cache
        synchronized (mDiskCacheLock) {
            if ((mDiskLruCache == null) || mDiskLruCache.isClosed()) {
                final File diskCacheDir = mCacheParams.diskCacheDir;
                if (mCacheParams.diskCacheEnabled && (diskCacheDir != null)) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }
                    // The cache is opened only if the free space, plus what the directory already
                    // holds, exceeds the size limit. With a 150 MiB limit, 100 MiB free and 60 MiB
                    // already cached, 160 > 150, so it opens.
                    Boolean isCanCreateCache = true;
                    if (getUsableSpace(diskCacheDir) <= mCacheParams.diskCacheSize) {
                        // The directory is walked only when free space alone is too small, since
                        // the walk touches every file.
                        final long dirCacheSize = getDirSize(diskCacheDir);
                        if (getUsableSpace(diskCacheDir) + dirCacheSize <= mCacheParams.diskCacheSize) {
                            isCanCreateCache = false;
                        }
                    }
                    if (isCanCreateCache) {
                        try {
                            // App version 1 and one value per entry, which is why every stream
                            // read or written uses index 0.
                            mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
                            LogUtils.LOGD(LogUtils.TAG_IMAGE_CACHE, "Disk cache initialized");

                        } catch (final IOException e) {
                            // Clearing the directory makes later initDiskCache calls skip the disk
                            // cache rather than retry the failed open.
                            mCacheParams.diskCacheDir = null;

                        }
                    }
                }
            }
            // Reset and notify even when nothing was opened, so waiting readers wake and see a
            // null cache instead of blocking forever.
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    /**
     * Adds a bitmap to the memory cache.
     *
     * @param key          Unique identifier for the bitmap to store
     * @param data       The bitmap to store
     * @return true if the bitmap was added
     */
    public Boolean addBitmapToMemCache(final String key, final Bitmap data) {
        Boolean isAdded = false;
        if ((key == null) || (data == null)) {
            return isAdded;
        }

        // Add to memory cache
        if ((mMemoryCache != null) && (mMemoryCache.get(key) == null)) {
            mMemoryCache.put(key, data);
            // Read back because LruCache evicts an entry larger than the whole cache right after
            // inserting it. A true result means the bitmap is still present.
            final Bitmap captchedBitmap = mMemoryCache.get(key);
            if (captchedBitmap != null) {
                isAdded = true;
            }
        }

        return isAdded;
    }

    /**
     * Adds a bitmap to the disk cache.
     *
     * @param data   The URL of the bitmap (its hash will be used as the key)
     * @param bitmap The bitmap to cache
     * @param compressFormat The format to store it in, or null for the default
     */
    public void addBitmapToCache(final String data, final Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        if ((data == null) || (bitmap == null)) {
            return;
        }

        // Add to disk cache
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                final String key = hashKeyForDisk(data);
                OutputStream out = null;
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                    // An entry already on disk is left untouched. Only its stream is closed so the
                    // snapshot is released.
                    if (snapshot == null) {
                        final DiskLruCache.Editor editor = mDiskLruCache.edit(key);
                        if (editor != null) {
                            out = editor.newOutputStream(DISK_CACHE_INDEX);
                            // A null format falls back to JPEG at quality 100 from the params.
                            // JPEG stores no alpha channel.
                            bitmap.compress(compressFormat == null ? mCacheParams.compressFormat : compressFormat,
                                    mCacheParams.compressQuality, out);
                            // Commit before closing, so the entry is published with the data
                            // written by compress.
                            editor.commit();
                            out.close();
                        }
                    } else {
                        snapshot.getInputStream(DISK_CACHE_INDEX).close();
                    }
                } catch (final IOException e) {
                    FlurryHelper.addError(ImageCache.class.getName() + "::addBitmapToCache()", e.getMessage(), e);
                    LogUtils.LOGE(LogUtils.TAG_IMAGE_CACHE, "addBitmapToCache - " + e);
                } catch (final Exception e) {
                    FlurryHelper.addError(ImageCache.class.getName() + "::addBitmapToCache()", e.getMessage(), e);
                    LogUtils.LOGE(LogUtils.TAG_IMAGE_CACHE, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (final IOException e) {
                        FlurryHelper.addError(ImageCache.class.getName() + "::addBitmapToCache()", e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Get from memory cache.
     *
     * @param data Unique identifier for which item to get
     * @return The bitmap if found in cache, null otherwise
     */
    public Bitmap getBitmapFromMemCache(final String data) {
        if (mMemoryCache != null) {
            final Bitmap memBitmap = mMemoryCache.get(data);
            if (memBitmap != null) {
                LogUtils.LOGD(LogUtils.TAG_IMAGE_CACHE, "Memory cache hit");
                return memBitmap;
            }
        }

        return null;
    }

    public void removeBitmapFromMemCache(final String data) {

        if (mMemoryCache.get(data) != null) {
            mMemoryCache.remove(data);
        }

    }

    public Boolean isExistMemCache(final String data) {
        if (mMemoryCache.get(data) != null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true only when an entry for the hashed key exists and its stream could be opened.
     * The stream is closed again immediately.
     */
    public Boolean isExistDiskCache(final String key) {
        synchronized (mDiskCacheLock) {
            try {
                final String digestKey = hashKeyForDisk(key);
                final DiskLruCache.Snapshot snapshot = mDiskLruCache != null ? mDiskLruCache.get(digestKey) : null;
                if (snapshot != null) {
                    final InputStream inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                    if (inputStream != null) {
                        inputStream.close();
                        return true;
                    }
                }
            } catch (final IOException e) {
                LogUtils.LOGE(LogUtils.TAG_IMAGE_CACHE, "isExistDiskCache - " + e);
                FlurryHelper.addError(ImageCache.class.getName() + "::isExistDiskCache()", e.getMessage(), e);
            }
            return false;
        }
    }

    /**
     * Get from disk cache.
     *
     * @param data Unique identifier for which item to get
     * @return The bitmap if found in cache, null otherwise
     */
    public Bitmap getBitmapFromDiskCache(final String data) {
        final String key = hashKeyForDisk(data);
        InputStream inputStream = null;
        synchronized (mDiskCacheLock) {
            // Loops rather than waiting once, to guard against spurious wakeups. An interrupt is
            // only reported, and the wait continues.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (final InterruptedException e) {
                    FlurryHelper.addError(ImageCache.class.getName() + "::getBitmapFromDiskCache()", e.getMessage(), e);

                }
            }
            if (mDiskLruCache != null) {
                try {
                    final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                    if (snapshot != null) {
                        LogUtils.LOGD(LogUtils.TAG_IMAGE_CACHE, "Disk cache hit");

                        inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                        if (inputStream != null) {
                            return BitmapFactory.decodeStream(inputStream);
                        }
                    }

                } catch (final OutOfMemoryError e) {
                    FlurryHelper.addError(ImageCache.class.getName() + "::getBitmapFromDiskCache()", e.getMessage()
                            + UIUtils.getTraceMemory(), e);

                } catch (final IOException e) {
                    FlurryHelper.addError(ImageCache.class.getName() + "::getBitmapFromDiskCache()", e.getMessage(), e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (final IOException e) {
                        FlurryHelper.addError(ImageCache.class.getName() + "::getBitmapFromDiskCache()", e.getMessage(), e);

                    }
                }
            }
            return null;
        }

    }

    /**
     * Clears the memory cache.
     */
    public void clearMemCache() {

        if (mMemoryCache != null) {
            mMemoryCache.evictAll();
            LogUtils.LOGD(LogUtils.TAG_IMAGE_CACHE, "Memory cache cleared");
        }
    }

    /**
     * Clears both the memory and disk cache associated with this ImageCache
     * object. Note that
     * this includes disk access so this should not be executed on the UI
     * thread.
     */

    public void clearCache() {
        Log.d("game", "clearCache() ");
        if (mMemoryCache != null) {
            mMemoryCache.evictAll();

            LogUtils.LOGD(LogUtils.TAG_IMAGE_CACHE, "Memory cache cleared");
        }

        synchronized (mDiskCacheLock) {
            if ((mDiskLruCache != null) && !mDiskLruCache.isClosed()) {
                // Readers block while the directory is deleted and reopened. initDiskCache resets the
                // flag, and since the lock is reentrant it can be called here while it is held.
                mDiskCacheStarting = true;

                try {
                    mDiskLruCache.delete();

                    LogUtils.LOGD(LogUtils.TAG_IMAGE_CACHE, "Disk cache cleared");
                } catch (final IOException e) {
                    LogUtils.LOGE(LogUtils.TAG_IMAGE_CACHE, "clearCache - " + e);
                    FlurryHelper.addError(ImageCache.class.getName() + "::clearCache()", e.getMessage(), e);

                }
                mDiskLruCache = null;
                // initDiskCache recreates the deleted directory with mkdirs before reopening it.
                initDiskCache();
            }
        }

    }

    /**
     * Flushes the disk cache associated with this ImageCache object. Note that
     * this includes
     * disk access so this should not be executed on the UI thread.
     */


    public void flush() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.flush();

                    LogUtils.LOGD(LogUtils.TAG_IMAGE_CACHE, "Disk cache flushed");
                } catch (final IOException e) {
                    LogUtils.LOGE(LogUtils.TAG_IMAGE_CACHE, "flush - " + e);
                    FlurryHelper.addError(ImageCache.class.getName() + "::flush()", e.getMessage(), e);

                }
            }
        }
    }

    /**
     * Closes the disk cache associated with this ImageCache object. Note that
     * this includes
     * disk access so this should not be executed on the UI thread.
     */
    public void close() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    if (!mDiskLruCache.isClosed()) {
                        mDiskLruCache.close();
                        // Nulled only after a successful close. A cache that was already closed
                        // keeps its reference.
                        mDiskLruCache = null;

                        LogUtils.LOGD(LogUtils.TAG_IMAGE_CACHE, "Disk cache closed");
                    }
                } catch (final IOException e) {
                    LogUtils.LOGE(LogUtils.TAG_IMAGE_CACHE, "close - " + e);
                    FlurryHelper.addError(ImageCache.class.getName() + "::close()", e.getMessage(), e);

                }
            }
        }
    }

    public long sizeDiskCache() {
        return mDiskLruCache != null ? mDiskLruCache.size() : 0;
    }

    public boolean isExistsDiskCache() {
        if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates a unique subdirectory of the designated app cache directory. Tries
     * to use
     * external but if not mounted, falls back on internal storage.
     */
    public static File getDiskCacheDir(final Context context, final String uniqueName) {
        File file = null;
        try {
            // Uses the external cache dir when external storage is mounted, otherwise internal
            // storage. Any exception yields null, which initDiskCache treats as "no disk cache".
            final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()) ? getExternalCacheDir(context).getPath() : context
                    .getCacheDir().getPath();

            file = new File(cachePath + File.separator + uniqueName);
        }

        catch (final Exception e) {
        }

        return file;
    }

    /**
     * A hashing method that changes a string (like a URL) into a hash suitable
     * for using as a
     * disk filename.
     *
     * @param key The key used to store the file
     * @return A unique hash code for the given key
     */
    public static String hashKeyForDisk(final String key) {
        String cacheKey;

        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");

            if (key == null) {
                throw new IllegalArgumentException(" key == null");
            }
            if (mDigest == null) {
                cacheKey = String.valueOf(key.hashCode());
            } else {
                mDigest.update(key.getBytes());
                cacheKey = bytesToHexString(mDigest.digest());
            }
        } catch (final NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private static String bytesToHexString(final byte[] bytes) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). A single digit
            // is zero-padded, so 0x0A becomes "0a".
            final String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Get the size in bytes of a bitmap.
     *
     * @param bitmap The bitmap to measure
     * @return size in bytes
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapSize(final Bitmap bitmap) {
        if (UIUtils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false
     * otherwise.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        if (UIUtils.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Get the external app cache directory.
     *
     * @param context The context to use
     * @return The external cache dir
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(final Context context) {
        if (UIUtils.hasFroyo()) {
            return context.getExternalCacheDir();
        }

        // Before Froyo we need to construct the external cache dir ourselves
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    }

    /**
     * Check how much usable space is available at a given path.
     *
     * @param path The path to check
     * @return The space available in bytes
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static long getUsableSpace(final File path) {
        if (UIUtils.hasGingerbread()) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        // Cast to long before multiplying: 4096-byte blocks times 1,000,000 blocks is
        // 4,096,000,000, beyond the int range.
        return (long) stats.getBlockSize() * stats.getAvailableBlocks();
    }

    /**
     * A holder class that contains cache parameters.
     */
    public static class ImageCacheParams {
        public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE;
        public File diskCacheDir;
        public int memCacheSize;
        public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
        public int compressQuality = DEFAULT_COMPRESS_QUALITY;
        public boolean memoryCacheEnabled;
        public boolean diskCacheEnabled;
        public boolean clearDiskCacheOnStart;
        public boolean initDiskCacheOnCreate;

        /**
         * Create a set of image cache parameters using the default cache
         * subdirectory.
         *
         * @param context A context to use.
         */
        public ImageCacheParams(final Context context) {
            memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;
            diskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;
            clearDiskCacheOnStart = DEFAULT_CLEAR_DISK_CACHE_ON_START;
            initDiskCacheOnCreate = DEFAULT_INIT_DISK_CACHE_ON_CREATE;

            init(context, getDiskCacheDir(context, DEFAULT_DISK_CACHE_DIR));
        }

        /**
         * Create a set of image cache parameters that can be provided to
         * {@link com.cytano.kidapps.global.utils.ImageCache}.
         *
         * @param context A context to use.
         * @param diskCacheDirectoryName A unique subdirectory name that will be appended to the
         *                               application cache directory.
         */
        public ImageCacheParams(final Context context, final String diskCacheDirectoryName) {
            memoryCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;
            diskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;
            clearDiskCacheOnStart = DEFAULT_CLEAR_DISK_CACHE_ON_START;
            initDiskCacheOnCreate = DEFAULT_INIT_DISK_CACHE_ON_CREATE;

            init(context, getDiskCacheDir(context,
                    diskCacheDirectoryName));
        }

        /**
         * Takes the directory as given, with no cache-root prefix, unlike the String variant.
         */
        public ImageCacheParams(final Context context, final File diskCacheDirectoryName) {
            memoryCacheEnabled  = DEFAULT_MEM_CACHE_ENABLED;
            diskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;
            clearDiskCacheOnStart =DEFAULT_CLEAR_DISK_CACHE_ON_START;
            initDiskCacheOnCreate =DEFAULT_INIT_DISK_CACHE_ON_CREATE;

            init(context, diskCacheDirectoryName);
        }

        /**
         * Initialize the ImageCacheParams object with the default memory
         * cache size and the given disk cache directory.
         *
         * @param context            A context to use.
         * @param diskCacheDirectory The directory for the disk cache.
         */
        private void init(final Context context, final File diskCacheDirectory) {
            setMemCacheSizePercent(context, DEFAULT_MEM_CACHE_PERCENT);
            diskCacheDir = diskCacheDirectory;
        }


        /**
         * Sets the memory cache size based on a percentage of the
         * application's memory class. Eg. setting percent to 0.2 would set
         * the memory cache to one fifth
         * of the available memory. Throws
         * {@link IllegalArgumentException} if percent is < 0.05 or >
         * .8.
         * memCacheSize is stored in bytes.
         *
         * @param context The context to use
         * @param percent the percent of available memory
         */
        public void setMemCacheSizePercent(final Context context, final float percent) {
            // Both bounds are inclusive, so 0.05 and 0.8 are accepted.
            if ((percent < 0.05f) || (percent > 0.8f)) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.05 and 0.8 (inclusive)");
            }
            // The memory class is in megabytes. With 64 MB and 0.35, that is 0.35 * 64 *
            // 1,048,576, about 23.5 million bytes.
            memCacheSize = Math.round(percent * getMemoryClass(context) * 1024 * 1024);
        }

        private static int getMemoryClass(final Context context) {
            return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        }

    }
}
