/*
 * Connects MainFragment to its layout. The constructor looks up the barcode button and the web
 * view, assigns them to the fragment's package-visible fields and routes button clicks to
 * onBarcodeBtnClick. unbind clears those fields and the click listener.
 */
package sk.bralaren.kiosk.visits.fragments.main;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sk.bralaren.kiosk.visits.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  private View barcodeScannerBtnView;

  public MainFragment_ViewBinding(final MainFragment target, final View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the description names the field and method in the error
    // message.
    view = Utils.findRequiredView(source, R.id.btn_barcode_scanner, "field 'barcodeScannerBtn' and method 'onBarcodeBtnClick'");
    target.barcodeScannerBtn = Utils.castView(view, R.id.btn_barcode_scanner, "field 'barcodeScannerBtn'", Button.class);
    barcodeScannerBtnView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a double tap
    // does not launch the scanner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onBarcodeBtnClick();
      }
    });
    target.mainWebView = Utils.findRequiredViewAsType(source, R.id.main_webview, "field 'mainWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second call to unbind throws, because target is set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.barcodeScannerBtn = null;
    target.mainWebView = null;

    barcodeScannerBtnView.setOnClickListener(null);
    barcodeScannerBtnView = null;
  }
}
