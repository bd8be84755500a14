/*
 * Builds a vehicle as a set of circles and places it in a bay. spawn chooses a body shape with its
 * local circles, puts the body center at pivotOffset from the origin along the heading, then fills
 * in the world circles. jitter recomputes the center from the same origin and heading and adds
 * small random turns and shifts. updateScreenParts maps each local circle to world space from
 * centerX, centerY and currentHeading. reset clears the flags and all circles so the object can be
 * reused.
 */
package com.obvora.drparking;

import android.util.FloatMath;

import com.obvora.geometry.Circle;
import com.obvora.geometry.Vector2;

import java.util.Random;

public class VehicleModel {
	/**
	 * originX and originY are the point passed to spawn. centerX and centerY are found from it by
	 * moving pivotOffset along currentHeading.
	 */
	float originX, originY, centerX, centerY, pivotOffset, turnFactor;	
	float bayWidth, bayLength;
	/**
	 * heading is the base angle in degrees fixed by spawn. currentHeading is heading plus any
	 * jitter and drives the rotation in updateScreenParts.
	 */
	float heading, currentHeading, steerSpeed;	
	
	/** degree to radian conversion constant */
	public static float toRadians = (float)Math.PI/180;
	
	/** radian to degree conversion constant */
	public static float toDegrees = 180/(float)Math.PI;    
	
	/**
	 * Local circles around the body, with y along its length. spawn only sets the slots its type
	 * uses; the other slots keep their earlier values, which only reset clears.
	 */
	Circle[] parts;
	/**
	 * World-space copy of each parts entry at the same index, rebuilt by updateScreenParts.
	 */
	Circle[] screenParts;
	Vector2 offsetVector;
	boolean active, targetable, outlined, headOn;
	boolean visible;
	int type, variant;
	int bodyWidth, bodyLength;
	
	public final Random random = new Random(); 
	
	/**
	 * Allocates twelve circles in each array once; spawn and reset change them in place.
	 */
	public VehicleModel() { 
	    parts = new Circle[12];
	    screenParts = new Circle[12];
	    for(int i = 0; i < parts.length; ++i) {
	        parts[i] = new Circle();
	        screenParts[i] = new Circle();
	    }
	    offsetVector = new Vector2();
	}
	
	/**
	 * Clears flags, turning and circles, but leaves type, heading, origin and sizes as they were.
	 */
	public void reset() {		
		active = false;
		visible = false;
		headOn = false;
		targetable = false;
		outlined = false;
		currentHeading = 0;
		steerSpeed = 0;
		for(int i = 0; i < parts.length; ++i) {
            parts[i].set(0, 0, 0);
            screenParts[i].set(0, 0, 0);
        }
	}
	
	public void spawn(int type, boolean targetable, int originX, int originY,
			int bayWidth, int bayLength,
			float heading, boolean outlined, 
			boolean visible,
			boolean headOn) {
		active = true;
		this.headOn = headOn;		
		// type 10 and 11 pick a random type among the first three or two
		if (type == 10) this.type = Math.abs(random.nextInt())%3;
		else if (type == 11) this.type = Math.abs(random.nextInt())%2;
		else this.type = type;
		this.visible = visible;
		this.targetable = targetable;
		this.outlined = outlined;
		this.originX = originX;
		this.originY = originY;
		this.bayWidth = bayWidth;
		this.bayLength = bayLength;
		this.heading = heading;
		// When the vehicle is not headOn, types 0 to 3 turn by 0 or 180 degrees at random, e.g. a
		// heading of 90 becomes 90 or 270.
		if (!headOn && this.type < 4) {
			this.heading += 180*(Math.abs(random.nextInt())%2);
		}
	
		// Any type without a case, including 0, takes the default shape. variant ranges follow on
		// without gaps: 0-4, 5-12, 13-14, 15-17, then 18 to 23 for types 4 to 9. Those six types
		// use pivotOffset 0, so their center equals the origin.
		switch (this.type) {
		default:
			bodyWidth = 40; bodyLength = 88;
			pivotOffset = 18;
			turnFactor = 30;
			variant = Math.abs(random.nextInt())%5;
			parts[0].set(0, -24, 20);
			parts[1].set(0, 0, 20);
			parts[2].set(0, 24, 20);
			parts[3].set(-11, -36, 8);
			parts[4].set(-12, 36, 8);
			parts[5].set(11, -36, 8);
			parts[6].set(12, 36, 8);
			break;
		
		case 1:
			bodyWidth = 48; bodyLength = 112;
			pivotOffset = 23;
			turnFactor = 26;
			variant = Math.abs(random.nextInt())%8 + 5;
			parts[0].set(0, -32, 24);
			parts[1].set(0, -16, 24);
			parts[2].set(0, 0, 24);
			parts[3].set(0, 16, 24);
			parts[4].set(0, 32, 24);
			parts[5].set(-8, -40, 16);
			parts[6].set(-8, 40, 16);
			parts[7].set(8, -40, 16);
			parts[8].set(8, 40, 16);			
			break;
		
		case 2:
			bodyWidth = 56; bodyLength = 152;
			pivotOffset = 34;
			turnFactor = 20;
			variant = Math.abs(random.nextInt())%2+13;
			parts[0].set(0, -50, 24);
			parts[1].set(0, -24, 28);
			parts[2].set(0, 0, 28);
			parts[3].set(0, 24, 28);
			parts[4].set(0, 48, 28);
			parts[5].set(-18, -71, 5);
			parts[6].set(18, -71, 5);
			parts[7].set(-20, 68, 8);
			parts[8].set(20, 68, 8);
			break;
			
		case 3:
			bodyWidth = 64; bodyLength = 224;
			pivotOffset = 52;
			turnFactor = 16;
			variant = Math.abs(random.nextInt())%3 +15;
			parts[0].set(0, -80, 32);
			parts[1].set(0, -48, 32);
			parts[2].set(0, -16, 32);
			parts[3].set(0, 16, 32);
			parts[4].set(0, 48, 32);
			parts[5].set(0, 80, 32);
			parts[6].set(-24, -104, 8);
			parts[7].set(24, -104, 8);
			parts[8].set(-24, 104, 8);
			parts[9].set(24, 104, 8);
			break;
			
		case 4:
			bodyWidth = 72; bodyLength = 72;
			pivotOffset = 0;
			turnFactor = 50;
			variant = 18;
			parts[0].set(0, 0, 36);
			parts[1].set(-20,-20, 16);
			parts[2].set(20,-20, 16);
			parts[3].set(-20, 20, 16);
			parts[4].set(20, 20, 16);
			break;
			
		case 5:
			bodyWidth = 72; bodyLength = 92; 
			pivotOffset = 0;
			turnFactor = 36;
			variant = 19;
			parts[0].set(0, -10, 36);
			parts[1].set(0, 10, 36);
			parts[2].set(-20,-30, 16);
			parts[3].set(20,-30, 16);
			parts[4].set(-20, 30, 16);
			parts[5].set(20, 30, 16);
			break;			
			
		case 6:
			bodyWidth = 72; bodyLength = 190;  
			pivotOffset = 0;
			turnFactor = 30;
			variant = 20;
			parts[0].set(0, -59, 36);
			parts[1].set(0, -20, 36);
			parts[2].set(0, 20, 36);
			parts[3].set(0, 59, 36);
			parts[4].set(-20,-79, 16);
			parts[5].set(20,-79, 16);
			parts[6].set(-20, 79, 16);
			parts[7].set(20, 79, 16);
			break;			
			
		case 7:
			bodyWidth = 140; bodyLength = 188;  
			pivotOffset = 0;
			turnFactor = 20;
			variant = 21;
			parts[0].set(-35, -59, 35);
			parts[1].set(-35, 0, 35);
			parts[2].set(-35, 59, 35);
			parts[3].set(35,-59, 35);
			parts[4].set(-54,-78, 16);
			parts[5].set(54,-78, 16);
			parts[6].set(54, -40, 16);
			parts[7].set(-54, 78, 16);
			parts[8].set(-16, 78, 16);
			break;	
			
		case 8:
			bodyWidth = 160; bodyLength = 186;
			pivotOffset = 0;
			turnFactor = 16;
			variant = 22;
			parts[0].set(-45,-58, 35);
			parts[1].set(-45,58, 35);
			parts[2].set(-45,0, 35);
			parts[3].set(45,0, 35);
			parts[4].set(-64,-77, 16);
			parts[5].set(-26,-77, 16);
			parts[6].set(-64,77, 16);
			parts[7].set(-26,77, 16);
			parts[8].set(64,-20, 16);
			parts[9].set(64,20, 16);
			break;
			
		case 9:
			bodyWidth = 72; bodyLength = 160;  
			pivotOffset = 0;
			turnFactor = 30;
			variant = 23;
			parts[0].set(0, -44, 36);
			parts[1].set(0, -20, 36);
			parts[2].set(0, 20, 36);
			parts[3].set(0, 44, 36);
			break;			
		}
		
		// Only types 0-3 are ever outlined as bays, whatever the caller passed.
		if(this.type > 3) this.outlined = false;
		
		// With heading 90 and pivotOffset 18, sin is 1 and cos is 0, so the center is (originX -
		// 18, originY).
		currentHeading = this.heading;
		this.centerX = this.originX 
				- pivotOffset*FloatMath.sin(toRadians * currentHeading);
		centerY = this.originY + pivotOffset*FloatMath.cos(toRadians * currentHeading);		
		updateScreenParts();
	}
	
	/**
	 * Starts again from the stored heading on each call, so repeated calls do not build up drift.
	 */
	public void jitter() {
		// The random spread scales with the space left beside the body. With bayWidth 120 and
		// bodyWidth 40, d is 10, so each axis shifts by -10..10. When d is 0 there is no shift.
		int d = (int)(bayWidth - bodyWidth)/8;
		currentHeading = heading;
		if(type < 4) currentHeading += 
				Math.abs(random.nextInt())%7 - 3;	// between -3 and 3; 
		this.centerX = originX - pivotOffset*FloatMath.sin(toRadians * currentHeading);
		this.centerY = originY + pivotOffset*FloatMath.cos(toRadians * currentHeading);
		if(type < 4) {
			 // The shift is added after the center is computed, so it moves the body without
			 // changing its angle.
			 this.centerX += Math.abs(random.nextInt())%(2*d + 1) - d;
			 this.centerY += Math.abs(random.nextInt())%(2*d + 1) - d;
		}
		
		updateScreenParts();
	}
	
	/**
	 * spawn and jitter call this after they change the center or currentHeading.
	 */
	public void updateScreenParts() {
		for(int i = 0; i < parts.length; ++i) {
			// Circles with radius 1 or less count as unused and become a zero circle at (0, 0).
			if (parts[i].radius > 1) {
				// rotate the part's offset from the pivot by the current heading
				offsetVector.set(parts[i].center.x, parts[i].center.y - pivotOffset);
				offsetVector.rotate(currentHeading);
				screenParts[i].set(centerX + offsetVector.x, centerY + offsetVector.y, parts[i].radius);
			}
			else screenParts[i].set(0, 0, 0);
		}
	}
	
}
