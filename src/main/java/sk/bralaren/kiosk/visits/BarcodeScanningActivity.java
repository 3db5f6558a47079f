/*
 * Hosts the ZXing embedded scanner. onCreate inflates the capture layout, wraps the barcode view
 * in a CaptureManager, lets the manager read its scan options from the launching intent and any
 * saved state, shows the key_title extra as status text and starts decoding. Every later lifecycle
 * callback and the permission result go to that same CaptureManager. This works because Android
 * always calls onCreate first, so capture exists before any of them runs.
 */
package sk.bralaren.kiosk.visits;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scans a barcode with the camera, showing the title from the extra key_title, and returns the
 * scanned text as its result (CaptureManager's SCAN_RESULT).
 */
public class BarcodeScanningActivity extends BaseActivity {

    private static final String KEY_TITLE = "key_title";

    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxing_capture);
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);

        capture = new CaptureManager(this, barcodeScannerView);
        // Runs before decode so the intent's options are in place; a non-null savedInstanceState
        // brings back what capture.onSaveInstanceState stored.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        // When the extra is absent, getStringExtra gives null and that null is passed on
        // unchanged.
        barcodeScannerView.setStatusText(getIntent().getStringExtra(KEY_TITLE));
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
