/*
 * Carries one activity session's descriptive and measured values as text, with no parsing or
 * validation.
 */
package com.pelrinia.abudhabimasters.googlefitapi.models

/**
 * Every field defaults to empty, so a no-argument instance is valid and equals any other unfilled
 * one.
 */
data class ActivitySessionModel(var sessionType: String = "",
                                var sessionName: String = "",
                                var burntCalories: String = "",
                                var activitySpeed: String = "",
                                var stepsCount: String = "",
                                var sessionStartTime: String = "",
                                var sessionEndTime: String = "")
