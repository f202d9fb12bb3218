/*
 * A Path subclass that also carries a stroke width, a colour and circle and eraser flags.
 */
package com.brivator.name.on.photo.drwaing;

import android.graphics.Path;

public class WTBezierPath extends Path {
    protected float strokeWidth;
    protected int strokeColor;
    protected boolean isCircle;
    protected boolean isEraser;
}
