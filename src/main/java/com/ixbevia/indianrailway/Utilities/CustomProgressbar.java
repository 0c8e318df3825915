/*
 * Shows an app-wide spinner dialog with the message "Loading..." through static show and hide
 * helpers. The static field holds whichever dialog was shown last. Showing a new dialog first
 * cancels any that is still visible, and hideProgressBar dismisses the current one. The variant
 * that takes a listener makes the dialog cancelable and reports to that listener when Back closes
 * it.
 */
package com.ixbevia.indianrailway.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class CustomProgressbar extends ProgressDialog {

    /**
     * Shared by every caller; it keeps a reference to the dialog, and so to its context, even
     * after the dialog is hidden.
     */
    public static CustomProgressbar mCustomProgressbar = null;
    DialogInterface.OnDismissListener mOnDissmissListener;

    public CustomProgressbar(Context context) {
        super(context);
        setMessage("Loading...");
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCanceledOnTouchOutside(false);

    }

    @Override
    public void onBackPressed() {
        // Read before super closes the dialog, because afterwards isShowing() would return false.
        // It reads the static instance, which is this dialog when only the static helpers create
        // dialogs.
        boolean showing = mCustomProgressbar.isShowing();
        super.onBackPressed();
        // Only a close caused by Back is forwarded. hideProgressBar does not reach this listener,
        // because the listener is only stored in a field and never registered with
        // setOnDismissListener.
        if (mOnDissmissListener != null && showing) {

            mOnDissmissListener.onDismiss(CustomProgressbar.this);
        }

    }

    public static void showProgressBar(Context context, boolean cancelable) {

        // Closes the earlier dialog so that these helpers keep at most one dialog on screen.
        if (mCustomProgressbar != null && mCustomProgressbar.isShowing())
            mCustomProgressbar.cancel();

        mCustomProgressbar = new CustomProgressbar(context);
        mCustomProgressbar.setCancelable(cancelable);
        mCustomProgressbar.show();
    }

    /**
     * Cancelable is forced to true so that Back can close the dialog and notify the listener; a
     * null listener is accepted and only logged.
     */
    public static void showProgressBar(Context context, DialogInterface.OnDismissListener onDismissListener) {

        if (mCustomProgressbar != null && mCustomProgressbar.isShowing())
            mCustomProgressbar.cancel();

        if (onDismissListener == null)
            Log.i("CustomProgressbar", "You have not set the listener for the progressbar");

        mCustomProgressbar = new CustomProgressbar(context);
        mCustomProgressbar.setListener(onDismissListener);
        mCustomProgressbar.setCancelable(true);
        mCustomProgressbar.show();

    }

    public static void hideProgressBar() {

        // Does nothing when no dialog exists or it is already closed, so extra calls have no
        // effect.
        if (mCustomProgressbar != null && mCustomProgressbar.isShowing())
            mCustomProgressbar.dismiss();
    }

    private void setListener(DialogInterface.OnDismissListener onListener) {
        this.mOnDissmissListener = onListener;
    }
}
