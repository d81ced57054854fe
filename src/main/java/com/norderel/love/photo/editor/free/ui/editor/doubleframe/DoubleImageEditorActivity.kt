/*
 * Runs the two-photo editor in full-screen landscape mode. It hosts the filter list and a
 * DoubleFrameEditorFragment, and shares one EditorViewModel with DoubleFrameEditorOptionFragment.
 * onActivityCreated publishes the frame from the intent and connects the filter listener. It then
 * observes the effect toggle and bitmap changes. A chosen filter goes from the filter list through
 * this activity to the editor fragment, and leaving with an image in slot one requires
 * confirmation.
 */
package com.norderel.love.photo.editor.free.ui.editor.doubleframe

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.ThumbnailItem
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.base.alert
import com.norderel.love.photo.editor.free.ui.base.slideDown
import com.norderel.love.photo.editor.free.ui.base.slideUp
import com.norderel.love.photo.editor.free.ui.base.toast
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel
import com.norderel.love.photo.editor.free.ui.filters.FilterListFragment
import com.norderel.love.photo.editor.free.ui.filters.OnFilterChangeListener
import kotlinx.android.synthetic.main.activity_double_image_editor.*

class DoubleImageEditorActivity : BaseActivity(), OnFilterChangeListener {

    private val viewModel: EditorViewModel by viewModels { EditorVMFactory }
    // Lazy, so the fragment is looked up on first use, after the layout holding
    // R.id.fragment_filter_list exists.
    private val filterListFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_filter_list) as FilterListFragment
    }
    private val frame by lazy {
        // Requires the launching intent to carry a Frame under "extra_frame", because the non-null
        // cast would fail otherwise.
        intent.getParcelableExtra<Parcelable>("extra_frame") as Frame
    }
    private val doubleFrameEditor by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment_double_editor_options) as DoubleFrameEditorFragment
    }

    override fun getLayoutRes(): Int = R.layout.activity_double_image_editor

    override fun isFullActivity(): Boolean = true

    override fun getActivityOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Seeds the shared onFrame LiveData with the starting frame. The option fragment later
        // posts to the same LiveData when the user picks another frame.
        viewModel.onFrame.postValue(frame)
        filterListFragment.setOnFilterChangeListener(this)
        viewModel.onEffectToggle.observe(this, Observer {
            // Shows the filter list once either slot holds a bitmap. With both slots empty there
            // is nothing to filter, so only a toast appears.
            if(viewModel.onBitmapOne.value==null && viewModel.onBitmapTwo.value==null){
                toast("Please select image first.")
            }else{
                onEffectClick()
            }
        })
        viewModel.onBitmapChange.observe(this, Observer {
            // Thumbnails are rebuilt from the bitmap most recently picked in either slot.
            if (it != null) filterListFragment.setThumbs(it)
        })
    }

    private fun onEffectClick() {
        // When showing, the container is made visible before slideUp is called. When hiding,
        // slideDown is called first and GONE is set right after.
        if (container_filter_list.visibility == View.VISIBLE) {
            container_filter_list.slideDown()
            container_filter_list.visibility = View.GONE
        } else {
            container_filter_list.visibility = View.VISIBLE
            container_filter_list.slideUp()
        }
    }

    override fun onFilterChange(thumbnailItem: ThumbnailItem) {
        // The activity only relays the choice, and DoubleFrameEditorFragment decides how the
        // filter is applied.
        doubleFrameEditor.onFilterChange(thumbnailItem)
    }

    override fun onBackPressed() {
        // The warning is shown only when the first slot holds an image. No only dismisses the
        // dialog. Yes dismisses it and finishes.
        if (viewModel.onBitmapOne.value != null) {
            alert(title = "Warning",
                content = "Are you sure!You want to cancel without saving?",
                onNegativeClick = {
                    it.dismiss()
                },
                onPositiveClick = {
                    it.dismiss()
                    finish()
                })
        } else {
            // An image in slot two alone does not trigger the prompt. In practice slot two is
            // filled only after slot one, because picks alternate starting with slot one.
            finish()
        }
    }

    companion object {
        /**
         * Simple class name, usable as a log or fragment tag.
         */
        val TAG: String = DoubleImageEditorActivity::class.java.simpleName
    }

}
