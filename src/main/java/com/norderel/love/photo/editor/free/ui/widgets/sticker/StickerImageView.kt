package com.norderel.love.photo.editor.free.ui.widgets.sticker

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

/**
 * A picture sticker. The picture is fitted into a 120dp square.
 */
class StickerImageView : StickerView {

    private val imageView: ImageView
        get() = mainView as ImageView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun createMainView(context: Context): View {
        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            120f,
            context.resources.displayMetrics
        ).toInt()
        return AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            layoutParams = ViewGroup.LayoutParams(size, size)
        }
    }

    fun setImageDrawable(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
    }
}
