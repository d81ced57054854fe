// Stand-in for the KinApp billing library (com.github.stephenvinouze.core), which no registry
// serves: a product as the store describes it.
package com.github.stephenvinouze.core.models

data class KinAppProduct(
    val product_id: String,
    val title: String,
    val description: String,
    val price: String,
    val priceCurrencyCode: String
)
