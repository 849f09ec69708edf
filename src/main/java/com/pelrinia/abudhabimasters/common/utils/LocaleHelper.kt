package com.pelrinia.abudhabimasters.common.utils

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

object LocaleHelper {

    fun setLocale(context: Context, language: String) {
        // An empty language is ignored, so neither the saved choice nor the app locale changes.
        if (language.isNotEmpty()) {
            PrefManager.putString("selected_language", language)
            updateResources(language)
        }
    }

    private fun updateResources(language: String) {
        val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(language)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }

    fun getSelectedLanguage(context: Context): String {
        val language = PrefManager.getString("selected_language")
        // With nothing saved, falls back to the language of the first system locale.
        return language.ifEmpty {
            context.resources.configuration.locales[0].language
        }
    }
}
