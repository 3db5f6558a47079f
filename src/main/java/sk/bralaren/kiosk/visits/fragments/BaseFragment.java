/*
 * Gives the app's fragments a shared slot for their root view and context, a way to hide the soft
 * keyboard, and a snackbar shown by the host activity.
 */
package sk.bralaren.kiosk.visits.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import sk.bralaren.kiosk.visits.BaseActivity;

/**
 * Parent of the app's fragments; each sets rootView and context in onCreateView.
 */
public class BaseFragment extends Fragment {

    protected View rootView;
    protected Context context;

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Requires the fragment to be attached to an activity that is a BaseActivity.
     */
    protected void showSnackBar(int messageId, int colorResId) {
        ((BaseActivity) getActivity()).showSnackBar(messageId, colorResId);
    }
}
