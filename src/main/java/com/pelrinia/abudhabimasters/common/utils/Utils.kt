package com.pelrinia.abudhabimasters.common.utils

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord

import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.socket.SocketHandler
import com.pelrinia.abudhabimasters.registration.fitnesstracker.AddPreferenceConnectFitnessRequestModel
import com.pelrinia.abudhabimasters.ui.theme.BrightRed
import java.io.File
import java.io.FileOutputStream
import java.math.RoundingMode
import java.security.MessageDigest
import java.security.SecureRandom
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Utils {

    /**
     * Fallback key for encryptStringData. The "ENCRYPTION_KEY" system property, when set, wins.
     */
    private const val ENCRYPTION_KEY = "AbuDhabiMastersGamesEncryptKey26"

    private val dayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH)

    // Read permissions for every record type HealthConnectApiUtil reads.
    val healthConnectPermissions: Set<String> = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(DistanceRecord::class),
        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class),
        HealthPermission.getReadPermission(HeartRateRecord::class),
        HealthPermission.getReadPermission(SleepSessionRecord::class),
        HealthPermission.getReadPermission(ExerciseSessionRecord::class),
        HealthPermission.getReadPermission(SpeedRecord::class)
    )

    // Whoop brings everything but steps and distance, which come from Health Connect.
    val healthConnectStepsAndDistancePermission: Set<String> = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
        HealthPermission.getReadPermission(DistanceRecord::class)
    )

    /**
     * Encrypts one form field for the backend's *Encrypt endpoints. AES-256/CBC/PKCS5Padding, the
     * key being SHA-256 of the key text; the output is Base64 (standard alphabet, padded, no line
     * breaks) of a fresh random 16-byte IV followed by the cipher text. A null input encrypts "".
     */
    @Suppress("UNUSED_PARAMETER")
    fun encryptStringData(data: String?, context: Context): String {
        val keyText = System.getProperty("ENCRYPTION_KEY")?.takeIf { it.isNotEmpty() } ?: ENCRYPTION_KEY
        val key = MessageDigest.getInstance("SHA-256").digest(keyText.toByteArray(Charsets.UTF_8))
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        val encrypted = cipher.doFinal((data ?: "").toByteArray(Charsets.UTF_8))
        return Base64.getEncoder().encodeToString(iv + encrypted)
    }

    /**
     * Creates the socket once and connects it, so the workers' getSocket() finds it. Calling it
     * again while connected does nothing.
     */
    fun setupSocketConnection() {
        if (SocketHandler.getSocket() == null) {
            SocketHandler.setSocket()
        }
        if (SocketHandler.getSocket()?.connected() != true) {
            SocketHandler.establishConnection()
        }
    }

    @Suppress("DEPRECATION")
    fun hasInternetConnection(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            return true
        }
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /**
     * True only while one of this app's activities is visible, which Health Connect needs for
     * reads.
     */
    fun isAppInForeground(context: Context): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager? ?: return false
        val processes = activityManager.runningAppProcesses ?: return false
        return processes.any {
            it.processName == context.packageName &&
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    fun getAddPreferenceConnectFitnessRequestModel(
        userId: String,
        serviceType: ServiceType
    ): AddPreferenceConnectFitnessRequestModel {
        // Only the chosen tracker is switched on; the backend keeps one tracker per user.
        return AddPreferenceConnectFitnessRequestModel(
            user_id = userId,
            google_fit_status = serviceType == ServiceType.GOOGLE_FIT,
            stravaStatus = serviceType == ServiceType.STRAVA,
            garminStatus = serviceType == ServiceType.GARMIN,
            fitbitStatus = serviceType == ServiceType.FITBIT,
            healthConnectStatus = serviceType == ServiceType.HEALTH_CONNECT,
            whoopStatus = serviceType == ServiceType.WHOOP
        )
    }

    // ---------- Days and dates ----------

    fun getTodayDate(): String {
        return LocalDate.now().format(dayFormatter)
    }

    val currentDateIn_yyyy_MM_dd_Format: String
        get() = getTodayDate()

    /**
     * First is the day the given number of days before today, second is today, both
     * "yyyy-MM-dd" in the device zone. 0 gives today twice.
     */
    fun getStartEndDateFromTillToday(days: Int): Pair<String, String> {
        val today = LocalDate.now()
        return Pair(today.minusDays(days.toLong()).format(dayFormatter), today.format(dayFormatter))
    }

    /**
     * Whole days from the last tracker sync the server knows of ("tracker_last_date") to today;
     * 0 when nothing is stored, when it cannot be read, or when it is today.
     */
    val countOfDayToTracked: Int
        get() = getCountOfDayToTracked()

    @JvmName("countOfDayToTrackedNow")
    fun getCountOfDayToTracked(): Int {
        val lastSyncDay = parseDay(PrefManager.getString("tracker_last_date")) ?: return 0
        val days = ChronoUnit.DAYS.between(lastSyncDay, LocalDate.now())
        return days.coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
    }

    /**
     * Reads Unix seconds (what the worker sends as last_saved_date), Unix milliseconds (13 or
     * more digits), an ISO instant or a text starting with "yyyy-MM-dd".
     */
    private fun parseDay(value: String): LocalDate? {
        val text = value.trim()
        if (text.isEmpty()) return null
        text.toLongOrNull()?.let { number ->
            val millis = if (text.length >= 13) number else number * 1000
            return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()
        }
        return try {
            Instant.parse(text).atZone(ZoneId.systemDefault()).toLocalDate()
        } catch (e: Exception) {
            try {
                LocalDate.parse(text.take(10), dayFormatter)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Turns an ISO instant such as Strava's "2024-05-01T06:30:00Z" into the "yyyy-MM-dd" day it
     * falls on in the device zone, the key form every tracker map and socket payload uses. Text
     * that is not an instant keeps its leading "yyyy-MM-dd" if it has one, else comes back as is.
     */
    fun formatDateDDMMYYYY(dateTime: String): String {
        return parseDay(dateTime)?.format(dayFormatter) ?: dateTime
    }

    /**
     * An ISO instant from the server as "dd MMM yyyy" in the device zone, with Arabic month names
     * when the app language is Arabic. Text that cannot be read is returned as it is.
     */
    fun formatDate_ddMMMYYYY(dateTime: String?): String {
        val text = dateTime ?: return ""
        val day = parseDay(text) ?: return text
        val locale = if (PrefManager.getString("selected_language") == "ar") Locale("ar") else Locale.ENGLISH
        return day.format(DateTimeFormatter.ofPattern("dd MMM yyyy", locale))
    }

    /**
     * Today at 23:59:59.999, a new instance on every read.
     */
    val dayEndCalendarInstance: Calendar
        get() = getDayEndCalendarInstance()

    @JvmName("newDayEndCalendarInstance")
    fun getDayEndCalendarInstance(): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }
    }

    /**
     * Short week-day label for "sun" … "sat" (longer names work too); null for anything else.
     */
    fun getDayString(context: Context, day: String): String? {
        val resId = when (day.lowercase(Locale.ENGLISH).take(3)) {
            "sun" -> R.string.sun
            "mon" -> R.string.mon
            "tue" -> R.string.tue
            "wed" -> R.string.wed
            "thu" -> R.string.thu
            "fri" -> R.string.fri
            "sat" -> R.string.sat
            else -> return null
        }
        return context.getString(resId)
    }

    /**
     * Month label for "jan" … "dec" (longer names work too); anything else is returned as it is.
     */
    fun getMonthString(context: Context, month: String): String {
        val resId = when (month.lowercase(Locale.ENGLISH).take(3)) {
            "jan" -> R.string.jan
            "feb" -> R.string.feb
            "mar" -> R.string.mar
            "apr" -> R.string.apr
            "may" -> R.string.may
            "jun" -> R.string.jun
            "jul" -> R.string.jul
            "aug" -> R.string.aug
            "sep" -> R.string.sep
            "oct" -> R.string.oct
            "nov" -> R.string.nov
            "dec" -> R.string.dec
            else -> return month
        }
        return context.getString(resId)
    }

    /**
     * Age in whole years on today's date for a "dd/MM/yyyy" birth date; 0 when it cannot be read
     * or lies in the future.
     */
    fun calculateAge(dob: String): Int {
        return try {
            val birthDate = LocalDate.parse(dob.trim(), DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH))
            Period.between(birthDate, LocalDate.now()).years.coerceAtLeast(0)
        } catch (e: Exception) {
            0
        }
    }

    // ---------- Durations ----------

    fun getTimeInMilliSeconds(startTimeInMillis: Long, endTimeInMillis: Long): Long {
        return (endTimeInMillis - startTimeInMillis).coerceAtLeast(0L)
    }

    /**
     * Whole seconds, the remainder dropped: 1999 ms gives 1.
     */
    fun convertMilliSecondsInSeconds(millis: Long): Long {
        return TimeUnit.MILLISECONDS.toSeconds(millis)
    }

    // ---------- Numbers and text ----------

    /**
     * Two decimals with thousands separators and ASCII digits: 1234.5 gives "1,234.50".
     */
    fun getFormattedToDecimalString(value: Double): String {
        return decimalFormat("#,##0.00").format(value)
    }

    /**
     * Rounded to a whole number with thousands separators: 12345.6 gives "12,346".
     */
    fun getFormattedToDecimalStringWithoutDecimal(value: Double): String {
        return decimalFormat("#,##0").format(value)
    }

    /**
     * Short form for big numbers: 950 gives "950", 1500 gives "1.5K", 2000000 gives "2M".
     */
    fun formatAbbreviatedValue(value: Double): String {
        val absolute = Math.abs(value)
        return when {
            absolute >= 1_000_000_000 -> decimalFormat("#.#").format(value / 1_000_000_000) + "B"
            absolute >= 1_000_000 -> decimalFormat("#.#").format(value / 1_000_000) + "M"
            absolute >= 1_000 -> decimalFormat("#.#").format(value / 1_000) + "K"
            else -> decimalFormat("#.##").format(value)
        }
    }

    private fun decimalFormat(pattern: String): DecimalFormat {
        return DecimalFormat(pattern, DecimalFormatSymbols(Locale.ENGLISH)).apply {
            roundingMode = RoundingMode.HALF_UP
        }
    }

    /**
     * The unit part of a challenge goal such as "100 km" or "10000 steps", so "km" or "steps".
     * A goal without a unit gives "".
     */
    fun formatGoal(goal: String?): String {
        return goal.orEmpty().trim().substringAfter(" ", "").trim()
    }

    /**
     * The localized unit label for a goal unit from formatGoal: km, hr, kcal or steps. Any other
     * unit is returned as it is.
     */
    fun getActivityType(unit: String, context: Context): String {
        val resId = when (unit.trim().lowercase(Locale.ENGLISH)) {
            "km", "kms", "kilometer", "kilometers", "kilometre", "kilometres" -> R.string.km
            "hr", "hrs", "hour", "hours" -> R.string.hr
            "kcal", "cal", "calorie", "calories" -> R.string.kcal
            "step", "steps" -> R.string.steps
            else -> return unit
        }
        return context.getString(resId)
    }

    /**
     * Formats an achieved challenge total for display next to its unit label. Server totals are
     * in metres for distance and seconds for duration, so a km label gives kilometres and an hr
     * label gives hours, both with two decimals; any other label gives a whole number.
     */
    fun getGoalAchievedDistanceAndTime(context: Context, unit: String, value: Double): String {
        return when {
            isUnit(context, unit, R.string.km, "km") -> getFormattedToDecimalString(value / 1000)
            isUnit(context, unit, R.string.hr, "hr") -> getFormattedToDecimalString(value / 3600)
            else -> getFormattedToDecimalStringWithoutDecimal(value)
        }
    }

    private fun isUnit(context: Context, unit: String, resId: Int, english: String): Boolean {
        val label = unit.trim()
        return label.equals(context.getString(resId), ignoreCase = true) ||
                label.equals(english, ignoreCase = true)
    }

    /**
     * The text followed by a red " *" marking a required field.
     */
    fun getRequiredAnnotatedString(text: String): AnnotatedString {
        return buildAnnotatedString {
            append(text)
            withStyle(SpanStyle(color = BrightRed)) {
                append(" *")
            }
        }
    }

    /**
     * "XXX-XXXX-XXXXXXX-X" from the digits of an Emirates ID; a shorter input gets the dashes it
     * has reached, so "7841990" gives "784-1990".
     */
    fun formatEID(eid: String): String {
        val digits = eid.filter { it in '0'..'9' }.take(15)
        val groups = listOf(3, 4, 7, 1)
        val parts = mutableListOf<String>()
        var start = 0
        for (size in groups) {
            if (start >= digits.length) break
            val end = minOf(start + size, digits.length)
            parts.add(digits.substring(start, end))
            start = end
        }
        return parts.joinToString("-")
    }

    /**
     * The language name the backend stores for an app language code: "Arabic" for "ar",
     * otherwise "English".
     */
    fun getLanguageName(languageCode: String): String {
        return if (languageCode.trim().lowercase(Locale.ENGLISH).startsWith("ar")) "Arabic" else "English"
    }

    fun isDeviceLanguageEnglish(): Boolean {
        return Locale.getDefault().language == Locale.ENGLISH.language
    }

    /**
     * Every ISO country, by its English name, sorted; English so that the stored value does not
     * change with the app language.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getCountiesName(context: Context): List<String> {
        val names = Locale.getISOCountries()
            .map { Locale("", it).getDisplayCountry(Locale.ENGLISH) }
            .filter { it.isNotBlank() }
            .distinct()
            .sortedWith(String.CASE_INSENSITIVE_ORDER)
        return ArrayList(names)
    }

    /**
     * Copies the picked image into filesDir/images under a new name, so it outlives the picker's
     * temporary grant. Returns null when the Uri cannot be read.
     */
    fun copyImageToInternalStorage(context: Context, uri: Uri): File? {
        return try {
            val extension = context.contentResolver.getType(uri)
                ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
                ?: "jpg"
            val directory = File(context.filesDir, "images").apply { mkdirs() }
            val file = File(directory, "IMG_${UUID.randomUUID()}.$extension")
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            inputStream.use { input ->
                FileOutputStream(file).use { output -> input.copyTo(output) }
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
