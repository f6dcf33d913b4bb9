/*
 * Maps animation progress to a damped cosine that starts at 0 and settles toward 1.
 */
package com.sysator.statussaverpro;

import android.view.animation.Interpolator;

class DecayInterpolator implements Interpolator {

    private double decay = 1.0;

    private double frequency = 10.0;

    DecayInterpolator(double d, double f) {
        this.decay = d;
        this.frequency = f;
    }

    @Override
    public float getInterpolation(float input) {
        // Computes 1 - e^(-t/decay) * cos(frequency * t); a larger decay damps more slowly.
        return (float) (-1.0 * Math.pow(Math.E, -input / this.decay) * Math.cos(this.frequency * input) + 1.0);
    }
}
