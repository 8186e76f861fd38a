/*
 * Holds one skin's image resource and its selected and locked flags, set from the constructor
 * arguments.
 */
package com.dalritor.voicesup.adapter

class SkinInfo(var imageId: Int, isSelected: Boolean, isLock: Boolean) {
    var isSelected = false
    var isLock = false

    init {
        this.isSelected = isSelected
        this.isLock = isLock
    }
}
