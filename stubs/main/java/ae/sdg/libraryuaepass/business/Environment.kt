// Stand-in for the UAE Pass SDK (ae.sdg.libraryuaepass), which no registry serves:
// the UAE Pass environment a request is made against.
package ae.sdg.libraryuaepass.business

enum class Environment {
    STAGING,
    PRODUCTION,
}
