package com.pelrinia.abudhabimasters.screens

/**
 * A content-type function that ignores its item and always returns null.
 */
object NullItemContentType: (Any?) -> Nothing? {

    override fun invoke(item: Any?): Nothing? = null

}
