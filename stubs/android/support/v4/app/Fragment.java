// Stand-in for the Android support library's Fragment. The support library is not served here;
// this hands the work on to the platform's android.app.Fragment.
package android.support.v4.app;

/**
 * Unlike the library's class, this is a platform Fragment.
 */
public class Fragment extends android.app.Fragment {
}
