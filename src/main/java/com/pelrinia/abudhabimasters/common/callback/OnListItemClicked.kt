/*
 * Single-method callback that reports the position of a clicked list item.
 */
package com.pelrinia.abudhabimasters.common.callback

interface OnListItemClicked {
    fun onItemClicked(position: Int)
}
