/*
 * Abstract Fragment whose subclasses must implement the view-model, observer and click-listener
 * setup methods.
 */
package com.pelrinia.abudhabimasters.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    abstract fun setupViewModel()
    abstract fun setupObserver()
    abstract fun setupClickListener()
}
