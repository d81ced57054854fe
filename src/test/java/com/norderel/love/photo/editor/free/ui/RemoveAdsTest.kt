/*
 * Checks the remove-ads purchase screen and how a purchase becomes the app-wide ad-free setting.
 * The screen loads the product details, and a purchase result, whether from a tap or from calling
 * the callback directly, ends in an alert dialog whose title the tests read. Running App.onCreate
 * again is how the tests check that the ad-free state is rebuilt on start: from InApp's record
 * after a purchase, and from the text of inapp.txt in the files directory. When ad-free, the ad
 * initializer carries the flag and the home screen hides its remove ads item and leaves its ad
 * container empty.
 */
package com.norderel.love.photo.editor.free.ui

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.github.stephenvinouze.core.models.KinAppPurchase
import com.github.stephenvinouze.core.models.KinAppPurchaseResult
import com.google.android.material.navigation.NavigationView
import com.norderel.love.photo.editor.free.App
import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.datasource.InApp
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.latestDialog
import com.norderel.love.photo.editor.free.tap
import com.norderel.love.photo.editor.free.ui.home.MainActivity
import com.norderel.love.photo.editor.free.ui.inapp.RemoveAdsActivity
import com.pridelio.admob.KInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoveAdsTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * The title is read through the appcompat title view id, so this throws if the latest dialog
     * is not an AlertDialog or has no title view.
     */
    private fun dialogTitle() = ShadowDialog.getLatestDialog().let { it as AlertDialog }
        .findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    @Test
    fun productIsShownAndAPurchaseEndsUnpaid() {
        val screen = Robolectric.buildActivity(RemoveAdsActivity::class.java).setup().get()
        val button = screen.findViewById<Button>(R.id.button)
        // The description is filled asynchronously once the product details arrive, and only then
        // is the button expected to show text and be enabled.
        idleUntil { screen.findViewById<TextView>(R.id.tv_description).text.isNotEmpty() }
        assertTrue(button.text.isNotBlank())
        assertTrue(button.isEnabled)

        // In this test environment a tap ends with a canceled purchase dialog, which leaves both
        // the purchase record and the ad-free flag false.
        button.tap()
        idleUntil { latestDialog()?.isShowing == true }
        assertEquals("Purchase canceled", dialogTitle())
        assertFalse(InApp.isPurchase(context))
        assertFalse(AppSettings.isAdFree)
    }

    @Test
    fun aSuccessfulPurchaseIsKeptAndTakesTheAdsAwayOnTheNextStart() {
        val screen = Robolectric.buildActivity(RemoveAdsActivity::class.java).setup().get()
        // Only a test can make the store answer paid.
        screen.onPurchaseFinished(KinAppPurchaseResult.SUCCESS, KinAppPurchase("order", "remove_ads", "token"))
        assertEquals("Purchased Success", dialogTitle())
        assertTrue(InApp.isPurchase(context))
        assertTrue(AppSettings.isAdFree)

        // Running App.onCreate again repeats the app's start-up, after which the ad initializer
        // must carry the ad-free flag and a newly built home screen must hide its ads.
        App.instance.onCreate()
        assertTrue(KInitializer.kAdmob!!.isAdFree)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_remove_ads).isVisible)
        assertEquals(0, main.findViewById<android.widget.FrameLayout>(R.id.ad_container).childCount)
    }

    @Test
    fun onlyAPurchaseFileHoldingTrueCounts() {
        assertFalse(InApp.isPurchase(context))
        // An ad-free key already exists before any purchase, even though isPurchase is false.
        assertTrue(AppSettings.hasAdFreeKey())
        // The file is read on each onCreate: the text "false" leaves isAdFree false, and only
        // "true" turns it on.
        File(context.filesDir, "inapp.txt").writeText("false")
        App.instance.onCreate()
        assertFalse(AppSettings.isAdFree)
        File(context.filesDir, "inapp.txt").writeText("true")
        App.instance.onCreate()
        assertTrue(AppSettings.isAdFree)
    }
}
