/*
 * Hosts the colour theme grid in its own edge-to-edge activity. It forwards lifecycle calls to
 * that view and reloads its themes whenever a ThemeOnlineView.uninstalledAction broadcast arrives
 * while the activity exists. The receiver is registered at the end of onCreate and unregistered in
 * onDestroy.
 */
package com.velmero.launcher.theme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.velmero.launcher.R
import com.welrovan.lib.theme.ThemeOnlineView
import com.welrovan.lib.theme.config.ThemeConfigService
import com.midelor.theme.ThemeUtil
import com.midelor.util.Utilities

class MineColorThemeActivity : AppCompatActivity() {

    companion object Navigator {
        fun start(context: Context) {
            val intent = Intent(context, MineColorThemeActivity::class.java)
            // NEW_TASK lets callers start the activity from a non-activity context. runCatching
            // silently drops any launch failure.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            runCatching {
                context.startActivity(intent)
            }
        }
    }

    lateinit var themeView: MIneColorThemeInstallView

    private val themeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Registered only after themeView is assigned in onCreate, so the lateinit field is
            // set whenever this runs.
            themeView.reloadThemes()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.L0)

        themeView = findViewById<MIneColorThemeInstallView>(R.id.X4)!!
        // The current theme package is passed before the view's own onCreate runs.
        themeView.setApply(ThemeUtil.getThemePackageName(this))
        themeView.onCreate(savedInstanceState)

        Utilities.setFullscreenLayout(this.window)
        Utilities.setLayoutInDisplayCutoutMode(this.window)

        ThemeConfigService.requestConfigUpdate(this)

        // Registered as not exported, so broadcasts from other apps do not reach it. A
        // registration failure is swallowed.
        kotlin.runCatching {
            ContextCompat.registerReceiver(
                this,
                themeReceiver,
                IntentFilter(ThemeOnlineView.uninstalledAction),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        themeView.onDestroy()

        kotlin.runCatching {
            // Wrapped because unregistering a receiver that never registered throws.
            unregisterReceiver(themeReceiver)
        }
    }

    override fun onPause() {
        super.onPause()
        themeView.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        themeView.onStart()
    }

    override fun onStop() {
        super.onStop()
        themeView.onStop()
    }
}
