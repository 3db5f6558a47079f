/*
 * Robolectric tests that drive the settings screens of MainActivity and check what they save. Each
 * test launches the activity from the launcher intent, taps the settings menu item and selects a
 * tab through openSettingsTab, which also sets the controller that closeActivity later tears down.
 * Tests then pick list items in dialogs, type into fields or press save. Results are checked
 * against the InternalSettings that ShareUtils holds, App's server getters, the views' text,
 * toasts and the WebView's last URL. Some tests seed extra list entries before opening the screen,
 * so that a dialog offers a second choice.
 */
package sk.bralaren.kiosk.visits.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sk.bralaren.kiosk.visits.MainActivity;
import sk.bralaren.kiosk.visits.R;
import sk.bralaren.kiosk.visits.api.internal.InternalSettings;
import sk.bralaren.kiosk.visits.app.App;
import sk.bralaren.kiosk.visits.app.util.ShareUtils;

/**
 * The settings screens, reached from the main screen's menu and the settings tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openSettingsTab, so every test must call it before closeActivity runs.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeActivity() {
        // ButterKnife's click debouncing enables clicks again through the main looper
        idle();
        // Walks the activity back down through its lifecycle in the usual order, so each test
        // starts from a fresh activity.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs every task queued on the main looper. The helpers call it after each action so
        // posted work, such as showing a fragment or handling a dialog button, is done before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity openSettingsTab(int index) {
        // Starts MainActivity with the same intent the launcher would use.
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launchIntent).setup();
        idle();
        MainActivity activity = controller.get();
        Toolbar actionBar = activity.findViewById(R.id.action_bar);
        // Acts as a tap on the settings menu item, which shows the screen holding the settings
        // tabs.
        actionBar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
        TabLayout tabs = activity.findViewById(R.id.settings_tabs);
        // getTabAt returns null for an index past the last tab, so only 0 (server) and 1 (printer)
        // are valid here.
        tabs.getTabAt(index).select();
        idle();
        return activity;
    }

    private InternalSettings stored() {
        // Reads the settings again on every call, so assertions see what the screen last saved.
        return ShareUtils.getInstance(app).getInternalSettings();
    }

    /** Picks the item at index in the dialog that the view opens, then presses OK. */
    private static void pick(MainActivity activity, int viewId, Integer index) {
        pick(activity, viewId, index, AlertDialog.BUTTON_POSITIVE);
    }

    /** Picks the item at index in the dialog that the view opens, then presses the button. */
    private static void pick(MainActivity activity, int viewId, Integer index, int button) {
        activity.findViewById(viewId).performClick();
        idle();
        // The dialog opened by the click above is the newest one the shadow has recorded.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null index presses the button without choosing an item. This checks whether an earlier
        // cancelled choice is still remembered.
        if (index != null) {
            shadowOf(dialog).clickOnItem(index);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    private static String text(MainActivity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static void type(MainActivity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    @Test
    public void pickingAnotherHostnameStoresIt() {
        InternalSettings settings = stored();
        // An entry added with false is an extra choice that is not active. The dialog then offers
        // it at index 1, after the active default.
        settings.getServer().getHostnameMap().put("http://kiosk.localhost:8080", false);
        settings.getServer().getMainUriMap().put("/kiosk", false);
        ShareUtils.getInstance(app).setInternalSettings(settings);

        MainActivity activity = openSettingsTab(0);
        TabLayout tabs = activity.findViewById(R.id.settings_tabs);
        assertEquals(activity.getString(R.string.title_fragment_settings_subtitle_server), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.title_fragment_settings_subtitle_printer), tabs.getTabAt(1).getText());
        // Before any pick, the screen shows the default hostname.
        assertEquals("http://localhost:8080", text(activity, R.id.settings_server_app_hostname));

        // a pick that was cancelled is not saved by a later OK without a pick
        pick(activity, R.id.hostname_layout, 1, AlertDialog.BUTTON_NEGATIVE);
        pick(activity, R.id.hostname_layout, null);
        pick(activity, R.id.main_uri_layout, 1, AlertDialog.BUTTON_NEGATIVE);
        pick(activity, R.id.main_uri_layout, null);
        // The main URI still combines the default hostname with the default path, so neither
        // cancelled pick was kept.
        assertEquals("http://localhost:8080/visits", App.getServerMainUri());
        // No toast was shown, which matches nothing having been saved.
        assertEquals(0, ShadowToast.shownToastCount());

        pick(activity, R.id.hostname_layout, 1);
        assertEquals("http://kiosk.localhost:8080", App.getHostname());
        assertEquals("http://kiosk.localhost:8080", text(activity, R.id.settings_server_app_hostname));
        assertEquals("http://kiosk.localhost:8080", text(activity, R.id.settings_app_hostname));
    }

    @Test
    public void okWithoutANewChoiceSavesNothing() {
        MainActivity activity = openSettingsTab(0);
        pick(activity, R.id.main_uri_layout, null);
        // Index 0 is the hostname that is already active, so pressing OK changes nothing.
        pick(activity, R.id.hostname_layout, 0);

        assertEquals(0, ShadowToast.shownToastCount());
        // A null value under this preferences key means the settings were never written.
        assertNull(app.getSharedPreferences("kiosk_visits", 0).getString("internal_settings", null));
    }

    @Test
    public void savingTheTypedServerMovesTheKioskPage() {
        MainActivity activity = openSettingsTab(0);
        type(activity, R.id.settings_app_hostname, "http://kiosk.localhost:9090");
        type(activity, R.id.settings_app_main_uri, "/kiosk");
        type(activity, R.id.settings_app_api_key, "key-1");
        activity.findViewById(R.id.settings_app_server_save).performClick();
        idle();

        assertEquals("http://kiosk.localhost:9090/kiosk", App.getServerMainUri());
        assertEquals("key-1", stored().getServer().getApiKey());
        assertEquals("http://kiosk.localhost:9090", text(activity, R.id.settings_server_app_hostname));

        // Going back to the main screen is what makes the WebView load the new kiosk page.
        activity.onBackPressed();
        idle();
        WebView webView = activity.findViewById(R.id.main_webview);
        assertEquals("http://kiosk.localhost:9090/kiosk", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void printerAddressesArePickedAndSaved() {
        InternalSettings settings = stored();
        // Adds a second Raspberry Pi address, which the dialog offers at index 1.
        settings.getPrinter().getPrinterRpiIpMap().put("rpi.localhost", false);
        ShareUtils.getInstance(app).setInternalSettings(settings);

        MainActivity activity = openSettingsTab(1);
        pick(activity, R.id.main_rpi_ip_layout, 1, AlertDialog.BUTTON_NEGATIVE);
        pick(activity, R.id.main_rpi_ip_layout, null);
        // The cancel followed by an OK with no choice keeps the default "localhost".
        assertEquals("localhost", stored().getPrinter().getActivePrinterRpiIp());
        pick(activity, R.id.main_rpi_ip_layout, 1);
        assertEquals("rpi.localhost", stored().getPrinter().getActivePrinterRpiIp());
        assertEquals("rpi.localhost", text(activity, R.id.settings_printer_rpi_ip));

        // Typed addresses replace the Pi address picked above once the printer save button is
        // pressed.
        type(activity, R.id.settings_app_rpi_ip, "rpi2.localhost");
        type(activity, R.id.settings_app_printer_ip, "printer.localhost");
        activity.findViewById(R.id.settings_app_printer_save).performClick();
        idle();
        assertEquals("rpi2.localhost", stored().getPrinter().getActivePrinterRpiIp());
        assertEquals("printer.localhost", stored().getPrinter().getActivePrinterIp());
        assertEquals("printer.localhost", text(activity, R.id.settings_printer_ip));

        // Index 0 in the printer dialog is "localhost", which differs from the typed
        // "printer.localhost", so confirming it is a real change.
        pick(activity, R.id.main_printer_ip_layout, 0, AlertDialog.BUTTON_NEGATIVE);
        pick(activity, R.id.main_printer_ip_layout, null);
        assertEquals("printer.localhost", stored().getPrinter().getActivePrinterIp());
        pick(activity, R.id.main_printer_ip_layout, 0);
        assertEquals("localhost", stored().getPrinter().getActivePrinterIp());
        assertEquals("localhost", text(activity, R.id.settings_printer_ip));
        // The latest toast is the printer-saved message.
        assertEquals(activity.getString(R.string.settings_printer_rpi_ip_printer_ip_saved_ok), ShadowToast.getTextOfLatestToast());
    }
}
