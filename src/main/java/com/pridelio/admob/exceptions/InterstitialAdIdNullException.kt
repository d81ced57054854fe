package com.pridelio.admob.exceptions

/**
 * Thrown when the interstitial is started without an ad unit id.
 */
class InterstitialAdIdNullException : IllegalStateException("The interstitial ad unit id is not set")
