/*
 * Builds the settings tab bar from SettingsTabIndex and swaps the matching sub-screen into the
 * content area whenever a tab is selected. Only the printer tab's index leads to the printer
 * sub-screen; any other position shows the server sub-screen.
 */
package sk.bralaren.kiosk.visits.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import sk.bralaren.kiosk.visits.R;
import sk.bralaren.kiosk.visits.fragments.BaseFragment;
import sk.bralaren.kiosk.visits.fragments.enums.SettingsTabIndex;

/**
 * The settings screen: one tab for each SettingsTabIndex, showing its sub-screen below the tabs.
 */
public class SettingsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        context = rootView.getContext();

        TabLayout tabs = rootView.findViewById(R.id.settings_tabs);
        // Registered before the loop, because the selection made while the tabs are added would
        // otherwise reach no listener and leave the content area empty.
        tabs.addOnTabSelectedListener(this);
        // The first tab added is selected, which shows its sub-screen
        for (SettingsTabIndex tab : SettingsTabIndex.values()) {
            // Each tab is inserted at its enum's own index, so onTabSelected can compare a tab's
            // position with getIndex.
            tabs.addTab(tabs.newTab().setText(tab.getTitle()).setIcon(tab.getIcon()), tab.getIndex());
        }
        return rootView;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Fragment subFragment = tab.getPosition() == SettingsTabIndex.PRINTER.getIndex()
                ? SettingsPrinterSubFragment.newInstance()
                : SettingsServerSubFragment.newInstance();
        // replace removes the previous sub-screen, and the child manager ties the sub-screens to
        // this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.settings_content, subFragment).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
