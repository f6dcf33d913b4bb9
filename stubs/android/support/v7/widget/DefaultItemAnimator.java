// Stand-in for the Android support library's DefaultItemAnimator: the cells fade in as the grid lays
// them out. The support library is not served here.
package android.support.v7.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

public class DefaultItemAnimator {

    LayoutAnimationController controller() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(250);
        return new LayoutAnimationController(fadeIn, 0.1f);
    }
}
