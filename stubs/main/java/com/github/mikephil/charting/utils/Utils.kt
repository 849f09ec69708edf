// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves.
// convertDpToPixel scales by the display density, as the library does.
package com.github.mikephil.charting.utils

import android.content.res.Resources

object Utils {

    @JvmStatic
    fun convertDpToPixel(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
