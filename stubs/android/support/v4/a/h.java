// Stand-in for the Android support library's DialogFragment, under the shortened name the app calls.
// The support library is not served here; this hands the work on to the platform's android.app.DialogFragment.
package android.support.v4.a;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends DialogFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** Creates the fragment. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Creates the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** The arguments the fragment was given. */
    public Bundle i() {
        return getArguments();
    }

    public Context k() {
        return getContext();
    }

    public Activity l() {
        return getActivity();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    /** Sets the dialog's style and theme. */
    public void a(int style, int theme) {
        setStyle(style, theme);
    }

    /** Dismisses the dialog. */
    public void b() {
        dismiss();
    }
}
