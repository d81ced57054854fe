/*
 * Checks the saved-work gallery and the share screen. Images are saved through
 * DataSource.saveImage into named folders, and MyWorkActivity then shows one tab per folder, each
 * a FileListFragment: the portrait page groups files six to a row with banners between, and the
 * landscape page lists files one by one with banners. A tapped file opens ShareImageActivity with
 * its path, and that screen's buttons start chooser Intents carrying FileProvider content Uris, a
 * full-screen viewer, the remove ads screen or home. Setting AppSettings.isAdFree and calling
 * App.loadAds before the share screen is built removes its ad view and its remove ads button.
 */
package com.norderel.love.photo.editor.free.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.App
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.datasource.DataSource
import com.norderel.love.photo.editor.free.holders
import com.norderel.love.photo.editor.free.idleUntil
import com.norderel.love.photo.editor.free.models.BannerAd
import com.norderel.love.photo.editor.free.models.ItemFile
import com.norderel.love.photo.editor.free.nextStarted
import com.norderel.love.photo.editor.free.tap
import com.norderel.love.photo.editor.free.ui.home.MainActivity
import com.norderel.love.photo.editor.free.ui.inapp.RemoveAdsActivity
import com.norderel.love.photo.editor.free.ui.share.FullScreenImageActivity
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import com.norderel.love.photo.editor.free.ui.work.FileListFragment
import com.norderel.love.photo.editor.free.ui.work.MyWorkActivity
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WorkShareTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Saves an image as an editor does; names come from the clock, so saves are 2 ms apart. */
    private fun save(folder: String) = runBlocking {
        Thread.sleep(2)
        // runBlocking lets this plain helper call saveImage and wait for it; the result is the
        // saved file's path, and the !! makes the test fail if it is null.
        DataSource().saveImage(context.contentResolver, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), folder)!!
    }

    @Test
    fun myWorkShowsNothingSavedYet() {
        val work = Robolectric.buildActivity(MyWorkActivity::class.java).setup().get()
        // With nothing saved the empty view is shown and the pager stays hidden.
        idleUntil { work.findViewById<View>(R.id.empty_work).visibility == View.VISIBLE }
        assertEquals(View.GONE, work.findViewById<View>(R.id.viewpager).visibility)
    }

    @Test
    fun myWorkHasATabPerFolderAndATapOpensTheShareScreen() {
        repeat(10) { save("Portrait") }
        repeat(10) { save("Landscape") }
        val work = Robolectric.buildActivity(MyWorkActivity::class.java).setup().get()
        val tabs = work.findViewById<TabLayout>(R.id.tabs)
        // The titles are compared as a set because the tests do not fix the tab order.
        idleUntil { tabs.tabCount == 2 }
        assertEquals(setOf("Portrait", "Landscape"), (0..1).map { tabs.getTabAt(it)!!.text.toString() }.toSet())

        // The first page groups its files six to a grid row; the second lists them with a banner
        // before every fourth and one at the end.
        val pages = work.supportFragmentManager.fragments.filterIsInstance<FileListFragment>()
        // The fragments exist before their views are created, so the test waits until every page
        // has a view.
        idleUntil { pages.all { it.view != null } }
        val lists = pages.map { it.requireView().findViewById<RecyclerView>(R.id.rv_files).holders() }
        // Ten portrait files in groups of six give a row of 6, a banner, and a row of the
        // remaining 4.
        assertEquals(listOf(R.layout.adapter_item_file_list, R.layout.adapter_item_banner, R.layout.adapter_item_file_list), lists[0].map { it.itemViewType })
        // Ten files plus three banners make 13 items: files at 0–3, banner at 4, files at 5–8,
        // banner at 9, files at 10–11 and the closing banner at 12.
        assertEquals(13, lists[1].size)
        assertEquals(listOf(4, 9, 12), lists[1].indices.filter { lists[1][it].itemViewType == R.layout.adapter_item_banner })

        // Position 0 of the second list is a file, and tapping it starts the share screen with the
        // path of a file that exists.
        lists[1][0].itemView.tap()
        val share = work.nextStarted()
        assertEquals(ShareImageActivity::class.java.name, share.component!!.className)
        assertTrue(java.io.File(share.getStringExtra("extra_file_path")!!).exists())
    }

    @Test
    fun portraitFilesComeInGroupsOfSixWithBannersBetween() {
        val files = (0 until 13).map { "f$it" }
        // Thirteen names make two full groups of six and a remainder of one; each BannerAd follows
        // a full group and carries 6 or 12, the count of files before it.
        val items = FileListFragment().addBannerAdPortrait(files)
        assertEquals(listOf(ItemFile(files.take(6)), BannerAd(6), ItemFile(files.subList(6, 12)), BannerAd(12), ItemFile(listOf("f12"))), items)
    }

    private fun share(path: String) =
        Robolectric.buildActivity(ShareImageActivity::class.java, Intent().putExtra("extra_file_path", path)).setup().get()

    @Test
    fun shareScreenSharesThroughTheFileProvider() {
        val path = save("Portrait")
        val screen = share(path)
        idleUntil { screen.findViewById<ImageView>(R.id.iv_image).drawable != null }
        // The ad-free flag is off in this test, so the ad container's first child is an AdView.
        assertTrue(screen.findViewById<FrameLayout>(R.id.ad_container).getChildAt(0) is AdView)

        screen.findViewById<View>(R.id.btn_whatsapp).tap()
        // The button starts a chooser whose EXTRA_INTENT is an ACTION_SEND aimed at one package,
        // and the image travels as a content Uri under the app's FileProvider authority; reading
        // one byte through the resolver shows that the provider serves the file.
        val sent = screen.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.whatsapp", sent.`package`)
        val uri = sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.norderel.love.photo.editor.free.myfileprovider", uri.authority)
        assertTrue(context.contentResolver.openInputStream(uri)!!.use { it.read() } >= 0)

        // With no app to take it, a toast says so.
        shadowOf(context).checkActivities(true)
        screen.findViewById<View>(R.id.btn_facebook).tap()
        assertEquals("Please Install App First", ShadowToast.getTextOfLatestToast())
        shadowOf(context).checkActivities(false)

        // The full-screen button passes on the same path, and building FullScreenImageActivity
        // from that Intent shows the image loads there.
        screen.findViewById<View>(R.id.iv_full_screen).tap()
        val full = screen.nextStarted()
        assertEquals(path, full.getStringExtra("extra_file_path"))
        val fullScreen = Robolectric.buildActivity(FullScreenImageActivity::class.java, full).setup().get()
        idleUntil { fullScreen.findViewById<ImageView>(R.id.iv_image).drawable != null }

        screen.findViewById<View>(R.id.btn_remove_ads).tap()
        assertEquals(RemoveAdsActivity::class.java.name, screen.nextStarted().component!!.className)
        // Home restarts MainActivity with FLAG_ACTIVITY_CLEAR_TASK set and finishes the share
        // screen.
        screen.findViewById<View>(R.id.iv_home).tap()
        val home = screen.nextStarted()
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun adFreeShareScreenHasNoAdsNorRemoveAds() {
        // Both calls come before the share screen is built, so the screen starts in ad-free mode:
        // an empty ad container and a hidden remove ads button.
        AppSettings.isAdFree = true
        App.instance.loadAds()
        val screen = share(save("Portrait"))
        assertEquals(0, screen.findViewById<FrameLayout>(R.id.ad_container).childCount)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_remove_ads).visibility)
    }
}
