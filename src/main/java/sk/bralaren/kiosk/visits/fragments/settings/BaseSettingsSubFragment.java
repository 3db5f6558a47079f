/*
 * Base for the settings sub-fragments that adds debug logging to onCreate and onActivityCreated,
 * then passes each call to BaseFragment unchanged.
 */
package sk.bralaren.kiosk.visits.fragments.settings;

import android.os.Bundle;
import android.util.Log;

import sk.bralaren.kiosk.visits.fragments.BaseFragment;

public class BaseSettingsSubFragment extends BaseFragment {

    /**
     * Fixed to this class's name, so calls from subclasses through these methods still log under
     * the base tag.
     */
    private static final String CLASS_TAG = BaseSettingsSubFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Log.d(CLASS_TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.d(CLASS_TAG, "onActivityCreated - hide keyboard");
        super.onActivityCreated(savedInstanceState);
    }
}
