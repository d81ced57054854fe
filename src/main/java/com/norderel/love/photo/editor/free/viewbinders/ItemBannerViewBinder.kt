/*
 * Shows BannerAd items as list rows and starts loading an ad into a row when it is bound. The
 * binder inflates the banner layout into a holder. The holder's onBind picks a loader by the
 * model's ad size: large native ads go through loadNativeAd and adaptive banners go through
 * AdaptiveBannerAds. The load flag is stored on the BannerAd model, not on the holder. So a
 * recycled holder bound to an already loaded model skips loading.
 */
package com.norderel.love.photo.editor.free.viewbinders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.BaseViewHolder
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.generic.getLayout
import com.norderel.love.photo.editor.free.models.AdSize
import com.norderel.love.photo.editor.free.models.BannerAd
import com.norderel.love.photo.editor.free.ui.base.loadNativeAd
import com.pridelio.admob.ads.adaptivebanner.AdaptiveBannerAds

class ItemBannerViewBinder : ItemViewBinder<BannerAd, ItemBannerViewBinder.ItemBannerViewHolder>(
    BannerAd::class.java
) {
    override fun getItemType() = R.layout.adapter_item_banner

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder<BannerAd> {
        return ItemBannerViewHolder(parent.getLayout(getItemType()))
    }

    override fun onBindViewHolder(model: BannerAd, viewHolder: ItemBannerViewHolder) {
        viewHolder.onBind(model)
    }

    /**
     * Identity is the id alone, so two ads with equal ids count as the same row even when their
     * size or load flag differ.
     */
    override fun areItemsTheSame(oldItem: BannerAd, newItem: BannerAd): Boolean {
        return newItem.id == oldItem.id
    }

    override fun areContentsTheSame(oldItem: BannerAd, newItem: BannerAd): Boolean {
        return newItem == oldItem
    }

    inner class ItemBannerViewHolder(itemView: View) : BaseViewHolder<BannerAd>(itemView) {

        override fun onBind(model: BannerAd) {
            // Guards against reloading on rebind. Only the native branch ever sets isLoaded, and
            // only once loading finishes; an adaptive banner keeps the ad view its row holds.
            if (model.isLoaded.not()) {
                // This is a safe cast. If the row's context is not an AppCompatActivity, nothing
                // loads and isLoaded stays false.
                val activity = view.context as? AppCompatActivity
                activity?.let {
                    when (model.adsSize) {
                        AdSize.NATIVE_LARGE -> {
                            // The row's root view must be a FrameLayout here, or the cast throws
                            // ClassCastException.
                            activity.loadNativeAd(view as FrameLayout,
                                R.layout.native_medium_large_ads,
                                onLoading = {

                                },
                                onLoaded = {
                                    model.isLoaded = true
                                })
                        }
                        AdSize.ADAPTIVE -> {
                            AdaptiveBannerAds.loadAd(
                                activity,
                                view as FrameLayout
                            )
                        }
                        else -> {
                            // other sizes are not loaded here
                        }
                    }
                }
            }
        }
    }
}
