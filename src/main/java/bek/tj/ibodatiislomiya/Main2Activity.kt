/*
 * Shows the detail screen for the item chosen in the list: its text and description, sized from a
 * stored font preference, plus copy, share and zoom menu actions. onCreate reads the item, applies
 * the stored size and starts loading an interstitial and a banner ad through AdsHelper. Every read
 * of the item indexes MainActivity.items with ItemAdapter.selectedPosition, so both must be set
 * before the screen opens. The zoom actions update the field textFontSize, the saved preference
 * and both views together. finish is overridden so that closing the screen shows a loaded
 * interstitial first.
 */
package bek.tj.ibodatiislomiya

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.yandex.mobile.ads.interstitial.InterstitialAd
import helpers.AdsHelper

class Main2Activity : AppCompatActivity() {

    lateinit var prefs: SharedPreferences
    private var textView: TextView? = null
    private var descriptionView: TextView? = null
    /**
     * Default when nothing is saved; the zoom actions keep it between 12 and 24 sp.
     */
    private var textFontSize = 18f
    private var interstitialAd: InterstitialAd? = null

    override fun finish() {
        // apply returns its non-null receiver, so the elvis branch runs only when no ad object
        // exists; a loaded ad is shown instead of closing the screen.
        interstitialAd?.apply {
            if (isLoaded) {
                show()
            } else {
                super.finish()
            }
        } ?: super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The up arrow goes through the overridden finish, so it gets the same interstitial
        // handling as other exits.
        toolbar.setNavigationOnClickListener {
            finish()
        }

        textView = findViewById(R.id.tv_text)
        descriptionView = findViewById(R.id.tv_desc)
        // The double bang throws if MainActivity.items is null, and a selectedPosition outside the
        // list throws as well.
        textView?.text = MainActivity.items!![ItemAdapter.selectedPosition].text
        descriptionView?.text = MainActivity.items!![ItemAdapter.selectedPosition].description

        prefs = getSharedPreferences("theme_prefs_key", Context.MODE_PRIVATE)
        // Without a saved value this yields 18 sp; it is applied to both views so the text and
        // description always share one size.
        textFontSize = prefs.getFloat("text_font_size", 18f)
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textFontSize)
        descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textFontSize)

        val interstitialAdId = resources.getString(R.string.yandex_mezh_id)
        // The lambda passed here calls this activity's finish.
        interstitialAd = AdsHelper.loadInterstitialAd(this, interstitialAdId, "mezh2", 60_000L, { finish() })

        val bannerAdId = resources.getString(R.string.yandex_ban_2_id)
        val containerView = findViewById<FrameLayout>(R.id.frameLayout)
        AdsHelper.loadBanner(this, bannerAdId, containerView)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu2, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.copy -> {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(
                    "copied text",
                    "\n                    ${MainActivity.items!![ItemAdapter.selectedPosition].text}\n     \n                        ${MainActivity.items!![ItemAdapter.selectedPosition].description}\n            ".trimIndent()
                )
                clipboardManager.setPrimaryClip(clip)
                Toast.makeText(this, "Нусха олинди!", Toast.LENGTH_SHORT).show()
            }
            R.id.share2 -> {
                val appPackageName = getPackageName()
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                    putExtra(
                        Intent.EXTRA_TEXT, """
     ${MainActivity.items!![ItemAdapter.selectedPosition].text}
     
     ${MainActivity.items!![ItemAdapter.selectedPosition].description}
     
     https://play.google.com/store/apps/details?id=${appPackageName}
     """.trimIndent()
                    )
                }
                val shareIntent = Intent.createChooser(sendIntent, "Share via")
                startActivity(shareIntent)
            }

            R.id.zoomIncrease -> {
                // Steps of 1 sp: from the default 18, six presses reach 24, and further presses do
                // nothing.
                if (textFontSize < 24f) {
                    textFontSize += 1f
                    // apply saves the new size in the background, so it is reused the next time
                    // this screen opens.
                    prefs.edit().putFloat("text_font_size", textFontSize).apply()
                    textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textFontSize)
                    descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textFontSize)
                }
            }
            R.id.zoomDecrease -> {
                if (textFontSize > 12f) {
                    textFontSize -= 1f
                    prefs.edit().putFloat("text_font_size", textFontSize).apply()
                    textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textFontSize)
                    descriptionView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textFontSize)
                }
            }
        }
        // This is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }
}
