/*
 * Holds one stamp's parameters for BrushEffectLoad.onCanvas: its position, a tint colour, and a
 * random tile index, rotation angle below 45 and mirror flag of 0 or 1.
 */
package com.brivator.name.on.photo.magicbrush;

import java.util.Random;

public class GetRandomEffect {
    public float x;
    public float y;

    public int color = GetColorList.GetRandomColorList();

    public int mirror;

    public int index;

    public int angle;

    public GetRandomEffect(float x, float y, BrushEffectLoad brushEffectLoad) {
        this.x = x;
        this.y = y;
        Random random = new Random();
        // The index lies in 0 to row*column-1, matching load's tiles; a grid of size zero makes
        // nextInt throw.
        this.index = random.nextInt(brushEffectLoad.GetColumn() * brushEffectLoad.GetRow());
        this.angle = random.nextInt(45);
        this.mirror = random.nextInt(2);
    }
}
