package com.norderel.love.photo.editor.free.ui.widgets.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.norderel.love.photo.editor.free.ui.widgets.collage_views.MultiTouchListener

import kotlin.math.min

/**
 * A sticker on the editor's picture. One finger drags it, two fingers or the bottom-right handle
 * scale and turn it, and the top-left handle removes it from its parent.
 *
 * The sticker moves through translationX/Y, scaleX/Y and rotation.
 */
abstract class StickerView : FrameLayout {

    /**
     * The content supplied by the subclass, laid inside the border.
     */
    protected lateinit var mainView: View
        private set

    private lateinit var borderFrame: FrameLayout
    private val borderDrawable = GradientDrawable().apply {
        setStroke(dp(1f), Color.WHITE, dp(4f).toFloat(), dp(2f).toFloat())
    }
    private lateinit var deleteHandle: View
    private lateinit var scaleHandle: View

    private var actionDownListener: OnStickerViewActionDownListener? = null

    /** One finger drags the sticker and two scale and turn it, as for the editors' photos. */
    private val gestures = MultiTouchListener(context, null, this)

    private var lastSpanX = 0f
    private var lastSpanY = 0f

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    /**
     * Called once from the constructor, before the subclass's own properties are set. Layout
     * params with a width and height given on the view are kept; otherwise it wraps its content.
     */
    protected abstract fun createMainView(context: Context): View

    @SuppressLint("ClickableViewAccessibility")
    private fun initialize() {
        val handleSize = dp(24f)
        // The handles' centres sit on the border's corners.
        val inset = handleSize / 2

        // Code-created stickers wrap their content in the middle of the parent; XML replaces this.
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )

        // The border is drawn by a frame that wraps the content, so it adds nothing to the size.
        borderFrame = FrameLayout(context).apply {
            val padding = dp(4f)
            setPadding(padding, padding, padding, padding)
            background = borderDrawable
        }
        mainView = createMainView(context)
        borderFrame.addView(
            mainView,
            LayoutParams(
                mainView.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                mainView.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        addView(
            borderFrame,
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(inset, inset, inset, inset) }
        )

        deleteHandle = HandleView(context, HandleView.DELETE)
        deleteHandle.setOnClickListener { (parent as? ViewGroup)?.removeView(this) }
        addView(deleteHandle, LayoutParams(handleSize, handleSize, Gravity.TOP or Gravity.START))

        scaleHandle = HandleView(context, HandleView.SCALE)
        scaleHandle.setOnTouchListener { _, event -> onScaleHandleTouch(event) }
        addView(scaleHandle, LayoutParams(handleSize, handleSize, Gravity.BOTTOM or Gravity.END))
    }

    fun setActionDownListener(listener: OnStickerViewActionDownListener?) {
        actionDownListener = listener
    }

    /**
     * Hides or shows the border and the handles. Hidden handles keep their space, so the sticker
     * does not shift.
     */
    fun setControlItemsHidden(hidden: Boolean) {
        val visibility = if (hidden) View.INVISIBLE else View.VISIBLE
        borderFrame.background = if (hidden) null else borderDrawable
        deleteHandle.visibility = visibility
        scaleHandle.visibility = visibility
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            actionDownListener?.onStickerViewActionDown(this)
        }
        return super.dispatchTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestures.onTouch(this, event)
        keepHandleSize()
        return true
    }

    /**
     * The handle turns and scales the sticker about its centre, by how the vector from the
     * centre to the finger changes.
     */
    private fun onScaleHandleTouch(event: MotionEvent): Boolean {
        val location = IntArray(2)
        (parent as? View)?.getLocationOnScreen(location)
        val centreX = location[0] + left + pivotX + translationX
        val centreY = location[1] + top + pivotY + translationY
        val spanX = event.rawX - centreX
        val spanY = event.rawY - centreY
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            MultiTouchListener.scaleAndRotate(this, lastSpanX, lastSpanY, spanX, spanY)
            keepHandleSize()
        }
        lastSpanX = spanX
        lastSpanY = spanY
        return true
    }

    /**
     * The handles are scaled back so they keep their size on screen.
     */
    private fun keepHandleSize() {
        deleteHandle.scaleX = 1f / scaleX
        deleteHandle.scaleY = 1f / scaleY
        scaleHandle.scaleX = 1f / scaleX
        scaleHandle.scaleY = 1f / scaleY
    }

    private fun dp(value: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        value,
        resources.displayMetrics
    ).toInt()

    /**
     * A round handle with its glyph drawn in code: a cross for delete, a diagonal double arrow
     * for scale.
     */
    private class HandleView(context: Context, private val kind: Int) : View(context) {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 2f * resources.displayMetrics.density
            strokeCap = Paint.Cap.ROUND
        }

        override fun onDraw(canvas: Canvas) {
            val radius = min(width, height) / 2f
            val cx = width / 2f
            val cy = height / 2f
            paint.style = Paint.Style.FILL
            paint.color = if (kind == DELETE) Color.RED else Color.BLUE
            canvas.drawCircle(cx, cy, radius, paint)

            paint.style = Paint.Style.STROKE
            paint.color = Color.WHITE
            val arm = radius * 0.45f
            if (kind == DELETE) {
                canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint)
                canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint)
            } else {
                val head = arm * 0.6f
                canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint)
                canvas.drawLine(cx - arm, cy - arm, cx - arm + head, cy - arm, paint)
                canvas.drawLine(cx - arm, cy - arm, cx - arm, cy - arm + head, paint)
                canvas.drawLine(cx + arm, cy + arm, cx + arm - head, cy + arm, paint)
                canvas.drawLine(cx + arm, cy + arm, cx + arm, cy + arm - head, paint)
            }
        }

        companion object {
            const val DELETE = 0
            const val SCALE = 1
        }
    }
}
