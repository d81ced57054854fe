/*
 * Concrete IAdsDataSource; watchRewardedAd takes no arguments and returns nothing.
 */
package com.norderel.love.photo.editor.free.datasource.ads

class AdsDataSource : IAdsDataSource {
    override fun watchRewardedAd() {

    }
}
