/*
 * Gathers extension helpers for the app's screens: loading images into views, window and status
 * bar setup, starting activities, simple slide animations, listener wrappers that reduce Android
 * callbacks to one lambda, bitmap processing (trimming, cropping, scaling, rotating, blurring,
 * edge masking), writing images to shared storage, share, browse and store intents, and native ad
 * loading. The functions keep no state of their own; each works only on its receiver and
 * arguments. Bitmap helpers are meant to be chained, and rotateImage recycles its receiver, so
 * after rotating, a caller must keep only the returned bitmap.
 */
package com.norderel.love.photo.editor.free.ui.base

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.norderel.love.photo.editor.free.R.id
import com.norderel.love.photo.editor.free.ui.widgets.colorseekbar.ColorPickerSeekBar
import com.norderel.love.photo.editor.free.ui.widgets.sticker.StickerView
import com.pridelio.admob.ads.nativead.KChoiceOption
import com.pridelio.admob.ads.nativead.KNativeAd
import com.pridelio.admob.ads.nativead.KNativeAdViewBinder
import com.pridelio.admob.ads.nativead.OnAdListener
import com.xw.repo.BubbleSeekBar

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.Random

fun ImageView.loadAssetImage(path: String) {
  Glide.with(this)
      .load(Uri.parse("file:///android_asset/$path"))
      .into(this)
}

fun ImageView.loadBitmap(bitmap: Bitmap?) {
  // A null bitmap is handed to Glide as is, which clears the view or shows its placeholder rather
  // than throwing here.
  Glide.with(this)
      .load(bitmap)
      .into(this)
}

fun Context.toast(any: Any?) {
  // Uses toString() on the argument, so a null argument shows the text "null".
  Toast.makeText(this, any.toString(), Toast.LENGTH_SHORT)
      .show()
}

fun Fragment.toast(any: Any?) {
  requireContext().toast(any)
}

fun AppCompatActivity.setFullScreen() {
  // requestWindowFeature has to run before setContentView, so call this before the activity sets
  // its layout.
  requestWindowFeature(Window.FEATURE_NO_TITLE)
  window.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
  )
}

fun AppCompatActivity.changeStatusBar(
  isFullScreen: Boolean = false,
  isTransperent: Boolean = false,
  isLightStatusBar: Boolean = false
) {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    if (isFullScreen) {
      // This assignment replaces any systemUiVisibility flags set earlier; the light status bar
      // flag below is ORed on afterwards, so it survives when both options are requested.
      window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    if (isTransperent) {
      // The status bar color is only drawn by the app when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
      // set, so the flag comes before the color.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      window.statusBarColor = Color.TRANSPARENT
    }

    // The light status bar flag only exists from API 23 on, hence the extra check inside the
    // Lollipop block.
    if (isLightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      window.decorView.systemUiVisibility =
          window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
  }
}

fun AppCompatActivity.changeStatusBarColor(@ColorRes colorRes: Int) {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    val window = this.window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // colorRes is a color resource id, resolved against the current theme, not an ARGB value.
    window.statusBarColor = ContextCompat.getColor(this, colorRes)
  }
}

/**
 * The reified type parameter picks the target activity class; the extra lambda runs on the Intent
 * before launch, so extras and flags can be added there.
 */
inline fun <reified M : Activity> Context.startActivity(extra: Intent.() -> Unit) {
  val intent = Intent(this, M::class.java)
  intent.apply(extra)
  this.startActivity(intent)
}

inline fun <reified M : Activity> Context.startActivity(newTask: Boolean = false) {
  val intent = Intent(this, M::class.java)
  if (newTask) {
    // Assigning flags replaces any others; NEW_TASK is needed when the receiver is not an Activity
    // context, such as the application context.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
  }
  this.startActivity(intent)
}

inline fun <reified M : Activity> Fragment.startActivity(newTask: Boolean = false) {
  // requireContext() throws if the fragment is not attached, so this can only be called while
  // attached.
  val context = requireContext()
  val intent = Intent(context, M::class.java)
  if (newTask) {
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
  }
  context.startActivity(intent)
}

inline fun <reified M : Activity> Fragment.startActivity(extra: Intent.() -> Unit) {
  val context = requireContext()
  val intent = Intent(context, M::class.java)
  intent.apply(extra)
  context.startActivity(intent)
}

fun ImageView.setTintColor(@ColorRes colorRes: Int) {
  // SRC_IN keeps the image's alpha and replaces its colors with the resolved tint.
  setColorFilter(
      ContextCompat.getColor(context, colorRes),
      android.graphics.PorterDuff.Mode.SRC_IN
  )
}

/**
 * The view starts one full height below its place and moves up to it; height is zero before the
 * first layout, so then no movement is seen.
 */
fun View.slideUp(duration: Long = 500) {
  visibility = View.VISIBLE
  val animation = TranslateAnimation(
      0.0f, 0.0f, this.height.toFloat(), 0.0f
  )
  animation.duration = duration
  // fillAfter keeps the final frame; the view's real bounds never move, since this is a view
  // animation.
  animation.fillAfter = true
  this.startAnimation(animation)
}

// slide the view from its current position to below itself
fun View.slideDown(duration: Long = 500) {
  // Visibility is left as it is, so the view stays VISIBLE and keeps its layout space after
  // sliding out of sight.
  val animate = TranslateAnimation(
      0f,  // fromXDelta
      0f,  // toXDelta
      0f,  // fromYDelta
      this.height.toFloat()
  ) // toYDelta
  animate.duration = duration
  animate.fillAfter = true
  this.startAnimation(animate)
}

fun String.getAssetDrawable(context: Context): Drawable {
  // use closes the asset stream once the drawable is decoded, even if decoding throws.
  return context.assets.open(this).use { inputStream: InputStream ->
    Drawable.createFromStream(inputStream, null)
  }
}


/**
 * Returns the centroid of all fully transparent pixels, scaled to view coordinates; a null
 * receiver gives null. Example: a 100x100 bitmap whose transparent pixels average at (25, 50),
 * shown in a 400x200 view, gives (100, 100).
 */
fun Bitmap?.getTransparentCenter(viewSize: Point): PointF? {
  this?.apply {
    val allPixelList = mutableListOf<Point>()
    // Visits width times height pixels with getPixel each, so the cost grows with the full bitmap
    // area.
    for (x in 0 until width) {
      for (y in 0 until height) {
        // fully transparent pixel
        if (getPixel(x, y) and 0xFFFFFF.inv() == 0) {
          allPixelList.add(Point(x, y))
        }
      }
    }

    // Longs keep the coordinate sums from overflowing on large bitmaps.
    var sumX = 0L
    var sumY = 0L
    allPixelList.forEach {
      sumX += it.x
      sumY += it.y
    }

    val meanX = sumX.toFloat() / allPixelList.size
    val meanY = sumY.toFloat() / allPixelList.size

    val px = (viewSize.x * meanX) / width
    val py = (viewSize.y * meanY) / height
    return PointF(px, py)
  }
  return null
}

fun Drawable.toBitmap(): Bitmap {
  // A BitmapDrawable returns its own bitmap object, not a copy, so changes to the result show in
  // the drawable.
  if (this is BitmapDrawable) {
    if (bitmap != null) {
      return bitmap
    }
  }
  // Drawables with no intrinsic size, such as a ColorDrawable, are rendered into a 1x1 bitmap.
  val bitmap: Bitmap = if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
    Bitmap.createBitmap(
        1,
        1,
        Bitmap.Config.ARGB_8888
    ) // Single color bitmap will be created of 1x1 pixel
  } else {
    Bitmap.createBitmap(
        intrinsicWidth,
        intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
  }
  val canvas = Canvas(bitmap)
  // Bounds are set to the whole canvas so the drawable fills the new bitmap.
  setBounds(0, 0, canvas.width, canvas.height)
  draw(canvas)
  return bitmap
}

fun View.getPoint(): Point {
  val location = IntArray(2)
  // Coordinates are absolute on the screen, including status bar offset; before layout they are
  // 0,0.
  this.getLocationOnScreen(location)
  val x = location[0]
  val y = location[1]
  return Point(x, y)
}

/**
 * Crops the bitmap to the smallest rectangle holding every pixel whose value is not 0; smallX and
 * smallY are margins from the left and top, largeX and largeY margins from the right and bottom.
 * Example: width 10 with such pixels only in columns 2 to 6 gives smallX 2, largeX 10-6-1=3, so
 * the cropped width is 10-2-3=5.
 */
fun Bitmap.createTrimmedBitmap(): Bitmap {
  var smallX = 0
  var largeX = 0
  var smallY = 0
  var largeY = 0
  val sourceWidth = this.width
  val sourceHeight = this.height

  // Initialize all bounds to the full size of the bitmap
  smallX = sourceWidth
  smallY = sourceHeight
  largeX = sourceWidth
  largeY = sourceHeight
  for (x in 0 until sourceWidth) {
    for (y in 0 until sourceHeight) {
      if (this.getPixel(x, y) != 0) {
        if (x + 0 < smallX) {
          smallX = x + 0
        }
        if (sourceWidth - x - 1 < largeX) {
          largeX = sourceWidth - x - 1
        }
        if (y + 0 < smallY) {
          smallY = y + 0
        }
        if (sourceHeight - y - 1 < largeY) {
          largeY = sourceHeight - y - 1
        }
      }
    }
  }
  return Bitmap.createBitmap(
      this,
      smallX,
      smallY,
      sourceWidth - smallX - largeX,
      sourceHeight - smallY - largeY
  )
}

fun View.fillViewVH(actvity: Activity) {
  val manager = actvity.windowManager
  val defaultDisplay: Display = manager.defaultDisplay
  val point = Point()
  defaultDisplay.getSize(point)
  // The cast to a non-null type throws if the view has no layout params yet, so the view must
  // already be attached or have params set.
  val layoutParams = layoutParams as ViewGroup.LayoutParams
  layoutParams.width = point.x
  layoutParams.height = point.y
  setLayoutParams(layoutParams)
}

fun Bitmap.generateCircularBitmap(): Bitmap {
  val w = width
  val h = height
  val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
  val path = Path()
  // The circle is centered in the bitmap with a radius of half the smaller side; a 200x100 bitmap
  // gives center (100, 50) and radius 50, leaving the corners transparent.
  path.addCircle(
      (w / 2).toFloat(), (h / 2).toFloat(), (Math.min(w, h) / 2).toFloat(),
      Path.Direction.CCW
  )
  val canvas = Canvas(output)
  // Clipping before drawing keeps only the pixels inside the circle; the output keeps the source
  // size.
  canvas.clipPath(path)
  canvas.drawBitmap(this, 0f, 0f, null)
  return output
}

fun EditText.onTextChange(onTextChange: (String) -> Unit) {
  addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(
      s: CharSequence?,
      start: Int,
      count: Int,
      after: Int
    ) {
    }

    override fun onTextChanged(
      s: CharSequence?,
      start: Int,
      before: Int,
      count: Int
    ) {
      // Called on every edit with the whole current text, not only the changed part; a null
      // sequence becomes the text "null".
      onTextChange.invoke(s.toString())
    }
  })
}

/**
 * The receiver is a folder path under assets; each entry comes back prefixed with it, e.g.
 * "stickers" with entry "a.png" gives "stickers/a.png", ready for the asset loaders above.
 */
fun String.readAssetsFiles(context: Context): List<String> {
  val files = mutableListOf<String>()
  try {
    val list = context.assets.list(this)
    if (list != null) {
      for (i in list.indices) {
        files.add("$this/${list[i]}")
      }
    }
  } catch (e: IOException) {
    // A listing error is logged and an empty or partial list is returned instead of throwing.
    e.printStackTrace()
  }
  return files
}

fun TextView.setFontFamily(path: String) {
  // The path is relative to assets; a missing font file makes createFromAsset throw.
  val typeFace = Typeface.createFromAsset(context.assets, path)
  this.typeface = typeFace
}

fun ColorPickerSeekBar.onColorChange(onColorChange: (Int) -> Unit) {
  // This sets the bar's single listener, so a later call replaces the previous callback.
  setOnColorSeekbarChangeListener(object : ColorPickerSeekBar.OnColorSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onColorChanged(
      seekBar: SeekBar?,
      color: Int,
      fromUser: Boolean
    ) {
      onColorChange.invoke(color)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
  })
}

fun BubbleSeekBar.onChangeProgress(onProgressChange: (Float) -> Unit) {
  // Only the float progress is passed on; action-up and final callbacks are ignored.
  setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(
      bubbleSeekBar: BubbleSeekBar?,
      progress: Int,
      progressFloat: Float,
      fromUser: Boolean
    ) {
      onProgressChange.invoke(progressFloat)
    }

    override fun getProgressOnActionUp(
      bubbleSeekBar: BubbleSeekBar?,
      progress: Int,
      progressFloat: Float
    ) {
    }

    override fun getProgressOnFinally(
      bubbleSeekBar: BubbleSeekBar?,
      progress: Int,
      progressFloat: Float,
      fromUser: Boolean
    ) {
    }
  })
}

fun View.toBitmap(): Bitmap {
  // take current widget dimensions that has taken full screen size
  // MeasureSpecification UNSPECIFIED specifies the size
  val widthMS: Int = View.MeasureSpec.makeMeasureSpec(
      0,
      View.MeasureSpec.UNSPECIFIED
  )
  // UNSPECIFIED lets the view report its own wanted size instead of the parent's, so the bitmap
  // matches its content size.
  val heightMS: Int = View.MeasureSpec.makeMeasureSpec(
      0,
      View.MeasureSpec.UNSPECIFIED
  )

  // apply measurement to view
  // in case View.GONE takes up full size when we applied measurement
  this.measure(widthMS, heightMS)

  // display dimensions, create bitmap
  val bitmap: Bitmap =
    Bitmap.createBitmap(this.measuredWidth, this.measuredHeight, Bitmap.Config.ARGB_8888)
  val canvas = Canvas(bitmap)

  // draw bitmap
  this.layout(0, 0, this.measuredWidth, this.measuredHeight)
  this.draw(canvas)
  return bitmap
}

/**
 * Works like toBitmap, except that the measured width and height are swapped for both the bitmap
 * and the layout, so the view is laid out and drawn into a rotated-size area.
 */
fun View.toLandscapeBitmap(): Bitmap {
  // take current widget dimensions that has taken full screen size
  // MeasureSpecification UNSPECIFIED specifies the size
  val widthMS: Int = View.MeasureSpec.makeMeasureSpec(
      0,
      View.MeasureSpec.UNSPECIFIED
  )
  val heightMS: Int = View.MeasureSpec.makeMeasureSpec(
      0,
      View.MeasureSpec.UNSPECIFIED
  )

  // apply measurement to view
  // in case View.GONE takes up full size when we applied measurement
  this.measure(widthMS, heightMS)

  // display dimensions, create bitmap
  val bitmap: Bitmap =
    Bitmap.createBitmap(this.measuredHeight, this.measuredWidth, Bitmap.Config.ARGB_8888)
  val canvas = Canvas(bitmap)

  // draw bitmap
  this.layout(0, 0, this.measuredHeight, this.measuredWidth)
  this.draw(canvas)
  return bitmap
}

fun ViewGroup.hideControlFromChild() {
  // Only direct children are checked; StickerViews nested deeper keep their controls, and other
  // child types are skipped.
  val childCount = this.childCount
  for (i in 0 until childCount) {
    val child = getChildAt(i)
    if(child is StickerView) child.setControlItemsHidden(true)
  }
}

/**
 * Registers a MediaStore row first, then writes the bitmap into that row's stream as JPEG at
 * quality 50 and returns the content URI as a string; a null receiver or a failed insert returns
 * null.
 */
fun Bitmap?.insertImage(
  cr: ContentResolver,
  title: String?,
  description: String?,
): String? {
  // The random number only ranges from 0 to 9999, so two calls can build the same name.
  val name = "Image-" + Random().nextInt(10000) + ".png"
  val folder =
    File(
        Environment.getExternalStorageDirectory(),
        "Romantic Frames"
    )
  folder.mkdirs()
  val file =
    File(folder, name)
  val image = ContentValues()
  image.put(MediaStore.Images.Media.TITLE, title)
  image.put(MediaStore.Images.Media.DISPLAY_NAME, title)
  image.put(MediaStore.Images.Media.DESCRIPTION, description)
  image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
  image.put(
      MediaStore.Images.Media.DATE_ADDED,
      System.currentTimeMillis() / 1000
  )
  image.put(
      MediaStore.Images.Media.DATE_TAKEN,
      System.currentTimeMillis()
  )
  // The bucket id is the hash of the lowercased file path, and the bucket name is the lowercased
  // file name.
  image.put(
      MediaStore.Images.ImageColumns.BUCKET_ID,
      file.toString()
          .lowercase(Locale.US)
          .hashCode()
  )
  image.put(
      MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.name.lowercase(
      Locale.US
  )
  )

  var uri : Uri? = null

  try {
    // A throwing insert is swallowed and handled like a null result below.
    uri = cr.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        image
    )
  }  catch (e: Exception) {
  }

  if (uri == null) {
    return null
  }
  try {
    if (this == null) {
      // With no bitmap to write, the row just inserted is deleted so it does not stay without
      // image data.
      cr.delete(uri!!, null, null)
      return null
    }
    cr.openOutputStream(uri).use { outputStream ->
      this.compress(
          Bitmap.CompressFormat.JPEG,
          50,
          outputStream
      )
    }
    val id = ContentUris.parseId(uri)
    // The image is written by now, so a failing thumbnail step leaves it in place.
    try {
      // getThumbnail makes the system build a mini thumbnail, which is then scaled down to 50x50
      // and stored as a micro thumbnail.
      val miniThumb: Bitmap = MediaStore.Images.Thumbnails.getThumbnail(
          cr, id,
          MediaStore.Images.Thumbnails.MINI_KIND, null
      )
      miniThumb.storeThumbnail(
          cr, id, 50f,
          50f, MediaStore.Images.Thumbnails.MICRO_KIND
      )
    } catch (e: Exception) {
    }
    return uri.toString()
  } catch (e: Exception) {
    // A failure while writing the image removes the row so no empty image entry is left.
    cr.delete(uri, null, null)
  }
  return null
}

fun Bitmap.storeThumbnail(
  cr: ContentResolver, source: Long,
  width: Float, height: Float, kind: Int
): Bitmap? {
  // create the matrix to scale it
  val matrix = Matrix()
  // Scale factors map the bitmap onto the requested size; a 500x250 bitmap with 50x50 gives 0.1
  // and 0.2, so the result is always width by height, not ratio-preserving.
  val scaleX: Float = width / this.width
  val scaleY: Float = height / this.height
  matrix.setScale(scaleX, scaleY)
  val thumb = Bitmap.createBitmap(
      this, 0, 0,
      this.width,
      this.height, matrix,
      true
  )
  // The row links the thumbnail to the image id and records its kind and pixel size.
  val values = ContentValues(4)
  values.put(
      MediaStore.Images.Thumbnails.KIND,
      kind
  )
  values.put(
      MediaStore.Images.Thumbnails.IMAGE_ID,
      source.toInt()
  )
  values.put(
      MediaStore.Images.Thumbnails.HEIGHT,
      thumb.height
  )
  values.put(
      MediaStore.Images.Thumbnails.WIDTH,
      thumb.width
  )
  val url = cr.insert(
      MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values
  )
  return try {
    val thumbOut = cr.openOutputStream(url!!)
    thumb.compress(
        Bitmap.CompressFormat.JPEG,
        100, thumbOut!!
    )
    thumbOut.close()
    thumb
  } catch (ex: IOException) {
    null
  }
}

/**
 * Writes the bitmap as a lossless PNG named by the current time into folder, then registers it
 * with MediaStore through the raw _data path column; the absolute file path is returned whether or
 * not the insert succeeds.
 */
fun Bitmap.saveImage(
  contentResolver: ContentResolver,
  folder: File,
  title: String?,
  description: String?
): String {
  var fos: OutputStream? = null
  val name = "Image-" + System.currentTimeMillis() + ".png"
  folder.mkdirs()
  val file = File(folder, name)
  try {
    fos = FileOutputStream(file)
  } catch (e: FileNotFoundException) {
    e.printStackTrace()
  }
  compress(Bitmap.CompressFormat.PNG, 100, fos)
  try {
    fos?.flush()
    fos?.close()
  } catch (e: IOException) {
    e.printStackTrace()
  }

  val values = ContentValues()
  values.put(MediaStore.Images.ImageColumns.TITLE, title)
  values.put(MediaStore.Images.ImageColumns.DESCRIPTION, description)
  values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
  values.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString().lowercase(Locale.US).hashCode())
  values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.name.lowercase(Locale.US))
  values.put("_data", file.absolutePath)
  contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
  return file.absolutePath
}

fun ViewPager.addOnPageSelected(onPageSelected: (Int) -> Unit) {
  // This adds a listener rather than replacing one, so each call stacks another callback on the
  // pager.
  this.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
      position: Int,
      positionOffset: Float,
      positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
      // Called when a page becomes the selected one, with its zero-based index.
      onPageSelected.invoke(position)
    }
  })
}


/**
 * Fades the bitmap out towards its edges: a rectangle inset by value pixels is drawn with a blur
 * of radius value, then SRC_IN keeps the source only where that shape has alpha. A null receiver
 * returns null.
 */
suspend fun Bitmap?.sideblur(value: Int): Bitmap? {
  if (this != null) {
    // The output copies the source config, so a source with alpha, such as ARGB_8888, keeps the
    // faded edges transparent.
    val output = Bitmap.createBitmap(this.width, this.height, this.config)
    val canvas = Canvas(output)

    val paint = Paint()
    paint.isAntiAlias = true
    paint.maskFilter = BlurMaskFilter(value.toFloat(), BlurMaskFilter.Blur.NORMAL)

    val path = Path()
    path.moveTo(value.toFloat(), value.toFloat())
    path.lineTo(canvas.width.toFloat() - value, value.toFloat())
    path.lineTo(canvas.width.toFloat() - value, canvas.height.toFloat() - value)
    path.lineTo(value.toFloat(), canvas.height.toFloat() - value)
    path.lineTo(value.toFloat(), value.toFloat())
    path.close()

    canvas.drawPath(path, paint)


    // With SRC_IN the bitmap's pixels take the alpha of the blurred rectangle already drawn, so
    // pixels near the edges become partly or fully transparent.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, 0f, 0f, paint)

    return output
  }
  return null
}


fun SeekBar.onProgressChanged(onProgressChange: (SeekBar?, Int, Boolean) -> Unit) {
  // This replaces the bar's listener, so it cannot be combined with onStopTracking on the same
  // SeekBar; the later call wins.
  setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
      seekBar: SeekBar?,
      progress: Int,
      fromUser: Boolean
    ) {
      onProgressChange.invoke(seekBar, progress, fromUser)
    }


    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

  })
}

fun SeekBar.onStopTracking(onStopTracking: (SeekBar?, Int) -> Unit) {
  setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
      seekBar: SeekBar?,
      progress: Int,
      fromUser: Boolean
    ) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
      // When the bar is null, the reported progress falls back to 0.
      onStopTracking.invoke(seekBar, seekBar?.progress ?: 0)
    }

  })
}

fun ImageView.setOpacity(alpha: Int) {
  if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
    // alpha is in the 0 to 255 range on both paths.
    this.setAlpha(alpha)
  } else {
    this.imageAlpha = alpha
  }
}

/**
 * Scales the bitmap to fill the display width or height while keeping its ratio. Example on
 * 1080x1920: a 600x1200 image is narrow and tall, so the width becomes 1920*0.5=960, giving
 * 960x1920; a 2000x1000 image is wider than the screen, so the height becomes 1080*0.5=540, giving
 * 1080x540.
 */
fun Bitmap.resizeBitmap(activity: Activity): Bitmap {
  val displayMetrics = DisplayMetrics()
  activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
  var actualWidth = displayMetrics.widthPixels.toFloat()
  var actualHeight = displayMetrics.heightPixels.toFloat()
  val imgWidth = width.toFloat()
  val imgHeight = height.toFloat()
  // imgRatio is width over height and bmRatio its inverse, height over width.
  val imgRatio = imgWidth / imgHeight
  val bmRatio = imgHeight / imgWidth

  if (imgWidth <= actualWidth && (imgHeight > actualHeight || (imgRatio <= 0.75f && bmRatio > 1.5f))) {
    actualWidth = (actualHeight * imgRatio)
  } else {
    actualHeight = (actualWidth * bmRatio)
  }

  // Filtering is off, so enlarged images are scaled with nearest neighbour sampling.
  return Bitmap.createScaledBitmap(this, actualWidth.toInt(), actualHeight.toInt(), false)
}

fun Bitmap.resizeBitmap(width: Int, height: Int): Bitmap {
  return Bitmap.createScaledBitmap(this, width, height, false)
}

fun Bitmap.resize(maxWidth: Int, maxHeight: Int): Bitmap {
  var tmpBitmap = this
  // A zero or negative bound returns the same bitmap object unchanged.
  if (maxHeight > 0 && maxWidth > 0) {
    val width = tmpBitmap.width
    val height = tmpBitmap.height
    val ratioBitmap = width.toFloat() / height.toFloat()
    val ratioMax = maxWidth.toFloat() / maxHeight.toFloat()
    var finalWidth = maxWidth
    var finalHeight = maxHeight
    // A box relatively wider than the bitmap keeps maxHeight and derives the width from the
    // bitmap's ratio; otherwise it keeps maxWidth. Example: 500x1000 into 800x600 gives 300x600.
    if (ratioMax > ratioBitmap) {
      finalWidth = (maxHeight.toFloat() * ratioBitmap).toInt()
    } else {
      finalHeight = (maxWidth.toFloat() / ratioBitmap).toInt()
    }
    tmpBitmap = Bitmap.createScaledBitmap(tmpBitmap, finalWidth, finalHeight, true)
    return tmpBitmap
  } else {
    return tmpBitmap
  }
}

/**
 * Cuts a square whose side is the shorter edge; in landscape the square starts at column maxWidth,
 * in portrait at row maxHeight. The offset plus the side must fit inside the bitmap, or
 * createBitmap throws.
 */
fun Bitmap.sequar(maxWidth: Int, maxHeight: Int): Bitmap {
  return if(this.width >= this.height){

    Bitmap.createBitmap(
        this,
        maxWidth,
        0,
        this.height,
        this.height
    )

  }else{

    Bitmap.createBitmap(
        this,
        0,
        maxHeight,
        this.width,
        this.width
    )
  }
}

@Throws(IOException::class)
fun Bitmap.rotateImageIfRequired(context: Context, selectedImage: Uri?): Bitmap {
  // A null uri, a uri without a path, or a stream that cannot be opened all return the receiver
  // unchanged.
  return selectedImage?.let {
    if(it.path != null) {
      val input = context.contentResolver.openInputStream(it)
      input?.use { inputStream ->
        val ei =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) ExifInterface(inputStream) else ExifInterface(it.path!!)
        // A missing orientation tag counts as normal, so the receiver comes back unrotated.
        when (ei.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )) {
          ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(90)
          ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(180)
          ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(270)
          else -> this
        }
      } ?: this
    }else {
      this
    }
  } ?: this
}

/**
 * Rotates around the origin and createBitmap translates the result back into view; 90 or 270
 * degrees swap width and height. The receiver is recycled, so only the returned bitmap may be used
 * afterwards.
 */
fun Bitmap.rotateImage(degree: Int): Bitmap {
  val matrix = Matrix()
  matrix.postRotate(degree.toFloat())
  val rotatedImg =
    Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
  recycle() // clean up the original image to save memory
  return rotatedImg
}

/**
 * Blurs with the RenderScript intrinsic, whose radius must be above 0 and at most 25; a radius of
 * 0 or less becomes 0.1 and anything above 25 becomes 25. The receiver must be in a config that
 * fits the U8_4 element, such as ARGB_8888.
 */
fun Bitmap.blur(context: Context, radius: Float): Bitmap {
  var radiusTmp = radius
  if (radiusTmp <= 0) {
    radiusTmp = 0.1f
  } else if (radiusTmp > 25) {
    radiusTmp = 25f
  }
  val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
  val rs = RenderScript.create(context)
  val tmpIn = Allocation.createFromBitmap(rs, this)
  val tmpOut = Allocation.createFromBitmap(rs, outputBitmap)
  val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
  theIntrinsic.setInput(tmpIn)
  theIntrinsic.setRadius(radiusTmp)
  theIntrinsic.forEach(tmpOut)
  tmpOut.copyTo(outputBitmap)
  // Destroying the RenderScript context after copying frees its resources; the allocations cannot
  // be used after this.
  rs.destroy()
  return outputBitmap
}

fun Context.alert(
  title: String?,
  content: String?,
  positiveText: String = "Yes",
  negativeText: String = "No",
  onNegativeClick: ((DialogInterface) -> Unit)? = null,
  onPositiveClick: (DialogInterface) -> Unit
) {
  val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
  alertDialog.setTitle(title)
  alertDialog.setMessage(content)
  // Clicking either button dismisses the dialog by default; the callbacks get the dialog for any
  // further handling.
  alertDialog.setPositiveButton(
      positiveText,
      DialogInterface.OnClickListener { dialog, which -> onPositiveClick.invoke(dialog) })
  alertDialog.setNegativeButton(
      negativeText,
      DialogInterface.OnClickListener { dialog, _ ->
        onNegativeClick?.invoke(dialog)
      })
  alertDialog.create().show()
}

fun Context.shareFile(filePath: String, providerAuthoriy : String, packageName: String?) {
  val myfile = File(filePath)
  // The authority must match a FileProvider declared in the manifest whose paths cover filePath,
  // or getUriForFile throws.
  val uri = FileProvider.getUriForFile(this, providerAuthoriy, myfile)
  val intent = Intent(Intent.ACTION_VIEW)
  intent.type = "image/*"
  intent.action = Intent.ACTION_SEND
  intent.putExtra(Intent.EXTRA_STREAM, uri)
  intent.putExtra(Intent.EXTRA_TEXT, "")
  // A non-null package name sends the share straight to that app; if it is not installed, the
  // exception below shows the toast.
  packageName?.let {
    intent.setPackage(it)
  }
  // The read grant lets the receiving app open the content URI.
  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
  try {
    startActivity(Intent.createChooser(intent, "Share images..."))
  } catch (e: ActivityNotFoundException) {
    toast("Please Install App First")
  }
}

fun Context.share(text: String) {
  // The Intent starts as VIEW and is then switched to SEND; only the text extra is carried.
  val intent = Intent(Intent.ACTION_VIEW)
  intent.type = "text/plain"
  intent.action = Intent.ACTION_SEND
  intent.putExtra(Intent.EXTRA_TEXT, text)
  intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
  try {
    startActivity(Intent.createChooser(intent, "Share images..."))
  } catch (e: ActivityNotFoundException) {
    toast("Please Install App First")
  }
}

fun Context.browse(url: String?) {
  val intent = Intent(Intent.ACTION_VIEW)
  // The url is parsed as given; a value with no app to handle it shows the toast instead of
  // crashing.
  intent.data = Uri.parse(url)
  try {
    startActivity(intent)
  } catch (e: ActivityNotFoundException) {
    toast("No browser found")
  }
}

fun <T> Iterable<T>.reversedList(): List<T> {
  // Collections of zero or one element return a plain copy, skipping the reverse.
  if (this is Collection<*>) {
    if (size <= 1) return this.toList()

  }
  // Every path returns a new list, so the receiver is never changed.
  return this.toMutableList().apply {
    reverse()
  }
}

fun AppCompatActivity.loadNativeAd(
  adContainer: FrameLayout,
  resId: Int,
  onLoading: (Boolean) -> Unit = {},
  onLoaded: () -> Unit = {}
) {
  // Builds the ad request with the container and ad choices corner, binds the layout's view ids,
  // then loads at once.
  KNativeAd.Builder().apply {
    with(this@loadNativeAd)
    setContainer(adContainer)
    setAdChoiceOption(KChoiceOption.TOP_LEFT)
    setNativeAdViewBinder(
        KNativeAdViewBinder.Builder().apply {
          setAdView(resId)
          // These ids must exist inside the layout given by resId, since the binder looks them up
          // there.
          setUnifiedAdViewId(id.uniform)
          setHeadLineTextId(id.ad_headline)
          setDescriptionTextId(id.ad_body)
          setAdImageId(id.ad_app_icon)
          setAdMediaId(id.ad_media)
          setCallToActionViewId(id.ad_call_to_action)
        }.build()
    )
    setAdListener {
      // On load the ad is bound into its views before onLoaded runs; loading state changes go to
      // onLoading, and other events are ignored.
      when(it){
        is OnAdListener.OnAdLoaded -> {
          it.bindAdView()
          onLoaded.invoke()
        }
        is OnAdListener.Loading -> onLoading.invoke(it.isLoading)
      }
    }
  }.build().load()
}

/**
 * The host activity must be an AppCompatActivity, or the cast throws.
 */
fun Fragment.loadNativeAd(
  adContainer: FrameLayout,
  resId: Int,
  onLoading: (Boolean) -> Unit = {},
  onLoaded: () -> Unit = {}
) {
  (requireActivity() as AppCompatActivity).loadNativeAd(adContainer, resId, onLoading, onLoaded)
}

fun Fragment.rate(packageName: String?) {
  requireContext().rate(packageName)
}

fun Context.rate(packageName: String?) {
  val uri = Uri.parse("market://details?id=$packageName")
  val intent = Intent(Intent.ACTION_VIEW, uri)
  // NO_HISTORY drops the store screen once left, and NEW_DOCUMENT with MULTIPLE_TASK opens it as
  // its own task.
  intent.addFlags(
      Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
          or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
  )

  // Tries the market scheme first, then a web link to the store page, and finally a toast when
  // neither can be handled.
  if (intent.resolveActivity(packageManager) != null) {
    startActivity(intent)
  } else {
    val webIntent =
      Intent(
          Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
      )
    if (webIntent.resolveActivity(packageManager) != null) {
      startActivity(webIntent)
    } else {
      Toast.makeText(
          this, "No play store or browser app", Toast.LENGTH_LONG
      )
          .show()
    }
  }
}

fun Context.getDrawableRes(name: String): Drawable? {
  // getIdentifier returns 0 when no drawable has that name, and getDrawable then throws, so the
  // name must match an existing drawable resource.
  val resId = resources.getIdentifier(name, "drawable", packageName)
  return ContextCompat.getDrawable(this, resId)
}
