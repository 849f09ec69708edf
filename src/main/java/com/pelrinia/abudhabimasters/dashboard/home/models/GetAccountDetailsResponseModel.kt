/*
 * Holds the account details returned for the signed-in user and passes them between Android
 * components as a Parcelable. The outer model carries profile, unit, notification, device-link,
 * nutrition and organisation values. It nests four small Parcelable types: TodayData,
 * Orgainization, Invitation and the Organisation inside Invitation. writeToParcel emits every
 * field in declaration order, and the secondary Parcel constructor reads them back in exactly that
 * order, so the two must always change together. Nested objects are written by their own
 * writeToParcel and rebuilt through their CREATOR, each behind the same 0/1 presence flag used for
 * nullable numbers and booleans.
 */
package com.pelrinia.abudhabimasters.dashboard.home.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * age is the only non-nullable property, so building this in code requires an age, and the parcel
 * constructor asserts it with !!. uae_pass_verified, org_challenge_available, is_watch_connected
 * and rating_widget_interacted default to false rather than null. orgainization and invitation
 * default to empty objects. Those defaults apply only when arguments are omitted; the parcel
 * constructor passes every argument explicitly, so a parcelled null comes back as null. Properties
 * without SerializedName use their Kotlin name as the JSON key, which is why most names keep snake
 * case.
 */
data class GetAccountDetailsResponseModel(
    val UAE_paas_number: String? = null,
    val __v: Int? = null,
    val _id: String? = null,
    val age: String,
    val answer_equipment: String? = null,
    val answer_fitness_goal: String? = null,
    val app_notification_status: Boolean? = null,
    val apple_health_status: Int? = null,
    val blocked: Boolean? = null,
    val bmr: Double? = null,
    val country: String? = null,
    val nationality: String? = null,
    val createdAt: String? = null,
    val device_token: String? = null,
    val device_type: String? = null,
    val dob: String? = null,
    val email: String? = null,
    val email_notification_status: Boolean? = null,
    val first_name: String? = null,
    val garmin_status: Int? = null,
    val gender: String? = null,
    val google_fit_status: Int? = null,
    val height: String? = null,
    val height_unit: String? = null,
    val interest_event: String? = null,
    val is_deleted: Boolean? = null,
    val language: String? = null,
    val last_name: String? = null,
    val latitude: String? = null,
    val level: Int? = null,
    val location: String? = null,
    val longitude: String? = null,
    val mood_checkin_date: String? = null,
    val password: String? = null,
    val preference: String? = null,
    val profile_image: String? = null,
    val last_saved_date: String? = null,
    val push_notification_status: Boolean? = null,
    val req_carbs: Double? = null,
    val req_fat: Double? = null,
    val req_protein: Double? = null,
    val residency_status: String? = null,
    val reward_points: Int? = null,
    val session_token: String? = null,
    val sms_notification_status: Boolean? = null,
    val social_id: String? = null,
    val social_type: String? = null,
    val starva_status: Int? = null,
    val status: Boolean? = null,
    val todayMoodCheck: Boolean? = null,
    val today_data: TodayData? = null,
    val unit_of_measurement: String? = null,
    val updatedAt: String? = null,
    val phone_number: String? = null,
    val weight: String? = null,
    val weight_unit: String? = null,
    val livelike_id: String? = null,
    val livelike_token: String? = null,
    val survey_completed: Boolean? = null,
    val share_data_consent: Boolean? = null,
    val uae_pass_verified: Boolean? = false,
    val org_challenge_available: Boolean? = false,
    val is_watch_connected: Boolean? = false,
    val banner_image: String? = null,
    val watch_connect_code: String? = null,
    val widget_interaction_date: String? = null,
    val rating_widget_interacted: Boolean? = false,
    @SerializedName("organization_id")
    val organizationId: String? = null,
    @SerializedName("organization_join_date")
    val organizationJoinDate: String? = null,
    val orgainization: Orgainization? = Orgainization(),
    val invitation: Invitation? = Invitation(),
) : Parcelable {
    // Every nullable non-string value is preceded by a presence flag (0 = null).
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else TodayData.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Orgainization.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Invitation.CREATOR.createFromParcel(parcel)
    )

    // Writes each field in the same order as the primary constructor's parameters, which is also
    // the order the Parcel constructor reads them. Strings go straight through writeString. Ints,
    // Doubles, Booleans and nested objects are each preceded by an int flag. Inserting, removing
    // or reordering any write here shifts every later read, so all fields after it would be
    // restored from the wrong slots.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(UAE_paas_number)
        // Worked example: a null __v writes the single int 0, while a __v of 7 writes 1 and then
        // 7. The reader sees the leading 1 and reads 7 back.
        if (__v == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(__v)
        }
        parcel.writeString(_id)
        // age is written without a flag, and the reader applies !! to this slot. That holds
        // because the non-nullable type means a null is never written here.
        parcel.writeString(age)
        parcel.writeString(answer_equipment)
        parcel.writeString(answer_fitness_goal)
        // Booleans travel as ints. true writes 1, 1; false writes 1, 0; null writes just 0. The
        // reader turns the second int back into a Boolean with != 0.
        if (app_notification_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (app_notification_status) 1 else 0)
        }
        if (apple_health_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(apple_health_status)
        }
        if (blocked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (blocked) 1 else 0)
        }
        // bmr is the first Double. After its flag it uses writeDouble, so the reader must use
        // readDouble for this slot, as it also does for req_carbs, req_fat and req_protein.
        if (bmr == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(bmr)
        }
        // Plain strings need no flag because readString returns null for a string written as null.
        parcel.writeString(country)
        parcel.writeString(nationality)
        parcel.writeString(createdAt)
        parcel.writeString(device_token)
        parcel.writeString(device_type)
        parcel.writeString(dob)
        parcel.writeString(email)
        if (email_notification_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (email_notification_status) 1 else 0)
        }
        parcel.writeString(first_name)
        if (garmin_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(garmin_status)
        }
        parcel.writeString(gender)
        if (google_fit_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(google_fit_status)
        }
        parcel.writeString(height)
        parcel.writeString(height_unit)
        parcel.writeString(interest_event)
        if (is_deleted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_deleted) 1 else 0)
        }
        parcel.writeString(language)
        parcel.writeString(last_name)
        parcel.writeString(latitude)
        // level is an Int like __v, so its value slot is read with readInt rather than converted
        // to a Boolean.
        if (level == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(level)
        }
        parcel.writeString(location)
        parcel.writeString(longitude)
        parcel.writeString(mood_checkin_date)
        parcel.writeString(password)
        parcel.writeString(preference)
        parcel.writeString(profile_image)
        parcel.writeString(last_saved_date)
        if (push_notification_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (push_notification_status) 1 else 0)
        }
        if (req_carbs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(req_carbs)
        }
        if (req_fat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(req_fat)
        }
        if (req_protein == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(req_protein)
        }
        parcel.writeString(residency_status)
        if (reward_points == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(reward_points)
        }
        parcel.writeString(session_token)
        if (sms_notification_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (sms_notification_status) 1 else 0)
        }
        parcel.writeString(social_id)
        parcel.writeString(social_type)
        // starva_status is an Int status code, not a Boolean, so it is written with writeInt and
        // read back unchanged.
        if (starva_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(starva_status)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        }
        if (todayMoodCheck == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (todayMoodCheck) 1 else 0)
        }
        // The three TodayData strings follow this flag inline in the same parcel.
        // TodayData.CREATOR must consume exactly those three values before the next field,
        // unit_of_measurement, is read.
        if (today_data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            today_data.writeToParcel(parcel, flags)
        }
        parcel.writeString(unit_of_measurement)
        parcel.writeString(updatedAt)
        parcel.writeString(phone_number)
        parcel.writeString(weight)
        parcel.writeString(weight_unit)
        parcel.writeString(livelike_id)
        parcel.writeString(livelike_token)
        if (survey_completed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (survey_completed) 1 else 0)
        }
        if (share_data_consent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (share_data_consent) 1 else 0)
        }
        // Although uae_pass_verified defaults to false, its type still allows null, so it gets a
        // flag like the other nullable booleans.
        if (uae_pass_verified == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (uae_pass_verified) 1 else 0)
        }
        if (org_challenge_available == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (org_challenge_available) 1 else 0)
        }
        if (is_watch_connected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_watch_connected) 1 else 0)
        }
        parcel.writeString(banner_image)
        parcel.writeString(watch_connect_code)
        parcel.writeString(widget_interaction_date)
        if (rating_widget_interacted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (rating_widget_interacted) 1 else 0)
        }
        // SerializedName affects only the JSON keys; the parcel format depends solely on this
        // write order and the matching read order.
        parcel.writeString(organizationId)
        parcel.writeString(organizationJoinDate)
        // orgainization and invitation come last. The Organisation inside invitation is flagged
        // again one level deeper, inside Invitation.writeToParcel.
        if (orgainization == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            orgainization.writeToParcel(parcel, flags)
        }
        if (invitation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            invitation.writeToParcel(parcel, flags)
        }
    }

    // Returns 0 because the parcel holds no special objects such as file descriptors; the same
    // holds for every nested type below.
    override fun describeContents(): Int {
        return 0
    }

    // Describes an invitation by id, code, creation time and inviting organisation, with
    // SerializedName supplying the JSON keys for each. Its properties are var, so they can be
    // reassigned after parsing. It is the value of the outer invitation field.
    data class Invitation(
        @SerializedName("_id")
        var Id: String? = null,
        @SerializedName("orgainization_code")
        var orgainizationCode: String? = null,
        @SerializedName("createdAt")
        var createdAt: String? = null,
        @SerializedName("organization")
        var organisation: Organisation? = Organisation()
    ) : Parcelable {
        /**
         * Reads the three strings, then the presence flag, then the Organisation only when the
         * flag is not 0, mirroring writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Organisation.CREATOR.createFromParcel(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(Id)
            parcel.writeString(orgainizationCode)
            parcel.writeString(createdAt)
            // Copies the mutable property into a local so the null check and the later call see
            // the same value. This also lets Kotlin smart-cast it to non-null, which it will not
            // do on a var property.
            val organisation = this.organisation
            if (organisation == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                organisation.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up this CREATOR to rebuild an Invitation, and the outer parcel constructor
         * also calls it directly after reading a non-zero flag.
         */
        companion object CREATOR : Parcelable.Creator<Invitation> {
            override fun createFromParcel(parcel: Parcel): Invitation {
                return Invitation(parcel)
            }

            /**
             * Only allocates an array of nulls of the requested size; the caller fills it.
             */
            override fun newArray(size: Int): Array<Invitation?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Holds an organisation's name, company name and image as three nullable strings. It appears
    // only inside Invitation and is never written directly by the outer model.
    data class Organisation(
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("company_name")
        var companyName: String? = null,
        @SerializedName("image")
        var image: String? = null
    ) : Parcelable {
        /**
         * Reads the three strings in the order writeToParcel writes them; no flags are needed
         * since readString restores nulls.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * The order name, companyName, image must match the constructor above, or the values would
         * swap places on reading.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(companyName)
            parcel.writeString(image)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Used by Invitation's parcel constructor to rebuild the nested Organisation after a
         * non-zero flag.
         */
        companion object CREATOR : Parcelable.Creator<Organisation> {
            override fun createFromParcel(parcel: Parcel): Organisation {
                return Organisation(parcel)
            }

            override fun newArray(size: Int): Array<Organisation?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Unlike Organisation, this type is read-only, has five fields and maps different JSON keys
    // such as organization_name and logo. It is the value of the outer orgainization field.
    data class Orgainization(
        @SerializedName("organization_name")
        val organizationName: String? = null,
        @SerializedName("company_name")
        val companyName: String? = null,
        @SerializedName("orgainization_code")
        val orgainizationCode: String? = null,
        @SerializedName("company_email")
        val companyEmail: String? = null,
        @SerializedName("logo")
        val logo: String? = null,
    ) : Parcelable {
        /**
         * Reads five strings in write order. A dropped or reordered write would shift each later
         * value into the wrong property, for example logo into companyEmail.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * Writes no flags, so this type's slice of the outer parcel is always exactly five
         * strings.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(organizationName)
            parcel.writeString(companyName)
            parcel.writeString(orgainizationCode)
            parcel.writeString(companyEmail)
            parcel.writeString(logo)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Called by the outer parcel constructor after orgainization's flag to consume those five
         * strings.
         */
        companion object CREATOR : Parcelable.Creator<Orgainization> {
            override fun createFromParcel(parcel: Parcel): Orgainization {
                return Orgainization(parcel)
            }

            override fun newArray(size: Int): Array<Orgainization?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Three nullable strings with no SerializedName, so the JSON keys are the property names
    // themselves.
    data class TodayData(
        val goal_id: String? = null,
        val tip_id: String? = null,
        val todays_date: String? = null
    ) : Parcelable {
        /**
         * Reads goal_id, tip_id and todays_date in that order, matching writeToParcel below.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        /**
         * Writes straight into the outer parcel right after today_data's flag, so it must stay at
         * three strings unless the reader changes too.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(goal_id)
            parcel.writeString(tip_id)
            parcel.writeString(todays_date)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Used by the outer parcel constructor once today_data's flag is non-zero.
         */
        companion object CREATOR : Parcelable.Creator<TodayData> {
            override fun createFromParcel(parcel: Parcel): TodayData {
                return TodayData(parcel)
            }

            override fun newArray(size: Int): Array<TodayData?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Rebuilds the whole model by calling the Parcel constructor. That constructor in turn calls
    // the nested CREATORs for today_data, orgainization and invitation whenever their flags are
    // non-zero.
    companion object CREATOR : Parcelable.Creator<GetAccountDetailsResponseModel> {
        override fun createFromParcel(parcel: Parcel): GetAccountDetailsResponseModel {
            return GetAccountDetailsResponseModel(parcel)
        }

        /**
         * Like the nested creators, this returns an array of the requested size with every slot
         * null.
         */
        override fun newArray(size: Int): Array<GetAccountDetailsResponseModel?> {
            return arrayOfNulls(size)
        }
    }

}
