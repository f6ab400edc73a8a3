/*
 * Shows a non-cancelable dialog that counts down from 10 seconds, rewriting its message once a
 * second through a Handler, and dismisses itself when the count runs out.
 */
package vn.garraren.app.adsungps.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import vn.garraren.app.adsungps.R;

public class CountDownDialog {

    private Activity activity;
    private AlertDialog dialog;
    /**
     * Reset to 10 when the countdown ends, so the same instance can be started again.
     */
    private int countdown = 10;
    private Handler handler = new Handler();

    public CountDownDialog(Activity myActivity) {
        activity = myActivity;
    }

    public void startLoadingAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_countdown_dialog, null);
        builder.setView(dialogView);
        builder.setTitle("Thành công");

        builder.setCancelable(false);

        TextView tvcontent = dialogView.findViewById(R.id.tvcontent);

        dialog = builder.create();

        dialog.show();

        tvcontent.setText("Vui lòng đợi ít nhất " + countdown + " giây để thiết bị hoàn tất cập nhật!");

        if (dialog.isShowing()) {

            // Each run lowers the count and reposts itself one second later, and the run that
            // finds 0 dismisses the dialog. Starting from 10, the text shows 9 after one second
            // and 0 after ten, and the dialog closes on the eleventh second.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (countdown > 0) {
                        countdown--;
                        tvcontent.setText("Vui lòng đợi ít nhất " + countdown + " giây để thiết bị hoàn tất cập nhật!");
                        // Đặt lại sau 1 giây (1000 milliseconds)
                        handler.postDelayed(this, 1000);
                    } else {
                        countdown = 10;
                        handler.removeCallbacks(this);
                        dialog.dismiss();
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
        }

    }
}
