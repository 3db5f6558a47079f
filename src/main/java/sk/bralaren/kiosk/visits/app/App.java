package sk.bralaren.kiosk.visits.app;

import android.app.Application;

import sk.bralaren.kiosk.visits.api.internal.IsServer;
import sk.bralaren.kiosk.visits.app.util.ShareUtils;

import timber.log.Timber;

/**
 * The application: plants Timber's Logcat tree and answers the active server address from the
 * stored settings.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());
    }

    public static String getHostname() {
        return ShareUtils.getInstance(instance).getInternalSettings().getServer().getActiveHostname();
    }

    /**
     * The kiosk page: the active hostname joined with the active main URI.
     */
    public static String getServerMainUri() {
        IsServer server = ShareUtils.getInstance(instance).getInternalSettings().getServer();
        return server.getActiveHostname() + server.getActiveMainUri();
    }
}
