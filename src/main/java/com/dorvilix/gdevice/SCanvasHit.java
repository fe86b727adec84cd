package com.dorvilix.gdevice;

/**
 * What a point of a canvas hits, as found by SCanvasAWT.getHit.
 */
public interface SCanvasHit {
}
