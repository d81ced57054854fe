package com.norderel.love.photo.editor.free.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

/**
 * A Toolbar whose title is shown in a TextView centred in the bar. The Toolbar's own title stays
 * empty, so only the centred one shows.
 */
class CenteredToolbar : Toolbar {

    /**
     * Not set while the Toolbar constructor runs. A title or title colour given in XML arrives
     * then and is moved over in [initialize].
     */
    private lateinit var titleView: TextView

    /**
     * lateinit has no initializer, so a colour stored during the Toolbar constructor is kept.
     */
    private lateinit var xmlTitleColor: ColorStateList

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

    private fun initialize() {
        val xmlTitle = super.getTitle()
        super.setTitle(null)
        titleView = AppCompatTextView(context).apply {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            setTypeface(typeface, Typeface.BOLD)
            text = xmlTitle
        }
        if (::xmlTitleColor.isInitialized) titleView.setTextColor(xmlTitleColor)
        addView(
            titleView,
            LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    override fun getTitle(): CharSequence? {
        return if (::titleView.isInitialized) titleView.text else super.getTitle()
    }

    override fun setTitle(title: CharSequence?) {
        if (::titleView.isInitialized) titleView.text = title else super.setTitle(title)
    }

    override fun setTitleTextColor(color: Int) {
        setTitleTextColor(ColorStateList.valueOf(color))
    }

    override fun setTitleTextColor(color: ColorStateList) {
        if (::titleView.isInitialized) titleView.setTextColor(color) else xmlTitleColor = color
    }
}
