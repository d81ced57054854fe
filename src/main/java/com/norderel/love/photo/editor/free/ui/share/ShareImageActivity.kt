/*
 * Shows a saved image with buttons to view it full screen, remove ads, go home or share it to an
 * app. The image path comes from the "extra_file_path" intent extra and is read once. Each button
 * reuses that path: it is either forwarded under the same key to FullScreenImageActivity or passed
 * to shareFile together with an app package name.
 */
package com.norderel.love.photo.editor.free.ui.share

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.base.shareFile
import com.norderel.love.photo.editor.free.ui.home.MainActivity
import com.norderel.love.photo.editor.free.ui.inapp.RemoveAdsActivity
import com.pridelio.admob.ads.adaptivebanner.AdaptiveBannerAds
import kotlinx.android.synthetic.main.activity_share_image.*

class ShareImageActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_share_image

    // The extra is fetched on first use, and the result is null if the sender left it out.
    private val filePath by lazy {
        intent.getStringExtra("extra_file_path")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        Glide.with(this).load(filePath).into(iv_image)
        //add ad
        AdaptiveBannerAds.loadAd(this, ad_container)
        // The ad-free flag is read only here, so a change made in RemoveAdsActivity appears only
        // when this screen is created again.
        btn_remove_ads.visibility = if (!AppSettings.isAdFree) View.VISIBLE else View.GONE
        iv_full_screen.setOnClickListener {
            Intent(this, FullScreenImageActivity::class.java).apply {
                putExtra("extra_file_path", filePath)
                startActivity(this)
            }
        }
        btn_remove_ads.setOnClickListener {
            startActivity(Intent(this, RemoveAdsActivity::class.java))
        }
        // Go back to the home screen as a fresh task
        iv_home.setOnClickListener {
            Intent(this, MainActivity::class.java).apply {
                // CLEAR_TASK takes effect only together with NEW_TASK, so the existing back stack
                // is cleared and Back from the home screen cannot return here.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(this)
                finish()
            }
        }
        btn_facebook.setOnClickListener {
            shareFile(filePath, "com.norderel.love.photo.editor.free.myfileprovider", "com.facebook.katana")
        }
        btn_whatsapp.setOnClickListener {
            shareFile(filePath, "com.norderel.love.photo.editor.free.myfileprovider", "com.whatsapp")
        }
        btn_twitter.setOnClickListener {
            shareFile(filePath, "com.norderel.love.photo.editor.free.myfileprovider", "com.twitter.android")
        }
        btn_more.setOnClickListener {
            // This makes the same call as the buttons above, but passes null in place of a package
            // name.
            shareFile(filePath, "com.norderel.love.photo.editor.free.myfileprovider", null)
        }
    }
}
