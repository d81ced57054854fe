/*
 * Shows the splash layout, waits for its view model to emit SplashState.MainActivity, then closes
 * itself and opens MainActivity. It also owns a KinAppManager bound to this activity and acts as
 * its listener, so purchase results come back through onPurchaseFinished. Fetched products and
 * restored purchases are kept in nullable fields that the fetch helpers fill. The billing manager
 * is unbound in onDestroy.
 */
package com.norderel.love.photo.editor.free.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.github.stephenvinouze.core.managers.KinAppManager
import com.github.stephenvinouze.core.models.KinAppProduct
import com.github.stephenvinouze.core.models.KinAppProductType
import com.github.stephenvinouze.core.models.KinAppPurchase
import com.github.stephenvinouze.core.models.KinAppPurchaseResult
import com.norderel.love.photo.editor.free.App
import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.base.changeStatusBar
import com.norderel.love.photo.editor.free.ui.base.toast
import com.norderel.love.photo.editor.free.ui.home.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity(), KinAppManager.KinAppListener {

    override fun getLayoutRes(): Int = R.layout.activity_splash

    /**
     * Built when the activity object is constructed, with the activity as its context, and
     * released by unbind in onDestroy.
     */
    private val billingManager = KinAppManager(
        this, "YOUR_GOOGLE_PLAY_LICENSE_KEY"
    )

    /**
     * Null until a fetch helper runs, so readers use safe calls and do nothing when they are still
     * null.
     */
    private var products: MutableList<KinAppProduct>? = null
    private var purchases: MutableList<KinAppPurchase>? = null

    /**
     * The view model is scoped to this activity and created through SplashVMFactory.
     */
    private val viewModel: SplashViewModel by viewModels { SplashVMFactory }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        changeStatusBar(true, true)

        // The observer is tied to this activity's lifecycle, so the state is only delivered while
        // the activity is started.
        viewModel.liveData.observe(this, Observer {
            when (it) {
                is SplashState.MainActivity -> {
                    // Calling finish first takes the splash screen off the back stack, so Back
                    // from MainActivity does not return here.
                    finish()
                    startActivity(Intent(this, MainActivity::class.java))
                }
            }
        })
    }


    override fun onBillingReady() {
    }

    private fun fetchRestorePurchases() {
        // The cast assumes the returned list is mutable.
        purchases = billingManager.restorePurchases(KinAppProductType.INAPP) as MutableList<KinAppPurchase>
    }

    override fun onDestroy() {
        billingManager.unbind()
        super.onDestroy()
    }

    private fun fetchProducts() {
        // Runs on the main dispatcher, so the fields are assigned and the purchase flow starts on
        // the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            val deferred = billingManager.fetchProductsAsync(
                arrayListOf("android.test.purchased"),
                KinAppProductType.INAPP
            )
            products = deferred.await()?.toMutableList()
            // Only the first fetched product is purchased, and a null result skips the purchase.
            products?.first()?.let { billingManager.purchase(this@SplashActivity, it.product_id, KinAppProductType.INAPP) }
        }
    }

    private fun fetchPurchases() {
        GlobalScope.launch(Dispatchers.Main) {
            purchases?.forEach {
                // Each consume is awaited before the next one starts, so purchases are consumed
                // one after another.
                val deferred = billingManager.consumePurchaseAsync(it)
                deferred.await()
            }
        }
    }

    override fun onPurchaseFinished(purchaseResult: KinAppPurchaseResult, purchase: KinAppPurchase?) {
        purchaseResult.run {
            // Only ALREADY_OWNED is handled, and every other result is ignored.
            when (this) {
                KinAppPurchaseResult.ALREADY_OWNED -> {
                    AppSettings.isAdFree = true
                    toast("Already owned")
                    App.instance.loadAds()
                }
                else -> {}
            }
        }
    }

}
