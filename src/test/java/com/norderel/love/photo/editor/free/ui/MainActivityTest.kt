/*
 * Drives the home screen under Robolectric, tapping its buttons, drawer items and the back key,
 * then checks which Intent, permission request or dialog each one produces. One MainActivity is
 * built and set up for each test instance, and the click helper taps a view and returns the next
 * started Intent, so each assertion reads the launch that this tap caused. The drawer and dialog
 * helpers reach the navigation menu and look up dialog fragments by tag after the looper has run.
 * In the granted case storage is granted before the first tap, while the declined case answers the
 * permission request itself with two denials.
 */
package com.norderel.love.photo.editor.free.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.android.material.navigation.NavigationView
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.grantStorage
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.latestDialog
import com.norderel.love.photo.editor.free.nextStarted
import com.norderel.love.photo.editor.free.pickedPhoto
import com.norderel.love.photo.editor.free.tap
import com.norderel.love.photo.editor.free.ui.editor.blureffect.BlurEffectEditorActivity
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import com.norderel.love.photo.editor.free.ui.frames.FramesActivity
import com.norderel.love.photo.editor.free.ui.greetings.GreetingsActivity
import com.norderel.love.photo.editor.free.ui.home.MainActivity
import com.norderel.love.photo.editor.free.ui.inapp.RemoveAdsActivity
import com.norderel.love.photo.editor.free.ui.work.MyWorkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit makes a new instance of the test class for each test method, so every test starts from
     * a fresh activity that has been created, started and resumed.
     */
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * The result is the Intent that the tap started, so callers use this helper only for views
     * that are expected to launch a screen.
     */
    private fun click(id: Int): Intent {
        main.findViewById<View>(id).tap()
        return main.nextStarted()
    }

    @Test
    fun eachButtonOpensItsScreenOnceStorageIsGranted() {
        // Storage is granted first so the buttons open their screens at once; the declined test
        // shows that without the grant a tap asks for permission instead.
        grantStorage()
        click(R.id.btn_single_frame).let {
            assertEquals(FramesActivity::class.java.name, it.component!!.className)
            assertEquals(FrameType.SINGLE, it.getSerializableExtra("extra_frame_type"))
        }
        assertEquals(FrameType.DOUBLE, click(R.id.btn_double_frame).getSerializableExtra("extra_frame_type"))
        assertEquals(GreetingsActivity::class.java.name, click(R.id.btn_greetings_frame).component!!.className)
        assertEquals(MyWorkActivity::class.java.name, click(R.id.btn_my_work).component!!.className)

        // Blur first picks a photo, then opens its editor with the photo's path.
        val pick = click(R.id.btn_blur)
        // The blur button does not open the editor directly; it first starts a content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val photo = pickedPhoto()
        // Returning the picked photo as an OK result to the pick request is what starts the
        // editor, and the editor is given the Uri's path string rather than the Uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, photo)
        main.nextStarted().let {
            assertEquals(BlurEffectEditorActivity::class.java.name, it.component!!.className)
            assertEquals(photo.data!!.path, it.getStringExtra("extra_file_path"))
        }
    }

    @Test
    fun declinedStorageShowsAskAgainAndOpensNothing() {
        // The order matters because the assertion below compares the requested permissions as an
        // ordered list.
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Setting the rationale flag to true for both permissions selects the path that offers to
        // ask again after a denial.
        permissions.forEach { shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        main.findViewById<View>(R.id.btn_single_frame).tap()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // The request code is reused from the recorded request so the activity treats this as the
        // answer to its own request, and both entries are denied.
        main.onRequestPermissionsResult(request.requestCode, permissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        // The dialog is shown asynchronously, so the test waits until it is actually showing.
        idleUntil { latestDialog()?.isShowing == true }

        val dialog = latestDialog() as AlertDialog
        assertEquals("Ask Again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // Activity.requestPermissions starts the permission request as an activity Intent, so that
        // Intent is the only recorded start, and the empty queue after it shows that the frame
        // screen never opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, main.nextStarted().action)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    private fun drawer(itemId: Int) {
        // performIdentifierAction fires the item as if it were chosen in the drawer, and running
        // the looper afterwards lets the resulting fragment transaction or activity start
        // complete.
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
        idleUntil { true }
    }

    /**
     * The cast throws when no fragment has the tag, so a call to this helper also asserts that the
     * dialog is present.
     */
    private fun dialog(tag: String) = main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    @Test
    fun rateUsThanksLowRatingsAndOpensTheStoreForHighOnes() {
        drawer(R.id.nav_rate)
        val rate = dialog("RateUsDialog").requireView()
        val submit = rate.findViewById<Button>(R.id.btn_submit)
        val thank = rate.findViewById<Button>(R.id.btn_thank)

        // A rating of 3 shows the thank button and hides submit, and 4 below reverses this, so the
        // switch lies between 3 and 4 stars.
        rate.findViewById<RatingBar>(R.id.rating).rating = 3f
        assertTrue(thank.isShown)
        assertFalse(submit.isShown)

        // The resolver entry for the store's market URI is registered before the 4-star rating, so
        // the submit path has an activity that can take the Intent; only the URI is compared
        // afterwards.
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${main.packageName}"))
        shadowOf(main.packageManager).addResolveInfoForIntent(store, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" }
        })
        rate.findViewById<RatingBar>(R.id.rating).rating = 4f
        assertTrue(submit.isShown)
        assertFalse(thank.isShown)
        submit.tap()
        assertEquals(store.data, main.nextStarted().data)
    }

    @Test
    fun drawerSharesTheAppOpensPrivacyAndRemoveAds() {
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // The drawer holds exactly these four titles, in this order.
        assertEquals(listOf("Rate us", "Share", "Privacy policy", "Remove ads"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        drawer(R.id.nav_share)
        // Share starts a chooser, so the actual share Intent sits in its EXTRA_INTENT, and its
        // text must end with this package's id parameter.
        val shared = main.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=${main.packageName}"))

        drawer(R.id.nav_privacy)
        assertEquals("https://privacy-policy.example/home", main.nextStarted().dataString)

        drawer(R.id.nav_remove_ads)
        assertEquals(RemoveAdsActivity::class.java.name, main.nextStarted().component!!.className)
    }

    @Test
    fun backAsksToExitAndCancelLeadsToRateUs() {
        // Back does not finish the activity at once; it adds the exit dialog fragment, which
        // appears after the looper runs.
        main.onBackPressed()
        idleUntil { true }
        dialog("ExitDialog").requireView().findViewById<Button>(R.id.btn_cancel).tap()
        idleUntil { true }
        // Cancel removes the exit dialog, and the next line throws unless a rate us dialog
        // replaced it.
        assertNull(main.supportFragmentManager.findFragmentByTag("ExitDialog"))
        dialog("RateUsDialog")

        // A second back shows the exit dialog again, and this time its exit button finishes the
        // activity.
        main.onBackPressed()
        idleUntil { true }
        dialog("ExitDialog").requireView().findViewById<Button>(R.id.btn_exit).tap()
        assertTrue(main.isFinishing)
    }
}
