/*
 * Extension helpers for date reformatting, copying content URIs, raw resources and bitmaps into
 * files in the cache directory, ViewPager auto-scrolling, password checks, unit and time
 * conversions, and dp/sp sizing. The password checks run through the shared requirements list,
 * which meetsRequirements walks in order. The unit converters all end in roundTo2, so their
 * results carry at most two decimals. uriToFile calls getFileName to name its copy.
 */
package com.pelrinia.abudhabimasters.common.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.provider.OpenableColumns
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

fun String.getFormattedDate(format: String): String {
    // The 'Z' in the source pattern is a literal, so no time-zone shift happens. LocalDate drops
    // the time of day, so only the date fields can appear in the output. An Arabic language choice
    // changes only the locale used for names and digits, and any parse or pattern failure returns
    // "".
    return try {
        val fromPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        val selectedLanguage = PrefManager.getString("selected_language")
        val formatterLocale = if (selectedLanguage == "ar") Locale("ar") else Locale.getDefault()

        val formatter = DateTimeFormatter.ofPattern(fromPattern, formatterLocale)
        val newFormatter = DateTimeFormatter.ofPattern(format, formatterLocale)
        LocalDate.parse(this, formatter).format(newFormatter)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}


fun getFileName(context: Context, uri: Uri): String {
    // This name is kept when the query returns null or no rows.
    var result = "temp_file"
    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (cursor.moveToFirst()) {
            result = cursor.getString(nameIndex)
        }
    }
    return result
}

fun uriToFile(context: Context, uri: Uri): File? {
    return try {
        val inputStream = context.contentResolver.openInputStream(uri) ?: return null
        val fileName = getFileName(context, uri)
        // keep only the last path segment so the provider's name cannot leave the cache dir
        val tempFile = File(context.cacheDir, File(fileName).name)
        // The copy goes to the cache dir and overwrites any earlier file of the same name, because
        // different URIs can share a display name.
        val outputStream = FileOutputStream(tempFile)
        inputStream.copyTo(outputStream)
        inputStream.close()
        outputStream.close()
        tempFile
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

fun createFileFromResource(resId: Int, fileName: String, context: Context): File? {
    try {
        val tempFile = File("${context.cacheDir}${File.separator}$fileName")
        val inputStream = context.resources.openRawResource(resId)
        val fileOutputStream = FileOutputStream(tempFile)
        val array = ByteArray(1024)


        var size = 0
        // read returns -1 at end of stream, which ends the loop; each pass writes only the size
        // bytes actually read.
        while ((inputStream.read(array).also { size = it }) > 0) {
            fileOutputStream.write(array, 0, size)
        }
        fileOutputStream.close()
        inputStream.close()
        return tempFile
    } catch (e: IOException) {
        return null
    }
}

fun bitmapToFile(context: Context, bitmap: Bitmap, fileNameToSave: String): File? { // File name like "image.png"
    //create a file to write bitmap data
    var file: File? = null
    return try {
        file = File(context.cacheDir, fileNameToSave)
        // An old file with this name is deleted first, so createNewFile starts from an empty file.
        if (file.exists() && file.isFile && file.canWrite()) {
            file.delete()
            Log.d("d_file", "" + file.name)
        }
        file.createNewFile()

//Convert bitmap to byte array
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos)
        val bitmapdata = bos.toByteArray()

        //write the bytes in file
        val fos = FileOutputStream(file)
        fos.write(bitmapdata)
        fos.flush()
        fos.close()
        file
    } catch (e: Exception) {
        e.printStackTrace()
        file
    }
}

fun Int.getStaggeredCardHeight(): Int {
    // Even positions get 800 and odd ones 500, so position 3 gives 500; a negative odd value has
    // remainder -1 and also gives 500.
    return if (this % 2 == 0) 800
    else 500
}


/**
 * Handler() binds to the calling thread's Looper, so call this from the main thread. The runnable
 * reposts itself every interval until the pager leaves its window, and starts again when it is
 * attached again.
 */
fun ViewPager.autoScroll(interval: Long) {
    var scrollPosition = 0
    val handler = Handler()
    val runnable: Runnable = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            // The modulo wraps the index: with 3 pages the runs select 0, 1, 2, 0. It skips the
            // move when there is no adapter or it is empty, but still reschedules.
            if (count > 0) setCurrentItem(scrollPosition++ % count, true)
            handler.postDelayed(this, interval)
        }
    }
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // After a manual swipe to page 1, the next tick moves to page 2 instead of jumping
            // back.
            scrollPosition = position + 1
        }

        override fun onPageScrollStateChanged(state: Int) {}
    })
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // The old callback is removed before reposting, so one chain runs at a time.
            handler.removeCallbacks(runnable)
            handler.post(runnable)
        }

        override fun onViewDetachedFromWindow(v: View) = handler.removeCallbacks(runnable)
    })
    handler.post(runnable)
}

/**
 * meetsRequirements applies these checks in this order; adding an entry adds a rule for every
 * caller.
 */
val requirements = listOf(
    String::isLongEnough,
    String::hasEnoughDigits,
    String::isMixedCase,
    String::hasSpecialChar
)

fun Context.showToast(msg: String?) {
    Toast.makeText(this, msg ?: "", Toast.LENGTH_SHORT).show()
}

/**
 * Both null and "" give "0"; any other text, even blank spaces, is returned unchanged.
 */
fun String?.orZero() = if (!this.isNullOrEmpty()) this else "0"

fun String.isLongEnough() = length >= 8

fun String.hasEnoughDigits(): Boolean {
    // A single digit is enough to pass.
    val digits = this.filter { it.isDigit() }
    return digits.length > 0
}

/**
 * Needs at least one lowercase and one uppercase char; letters that have no case, such as Arabic,
 * count as neither.
 */
fun String.isMixedCase(): Boolean {
    var isLowerCase = false
    var isUpperCase = false

    for (i in this.indices) {
        if (Character.isLowerCase(this[i])) {
            isLowerCase = true
            break
        }
    }

    for (i in this.indices) {
        if (Character.isUpperCase(this[i])) {
            isUpperCase = true
            break
        }
    }

    if (isLowerCase && isUpperCase) {
        return true
    }
    return false
}

fun String.hasSpecialChar(): Boolean {
    for (i in indices) {
        val ch = get(i)
        // Only chars in this set count, so a space or '.' does not qualify.
        if ("!,+^@#\$%&*()_?|}{=-~".contains(ch)) {
            return true
        }
    }
    return false
}

val String.meetsRequirements: Boolean
    get() {
        if (requirements.isEmpty()) return true
        // Stops at the first failing check and returns false.
        for (requirement in requirements) {
            if (!requirement(this))
                return false
        }
        return true
    }

val String.getDigitsFromString: String
    get() {
        val builder: StringBuilder = StringBuilder()
        for (i in 0 until length) {
            val char: Char = get(i)
            // isDigit accepts Unicode digits too, so "A1-b23" gives "123".
            if (char.isDigit()) builder.append(char)
        }
        return builder.toString()
    }

fun View.show() {
    // The check skips assigning when the view already has that visibility.
    if (visibility != View.VISIBLE)
        visibility = View.VISIBLE
}

fun View.gone() {
    if (visibility != View.GONE)
        visibility = View.GONE
}

val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

fun Double.roundTo2(): Double {
    return String.format(Locale.ENGLISH, "%.2f", this).toDouble()
}

/**
 * 10 miles gives 16.0934, which rounds to 16.09.
 */
fun Float.milesToKm() = (this.toDouble() * 1.60934).roundTo2()
fun Float.kmToMiles() = (this / 1.60934).roundTo2()
fun Float.metersToKm() = (this * 0.001).roundTo2()
fun Float.kmToMeters() = (this * 1000).toDouble().roundTo2()
fun Int.meterToFeet() = (this / 0.3048).roundTo2()
fun Float.metersToMiles() = (this / 1609).toDouble().roundTo2()
fun Float.feetToCentimeter() = (this * 30).toDouble().roundTo2()
fun Float.inchesToCentimeter() = (this * 2.54).roundTo2()
fun Float.centimeterToFeet() = (this / 30).toDouble().roundTo2()
fun Float.centimeterToInches() = (this / 2.54).roundTo2()
fun Float.kgToPound() = (this * 2.2).roundTo2()
fun Float.poundToKg() = (this / 2.2).roundTo2()
val Double.roundToTwoDecimal: String
    get() = String.format(Locale.ENGLISH, "%.2f", this)

// animate the progress bar to the given percent
fun ProgressBar.smoothProgress(percent: Int) {
    // Animates setProgress from the current value to percent over 500 ms, slowing toward the end.
    val animator = ObjectAnimator.ofInt(this, "progress", percent)
    animator.duration = 500
    animator.interpolator = DecelerateInterpolator()
    animator.start()
}

val String.getHtmlWhiteText: String
    get() = replace("#000000", "#FFFFFF")

fun Context.convertDpToPixel(dp: Float): Float {
    val metrics: DisplayMetrics = resources.displayMetrics
    // Scales by densityDpi/160, so 10dp at 480 dpi gives 30px.
    val px = dp * (metrics.densityDpi / 160f)
    return px
}

val Number.toPx
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )

val Number.spToPx
    get() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )


/**
 * The modulo keeps the hour of the day: 90,000,000 ms is 25 hours, which gives 1.
 */
val Long.millieToHours get() = TimeUnit.MILLISECONDS.toHours(this).toInt() % 24
/**
 * 5,400,000 ms is 90 minutes, which gives 30.
 */
val Long.millieToMinutesRemainder get() = TimeUnit.MILLISECONDS.toMinutes(this).toInt() % 60
/**
 * Integer division truncates, so 7199 gives 1.
 */
val Long.secondsToHours get() = this / 3600

val Long.secondsToMinutes get() = this / 60

val Long.minutesToSeconds get() = this * 60
val Long.secondsToMillie get() = this * 1000

/**
 * Recurses into nested lists: listOf(1, listOf(2, listOf(3))) gives [1, 2, 3]. Null elements are
 * kept.
 */
fun List<*>.deepFlatten(): List<*> = flatMap { if (it is List<*>) it.deepFlatten() else listOf(it) }
