/*
 * A horizontal compound button that inflates a fixed layout holding an icon view and a text view
 * into itself, then fills them from XML attributes. Construction runs initialize. It inflates the
 * layout, then applies text, text colour, icon tint and icon through the same public setters
 * callers use later. Those setters reach the child views through lazily resolved references that
 * depend on the layout already being inflated.
 */
package com.norderel.love.photo.editor.free.ui.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.setTintColor

class TextIconButton : LinearLayout {

    /**
     * Resolved on first use and then cached, so layout must be inflated before any setter runs.
     * Otherwise the lazy value stays null and every later setter on this view does nothing.
     */
    private val iconView: ImageView? by lazy {
        layout?.findViewById(R.id.icon)
    }
    private val textView: TextView? by lazy {
        layout?.findViewById(R.id.textview)
    }
    private var layout: View? = null

    /**
     * Chains through the two-argument form to the three-argument constructor with style 0, so this
     * path also runs initialize once.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        layout = LayoutInflater
            .from(context)
            .inflate(R.layout.widget_text_icon_button, this, true)
        // With no attributes, as in code-only construction, nothing is applied and the inflated
        // layout keeps its own text and icon.
        attrs?.let {
            getContext().obtainStyledAttributes(
                it,
                R.styleable.TextIconButton, 0, 0
            ).apply {
                // getText reads a string resource as well as literal text.
                var textValue =
                    (getText(R.styleable.TextIconButton_tib_text) ?: resources.getText(R.string.default_text))
                        .toString()
                // Colour and tint are read as resource ids and applied only when the attribute is
                // present, so a missing one keeps the layout's default colours.
                if (hasValue(R.styleable.TextIconButton_tib_textColor)) {
                    setTextColor(getResourceId(R.styleable.TextIconButton_tib_textColor, 0))
                }
                if (hasValue(R.styleable.TextIconButton_tib_tint)) {
                    setIconTint(getResourceId(R.styleable.TextIconButton_tib_tint, 0))
                }
                setText(textValue)
                setIcon(getDrawable(R.styleable.TextIconButton_tib_icon))
            }.also { it.recycle() }
            invalidate()
        }
    }

    fun setText(text: String?) {
        textView?.text = text
    }

    fun setIcon(icon: Drawable?) {
        iconView?.setImageDrawable(icon)
    }

    fun setTextColor(@ColorRes colorRes: Int) {
        textView?.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setIconTint(colorRes: Int) {
        iconView?.setTintColor(colorRes)
    }

}
