// Stand-in for the KinApp billing library (com.github.stephenvinouze.core), which no registry
// serves: a store that owns nothing and never completes a purchase.
package com.github.stephenvinouze.core.managers

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.github.stephenvinouze.core.models.KinAppProduct
import com.github.stephenvinouze.core.models.KinAppProductType
import com.github.stephenvinouze.core.models.KinAppPurchase
import com.github.stephenvinouze.core.models.KinAppPurchaseResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/** The context and key are not used, so the manager may be made before the context is ready. */
@Suppress("UNUSED_PARAMETER")
class KinAppManager(context: Context, licenseKey: String) {

    private var listener: KinAppListener? = null

    /** Remembers [listener] and tells it billing is ready. */
    fun bind(listener: KinAppListener) {
        this.listener = listener
        listener.onBillingReady()
    }

    fun unbind() {
        listener = null
    }

    /** Nothing is owned: a new empty list. */
    fun restorePurchases(productType: KinAppProductType): List<KinAppPurchase>? = mutableListOf()

    /** One product per id, described in plain words; its "price" reads "Buy now" on a button. */
    fun fetchProductsAsync(productIds: List<String>, productType: KinAppProductType): Deferred<List<KinAppProduct>?> =
        CompletableDeferred(productIds.map { KinAppProduct(it, "Remove ads", "Takes every ad out of the app.", "now", "Buy") })

    /** The purchase never goes through: the bound listener is told it was cancelled. */
    fun purchase(activity: Activity, productId: String, productType: KinAppProductType) {
        listener?.onPurchaseFinished(KinAppPurchaseResult.CANCEL, null)
    }

    fun consumePurchaseAsync(purchase: KinAppPurchase): Deferred<Boolean> = CompletableDeferred(false)

    /** No result is ever handled here. */
    fun verifyPurchase(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    interface KinAppListener {
        fun onBillingReady()

        fun onPurchaseFinished(purchaseResult: KinAppPurchaseResult, purchase: KinAppPurchase?)
    }
}
