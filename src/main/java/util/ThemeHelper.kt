/*
 * Maps a saved theme name to AppCompat's default night mode. The match is case-sensitive, so
 * "dark" follows the system.
 */
package util

import androidx.appcompat.app.AppCompatDelegate

object ThemeHelper {
    /** "Dark" and "Light" force the night mode; any other value follows the system. */
    fun applyTheme(theme: String) {
        AppCompatDelegate.setDefaultNightMode(
            when (theme) {
                "Dark" -> AppCompatDelegate.MODE_NIGHT_YES
                "Light" -> AppCompatDelegate.MODE_NIGHT_NO
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        )
    }
}
