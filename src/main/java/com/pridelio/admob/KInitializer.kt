package com.pridelio.admob

/**
 * Holds the ad configuration that [KAdmob.Builder.build] made last.
 */
object KInitializer {
    var kAdmob: KAdmob? = null
}
