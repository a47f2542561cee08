/*
 * Shows an HTML page stored as a raw resource in a TextView, under a toolbar with a title and a
 * back button. onCreate inflates the layout and then getExtras reads the content resource ID and a
 * title string resource ID from the intent. readTextFromResource loads the raw bytes, and
 * displayContent renders them with Html.fromHtml. The content view lookup must happen before
 * displayContent, because displayContent writes only through contentView and does nothing while it
 * is null.
 */
package it.quanolio.shopping.ui

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.util.widgets.topbar.TopBar
import java.io.ByteArrayOutputStream
import java.io.IOException

class StaticHtmlActivity : AppCompatActivity() {

    @field:RawRes
    private var contentFileRes: Int? = null
    private var contentPageTitle: String? = null
    private var contentView: TextView? = null

    private fun displayContent(@RawRes resourceId: Int) {
        // API 24 and later use the overload that takes flags, and older versions fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView?.text = Html.fromHtml(readTextFromResource(resourceId),
                    Html.FROM_HTML_MODE_COMPACT)
        } else {
            contentView?.text = Html.fromHtml(readTextFromResource(resourceId))
        }
    }

    private fun getExtras() {
        intent.extras?.let {
            contentFileRes = it.getInt("extra_more_page_content_id")
            // The title extra holds a string resource ID, which is resolved to text here.
            contentPageTitle = getString(it.getInt("extra_more_page_content_title"))
        }
    }

    private fun readTextFromResource(@RawRes resourceId: Int): String {
        val inputStream = this@StaticHtmlActivity.resources.openRawResource(resourceId)
        val outputStream = ByteArrayOutputStream()
        // Copies one byte at a time until read returns -1 at the end of the stream.
        var i: Int
        try {
            i = inputStream.read()
            while (i != -1) {
                outputStream.write(i)
                i = inputStream.read()
            }
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // toString decodes the collected bytes with the platform default charset; after an
        // IOException, whatever bytes were read before it are returned.
        return outputStream.toString()
    }

    private fun setToolbar(title: String) {
        configTopBar(findViewById<TopBar>(R.id.topBar), StatusbarConfig.noOverrides, ToolbarConfig.Builder()
            .setTitle(title)
            .setBackButtonType(BackButtonType.DefaultBackButton(View.OnClickListener {
                // The back button closes this activity.
                finish()
            }))
            .build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_static_html)

        contentView = findViewById(R.id.contentTextView)
        getExtras()
        contentFileRes?.let {
            displayContent(it)
        }
        contentPageTitle?.let {
            setToolbar(it)
        }

    }
}
