/*
 * Checks that clearJSvalue unwraps JSON strings, escaped quotes included, and turns JSON null or a
 * null reference into empty text. Also checks that ShareUtils starts from localhost defaults and
 * hands back what was saved, as a new object on each read.
 */
package sk.bralaren.kiosk.visits.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.bralaren.kiosk.visits.api.internal.InternalSettings;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsAndShareUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clearJSvalueGivesThePlainText() {
        assertEquals("reader", AppUtils.clearJSvalue("\"reader\""));
        // The escaped quotes inside the JSON string come back as plain quotes.
        assertEquals("say \"hi\"", AppUtils.clearJSvalue("\"say \\\"hi\\\"\""));
        assertEquals("", AppUtils.clearJSvalue("null"));
        assertEquals("", AppUtils.clearJSvalue(null));
    }

    @Test
    public void settingsStartAtThisMachineAndKeepWhatWasSaved() {
        InternalSettings settings = ShareUtils.getInstance(app).getInternalSettings();
        assertEquals("http://localhost:8080", settings.getServer().getActiveHostname());
        assertEquals("localhost", settings.getPrinter().getActivePrinterIp());

        // Adds a second hostname and makes it active; the default stays in the map, now false.
        settings.getServer().setNewHostname("http://kiosk.localhost");
        settings.getServer().setApiKey("key-1");
        settings.getPrinter().setNewPrinterRpiIp("rpi.localhost");
        ShareUtils.getInstance(app).setInternalSettings(settings);

        InternalSettings read = ShareUtils.getInstance(app).getInternalSettings();
        // Two reads give distinct objects, each decoded from the stored JSON.
        assertNotSame(read, ShareUtils.getInstance(app).getInternalSettings());
        // Map order survives the JSON round trip: the default first, then the added hostname.
        assertEquals("{http://localhost:8080=false, http://kiosk.localhost=true}", read.getServer().getHostnameMap().toString());
        assertEquals("key-1", read.getServer().getApiKey());
        assertEquals("rpi.localhost", read.getPrinter().getActivePrinterRpiIp());
    }
}
