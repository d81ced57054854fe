/*
 * Hosts a single-frame editor: it reads a Frame from the launching intent, posts it to its
 * EditorViewModel once created, and forwards filter picks to the SingleFrameEditorFragment held in
 * its layout. Back asks for confirmation first when the view model holds a first bitmap.
 */
package com.norderel.love.photo.editor.free.ui.editor.singleframe

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.models.ThumbnailItem
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.base.alert
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel
import com.norderel.love.photo.editor.free.ui.filters.OnFilterChangeListener

class SingleImageEditorActivity : BaseActivity(), OnFilterChangeListener {

  private val viewModel: EditorViewModel by viewModels { EditorVMFactory }

  private val frame: Frame by lazy {
    // getParcelableExtra gives null when the extra is absent, and the cast then throws on the
    // first read of frame.
    intent.getParcelableExtra<Frame>("extra_frame") as Frame
  }

  private val singleFrameEditorFragment by lazy {
    // Resolved on first use, so it must not be read before the layout has added this fragment; a
    // null lookup makes the cast throw.
    supportFragmentManager.findFragmentById(R.id.fragment_editor) as SingleFrameEditorFragment
  }

  override fun getLayoutRes(): Int {
    return R.layout.activity_single_image_editor
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    // postValue queues the frame for the main thread instead of setting it at once.
    viewModel.onFrame.postValue(frame)
  }

  override fun isFullActivity() = true

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // super is still called after finish, so the result returned is the base class's.
      finish()
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onFilterChange(thumbnailItem: ThumbnailItem) {
    singleFrameEditorFragment.onFilterChange(thumbnailItem)
  }

  override fun onBackPressed() {
    // Ask for confirmation only when an image has been loaded.
    if (viewModel.onBitmapOne.value != null) {
      alert(
        "Warning",
        "Are you sure!You want to cancel without saving?",
        onNegativeClick = { it.dismiss() },
        onPositiveClick = {
          it.dismiss()
          finish()
        }
      )

    } else {
      finish()
    }
  }


  companion object {
    val TAG: String = SingleImageEditorActivity::class.java.simpleName
  }
}
