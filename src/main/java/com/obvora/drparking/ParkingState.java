package com.obvora.drparking;

/**
 * Holds state only. Flags start false, index starts at -1, counter at 0.
 */
public class ParkingState {
	int startX, startY, width, height;
	int targetX, targetY;
	int gridX, gridY;
	boolean isSelected = false;
	boolean isDone = false;
	boolean isLocked = false;
	int index = -1, counter = 0;
	float speed, angle;
}
