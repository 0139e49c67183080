/*
 * Sends the user to the vendor's auto-start settings screen on Xiaomi/Redmi and Asus devices. A
 * stored boolean flag gates every entry. getAutoStartPermission picks the vendor from the device
 * brand and checks that the vendor's manager package is installed. It then launches an explicit
 * component through startIntent. On Asus a dialog that cannot be dismissed comes first: Permitir
 * stores the flag as true and opens the screen, and Negar stores false. The Xiaomi path opens the
 * screen directly and writes no flag.
 */
package br.com.lannevio.util

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager

import java.util.Locale

/**
 * Classe responsável por lidar com a permissão de auto-start para alguns
 * fabricantes específicos (Xiaomi / Asus).
 */
class AutoStartPermissionHelper {

    companion object {
        private const val PACKAGE_ASUS_MAIN = "com.asus.mobilemanager"
        private const val PACKAGE_ASUS_COMPONENT =
            "com.asus.mobilemanager.autostart.AutoStartActivity"
        private const val PACKAGE_ASUS_COMPONENT_FALLBACK =
            "com.asus.mobilemanager.powersaver.PowerSaverSettings"

        private const val PACKAGE_XIAOMI_MAIN = "com.miui.securitycenter"
        private const val PACKAGE_XIAOMI_COMPONENT =
            "com.miui.permcenter.autostart.AutoStartManagementActivity"

        private const val BRAND_XIAOMI = "xiaomi"
        private const val BRAND_XIAOMI_REDMI = "redmi"
        private const val BRAND_ASUS = "asus"

        /**
         * Shared-preferences key that is read on entry and written by both Asus dialog buttons.
         * When the key is absent it reads as false, so the prompt flow runs.
         */
        private const val PREF_AUTO_START_ENABLED = "autostartenabled"

        /**
         * Builds a new helper on each call; the class keeps no state of its own.
         */
        @JvmStatic
        fun getInstance(): AutoStartPermissionHelper {
            return AutoStartPermissionHelper()
        }
    }

    /**
     * Método principal que chama o(s) método(s) de auto-start
     * do fabricante conforme a marca do device.
     */
    fun getAutoStartPermission(context: Context) {
        // Compared with lowercase brand constants, so "Xiaomi" and "XIAOMI" both become "xiaomi".
        // Any other brand leads to no action.
        val deviceMaker = Build.BRAND.lowercase(Locale.getDefault())
        val isAutoStartEnabled = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(PREF_AUTO_START_ENABLED, false)

        // Once the flag is true the method does nothing. Only the Asus Permitir button sets it, so
        // after Negar, or on the Xiaomi path, the next call runs again.
        if (!isAutoStartEnabled) {
            when (deviceMaker) {
                BRAND_XIAOMI, BRAND_XIAOMI_REDMI -> {
                    autoStartXiaomi(context)
                }
                BRAND_ASUS -> {
                    autoStartAsus(context)
                }
            }
        }
    }

    /**
     * Inicia a tela de auto start para aparelhos Asus.
     * Uma dialog é usada para que o usuário possa decidir se autoriza ou não.
     */
    private fun autoStartAsus(context: Context) {
        // Without the vendor's manager package no dialog is shown at all.
        if (isPackageExists(context, PACKAGE_ASUS_MAIN)) {
            showAlert(context) { dialog, _ ->
                try {
                    // The flag is written before the launch, so it is already true even if both
                    // launches below fail.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean(PREF_AUTO_START_ENABLED, true).apply()

                    startIntent(
                        context,
                        PACKAGE_ASUS_MAIN,
                        PACKAGE_ASUS_COMPONENT
                    )
                } catch (t: Throwable) {
                    LogHelper.log(t)
                    // Reached when the main auto-start activity cannot be started. A second
                    // failure is logged and swallowed.
                    try {
                        // Tentar abrir o componente alternativo
                        startIntent(context, PACKAGE_ASUS_MAIN, PACKAGE_ASUS_COMPONENT_FALLBACK)
                    } catch (t2: Throwable) {
                        LogHelper.log(t2)
                    }
                }
            }
        }
    }

    /**
     * Inicia a tela de autostart para aparelhos Xiaomi e Redmi
     */
    private fun autoStartXiaomi(context: Context): Boolean {
        // Returns true only when the security center package is present and startActivity did not
        // throw. getAutoStartPermission ignores this result.
        if (isPackageExists(context, PACKAGE_XIAOMI_MAIN)) {
            try {
                startIntent(context, PACKAGE_XIAOMI_MAIN, PACKAGE_XIAOMI_COMPONENT)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return false
    }

    // Falhas ao abrir a tela são tratadas por quem chama
    private fun startIntent(context: Context, packageName: String, componentName: String) {
        // Explicit intent with only a component set. startActivity throws when that package/class
        // pair does not resolve to a startable activity.
        val intent = Intent()
        intent.component = ComponentName(packageName, componentName)
        context.startActivity(intent)
    }

    private fun showAlert(context: Context, positive: DialogInterface.OnClickListener?) {
        // setCancelable(false) stops back presses and outside taps from closing it. The user must
        // pick Permitir, which runs the caller's listener, or Negar, which stores false.
        AlertDialog.Builder(context)
            .setTitle("Permissão de autoinicialização")
            .setMessage("Para uma melhor experiência de uso, habilite a autoinicialização do aplicativo e receba notificações importantes mesmo quando não estiver usando o aplicativo.")
            .setPositiveButton("Permitir", positive)
            .setNegativeButton("Negar") { _, _ ->
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(PREF_AUTO_START_ENABLED, false).apply()
            }
            .setCancelable(false)
            .show()
    }

    private fun isPackageExists(context: Context, targetPackage: String): Boolean {
        // Scans every installed application and compares package names one by one.
        val packages = context.packageManager.getInstalledApplications(0)
        for (packageInfo in packages) {
            if (packageInfo.packageName == targetPackage) {
                return true
            }
        }
        return false
    }
}
