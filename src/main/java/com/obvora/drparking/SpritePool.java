package com.obvora.drparking;

/**
 * Fixed pool of 50 ParkingState slots driven by touch events. A slot with type 0 is free.
 * Otherwise type picks how touches act: 1 is a turning dial, and 2 to 5 are boxes with
 * different tap rules.
 */
public class SpritePool {

    public ParkingState[] objects;
    public final int capacity = 50;
    /**
     * index is a shared field used as the loop variable by every method, so these methods must not
     * run concurrently. pressCount counts fingers currently down.
     */
    int pressCount, index;
    float angle, distance;

    /**
     * objects stays null until init() runs, and every other method needs it.
     */
    public SpritePool() {
    }

    /**
     * Claims the first free slot and returns its index, or -1 when all 50 are taken. type
     * must be non-zero, or the slot still reads as free. The slot starts inactive until show
     * is called.
     */
    public int add(int type, int spriteIndex, int x, int y, int halfWidth, int halfHeight) {
        for (index = 0; index < capacity; index++) {
            if (objects[index].type == 0) {
                objects[index].type = type;
                objects[index].isShown = false;
                objects[index].spriteIndex = spriteIndex;
                objects[index].centerX = x;
                objects[index].centerY = y;
                objects[index].halfWidth = halfWidth;
                objects[index].halfHeight = halfHeight;
                return index;
            }
        }
        return -1;
    }

    /**
     * Replaces all slots with fresh objects and resets the finger count. ParkingState references
     * taken earlier no longer belong to the pool.
     */
    public void init() {
        pressCount = 0;
        objects = new ParkingState[capacity];
        for (index = 0; index < capacity; index++)
            objects[index] = new ParkingState();
    }

    public void onTouchDown(float x, float y) {
        pressCount++;
        for (index = 0; index < capacity; index++) {

            // Hit test with a 20-px margin around (centerX, centerY): the box spans centerX ±
            // (halfWidth + 20).
            if (objects[index].isShown
                    && x > objects[index].centerX - objects[index].halfWidth - 20
                    && x < objects[index].centerX + objects[index].halfWidth + 20
                    && y > objects[index].centerY - objects[index].halfHeight - 20
                    && y < objects[index].centerY + objects[index].halfHeight + 20)
            {

                if (objects[index].type == 1) {
                    // Manhattan distance, |dx| + |dy|. Below 45 a press is a tap. Between 1 and
                    // 220 it turns the dial, skipping the centre, where the direction is
                    // meaningless.
                    distance = Math.abs(x - objects[index].centerX)
                            + Math.abs(y - objects[index].centerY);
                    if (distance < 45)
                        objects[index].isTapped = true;
                    if (distance < 220 && distance > 1) {
                        angle = (float) (Math.atan2((y - objects[index].centerY),
                                (x - objects[index].centerX)) * 180 / Math.PI);
                        // atan2 gives -180..180, so one pass maps the angle into 0..360.
                        while (angle < 0)
                            angle += 360;
                        while (angle > 360)
                            angle -= 360;
                        // The first contact only records the finger's direction. Later
                        // events add the change since that reference.
                        if (!objects[index].isSelected)
                            objects[index].direction = angle;
                        else {
                            float turn = angle - objects[index].direction;
                            // Wraps the step into -180..180 so crossing 0° stays small. For
                            // example, 350 to 10 gives -340, corrected to +20.
                            if (turn > 180)
                                turn = turn - 360;
                            if (turn < -180)
                                turn = turn + 360;
                            objects[index].angle += turn;
                            // The total turn is clamped to ±540, one and a half revolutions.
                            if (objects[index].angle > 540)
                                objects[index].angle = 540;
                            if (objects[index].angle < -540)
                                objects[index].angle = -540;
                            objects[index].direction = angle;
                        }
                        objects[index].isSelected = true;
                    }
                }

                if (objects[index].type == 2 || objects[index].type == 3
                        || objects[index].type == 4
                        || objects[index].type == 5) {
                    // Any press in the enlarged box deselects first, and only a press inside the
                    // exact box selects again.
                    objects[index].isSelected = false;
                    if (x > objects[index].centerX - objects[index].halfWidth
                            && x < objects[index].centerX + objects[index].halfWidth
                            && y > objects[index].centerY
                            - objects[index].halfHeight
                            && y < objects[index].centerY
                            + objects[index].halfHeight) {
                        objects[index].isSelected = true;
                        // Offsets from the box's left/top edge, range 0 to 2 * halfWidth. For
                        // example, centerX 100, halfWidth 50, x 120 gives 70. anchorX/Y keep the
                        // press point, while touchX/Y are updated again while dragging.
                        objects[index].anchorX = (int) (x
                                - objects[index].centerX + objects[index].halfWidth);
                        objects[index].anchorY = (int) (y
                                - objects[index].centerY + objects[index].halfHeight);
                        objects[index].touchX = (int) (x
                                - objects[index].centerX + objects[index].halfWidth);
                        objects[index].touchY = (int) (y
                                - objects[index].centerY + objects[index].halfHeight);
                        // Type 4 is tapped only by a press within 120 < touchY < 198. Type 5 is
                        // tapped by any press inside the box.
                        if (objects[index].type == 4
                                && objects[index].touchY > 120
                                && objects[index].touchY < 198)
                            objects[index].isTapped = true;
                        if (objects[index].type == 5)
                            objects[index].isTapped = true;
                    }
                }
            }
        }
    }

    /**
     * Makes the slot respond to touches and resets its selection, tap and turn.
     */
    public void show(int index) {
        objects[index].isShown = true;
        objects[index].isSelected = false;
        objects[index].isTapped = false;
        objects[index].angle = 0;
    }

    /**
     * Clears only isShown. Selection, tap and angle keep their values.
     */
    public void hideAll() {
        for (int i = 0; i < capacity; i++)
            objects[i].isShown = false;
    }

    public void onTouchDrag(float x, float y) {
        for (index = 0; index < capacity; index++) {
            if (objects[index].isShown
                    && x > objects[index].centerX - objects[index].halfWidth - 20
                    && x < objects[index].centerX + objects[index].halfWidth + 20
                    && y > objects[index].centerY - objects[index].halfHeight - 20
                    && y < objects[index].centerY + objects[index].halfHeight + 20) {
                if (objects[index].type == 1) {
                    distance = Math.abs(x - objects[index].centerX)
                            + Math.abs(y - objects[index].centerY);
                    // Radius 280 here versus 220 on press, so a finger drifting outward keeps
                    // turning the dial. A tap is decided only on press.
                    if (distance < 280 && distance > 1) {
                        angle = (float) (Math.atan2((y - objects[index].centerY),
                                (x - objects[index].centerX)) * 180 / Math.PI);
                        while (angle < 0)
                            angle += 360;
                        while (angle > 360)
                            angle -= 360;
                        if (!objects[index].isSelected)
                            objects[index].direction = angle;
                        else {
                            float turn = angle - objects[index].direction;
                            if (turn > 180)
                                turn = turn - 360;
                            if (turn < -180)
                                turn = turn + 360;
                            objects[index].angle += turn;
                            if (objects[index].angle > 540)
                                objects[index].angle = 540;
                            if (objects[index].angle < -540)
                                objects[index].angle = -540;
                            objects[index].direction = angle;
                        }
                        objects[index].isSelected = true;
                    }
                }

                // Types 2 and 3 are selected while the finger stays inside the exact box and
                // deselected when it leaves.
                if (objects[index].type == 2
                        || objects[index].type == 3) {
                    if (x > objects[index].centerX - objects[index].halfWidth
                            && x < objects[index].centerX + objects[index].halfWidth
                            && y > objects[index].centerY
                            - objects[index].halfHeight
                            && y < objects[index].centerY
                            + objects[index].halfHeight) {
                        if (objects[index].type != 4)
                            objects[index].isSelected = true;
                        objects[index].touchX = (int) (x
                                - objects[index].centerX + objects[index].halfWidth);
                        objects[index].touchY = (int) (y
                                - objects[index].centerY + objects[index].halfHeight);
                    } else {
                        objects[index].isSelected = false;
                    }
                }

                // Types 4 and 5 only follow the finger. Dragging never selects them, but leaving
                // the box deselects them.
                if (objects[index].type == 4
                        || objects[index].type == 5) {
                    if (x > objects[index].centerX - objects[index].halfWidth
                            && x < objects[index].centerX + objects[index].halfWidth
                            && y > objects[index].centerY
                            - objects[index].halfHeight
                            && y < objects[index].centerY
                            + objects[index].halfHeight) {
                        objects[index].touchX = (int) (x
                                - objects[index].centerX + objects[index].halfWidth);
                        objects[index].touchY = (int) (y
                                - objects[index].centerY + objects[index].halfHeight);
                    } else {
                        objects[index].isSelected = false;
                    }
                }
            }
        }
    }

    /**
     * type is left as is, so the slot is not handed out by add again.
     */
    public void hide(int index) {
        objects[index].isShown = false;
        objects[index].isSelected = false;
        objects[index].isTapped = false;
        objects[index].angle = 0;
    }

    /**
     * No bounds check, so -1 from a full add throws ArrayIndexOutOfBoundsException.
     */
    public ParkingState get(int i) {
        return objects[i];
    }

    /**
     * Only releases inside the exact box, without the 20-px margin, change a slot.
     */
    public void onTouchUp(float x, float y) {
        pressCount--;
        for (index = 0; index < capacity; index++) {
            if (objects[index].isShown) {
                switch (objects[index].type) {
                    // Types 1 and 5 clear both selection and tap.
                    case 1:
                    case 5:
                        if (x > objects[index].centerX - objects[index].halfWidth
                                && x < objects[index].centerX
                                + objects[index].halfWidth
                                && y > objects[index].centerY
                                - objects[index].halfHeight
                                && y < objects[index].centerY
                                + objects[index].halfHeight) {
                            objects[index].isSelected = false;
                            objects[index].isTapped = false;
                        }
                        break;
                    // Types 2 and 4 keep their tap after release.
                    case 2:
                    case 4:
                        if (x > objects[index].centerX - objects[index].halfWidth
                                && x < objects[index].centerX
                                + objects[index].halfWidth
                                && y > objects[index].centerY
                                - objects[index].halfHeight
                                && y < objects[index].centerY
                                + objects[index].halfHeight) {
                            objects[index].isSelected = false;
                        }
                        break;
                    // Type 3 is tapped on release, not on press.
                    case 3:
                        if (x > objects[index].centerX - objects[index].halfWidth
                                && x < objects[index].centerX
                                + objects[index].halfWidth
                                && y > objects[index].centerY
                                - objects[index].halfHeight
                                && y < objects[index].centerY
                                + objects[index].halfHeight) {
                            objects[index].isSelected = false;
                            objects[index].isTapped = true;
                        }
                        break;
                    default:
                }
            }
        }
        // When the last finger lifts, every slot is deselected, active or not. An unmatched
        // release leaves pressCount below zero, and this reset then stops firing on later lifts.
        if (pressCount == 0) {
            for (index = 0; index < capacity; index++) {
                objects[index].isSelected = false;
            }
        }
    }
}
