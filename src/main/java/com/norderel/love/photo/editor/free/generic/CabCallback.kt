/*
 * Contextual action bar callbacks for creation with a menu, item clicks and destruction, each
 * returning a Boolean.
 */
package com.norderel.love.photo.editor.free.generic

import android.view.Menu
import android.view.MenuItem

interface CabCallback {
    fun onCabItemClicked(item: MenuItem): Boolean
    fun onCreateCab(cab: ContextualActionBar, menu: Menu): Boolean
    fun onDestroyCab(cab: ContextualActionBar): Boolean
}
