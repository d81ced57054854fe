/*
 * Shows stickers in tabbed pages and returns the sticker the user picks to the calling activity.
 * The observed sticker data builds a pager adapter, and the tabs take their custom views from that
 * adapter. Each page reports taps back here through OnStickerSelectedListener. A pick ends in
 * sendSticker, which finishes with RESULT_OK; cancelling the dialog for a locked sticker finishes
 * with RESULT_CANCELED.
 */
package com.norderel.love.photo.editor.free.ui.sticker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Sticker
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.pridelio.admob.ads.adaptivebanner.AdaptiveBannerAds
import kotlinx.coroutines.launch

class StickerActivity : BaseActivity(), OnStickerSelectedListener {

    private val viewModel: StickerViewModel by viewModels {
        StickerVMFactory
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        AdaptiveBannerAds.loadAd(this, findViewById(R.id.ad_container))
        lifecycleScope.launch {
            // Each emission builds a new adapter and new tabs, so a new list replaces every page.
            viewModel.getAllStickers(this@StickerActivity)
                .observe(this@StickerActivity) { allStickers ->
                    val adapter =
                        StickerPagerAdapter(
                            supportFragmentManager,
                            this@StickerActivity,
                            allStickers,
                            this@StickerActivity
                        )
                    findViewById<ViewPager>(R.id.viewpager).adapter = adapter
                    // The limit equals the page count, so the pager keeps every page alive; with 5
                    // categories the limit is 5.
                    findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = adapter.count
                    findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
                    findViewById<TabLayout>(R.id.tabs)
                        .run {
                            // setupWithViewPager makes one tab per page, so each index here has a
                            // matching custom view.
                            repeat(tabCount) { index ->
                                getTabAt(index)?.customView = adapter.getTabView(index)
                            }
                        }
                }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_stickers
    }

    override fun onStickerSelected(sticker: Sticker) {
        if (sticker.isLocked) { // Request user to watch video
            AlertDialog.Builder(this)
                .apply {
                    setTitle("Video Ads")
                    setMessage("Watch video to unlock stickers")
                    // Both buttons dismiss the dialog first. This one then returns the locked
                    // sticker the same way as an unlocked pick.
                    setPositiveButton("Watch Video") { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        sendSticker(sticker)
                    }
                    setNegativeButton("Cancel") { dialogInterface, _ ->
                        dialogInterface.dismiss()
                        // Cancel closes the whole picker, not just the dialog, and returns no
                        // sticker.
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
                .create()
                .show()
        } else {
            sendSticker(sticker)
        }
    }

    private fun sendSticker(sticker: Sticker) {
        Intent()
            .apply {
                // Callers read the pick back under this key.
                putExtra("extra_sticker", sticker)
            }
            .also { intent ->
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
    }

    companion object {
        val TAG: String = StickerActivity::class.java.simpleName
    }
}
