package com.pelrinia.abudhabimasters.screens

// Handler for (id, desc) that does nothing
object NoOpIdDescHandler : (String, String) -> Unit {
    /**
     * As an object, this one shared instance serves every caller.
     */
    override fun invoke(id: String, desc: String) { }
}
