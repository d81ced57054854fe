/*
 * Hosts the color controls for an editor and forwards every change to one listener kept in the
 * companion object. The main color slider reports its color straight to that listener. The shadow
 * color slider and the two offset bars each report a full shadow. Each one fills in the other two
 * values from the current view state and a fixed radius. newInstance must set the listener before
 * the view is created; otherwise the safe calls skip every report.
 */
package com.norderel.love.photo.editor.free.ui.colorpic

import android.os.Bundle
import android.view.View
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.base.onChangeProgress
import com.norderel.love.photo.editor.free.ui.base.onColorChange
import com.norderel.love.photo.editor.free.ui.widgets.colorseekbar.ColorPickerSeekBar
import com.xw.repo.BubbleSeekBar

class ColorPickerFragment : BaseFragment() {

    private val defaultRadius = 1f
    /**
     * Holds the last color from the shadow slider. It stays 0 until that slider moves, so offset
     * changes made before then report color 0.
     */
    private var shadowColor = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ColorPickerSeekBar>(R.id.colorSlider)
            .onColorChange { onColorPickerChangeListener?.onColorChange(it) }

        requireView().findViewById<ColorPickerSeekBar>(R.id.shadow_slider)
            .onColorChange {
                shadowColor = it
                onColorPickerChangeListener?.onShadowColorChange(
                    defaultRadius,
                    it,
                    requireView().findViewById<BubbleSeekBar>(R.id.shadowX).progressFloat,
                    requireView().findViewById<BubbleSeekBar>(R.id.shadowY).progressFloat,
                )
            }

        // Example: with shadowY at 2 and no shadow color chosen yet, moving shadowX to 5 reports
        // radius 1, color 0, x 5 and y 2.
        requireView().findViewById<BubbleSeekBar>(R.id.shadowX).onChangeProgress {
            onColorPickerChangeListener?.onShadowColorChange(
                defaultRadius,
                shadowColor,
                it,
                requireView().findViewById<BubbleSeekBar>(R.id.shadowY).progressFloat,
            )
        }

        requireView().findViewById<BubbleSeekBar>(R.id.shadowY).onChangeProgress {
            onColorPickerChangeListener?.onShadowColorChange(
                defaultRadius,
                shadowColor,
                requireView().findViewById<BubbleSeekBar>(R.id.shadowX).progressFloat,
                it,
            )
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_color_picker


    companion object {
        /**
         * Shared by every instance of this fragment; each newInstance call replaces it.
         */
        private var onColorPickerChangeListener: OnColorPickerChangeListener? = null

        @JvmStatic
        fun newInstance(mOnColorPickerChangeListener: OnColorPickerChangeListener): ColorPickerFragment {
            this.onColorPickerChangeListener = mOnColorPickerChangeListener
            return ColorPickerFragment()
        }
    }
}
