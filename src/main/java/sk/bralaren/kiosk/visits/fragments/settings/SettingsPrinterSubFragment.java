/*
 * Lets the user view and change the active RPi IP and printer IP held in the shared internal
 * settings. onCreateView inflates and binds the layout, then initUi copies the active values into
 * both the label and the edit field of each row. Tapping a row opens a single-choice dialog over
 * that map's keys. The pick is kept in a pending field and is saved only on OK, and only when it
 * differs from the active value. The save button instead stores both typed values at once, with no
 * such comparison.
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
import sk.bralaren.kiosk.visits.api.internal.IsPrinter;
import sk.bralaren.kiosk.visits.app.App;
import sk.bralaren.kiosk.visits.app.util.ShareUtils;

public class SettingsPrinterSubFragment extends BaseSettingsSubFragment {
    private static final String CLASS_TAG = SettingsPrinterSubFragment.class.getSimpleName();

    /**
     * Pending values from a dialog pick or a typed save. Each dialog clears its own when it opens.
     */
    private String newRpiIp;
    private String newPrinterIp;

    @BindView(R.id.settings_printer_rpi_ip)
    TextView rpiIp;

    @BindView(R.id.settings_printer_ip)
    TextView printerIp;

    @BindView(R.id.settings_app_rpi_ip_chkbox)
    CheckBox rpiIpChkBox;

    @BindView(R.id.settings_app_printer_ip_chkbox)
    CheckBox printerIpChkBox;

    @BindView(R.id.settings_app_rpi_ip)
    EditText rpiIpTxt;

    @BindView(R.id.settings_app_printer_ip)
    EditText printerIpTxt;

    @BindView(R.id.settings_app_printer_save)
    Button settingsPrinterSaveBtn;

    // DIALOGS
    private AlertDialog printerIpDialog;
    /**
     * Each row tap builds a fresh dialog and overwrites the matching field, so these hold only the
     * latest dialog of each kind.
     */
    private AlertDialog printerRpiIpDialog;

    /**
     * The argument bundle is empty, and no argument is read back in this class.
     */
    public static SettingsPrinterSubFragment newInstance() {
        SettingsPrinterSubFragment settingsPrinterSubFragment = new SettingsPrinterSubFragment();
        Bundle args = new Bundle();
        settingsPrinterSubFragment.setArguments(args);
        return settingsPrinterSubFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings_printer, container, false);
        ButterKnife.bind(this, rootView);

        // context must be set before initUi, because initUi and all three click handlers reach the
        // settings through ShareUtils with it.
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


    private void initUi() {
        // The edit fields get the same text as the labels, so pressing save without editing writes
        // the active values back unchanged.
        IsPrinter printer = ShareUtils.getInstance(context).getInternalSettings().getPrinter();
        String printerRpiIp = printer.getActivePrinterRpiIp();
        String printerIp = printer.getActivePrinterIp();

        rpiIp.setText(printerRpiIp);
        rpiIpTxt.setText(printerRpiIp);
        this.printerIp.setText(printerIp);
        this.printerIpTxt.setText(printerIp);

        Log.d(CLASS_TAG, "printerRpiIp: " + printerRpiIp);
    }

    @OnClick(R.id.main_rpi_ip_layout)
    public void onPrinterRpiIpArrowDownClick() {
        Map<String, Boolean> pairsMap;
        // Counts entries up to and including the first one marked true. For {a:false, b:true,
        // c:false} it stops at 1, so b is preselected. If none is true it ends at size-1, so the
        // last entry is preselected. On an empty map it stays -1, so nothing is checked.
        int selectedPrinterIndex = -1;
        // Cleared on every open so that an earlier dialog's pick, or the value left by the typed
        // save, cannot be applied by OK without a new pick here.
        newRpiIp = null;

        pairsMap = ShareUtils.getInstance(context).getInternalSettings().getPrinter().getPrinterRpiIpMap();

        for(Map.Entry<String, Boolean> item : pairsMap.entrySet()) {
            boolean selectedItem = item.getValue();

            ++selectedPrinterIndex;

            if (selectedItem) {
                break;
            }
        }


        // For the same unchanged map, keySet order matches the entrySet order walked above, so
        // list positions line up with selectedPrinterIndex.
        final CharSequence[] charsArr = new CharSequence[pairsMap.size()];
        pairsMap.keySet().toArray(charsArr);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A tap only records the pending value; nothing is stored until OK is pressed.
        builder.setSingleChoiceItems(charsArr, selectedPrinterIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                newRpiIp = charsArr[which].toString();

                Log.d(CLASS_TAG, "onClick, newRpiIp: " + newRpiIp);
            }
        });

        builder.setTitle(R.string.settings_printer_rpi_ip_title);


        // BUTTONS
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Settings are re-read when OK is pressed, so the comparison uses the active value
                // at that moment, not the one from when the dialog opened.
                InternalSettings internalSettings = ShareUtils.getInstance(context).getInternalSettings();
                String currentRpiIp = internalSettings.getPrinter().getActivePrinterRpiIp();

                Log.d(CLASS_TAG, "onPrinterRpiIpArrowDownClick, currentRpiIp: " + currentRpiIp + ", newRpiIp:" + newRpiIp);

                // Nothing is saved and no toast is shown when nothing was picked in this dialog or
                // the pick equals the active value.
                if (newRpiIp != null && !newRpiIp.equals(currentRpiIp)) {
                    // The printer object is changed first, then the whole settings object is
                    // handed to setInternalSettings to be stored.
                    internalSettings.getPrinter().setNewPrinterRpiIp(newRpiIp);
                    ShareUtils.getInstance(context).setInternalSettings(internalSettings);

                    // Both the label and the edit field are updated, so a later typed save starts
                    // from the new value rather than the old one.
                    rpiIp.setText(newRpiIp);
                    rpiIpTxt.setText(newRpiIp);

                    dialog.dismiss();
                    hideKeyboard(rootView);

                    Toast.makeText(context, R.string.settings_printer_rpi_ip_printer_ip_saved_ok, Toast.LENGTH_SHORT).show();
                }

                Log.d(CLASS_TAG, "onPrinterRpiIpArrowDownClick, is: " + ShareUtils.getInstance(context).getInternalSettings());
                Log.d(CLASS_TAG, "onPrinterRpiIpArrowDownClick, HOSTNAME: " + App.getHostname());
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        printerRpiIpDialog = builder.create();
        printerRpiIpDialog.show();
    }

    @OnClick(R.id.main_printer_ip_layout)
    public void onPrinterIpArrowDownClick() {
        Map<String, Boolean> pairsMap;
        // Same preselection walk as the RPi dialog, here over the printer IP map.
        int selectedPrinterIndex = -1;
        newPrinterIp = null;

        pairsMap = ShareUtils.getInstance(context).getInternalSettings().getPrinter().getPrinterIpMap();

        for(Map.Entry<String, Boolean> item : pairsMap.entrySet()) {
            boolean selectedItem = item.getValue();

            ++selectedPrinterIndex;

            if (selectedItem) {
                break;
            }
        }


        final CharSequence[] charsArr = new CharSequence[pairsMap.size()];
        pairsMap.keySet().toArray(charsArr);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(charsArr, selectedPrinterIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Held pending until OK, exactly as in the RPi dialog.
                newPrinterIp = charsArr[which].toString();

                Log.d(CLASS_TAG, "onClick, newPrinterIp: " + newPrinterIp);
            }
        });

        builder.setTitle(R.string.settings_printer_ip_title);


        // BUTTONS
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                InternalSettings internalSettings = ShareUtils.getInstance(context).getInternalSettings();
                String currentPrinterIp = internalSettings.getPrinter().getActivePrinterIp();

                Log.d(CLASS_TAG, "onPrinterIpArrowDownClick, currentPrinterIp: " + currentPrinterIp + ", newPrinterIp:" + newPrinterIp);

                // Same guard as the RPi dialog: a null or unchanged pick saves nothing.
                if (newPrinterIp != null && !newPrinterIp.equals(currentPrinterIp)) {
                    // Stored the same way as the RPi value: change the printer object, then write
                    // back the whole settings object.
                    internalSettings.getPrinter().setNewPrinterIp(newPrinterIp);
                    ShareUtils.getInstance(context).setInternalSettings(internalSettings);

                    printerIp.setText(newPrinterIp);
                    printerIpTxt.setText(newPrinterIp);

                    dialog.dismiss();
                    hideKeyboard(rootView);

                    Toast.makeText(context, R.string.settings_printer_rpi_ip_printer_ip_saved_ok, Toast.LENGTH_SHORT).show();
                }

                Log.d(CLASS_TAG, "onPrinterIpArrowDownClick, is: " + ShareUtils.getInstance(context).getInternalSettings());
                Log.d(CLASS_TAG, "onPrinterIpArrowDownClick, PRINTER: " + getPrinterSettinsTxt());
            }
        });

        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        printerIpDialog = builder.create();
        printerIpDialog.show();
    }

    @OnClick(R.id.settings_app_printer_save)
    public void settingsPrinterSave() {
        // Typed text is taken as it stands, with no check against the active values and none for
        // empty input, and both values are saved together.
        newRpiIp = rpiIpTxt.getText().toString();
        newPrinterIp = printerIpTxt.getText().toString();

        InternalSettings internalSettings = ShareUtils.getInstance(context).getInternalSettings();

        internalSettings.getPrinter().setNewPrinterRpiIp(newRpiIp);
        internalSettings.getPrinter().setNewPrinterIp(newPrinterIp);

        ShareUtils.getInstance(context).setInternalSettings(internalSettings);

        rpiIp.setText(newRpiIp);
        rpiIpTxt.setText(newRpiIp);
        printerIp.setText(newPrinterIp);
        printerIpTxt.setText(newPrinterIp);

        hideKeyboard(rootView);
        Log.d(CLASS_TAG, "settingsPrinterSave, is: " + internalSettings);

        // getPrinterSettinsTxt re-reads the settings, so the toast shows the values as stored
        // after the setters ran.
        String message = getString(R.string.settings_printer_rpi_ip_printer_ip_saved_ok) + "\n" + getPrinterSettinsTxt();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private String getPrinterSettinsTxt() {

        // Builds two lines, each being a dialog title string followed directly by the active
        // value, with no separator added between them.
        IsPrinter isPrinter = ShareUtils.getInstance(context).getInternalSettings().getPrinter();

        return getString(R.string.settings_printer_rpi_ip_title) + isPrinter.getActivePrinterRpiIp() + "\n" +
                getString(R.string.settings_printer_ip_title) + isPrinter.getActivePrinterIp();
    }
}
