/*
 * Gives a SQLiteOpenHelper over a database file copied from assets. updateDatabase must run before
 * the first open, or the helper creates an empty file and the copy is then skipped.
 */
package util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** Opens the database bundled in assets, which holds table tab (id, text, description). */
class DatabaseHelper(private val context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    /** Copies the bundled database into the app's database folder when it is not there yet. */
    fun updateDatabase() {
        val file = context.getDatabasePath(DB_NAME)
        // An existing file is never overwritten, so a changed asset reaches only devices without
        // the file.
        if (file.exists()) return
        file.parentFile?.mkdirs()
        context.assets.open(DB_NAME).use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    // The bundled file already has its tables and carries DB_VERSION as its user_version.
    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val DB_NAME = "ibodat.db"
        const val DB_VERSION = 1
    }
}
