/*
 * Shows one page of saved files in a RecyclerView, with banner ad entries mixed into the list. The
 * arguments carry the file paths and a FileType. Portrait pages group paths into blocks of six
 * drawn by one binder, while other types list paths singly with a different binder, and both use
 * the shared banner binder. The fragment itself is the (String) -> Unit callback handed to both
 * file binders, and it opens the share screen for a given path.
 */
package com.norderel.love.photo.editor.free.ui.work

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.generic.Adapter
import com.norderel.love.photo.editor.free.models.AdSize
import com.norderel.love.photo.editor.free.models.BannerAd
import com.norderel.love.photo.editor.free.models.ItemFile
import com.norderel.love.photo.editor.free.ui.base.BaseFragment
import com.norderel.love.photo.editor.free.ui.share.ShareImageActivity
import com.norderel.love.photo.editor.free.utils.Constants.FileType
import com.norderel.love.photo.editor.free.viewbinders.ItemBannerViewBinder

import java.io.Serializable

class FileListFragment : BaseFragment(), (String) -> Unit {
    /**
     * Falls back to PORTRAIT when the argument is missing or is not a FileType.
     */
    private val fileType by lazy {
        (arguments?.getSerializable(EXTRA_FILE_TYPE) as? FileType)
            ?: FileType.PORTRAIT
    }
    private val files: List<String> by lazy { arguments?.getSerializable(EXTRA_FILES) as List<String> }
    private val itemBannerViewBinder by lazy { ItemBannerViewBinder() }
    private val itemFileListViewBinder by lazy { ItemFileListViewBinder(this) }
    private val itemFileViewBinder by lazy { ItemFileViewBinder(this) }

    override fun getLayoutRes(): Int = R.layout.fragment_files_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty list builds no adapter. This also keeps addBannerAdLandscape from calling
        // last() on an empty list, which would throw.
        if (files.isNotEmpty()) {
            val items: List<Any> = when (fileType) {
                FileType.PORTRAIT -> addBannerAdPortrait(files)
                else -> addBannerAdLandscape(files)
            }
            Adapter.Builder()
                .addViewBinder(
                    when (fileType) {
                        FileType.PORTRAIT -> itemFileListViewBinder
                        else -> itemFileViewBinder
                    }
                )
                .addViewBinder(itemBannerViewBinder)
                .submitList(items)
                .into(requireView().findViewById(R.id.rv_files))
                .setLayoutManager(LinearLayoutManager(requireContext()))
                .build()
        }
    }

    /**
     * Receives a path from whichever binder holds this fragment as its callback and passes that
     * path to the share screen unchanged.
     */
    override fun invoke(path: String) {
        requireContext().startActivity(
            Intent(
                requireContext(),
                ShareImageActivity::class.java,
            ).apply {
                putExtra("extra_file_path", path)
            })
    }

    // Inserts a banner before every fourth file and makes sure the list ends with one
    private fun addBannerAdLandscape(data: List<Any>): MutableList<Any> {
        // Example with 9 files: banners go before indices 4 and 8, giving f0 to f3, banner 4, f4
        // to f7, banner 8, f8. Because the last entry is a file, a banner with index 0 is then
        // appended.
        val items = mutableListOf<Any>()
        data.forEachIndexed { index, file ->
            if (index != 0 && index % 4 == 0) {
                items.add(BannerAd(index, AdSize.ADAPTIVE))
            }
            items.add(file)
        }
        if (items.last() !is BannerAd) {
            items.add(BannerAd(0, AdSize.ADAPTIVE))
        }
        return items
    }

    // Groups files in blocks of six, separated by banners
    fun addBannerAdPortrait(data: List<Any>): MutableList<Any> {
        val items = mutableListOf<Any>()

        var pageFiles = mutableListOf<String>()
        data.forEachIndexed { index, file ->
            if (index != 0 && index % 6 == 0) {
                // A copy is stored because pageFiles is cleared right after. The final block is
                // stored without copying, since nothing clears it afterwards. Example with 14
                // files: block f0 to f5, banner 6, block f6 to f11, banner 12, then a block of f12
                // and f13.
                items.add(ItemFile(mutableListOf<String>().apply { addAll(pageFiles) }))
                items.add(BannerAd(index))
                pageFiles.clear()
            }
            pageFiles.add(file as String)
        }
        items.add(ItemFile(pageFiles))
        return items
    }

    companion object {
        private const val EXTRA_FILES = "extra_files"
        private const val EXTRA_FILE_TYPE = "extra_file_type"

        @JvmStatic
        fun newInstance(list: List<String>, fileType: FileType): FileListFragment {
            return FileListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_FILES, list as Serializable)
                    putSerializable(EXTRA_FILE_TYPE, fileType)
                }
            }
        }
    }
}
