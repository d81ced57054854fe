/*
 * Shows the background choices as a vertical list and returns the picked one to the calling
 * activity. On creation it sets up the toolbar and the ad-removal button, then observes the
 * borders from BorderViewModel and builds the list adapter each time they arrive. A tap reaches
 * invoke, which may show an interstitial first. selectBorder then either finishes with the chosen
 * Border or, for the gallery entry, calls requestImage; a path string arriving through
 * onActivityResultBack is returned as the result.
 */
package com.norderel.love.photo.editor.free.ui.background

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.models.Border
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.inapp.RemoveAdsActivity
import com.norderel.love.photo.editor.free.ui.widgets.CenteredToolbar
import com.norderel.love.photo.editor.free.viewbinders.ItemBannerViewBinder
import com.pridelio.admob.ads.interstitial.KInterstitialAd
import kotlinx.coroutines.launch

class BackgroundListActivity : BaseActivity(), (Border, Int) -> Unit {

    private val viewModel by viewModels<BorderViewModel>(factoryProducer = { BorderVMFactory })

    override fun getLayoutRes(): Int = R.layout.activity_background_list

    override fun isFullActivity(): Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<CenteredToolbar>(R.id.toolbar).apply {
            title = "Backgrounds"
        }
        // The ad button is shown only while AppSettings is not ad-free, and tapping it opens the
        // purchase screen.
        findViewById<ImageView>(R.id.iv_ads).visibility =
            if (AppSettings.isAdFree) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_ads).setOnClickListener {
            startActivity(Intent(this@BackgroundListActivity, RemoveAdsActivity::class.java))
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        lifecycleScope.launch {
            // A fresh adapter with a border-row binder and a banner binder is built on every
            // emission, replacing the previous list.
            viewModel.getBorders(this@BackgroundListActivity).observe(this@BackgroundListActivity, Observer {
                Adapter.Builder()
                    .addViewBinder(ItemBorderListViewBinder(this@BackgroundListActivity))
                    .addViewBinder(ItemBannerViewBinder())
                    .submitList(it)
                    .into(findViewById(R.id.rv_borders))
                    .setLayoutManager(LinearLayoutManager(this@BackgroundListActivity))
                    .build()
            })
        }
    }

    override fun onActivityResultBack(obj: Any) {
        // Only a String is treated as a file path: it goes back under extra_file_path and ends the
        // screen, while other objects only reach the superclass.
        if (obj is String) {
            val resultIntent = Intent()
            resultIntent.putExtra("extra_file_path", obj)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
        super.onActivityResultBack(obj)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation finishes without setting a result, so the caller gets Android's default
        // cancelled result.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun invoke(border: Border, position: Int) {
        // Items at odd positions show an interstitial before being applied
        if (position % 2 == 1) {
            KInterstitialAd.showInterstitial {
                selectBorder(border)
            }
        } else selectBorder(border)
    }

    private fun selectBorder(border: Border) {
        // The gallery entry returns no Border, and the activity stays open after requestImage.
        if (border.path == "Gallery") {
            requestImage()
            return
        }
        val resultIntent = Intent()
        resultIntent.putExtra("extra_border_item", border)
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
