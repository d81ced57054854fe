/*
 * Lists the user's saved files in tabbed pages, or shows an empty-state view when there are none.
 * On creation it sets up the toolbar with an up button, then observes the view model's saved-file
 * data. Each non-null emission builds a new pager adapter and links the tabs to the pager.
 */
package com.norderel.love.photo.editor.free.ui.work

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.norderel.love.photo.editor.free.R
import com.norderel.love.photo.editor.free.ui.base.BaseActivity
import com.norderel.love.photo.editor.free.ui.widgets.CenteredToolbar
import kotlinx.android.synthetic.main.activity_my_work.*
import kotlinx.coroutines.launch

class MyWorkActivity : BaseActivity() {

    private val viewModel: FileViewModel by viewModels { FileVMFactory }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val toolbar: CenteredToolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        lifecycleScope.launch {
            // The activity is the lifecycle owner for this observer. A null value hides the pager
            // and tabs and shows empty_work instead.
            viewModel.getSaveFiles().observe(this@MyWorkActivity) { saveFiles ->
                if (saveFiles != null) {
                    val pagerAdapter = FilePagerAdapter(supportFragmentManager, saveFiles)
                    viewpager.adapter = pagerAdapter
                    tabs.setupWithViewPager(viewpager)
                } else {
                    viewpager.visibility = View.GONE
                    tabs.visibility = View.GONE
                    empty_work.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up button closes the activity rather than navigating to a parent screen.
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_work
    }
}
