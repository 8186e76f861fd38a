/*
 * Callback a skin list uses to report the row position the user tapped.
 */
package com.dalritor.voicesup.adapter

interface OnSkinSelectedListener {
    fun onItemSelected(position: Int)
}
