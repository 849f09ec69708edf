// Stand-in for the UAE Pass SDK (ae.sdg.libraryuaepass), which no registry serves:
// the request UAEPassController.getAccessToken takes.
package ae.sdg.libraryuaepass.business.authentication.model

import ae.sdg.libraryuaepass.business.Environment

data class UAEPassAccessTokenRequestModel(
    val environment: Environment,
    val clientId: String,
    val clientSecret: String,
    val scheme: String,
    val redirectUrl: String,
    val scope: String,
    val state: String,
    val locale: String,
)
