package com.obvora.drparking;

/**
 * Fixed pool of 50 ParkingState slots driven by touch events. A slot with counter 0 is free.
 * Otherwise counter picks how touches act: 1 is a turning dial, and 2 to 5 are boxes with
 * different lock rules.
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
     * Claims the first free slot and returns its index, or -1 when all 50 are taken. objectCounter
     * must be non-zero, or the slot still reads as free. The slot starts inactive until show
     * is called.
     */
    public int add(int objectCounter, int carIndex, int x, int y, int w, int h) {
        for (index = 0; index < capacity; index++) {
            if (objects[index].counter == 0) {
                objects[index].counter = objectCounter;
                objects[index].isDone = false;
                objects[index].index = carIndex;
                objects[index].startX = x;
                objects[index].startY = y;
                objects[index].width = w;
                objects[index].height = h;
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

            // Hit test with a 20-px margin. width and height act as half-extents around (startX,
            // startY), so the box spans startX ± (width + 20).
            if (objects[index].isDone
                    && x > objects[index].startX - objects[index].width - 20
                    && x < objects[index].startX + objects[index].width + 20
                    && y > objects[index].startY - objects[index].height - 20
                    && y < objects[index].startY + objects[index].height + 20)
            {

                if (objects[index].counter == 1) {
                    // Manhattan distance, |dx| + |dy|. Below 45 it locks the dial. Between 1 and
                    // 220 it turns the dial, skipping the centre, where the direction is
                    // meaningless.
                    distance = (float) (Math.abs(x - objects[index].startX) + Math
                            .abs(y - objects[index].startY));
                    if (distance < 45)
                        objects[index].isLocked = true;
                    if (distance < 220 && distance > 1) {
                        angle = (float) (Math.atan2((y - objects[index].startY),
                                (x - objects[index].startX)) * 180 / Math.PI);
                        // atan2 gives -180..180, so one pass maps the angle into 0..360.
                        while (angle < 0)
                            angle += 360;
                        while (angle > 360)
                            angle -= 360;
                        // The first contact only records the finger's direction in speed. Later
                        // events add the change since that reference.
                        if (!objects[index].isSelected)
                            objects[index].speed = angle;
                        else {
                            float _a = angle - objects[index].speed;
                            // Wraps the step into -180..180 so crossing 0° stays small. For
                            // example, 350 to 10 gives -340, corrected to +20.
                            if (_a > 180)
                                _a = _a - 360;
                            if (_a < -180)
                                _a = _a + 360;
                            objects[index].angle += _a;
                            // The total turn is clamped to ±540, one and a half revolutions.
                            if (objects[index].angle > 540)
                                objects[index].angle = 540;
                            if (objects[index].angle < -540)
                                objects[index].angle = -540;
                            objects[index].speed = angle;
                        }
                        objects[index].isSelected = true;
                    }
                }

                if (objects[index].counter == 2 || objects[index].counter == 3
                        || objects[index].counter == 4
                        || objects[index].counter == 5) {
                    // Any press in the enlarged box deselects first, and only a press inside the
                    // exact box selects again.
                    objects[index].isSelected = false;
                    if (x > objects[index].startX - objects[index].width
                            && x < objects[index].startX + objects[index].width
                            && y > objects[index].startY
                            - objects[index].height
                            && y < objects[index].startY
                            + objects[index].height) {
                        objects[index].isSelected = true;
                        // Offsets from the box's left/top edge, range 0 to 2 * width. For example,
                        // startX 100, width 50, x 120 gives 70. gridX/Y keep the press point,
                        // while targetX/Y are updated again while dragging.
                        objects[index].gridX = (int) ((x
                                - objects[index].startX + objects[index].width));
                        objects[index].gridY = (int) ((y
                                - objects[index].startY + objects[index].height));
                        objects[index].targetX = (int) ((x
                                - objects[index].startX + objects[index].width));
                        objects[index].targetY = (int) ((y
                                - objects[index].startY + objects[index].height));
                        // Type 4 locks only for a press within 120 < targetY < 198. Type 5 locks
                        // on any press inside the box.
                        if (objects[index].counter == 4
                                && objects[index].targetY > 120
                                && objects[index].targetY < 198)
                            objects[index].isLocked = true;
                        if (objects[index].counter == 5)
                            objects[index].isLocked = true;
                    }
                }
            }
        }
    }

    /**
     * Makes the slot respond to touches and resets its selection, lock and turn.
     */
    public void show(int index) {
        objects[index].isDone = true;
        objects[index].isSelected = false;
        objects[index].isLocked = false;
        objects[index].angle = 0;
    }

    /**
     * Clears only isDone. Selection, lock and angle keep their values.
     */
    public void hideAll() {
        for (int i = 0; i < capacity; i++)
            objects[i].isDone = false;
    }

    public void onTouchDrag(float x, float y) {
        for (index = 0; index < capacity; index++) {
            if (objects[index].isDone
                    && x > objects[index].startX - objects[index].width - 20
                    && x < objects[index].startX + objects[index].width + 20
                    && y > objects[index].startY - objects[index].height - 20
                    && y < objects[index].startY + objects[index].height + 20) {
                if (objects[index].counter == 1) {
                    distance = (float) (Math.abs(x - objects[index].startX) + Math
                            .abs(y - objects[index].startY));
                    // Radius 280 here versus 220 on press, so a finger drifting outward keeps
                    // turning the dial. Locking is decided only on press.
                    if (distance < 280 && distance > 1) {
                        angle = (float) (Math.atan2((y - objects[index].startY),
                                (x - objects[index].startX)) * 180 / Math.PI);
                        while (angle < 0)
                            angle += 360;
                        while (angle > 360)
                            angle -= 360;
                        if (!objects[index].isSelected)
                            objects[index].speed = angle;
                        else {
                            float _a = angle - objects[index].speed;
                            if (_a > 180)
                                _a = _a - 360;
                            if (_a < -180)
                                _a = _a + 360;
                            objects[index].angle += _a;
                            if (objects[index].angle > 540)
                                objects[index].angle = 540;
                            if (objects[index].angle < -540)
                                objects[index].angle = -540;
                            objects[index].speed = angle;
                        }
                        objects[index].isSelected = true;
                    }
                }

                // Types 2 and 3 are selected while the finger stays inside the exact box and
                // deselected when it leaves.
                if (objects[index].counter == 2
                        || objects[index].counter == 3) {
                    if (x > objects[index].startX - objects[index].width
                            && x < objects[index].startX + objects[index].width
                            && y > objects[index].startY
                            - objects[index].height
                            && y < objects[index].startY
                            + objects[index].height) {
                        if (objects[index].counter != 4)
                            objects[index].isSelected = true;
                        objects[index].targetX = (int) ((x
                                - objects[index].startX + objects[index].width));
                        objects[index].targetY = (int) ((y
                                - objects[index].startY + objects[index].height));
                    } else {
                        objects[index].isSelected = false;
                    }
                }

                // Types 4 and 5 only follow the finger. Dragging never selects them, but leaving
                // the box deselects them.
                if (objects[index].counter == 4
                        || objects[index].counter == 5) {
                    if (x > objects[index].startX - objects[index].width
                            && x < objects[index].startX + objects[index].width
                            && y > objects[index].startY
                            - objects[index].height
                            && y < objects[index].startY
                            + objects[index].height) {
                        objects[index].targetX = (int) ((x
                                - objects[index].startX + objects[index].width));
                        objects[index].targetY = (int) ((y
                                - objects[index].startY + objects[index].height));
                    } else {
                        objects[index].isSelected = false;
                    }
                }
            }
        }
    }

    /**
     * counter is left as is, so the slot is not handed out by add again.
     */
    public void hide(int index) {
        objects[index].isDone = false;
        objects[index].isSelected = false;
        objects[index].isLocked = false;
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
            if (objects[index].isDone) {
                switch (objects[index].counter) {
                    // Types 1 and 5 release both selection and lock.
                    case 1:
                    case 5:
                        if (x > objects[index].startX - objects[index].width
                                && x < objects[index].startX
                                + objects[index].width
                                && y > objects[index].startY
                                - objects[index].height
                                && y < objects[index].startY
                                + objects[index].height) {
                            objects[index].isSelected = false;
                            objects[index].isLocked = false;
                        }
                        break;
                    // Types 2 and 4 keep their lock after release.
                    case 2:
                    case 4:
                        if (x > objects[index].startX - objects[index].width
                                && x < objects[index].startX
                                + objects[index].width
                                && y > objects[index].startY
                                - objects[index].height
                                && y < objects[index].startY
                                + objects[index].height) {
                            objects[index].isSelected = false;
                        }
                        break;
                    // Type 3 locks on release, not on press.
                    case 3:
                        if (x > objects[index].startX - objects[index].width
                                && x < objects[index].startX
                                + objects[index].width
                                && y > objects[index].startY
                                - objects[index].height
                                && y < objects[index].startY
                                + objects[index].height) {
                            objects[index].isSelected = false;
                            objects[index].isLocked = true;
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
