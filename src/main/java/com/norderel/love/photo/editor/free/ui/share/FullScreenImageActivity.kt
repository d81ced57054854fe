/*
 * Shows one image full screen under a toolbar with an up arrow and a banner ad. Glide loads the
 * image from the path in the "extra_file_path" intent extra, and pressing the up arrow closes the
 * screen.
 */
package com.norderel.love.photo.editor.free.ui.share

import android.os.Bundle
import android.view.MenuItem

import com.bumptech.glide.Glide
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.pridelio.admob.ads.adaptivebanner.AdaptiveBannerAds
import kotlinx.android.synthetic.main.activity_full_screen_image.*

class FullScreenImageActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_full_screen_image

    private val filePath by lazy {
        intent.getStringExtra("extra_file_path")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayShowHomeEnabled(true)
        }
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        Glide.with(this).load(filePath).into(iv_image)
        AdaptiveBannerAds.loadAd(this, ad_container)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // The home item finishes the activity but still passes the event to the superclass,
            // and its result is returned.
            item.itemId == android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
