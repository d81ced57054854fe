/*
 * Lets the user build a styled text item. Typed text, a colour and shadow from the Colors tab, and
 * a font from the Fonts tab are each shown on the preview TextView and copied into textItem at
 * once. Done puts textItem in the result intent under "extra_text_item" and finishes. All wiring
 * happens in onActivityCreated, so the listener callbacks only matter after that setup.
 */
package com.norderel.love.photo.editor.free.ui.text

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Font
import com.norderel.love.photo.editor.free.models.TextItem
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.base.onTextChange
import com.norderel.love.photo.editor.free.ui.base.setFontFamily
import com.norderel.love.photo.editor.free.ui.colorpic.ColorPickerFragment
import com.norderel.love.photo.editor.free.ui.colorpic.OnColorPickerChangeListener
import com.norderel.love.photo.editor.free.ui.fontlist.FontListFragment
import com.norderel.love.photo.editor.free.ui.fontlist.OnFontChangeListener
import com.pridelio.admob.ads.adaptivebanner.AdaptiveBannerAds
import kotlinx.android.synthetic.main.activity_text.*

class TextActivity : BaseActivity(), OnFontChangeListener, OnColorPickerChangeListener {

    // Holds every choice made so far. It is what the caller gets back, so each preview change must
    // also be written here.
    private val textItem = TextItem()
    // Built lazily on first use when assigned to the viewpager. Both fragments get this activity
    // as their change listener.
    private val pagerAdapter by lazy {
        TextPagerAdapter(supportFragmentManager).apply {
            addFragment(
                ColorPickerFragment.newInstance(this@TextActivity),
                "Colors"
            )
            addFragment(
                FontListFragment.newInstance(this@TextActivity),
                "Fonts"
            )
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_text
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AdaptiveBannerAds.loadAd(this, ad_container)
        viewpager.adapter = pagerAdapter
        // Seeds the text from the preview, so pressing Done without typing still returns the
        // preview's current text.
        textItem.text = tv_preview.text.toString()
        tabs.setupWithViewPager(viewpager)

        et_text.onTextChange {
            // Input that is empty or only whitespace shows preview_text instead. That same string
            // is then stored in textItem.
            tv_preview.text =
                if (it.isBlank()) getString(R.string.preview_text) else it
            textItem.text = tv_preview.text.toString()
        }
        btn_done.setOnClickListener {
            val intent = Intent()
            // The caller must read the result with this exact key.
            intent.putExtra("extra_text_item", textItem)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onFontChange(font: Font) {
        tv_preview.setFontFamily(font.path)
        textItem.font = font.path
    }

    override fun onColorChange(color: Int) {
        tv_preview.setTextColor(color)
        textItem.textColor = color
    }

    // The callback's arguments come in a different order from setShadowLayer, which takes radius,
    // dx, dy, color.
    override fun onShadowColorChange(radius: Float, color: Int, x: Float, y: Float) {
        tv_preview.setShadowLayer(
            radius,
            x,
            y,
            color
        )
        with(textItem) {
            shadowColor = color
            this.x = x
            this.radius = radius
            this.y = y
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus change, gained or lost, and turns on the preview's drawing cache.
        tv_preview.isDrawingCacheEnabled = true
    }
}
