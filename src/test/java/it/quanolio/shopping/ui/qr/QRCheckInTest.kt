/*
 * Tests the QR scanner in two ways. The first writes a QR image of a region's code to a temporary
 * PNG and passes its path in the camera.image system property. It opens QRActivity with camera
 * permission and waits for the status text, which must report 5 points and leave a balance of 45.
 * The second follows the scanner's find-codes button to QRListActivity. There the single region
 * with a code is listed, and clicking it shows its description.
 */
package it.quanolio.shopping.ui.qr

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.qr.list.viper.QRListActivity
import it.quanolio.shopping.ui.qr.scanner.viper.QRActivity
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.MainStart
import start.StartedApp
import start.StartedAppRule
import start.settle
import start.signInSeedGuest
import start.signOutSeedGuest
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The camera sees a region's QR code; the guest is checked in there and gets its points. Where to find the codes. */
@RunWith(RobolectricTestRunner::class)
class QRCheckInTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    /**
     * The property is cleared so that the image does not reach later tests.
     */
    @After fun stop() { signOutSeedGuest(); System.clearProperty("camera.image") }

    @Test
    fun scanningARegionsCodeChecksTheGuestInThere() {
        signInSeedGuest()
        // the camera's frame: the main entrance's code
        val matrix = QRCodeWriter().encode("SCN-11-MAIN", BarcodeFormat.QR_CODE, 200, 200)
        val image = BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        // Set matrix bits become black pixels (0) and the rest become white (0xffffff), giving a
        // 200 by 200 RGB image.
        for (x in 0 until 200) for (y in 0 until 200) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xffffff)
        val file = File.createTempFile("qr-code", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        // The property is set only after the file is fully written, so its path leads to a
        // complete image.
        System.setProperty("camera.image", file.path)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val activity = Robolectric.buildActivity(QRActivity::class.java, Intent(app, QRActivity::class.java)).setup().get()
        val status = activity.findViewById<TextView>(R.id.qr_status)
        settle(app) { status.text.isNotEmpty() }

        // The unit after the count 5 comes from Plural.points, so the expected text follows the
        // app's own pluralization.
        assertEquals("Welcome! You got points for your visit. 5 " + Plural.points(PluralType.Counted(5)), status.text.toString())
        // This is the guest's stored balance after the check-in.
        assertEquals(45, QuanolioRealm.getRealm().where(Guest::class.java).findFirst()!!.balance)
    }

    @Test
    fun whereToFindTheCodeListsTheRegionsWithACodeAndOpensTheirDescription() {
        StartedApp.signIn(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(QRActivity::class.java, Intent(app, QRActivity::class.java)).setup().get()
        scanner.findViewById<View>(R.id.qr_find_codes).performClick()
        val list = Robolectric.buildActivity(QRListActivity::class.java, MainStart.next(app)).setup().get().findViewById<View>(R.id.qr_regions_list)
        MainStart.settle(app) { MainStart.texts(list).takeIf { it == listOf("Main entrance") } }
        MainStart.withText(list, "Main entrance").performClick()
        // After the click, the list shows the region's description below its name.
        MainStart.settle(app) { MainStart.texts(list).takeIf { it == listOf("Main entrance", "Check in at the main entrance") } }
    }
}
