/*
 * Turns a flat batch of sports into sections keyed by type id and folds later batches into
 * sections already held. groupSportsByType names each section from its first sport's Arabic or
 * English type name; mergeNewSportsData adds sports with unseen ids and re-sorts sections by that
 * name.
 */
@file:JvmName("UserSportDataKt")

package com.pelrinia.abudhabimasters.datamodels

fun List<SportDaum>.groupSportsByType(isArabic: Boolean = false): List<GroupedSportsSection> {
    return this.groupBy { it.typeId }
        .mapNotNull { (typeId, sports) ->
            // Groups whose first sport carries no type info are dropped
            val typeName = ((sports.firstOrNull()?.types ?: return@mapNotNull null).let {
                when {
                    isArabic -> it.sportTypeNameAr
                    else -> it.sportTypeName
                }
            })

            GroupedSportsSection(
                typeId = typeId,
                typeName = typeName,
                sports = sports
            )
        }
}

fun List<GroupedSportsSection>.mergeNewSportsData(
    newGroups: List<GroupedSportsSection>
): List<GroupedSportsSection> {
    val combined = this.associateBy { it.typeId }.toMutableMap()

    newGroups.forEach { newGroup ->
        val existingGroup = combined[newGroup.typeId]
        if (existingGroup != null) {
            // Ids are checked only against the existing group, so existing ids [10, 11] plus new
            // [11, 12] give [10, 11, 12].
            val mergedSports = (existingGroup.sports + newGroup.sports.filter { newSport ->
                existingGroup.sports.none { it.id == newSport.id }
            })
            combined[newGroup.typeId] = existingGroup.copy(sports = mergedSports)
        } else {
            combined[newGroup.typeId] = newGroup
        }
    }

    return combined.values.toList().sortedBy { it.typeName }
}
