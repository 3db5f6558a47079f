/*
 * Shows the active server hostname, main URI and API key from the shared internal settings and
 * lets the user change them. The user can pick a hostname or main URI from the stored lists in
 * single-choice dialogs, or type all three values and press save. Every change follows the same
 * path: read InternalSettings through ShareUtils, change its server object, write the whole
 * settings object back, then copy the new values into both the read-only labels and the edit
 * fields so they agree. The fields newServerHostname and newServerMainUri carry a dialog's pending
 * choice from its item listener to its OK handler. Views must be bound and context set in
 * onCreateView before any handler runs, since each handler uses both.
 */
package sk.bralaren.kiosk.visits.fragments.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

import sk.bralaren.kiosk.visits.R;
import sk.bralaren.kiosk.visits.api.internal.InternalSettings;
import sk.bralaren.kiosk.visits.api.internal.IsServer;
import sk.bralaren.kiosk.visits.app.App;
import sk.bralaren.kiosk.visits.app.util.ShareUtils;

/**
 * Keeps no server values of its own beyond a dialog's pending choice; each handler rereads the
 * settings through ShareUtils, so a value saved by one handler is what the next one starts from.
 */
public class SettingsServerSubFragment extends BaseSettingsSubFragment {

    private static final String CLASS_TAG = "SettingsServerSubFragment";

    private AlertDialog serverHostnamesDialog;
    private AlertDialog serverMainUriDialog;

    /**
     * Written by the hostname dialog's item listener and read by its OK handler;
     * settingsAppUrlSave also overwrites it with the typed text, which does not leak into a later
     * dialog because each dialog open resets it first.
     */
    private String newServerHostname;
    private String newServerMainUri;

    @BindView(R.id.settings_server_app_hostname)
    TextView serverAppHostname;
    @BindView(R.id.settings_server_app_main_uri)
    TextView serverAppMainUri;
    @BindView(R.id.settings_app_hostname_chkbox)
    CheckBox hostnameChkBox;
    @BindView(R.id.settings_app_main_uri_chkbox)
    CheckBox mainUriChkBox;
    @BindView(R.id.settings_app_hostname)
    EditText hostnameTxt;
    @BindView(R.id.settings_app_main_uri)
    EditText mainUriTxt;
    @BindView(R.id.settings_app_api_key)
    EditText apiKeyTxt;
    @BindView(R.id.settings_app_server_save)
    Button settingsUrlSaveBtn;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads arguments back.
     */
    public static SettingsServerSubFragment newInstance() {
        SettingsServerSubFragment fragment = new SettingsServerSubFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings_server, container, false);

        // Binding has to come before initUi, which writes straight into the bound views, and
        // context is taken from the inflated view so initUi and the click handlers can reach
        // ShareUtils.
        ButterKnife.bind(this, rootView);
        context = rootView.getContext();
        super.hideKeyboard(rootView);

        initUi();

        return rootView;
    }

    @Override
    public void onResume() {
        Log.i(CLASS_TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fills both the labels and the editable fields from the stored server entry, so the text
     * boxes open showing the active values instead of being empty; the API key has no label and
     * goes only into its field.
     */
    private void initUi() {
        InternalSettings internalSettings = ShareUtils.getInstance(context).getInternalSettings();
        IsServer server = internalSettings.getServer();
        String hostname = server.getActiveHostname();
        String mainUri = server.getActiveMainUri();
        String apiKey = server.getApiKey();

        serverAppHostname.setText(hostname);
        hostnameTxt.setText(hostname);
        serverAppMainUri.setText(mainUri);
        mainUriTxt.setText(mainUri);
        apiKeyTxt.setText(apiKey);

        Log.d(CLASS_TAG, "hostname: " + hostname);
    }

    /**
     * Dialog with server hostnames, the chosen one is shown in serverAppHostname
     */
    @OnClick(R.id.hostname_layout)
    public void onServerHostnamesArrowDownClick() {
        InternalSettings internalSettings = ShareUtils.getInstance(context).getInternalSettings();
        // hostname aktivny ma true
        IsServer server = internalSettings.getServer();
        Map<String, Boolean> hostnames = server.getHostnameMap();
        boolean val;
        // Index of the preselected item: the loop stops at the first entry whose value is true, so
        // entries a=false, b=true, c=false give 1. For an empty map it stays -1, which the dialog
        // takes as no item checked.
        int counter = -1;
        newServerHostname = null;

        for (Map.Entry<String, Boolean> entry : hostnames.entrySet()) {
            val = entry.getValue();
            counter++;
            if (val) {
                break;
            }
        }

        // Labels come from the same map's keySet, which iterates in the same order as the entrySet
        // walked above, so counter points at the matching label.
        final CharSequence[] charsArr = new CharSequence[hostnames.size()];
        hostnames.keySet().toArray(charsArr);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(charsArr, counter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // Cleared when the dialog opens and set only when an item is tapped, so
                        // pressing OK without tapping saves nothing.
                        newServerHostname = charsArr[position].toString();
                        Log.d(CLASS_TAG, "onClick, newServerHostname: " + newServerHostname);
                    }
                });

        builder.setTitle(R.string.settings_server_hostname_title);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InternalSettings internalSettings = ShareUtils.getInstance(context).getInternalSettings();
                IsServer server = internalSettings.getServer();
                String currentServerHostname = server.getActiveHostname();
                Log.d(CLASS_TAG, "onServerHostnamesArrowDownClick, currentServerHostname: " +currentServerHostname + ", newServerHostname:" + newServerHostname);

                // Saves only when an item was tapped and it differs from the active hostname.
                // Picking the already active one leaves settings and views untouched, although the
                // dialog still closes as any AlertDialog button does.
                if ((newServerHostname != null) && !newServerHostname.equals(currentServerHostname)) {
                    // The server object must be changed before the whole settings object is
                    // written back; writing first would store the old hostname.
                    server.setNewHostname(newServerHostname);
                    ShareUtils.getInstance(context).setInternalSettings(internalSettings);

                    serverAppHostname.setText(newServerHostname);
                    hostnameTxt.setText(newServerHostname);
                    dialog.dismiss();
                    SettingsServerSubFragment.this.hideKeyboard(rootView);
                    Toast.makeText(context, R.string.settings_server_hostname_main_uri_api_key_saved_ok, Toast.LENGTH_SHORT).show();
                }
                Log.d(CLASS_TAG, "onServerHostnamesArrowDownClick, is: "+ShareUtils.getInstance(context).getInternalSettings());
                Log.d(CLASS_TAG, "onServerHostnamesArrowDownClick, HOSTNAME: "+ App.getHostname());
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        serverHostnamesDialog = builder.create();
        serverHostnamesDialog.show();
    }

    /**
     * Dialog with server main URIs, the chosen one is shown in serverAppMainUri
     */
    @OnClick(R.id.main_uri_layout)
    public void onServerMainUriArrowDownClick() {
        InternalSettings internalSettings = ShareUtils.getInstance(context).getInternalSettings();
        // mainUri aktivny ma true
        IsServer server = internalSettings.getServer();
        Map<String, Boolean> mainUris = server.getMainUriMap();
        boolean val;
        // Same preselection rule as the hostname dialog: the index of the first entry whose value
        // is true, or -1 for an empty map.
        int counter = -1;
        newServerMainUri = null;

        for (Map.Entry<String, Boolean> entry : mainUris.entrySet()) {
            val = entry.getValue();
            counter++;
            if (val) {
                break;
            }
        }

        // Built from the same map as the loop above, so the checked index and the labels line up.
        final CharSequence[] charsArr = new CharSequence[mainUris.size()];
        mainUris.keySet().toArray(charsArr);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(charsArr, counter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int position) {
                        // Cleared when the dialog opens, in the same way as newServerHostname.
                        newServerMainUri = charsArr[position].toString();
                        Log.d(CLASS_TAG, "onClick, newServerMainUri: " + newServerMainUri);
                    }
                });

        builder.setTitle(R.string.settings_server_main_uri_title);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InternalSettings internalSettings = ShareUtils.getInstance(context).getInternalSettings();
                IsServer server = internalSettings.getServer();
                String currentServerMainUri = server.getActiveMainUri();
                Log.d(CLASS_TAG, "onServerMainUriArrowDownClick, currentServerMainUri: " + currentServerMainUri + ", newServerMainUri:" + newServerMainUri);

                // As with the hostname, only a tapped main URI that differs from the active one is
                // stored and shown.
                if ((newServerMainUri != null) && !newServerMainUri.equals(currentServerMainUri)) {
                    server.setNewMainUri(newServerMainUri);
                    // Settings are written back only after the server object holds the new main
                    // URI.
                    ShareUtils.getInstance(context).setInternalSettings(internalSettings);

                    serverAppMainUri.setText(newServerMainUri);
                    mainUriTxt.setText(newServerMainUri);
                    dialog.dismiss();
                    SettingsServerSubFragment.this.hideKeyboard(rootView);
                    Toast.makeText(context, R.string.settings_server_hostname_main_uri_api_key_saved_ok, Toast.LENGTH_SHORT).show();
                }
                Log.d(CLASS_TAG, "onServerMainUriArrowDownClick, is: "+ShareUtils.getInstance(context).getInternalSettings());
                Log.d(CLASS_TAG, "onServerMainUriArrowDownClick, MAIN URI: "+ App.getServerMainUri());
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        serverMainUriDialog = builder.create();
        serverMainUriDialog.show();
    }

    /**
     * Stores all three typed values unconditionally, even when unchanged, then mirrors hostname
     * and main URI into the labels and fields; the API key is stored but shown nowhere else.
     */
    @OnClick(R.id.settings_app_server_save)
    public void settingsAppUrlSave() {
        // The fields are taken as typed, empty text included.
        newServerHostname = hostnameTxt.getText().toString();
        newServerMainUri = mainUriTxt.getText().toString();
        String apiKey = apiKeyTxt.getText().toString();

        InternalSettings internalSettings = ShareUtils.getInstance(context).getInternalSettings();
        internalSettings.getServer().setNewHostname(newServerHostname);
        internalSettings.getServer().setNewMainUri(newServerMainUri);
        internalSettings.getServer().setApiKey(apiKey);
        // A single write covers all three values, so they reach the stored settings together.
        ShareUtils.getInstance(context).setInternalSettings(internalSettings);

        serverAppHostname.setText(newServerHostname);
        hostnameTxt.setText(newServerHostname);
        serverAppMainUri.setText(newServerMainUri);
        mainUriTxt.setText(newServerMainUri);
        super.hideKeyboard(rootView);

        Log.d(CLASS_TAG, "settingsAppUrlSave, is: "+ internalSettings);
        // The toast appends the value returned by App.getServerMainUri() after the write, not the
        // typed text itself.
        String msg = getString(R.string.settings_server_hostname_main_uri_api_key_saved_ok)+"\n"+ App.getServerMainUri();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
