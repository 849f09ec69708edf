package com.pelrinia.abudhabimasters.googlefitapi

import com.google.android.gms.fitness.result.SessionReadResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Parses the metadata of every sleep session in the response on the default dispatcher. */
suspend fun SessionReadResponse.readDailySleepSessions(utils: GoogleFitApiUtils) =
    withContext(Dispatchers.Default) {
        // Sessions are parsed one by one in response order; an empty response parses nothing.
        sessions.forEach { session ->
            utils.parseDailySleepSessionMetadata(session)
        }
    }
