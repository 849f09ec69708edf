/*
 * Callback asking its implementer to display a fragment; shouldReplace defaults to false.
 */
package com.pelrinia.abudhabimasters.common.callback

import androidx.fragment.app.Fragment

interface DisplayFragmentListener {
    fun displayFragment(fragment: Fragment, shouldReplace: Boolean = false)
}
