/*
 * Interpolator giving 0 at time 0: -1·e^0·cos 0 + 1. The value then tends to 1 as
 * e^(-time/amplitude) shrinks, so "amplitude" acts as the decay time, and larger values settle
 * more slowly.
 */
package com.brivator.name.on.photo.custom;

import android.view.animation.Interpolator;

/**
 * Bounce: a cosine wave of the given frequency whose amplitude decays, settling at 1.
 */
public class Button_Animation implements Interpolator {
    private double amplitude;
    private double frequency;

    public Button_Animation(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // For example, amplitude 0.2 and frequency 20 at time 1 give e^-5 ≈ 0.0067 times cos 20 ≈
        // 0.408, so the result is ≈ 0.997.
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
