/*
 * Connects SettingsPrinterSubFragment to its inflated layout. The constructor looks up each bound
 * view, assigns it to the fragment's field, and attaches click listeners that call the fragment's
 * three handlers. The three clickable views are kept so that unbind can detach their listeners and
 * clear every field, after which this binding cannot be used again.
 */
package sk.bralaren.kiosk.visits.fragments.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sk.bralaren.kiosk.visits.R;

public class SettingsPrinterSubFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses it as the already-cleared marker.
   */
  private SettingsPrinterSubFragment target;

  /**
   * Held only so unbind can remove the listener. The two row layouts have no field in the
   * fragment, so these references are the only handle on them.
   */
  private View settingsPrinterSaveBtnView;

  private View mainRpiIpLayoutView;

  private View mainPrinterIpLayoutView;

  public SettingsPrinterSubFragment_ViewBinding(final SettingsPrinterSubFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at bind time, and the error message names the
    // field.
    target.rpiIp = Utils.findRequiredViewAsType(source, R.id.settings_printer_rpi_ip, "field 'rpiIp'", TextView.class);
    target.printerIp = Utils.findRequiredViewAsType(source, R.id.settings_printer_ip, "field 'printerIp'", TextView.class);
    target.rpiIpChkBox = Utils.findRequiredViewAsType(source, R.id.settings_app_rpi_ip_chkbox, "field 'rpiIpChkBox'", CheckBox.class);
    target.printerIpChkBox = Utils.findRequiredViewAsType(source, R.id.settings_app_printer_ip_chkbox, "field 'printerIpChkBox'", CheckBox.class);
    target.rpiIpTxt = Utils.findRequiredViewAsType(source, R.id.settings_app_rpi_ip, "field 'rpiIpTxt'", EditText.class);
    target.printerIpTxt = Utils.findRequiredViewAsType(source, R.id.settings_app_printer_ip, "field 'printerIpTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.settings_app_printer_save, "field 'settingsPrinterSaveBtn' and method 'settingsPrinterSave'");
    target.settingsPrinterSaveBtn = Utils.castView(view, R.id.settings_app_printer_save, "field 'settingsPrinterSaveBtn'", Button.class);
    settingsPrinterSaveBtnView = view;
    // Debouncing drops a click that arrives right after the first, so a double tap does not save
    // twice or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsPrinterSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_rpi_ip_layout, "method 'onPrinterRpiIpArrowDownClick'");
    mainRpiIpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrinterRpiIpArrowDownClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_printer_ip_layout, "method 'onPrinterIpArrowDownClick'");
    mainPrinterIpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrinterIpArrowDownClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsPrinterSubFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rpiIp = null;
    target.printerIp = null;
    target.rpiIpChkBox = null;
    target.printerIpChkBox = null;
    target.rpiIpTxt = null;
    target.printerIpTxt = null;
    target.settingsPrinterSaveBtn = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    settingsPrinterSaveBtnView.setOnClickListener(null);
    settingsPrinterSaveBtnView = null;
    mainRpiIpLayoutView.setOnClickListener(null);
    mainRpiIpLayoutView = null;
    mainPrinterIpLayoutView.setOnClickListener(null);
    mainPrinterIpLayoutView = null;
  }
}
