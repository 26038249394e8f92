/*
 * Checks the image caching path: a bitmap stored in the disk cache reaches its image view at the
 * stored size through a background load, one in the memory cache is set at once as the same
 * object, and recycling views leaves the cached copy usable. It also checks that a disk cache
 * never opened, or one closed and then cleared, answers empty, and that a size given on one side
 * is scaled to keep the proportions.
 */
package com.cytano.kidapps.global.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.CacheUtil;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;
import com.cytano.kidapps.global.utils.purchases.activity.PurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageWorkerTest {

    /**
     * Polls up to 200 times, each time a 10 ms real sleep followed by a run of the main looper,
     * and returns the drawable's bitmap once there is one.
     */
    private static Bitmap bitmapOf(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void cachedImagesReachTheirViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(CacheUtil.getInstance().init(activity));
        RelativeLayout layout = new RelativeLayout(activity);
        int id = SettingsHelper.getId("R.drawable.arrow", activity);
        Point size = new Point(50, 30);
        // The arrow is stored at 50 by 30 as PNG, and the views below ask for that same size.
        BitmapHelper.addImageToDiskCache(activity, id, size, Bitmap.CompressFormat.PNG, false);

        // Disk cache: the view gets the scaled bitmap once the background load is done.
        ImageView fromDisk = BitmapHelper.addImageViewToLayout(activity, layout, id, size, null, null, size.x, size.y);
        assertNull(fromDisk.getDrawable());
        assertEquals(50, bitmapOf(fromDisk).getWidth());
        assertEquals(30, bitmapOf(fromDisk).getHeight());

        // Memory cache: set at once, the cached bitmap itself.
        CacheUtil.setImageToMemCache(id);
        ImageView fromMemory = BitmapHelper.addImageViewToLayout(activity, layout, id, size, null, null, size.x, size.y);
        assertSame(CacheUtil.getInstance().getBitmapFromMemCache(Integer.toString(id)),
                ((BitmapDrawable) fromMemory.getDrawable()).getBitmap());

        // A view leaving the screen recycles its own bitmap, never the one the memory cache serves.
        new PurchaseActivity().recyclingImageView(fromDisk);
        new PurchaseActivity().recyclingImageView(fromMemory);
        // This view is made the same way as fromMemory, after both recycles, and its bitmap must
        // still be usable.
        ImageView again = BitmapHelper.addImageViewToLayout(activity, layout, id, size, null, null, size.x, size.y);
        assertFalse(bitmapOf(again).isRecycled());
    }

    @Test
    public void aDiskCacheNotOpenAnswersEmpty_evenAfterAClear() throws Exception {
        ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication());
        assertFalse(cache.isExistDiskCache("1"));
        assertEquals(0, cache.sizeDiskCache());

        cache.initDiskCache();
        cache.close();
        cache.clearCache();
        // The read runs on its own thread under a 5 second limit, so a read that blocks fails the
        // test instead of hanging it; null is the expected answer.
        FutureTask<Bitmap> read = new FutureTask<Bitmap>(() -> cache.getBitmapFromDiskCache("1"));
        new Thread(read).start();
        assertNull(read.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void proportionalSizeFollowsTheGivenSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int id = SettingsHelper.getId("R.drawable.arrow", activity);
        // getImageNewSize at scale 1 gives the drawable's own size, and asking for twice the width
        // with a height of 0 fills in the height by the same ratio, so 40 by 20 becomes 80 by 40.
        Point real = BitmapHelper.getImageNewSize(activity, id, 1f);
        assertEquals(new Point(real.x * 2, real.y * 2),
                BitmapHelper.getImageSizeWithProportional(activity, id, new Point(real.x * 2, 0)));
    }
}
