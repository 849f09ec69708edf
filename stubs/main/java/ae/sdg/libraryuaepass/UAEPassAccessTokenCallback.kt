// Stand-in for the UAE Pass SDK (ae.sdg.libraryuaepass), which no registry serves:
// the callback UAEPassController.getAccessToken answers.
package ae.sdg.libraryuaepass

interface UAEPassAccessTokenCallback {
    fun getToken(accessToken: String?, state: String, error: String?)
}
