/*
 * Decodes drawable resources and streams into downsampled bitmaps, writes scaled, mirrored,
 * cropped or rounded copies to a shared disk cache, and adds ImageViews to a RelativeLayout that
 * show those cached images. Cache entries are keyed by the resource id followed by a postfix, and
 * the same key is used when a view later loads its image, so an image must be cached before a view
 * shows it. Two static fields are shared across calls: the list of resource ids whose views are
 * marked as not recyclable, and a one-shot list of extra layout rules. The rest of the file covers
 * size helpers, screen and density lookups, and child-view searches by tag.
 */
package com.cytano.kidapps.global.utils.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytano.kidapps.global.utils.ImageWorker;
import com.cytano.kidapps.global.utils.LogUtils;
import com.cytano.kidapps.global.utils.statistics.FlurryHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BitmapHelper
{
	private static String TAG = BitmapHelper.class.getName();

/**
 * Resource ids whose views addImageViewToLayout tags with TAG_RECYCLING false instead of true; it
 * is static, so it applies to every later call in the process.
 */
public static ArrayList<Integer> PERMANENT_LIST = new ArrayList();

public static void addToPermanentList(int idResourceToPermanently)
{
  // Checking first keeps each id in the list at most once.
  if (!PERMANENT_LIST.contains(Integer.valueOf(idResourceToPermanently)))
    PERMANENT_LIST.add(Integer.valueOf(idResourceToPermanently));
}

/**
 * Needs two separate streams over the same image data, because the first is used up reading only
 * the bounds and the second is decoded. Both streams are closed even when decoding fails. An
 * IOException, including one thrown by close, is reported to FlurryHelper, and the method then
 * returns whatever bitmap was decoded by that point, which may be null.
 */
public static Bitmap decodeFile(InputStream fis, InputStream fisimg)
{
  // Limit on the longer side of the decoded bitmap, in pixels.
  int IMAGE_MAX_SIZE = 2048;

  Bitmap b = null;
  try
  {
    BitmapFactory.Options o = new BitmapFactory.Options();
    // Reads only outWidth and outHeight and allocates no pixels, so the real decode below can
    // choose its sample size first.
    o.inJustDecodeBounds = true;
    try
    {
      BitmapFactory.decodeStream(fis, null, o);
    }
    finally
    {
      fis.close();
    }

    // grow the sample size until the larger side fits the maximum
    int scale = 2;
    int size = Math.max(o.outHeight, o.outWidth);
    // Subtraction binds tighter than the shift, so this tests size >> (scale - 1). For a 5000 px
    // side, scale 2 gives 2500 > 2048, and scale 3 gives 1250, so the loop stops at 3 and the
    // sample size is 1 << 2 = 4. The sample size is never below 2, even for small images.
    while (size >> scale - 1 > IMAGE_MAX_SIZE) {
      scale++;
    }
    BitmapFactory.Options o2 = new BitmapFactory.Options();
    // The power-of-two sample size that BitmapFactory applies to both sides; for the 5000 px
    // example scale is 3 and this is 4.
    o2.inSampleSize = 1 << scale - 1;
    try
    {
      o2.inPurgeable = true;
      b = BitmapFactory.decodeStream(fisimg, null, o2);
    }
    finally
    {
      fisimg.close();
    }
  }
  catch (IOException e)
  {
    FlurryHelper.addError(BitmapHelper.class.getName() + "::decodeFile()", e.getMessage(), e); }
  return b;
}

/**
 * Reads only the resource's pixel size into outWidth/outHeight. The returned Options object is
 * what decodeSampledBitmapFromResource expects, and that method then reuses and changes it.
 */
public static BitmapFactory.Options getBitmapOptions(Resources res, int resourceId)
{
  BitmapFactory.Options dimensions = new BitmapFactory.Options();
  dimensions.inJustDecodeBounds = true;
  BitmapFactory.decodeResource(res, resourceId, dimensions);

  return dimensions;
}

/**
 * Returns the smaller of the two rounded side ratios, so the side that needs less shrinking sets
 * the factor. Example: a 1000x800 image with a 250x400 request gives widthRatio 4 and heightRatio
 * 2, so the result is 2. An image that already fits on both sides stays at 1.
 */
private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
  int inSampleSize = 1;
  int height = options.outHeight;
  int width = options.outWidth;

  if ((height > reqHeight) || (width > reqWidth)) {
    int heightRatio = Math.round((float)height / reqHeight);
    int widthRatio = Math.round((float)width / reqWidth);

    inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
  }

  return inSampleSize;
}

/**
 * The options must come from getBitmapOptions for the same resource, because their
 * outWidth/outHeight drive the sample size. The object is changed in place, so it cannot be reused
 * for another bounds-only read.
 */
public static Bitmap decodeSampledBitmapFromResource(BitmapFactory.Options beforeBitmapOptions, Resources res, int resourceId, int newWidth, int newHeight)
{
  beforeBitmapOptions.inSampleSize = calculateInSampleSize(beforeBitmapOptions, newWidth, newHeight);
  // Switches the same options from bounds-only mode to a real pixel decode.
  beforeBitmapOptions.inJustDecodeBounds = false;
  beforeBitmapOptions.inPurgeable = true;
  beforeBitmapOptions.inInputShareable = true;
  return BitmapFactory.decodeResource(res, resourceId, beforeBitmapOptions);
}

/**
 * One-shot relative rules, each with an anchor view id, that the next full addImageViewToLayout
 * call adds and then discards.
 */
private static List<BitmapHelper.Rule> extendParams = null;

/**
 * Stores a copy, so later changes to the caller's list have no effect. Passing null cancels any
 * pending rules. The rules must be set right before the add call they are meant for.
 */
public static void setExtendParams(List<BitmapHelper.Rule> rules) {
  if (rules == null) {
    extendParams = rules;
  } else {
    extendParams = new ArrayList();
    extendParams.addAll(rules);
  }
}

/**
 * Builds the view, starts an asynchronous image load under the key resourceId+postix, sets up
 * layout params, tags the view and adds it to viewGroup. The worker's processBitmap returns null,
 * so it cannot make a bitmap from the key itself and depends on the cache entry written by
 * addImageToDiskCache under the same name.
 */
public static ImageView addImageViewToLayout(Context activityContext, RelativeLayout viewGroup, int resourceId, String postix, int id, Point imageSize, ImageView.ScaleType scaleType, List<Integer> rules, int background_width, int background_height, int margin_left, int margin_top, int margin_right, int margin_bottom, int color, float ratio) {
  ImageWorker imgWorker = new ImageWorker(activityContext) {
    @Override
    protected Bitmap processBitmap(Object data) {
      return null;
    }
  };
  // Attaches the shared cache from CacheUtil so the worker can look up the key there.
  imgWorker.setImageCache(CacheUtil.getInstance().getCacheInstance());

  ImageView background_back = null;

  // -1 means no color; any other value gives a CustomImageView whose radius of 35 * ratio matches
  // the corner radius getRoundedCornerBitmap uses for the same ratio.
  if (color != -1) {
    CustomImageView background_back_ = new CustomImageView(activityContext);
    background_back_.myColor = color;
    background_back_.setRadius(35.0F * ratio);
    background_back_.setBackgroundColor(activityContext.getResources().getColor(android.R.color.transparent));

    background_back = background_back_;
  }
  else {
    background_back = new ImageView(activityContext);
    background_back.setBackgroundResource(0);
  }

  // An id of 0 leaves the view without an id, so rules from other views cannot anchor to it.
  if (id != 0) {
    background_back.setId(id);
  }

  Log.d("mLog", "loadImage " + Integer.toString(resourceId) + postix);

  imgWorker.loadImage(Integer.toString(resourceId) + postix, background_back);
  if (scaleType != null)
    background_back.setScaleType(scaleType);
  else {
    background_back.setScaleType(ImageView.ScaleType.CENTER);
  }
  // Width and height are the view's layout size, not the bitmap's size; the scale type decides how
  // the image fits inside them.
  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background_width, background_height);
  if (rules != null) {
    for (int i = 0; i < rules.size(); i++) {
      // Each entry is a verb-only RelativeLayout rule, such as a parent alignment; rules that need
      // an anchor id come only from extendParams.
      params.addRule(rules.get(i).intValue());
    }
  }
  params.setMargins(margin_left, margin_top, margin_right, margin_bottom);

  // extra rules set through setExtendParams apply to the next added view only
  if (extendParams != null) {
    for (int i = 0; i < extendParams.size(); i++) {
      params.addRule(extendParams.get(i).rule, extendParams.get(i).resId);
    }
    // Clearing and nulling here makes the rules apply to this one view and never to a later one.
    extendParams.clear();
    extendParams = null;
  }

  // Every view starts out recyclable; the permanent-list check below can only change that to
  // false.
  background_back.setTag(SettingsHelper.getId("R.id.TAG_RECYCLING", activityContext), Boolean.valueOf(true));

  if (PERMANENT_LIST.contains(Integer.valueOf(resourceId))) {
    background_back.setTag(SettingsHelper.getId("R.id.TAG_RECYCLING", activityContext), Boolean.valueOf(false));
  }

  // The resource id and the full cache key are stored under their own tag keys, so findViewsByTag
  // with a key id can find the view later.
  background_back.setTag(SettingsHelper.getId("R.id.TAG_RESOURCE_ID", activityContext), Integer.valueOf(resourceId));
  background_back.setTag(SettingsHelper.getId("R.id.TAG_RESOURCE_NAME_ID", activityContext), Integer.toString(resourceId) + postix);

  viewGroup.addView(background_back, params);

  return background_back;
}

/**
 * Decodes and scales the resource straight from Resources instead of going through the disk cache,
 * and never reads or clears extendParams. The bitmap is first downsampled near imageSize and then
 * scaled exactly to imageSize.x by imageSize.y.
 */
public static ImageView addImageViewToLayout(Boolean isResourceId, Context activityContext, RelativeLayout viewGroup, int resourceId, int id, Point imageSize, ImageView.ScaleType scaleType, List<Integer> rules, int background_width, int background_height, int margin_left, int margin_top, int margin_right, int margin_bottom)
{
  Resources res = activityContext.getResources();

  BitmapFactory.Options realSize = getBitmapOptions(res, resourceId);

  Bitmap bitmap_ = decodeSampledBitmapFromResource(realSize, res, resourceId, imageSize.x, imageSize.y);

  Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap_, imageSize.x, imageSize.y, true);
  // createScaledBitmap can return its input when the size already matches; recycling then would
  // destroy the bitmap being shown, so only a separate intermediate is recycled.
  if (bitmapScale != bitmap_)
    destroyBitmap(bitmap_);

  ImageView background_back = new ImageView(activityContext);

  if (id != 0) {
    background_back.setId(id);
  }

  background_back.setBackgroundResource(0);
  background_back.setImageDrawable(new BitmapDrawable(res, bitmapScale));
  // Unlike the full overload, a null scaleType leaves the ImageView's default scale type instead
  // of CENTER.
  if (scaleType != null) {
    background_back.setScaleType(scaleType);
  }
  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(background_width, background_height);
  if (rules != null) {
    for (int i = 0; i < rules.size(); i++) {
      params.addRule(rules.get(i).intValue());
    }

  }

  params.setMargins(margin_left, margin_top, margin_right, margin_bottom);

  viewGroup.addView(background_back, params);

  return background_back;
}

/**
 * Same as the full overload with an empty postfix, no color and ratio 0.
 */
public static ImageView addImageViewToLayout(Context activityContext, RelativeLayout viewGroup, int resourceId, int id, Point imageSize, ImageView.ScaleType scaleType, List<Integer> rules, int background_width, int background_height, int margin_left, int margin_top, int margin_right, int margin_bottom)
{
  return addImageViewToLayout(activityContext, viewGroup, resourceId, "", id, imageSize, scaleType, rules, background_width, background_height, margin_left, margin_top, margin_right, margin_bottom);
}

public static ImageView addImageViewToLayout(Context activityContext, RelativeLayout viewGroup, int resourceId, String postix, int id, Point imageSize, ImageView.ScaleType scaleType, List<Integer> rules, int background_width, int background_height, int margin_left, int margin_top, int margin_right, int margin_bottom)
{
  // Color -1 selects the plain ImageView path, so ratio is not used.
  return addImageViewToLayout(activityContext, viewGroup, resourceId, postix, id, imageSize, scaleType, rules, background_width, background_height, margin_left, margin_top, margin_right, margin_bottom, -1, 0.0F);
}

public static ImageView addImageViewToLayout(Context activityContext, RelativeLayout viewGroup, int resourceId, Point imageSize, ImageView.ScaleType scaleType, List<Integer> rules, int background_width, int background_height) {
  return addImageViewToLayout(activityContext, viewGroup, resourceId, "", 0, imageSize, scaleType, rules, background_width, background_height, 0, 0, 0, 0);
}

public static ImageView addImageViewToLayout(Context activityContext, RelativeLayout viewGroup, int resourceId, Point imageSize, ImageView.ScaleType scaleType, List<Integer> rules, int background_width, int background_height, int margin_left, int margin_top, int margin_right, int margin_bottom)
{
  return addImageViewToLayout(activityContext, viewGroup, resourceId, "", 0, imageSize, scaleType, rules, background_width, background_height, margin_left, margin_top, margin_right, margin_bottom);
}

/**
 * Builds the same key format the cache writers use; for resource 42 with postfix "_s" the key is
 * "42_s".
 */
public static Bitmap getImageFromDiskCache(int resourceId, String postfix)
{
  String name = Integer.toString(resourceId) + postfix;
  return CacheUtil.getInstance().getBitmapFromDiskCache(name);
}

/**
 * A null bitmap is ignored, so callers can pass an optional bitmap without a check.
 */
public static void destroyBitmap(Bitmap bitmap)
{
  if (bitmap != null)
    bitmap.recycle();
}

/**
 * Does nothing when the entry already exists, so repeated calls skip the decode. The key is the
 * resource id followed by "mirror", and a view shows the result by passing "mirror" as its
 * postfix.
 */
public static void addMirrorImageToDiskCache(Context activityContext, int resourceId, Point newSize, Bitmap.CompressFormat compressFormat, boolean isVertical)
{
  String name = Integer.toString(resourceId) + "mirror";
  if (!CacheUtil.getInstance().isExistDiskCache(name)) {
    Resources res = activityContext.getResources();

    BitmapFactory.Options realSize = getBitmapOptions(res, resourceId);

    Bitmap bitmap_ = decodeSampledBitmapFromResource(realSize, res, resourceId, newSize.x, newSize.y);
    Bitmap bitmap_1 = Bitmap.createScaledBitmap(bitmap_, newSize.x, newSize.y, true);

    Matrix matrix = new Matrix();
    // Negating y flips top to bottom; negating x flips left to right.
    if (isVertical)
    {
      matrix.preScale(1.0F, -1.0F);
    }
    else {
      matrix.preScale(-1.0F, 1.0F);
    }
    Bitmap mirroredBitmap = Bitmap.createBitmap(bitmap_1, 0, 0, bitmap_1.getWidth(), bitmap_1.getHeight(), matrix, false);

    // The three bitmaps are recycled only after the cache write, since the write needs the pixels.
    CacheUtil.getInstance().addBitmapToDiskCache(name, mirroredBitmap, compressFormat);

    destroyBitmap(bitmap_);
    destroyBitmap(bitmap_1);
    destroyBitmap(mirroredBitmap);
  }
}

/**
 * Empty postfix, no crop and no rounding; newSize is ignored when isRealSize is true.
 */
public static void addImageToDiskCache(Context activityContext, int resourceId, Point newSize, Bitmap.CompressFormat compressFormat, boolean isRealSize) {
  addImageToDiskCache(activityContext, resourceId, "", newSize, compressFormat, isRealSize, null, null, 0.0F);
}

/**
 * Passing color as an Integer always takes the rounded-corner path; color 0 rounds the corners
 * without a border.
 */
public static void addImageToDiskCache(Context activityContext, int resourceId, Point newSize, Bitmap.CompressFormat compressFormat, boolean isRealSize, float ratio, int color)
{
  addImageToDiskCache(activityContext, resourceId, "", newSize, compressFormat, isRealSize, null, Integer.valueOf(color), ratio);
}

/**
 * isRealSize is false, so the crop rectangle is taken from the bitmap after it is scaled to
 * newSize.
 */
public static void addImageToDiskCache(Context activityContext, int resourceId, Point newSize, Bitmap.CompressFormat compressFormat, Rect rectangle) {
  addImageToDiskCache(activityContext, resourceId, "", newSize, compressFormat, false, rectangle, null, 0.0F);
}

public static void addImageToDiskCache(Context activityContext, int resourceId, String postfix, Point newSize, Bitmap.CompressFormat compressFormat, boolean isRealSize)
{
  addImageToDiskCache(activityContext, resourceId, postfix, newSize, compressFormat, isRealSize, null, null, 0.0F);
}

/**
 * Does nothing when the key already exists, so a changed size or crop for the same key is not
 * written until that entry is gone.
 */
public static void addImageToDiskCache(Context activityContext, int resourceId, String postfix, Point newSize, Bitmap.CompressFormat compressFormat, boolean isRealSize, Rect rectangle, Integer color, float ratio) {
  String name = Integer.toString(resourceId) + postfix;
  if (!CacheUtil.getInstance().isExistDiskCache(name)) {
    Resources res = activityContext.getResources();

    BitmapFactory.Options realSize = getBitmapOptions(res, resourceId);

    if (isRealSize) {
      // Asking for the image's own size makes calculateInSampleSize return 1, so the
      // full-resolution bitmap is cached.
      Bitmap bitmap_ = decodeSampledBitmapFromResource(realSize, res, resourceId, realSize.outWidth, realSize.outHeight);
      CacheUtil.getInstance().addBitmapToDiskCache(name, bitmap_, compressFormat);
      destroyBitmap(bitmap_);
    } else {
      Bitmap bitmap_ = decodeSampledBitmapFromResource(realSize, res, resourceId, newSize.x, newSize.y);
      Bitmap bitmapScale;

      if (color != null) {
        bitmapScale = Bitmap.createScaledBitmap(bitmap_, newSize.x, newSize.y, true);
        // getRoundedCornerBitmap draws into a new bitmap, so the scaled one is recycled and
        // replaced by it.
        Bitmap bitmapRounded = getRoundedCornerBitmap(bitmapScale, color.intValue(), activityContext, ratio);
        destroyBitmap(bitmapScale);
        bitmapScale = bitmapRounded;
      }
      else
      {
        bitmapScale = Bitmap.createScaledBitmap(bitmap_, newSize.x, newSize.y, true);
      }

      if (rectangle != null) {
        // Rectangle coordinates are in the scaled bitmap, so they must lie within newSize.x by
        // newSize.y.
        Bitmap bitmapCrop = Bitmap.createBitmap(bitmapScale, rectangle.left, rectangle.top, rectangle.width(), rectangle.height());
        CacheUtil.getInstance().addBitmapToDiskCache(name, bitmapCrop, compressFormat);
        destroyBitmap(bitmapCrop);
      } else {
        CacheUtil.getInstance().addBitmapToDiskCache(name, bitmapScale, compressFormat);
      }
      destroyBitmap(bitmap_);
      destroyBitmap(bitmapScale);
    }

  }

}

/**
 * Scales the resource's pixel size by the factor and rounds up; at 0.5 a 301x200 image gives
 * 151x100.
 */
public static Point getImageNewSize(Context activityContext, int resourceId, float krWidthCofitient)
{
  Resources res = activityContext.getResources();
  BitmapFactory.Options realSize = getBitmapOptions(res, resourceId);
  Point size = new Point();
  size.x = ((int)Math.ceil(realSize.outWidth * krWidthCofitient));
  size.y = ((int)Math.ceil(realSize.outHeight * krWidthCofitient));
  return size;
}

/**
 * Decodes the whole cached bitmap only to read its size, then recycles it. The entry must exist,
 * because the result is used without a null check.
 */
public static Point getImageSizeFromCache(int resourceId, String postix) {
  Bitmap bmp = getImageFromDiskCache(resourceId, postix);
  Point size = new Point();
  size.x = bmp.getWidth();
  size.y = bmp.getHeight();
  destroyBitmap(bmp);
  return size;
}

public static Bitmap getImageFromDiskCache(int resourceId) {
  return getImageFromDiskCache(resourceId, "");
}

/**
 * Fits one side to the screen value and derives the other from the image's aspect ratio. Example:
 * a 400x300 image with screenSize.x 800 gives 800x600. When both screen values are non-zero, the y
 * branch runs last and wins. When both are zero, the result is 0x0.
 */
public static Point getImageSizeWithProportional(Context activityContext, int resourceId, Point screenSize)
{
  Resources res = activityContext.getResources();

  BitmapFactory.Options realSize = getBitmapOptions(res, resourceId);
  Point size = new Point();
  if (screenSize.x != 0) {
    size.x = screenSize.x;
    size.y = ((int)((float)screenSize.x / realSize.outWidth * realSize.outHeight));
  }
  if (screenSize.y != 0) {
    size.y = screenSize.y;
    size.x = ((int)((float)screenSize.y / realSize.outHeight * realSize.outWidth));
  }
  return size;
}

@SuppressLint({"NewApi"})
public static Point getScreenSize(Activity activity)
{
  // The size is computed once and then read back from SettingsHelper on later calls, so later
  // rotations do not change it.
  Point size = SettingsHelper.getObject(SettingsHelper.SCREEN_SIZE, Point.class, activity, false);
  if (size == null) {
    size = new Point();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      try {
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(size);
      }
      catch (NoSuchMethodError e) {
        // If getSize is missing at runtime, the size stays 0x0 and is still saved as the stored
        // screen size.
        FlurryHelper.addError(BitmapHelper.class.getName() + "::getScreenSize()", e.getMessage(), e);
      }
    } else {
      DisplayMetrics metrics = new DisplayMetrics();
      activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
      size.x = metrics.widthPixels;
      size.y = metrics.heightPixels;
    }

    // in portrait the sides are swapped so the size is stored as landscape
    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      size = new Point(size.y, size.x);
    }

    SettingsHelper.saveObject(SettingsHelper.SCREEN_SIZE, size, activity, false);
  }

  return size;
}

/**
 * Looks up a drawable by resource name; Resources.getIdentifier returns 0 when no such drawable
 * exists.
 */
public static int getIdByString(String fileName, Context activityContext)
{
  return activityContext.getResources().getIdentifier(fileName, "drawable", activityContext.getPackageName());
}

/**
 * Resolves the id through SettingsHelper, and any exception it throws gives 0; checkId does not
 * change the result.
 */
public static int getIdByString(String fileName, Context activityContext, boolean checkId) {
  int id = 0;
  try {
    id = SettingsHelper.getId("R.drawable." + fileName, activityContext);
  }
  catch (Exception e) {
  }
  return id;
}

public static float getDensity(Context activityContext)
{
  return activityContext.getResources().getDisplayMetrics().density;
}

/**
 * Multiplies by the display density, so the input is treated as dp and the result is in pixels.
 * The +0.5 rounds to nearest for non-negative input: at density 2.0, 10 gives 20, and at 1.5, 7
 * gives 11.
 */
public static int convertPixtoDip(Context activityContext, int pix)
{
  float scale = getDensity(activityContext);
  return (int)(pix * scale + 0.5F);
}

/**
 * Divides by the density, the inverse of convertPixtoDip: at density 2.0, 21 gives 11.
 */
public static int convertDiptoPix(Context activityContext, int dip) {
  float scale = getDensity(activityContext);
  return (int)(dip / scale + 0.5F);
}

/**
 * Checks only the default tag of direct children and returns the first String match. A null or
 * empty _TAG never matches.
 */
public static View findViewByTag(String _TAG, RelativeLayout container)
{
  for (int j = 0; j < container.getChildCount(); j++) {
    View item = container.getChildAt(j);
    Object obj = item.getTag();
    if ((obj instanceof String)) {
      String tag = (String)obj;
      if ((!TextUtils.isEmpty(_TAG)) && (_TAG.equals(tag))) {
        return item;
      }
    }
  }
  return null;
}

/**
 * Compares the tag's exact runtime class, so tags whose class is a subclass of testType are not
 * matched.
 */
public static ArrayList<View> findViewsByObjectType(Type testType, RelativeLayout container) {
  ArrayList views = new ArrayList();
  for (int j = 0; j < container.getChildCount(); j++) {
    View item = container.getChildAt(j);
    Object obj = item.getTag();
    if ((obj != null) && (obj.getClass().equals(testType))) {
      views.add(item);
    }
  }
  return views;
}

/**
 * Reads the tag stored under keyId and matches by value when both tags are Strings or both are
 * Integers; other tag types never match. Only the first matching direct child is returned.
 */
public static View findViewsByTag(int keyId, Object tag, RelativeLayout container) {
  for (int j = 0; j < container.getChildCount(); j++) {
    View item = container.getChildAt(j);
    Object obj = item.getTag(keyId);
    if (obj != null)
    {
      if (((obj instanceof String)) && ((tag instanceof String))) {
        String tag_ = (String)obj;
        if (TextUtils.equals(tag_, (String)tag)) {
          return item;
        }
      }

      if (((obj instanceof Integer)) && ((tag instanceof Integer))) {
        Integer tag_ = (Integer)obj;
        Integer tag__ = (Integer)tag;
        if (tag__.intValue() == tag_.intValue()) {
          return item;
        }
      }
    }
  }
  return null;
}

/**
 * Like findViewByTag but collects every matching direct child in child order; the list is empty
 * when there is no match.
 */
public static ArrayList<View> findViewsByTag(String _TAG, RelativeLayout container) {
  ArrayList views = new ArrayList();
  for (int j = 0; j < container.getChildCount(); j++) {
    View item = container.getChildAt(j);
    Object obj = item.getTag();
    if ((obj instanceof String)) {
      String tag = (String)obj;
      if ((!TextUtils.isEmpty(_TAG)) && (_TAG.equals(tag))) {
        views.add(item);
      }
    }
  }
  return views;
}

/**
 * Adds a child when its String tag equals _TAG, or when testAssignableObj is an instance of the
 * tag's class. A child that passes both tests is added twice, and a null testAssignableObj matches
 * nothing by class.
 */
public static ArrayList<View> findViewsByTag(String _TAG, Object testAssignableObj, RelativeLayout container) {
  ArrayList views = new ArrayList();
  for (int j = 0; j < container.getChildCount(); j++) {
    View item = container.getChildAt(j);
    Object obj = item.getTag();
    if (obj != null) {
      if ((obj instanceof String)) {
        String tag = (String)obj;
        if ((!TextUtils.isEmpty(_TAG)) && (_TAG.equals(tag))) {
          views.add(item);
        }
      }
      if (obj.getClass().isInstance(testAssignableObj)) {
        views.add(item);
      }
    }
  }
  return views;
}

/**
 * bringToFront moves a view to the end of the child list, so calling it in list order keeps the
 * matched ImageViews in their old relative order above the others.
 */
public static void setToBring(String _TAG, Object Obj, RelativeLayout container) {
  ArrayList views = findViewsByTag(_TAG, Obj, container);
  for (int i = 0; i < views.size(); i++)
    if ((views.get(i) instanceof ImageView))
      ((ImageView)views.get(i)).bringToFront();
}

/**
 * Treats a device with no phone radio type as a tablet, whatever its screen size.
 */
public static boolean isTabletDevice(Context activityContext)
{
  boolean device_large = false;
  TelephonyManager telephonyManager = (TelephonyManager)activityContext.getSystemService(Context.TELEPHONY_SERVICE);
  int type = telephonyManager.getPhoneType();
  if (type == TelephonyManager.PHONE_TYPE_NONE)
  {
    device_large = true;
    LogUtils.LOGD("Game", "TABLET");
  } else {
    device_large = false;
    LogUtils.LOGD("Game", "NOT TABLET");
  }
  return device_large;
}

/**
 * Returns a new ARGB_8888 bitmap and leaves bitmap_in unrecycled, so the caller still owns it. The
 * corner radius is 35 * ratio and the border width is 5 * ratio, so ratio 2 gives a radius of 70
 * and a 10 px border.
 */
public static Bitmap getRoundedCornerBitmap(Bitmap bitmap_in, int color, Context activityContext, float ratio) {
  Bitmap output = Bitmap.createBitmap(bitmap_in.getWidth(), bitmap_in.getHeight(), Bitmap.Config.ARGB_8888);
  Canvas canvas = new Canvas(output);

  int borderSizePx = (int)(5.0F * ratio);
  float roundIt = 35.0F * ratio;

  Paint paint = new Paint();
  Rect rect = new Rect(0, 0, bitmap_in.getWidth(), bitmap_in.getHeight());
  RectF rectF = new RectF(rect);

  paint.setAntiAlias(true);
  paint.setColor(Color.WHITE);
  paint.setStyle(Paint.Style.FILL);

  // Clears the new bitmap to fully transparent, so everything outside the rounded rectangle stays
  // see-through.
  canvas.drawARGB(0, 0, 0, 0);
  canvas.drawRoundRect(rectF, roundIt, roundIt, paint);

  // With SRC_IN the next draw keeps the source pixels only where the white rounded mask is already
  // opaque, which cuts the corners off the image.
  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

  canvas.drawBitmap(bitmap_in, rect, rect, paint);
  // A zero color skips the border. The stroke is centered on the bitmap's edge, so only the inner
  // half of the border is visible.
  if (color != 0) {
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(borderSizePx);
    canvas.drawRoundRect(rectF, roundIt, roundIt, paint);
  }

  return output;
}

/**
 * A RelativeLayout verb paired with the id of the view it refers to, used by setExtendParams.
 * Because Rule is a non-static inner class, creating one needs an enclosing BitmapHelper instance.
 */
public class Rule
{
  public int rule;
  public int resId;

  public Rule(int rule_, int resId_)
  {
    this.rule = rule_;
    this.resId = resId_;
  }
}
}
