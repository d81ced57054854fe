package com.norderel.love.photo.editor.free.ui.widgets.masklayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shows its children only where the mask picture is opaque. Without a mask it draws like a plain
 * FrameLayout.
 */
class MaskableFrameLayout : FrameLayout {

    private var maskDrawable: Drawable? = null

    /**
     * Composites the mask layer onto the children, keeping them only under the mask's pixels.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The mask is stretched to this layout's bounds when drawn.
     */
    fun setMask(drawable: Drawable?) {
        maskDrawable = drawable
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        val mask = maskDrawable
        if (mask == null) {
            super.dispatchDraw(canvas)
            return
        }
        val right = width.toFloat()
        val bottom = height.toFloat()
        val contentLayer = canvas.saveLayer(0f, 0f, right, bottom, null)
        super.dispatchDraw(canvas)
        val maskLayer = canvas.saveLayer(0f, 0f, right, bottom, maskPaint)
        mask.setBounds(0, 0, width, height)
        mask.draw(canvas)
        canvas.restoreToCount(maskLayer)
        canvas.restoreToCount(contentLayer)
    }
}
