// Stand-in for the UAE Pass SDK (ae.sdg.libraryuaepass), which no registry serves:
// the user profile, with the fields the app reads.
package ae.sdg.libraryuaepass.business.profile.model

data class ProfileModel(
    val uuid: String? = null,
    val idn: String? = null,
    val passportNumber: String? = null,
    val email: String? = null,
    val photo: String? = null,
    val gender: String? = null,
    val dob: String? = null,
    val firstnameEN: String? = null,
    val firstnameAR: String? = null,
    val lastnameEN: String? = null,
    val lastnameAR: String? = null,
)
