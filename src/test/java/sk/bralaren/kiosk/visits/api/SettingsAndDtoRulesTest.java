/*
 * Checks rules kept by the settings and data classes. IsServer and IsPrinter keep exactly one
 * active entry per map and activate the first entry when none is marked. When one of their maps is
 * built empty and the other is left unset, both active values are null. DeviceInfo raises the
 * vendor's first letter, NfcTagData survives a Parcel round trip, and the date formatter puts
 * milliseconds after a colon.
 */
package sk.bralaren.kiosk.visits.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import sk.bralaren.kiosk.visits.api.dto.DeviceInfo;
import sk.bralaren.kiosk.visits.api.dto.nfc.NfcTagData;
import sk.bralaren.kiosk.visits.api.formatters.DateFormater;
import sk.bralaren.kiosk.visits.api.internal.IsPrinter;
import sk.bralaren.kiosk.visits.api.internal.IsServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDtoRulesTest {

    private static Map<String, Boolean> map(String... keys) {
        Map<String, Boolean> map = new LinkedHashMap<>();
        for (String key : keys) {
            // Every key starts inactive and in insertion order, so the test sees which entry the
            // class activates on its own.
            map.put(key, false);
        }
        return map;
    }

    @Test
    public void serverKeepsOneActiveEntryAndActivatesTheFirstWhenNoneIs() {
        IsServer server = IsServer.builder().hostnameMap(map("a", "b")).mainUriMap(map("/x", "/y")).build();
        // No entry is true, so the first key a is activated and written back into the map as true.
        assertEquals("a", server.getActiveHostname());
        assertEquals(Boolean.TRUE, server.getHostnameMap().get("a"));

        server.setNewHostname("c");
        assertEquals("c", server.getActiveHostname());
        // A new hostname is appended as the active one and the rest become false, keeping order:
        // a, b, then c.
        assertEquals("{a=false, b=false, c=true}", server.getHostnameMap().toString());

        // An existing key only has its flags switched; no duplicate is added.
        server.setNewMainUri("/y");
        assertEquals("{/x=false, /y=true}", server.getMainUriMap().toString());
        assertEquals("/y", server.getActiveMainUri());

        // The main URI map is left at the builder's default.
        IsServer noHostnames = IsServer.builder().hostnameMap(map()).build();
        assertNull(noHostnames.getActiveHostname());
        assertNull(noHostnames.getActiveMainUri());
        IsServer noMainUris = IsServer.builder().mainUriMap(map()).build();
        assertNull(noMainUris.getActiveHostname());
        assertNull(noMainUris.getActiveMainUri());
    }

    @Test
    public void printerKeepsOneActiveEntryAndActivatesTheFirstWhenNoneIs() {
        IsPrinter printer = IsPrinter.builder().printerRpiIpMap(map("r1", "r2")).printerIpMap(map("p1")).build();
        assertEquals("r1", printer.getActivePrinterRpiIp());
        assertEquals("p1", printer.getActivePrinterIp());

        // r2 already exists, so only the flags change.
        printer.setNewPrinterRpiIp("r2");
        assertEquals("{r1=false, r2=true}", printer.getPrinterRpiIpMap().toString());
        // p2 is new, so it is appended after p1 and becomes active.
        printer.setNewPrinterIp("p2");
        assertEquals("{p1=false, p2=true}", printer.getPrinterIpMap().toString());
        assertEquals("p2", printer.getActivePrinterIp());

        IsPrinter noRpis = IsPrinter.builder().printerRpiIpMap(map()).build();
        assertNull(noRpis.getActivePrinterRpiIp());
        assertNull(noRpis.getActivePrinterIp());
        IsPrinter noPrinters = IsPrinter.builder().printerIpMap(map()).build();
        assertNull(noPrinters.getActivePrinterRpiIp());
        assertNull(noPrinters.getActivePrinterIp());
    }

    @Test
    public void vendorSetterCapitalises() {
        DeviceInfo deviceInfo = DeviceInfo.builder().build();
        deviceInfo.setVendor("samsung");
        assertEquals("Samsung", deviceInfo.getVendor());
        // Only the first letter is raised, so an already capitalised LG stays as it is.
        deviceInfo.setVendor("LG");
        assertEquals("LG", deviceInfo.getVendor());
    }

    @Test
    public void nfcTagSurvivesAParcel() {
        NfcTagData tag = new NfcTagData("04a1b2c3", "Visitor_42", "visitor", "2026-12-17 09:05:03");
        Parcel parcel = Parcel.obtain();
        tag.writeToParcel(parcel, 0);
        // Rewinds to the start so reading begins at the first field written.
        parcel.setDataPosition(0);
        assertEquals(tag, NfcTagData.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    @Test
    public void jodaFormatPutsMillisecondsAfterAColon() {
        // Millisecond 7 prints as 007, after a colon rather than a dot.
        assertEquals("2026-12-17 09:05:03:007",
                DateFormater.JDTF_YMD_HMSS.print(new DateTime(2026, 12, 17, 9, 5, 3, 7)));
    }
}
