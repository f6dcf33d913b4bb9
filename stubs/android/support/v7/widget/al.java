// Stand-in for the Android support library's default item animator, under the shortened name the
// app calls: the cells fade in as the grid lays them out. The support library is not served here.
package android.support.v7.widget;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

public class al {

    LayoutAnimationController controller() {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(250);
        return new LayoutAnimationController(fadeIn, 0.1f);
    }
}
