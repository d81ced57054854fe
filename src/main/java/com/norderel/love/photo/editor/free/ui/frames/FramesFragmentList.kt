/*
 * Shows the frames of one FrameType in a list and sends a tapped frame either to an editor
 * activity or to a listener. newInstance stores the frame type and the start-for-result flag as
 * arguments, and the lazy properties read them back. onViewCreated gets LiveData from
 * FramesViewModel inside a coroutine. Each emission rebuilds the adapter. A click runs
 * onItemClick, which may show an interstitial first, and then sendFrame.
 */
package com.norderel.love.photo.editor.free.ui.frames

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.generic.ItemViewBinder
import com.norderel.love.photo.editor.free.models.Frame
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.editor.doubleframe.DoubleImageEditorActivity
import com.norderel.love.photo.editor.free.ui.editor.singleframe.SingleImageEditorActivity
import com.norderel.love.photo.editor.free.viewbinders.ItemBannerViewBinder
import com.pridelio.admob.ads.interstitial.KInterstitialAd
import kotlinx.coroutines.launch

class FramesFragmentList : BaseFragment() {

    /**
     * Set from the host in onAttach or through the setter, and cleared in onDetach.
     */
    private var onFrameSelectedListener: OnFrameSelectedListener? = null

    private val viewModel: FramesViewModel by viewModels { FramesVMFactory }

    internal val frameType: FrameType by lazy {
        // A missing argument, or one that is not a FrameType, falls back to SINGLE.
        arguments?.getSerializable("extra_frame_type") as? FrameType ?: FrameType.SINGLE
    }
    private val isStartForResult: Boolean by lazy {
        arguments?.getBoolean("extra_start_for_result", false) ?: false
    }

    override fun getLayoutRes(): Int = R.layout.fragment_frame_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            val data = viewModel.getFrames(requireContext(), frameType)
            // The observer is bound to the view lifecycle, and each new list builds a fresh binder
            // map and Adapter.
            data.observe(viewLifecycleOwner, Observer {
                val viewBinders: MutableMap<Class<out Any>, ItemViewBinder<out Any, out RecyclerView.ViewHolder>> =
                    mutableMapOf()
                // DOUBLE and GREETING_LANDSCAPE use ItemFrameViewBinder, while SINGLE and
                // GREETING_PORTRAIT use ItemFrameListViewBinder. Both route clicks to onItemClick.
                val itemFrameViewBinder: ItemViewBinder<out Any, out RecyclerView.ViewHolder> =
                    if (frameType == FrameType.DOUBLE || frameType == FrameType.GREETING_LANDSCAPE) ItemFrameViewBinder(
                        ::onItemClick
                    ) else ItemFrameListViewBinder(::onItemClick)
                // The binder is keyed by its model class so the adapter can match items to it. The
                // banner binder is registered separately below.
                viewBinders[itemFrameViewBinder.modelClass] = itemFrameViewBinder

                requireView().findViewById<RecyclerView>(R.id.rv_frame).setHasFixedSize(true)
                Adapter.Builder()
                    .addViewBinders(viewBinders)
                    .addViewBinder(ItemBannerViewBinder())
                    .submitList(it)
                    .into(requireView().findViewById(R.id.rv_frame))
                    .setLayoutManager(
                        when (frameType) {
                            FrameType.GREETING_LANDSCAPE, FrameType.DOUBLE -> LinearLayoutManager(
                                requireContext()
                            )

                            else -> LinearLayoutManager(requireContext())
                        }
                    )
                    .build()
            })
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that implements the interface is taken here first, and the setter below will not
        // replace it.
        if (context is OnFrameSelectedListener) {
            onFrameSelectedListener = context
        }
    }

    fun setOnFrameSelectedListener(onFrameSelectedListener: OnFrameSelectedListener) {
        // Only fills an empty slot, so a listener that is already set, such as the host from
        // onAttach, wins.
        if (this.onFrameSelectedListener == null) this.onFrameSelectedListener = onFrameSelectedListener
    }

    override fun onDetach() {
        onFrameSelectedListener = null
        super.onDetach()
    }

    internal fun onItemClick(frame: Frame, pos: Int) {
        // Items at odd positions show an interstitial ad before the frame is opened
        if (pos % 2 == 1) KInterstitialAd.showInterstitial {
            sendFrame(frame)
        } else sendFrame(frame)
    }

    private fun sendFrame(frame: Frame) {
        // Start-for-result mode ignores the frame type and only notifies the listener. If no
        // listener is set, nothing happens.
        if (isStartForResult) onFrameSelectedListener?.onFrameSelected(frame)
        else when (frameType) {
            // SINGLE and DOUBLE open their editor activity, with the frame passed under
            // "extra_frame".
            FrameType.SINGLE -> requireContext().let { context ->
                Intent(context, SingleImageEditorActivity::class.java)
                    .apply { putExtra("extra_frame", frame) }.also { context.startActivity(it) }
            }

            FrameType.DOUBLE -> requireContext().let { context ->
                Intent(
                    context,
                    DoubleImageEditorActivity::class.java
                )
                    .apply { putExtra("extra_frame", frame) }.also { context.startActivity(it) }
            }

            // Greeting types never start an activity themselves and depend on a listener being
            // set.
            FrameType.GREETING_LANDSCAPE, FrameType.GREETING_PORTRAIT -> onFrameSelectedListener?.onFrameSelected(
                frame
            )
        }
    }

    companion object {
        val TAG: String = FramesFragmentList::class.java.simpleName
        /**
         * Omitting startForResult gives false, so the fragment opens editors itself for the single
         * and double types.
         */
        fun newInstance(frameType: FrameType, startForResult: Boolean = false): FramesFragmentList {
            val fragment = FramesFragmentList()
            val args = Bundle().apply {
                putSerializable("extra_frame_type", frameType)
                putBoolean("extra_start_for_result", startForResult)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
