package com.obvora.drparking;

/**
 * Holds state only. Flags start false, spriteIndex starts at -1, type at 0.
 */
public class ParkingState {
	int centerX, centerY, halfWidth, halfHeight;
	int touchX, touchY;
	int anchorX, anchorY;
	boolean isSelected = false;
	boolean isShown = false;
	boolean isTapped = false;
	int spriteIndex = -1, type = 0;
	float direction, angle;
}
