/*
 * Shows a simple dialog whose message is a string resource chosen by the caller, optionally
 * followed by the app's version name, under the about_title heading with an OK button. The factory
 * methods pack the resource id and the version flag into the fragment arguments, and
 * onCreateDialog reads them back when the dialog is built.
 */
package vn.garraren.app.adsungps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class AppHelpFragment extends DialogFragment {
    private static final String ARG_TEXT = "ARG_TEXT";
    private static final String ARG_VERSION = "ARG_VERSION";

    public static AppHelpFragment getInstance(int text, boolean addVersion) {
        AppHelpFragment fragment = new AppHelpFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEXT, text);
        args.putBoolean(ARG_VERSION, addVersion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same result as getInstance(text, false).
     */
    public static AppHelpFragment getInstance(int text) {
        AppHelpFragment fragment = new AppHelpFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEXT, text);
        args.putBoolean(ARG_VERSION, false);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The text argument must be a valid string resource id, or getString throws when the
        // dialog is built.
        StringBuilder message = new StringBuilder(getString(args.getInt(ARG_TEXT)));
        if (args.getBoolean(ARG_VERSION)) {
            try {
                // If the package lookup fails, the message is shown without the version line.
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                String version = pInfo.versionName;
                message.append(getString(R.string.about_version, version));
            } catch (PackageManager.NameNotFoundException e) {
                // Ignore not found
            }
        }
        return (new AlertDialog.Builder(getActivity()))
                .setTitle(R.string.about_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
