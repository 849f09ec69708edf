/*
 * Shows the update/maintenance screen. The update button opens the app's store listing through the
 * market scheme and falls back to the web URL when no app handles that scheme. It then closes the
 * whole task.
 */
package com.pelrinia.abudhabimasters.common.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.addCallback

import com.pelrinia.abudhabimasters.base.BaseActivity
import com.pelrinia.abudhabimasters.common.network.MaintenanceUpdateState
import com.pelrinia.abudhabimasters.databinding.ActivityUpdateUnderMaintenanceBinding

class UnderMaintenanceAndUpdateActivity : BaseActivity() {

    private lateinit var binding: ActivityUpdateUnderMaintenanceBinding
    var type:String?=null

    fun setupUI(){
        binding= ActivityUpdateUnderMaintenanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    fun setupClickListeners(){
        binding.btnUpdateApp.setOnClickListener {
            MaintenanceUpdateState.isShown=false
            try {
                startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.pelrinia.abudhabimasters")
                ))
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.pelrinia.abudhabimasters")
                    )
                )
            }
            // finishAffinity finishes this activity and every activity below it in the same task,
            // leaving the user in the store rather than in the app.
            finishAffinity()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupUI()
        setupClickListeners()
        // Because it is registered with enabled = false, the empty callback never intercepts, so
        // Back keeps its default behaviour.
        onBackPressedDispatcher.addCallback(this, false) { }
    }
}
