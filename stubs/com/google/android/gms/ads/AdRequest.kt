// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that no
// registry serves: an ad request, and the no-fill error every load ends with.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        @Suppress("UNUSED_PARAMETER")
        fun addTestDevice(deviceId: String) = this

        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
