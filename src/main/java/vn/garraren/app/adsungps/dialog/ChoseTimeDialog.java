/*
 * Wraps an AlertDialog built from custom_time_from_to_dialog, which shows a from time, a to time,
 * and close and apply buttons. startLoadingAlertDialog must run first: it inflates the layout,
 * looks up the four text views and shows the dialog. Every setter, getter and listener method
 * below uses those views or the dialog, so calling them earlier finds them null. Clicks on the
 * views are passed to CustomDialogInterface callbacks, and a cancel is forwarded to the
 * CustomDialogInterfaceCancel if one is set.
 */
package vn.garraren.app.adsungps.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import vn.garraren.app.adsungps.R;

public class ChoseTimeDialog {

    private Activity activity;
    /**
     * Read only when the builder is set up in startLoadingAlertDialog, so changing it after the
     * dialog is shown has no effect on that dialog.
     */
    private boolean cancelable = true;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private TextView tvClose, tvApply, tvFrom, tvTo;
    CustomDialogInterfaceCancel cancelClick;

    public ChoseTimeDialog(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void startLoadingAlertDialog() {
        builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.custom_time_from_to_dialog, null);
        builder.setView(v);
        builder.setCancelable(cancelable);
        // cancelClick is read at cancel time, so setOnCancelClick may be called before or after
        // the dialog is shown.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelClick != null) {
                    cancelClick.onClick(dialog);
                }
            }
        });
        controlDialog(v);
        eventDialog();

        dialog = builder.create();
        // Uses a transparent window background so only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        hideKeyboard(activity);
    }


    public void controlDialog(View view) {
        tvClose = view.findViewById(R.id.tvClose);
        tvApply = view.findViewById(R.id.tvApply);
        tvFrom = view.findViewById(R.id.tvFrom);
        tvTo = view.findViewById(R.id.tvTo);
    }

    public void eventDialog() {


    }

    public void setOnCancelClick(CustomDialogInterfaceCancel cancel) {
        this.cancelClick = cancel;
    }

    /**
     * Each call replaces the earlier listener on the view, and a null callback is checked when the
     * click happens.
     */
    public void setOnClickChosenTimeFrom(CustomDialogInterface clickChosenTimeFrom) {
        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickChosenTimeFrom != null) clickChosenTimeFrom.onClick(v);
            }
        });
    }

    public void setOnClickChosenTimeTo(CustomDialogInterface clickChosenTimeTo) {
        tvTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickChosenTimeTo.onClick(v);
            }
        });
    }

    public void setTextFrom(String textFrom) {
        tvFrom.setText(textFrom);
    }

    public String getTextFrom() {
        return tvFrom.getText().toString();
    }

    public void setTextTo(String textTo) {
        tvTo.setText(textTo);
    }

    public String getTextTo() {
        return tvTo.getText().toString();
    }

    /**
     * Sets the close button's label and click action. The click does not dismiss the dialog unless
     * the callback calls dissmissDialog.
     */
    public void setNegativeButton(String title, CustomDialogInterface customDialogInterface) {
        tvClose.setText(title);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogInterface.onClick(v);
            }
        });
    }

    public void setPositiveButton(String title, CustomDialogInterface customDialogInterface) {
        tvApply.setText(title);
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialogInterface.onClick(v);
            }
        });
    }

    public void dissmissDialog() {
        dialog.dismiss();
    }


    /**
     * Falls back to a new View when nothing has focus, so there is always a view to take a window
     * token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
