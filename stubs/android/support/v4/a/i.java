// Stand-in for the Android support library's Fragment, under the shortened name the app calls.
// The support library is not served here; this hands the work on to the platform's android.app.Fragment.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Creates the fragment's view. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        u();
    }

    /** Called when the fragment resumes. */
    public void u() {
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        e(isVisibleToUser);
    }

    /** Tells whether the fragment is visible to the user. */
    public void e(boolean isVisibleToUser) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /** The result of an activity started with a(Intent, int). */
    public void a(int requestCode, int resultCode, Intent data) {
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

    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
