/*
 * Connects SettingsServerSubFragment to its layout. The constructor looks up each view by id,
 * stores it in the fragment's matching field, and routes clicks on the save button and the two
 * list rows to the fragment's handlers. unbind reverses this by nulling those fields, removing the
 * listeners and dropping the fragment reference; a second unbind call throws. Views are looked up
 * as required, so a layout lacking any of these ids fails in the constructor rather than later.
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

public class SettingsServerSubFragment_ViewBinding implements Unbinder {
  private SettingsServerSubFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View hostnameLayoutView;

  private View mainUriLayoutView;

  private View settingsUrlSaveBtnView;

  public SettingsServerSubFragment_ViewBinding(final SettingsServerSubFragment target,
      View source) {
    this.target = target;

    View view;
    target.serverAppHostname = Utils.findRequiredViewAsType(source, R.id.settings_server_app_hostname, "field 'serverAppHostname'", TextView.class);
    target.serverAppMainUri = Utils.findRequiredViewAsType(source, R.id.settings_server_app_main_uri, "field 'serverAppMainUri'", TextView.class);
    target.hostnameChkBox = Utils.findRequiredViewAsType(source, R.id.settings_app_hostname_chkbox, "field 'hostnameChkBox'", CheckBox.class);
    target.mainUriChkBox = Utils.findRequiredViewAsType(source, R.id.settings_app_main_uri_chkbox, "field 'mainUriChkBox'", CheckBox.class);
    target.hostnameTxt = Utils.findRequiredViewAsType(source, R.id.settings_app_hostname, "field 'hostnameTxt'", EditText.class);
    target.mainUriTxt = Utils.findRequiredViewAsType(source, R.id.settings_app_main_uri, "field 'mainUriTxt'", EditText.class);
    target.apiKeyTxt = Utils.findRequiredViewAsType(source, R.id.settings_app_api_key, "field 'apiKeyTxt'", EditText.class);
    // The save button is both a bound field and a click target, so it is found once and then cast
    // to Button for the field.
    view = Utils.findRequiredView(source, R.id.settings_app_server_save, "field 'settingsUrlSaveBtn' and method 'settingsAppUrlSave'");
    target.settingsUrlSaveBtn = Utils.castView(view, R.id.settings_app_server_save, "field 'settingsUrlSaveBtn'", Button.class);
    settingsUrlSaveBtnView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable callback runs on the
    // main thread, so a fast double tap does not save twice or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsAppUrlSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.hostname_layout, "method 'onServerHostnamesArrowDownClick'");
    hostnameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServerHostnamesArrowDownClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_uri_layout, "method 'onServerMainUriArrowDownClick'");
    mainUriLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServerMainUriArrowDownClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsServerSubFragment target = this.target;
    // Clearing target first makes a second call fail here instead of nulling the fragment's fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverAppHostname = null;
    target.serverAppMainUri = null;
    target.hostnameChkBox = null;
    target.mainUriChkBox = null;
    target.hostnameTxt = null;
    target.mainUriTxt = null;
    target.apiKeyTxt = null;
    target.settingsUrlSaveBtn = null;

    settingsUrlSaveBtnView.setOnClickListener(null);
    settingsUrlSaveBtnView = null;
    hostnameLayoutView.setOnClickListener(null);
    hostnameLayoutView = null;
    mainUriLayoutView.setOnClickListener(null);
    mainUriLayoutView = null;
  }
}
