/*
 * Joins a challenge only while joinStatus is 0. It sends the stored user ID, the first community
 * entry's steps and 0 to the view model, then marks joinStatus as 1.
 */
package com.pelrinia.abudhabimasters.screens.challenge

import androidx.compose.runtime.MutableState
import com.pelrinia.abudhabimasters.common.utils.PrefManager
import com.pelrinia.abudhabimasters.datamodels.CommunityDaum
import com.pelrinia.abudhabimasters.viewmodel.ChallengeViewModel

class JoinChallengeAction(
    private val viewModel: ChallengeViewModel,
    private val item: CommunityDaum,
    private val joinStatus: MutableState<Long>,
) : () -> Unit {
    override fun invoke() {
        val userId = PrefManager.getString("User ID")
        if (joinStatus.value == 0L) {
            // A missing first entry, null steps or non-numeric text such as "abc" all send 0
            // steps.
            viewModel.joinChallenge(
                item.id,
                userId,
                item.communityData.firstOrNull()?.steps?.toIntOrNull() ?: 0,
                0,
            )
            // Once this is 1, later invocations do nothing until the state is set back to 0.
            joinStatus.value = 1L
        }
    }
}
