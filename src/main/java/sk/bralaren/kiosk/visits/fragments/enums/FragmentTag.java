/*
 * Lists the app's four fragment screens, each holding a fixed numeric position and a string tag;
 * the tag strings are defined once in a private nested holder and reached only through getTag.
 */
package sk.bralaren.kiosk.visits.fragments.enums;

public enum FragmentTag {
    MAIN(0, Tags.MAIN),
    SETTINGS(1, Tags.SETTINGS),
    PIN_CODE(2, Tags.PIN_CODE),
    FINISH_APP(3, Tags.FINISH_APP),
    ;

    private final int index;
    private final String tag;

    public int getIndex() {
        return index;
    }

    public String getTag() {
        return tag;
    }

    FragmentTag(final int index, final String tag) {
        this.index = index;
        this.tag = tag;
    }

    /**
     * Needed because an enum constant's arguments cannot refer to static fields of the enum
     * itself, so the string constants live in this nested class instead.
     */
    private static class Tags {
        private static final String MAIN = "main";
        private static final String SETTINGS = "settings";
        private static final String PIN_CODE = "pinCode";
        private static final String FINISH_APP = "finishApp";
    }
}
