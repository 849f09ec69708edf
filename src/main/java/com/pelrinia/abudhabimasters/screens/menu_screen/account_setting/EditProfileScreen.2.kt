package com.pelrinia.abudhabimasters.screens.menu_screen.account_setting

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.pelrinia.abudhabimasters.datamodels.ProfileDetailModel

// Small helpers that read and write the Compose state holders used by the edit profile screen.

private fun readProfileDetail(state: MutableState<ProfileDetailModel>): ProfileDetailModel = state.value

/**
 * Reading through state.value inside a composable registers the read, so a later write to this
 * state recomposes the caller. The other readers below behave the same way.
 */
private fun readText5(state: MutableState<String>): String = state.value

/**
 * Writing the flag schedules recomposition of composables that read this state. The write goes
 * through the snapshot system, so it is safe to call from event callbacks.
 */
private fun writeFlag10(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }

private fun readFlag9(state: MutableState<Boolean>): Boolean = state.value

private fun readText13(state: MutableState<String>): String = state.value

private fun readText17(state: MutableState<String>): String = state.value

private fun readText21(state: MutableState<String>): String = state.value

private fun readText24(state: MutableState<String>): String = state.value

private fun readText28(state: MutableState<String>): String = state.value

private fun readText32(state: MutableState<String>): String = state.value

private fun readText36(state: MutableState<String>): String = state.value

private fun readText40(state: MutableState<String>): String = state.value

private fun readText44(state: MutableState<String>): String = state.value

private fun readText48(state: MutableState<String>): String = state.value

private fun readText52(state: MutableState<String>): String = state.value

private fun readText56(state: MutableState<String>): String = state.value

private fun readText60(state: MutableState<String>): String = state.value

/**
 * The state is typed as non-null Uri, so it must always hold some Uri and never null.
 */
private fun readUri63(state: MutableState<Uri>): Uri = state.value

private fun readText67(state: MutableState<String>): String = state.value

private fun readFlag71(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag72(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }

private fun readText75(state: MutableState<String>): String = state.value

private fun readFlag81(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag82(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }

private fun readFlag85(state: MutableState<Boolean>): Boolean = state.value

private fun writeFlag86(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }
