/*
 * Shows greeting frame lists and acts on the frame the user picks. When launched with
 * extra_start_for_result, it shows a single list of frameType in frameLayout and hands the chosen
 * frame back as its result. Otherwise it shows portrait and landscape tabs and opens
 * BlendingEditorActivity with the frame and an orientation flag taken from the current tab.
 * currentPosition is shared state between the page listener and onFrameSelected.
 */
package com.norderel.love.photo.editor.free.ui.greetings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.base.addOnPageSelected
import com.norderel.love.photo.editor.free.ui.editor.blending.BlendingEditorActivity
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import com.norderel.love.photo.editor.free.ui.frames.FramesFragmentList
import com.norderel.love.photo.editor.free.ui.frames.OnFrameSelectedListener
import com.norderel.love.photo.editor.free.ui.inapp.RemoveAdsActivity
import kotlinx.android.synthetic.main.activity_greetings.*

class GreetingsActivity : BaseActivity(), OnFrameSelectedListener {

    private var currentPosition = 0

    private val pagerAdapter by lazy {
        GreetingPagerAdapter(
            supportFragmentManager
        )
    }

    // extra_landscape defaults to 1, and 1 selects portrait; any other value, such as 0, selects
    // landscape. This matches what onFrameSelected sends for the editor: 1 from tab 0 and 0 from
    // the other tab.
    private val frameType by lazy {
        if (intent.getIntExtra("extra_landscape", 1) == 1)
            FrameType.GREETING_PORTRAIT
        else FrameType.GREETING_LANDSCAPE
    }

    override fun getLayoutRes() = R.layout.activity_greetings

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        // The ad icon shows only while the app is not ad-free, and tapping it opens
        // RemoveAdsActivity.
        iv_ads.visibility = if (!AppSettings.isAdFree) View.VISIBLE else View.GONE

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.title = "Blendings"

        // In pick-for-result mode the pager and tabs are hidden and one list is added under the
        // tag Frames, and the early return skips all pager and ad-click setup.
        if (intent.hasExtra("extra_start_for_result")) {
            viewpager.visibility = View.GONE
            tabs.visibility = View.GONE
            frameLayout.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction().apply {
                add(R.id.frameLayout, FramesFragmentList.newInstance(frameType), "Frames")
                commit()
            }
            return
        }

        viewpager.adapter = pagerAdapter
        tabs.setupWithViewPager(viewpager)
        (pagerAdapter.getItem(0) as FramesFragmentList).setOnFrameSelectedListener(this)
        // Saves the selected tab so onFrameSelected can report the orientation, and hands this
        // activity to the now-primary fragment as its listener.
        viewpager.addOnPageSelected { position ->
            currentPosition = position
            (pagerAdapter.currentFragment as FramesFragmentList).setOnFrameSelectedListener(this)
        }
        iv_ads.setOnClickListener {
            startActivity(Intent(this, RemoveAdsActivity::class.java))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow closes the activity, but the call still falls through to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onFrameSelected(frame: Frame) {
        // Result callers get the frame back in extra_frame with RESULT_OK, and the activity closes
        // without opening the editor.
        if (intent.hasExtra("extra_start_for_result")) {
            val intent = Intent().apply {
                putExtra("extra_frame", frame)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
            return
        }
        startActivity(Intent(this, BlendingEditorActivity::class.java).apply {
            putExtra("extra_frame", frame)
            // Tab 0 is portrait and sends 1, while the other tab sends 0; for example, picking on
            // the second tab gives extra_landscape = 0.
            putExtra(
                "extra_landscape", if (currentPosition == 0) {
                    1
                } else 0
            )
        })
    }
}
