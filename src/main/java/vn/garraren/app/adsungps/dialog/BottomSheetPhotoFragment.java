/*
 * Inflates a sheet with a share row and a save row. Each row runs its own listener and then always
 * dismisses the sheet.
 */
package vn.garraren.app.adsungps.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import vn.garraren.app.adsungps.R;
import vn.garraren.app.adsungps.adapter.CloseBottomSheetListener;

/**
 * Sheet offered for a snapshot: share it or save it. Each row hands the click to the caller's
 * listener, which does the work, and closes the sheet.
 */
public class BottomSheetPhotoFragment extends BottomSheetDialogFragment {

    /**
     * Both listeners stay null when the sheet is built with the no-argument constructor, and the
     * rows then only close the sheet.
     */
    private CloseBottomSheetListener shareListener;
    private CloseBottomSheetListener saveListener;

    /**
     * Leaves both listeners null, so a sheet made this way just closes when either row is tapped.
     */
    public BottomSheetPhotoFragment() {
    }

    public BottomSheetPhotoFragment(Activity activity, CloseBottomSheetListener shareListener,
                                    CloseBottomSheetListener saveListener) {
        this.shareListener = shareListener;
        this.saveListener = saveListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.streamhost_bottom_sheet_photo, container, false);
        view.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the row still dismiss the sheet when no listener was given.
                if (shareListener != null) {
                    shareListener.onClick(v);
                }
                // The sheet is dismissed after the listener returns, so the listener runs while
                // the sheet is still shown.
                dismiss();
            }
        });
        view.findViewById(R.id.llSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveListener != null) {
                    saveListener.onClick(v);
                }
                dismiss();
            }
        });
        return view;
    }
}
