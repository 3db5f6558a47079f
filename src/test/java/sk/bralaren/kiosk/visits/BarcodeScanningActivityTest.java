/*
 * Starts the scanner with a title extra and the camera permission already granted, then checks
 * that the scanner's status view shows that title.
 */
package sk.bralaren.kiosk.visits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScanningActivityTest {

    @Test
    public void scannerShowsItsTitle() {
        // Granted up front so the scanner can open the camera without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeScanningActivity.class)
                .putExtra("key_title", "taking");
        ActivityController<BarcodeScanningActivity> controller =
                Robolectric.buildActivity(BarcodeScanningActivity.class, intent).setup();

        DecoratedBarcodeView scanner = controller.get().findViewById(R.id.zxing_barcode_scanner);
        assertEquals("taking", scanner.getStatusView().getText().toString());
        // Drives the rest of the lifecycle, so the activity's pause and destroy forwarding to
        // CaptureManager also runs.
        controller.pause().stop().destroy();
    }
}
