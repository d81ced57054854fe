/*
 * Turns a list of sticker categories into swipeable pages. Each page is a StickerListFragment that
 * shows one category's stickers and reports picks to the shared listener. The tab view and the
 * page title both show the category title beside the first sticker's image. Every category
 * therefore needs at least one sticker.
 */
package com.norderel.love.photo.editor.free.ui.sticker

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.StickerItem
import com.norderel.love.photo.editor.free.ui.base.getAssetDrawable
import com.norderel.love.photo.editor.free.ui.base.loadAssetImage

class StickerPagerAdapter(
    fm: FragmentManager,
    private val context: Context,
    private val stickerItems: List<StickerItem>,
    private val onStickerSelectedListener: OnStickerSelectedListener
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * A new fragment is built each time the pager asks for a position. The resume-only-current
     * behaviour means only the visible page reaches the resumed state.
     */
    override fun getItem(position: Int): Fragment {
        return StickerListFragment.newInstance(
            stickerItems[position].stickers,
            onStickerSelectedListener
        )
    }

    override fun getCount(): Int {
        return stickerItems.size
    }

    /**
     * Inflates a fresh tab layout with no parent. An empty stickers list makes stickers[0] throw.
     */
    fun getTabView(position: Int): View {
        val v: View = LayoutInflater.from(context).inflate(R.layout.custom_tab, null)
        v.findViewById<TextView>(R.id.tab_item_txt).text = stickerItems[position].title
        val image: ImageView = v.findViewById(R.id.tab_item_view)
        image.loadAssetImage(stickerItems[position].stickers[0].path)
        return v
    }

    override fun getPageTitle(position: Int): CharSequence {
        val image: Drawable =
            stickerItems[position].stickers[0].path.getAssetDrawable(context)
        // Drawables start with zero bounds, so without this the ImageSpan would draw nothing. Here
        // it uses the image's own size.
        image.setBounds(
            0,
            0,
            image.intrinsicWidth,
            image.intrinsicHeight
        )
        // The first character is replaced by the sticker image
        val paddedTitle: String = "   " + stickerItems[position].title
        val ss = SpannableString(paddedTitle)
        val imageSpan = ImageSpan(image, ImageSpan.ALIGN_BOTTOM)
        // The span covers index 0 only. For the title "Love", "   Love" draws the image, then two
        // spaces, then "Love".
        ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }
}
