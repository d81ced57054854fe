/*
 * Hosts the frame-blending editor: the frame and orientation are read lazily from the launch
 * intent, then handed to the activity-scoped EditorViewModel on creation. Back navigation asks for
 * confirmation once a first bitmap is loaded.
 */
package com.norderel.love.photo.editor.free.ui.editor.blending

import android.content.res.Configuration
import android.os.Bundle

import androidx.activity.viewModels

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.base.alert
import com.norderel.love.photo.editor.free.ui.editor.EditorVMFactory
import com.norderel.love.photo.editor.free.ui.editor.EditorViewModel

class BlendingEditorActivity : BaseActivity() {

    private val viewModel: EditorViewModel by viewModels { EditorVMFactory }
    private val frame: Frame by lazy { intent.getParcelableExtra("extra_frame") as Frame }
    private val orientation: Int by lazy { intent.getIntExtra("extra_landscape", Configuration.ORIENTATION_PORTRAIT) }

    override fun getLayoutRes() = R.layout.activity_blending_editor

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // postValue delivers the frame later on the main thread, while orientation is set at once.
        viewModel.onFrame.postValue(frame)
        viewModel.orientation = orientation
    }

    override fun getActivityOrientation() = orientation

    override fun isFullActivity() = true

    override fun onBackPressed() {
        // A non-null onBitmapOne means work could be lost; the negative button only dismisses, the
        // other dismisses and finishes.
        if(viewModel.onBitmapOne.value != null){
            alert("Warning","Are you sure!You want to cancel without saving?", onNegativeClick = {
                it.dismiss()
            }) {
                it.dismiss()
                finish()
            }
        }else{
            finish()
        }
    }

}
