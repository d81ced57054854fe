/*
 * Supplies one FileListFragment per FileModel to a ViewPager, titled by its directoryName. The
 * page position also picks the FileType by enum order, so the order of fileModels has to line up
 * with the order of the FileType constants.
 */
package com.norderel.love.photo.editor.free.ui.work

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.norderel.love.photo.editor.free.models.FileModel
import com.norderel.love.photo.editor.free.utils.Constants.FileType

class FilePagerAdapter constructor(
    fm: FragmentManager,
    private val fileModels: List<FileModel>,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return FileListFragment.newInstance(fileModels[position].files, FileType.values()[position])
    }

    override fun getCount(): Int = fileModels.size

    override fun getPageTitle(position: Int): CharSequence? {
        return fileModels[position].directoryName
    }

}
