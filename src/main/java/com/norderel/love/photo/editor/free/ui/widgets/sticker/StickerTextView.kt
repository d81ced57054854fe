package com.norderel.love.photo.editor.free.ui.widgets.sticker

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

/**
 * A text sticker. The text wraps its content at 24sp.
 */
class StickerTextView : StickerView {

    val textView: TextView
        get() = mainView as TextView

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun createMainView(context: Context): View {
        return AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
    }

    fun setShadowLayer(radius: Float, dx: Float, dy: Float, color: Int) {
        textView.setShadowLayer(radius, dx, dy, color)
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }
}
