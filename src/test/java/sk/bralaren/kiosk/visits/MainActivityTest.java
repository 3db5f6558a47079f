package sk.bralaren.kiosk.visits;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sk.bralaren.kiosk.visits.app.App;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsTheKioskPage() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("sk.bralaren.kiosk.visits", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView webView = controller.get().findViewById(R.id.main_webview);
        assertEquals("http://localhost:8080/visits", shadowOf(webView).getLastLoadedUrl());
        assertEquals(App.getServerMainUri(), shadowOf(webView).getLastLoadedUrl());
        controller.pause().stop().destroy();
    }
}
