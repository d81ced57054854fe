package com.norderel.love.photo.editor.free

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Runs the main looper until [done] holds, waiting for work on background threads (10 s at most). */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        assertTrue("timed out", System.currentTimeMillis() < deadline)
        Thread.sleep(20)
    }
}

fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
)

/** A small photo file, as a picker would return it. */
fun photoFile(name: String = "photo.png", width: Int = 60, height: Int = 40): File {
    val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** The picker's answer with the given file. */
fun pickedPhoto(file: File = photoFile()) = Intent().setData(Uri.fromFile(file))

/** The next activity the app started, or fails. */
fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity!!

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

fun View.tap() = performClick()

/** Drags a view with one finger from (x, y) by (dx, dy). */
fun View.drag(dx: Float, dy: Float, x: Float = 10f, y: Float = 10f) {
    val time = System.currentTimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0))
    dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0))
}

fun View.doubleTap() {
    val time = System.currentTimeMillis()
    listOf(0L, 100L).forEach { at ->
        dispatchTouchEvent(MotionEvent.obtain(time + at, time + at, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        dispatchTouchEvent(MotionEvent.obtain(time + at, time + at + 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }
}

/** Lays out a list and returns the item views' holders in order. */
fun RecyclerView.holders(): List<RecyclerView.ViewHolder> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    return (0 until childCount).map { getChildViewHolder(getChildAt(it)) }
}

/** Answers the activity's latest request for a result, returning what was requested. */
fun Activity.answer(result: Intent?, resultCode: Int = Activity.RESULT_OK): Intent {
    val request = shadowOf(this).nextStartedActivityForResult.intent
    shadowOf(this).receiveResult(request, resultCode, result)
    return request
}

/** The fragment of type [T] in this activity. */
inline fun <reified T : Fragment> FragmentActivity.fragment(): T =
    supportFragmentManager.fragments.filterIsInstance<T>().single()

/** The bitmap an image view shows. */
fun ImageView.bitmap(): Bitmap? = (drawable as? BitmapDrawable)?.bitmap
