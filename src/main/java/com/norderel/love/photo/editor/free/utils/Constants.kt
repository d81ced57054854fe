/*
 * Groups the fixed strings and the orientation enum that other code shares: a store URL prefix,
 * package names of share target apps, a privacy link, keys for intent extras, and the file
 * provider authority.
 */
package com.norderel.love.photo.editor.free.utils

object Constants {

    object Share {
        /**
         * A prefix only: a package name is appended to form a store page URL.
         */
        const val PLAY_STORE = "https://play.google.com/store/apps/details?id="
        const val WHATSAPP = "com.whatsapp"
        const val FACEBOOK = "com.facebook.katana"
        const val TWITTER = "com.twitter.android"
        const val PRIVACY_LINK="https://privacy-policy.example/home"
    }

    object Extra {
        const val EXTRA_FILES = "extra_files"
        const val EXTRA_STICKER = "extra_sticker"
        const val EXTRA_BORDER_ITEM = "extra_border_item"
        const val EXTRA_TEXT_ITEM = "extra_text_item"
        const val EXTRA_FRAME = "extra_frame"
        const val EXTRA_FILE_PATH = "extra_file_path"
        const val EXTRA_FILE_Type = "extra_file_type"

        const val EXTRA_FRAME_TYPES = "extra_frame_type"
        const val EXTRA_ORIENTATION = "extra_landscape"

        const val EXTRA_START_FOR_RESULT = "extra_start_for_result"

    }

    object Provider {
        const val AUTHORITY = "com.norderel.love.photo.editor.free.myfileprovider"
    }

    /**
     * Orientation values that can be passed with the file type extra key.
     */
    enum class FileType {
        PORTRAIT,
        LANDSCAPE
    }
}
