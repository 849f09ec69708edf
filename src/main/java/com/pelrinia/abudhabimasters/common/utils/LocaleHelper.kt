/*
 * Switches the app's language and remembers the choice. setLocale stores the tag in PrefManager,
 * then applies it app-wide through AppCompatDelegate, to the JVM default locale and to the given
 * context's resources. getSelectedLanguage reads the stored tag back, falling back to the device's
 * first locale.
 */
package com.pelrinia.abudhabimasters.common.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

object LocaleHelper {

    fun setLocale(context: Context, language: String) {
        // An empty tag is ignored, so nothing is stored and the current locale stays.
        if (language.isNotEmpty()) {
            PrefManager.putString("selected_language", language)
            updateResources(context, language)
        }
    }

    private fun updateResources(context: Context, language: String) {
        val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(language)
        AppCompatDelegate.setApplicationLocales(appLocale)
        // MainActivity is no AppCompatActivity, so the call above reaches no activity: the locale
        // is applied to the given context's resources as well.
        val locale = Locale.forLanguageTag(language)
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration).apply { setLocale(locale) }
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    fun getSelectedLanguage(context: Context): String {
        val language = PrefManager.getString("selected_language")
        // Example: with nothing stored and the device set to French, this returns "fr", the
        // language code only, without region.
        return language.ifEmpty {
            context.resources.configuration.locales[0].language
        }
    }
}
