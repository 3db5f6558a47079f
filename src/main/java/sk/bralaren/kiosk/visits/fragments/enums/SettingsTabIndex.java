/*
 * Describes the two settings tabs, server and printer, each pairing a numeric position with a
 * string resource id for its title and a drawable resource id for its icon.
 */
package sk.bralaren.kiosk.visits.fragments.enums;

import sk.bralaren.kiosk.visits.R;

public enum SettingsTabIndex {
    URL(0, R.string.title_fragment_settings_subtitle_server, R.drawable.ic_cloud_queue_white_18dp),
    PRINTER(1, R.string.title_fragment_settings_subtitle_printer, R.drawable.ic_print_white_18dp)
    ;

    private final int index;
    private final int title;
    private final int icon;

    public int getIndex() {
        return index;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    SettingsTabIndex(final int index, final int title, final int icon) {
        this.index = index;
        this.title = title;
        this.icon = icon;
    }
}
