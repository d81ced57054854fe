/*
 * Supplies a two-page pager of greeting frame lists, portrait first and landscape second, and
 * records which page fragment is primary so the activity can reach it. The titles list sets both
 * the page count and the frame type each page gets.
 */
package com.norderel.love.photo.editor.free.ui.greetings

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norderel.love.photo.editor.free.ui.frames.FrameType
import com.norderel.love.photo.editor.free.ui.frames.FramesFragmentList

class GreetingPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


    var currentFragment: Fragment? = null
    private val titles = listOf("Portrait", "Landscape")


    override fun getItem(position: Int): Fragment {

        // Any title other than Portrait falls to the else branch, so position 1 yields a landscape
        // list.
        return when (titles[position]) {
            "Portrait" -> {
                FramesFragmentList.newInstance(FrameType.GREETING_PORTRAIT)
            }

            else -> {
                FramesFragmentList.newInstance(FrameType.GREETING_LANDSCAPE)
            }
        }
    }

    /**
     * currentFragment changes only when the pager makes a different object primary, and the
     * activity reads it after a page change.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        if (currentFragment != obj) {
            currentFragment = obj as Fragment?
        }
        super.setPrimaryItem(container, position, obj)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    override fun getCount(): Int {
        return titles.size
    }
}
