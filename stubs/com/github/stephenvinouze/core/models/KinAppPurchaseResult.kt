// Stand-in for the KinApp billing library (com.github.stephenvinouze.core), which no registry
// serves: how a purchase ended.
package com.github.stephenvinouze.core.models

enum class KinAppPurchaseResult {
    SUCCESS,
    ALREADY_OWNED,
    INVALID_PURCHASE,
    INVALID_SIGNATURE,
    CANCEL
}
