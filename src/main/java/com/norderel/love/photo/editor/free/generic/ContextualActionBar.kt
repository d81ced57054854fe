package com.norderel.love.photo.editor.free.generic

/**
 * The contextual action bar that CabCallback's hooks are given.
 */
class ContextualActionBar
