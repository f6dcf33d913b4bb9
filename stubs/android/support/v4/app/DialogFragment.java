// Stand-in for the Android support library's DialogFragment. The support library is not served
// here; this hands the work on to the platform's android.app.DialogFragment.
package android.support.v4.app;

/**
 * Unlike the library's class, not a subclass of this Fragment.
 */
public class DialogFragment extends android.app.DialogFragment {
}
