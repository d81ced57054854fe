// Stand-in for the KinApp billing library (com.github.stephenvinouze.core), which no registry
// serves: a purchase of one product.
package com.github.stephenvinouze.core.models

data class KinAppPurchase(
    val orderId: String,
    val productId: String,
    val purchaseToken: String
)
