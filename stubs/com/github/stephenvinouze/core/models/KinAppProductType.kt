// Stand-in for the KinApp billing library (com.github.stephenvinouze.core), which no registry
// serves: the kinds of product.
package com.github.stephenvinouze.core.models

enum class KinAppProductType {
    INAPP,
    SUBS
}
