/*
 * Fills a bottom sheet's text fields with the five texts given to the constructor and forwards the
 * close button's click to the caller. The sheet holds no other state and does no formatting of its
 * own.
 */
package vn.garraren.app.adsungps.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.adapter.CloseBottomSheetListener;

/**
 * Sheet with a device's camera service pack: name, note, data allowance, watched and remaining
 * minutes (texts as the caller formatted them). The close button hands the click to the listener.
 */
public class BottomSheet extends BottomSheetDialogFragment {

    private String name;
    private String note;
    private String data;
    private String used;
    private String remaining;
    /**
     * May be null; the close button then does nothing, because the sheet never dismisses itself.
     */
    private CloseBottomSheetListener closeBottomSheetListener;

    /**
     * The texts are kept as they are and only set on the views when onCreateView inflates the
     * layout.
     */
    public BottomSheet(String name, String note, String data, String used, String remaining,
                       CloseBottomSheetListener closeBottomSheetListener) {
        this.name = name;
        this.note = note;
        this.data = data;
        this.used = used;
        this.remaining = remaining;
        this.closeBottomSheetListener = closeBottomSheetListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view to its window
        // itself.
        View view = inflater.inflate(R.layout.streamplay_bottom_sheet_goi_cuoc, container, false);
        ((TextView) view.findViewById(R.id.tvTenGoiCuoc)).setText(name);
        ((TextView) view.findViewById(R.id.tvMoTa)).setText(note);
        ((TextView) view.findViewById(R.id.tvDungLuong)).setText(data);
        ((TextView) view.findViewById(R.id.tvDaXem)).setText(used);
        ((TextView) view.findViewById(R.id.tvConLai)).setText(remaining);
        Button btnDong = view.findViewById(R.id.btnDong);
        btnDong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the listener reacts to the tap, so the listener must close the sheet if it
                // should go away.
                if (closeBottomSheetListener != null) {
                    closeBottomSheetListener.onClick(v);
                }
            }
        });
        return view;
    }
}
