// Stand-in for the UAE Pass SDK (ae.sdg.libraryuaepass), which no registry serves:
// the callback UAEPassController.getUserProfile answers.
package ae.sdg.libraryuaepass

import ae.sdg.libraryuaepass.business.profile.model.ProfileModel

interface UAEPassProfileCallback {
    fun getProfile(profileModel: ProfileModel?, state: String, error: String?)
}
