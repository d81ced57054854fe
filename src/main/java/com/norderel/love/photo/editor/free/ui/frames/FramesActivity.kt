/*
 * Shows a FramesFragmentList for one FrameType and returns the frame the user picks. The type and
 * a start-for-result flag come from intent extras. The toolbar gets a title and an ads button,
 * which is hidden when the app is ad-free. onFrameSelected sends the chosen Frame back as an OK
 * result.
 */
package com.norderel.love.photo.editor.free.ui.frames

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.norderel.love.photo.editor.free.AppSettings
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.inapp.RemoveAdsActivity
import kotlinx.android.synthetic.main.activity_frames.iv_ads
import kotlinx.android.synthetic.main.activity_frames.toolbar

class FramesActivity : BaseActivity(), OnFrameSelectedListener {

    companion object {
        private val TAG: String = FramesActivity::class.java.simpleName
        fun getTAG() = TAG
    }

    override fun getLayoutRes(): Int = R.layout.activity_frames

    /**
     * The intent is read once, on first use. With no extra the type is SINGLE; if the extra exists
     * but is not a FrameType, the cast throws.
     */
    private val frameType by lazy {
        when {
            intent.hasExtra("extra_frame_type") -> intent.getSerializableExtra("extra_frame_type") as FrameType
            else -> FrameType.SINGLE
        }
    }

    /**
     * This is true whenever the extra exists, whatever value it holds.
     */
    private val isStartForResult by lazy { intent.hasExtra("extra_start_for_result") }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        iv_ads.visibility = when (AppSettings.isAdFree) {
            true -> View.GONE
            else -> View.VISIBLE
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        // Only SINGLE and DOUBLE have their own titles; both greeting types use the single-frames
        // title.
        toolbar.title = when (frameType) {
            FrameType.SINGLE -> "Single Frames"
            FrameType.DOUBLE -> "Couple Frames"
            else -> "Single Frames"
        }

        supportFragmentManager.beginTransaction().add(R.id.fragment_frames, FramesFragmentList.newInstance(frameType, isStartForResult), FramesFragmentList.TAG).commit()

        iv_ads.setOnClickListener { startActivity(Intent(this , RemoveAdsActivity::class.java)) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow closes the screen, but super is still called and decides the return
            // value.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onFrameSelected(frame: Frame) {
        val intent = Intent().apply {
            // The caller reads the chosen frame back from this extra key.
            putExtra("extra_frame", frame)
        }
        setResult(Activity.RESULT_OK , intent)
        finish()
    }
}
