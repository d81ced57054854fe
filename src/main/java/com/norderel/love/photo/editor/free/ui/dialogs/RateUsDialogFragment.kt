/*
 * Asks for a star rating and changes which button is shown. Ratings of three or less show the
 * thank button, and higher ones show submit. Submit checks the bar's progress again. Above three
 * it calls rate with the app's package name; otherwise it switches back to the thank button. Thank
 * only dismisses the dialog.
 */
package com.norderel.love.photo.editor.free.ui.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RatingBar
import androidx.core.view.isVisible
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.BaseDialogFragment
import com.norderel.love.photo.editor.free.ui.base.rate

class RateUsDialogFragment : BaseDialogFragment() {
    override fun getLayoutResource(): Int {
        return R.layout.fragment_rate_us
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().run {
            // Example: choosing 4 stars shows submit and hides thank, and choosing 3 does the
            // reverse, so after any change exactly one of the two is visible.
            findViewById<RatingBar>(R.id.rating).setOnRatingBarChangeListener { _, rating, _ ->
                if (rating <= 3) {
                    findViewById<Button>(R.id.btn_thank).isVisible = true
                    findViewById<Button>(R.id.btn_submit).isVisible = false
                } else {
                    findViewById<Button>(R.id.btn_submit).isVisible = true
                    findViewById<Button>(R.id.btn_thank).isVisible = false
                }
            }
            findViewById<Button>(R.id.btn_submit).setOnClickListener {
                // Submit never dismisses the dialog in either branch; only the thank button does.
                if (requireView().findViewById<RatingBar>(R.id.rating).progress > 3) {
                    this@RateUsDialogFragment.rate(requireActivity().packageName)
                } else {
                    findViewById<Button>(R.id.btn_submit).isVisible = false
                    findViewById<Button>(R.id.btn_thank).isVisible = true
                }
            }
            findViewById<Button>(R.id.btn_thank).setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): RateUsDialogFragment {
            return RateUsDialogFragment()
        }
    }
}
