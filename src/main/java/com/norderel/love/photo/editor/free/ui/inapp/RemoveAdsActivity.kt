/*
 * Sells one in-app product that removes ads, using the KinApp billing manager. On creation the
 * screen binds the manager, asks for the product details to label the button, and reads restored
 * purchases, which a coroutine then consumes one by one. A button click starts a purchase, and the
 * outcome arrives in onPurchaseFinished. On success or an already-owned item, that method writes
 * the in-app file and sets AppSettings.isAdFree. The manager is bound in onActivityCreated and
 * unbound in onDestroy, and purchase results reach it through onActivityResult.
 */
package com.norderel.love.photo.editor.free.ui.inapp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.github.stephenvinouze.core.managers.KinAppManager
import com.github.stephenvinouze.core.models.KinAppProduct
import com.github.stephenvinouze.core.models.KinAppProductType
import com.github.stephenvinouze.core.models.KinAppPurchase
import com.github.stephenvinouze.core.models.KinAppPurchaseResult
import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.datasource.InApp
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_remove_ads.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RemoveAdsActivity : BaseActivity(), KinAppManager.KinAppListener {
    /**
     * Created with this activity as context; bind in onActivityCreated attaches this activity as
     * its listener.
     */
    private val billingManager = KinAppManager(
            this,
            "YOUR_BILLING_PUBLIC_KEY"
    )

    /**
     * Assigned from restorePurchases and grown on each successful purchase; null until
     * fetchRestorePurchases runs.
     */
    private var purchases: MutableList<KinAppPurchase>? = null
    /**
     * Set by fetchProducts once the product query completes; the click handler reads its first
     * entry.
     */
    private var products: MutableList<KinAppProduct>? = null
    override fun getLayoutRes(): Int = R.layout.activity_remove_ads

    override fun isFullActivity(): Boolean = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_remove_ads)
        // Stays disabled until either the product details arrive or onBillingReady fires.
        button.isEnabled = false
        billingManager.bind(this)
        fetchProducts()
        // Has to run before fetchPurchases, which iterates the list this call assigns.
        fetchRestorePurchases()
        fetchPurchases()

        button.setOnClickListener {
            // If products is still null, for example when onBillingReady enabled the button before
            // the query finished, the click does nothing.
            products?.first()?.let { product ->
                billingManager.purchase(this, product.product_id, KinAppProductType.INAPP)
            }
        }
    }

    private fun fetchRestorePurchases() {
        // The restored list is cast to MutableList so that onPurchaseFinished can append to it.
        this.purchases = billingManager.restorePurchases(KinAppProductType.INAPP) as MutableList<KinAppPurchase>
    }

    override fun onDestroy() {
        billingManager.unbind()
        super.onDestroy()
    }

    private fun displayPurchaseDialog(title: String, message: String) {
        AlertDialog.Builder(this).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            show()
        }
    }

    private fun fetchProducts() {
        // Runs on the main dispatcher so the awaited result can update views directly.
        GlobalScope.launch(Dispatchers.Main) {
            products = billingManager.fetchProductsAsync(arrayListOf("com.hutapp.love.photo.remove_ads"), KinAppProductType.INAPP).await()?.toMutableList()
            products?.first()?.let { product ->
                button.isEnabled = true
                // Joins currency code and price with a space, so code EUR and price 1.99 give "EUR
                // 1.99".
                button.text = "${product.priceCurrencyCode} ${product.price}"
                tv_description.text = product.description
                tv_title.text = product.title
            }
        }
    }

    private fun fetchPurchases() {
        GlobalScope.launch(Dispatchers.Main) {
            // Consumes purchases one after another, awaiting each before the next; does nothing if
            // purchases is null.
            purchases?.forEach {
                billingManager.consumePurchaseAsync(it).await()
            }
        }
    }

    override fun onBillingReady() {
        button.isEnabled = true
    }

    /**
     * SUCCESS and ALREADY_OWNED both mark the app ad-free and ask for a restart; any result not
     * listed is ignored.
     */
    override fun onPurchaseFinished(purchaseResult: KinAppPurchaseResult, purchase: KinAppPurchase?) {
        when (purchaseResult) {
            KinAppPurchaseResult.SUCCESS -> {
                // A SUCCESS result with a null purchase changes nothing.
                purchase?.let {
                    purchases?.add(it)
                    InApp.createInAppFile(this)
                    AppSettings.isAdFree = true
                    AlertDialog.Builder(this).apply {
                        setTitle("Purchased Success")
                        setMessage("App Restart is require to removed ads properly work.Please restart app.")
                        setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                        show()
                    }
                }
            }
            KinAppPurchaseResult.INVALID_PURCHASE -> displayPurchaseDialog("Error while buying item", "Purchase invalid")
            KinAppPurchaseResult.INVALID_SIGNATURE -> displayPurchaseDialog("Error while buying item", "Signature invalid")
            KinAppPurchaseResult.ALREADY_OWNED -> {
                InApp.createInAppFile(this)
                AppSettings.isAdFree = true
                AlertDialog.Builder(this).apply {
                    setTitle("Purchased Success")
                    setMessage("App Restart is require to removed ads properly work.Please restart app.")
                    setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
                    show()
                }
            }
            KinAppPurchaseResult.CANCEL -> displayPurchaseDialog("Purchase canceled", "You have canceled purchase")
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Passes the result to the superclass only when the billing manager does not handle it.
        if (!billingManager.verifyPurchase(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
