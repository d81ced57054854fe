/*
 * Abstraction over ad actions, with one call for rewarded ads.
 */
package com.norderel.love.photo.editor.free.datasource.ads

interface IAdsDataSource {

    fun watchRewardedAd()
}
