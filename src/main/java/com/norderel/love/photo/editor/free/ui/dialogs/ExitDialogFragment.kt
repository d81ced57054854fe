/*
 * Shows an exit prompt with two buttons. Exit finishes the hosting activity. Cancel hands this
 * dialog to the callback given to newInstance, which decides what happens next.
 */
package com.norderel.love.photo.editor.free.ui.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.BaseDialogFragment

class ExitDialogFragment(private val onRateClick: (DialogFragment) -> Unit) :
    BaseDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().run {
            // The dialog itself is passed so the callback can act on it, because this button does
            // not dismiss it.
            findViewById<Button>(R.id.btn_cancel).setOnClickListener { onRateClick(this@ExitDialogFragment) }
            findViewById<Button>(R.id.btn_exit).setOnClickListener { requireActivity().finish() }
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_exit_dialog
    }

    companion object {
        fun newInstance(onRateClick: (DialogFragment) -> Unit): ExitDialogFragment {
            return ExitDialogFragment(onRateClick)
        }
    }
}
