/*
 * Serves as the home screen. All wiring happens in onActivityCreated: each tile first goes through
 * MainViewModel.askStoragePermission, which is handed the step that opens the frames, greetings,
 * blur or my-work screen. The same method fills the ad container and handles drawer menu actions.
 * The blur tile calls requestImage, and a String result coming back through onActivityResultBack
 * opens the blur editor with that path. A back press shows the exit dialog with this activity as
 * its callback, and invoke then replaces that dialog with the rate-us dialog.
 */
package com.norderel.love.photo.editor.free.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ui.AppBarConfiguration
import com.google.android.material.navigation.NavigationView
import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.base.browse
import com.norderel.love.photo.editor.free.ui.base.loadNativeAd
import com.norderel.love.photo.editor.free.ui.base.share
import com.norderel.love.photo.editor.free.ui.dialogs.ExitDialogFragment
import com.norderel.love.photo.editor.free.ui.dialogs.RateUsDialogFragment
import com.norderel.love.photo.editor.free.ui.editor.blureffect.BlurEffectEditorActivity
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import com.norderel.love.photo.editor.free.ui.frames.FramesActivity
import com.norderel.love.photo.editor.free.ui.greetings.GreetingsActivity
import com.norderel.love.photo.editor.free.ui.inapp.RemoveAdsActivity
import com.norderel.love.photo.editor.free.ui.work.MyWorkActivity
import kotlinx.coroutines.launch

/**
 * Implementing Function1 lets this activity be passed wherever a (DialogFragment) -> Unit callback
 * is expected, as in onBackPressed.
 */
class MainActivity : BaseActivity(), Function1<DialogFragment, Unit> {

    private var appBarConfiguration: AppBarConfiguration? = null

    private val viewModel by viewModels<MainViewModel> { MainVMFactory }

    init {
        // Runs when the instance is constructed, before any lifecycle callback; if the library
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the activity is
        // never created.
        System.loadLibrary("NativeImageProcessor")
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_main
    }

    /**
     * Dismisses whichever dialog it is handed, then shows the rate-us dialog under the tag
     * "RateUsDialog", the same tag the drawer's rate item uses.
     */
    override fun invoke(dialog: DialogFragment) {
        dialog.dismiss()
        RateUsDialogFragment.newInstance().show(supportFragmentManager, "RateUsDialog")

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        val menu = navigationView.menu.findItem(R.id.nav_remove_ads)
        // The ad-free flag is read only once here, so a change while this activity is alive does
        // not update the item's visibility.
        menu.isVisible = !AppSettings.isAdFree

        val nativAdContainer = findViewById<FrameLayout>(R.id.ad_container)
        loadNativeAd(nativAdContainer, R.layout.native_large_ads)

        findViewById<ImageView>(R.id.iv_menu)
            .setOnClickListener {
                val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
                drawerLayout.openDrawer(GravityCompat.START)
            }
        findViewById<ImageView>(R.id.btn_single_frame)
            .setOnClickListener {
                // The coroutine runs in lifecycleScope, so a pending permission request is
                // cancelled if the activity is destroyed; the lambda is the navigation step handed
                // to askStoragePermission.
                lifecycleScope.launch {
                    viewModel.askStoragePermission(this@MainActivity) {
                        startActivity(Intent(this@MainActivity, FramesActivity::class.java)
                            .apply {
                                // The single and double tiles launch the same FramesActivity and
                                // differ only in this FrameType extra.
                                putExtra("extra_frame_type", FrameType.SINGLE)
                            })
                    }
                }
            }
        findViewById<ImageView>(R.id.btn_double_frame)
            .setOnClickListener {
                lifecycleScope.launch {
                    viewModel.askStoragePermission(this@MainActivity) {
                        startActivity(Intent(this@MainActivity, FramesActivity::class.java)
                            .apply {
                                putExtra("extra_frame_type", FrameType.DOUBLE)
                            })
                    }
                }
            }
        findViewById<ImageView>(R.id.btn_greetings_frame)
            .setOnClickListener {
                lifecycleScope.launch {
                    viewModel.askStoragePermission(this@MainActivity) {
                        startActivity(Intent(this@MainActivity, GreetingsActivity::class.java))
                    }
                }
            }
        findViewById<ImageView>(R.id.btn_blur)
            .setOnClickListener {
                lifecycleScope.launch {
                    viewModel.askStoragePermission(this@MainActivity) {
                        // The picked image does not come back here; a String result is handled
                        // later in onActivityResultBack.
                        requestImage()
                    }
                }
            }
        findViewById<ImageView>(R.id.btn_my_work)
            .setOnClickListener {
                lifecycleScope.launch {
                    viewModel.askStoragePermission(this@MainActivity) { startActivity(Intent(this@MainActivity, MyWorkActivity::class.java)) }
                }
            }

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow)
        )
            .setOpenableLayout(findViewById<DrawerLayout>(R.id.drawer_layout))
            .setFallbackOnNavigateUpListener { false }
            .build()
        // The listener returns true for every item, unknown ones included, so each selection is
        // reported as handled.
        navigationView.setNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.nav_rate -> {
                    val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
                    // Only the rate item closes the drawer before acting; share, privacy and
                    // remove-ads leave it open.
                    drawerLayout.closeDrawer(Gravity.START)
                    RateUsDialogFragment.newInstance()
                        .show(supportFragmentManager, "RateUsDialog")
                }
                R.id.nav_share -> {
                    share(
                        "Check out the app at:\nhttps://play.google.com/store/apps/details?id=$packageName")
                }
                R.id.nav_privacy -> browse(
                    "https://privacy-policy.example/home")
                // This item stays hidden when the app is ad-free, so the screen is reachable from
                // here only while ads are shown.
                R.id.nav_remove_ads -> startActivity(Intent(this, RemoveAdsActivity::class.java))
                else -> {}
            }
            true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Only String results are acted on, taken as the image file path for the blur editor; results
     * of any other type are ignored.
     */
    override fun onActivityResultBack(result: Any) {
        if (result is String) { //Blur effect
            val intent = Intent(this, BlurEffectEditorActivity::class.java)
                .apply {
                    putExtra("extra_file_path", result)
                }
            startActivity(intent)
        }
    }

    /**
     * Replaces the default back behaviour: pressing back always shows the exit dialog and never
     * closes the activity directly.
     */
    override fun onBackPressed() {
        ExitDialogFragment.newInstance(this)
            .show(supportFragmentManager, "ExitDialog")
    }
}
