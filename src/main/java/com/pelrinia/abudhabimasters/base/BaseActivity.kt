/*
 * An open AppCompatActivity subclass for activities to extend; it adds no members.
 */
package com.pelrinia.abudhabimasters.base

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

}
