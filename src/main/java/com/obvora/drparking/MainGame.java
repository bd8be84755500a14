package com.obvora.drparking;

import android.util.FloatMath;
import android.util.Log;

import com.obvora.framework.Game;
import com.obvora.geometry.Collision;
import com.obvora.framework.gl.Camera;
import com.obvora.framework.gl.SpriteBatcher;
import com.obvora.framework.gl.TextRenderer;
import com.obvora.platform.GameEntity;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class MainGame extends GameEntity {

	// Angle conversion constants
	public static float degToRad = 0.017453294f;
	public static float radToDeg = 57.295776f;
	
	/**
	 * Shared static table of every placed object; slot 0 holds the player's vehicle and slots
	 * 1..49 hold bays and scenery. It holds nulls until initGame fills every slot, so no method
	 * that indexes it may run before then.
	 */
	public static VehicleModel[] sprites = new VehicleModel[50];
	
	/**
	 * Set to true when the store or web button is tapped and reset only in initGame; nothing in
	 * this class reads them.
	 */
	boolean storePageRequested, webPageRequested;
	/**
	 * When true, loadLevel keeps the current layout and makes every bay a target, isFailed is not
	 * checked, the stage never completes and the HUD hides the stage number, record and remaining
	 * parks. updateLevelSelect clears it.
	 */
	boolean practiceMode;
	float steerAngle;
	/**
	 * Signed speed: positive moves forward along the heading, negative backward. updateCar turns
	 * it into a count of 0.1-unit steps per frame, about speed × 6 units per second, and clamps it
	 * to ±maxSpeed.
	 */
	float speed;
	int originX, originY;  // Screen offset of the playfield
	/**
	 * Playfield size used to clamp the camera and by isFailed; resetRace sets both to 640, some
	 * stages then widen worldWidth, and initBuild uses 736.
	 */
	int worldWidth, worldHeight;
	/**
	 * Seconds between the last two updateTime calls; the movement code counts at most 0.05 s of
	 * it.
	 */
	float deltaTime;
	/**
	 * Seconds spent in state 5 in the current attempt; updateFrame turns it into the score.
	 */
	float bonusTimer;
	float stageTime;   // Time since the stage was started
	float idleTimer;
	float stateTime;   // Time since the last state change
	int buildType, selectedSprite;  // Level builder vars
	int screenWidth;
	/**
	 * Starts at 9999 in resetRace and loses 100 per second in state 5, floored at 0; 12.34 s of
	 * driving leaves 8765, shown as CR 87 65.
	 */
	int score;
	/**
	 * -1 reverse, 0 neutral, 1 drive; the gas pedal adds acceleration × gear, so neutral gives no
	 * push.
	 */
	int gear;  // Gear position
	/**
	 * State in force before the last setState; the resume button returns to it.
	 */
	int previousState;
	/**
	 * Sprite slots of the bay to park in now and of the one before it, or -1 when none;
	 * pickNextTarget avoids both in most of its passes.
	 */
	int targetSprite, lastTarget;
	/**
	 * Parks needed to clear the stage, set per stage in loadLevel, and parks made so far, raised
	 * by checkParked.
	 */
	int goalCount, passedCount;
	/**
	 * 0..3; selects the stage block starting at difficulty × 25, the angle tolerance in
	 * checkParked and the leaderboard. Several arrays are indexed with it unchecked.
	 */
	int difficulty;
	/**
	 * Control ids used only in builder state 9.
	 */
	int deleteId, dragId, nudgeDialId, cycleId;
	/**
	 * Control ids of the 16 stage tiles; index n is stage n of the current difficulty block.
	 */
	int[] slotIds;
	/**
	 * Per-frame speed change from the gas pedal, top speed and brake step; initGame sets them to
	 * 0.08, 16 and 0.6.
	 */
	float acceleration, maxSpeed, friction;
	String version;
	/**
	 * Stage index into levelPar, levelStars and ScoreStorage.highScores: difficulty × 25 + stage,
	 * so difficulty 1 stage 3 is 28.
	 */
	int levelIndex;

	// Ids of the touch controls
	int wheelId, gasId, brakeId, gearId;
	int playId, creditsId, leaderboardsId, achievementsId, menuUnlockId, unlockBtnId, webId, soundBtnId, builderId;
	int nextStageId, retryId, leaderboardId, menuId, resumeId;  // Stage clear menu
	int backId, pauseId;
	/**
	 * Difficulty buttons on the state 2 menu; updateMenu maps each to difficulty 0..3.
	 */
	int difficulty0Id, difficulty1Id, difficulty2Id, difficulty3Id;
	int spawnId;

	/**
	 * Every id field above is an index returned by controls.add and used with controls.objects.
	 */
	public SpritePool controls;
	/**
	 * System.nanoTime in seconds at the last updateTime; also the clock for blinking labels and
	 * sprites.
	 */
	double lastTime;
	boolean showHint;

	// Constants
	public final int maxSprites = 50;
	/**
	 * Bound for the levelPar and levelStars scans; updateStageEnd clamps levelIndex to it.
	 */
	public final int maxLevels = 100;
	/**
	 * Stages in each difficulty.
	 */
	public final int stageCountA = 16;
	/**
	 * Only the stage select screen and setState(3) read these counts; stageCountA also sizes
	 * slotIds, so no difficulty may have more stages than it.
	 */
	public final int stageCountB = 16;
	public final int stageCountC = 14;
	public final int stageCountD = 14;

	// Object type constants
	public final int kindEmpty = 0;
	public final int kindCar = 1;
	public final int kindTruck = 2;
	public final int kindCone = 3;
	public final int kindBarrier = 4;
	public final int kindPole = 5;
	public final int kindTree = 6;
	public final int kindHouse = 7;
	public final int kindBush = 8;
	public final int kindTrailer = 9;
	
	// High-Score System
	int[] levelPar = new int[100];
	/**
	 * Stars 0..5 earned per stage, from calcStars on the stored best score; initGame fills it and
	 * onLevelComplete refreshes one entry.
	 */
	int[] levelStars = new int[100];

	/**
	 * 1 title, 2 difficulty, 3 stage select, 4 countdown, 5 driving, 6 pause, 7 stage end, 8
	 * credits, 9 builder; change it only through setState so the shown controls follow.
	 */
	int state = 0;              // Different game modes
	
	// Graphics
	public final Random random = new Random();
	Camera camera = new Camera(graphics, 480.0f, 800.0f);
	/**
	 * Shared by every draw method: each sequence opens beginBatch with one texture and must close
	 * it with endBatch before another texture or a colour change.
	 */
	SpriteBatcher batch = new SpriteBatcher(graphics, 200);
	TextRenderer textRenderer = new TextRenderer();

	public MainGame(Game game) {
		super(game);
		// Settings must be loaded before initGame, which computes levelStars from
		// ScoreStorage.highScores.
		ScoreStorage.loadSettings(game.getFileIO());
		initGame();
		Log.d("Init App", "Init App Completed.");
	}
	
	// Adds a sprite to the first free slot and returns its index, or -1 if none is free
	public int addObject(int type, boolean targetable, int x, int y, int bayWidth, int bayLength) {
		// Short form: heading 0, outlined and visible, not headOn.
		return addObject(type, targetable, x, y, bayWidth, bayLength, 0, true, true, false);
	}
	/**
	 * Adds only a heading to the short form's defaults.
	 */
	public int addObject(int type, boolean targetable, int x, int y, int bayWidth, int bayLength, float heading) {
		return addObject(type, targetable, x, y, bayWidth, bayLength, heading, true, true, false);
	}
	public int addObject(int type, boolean targetable, int x, int y, int bayWidth, int bayLength, float heading, boolean outlined, boolean visible) {
		return addObject(type, targetable, x, y, bayWidth, bayLength, heading, outlined, visible, false);
	}
	/**
	 * Scans from slot 0, so in an emptied table the first call lands in slot 0, which the race
	 * code treats as the player's vehicle. Returns -1 when all 50 slots are active; loadLevel
	 * ignores the result.
	 */
	public int addObject(int type, boolean targetable, int x, int y, int bayWidth, int bayLength, float heading, boolean outlined, boolean visible, boolean headOn) {
		for (int i = 0; i < maxSprites; i++) {
			if (!sprites[i].active) {
				sprites[i].spawn(type, targetable, x, y, bayWidth, bayLength, heading, outlined, visible, headOn);
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Draws the builder view: road, bay outlines, sprites with the selected one blinking, side
	 * panels, the preview of the type to spawn, coordinate labels and the nudge dial guide. No
	 * camera offset applies, so world and screen differ only by originX and originY.
	 */
	public void drawBuilder() {

		batch.beginBatch(GameAssets.roadTexture);
		batch.drawSprite(originX + 368, originY + 320, 2, 2, GameAssets.roadRegion);
		batch.endBatch();

		// Parking bay outlines, headings snapped to common angles
		batch.beginBatch(GameAssets.itemsTexture);

		// Starts at slot 1, so slot 0 never gets an outline here.
		for (int n = 1; n < maxSprites; n++) {
			if (sprites[n].active && sprites[n].outlined) {

				// Half of the bay's width and length, used for the four edge positions below.
				float thickness = sprites[n].bayWidth / 2f;
				float length = sprites[n].bayLength / 2f;

				int tempX = (int)sprites[n].originX;
				int tempY = (int)sprites[n].originY;
				// Only the drawn outline is snapped; the sprite's own currentHeading is left as it
				// is.
				float tempHeading = sprites[n].currentHeading;

				// A heading within 7.5 degrees of 30, 45, 60, 90, 120 and the other listed angles
				// is drawn at that angle, so 41 is drawn at 45 while 10 and 75 stay as they are.
				if (tempHeading > 0 && tempHeading < 7.5f)
					tempHeading = 0;
				if (tempHeading > 172.5f && tempHeading < 180f)
					tempHeading = 0;
				
				if (tempHeading > 22.5f && tempHeading < 37.5f)
					tempHeading = 30;
				if (tempHeading > 37.5f && tempHeading < 52.5f)
					tempHeading = 45;
				if (tempHeading > 52.5f && tempHeading < 67.5f)
					tempHeading = 60;

				if (tempHeading > 82.5f && tempHeading < 97.5f)
					tempHeading = 90;
				
				if (tempHeading > 112.5f && tempHeading < 127.5f)
					tempHeading = 120;
				if (tempHeading > 127.5f && tempHeading < 142.5f)
					tempHeading = 135;
				if (tempHeading > 142.5f && tempHeading < 157.5f)
					tempHeading = 150;
				
				if (tempHeading > 172.5f && tempHeading < 187.5f)
					tempHeading = 180;
				
				if (tempHeading > 202.5f && tempHeading < 217.5f)
					tempHeading = 210;
				if (tempHeading > 217.5f && tempHeading < 232.5f)
					tempHeading = 225;
				if (tempHeading > 232.5f && tempHeading < 247.5f)
					tempHeading = 240;

				if (tempHeading > 262.5f && tempHeading < 277.5f)
					tempHeading = 270;
			
				if (tempHeading > 292.5f && tempHeading < 307.5f)
					tempHeading = 300;
				if (tempHeading > 307.5f && tempHeading < 322.5f)
					tempHeading = 315;
				if (tempHeading > 322.5f && tempHeading < 337.5f)
					tempHeading = 330;
				
				if (tempHeading > 352.5f && tempHeading < 360f)
					tempHeading = 360;
				
				// The bay's four edges: the two ends at ±length along the heading and the two
				// sides at ±thickness across it, where length and thickness are half of bayLength
				// and bayWidth.
				batch.drawSprite(originX + tempX + FloatMath.sin(degToRad * tempHeading) * length, originY + tempY - FloatMath.cos(degToRad * tempHeading) * length, thickness / 2 + 1, 1, tempHeading, GameAssets.dotMarker);
				batch.drawSprite(originX + tempX - FloatMath.sin(degToRad * tempHeading) * length, originY + tempY + FloatMath.cos(degToRad * tempHeading) * length, thickness / 2 + 1, 1, tempHeading, GameAssets.dotMarker);
				batch.drawSprite(originX + tempX + FloatMath.cos(degToRad * tempHeading) * thickness, originY + tempY + FloatMath.sin(degToRad * tempHeading) * thickness, 1, length / 2 + 1, tempHeading, GameAssets.dotMarker);
				batch.drawSprite(originX + tempX - FloatMath.cos(degToRad * tempHeading) * thickness, originY + tempY - FloatMath.sin(degToRad * tempHeading) * thickness, 1, length / 2 + 1, tempHeading, GameAssets.dotMarker);
			}
		}

		batch.endBatch();

		// Draw sprites, the selected one blinking
		for (int n = maxSprites - 1; n >= 0; n--) {
			// Drawn from slot 49 down to 0, so lower slots end on top.
			if (sprites[n].active && sprites[n].visible) {
				// One batch per sprite, because the blink colour must be set before the batch is
				// drawn at endBatch.
				batch.beginBatch(GameAssets.carsTexture);

				// (int)(lastTime × 3) % 3 is 0 for a third of each second, so the selected sprite
				// is half transparent one third of the time.
				if (n == selectedSprite && (int)(lastTime * 3) % 3 == 0)
					graphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
				else
					graphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

				batch.drawSprite(sprites[n].originX + originX, sprites[n].originY + originY, sprites[n].currentHeading, GameAssets.carSpritesShort[sprites[n].variant]);
				batch.endBatch();
			}
		}

		// Draw foreground items
		batch.beginBatch(GameAssets.itemsTexture);
		graphics.getGL().glColor4f(1, 1, 1, 1);
		// Side panels are drawn after the sprites so they lie over any sprite that reaches them.
		batch.drawSprite(originX - 128, originY + 320, GameAssets.largePanelA);
		batch.drawSprite(originX + 640 + 193, originY + 320, GameAssets.largePanelB);
		batch.endBatch();
		
		// Preview of the item type to spawn
		int previewVariant = 3;
		// Maps buildType to the sprite variant previewed at the top left; type 0 keeps variant 3.
		switch (buildType) {
		case 1: previewVariant = 9; break;
		case 2: previewVariant = 14; break;
		case 3: previewVariant = 16; break;
		case 4: previewVariant = 18; break;
		case 5: previewVariant = 19; break;
		case 6: previewVariant = 20; break;
		case 7: previewVariant = 21; break;
		case 8: previewVariant = 22; break;
		case 9: previewVariant = 23; break;
		default:
			break;
		}
		batch.beginBatch(GameAssets.carsTexture);
		batch.drawSprite(50, 150, 0.5f, 0.5f, GameAssets.carSpritesShort[previewVariant]);
		batch.endBatch();
		
		// Sprite coordinate labels
		batch.beginBatch(GameAssets.fontTexture);
		for (int n = maxSprites-1; n >= 0; n--) {
			if (sprites[n].active && sprites[n].visible) {
				// Labels show origin / 10 truncated, x above the sprite and y below: an origin of
				// (323.4, 146) shows 32 and 14.
				String displayString = ""+(int)(sprites[n].originX / 10);
				GameAssets.font.drawText(batch, displayString, originX + sprites[n].originX - 8, originY + sprites[n].originY - 14);
				displayString = ""+(int)(sprites[n].originY / 10);
				GameAssets.font.drawText(batch, displayString, originX + sprites[n].originX - 8, originY + sprites[n].originY + 12);
			}
		}
		batch.endBatch();
		
		// Steering guide
		batch.beginBatch(GameAssets.uiTexture);
		// Four small markers 70 units from the nudge dial's centre, rotated 0, 90, 180 and 270,
		// mark the four directions updateBuilder reads.
		batch.drawSprite(controls.objects[nudgeDialId].centerX, controls.objects[nudgeDialId].centerY + 70, GameAssets.dotMarkerSmall);
		batch.drawSprite(controls.objects[nudgeDialId].centerX - 70, controls.objects[nudgeDialId].centerY, 90, GameAssets.dotMarkerSmall);
		batch.drawSprite(controls.objects[nudgeDialId].centerX, controls.objects[nudgeDialId].centerY - 70, 180, GameAssets.dotMarkerSmall);
		batch.drawSprite(controls.objects[nudgeDialId].centerX + 70, controls.objects[nudgeDialId].centerY, 270, GameAssets.dotMarkerSmall);
		batch.endBatch();
	}

	// Draw difficulty menu
	public void drawDifficultyMenu() {
		
		// Draw background
		batch.beginBatch(GameAssets.uiTexture);
		// Background scaled 1.3333334 on both axes about the middle of the screen; each menu
		// screen opens with this same call.
		batch.drawSprite(screenWidth / 2, 320, 1.3333334f, 1.3333334f, GameAssets.uiBackground);
		batch.endBatch();

		batch.beginBatch(GameAssets.itemsTexture);
		batch.drawSprite(41, 320, GameAssets.sidePanelRight);
		batch.drawSprite(screenWidth - 41, 320, GameAssets.sidePanelLeft);
		batch.endBatch();
		
		// Draw buttons that are not enabled
		batch.beginBatch(GameAssets.uiTexture);
		// A hidden difficulty button gets its locked tile in its place; difficulty 0 has none.
		if (!controls.get(difficulty1Id).isShown)	batch.drawSprite(controls.objects[difficulty1Id].centerX, controls.objects[difficulty1Id].centerY, GameAssets.lockedTiles[1]);
		if (!controls.get(difficulty2Id).isShown)	batch.drawSprite(controls.objects[difficulty2Id].centerX, controls.objects[difficulty2Id].centerY, GameAssets.lockedTiles[2]);
		if (!controls.get(difficulty3Id).isShown)	batch.drawSprite(controls.objects[difficulty3Id].centerX, controls.objects[difficulty3Id].centerY, GameAssets.lockedTiles[3]);
		batch.endBatch();
							
	}
	
	// Draw credit screen
	public void drawCredits() {

		// Draw background
		batch.beginBatch(GameAssets.uiTexture);
		batch.drawSprite(screenWidth / 2, 320, 1.3333334f, 1.3333334f, GameAssets.uiBackground);
		batch.endBatch();
		
		// Draw sidebars
		batch.beginBatch(GameAssets.itemsTexture);
		batch.drawSprite(41, 320, GameAssets.sidePanelRight);
		batch.drawSprite(screenWidth - 41, 320, GameAssets.sidePanelLeft);
		batch.endBatch();
				
		// Text strings
		batch.beginBatch(GameAssets.fontTexture);
		// Each role heading is followed by its names 40 lower, and each pair sits 100 below the
		// one before, all starting 160 left of centre.
		GameAssets.font.drawText(batch, "- Excutive Producer", screenWidth / 2 - 160, 140);
		GameAssets.font.drawText(batch, "Alex Morgan", screenWidth / 2 - 160, 180);
		GameAssets.font.drawText(batch, "- Programmer", screenWidth / 2 - 160, 240);
		GameAssets.font.drawText(batch, "Jamie Parker", screenWidth / 2 - 160, 280);
		GameAssets.font.drawText(batch, "- Graphic Artist", screenWidth / 2 - 160, 340);
		GameAssets.font.drawText(batch, "Casey Reed, Taylor Brooks", screenWidth / 2 - 160, 380);
		GameAssets.font.drawText(batch, "- Level Designer", screenWidth / 2 - 160, 440);
		GameAssets.font.drawText(batch, "Alex Morgan, Jordan Hale", screenWidth / 2 - 160, 480);

		batch.endBatch();
							
	}
	
	
	// Draw Level-Select Menu
	public void drawLevelSelect() {

		// Draw background
		batch.beginBatch(GameAssets.uiTexture);
		batch.drawSprite(screenWidth / 2, 320, 1.3333334f, 1.3333334f, GameAssets.uiBackground);
		batch.endBatch();
		
		// Draw sidebars
		batch.beginBatch(GameAssets.itemsTexture);
		batch.drawSprite(41, 320, GameAssets.sidePanelRight);
		batch.drawSprite(screenWidth - 41, 320, GameAssets.sidePanelLeft);
		batch.endBatch();
		
		// Draw level buttons
		int stageCount = 14;
		// A difficulty outside 0..3 keeps 14 stage tiles.
		switch (difficulty) {
		case 0: stageCount = stageCountA; break;
		case 1: stageCount = stageCountB; break;
		case 2: stageCount = stageCountC; break;
		case 3: stageCount = stageCountD; break;
		default: break;
		}

		batch.beginBatch(GameAssets.uiTexture);
		// difficultyLabels is indexed with difficulty unchecked, so it must be 0..3 here.
		batch.drawSprite(76, 320, GameAssets.difficultyLabels[difficulty]);
		batch.drawSprite(screenWidth - 12 - 64, 320, GameAssets.starGauge);
		// Sums stars over all 25 slots of this difficulty's block, including stages without a
		// tile.
		int totalStars = 0;
		for (int n = 0; n < 25; n++)
			totalStars += levelStars[difficulty * 25 + n];
		
		// Maps the star total to a needle angle from -120 with no stars to +120 with five stars on
		// every stage, in integer steps: with 16 stages, 40 stars give 40 × 48 / 16 - 120 = 0.
		int starAngle = ((totalStars * 48) / stageCount) - 120;
		batch.drawSprite(screenWidth - 12 - 64, 320, starAngle, GameAssets.starGaugeNeedle);
		int currentId;
		// Locked cover for tiles that setState(3) left hidden, then a column of five stars to the
		// right of each tile.
		for (int n = 0; n < stageCount; n++) {
			currentId = slotIds[n];
			if (!controls.get(currentId).isShown)
				batch.drawSprite(controls.objects[currentId].centerX, controls.objects[currentId].centerY, GameAssets.lockedStageCover);
			
			// Stars
			for (int i = 0; i < 5; i++) {
				// Star i sits at centreY + 40 - 20 × i, from +40 for i = 0 to -40 for i = 4, and
				// is filled when the stage has more than i stars, so 3 stars fill i = 0, 1 and 2.
				int starIndex = 0;
				if (levelStars[difficulty * 25 + n] > i)
					starIndex = 1;
				batch.drawSprite(controls.objects[currentId].centerX + 70, controls.objects[currentId].centerY - i * 20 + 40, GameAssets.starIcons[starIndex]);
			}
		}
		batch.endBatch();
				
		// Draw stage tiles, shifted while pressed
		batch.beginBatch(GameAssets.stageTexture);
		// Tiles come from a different texture, so they get their own batch after the covers and
		// stars.
		for (int n = 0; n < stageCount; n++) {
			currentId = slotIds[n];
			if (controls.get(currentId).isShown) {
				// A pressed tile is shifted by 4, as buttons are in drawControls.
				if (controls.get(currentId).isSelected)
					batch.drawSprite(controls.objects[currentId].centerX + 4, controls.objects[currentId].centerY + 4, GameAssets.stageTiles[n]);
				else
					batch.drawSprite(controls.objects[currentId].centerX, controls.objects[currentId].centerY, GameAssets.stageTiles[n]);
			}
		}
		batch.endBatch();
	}
	
	/**
	 * Draws the driving view for states 4 to 7: road, bay outlines, the blinking target label, all
	 * sprites with the player last, side panels, the HUD and the gear lever. Every world position
	 * is shifted by originX/originY and the camera offset.
	 */
	public void drawRaceView() {

		// Camera follows the player, clamped to the world
		float cameraX = sprites[0].originX - (worldWidth / 2);
		// The camera is the player's origin less half the world size, kept between 0 and world
		// size - 640. With a 736-wide world and the player at x 500 it would be 132, clamped to
		// 96; with a 640 world it is always 0.
		float cameraY = sprites[0].originY - (worldHeight / 2);
		
		if (cameraX < 0)	cameraX = 0;
		if (cameraX > (worldWidth - 640f))	cameraX = (worldWidth - 640f);
		if (cameraY < 0)	cameraY = 0;
		if (cameraY > (worldHeight - 640f))	cameraY = (worldHeight - 640f);
		
		batch.beginBatch(GameAssets.roadTexture);
		batch.drawSprite(originX + 368 - cameraX, originY + 368 - cameraY, 2, 2, GameAssets.roadRegion);
		batch.endBatch();

		// Parking bay outlines
		batch.beginBatch(GameAssets.itemsTexture);

		// Outlines here use the bay's fixed heading, not its currentHeading, and start at slot 1
		// so the player's vehicle has none.
		for (int n = 1; n < maxSprites; n++) {
			if (sprites[n].active && sprites[n].outlined) {

				float thickness = sprites[n].bayWidth / 2f;
				float length = sprites[n].bayLength / 2f;
				
				batch.drawSprite(sprites[n].originX - cameraX + originX + FloatMath.sin(degToRad * sprites[n].heading) * length, sprites[n].originY - cameraY + originY - FloatMath.cos(degToRad * sprites[n].heading) * length, thickness / 2 + 1, 1, sprites[n].heading, GameAssets.dotMarker);
				batch.drawSprite(sprites[n].originX - cameraX + originX - FloatMath.sin(degToRad * sprites[n].heading) * length, sprites[n].originY - cameraY + originY + FloatMath.cos(degToRad * sprites[n].heading) * length, thickness / 2 + 1, 1, sprites[n].heading, GameAssets.dotMarker);
				batch.drawSprite(sprites[n].originX - cameraX + originX + FloatMath.cos(degToRad * sprites[n].heading) * thickness, sprites[n].originY - cameraY + originY + FloatMath.sin(degToRad * sprites[n].heading) * thickness, 1, length / 2 + 1, sprites[n].heading, GameAssets.dotMarker);
				batch.drawSprite(sprites[n].originX - cameraX + originX - FloatMath.cos(degToRad * sprites[n].heading) * thickness, sprites[n].originY - cameraY + originY - FloatMath.sin(degToRad * sprites[n].heading) * thickness, 1, length / 2 + 1, sprites[n].heading, GameAssets.dotMarker);

			}
		}

		batch.endBatch();

		// The label shows only in states 4 and 5 with a valid target, half a second on and half a
		// second off.
		if ((state == 5 || state == 4) && (targetSprite >= 0 && targetSprite < maxSprites)) {

			if ((int)(lastTime * 2) % 2 == 0) {

				// Draw next target label
				graphics.getGL().glColor4f(1.0f, 1.0f, 0.0f, 1.0f);
				batch.beginBatch(GameAssets.fontTexture);
				GameAssets.font.drawText(batch, "PARK", sprites[targetSprite].originX - 25 - cameraX + originX, sprites[targetSprite].originY - cameraY + originY - 11);
				GameAssets.font.drawText(batch, "HERE", sprites[targetSprite].originX - 25 - cameraX + originX, sprites[targetSprite].originY - cameraY + originY + 13);
				batch.endBatch();
				graphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

			}
		}
		
		batch.beginBatch(GameAssets.carsTexture);
		// Stops before slot 0; the player is drawn after the loop so it sits on top. Sprites are
		// placed by centerX/centerY, while outlines and labels use originX/originY.
		for (int n = maxSprites - 1; n > 0; n--) {
			if (sprites[n].active && sprites[n].visible) {
				batch.drawSprite(sprites[n].centerX + originX - cameraX, sprites[n].centerY + originY - cameraY, sprites[n].currentHeading, GameAssets.carSprites[sprites[n].variant]);

			}
		}

		// Player car blinks during the countdown
		if (state == 4 && (int)(stageTime * 3) % 2 == 0) {
			// During the countdown the player goes half transparent every other third of a second;
			// the batch is ended and reopened because the colour applies when a batch is drawn.
			batch.endBatch();

			batch.beginBatch(GameAssets.carsTexture);
			graphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 0.5f);
		}
		batch.drawSprite(sprites[0].centerX + originX - cameraX, sprites[0].centerY + originY - cameraY, sprites[0].currentHeading, GameAssets.carSprites[sprites[0].variant]);
		batch.endBatch();

		// Same test as above, so the colour is restored only when it was changed.
		if (state == 4 && (int)(stageTime * 3) % 2 == 0)
			graphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		// Draw foregrounds
		batch.beginBatch(GameAssets.itemsTexture);
		// Colour reset before the panels, whatever the branches above left.
		graphics.getGL().glColor4f(1, 1, 1, 1);
		batch.drawSprite(originX - 128, originY + 320, GameAssets.largePanelA);
		batch.drawSprite(originX + 640 + 193, originY + 320, GameAssets.largePanelB);
		batch.endBatch();

		// Draw the remaining parks
		if (goalCount > passedCount) {
			
			// One small car per remaining park, 24 apart from y 165, only outside practice mode.
			if (!practiceMode) {
				batch.beginBatch(GameAssets.carsTexture);
				for (int i = 0; i < goalCount - passedCount; i++)
					batch.drawSprite(54, i*24+165, 0.3f, 0.3f, 270f, GameAssets.carSprites[9]);
				batch.endBatch();
			}
		}
		
		// Draw text
		batch.beginBatch(GameAssets.fontTexture);
		// The HUD sits in the left margin, around originX / 2.
		GameAssets.font.drawText(batch, "STAGE", originX / 2 - 34, originY + 12);
		// Stage number within its difficulty, counted from 1: levelIndex 27 shows 3.
		String text = ""+((levelIndex % 25) + 1);
		if (practiceMode)
			text = "n/a";
		GameAssets.font.drawText(batch, text, originX / 2 - 12, originY + 34);
		GameAssets.font.drawText(batch, "SPEED", originX / 2 - 34, originY + 56);

		// Shown speed is |speed × 2| truncated, so -3.7 shows 7; outside state 5 it reads 00.
		if (state == 5)
			text = ""+ Math.abs((int)(speed * 2));
		else
			text = "00";
		GameAssets.font.drawText(batch, text, originX / 2 - 12, originY + 78);
		
		// Best record
		text = "BR ";
		// A negative record means none and shows BR -- --. Otherwise it splits into two-digit
		// pairs: 8765 shows BR 87 65, and 405 shows BR 04 05.
		int record = ScoreStorage.highScores[levelIndex];
		int highDigits = record / 100;
		int lowDigits = record % 100;

		if (record < 0)
			text = "BR -- --";
		else {
			if (highDigits < 10)
				text = text + "0" + highDigits;
			else
				text = text + highDigits;
			
			if (lowDigits < 10)
				text = text + " 0" + lowDigits;
			else
				text = text + " " + lowDigits;
		}
		
		if (!practiceMode)
			GameAssets.font.drawText(batch, text, screenWidth - 140, 14);

		// Current record
		text = "CR ";
		// The live score is split the same way; 9999 shows CR 99 99.
		highDigits = score / 100;
		lowDigits = score % 100;
		if (highDigits < 10)
			text = text + "0" + highDigits;
		else
			text = text + highDigits;
		
		if (lowDigits < 10)
			text = text + " 0" + lowDigits;
		else
			text = text + " " + lowDigits;
		
		GameAssets.font.drawText(batch, text, screenWidth - 140, 36);

		// The message banner appears during the countdown of the first five stages only.
		if (levelIndex < 5 && state == 4) {
			batch.drawSprite(screenWidth - 154, 122, GameAssets.messageBanner);
		}
		
		batch.endBatch();

		// Draw gear lever
		batch.beginBatch(GameAssets.itemsTexture);
		// Each of the three gear positions gets its lit or unlit sprite; -1 is drawn at centerY -
		// 90 and 1 at centerY + 90.
		if (gear == -1)
			batch.drawSprite(controls.objects[gearId].centerX, controls.objects[gearId].centerY - 90, GameAssets.gearLever[0]);
		else
			batch.drawSprite(controls.objects[gearId].centerX, controls.objects[gearId].centerY - 90, GameAssets.gearLever[1]);
		if (gear == 0)
			batch.drawSprite(controls.objects[gearId].centerX, controls.objects[gearId].centerY, GameAssets.gearLever[2]);
		else
			batch.drawSprite(controls.objects[gearId].centerX, controls.objects[gearId].centerY, GameAssets.gearLever[3]);
		if (gear == 1)
			batch.drawSprite(controls.objects[gearId].centerX, controls.objects[gearId].centerY + 90, GameAssets.gearLever[4]);
		else
			batch.drawSprite(controls.objects[gearId].centerX, controls.objects[gearId].centerY + 90, GameAssets.gearLever[5]);
		
		batch.endBatch();		
	}

	/**
	 * Draws a 90 percent opaque overlay across the screen for the pause state. It leaves the GL
	 * colour at that alpha for the controls drawn after it, as drawControls sets no colour.
	 */
	public void drawDimOverlay() {
		// Draw dim overlay
		batch.beginBatch(GameAssets.itemsTexture);
		graphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 0.9f);
		batch.drawSprite(screenWidth / 2, 320, screenWidth / 4, 160, GameAssets.dimOverlay);
		batch.endBatch();
	}
	
	public void drawCountdown() {
		
		// Nothing shows in the first second; then countdownNumbers[2], [1] and [0] each show for one
		// second until driving starts at 4 s.
		if (stageTime > 1.0f) {
			
			// Draw countdown images
			batch.beginBatch(GameAssets.itemsTexture);
			
			if (stageTime > 3.0f) {
				batch.drawSprite(originX + 320, 340, GameAssets.countdownNumbers[0]);
			} else if (stageTime > 2.0f) {
				batch.drawSprite(originX + 320, 340, GameAssets.countdownNumbers[1]);
			} else {
				batch.drawSprite(originX + 320, 340, GameAssets.countdownNumbers[2]);
			}
			batch.endBatch();
		}
	}
	
	/**
	 * Draws the stage end overlay over the frozen race view: a fade, stars on a cleared stage and,
	 * after two seconds, the buttons.
	 */
	public void drawStageClear() {

		// Draw fade overlay
		float tempAlpha = stateTime * 0.4f;
		// Alpha grows 0.4 per second from entering the state and stops at 0.9, reached after 2.25
		// s.
		if (tempAlpha > 0.9f)
			tempAlpha = 0.9f;
		batch.beginBatch(GameAssets.itemsTexture);
		graphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, tempAlpha);
		batch.drawSprite(screenWidth / 2, 320, screenWidth / 4, 160, GameAssets.dimOverlay);
		batch.endBatch();
						
		// Draw stars
		batch.beginBatch(GameAssets.uiTexture);
		graphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// Stars appear only when every park was made; a crash reaches state 7 with passedCount
		// below goalCount and shows none.
		if (passedCount >= goalCount) {

			// Number of stars to show so far
			int count = (int)(stateTime * 2);
			// Two stars appear per second, up to five after 2.5 s; each is filled while its index
			// is below calcStars for the current score.
			if (count > 5)
				count = 5;
							
			// Number of stars earned
			int starCount = calcStars(levelIndex, score);

			for (int n = 0; n < count; n++) {
				int starIndex = 0;
				if (n < starCount)
					starIndex = 1;
				// Stars are 100 apart from originX + 120, drawn at three times their size.
				batch.drawSprite(originX + 120 + n * 100, 250, 3, 3, GameAssets.starIcons[starIndex]);
			}
			
		}
		batch.endBatch();

		// Buttons appear after two seconds, drawn in overlay mode so the wheel and pedals stay
		// hidden.
		if (stateTime > 2.0f)
			drawControls(true);
	}

	/**
	 * Title screen: background, side panels, the hint icon when showHint is set, and the version
	 * text.
	 */
	public void drawTitleScreen() {
		batch.beginBatch(GameAssets.uiTexture);
		batch.drawSprite(screenWidth / 2, 320, 1.3333334f, 1.3333334f, GameAssets.uiBackground);
		batch.endBatch();

		batch.beginBatch(GameAssets.itemsTexture);
		batch.drawSprite(41, 320, GameAssets.sidePanelRight);
		batch.drawSprite(screenWidth - 41, 320, GameAssets.sidePanelLeft);
		
		if (showHint)
			batch.drawSprite(screenWidth - 120, 50, GameAssets.itemIcon);

		batch.endBatch();

		// Version
		batch.beginBatch(GameAssets.fontTexture);
		GameAssets.font.drawText(batch, "Ver " + version, screenWidth - 150, 620);
		batch.endBatch();
	}
	
	/**
	 * Draws every visible control that has a sprite (spriteIndex >= 0). With overlay the wheel
	 * (type 1) and pedals (type 2) are skipped for the pause and stage end overlays. Other types
	 * fall to the default and are not drawn here; drawRaceView draws the gear lever.
	 */
	public void drawControls(boolean overlay) {

		GL10 gl = graphics.getGL();
		batch.beginBatch(GameAssets.buttonTexture);
		
		// Uses maxSprites as the control count, so controls at index 50 or above are never drawn.
		for (int i = 0; i < maxSprites; i++) {

			// In overlay mode only type 3 buttons are drawn.
			if (overlay) {

				// Skip wheel and pedals
				if (!(controls.objects[i].type == 1 || controls.objects[i].type == 2)) {

					if (controls.objects[i].isShown && controls.objects[i].spriteIndex >= 0) {
						int drawIndex = controls.objects[i].spriteIndex;
						
						// Sound button shows the sound state
						if (drawIndex == 15) {
							// Sprite 15 is the sound button; with sound off sprite 16 is drawn
							// instead, so one control shows both states.
							if (!ScoreStorage.soundEnabled)
								drawIndex = 16;
						}
						
						switch (controls.objects[i].type) {
						case 1:
							gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
							batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY, controls.objects[i].angle, GameAssets.buttonSprites[drawIndex]);
							gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

							break;
						case 2:
							if (drawIndex == 1 && controls.objects[i].isSelected) {
								// Pressed pedal
								batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY + 8, 1.0f, 0.8f, GameAssets.buttonSprites[drawIndex]);
							} else if (drawIndex == 2 && controls.objects[i].isSelected) {
								// Pressed pedal
								batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY + 4, 1.0f, 0.8f, GameAssets.buttonSprites[drawIndex]);
							} else
								batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY, GameAssets.buttonSprites[drawIndex]);
							break;
						case 3:
							if (controls.objects[i].isSelected) {
								// Adjusted for pressed button
								batch.drawSprite(controls.objects[i].centerX + 4, controls.objects[i].centerY + 4, GameAssets.buttonSprites[drawIndex]);
							} else
								batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY, GameAssets.buttonSprites[drawIndex]);
							break;
						default:
							break;
						}
					}
				}
			} else {

				if (controls.objects[i].isShown && controls.objects[i].spriteIndex >= 0) {
					int drawIndex = controls.objects[i].spriteIndex;
					
					if (drawIndex == 15) {
						if (!ScoreStorage.soundEnabled)
							drawIndex = 16;
					}
					
					switch (controls.objects[i].type) {
					case 1:
						// The batch draws only at endBatch, so the wheel gets a batch of its own.
						batch.endBatch();
						// The wheel is drawn with additive blending (GL_ONE), and the normal alpha
						// blend that present set is restored before the next batch opens.
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
						batch.beginBatch(GameAssets.buttonTexture);
						batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY, controls.objects[i].angle, GameAssets.buttonSprites[drawIndex]);
						batch.endBatch();
						gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
						batch.beginBatch(GameAssets.buttonTexture);
						break;
					case 2:
						// A pressed pedal is squashed to 0.8 height and shifted 8 on y for sprite
						// 1 or 4 for sprite 2.
						if (drawIndex == 1 && controls.objects[i].isSelected) {
							// Pressed pedal
							batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY + 8, 1.0f, 0.8f, GameAssets.buttonSprites[drawIndex]);
						} else if (drawIndex == 2 && controls.objects[i].isSelected) {
							// Pressed pedal
							batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY + 4, 1.0f, 0.8f, GameAssets.buttonSprites[drawIndex]);
						} else
							batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY, GameAssets.buttonSprites[drawIndex]);
						break;
					case 3:
						// A pressed button is shifted by 4 on both axes.
						if (controls.objects[i].isSelected) {
							// Adjusted for pressed button
							batch.drawSprite(controls.objects[i].centerX + 4, controls.objects[i].centerY + 4, GameAssets.buttonSprites[drawIndex]);
						} else
							batch.drawSprite(controls.objects[i].centerX, controls.objects[i].centerY, GameAssets.buttonSprites[drawIndex]);
						break;
					default:
						break;
					}
				}
			}
		}
			
		batch.endBatch();
	}
	
	/**
	 * Stores the seconds since the previous call in deltaTime. initGame calls it once, so the
	 * first frame's delta is measured from initialisation.
	 */
	public void updateTime() {

		// Update time
		double currentTime = System.nanoTime() / 1e9;
		deltaTime = (float) (currentTime - lastTime);
		lastTime = currentTime;
	}

	/**
	 * Tests the player's collision circles against sprite i's; circles with radius under 1 are
	 * ignored. Only active sprites with a car shown (visible) collide, so a cleared target bay
	 * can be driven into. An i outside 0..maxSprites-1 returns false.
	 */
	boolean isColliding(int i) {
		
		if (i < 0 || i >= maxSprites)
			return false;
		else if (sprites[i].active && sprites[i].visible) {
			// Tests every part of the player against every part of sprite i; the first overlapping
			// pair ends the search.
			for (int n = 0; n < sprites[0].screenParts.length; n++) {
				if (sprites[0].screenParts[n].radius < 1)
					continue;
				for (int k = 0; k < sprites[i].screenParts.length; k++) {
					if (sprites[i].screenParts[k].radius < 1)
						continue;
					if (Collision.overlaps(sprites[0].screenParts[n], sprites[i].screenParts[k]))
						return true;
				}
			}
		}
		return false;
	}
	
	// Player left the world or hit another sprite
	public boolean isFailed() {
		
		// Only the driving state can fail, so nothing fails during the countdown.
		if (state == 5) {
			for (int n = 0; n < sprites[0].screenParts.length; n++) {
				// Each part with radius above 1 must lie wholly inside 0..worldWidth and
				// 0..worldHeight: a part centred at x 20 with radius 30 reaches -10 and fails.
				if (sprites[0].screenParts[n].radius > 1) {
					if (sprites[0].screenParts[n].center.x - sprites[0].screenParts[n].radius < 0)
						return true;
					if (sprites[0].screenParts[n].center.x + sprites[0].screenParts[n].radius > worldWidth)
						return true;
					if (sprites[0].screenParts[n].center.y - sprites[0].screenParts[n].radius < 0)
						return true;
					if (sprites[0].screenParts[n].center.y + sprites[0].screenParts[n].radius > worldHeight)
						return true;
				}
			}
			// Then any other slot overlapping the player fails the stage.
			for (int n = 1; n < maxSprites; n++) {
				if (isColliding(n))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns true and counts a park when the player's heading matches the target bay within the
	 * difficulty's tolerance, either way round, and its origin lies in the square window around
	 * the bay origin. It raises passedCount itself, so updateRace calls it once per frame.
	 */
	public boolean checkParked() {

		// Tolerance in degrees: 12 at difficulty 0, 10 at 1, 9 at 2, 7 at 3.
		float angleError = 9;
		switch (difficulty) {
		case 0: angleError = 12; break;
		case 1: angleError = 10; break;
		case 3: angleError = 7; break;
		default: break;
		}
		
		// An unset target (-1) never counts as parked.
		if (targetSprite < 0 || targetSprite >= maxSprites)
			return false;
		
		// Headings above 180 are folded down by 180 so both directions compare alike: the player
		// at 185 against a bay at 0 becomes 5, an error of 5.
		float tempHead = sprites[0].currentHeading;
		float targetHead = sprites[targetSprite].heading;

		if (tempHead > 180)
			tempHead -= 180;
		if (targetHead > 180)
			targetHead -= 180;

		float error;
		if (tempHead > targetHead)
			error = tempHead - targetHead;
		else
			error = targetHead - tempHead;

		// Passes when the difference is within the tolerance of 0 or of 180: with tolerance 12,
		// the player at 178 against a bay at 2 differs by 176, at least 168, and passes.
		if (error > angleError && error < 180 - angleError)
			return false;

		// Slack each way between the player's origin and the bay origin: half of bay width minus
		// body width, less 2. Example: bayWidth 90 and bodyWidth 80 give 3 units. The same square
		// window is used for x and y whatever the bay heading. A car wider than bayWidth - 4 gets a
		// negative offset and can never fit.
		float offset = (sprites[targetSprite].bayWidth - sprites[0].bodyWidth) / 2 - 2;
		
		// Each side of the window is tested on its own; failing any one returns before passedCount
		// is raised.
		if (sprites[0].originX > sprites[targetSprite].originX + offset)
			return false;

		if (sprites[0].originY > sprites[targetSprite].originY + offset)
			return false;

		if (sprites[0].originX < sprites[targetSprite].originX - offset)
			return false;

		// This side is a negated strict test, so a player exactly on originY - offset fails here,
		// while exact equality passes on the other three sides.
		if (!(sprites[0].originY > sprites[targetSprite].originY - offset))
			return false;

		passedCount++;
		
		return true;
	}
	
	/**
	 * Absolute value; zero takes the second branch and gives -0.0f, which still compares equal to
	 * 0.
	 */
	public float absFloat(float input) {
		if (input > 0) return input;
		return -input;
	}
	
	/**
	 * Advances the player's vehicle one frame: wheel tap, gear and pedal input, friction and idle
	 * creep, then motion in 0.1-unit steps, and finally the collision parts and the pivot origin.
	 * Speed changes in every state that calls it, but position and heading change only in state 5.
	 */
	public void updateCar() {
		// Wheel tap snaps nearby cars back to their bays
		if (controls.get(wheelId).isTapped) {
			if (ScoreStorage.soundEnabled)
				GameAssets.playSound(GameAssets.toggleSound);
			
			// The tap flag is cleared before acting so a tap fires only once; every isTapped
			// handler in this class follows this pattern.
			controls.objects[wheelId].isTapped = false;
			snapNearbyCars();
		}
		
		// Get input
		if (controls.get(gearId).isSelected) {
			// The gear follows where the lever was touched: touchY below 120 selects -1
			// (reverse), below 198 neutral, otherwise 1 (drive).
			if (controls.objects[gearId].touchY < 120)
				gear = -1;
			else if (controls.objects[gearId].touchY < 198)
				gear = 0;
			else
				gear = 1;
		}
		
		// Gas pushes along the gear: +0.08 per frame in drive, -0.08 in reverse, nothing in
		// neutral.
		if (controls.get(gasId).isSelected)
			speed += acceleration * gear;
		
		if (controls.get(brakeId).isSelected) {
			// The brake moves speed 0.6 toward zero per frame and sets it to 0 once within 0.6.
			if (speed < -friction)
				speed += friction;
			else
				if (speed > friction)
					speed -= friction;
				else
					speed = 0;
		}
		
		// Rolling friction
		speed *= 0.998f;
		// Rolling friction scales by 0.998 and then takes 0.01 toward zero, so 10 becomes 9.97 and
		// anything within 0.01 stops.
		if (speed > 0.01f)
			speed -= 0.01f;
		else {
			if (speed < -0.01f)
				speed += 0.01f;
			else
				speed = 0;
		}

		// Idle creep in the selected gear
		if (gear == 1 && speed < 5) {
			// In drive the vehicle creeps up to speed 5 at 0.03 per frame, in reverse down to -5;
			// this runs after friction, so a car left in gear keeps rolling at 5.
			speed += 0.03f;
			if (speed > 5)
				speed = 5;
		} else 
			if (gear == -1 && speed > -5) {
				speed -= 0.03f;
				if (speed < -5)
					speed = -5;
			}
		
		// Limits
		if (speed > maxSpeed)
			speed = maxSpeed;
		// Speed is held within ±maxSpeed, 16 as set in initGame.
		if (speed < -maxSpeed)
			speed = -maxSpeed;

		float timeLimit = deltaTime;
		// A long frame counts as 0.05 s at most, so a stall does not move the car far in one
		// frame.
		if (timeLimit > 0.05f)
			timeLimit = 0.05f;
		
		int counter;
		// Number of 0.1-unit steps this frame: speed 10 over 0.016 s gives (int) 9.6 = 9 steps,
		// 0.9 units; speed 1 over 0.016 s gives 0 steps.
		if (speed > 0)
			counter = (int)(timeLimit * speed * 60);
		else
			counter = (int)(timeLimit * speed * -60);
	
		// Move in small steps
		for (int n = 0; n < counter; n++) {

			// Position and wheel return change only while driving; in other states the loop still
			// wraps the heading and refreshes steerSpeed.
			if (state == 5) {
				// Coordinate update
				if (speed > 0) {
					// Forward motion moves 0.1 along heading plus the turn rate, heading 0
					// lowering y and heading 90 raising x, then turns by that rate; reverse moves
					// the other way and turns the other way.
					sprites[0].centerX += FloatMath.sin(degToRad * (sprites[0].currentHeading + sprites[0].steerSpeed)) * 0.1f;
					sprites[0].centerY -= FloatMath.cos(degToRad * (sprites[0].currentHeading + sprites[0].steerSpeed)) * 0.1f;
					sprites[0].currentHeading += sprites[0].steerSpeed;

				} else {
					sprites[0].centerX -= FloatMath.sin(degToRad * (sprites[0].currentHeading + sprites[0].steerSpeed)) * 0.1f;
					sprites[0].centerY += FloatMath.cos(degToRad * (sprites[0].currentHeading + sprites[0].steerSpeed)) * 0.1f;
					sprites[0].currentHeading -= sprites[0].steerSpeed;
				}
				
				// Wheel returns to center when released
				if (!controls.get(wheelId).isSelected) {
					// The released wheel returns 0.6 per step, so it recentres only while the car
					// moves.
					if (controls.get(wheelId).angle > 0.6f)
						controls.objects[wheelId].angle -= 0.6f;
					else
						if (controls.get(wheelId).angle < -0.6f)
							controls.objects[wheelId].angle += 0.6f;
						else
							controls.objects[wheelId].angle = 0;
				}
			}
			
			// Keeps the heading within 0..360 after each step.
			if (sprites[0].currentHeading > 360)
				sprites[0].currentHeading -= 360;
			if (sprites[0].currentHeading < 0)
				sprites[0].currentHeading += 360;
				
			// Turn rate per step grows with the wheel angle and the vehicle's turnFactor. It is set
			// at the end of each step, so the first step of a frame uses the rate left from the
			// previous frame.
			sprites[0].steerSpeed = controls.get(wheelId).angle * sprites[0].turnFactor * (5.0f / 1000000);
		}
				
		// Collision parts are refreshed once, after all of this frame's steps.
		sprites[0].updateScreenParts();
		// The origin is the point pivotOffset ahead of the centre along the heading; checkParked,
		// snapNearbyCars and pickNextTarget measure from this point.
		sprites[0].originX = sprites[0].centerX + FloatMath.sin(degToRad * sprites[0].currentHeading) * sprites[0].pivotOffset;
		sprites[0].originY = sprites[0].centerY - FloatMath.cos(degToRad * sprites[0].currentHeading) * sprites[0].pivotOffset;
	}
	
	/**
	 * One frame of race logic for states 4 and 5: move the car, then the pause, failure and park
	 * checks in that order, each returning early when it changes state.
	 */
	public void updateRace() {

		// updateCar runs during the countdown too, so gear and pedal input change speed before
		// driving starts.
		updateCar();
		
		// A pause tap returns at once, before the failure and park checks.
		if (state == 4 || state == 5) {
			if (controls.get(pauseId).isTapped) {
				controls.objects[pauseId].isTapped = false;
				setState(6);
				return;
			}
		}
		
		// Crashes and leaving the world are ignored in practice mode.
		if (!practiceMode) {
			if (isFailed()) {
				if (ScoreStorage.soundEnabled)
					GameAssets.playSound(GameAssets.crashSound);

				setState(7);
				return;
			}
		}

		if (checkParked()) {
			if (ScoreStorage.soundEnabled)
				GameAssets.playSound(GameAssets.hornSound);

			// The stage ends only outside practice mode; in practice every park just picks another
			// target.
			if (passedCount >= goalCount && !practiceMode) {
				onLevelComplete();
				setState(7);
			} else {
				// pickNextTarget reads targetSprite and lastTarget, so they are updated only after
				// it returns, lastTarget becoming the bay just parked in.
				int previousTarget = targetSprite;
				
				targetSprite = pickNextTarget();
				lastTarget = previousTarget;
				
				// Every other bay gets its car back (visible = true) so it is drawn and blocks
				// again; the new target was cleared by pickNextTarget and the bay just parked in
				// is left as it was.
				for (int i = 0; i < maxSprites; i++)
					if (i != targetSprite && i != previousTarget) {
						// Only targetable bays get their car back; scenery and the player keep
						// their visibility.
						if (sprites[i].targetable)
							sprites[i].visible = true;
					}
			}
		}
	}
	
	@Override
	public void pause() {}
	
	/**
	 * This override does nothing; per-frame work runs from present through updateFrame, which
	 * measures its own time.
	 */
	@Override
	public void update(float deltaTime) {}
	
	/**
	 * Runs one frame for the current state: draw first, then handle input, so a state change shows
	 * from the next frame. Always returns 0.
	 */
	public int updateFrame() {

		updateTime();
		// stateTime counts from the last setState and drives the stage end animation.
		stateTime += deltaTime;
		
		switch (state) {
		case 1:
			drawTitleScreen();
			drawControls(false);
			updateTitle();
			break;
		case 2:
			drawDifficultyMenu();
			drawControls(false);
			updateMenu();
			break;
		case 3:
			drawLevelSelect();
			drawControls(false);
			updateLevelSelect();
			break;
		case 4:
			// stageTime advances only in state 4, so it times the countdown; past 4 s driving
			// starts.
			stageTime += deltaTime;
			
			drawRaceView();
			drawCountdown();
			drawControls(false);
			updateRace();
			
			if (stageTime > 4.0f)
				setState(5);

			break;
		case 5:
			// Score is 9999 less 100 per second of driving, floored at 0, which is reached after
			// 99.99 s.
			bonusTimer += deltaTime;
			score = 9999 - (int)(bonusTimer * 100);
			if (score < 0)
				score = 0;
			
			drawRaceView();
			drawControls(false);
			updateRace();
			break;
		// Pause draws the race view but does not update it, so bonusTimer and the car stay frozen.
		case 6:
			drawRaceView();
			drawDimOverlay();
			drawControls(true);
			updatePause();
			break;
		// Stage end also draws without updating the race; drawStageClear draws its buttons.
		case 7:
			drawRaceView();
			drawStageClear();
			updateStageEnd();
			break;
		case 8:
			drawCredits();
			drawControls(false);
			updateCredits();
			break;
		case 9:
			drawBuilder();
			drawControls(false);
			updateBuilder();
			break;
		default:
			break;
		}

		return 0;
	}

	// Returns number of stars
	public int calcStars(int index, int score) {

		// A negative score, the value of a missing record, gives 0 stars. Otherwise the score is
		// compared with levelPar × 50, 70, 90 and 100: with par 87, below 4350 gives 1, below 6090
		// gives 2, below 7830 gives 3, below 8700 gives 4, else 5.
		if (score < 0)
			return 0;
		
		if (score < levelPar[index] * 50)
			return 1;
		if (score < levelPar[index] * 70)
			return 2;
		if (score < levelPar[index] * 90)
			return 3;
		if (score < levelPar[index] * 100)
			return 4;
		return 5;
	}
	
	public void onLevelComplete() {
		
		// Index of the last stage of each difficulty block (15, 40, 63, 88), matching where
		// updateStageEnd jumps to the next block; clearing it unlocks that difficulty's
		// achievement.
		int lastStage = 15;
		switch (difficulty) {
		case 1: lastStage = 40; break;
		case 2: lastStage = 63; break;
		case 3: lastStage = 88; break;
		default: break;
		}
		if (levelIndex == lastStage)
			unlockAchievement(difficulty);

		// Saving, the star refresh and the leaderboard submission happen only when
		// ScoreStorage.updateHighScore returns true.
		if (ScoreStorage.updateHighScore(levelIndex, score)) {
			
			ScoreStorage.saveSettings(game.getFileIO());
			
			levelStars[levelIndex] = calcStars(levelIndex, score);
			
			// Submit BR to leader board
			int totalScore = 0;
			// The submitted total adds every positive record in the difficulty's 25-slot block.
			for (int n = 0; n < 25; n++) {
				if (ScoreStorage.highScores[difficulty * 25 + n] > 0)
					totalScore += ScoreStorage.highScores[difficulty * 25 + n];
			}
			submitScore(difficulty, totalScore);
		}
	}
	
	public void updateMenu() {
		
		if (controls.get(difficulty0Id).isTapped) {
			controls.objects[difficulty0Id].isTapped = false;
			
			// difficulty is set before setState(3), which reads it to choose the stage tiles to
			// show.
			difficulty = 0;
			setState(3);
		}
		if (controls.get(difficulty1Id).isTapped) {
			controls.objects[difficulty1Id].isTapped = false;
			
			difficulty = 1;
			setState(3);
		}
		if (controls.get(difficulty2Id).isTapped) {
			controls.objects[difficulty2Id].isTapped = false;
			
			difficulty = 2;
			setState(3);
		}
		if (controls.get(difficulty3Id).isTapped) {
			controls.objects[difficulty3Id].isTapped = false;
			
			difficulty = 3;
			setState(3);
		}
		if (controls.get(backId).isTapped) {
			controls.objects[backId].isTapped = false;
			setState(1);
		}
	}
	
	public void updateCredits() {
		
		if (controls.get(webId).isTapped) {
			controls.objects[webId].isTapped = false;
			// Only raises the flag; this class opens no page.
			webPageRequested = true;
		}
		if (controls.get(backId).isTapped) {
			controls.objects[backId].isTapped = false;
			setState(1);
		}
	}
	
	public void updateStageEnd() {

		if (controls.get(unlockBtnId).isTapped) {
			controls.objects[unlockBtnId].isTapped = false;
			storePageRequested = true;
		}
		
		if (controls.get(nextStageId).isTapped) {
			controls.objects[nextStageId].isTapped = false;
			// Advances to the next stage and, past a block's last stage, to the next difficulty:
			// from 15 the index 16 becomes 25 with difficulty 1, from 40 it becomes 50 with
			// difficulty 2, from 63 it becomes 75 with difficulty 3, and past 88 it becomes 0.
			levelIndex++;
			
			// Skip to the next difficulty after its last stage
			if (levelIndex < 25) {
				if (levelIndex > 15) {
					levelIndex = 25;
					difficulty = 1;
				}
			} else
				if (levelIndex < 50) {
					if (levelIndex > 40) {
						levelIndex = 50;
						difficulty = 2;
					}
				} else
					if (levelIndex < 75) {
						if (levelIndex > 63) {
							levelIndex = 75;
							difficulty = 3;
						}
					} else
						if (levelIndex < 100) {
							if (levelIndex > 88)
								levelIndex = 0;
						}
						
			
			if (levelIndex > maxLevels)
				levelIndex = maxLevels;
			// Next and retry both enter state 4, whose setState reloads the stage through
			// resetRace.
			setState(4);
		}
		if (controls.get(retryId).isTapped) {
			controls.objects[retryId].isTapped = false;
			setState(4);
		}
		if (controls.get(menuId).isTapped) {
			controls.objects[menuId].isTapped = false;
			setState(1);
		}
		if (controls.get(leaderboardId).isTapped) {
			controls.objects[leaderboardId].isTapped = false;
			
			// Each difficulty has its own leaderboard; these ids must stay in step with
			// submitScore and updatePause.
			switch (difficulty) {
			case 0: Dashboard.openLeaderboard("1118867"); break;
			case 1: Dashboard.openLeaderboard("1118877"); break;
			case 2: Dashboard.openLeaderboard("1118887"); break;
			default: Dashboard.openLeaderboard("1118897"); break;
			}
		}
	}
	
	public void updateTitle() {

		if (controls.get(playId).isTapped) {
			controls.objects[playId].isTapped = false;
			setState(2);
		}
		if (controls.get(builderId).isTapped) {
			controls.objects[builderId].isTapped = false;
			setState(9);
		}
		if (controls.get(leaderboardsId).isTapped) {
			controls.objects[leaderboardsId].isTapped = false;
			Dashboard.openLeaderboards();
		}
		if (controls.get(achievementsId).isTapped) {
			controls.objects[achievementsId].isTapped = false;
			Dashboard.openAchievements();
		}
		if (controls.get(creditsId).isTapped) {
			controls.objects[creditsId].isTapped = false;
			setState(8);
		}
		if (controls.get(menuUnlockId).isTapped) {
			controls.objects[menuUnlockId].isTapped = false;
			storePageRequested = true;
		}
		if (controls.get(soundBtnId).isTapped) {
			controls.objects[soundBtnId].isTapped = false;

			// The sound toggle is saved at once.
			ScoreStorage.soundEnabled = !ScoreStorage.soundEnabled;
			ScoreStorage.saveSettings(game.getFileIO());
		}
	}

	/**
	 * Switches state: resets stateTime, restores the back button when leaving the builder, records
	 * previousState and then sets which controls are shown. States 5, 6 and 7 change only some
	 * controls and keep the rest from the state before.
	 */
	public void setState(int newState) {
		stateTime = 0;
		
		// Leaving the builder restores the back button
		if (state == 9)
			setControlBounds(backId, 72, 600, 100, 100);
		
		// resumeId uses previousState to resume after a pause.
		previousState = state;
		state = newState;
		
		switch (state) {
		case 1:
			controls.hideAll();
			controls.show(playId);
			controls.show(builderId);
			controls.show(leaderboardsId);
			controls.show(achievementsId);
			controls.show(creditsId);
			controls.show(menuUnlockId);
			controls.show(soundBtnId);
			break;
		case 2:
			controls.hideAll();
			controls.show(difficulty0Id);
			controls.show(difficulty1Id);
			controls.show(difficulty2Id);
			controls.show(difficulty3Id);
			controls.show(backId);
			break;
		case 3: {
			controls.hideAll();
			int stageCount;
			switch (difficulty) {
			case 0: stageCount = stageCountA; break;
			case 1: stageCount = stageCountB; break;
			case 2: stageCount = stageCountC; break;
			case 3: stageCount = stageCountD; break;
			default: stageCount = stageCountA; break;
			}
			
			// A stage opens once it or the one before has a record
			controls.show(slotIds[0]);
			// Tile n is shown when stage n - 1 or stage n of this block has a record of 0 or more:
			// with a record only on stage 0, tiles 0 and 1 are shown.
			for (int n = 1; n < stageCount; n++) {
				if (ScoreStorage.highScores[difficulty * 25 + n - 1] >= 0 || ScoreStorage.highScores[difficulty * 25 + n] >= 0)
					controls.show(slotIds[n]);
			}
			controls.show(backId);
			break;
		}
		case 4:
			controls.hideAll();
			// hideAll runs first and resetRace then reloads the stage, so every entry into state
			// 4, including retry and resuming a paused countdown, restarts the stage.
			resetRace();
			controls.show(wheelId);
			controls.show(gasId);
			controls.show(brakeId);
			controls.show(gearId);
			if (ScoreStorage.soundEnabled)
				GameAssets.playSound(GameAssets.startupSound);
			break;
		case 5:
			// Entered from the countdown or a pause: the race controls stay shown and the pause
			// menu buttons are hidden.
			controls.show(pauseId);
			controls.hide(resumeId);
			controls.hide(menuId);
			controls.hide(retryId);
			controls.hide(nextStageId);
			controls.hide(leaderboardId);
			break;
		// Pause hides no race controls; drawControls(true) simply does not draw the wheel or
		// pedals.
		case 6:
			controls.hide(pauseId);
			controls.show(resumeId);
			controls.show(retryId);
			controls.show(menuId);
			controls.show(leaderboardId);
			break;
		case 7:
			controls.hide(pauseId);
			// The next stage button appears only on a cleared stage below index 88; otherwise the
			// unlock button takes the same spot.
			if (levelIndex < 88 && passedCount >= goalCount)
				controls.show(nextStageId);
			else
				controls.show(unlockBtnId);
			controls.show(retryId);
			controls.show(menuId);
			controls.show(leaderboardId);
			break;
		case 8:
			controls.hideAll();
			controls.show(webId);
			controls.show(backId);
			break;
		case 9:
			controls.hideAll();
			// initBuild runs before the controls are shown and keeps the last stage's layout for
			// editing.
			initBuild();
			controls.show(wheelId);
			controls.show(nudgeDialId);
			controls.show(dragId);
			controls.show(cycleId);
			controls.show(spawnId);
			controls.show(deleteId);
			controls.show(backId);
			// The builder's back button is moved and shrunk; setState puts it back when leaving
			// state 9.
			setControlBounds(backId, 30, 600, 60, 60);
			break;
		default:
			break;
		}
	}

	/**
	 * Prepares the builder on whatever sprites the last stage left: a 736 by 640 world, no target,
	 * selection on slot 0 and build type 1.
	 */
	public void initBuild() {
		worldWidth = 640;
		worldHeight = 640;
		selectedSprite = 0;
		buildType = 1;

		lastTarget = -1;
		targetSprite = -1;
		worldWidth = 736;

		for (int n = 0; n < maxSprites; n++) {
			if (sprites[n].active) {
				sprites[n].visible = true;
				// Types above 3 become plain obstacles, types 0..3 outlined bays that can be
				// targets, all with the car shown.
				if (sprites[n].type > 3) {
					sprites[n].outlined = false;
					sprites[n].targetable = false;
				} else {
					sprites[n].outlined = true;
					sprites[n].targetable = true;
				}
			}
		}

		// When no slot is active, one type 1 object is added at 320, 320, landing in slot 0.
		for (int n = 0; n < maxSprites; n++)
			if (sprites[n].active)
				return;
		
		addObject(1, false, 320, 320, 80, 160, 0, true, true, true);
	}
	
	
	/**
	 * Builds the stage for levelIndex. In practice mode the current layout is kept and every bay
	 * becomes a target; otherwise all slots are reset and the case for levelIndex places the
	 * player first, in slot 0, then bays and scenery, and sets goalCount and any wider worldWidth.
	 * Both paths end by choosing a target.
	 */
	public void loadLevel() {

		steerAngle = 0;
		speed = 0;
		
		gear = 1;
		
		// Level specific vars
		goalCount = 1;
		passedCount = 0;
		lastTarget = -1;
		targetSprite = -1;
		
		// Practice keeps every active sprite where it is, refreshing its collision parts and
		// running jitter on it again.
		if (practiceMode) {		
			// Keep the current layout, every bay becomes a target
			for (int n = 0; n < maxSprites; n++) {
				
				if (sprites[n].active) {
					sprites[n].updateScreenParts();
					sprites[n].jitter();
					
					sprites[n].visible = true;
					// Same retyping rule as initBuild.
					if (sprites[n].type > 3) {
					sprites[n].outlined = false;
					sprites[n].targetable = false;
					} else {
					sprites[n].outlined = true;
					sprites[n].targetable = true;
					sprites[n].visible = true;
					}
	
				}
			}
			
			// Pick next target
			targetSprite = pickNextTarget();
			return;
		} else {
			for (int n = 0; n < maxSprites; n++) {
				// reset frees every slot, so addObject below fills from slot 0 upward.
				sprites[n].reset();
			}
		}
		
		// Load a level; slot 0 is the player's vehicle
		switch (levelIndex) {
			// Arguments: type, targetable, x, y, bayWidth, bayLength, then heading, outlined,
			// visible and headOn. The first call of each case is the player, not targetable and
			// not outlined, with headOn set; objects with a 0 by 0 bay are scenery.
			case 0:
					addObject(0, false, 320, 520, 106, 186, 0, false, true, true);
					addObject(0, true, 320, 146, 96, 168, 0);
					addObject(6, false, 220, 40, 0, 0);
					addObject(6, false, 420, 40, 0, 0);
					addObject(6, false, 220, 230, 0, 0);
					addObject(6, false, 420, 230, 0, 0);
					addObject(6, false, 220, 420, 0, 0);
					addObject(6, false, 420, 420, 0, 0);
					addObject(6, false, 220, 610, 0, 0);
					addObject(6, false, 420, 610, 0, 0);
					goalCount = 1;
					break;
			case 1:
					addObject(0, false, 510, 530, 80, 160, 0, false, true, true);
					addObject(10, true, 170, 130, 80, 160, 90);
					addObject(7, false, 68, 92, 0, 0);
					addObject(6, false, 236, 34, 0, 0, 90);
					addObject(5, false, 388, 34, 0, 0, 90);
					addObject(7, false, 546, 68, 0, 0, 90);
					addObject(6, false, 96, 228, 0, 0, 90);
					addObject(4, false, 228, 228, 0, 0, 90);
					addObject(7, false, 360, 262, 0, 0, 90);
					addObject(6, false, 418, 430, 0, 0);
					addObject(6, false, 418, 620, 0, 0);
					addObject(6, false, 604, 230, 0, 0);
					addObject(6, false, 604, 420, 0, 0);
					addObject(6, false, 604, 610, 0, 0);
					goalCount = 1;	
					break;
			case 2:
					addObject(0, false, 320, 556, 90, 168, 0, false, true, true);
					addObject(10, false, 50, 176, 90, 168);
					addObject(10, false, 140, 176, 90, 168);
					addObject(10, false, 230, 176, 90, 168);
					addObject(10, true, 320, 176, 90, 168);
					addObject(10, false, 410, 176, 90, 168);
					addObject(10, false, 500, 176, 90, 168);
					addObject(10, false, 590, 176, 90, 168);
					addObject(10, false, 50, 554, 90, 168);
					addObject(10, false, 140, 554, 90, 168);
					addObject(10, false, 230, 554, 90, 168);
					// An outlined, targetable bay with no car (visible false) on the player's
					// start, so the player begins inside an empty bay that can later become a
					// target.
					addObject(10, true, 320, 554, 90, 168, 0, true, false, false);
					addObject(10, false, 410, 554, 90, 168);
					addObject(10, false, 500, 554, 90, 168);
					addObject(10, false, 590, 554, 90, 168);
					goalCount = 2;
					break;
			case 3:
					addObject(0, false, 100, 320, 90, 160, 90, false, true, true);
					addObject(10, true, 136, 164, 90, 160, 30);
					addObject(10, true, 241, 164, 90, 160, 30);
					addObject(10, true, 346, 164, 90, 160, 30);
					addObject(10, true, 451, 164, 90, 160, 30);
					addObject(10, true, 556, 164, 90, 160, 30);
					addObject(10, true, 82, 474, 90, 160, 30);
					addObject(10, true, 188, 474, 90, 160, 30);
					addObject(10, true, 294, 474, 90, 160, 30);
					addObject(10, true, 400, 474, 90, 160, 30);
					addObject(10, true, 506, 474, 90, 160, 30);
					addObject(6, false, 236, 34, 0, 0, 90);
					addObject(6, false, 426, 34, 0, 0, 90);
					addObject(6, false, 616, 34, 0, 0, 90);
					addObject(6, false, 24, 604, 0, 0, 90);
					addObject(6, false, 214, 604, 0, 0, 90);
					addObject(6, false, 404, 604, 0, 0, 90);
					addObject(7, false, 70, 94, 0, 0);
					addObject(7, false, 570, 546, 0, 0, 180);
					goalCount = 2;	
					break;
			case 4:
					addObject(0, false, 250, 480, 90, 160, 60, false, true, true);
					addObject(10, true, 90, 334, 90, 160, 135);
					addObject(10, true, 154, 270, 90, 160, 135);
					addObject(10, true, 218, 206, 90, 160, 135);
					addObject(10, true, 354, 150, 90, 160);
					addObject(10, true, 444, 150, 90, 160);
					addObject(10, true, 534, 150, 90, 160);
					addObject(10, true, 410, 558, 90, 160);
					addObject(10, true, 500, 558, 90, 160);
					addObject(10, true, 590, 558, 90, 160);
					addObject(6, false, 148, 110, 0, 0, 45);
					addObject(6, false, 8, 250, 0, 0, 45);
					addObject(6, false, 336, 34, 0, 0, 90);
					addObject(6, false, 532, 34, 0, 0, 90);
					goalCount = 2;	
					break;
			case 5:
					addObject(0, false, 320, 320, 90, 160, 0, false, true, true);
					addObject(10, false, 50, 82, 90, 160);
					addObject(10, true, 140, 82, 90, 160);
					addObject(10, true, 230, 82, 90, 160);
					addObject(10, false, 320, 82, 90, 160);
					addObject(10, true, 410, 82, 90, 160);
					addObject(10, true, 500, 82, 90, 160);
					addObject(10, false, 590, 82, 90, 160);
					addObject(10, false, 82, 323, 90, 160, 90);
					addObject(10, true, 82, 413, 90, 160, 90);
					addObject(10, true, 82, 503, 90, 160, 90);
					addObject(10, false, 82, 593, 90, 160, 90);
					addObject(10, false, 558, 323, 90, 160, 90);
					addObject(10, true, 558, 413, 90, 160, 90);
					addObject(10, true, 558, 503, 90, 160, 90);
					addObject(10, false, 558, 593, 90, 160, 90);
					goalCount = 2;
					break;
			case 6:
					addObject(0, false, 50, 500, 90, 180, 0, false, true, true);
					addObject(10, false, 47, 92, 90, 180);
					addObject(10, true, 214, 92, 90, 180);
					addObject(10, true, 304, 92, 90, 180);
					addObject(10, true, 394, 92, 90, 180);
					addObject(10, true, 570, 92, 90, 180);
					addObject(10, true, 234, 460, 90, 180);
					addObject(10, true, 324, 460, 90, 180);
					addObject(10, true, 494, 460, 90, 180);
					addObject(10, true, 584, 460, 90, 180);
					addObject(6, false, 130, 96, 0, 0);
					addObject(6, false, 480, 96, 0, 0);
					addObject(6, false, 150, 458, 0, 0);
					addObject(6, false, 410, 458, 0, 0);
					addObject(6, false, 210, 590, 0, 0, 90);
					addObject(6, false, 400, 590, 0, 0, 90);
					addObject(6, false, 590, 590, 0, 0, 90);
					goalCount = 2;	
					break;
			case 7:
					addObject(0, false, 320, 320, 80, 140, 0, false, true, true);
					addObject(10, false, 82, 46, 88, 159, 90);
					addObject(10, true, 241, 46, 88, 159, 90);
					addObject(10, true, 400, 46, 88, 159, 90);
					addObject(10, false, 559, 46, 88, 159, 90);
					addObject(10, false, 82, 594, 88, 159, 90);
					addObject(10, true, 241, 594, 88, 159, 90);
					addObject(10, true, 400, 594, 88, 159, 90);
					addObject(10, false, 559, 594, 88, 159, 90);
					addObject(10, true, 46, 240, 88, 159);
					addObject(10, true, 46, 399, 88, 159);
					addObject(10, true, 594, 240, 88, 159);
					addObject(10, true, 594, 399, 88, 159);
					goalCount = 2;	
					break;
			case 8:
					addObject(0, false, 300, 506, 90, 180, 90, false, true, true);
					addObject(10, true, 220, 314, 90, 180, 90);
					addObject(10, true, 300, 506, 90, 180, 90, true, false);
					addObject(7, false, 70, 94, 0, 0);
					addObject(6, false, 240, 34, 0, 0, 90);
					addObject(5, false, 390, 34, 0, 0, 90);
					addObject(7, false, 544, 70, 0, 0, 90);
					addObject(6, false, 602, 240, 0, 0);
					addObject(5, false, 602, 390, 0, 0);
					addObject(7, false, 568, 544, 0, 0, 180);
					addObject(6, false, 402, 602, 0, 0, 90);
					addObject(6, false, 212, 602, 0, 0, 90);
					addObject(7, false, 188, 470, 0, 0);
					addObject(7, false, 330, 352, 0, 0, 180);
					addObject(6, false, 306, 220, 0, 0, 90);
					goalCount = 2;
					break;
			case 9:
					addObject(0, false, 280, 320, 90, 160, 0, false, true, true);
					addObject(10, false, 50, 150, 90, 160);
					addObject(10, true, 210, 150, 90, 160);
					addObject(10, true, 300, 150, 90, 160);
					addObject(10, true, 390, 150, 90, 160);
					addObject(10, true, 560, 150, 90, 160);
					addObject(10, true, 80, 500, 90, 160, 90);
					addObject(10, true, 300, 500, 90, 160, 90);
					addObject(10, false, 80, 590, 90, 160, 90);
					addObject(10, false, 300, 590, 90, 160, 90);
					addObject(10, true, 500, 550, 90, 160);
					addObject(10, true, 590, 550, 90, 160);
					addObject(8, false, 130, 80, 0, 0, 90);
					addObject(5, false, 300, 34, 0, 0, 90);
					addObject(8, false, 470, 80, 0, 0, 90);
					addObject(6, false, 90, 340, 0, 0, 90);
					addObject(5, false, 360, 340, 0, 0, 90);
					addObject(5, false, 600, 340, 0, 0, 90);
					addObject(6, false, 418, 546, 0, 0);
					goalCount = 2;	
					break;
			case 10:
					addObject(0, false, 580, 320, 90, 160, 0, false, true, true);
					addObject(10, true, 160, 50, 90, 160, 90);
					addObject(10, true, 400, 50, 90, 160, 90);
					addObject(10, true, 80, 240, 90, 160, 90);
					addObject(10, true, 240, 240, 90, 160, 90);
					addObject(10, true, 400, 240, 90, 160, 90);
					addObject(10, true, 80, 400, 90, 160, 90);
					addObject(10, true, 240, 400, 90, 160, 90);
					addObject(10, true, 400, 400, 90, 160, 90);
					addObject(10, true, 160, 590, 90, 160, 90);
					addObject(10, true, 400, 590, 90, 160, 90);
					addObject(6, false, 40, 0, 0, 0);
					addObject(6, false, 280, 0, 0, 0);
					addObject(6, false, 520, 0, 0, 0);
					addObject(6, false, 40, 320, 0, 0, 90);
					addObject(6, false, 230, 320, 0, 0, 90);
					addObject(6, false, 420, 320, 0, 0, 90);
					addObject(6, false, 40, 640, 0, 0);
					addObject(6, false, 280, 640, 0, 0);
					addObject(6, false, 520, 640, 0, 0);
					goalCount = 3;
					break;
			case 11:
					addObject(0, false, 320, 320, 91, 160, 0, false, true, true);
					addObject(10, false, 47, 82, 91, 160);
					addObject(10, true, 138, 82, 91, 160);
					addObject(10, true, 229, 82, 91, 160);
					addObject(10, false, 320, 82, 91, 160);
					addObject(10, true, 411, 82, 91, 160);
					addObject(10, true, 502, 82, 91, 160);
					addObject(10, false, 593, 82, 91, 160);
					addObject(10, false, 47, 320, 91, 160);
					addObject(10, true, 138, 320, 91, 160);
					addObject(10, false, 229, 320, 91, 160);
					// An outlined bay without a car under the player's start, not targetable.
					addObject(10, false, 320, 320, 91, 160, 0, true, false, false);
					addObject(10, false, 411, 320, 91, 160);
					addObject(10, true, 502, 320, 91, 160);
					addObject(10, false, 593, 320, 91, 160);
					addObject(10, false, 47, 558, 91, 160);
					addObject(10, true, 138, 558, 91, 160);
					addObject(10, true, 229, 558, 91, 160);
					addObject(10, false, 320, 558, 91, 160);
					addObject(10, true, 411, 558, 91, 160);
					addObject(10, true, 502, 558, 91, 160);
					addObject(10, false, 593, 558, 91, 160);
					goalCount = 4;
					break;
			case 12:
					addObject(0, false, 320, 560, 106, 186, 90, false, true, true);
					addObject(11, true, 44, 250, 80, 140);
					addObject(11, true, 124, 250, 80, 140);
					addObject(11, true, 274, 250, 80, 140);
					addObject(11, true, 354, 250, 80, 140);
					addObject(11, true, 504, 250, 80, 140);
					addObject(11, true, 44, 390, 80, 140);
					addObject(11, true, 124, 390, 80, 140);
					addObject(11, true, 274, 390, 80, 140);
					addObject(11, true, 354, 390, 80, 140);
					addObject(11, true, 504, 390, 80, 140);
					addObject(6, false, 200, 320, 0, 0);
					addObject(6, false, 430, 320, 0, 0);
					goalCount = 4;
					break;
			case 13:
					addObject(0, false, 320, 320, 106, 186, 0, false, true, true);
					addObject(11, true, 50, 84, 90, 158);
					addObject(11, true, 50, 242, 90, 158);
					addObject(11, true, 50, 400, 90, 158);
					addObject(11, true, 50, 558, 90, 158);
					addObject(11, true, 480, 50, 90, 160, 90);
					addObject(11, true, 480, 140, 90, 160, 90);
					addObject(11, true, 480, 230, 90, 160, 90);
					addObject(11, true, 480, 320, 90, 160, 90);
					addObject(11, true, 480, 410, 90, 160, 90);
					addObject(11, true, 480, 500, 90, 160, 90);
					addObject(11, true, 480, 590, 90, 160, 90);
					addObject(6, false, 240, 90, 0, 0);
					addObject(4, false, 240, 320, 0, 0);
					addObject(6, false, 240, 550, 0, 0);
					addObject(6, false, 600, 100, 0, 0);
					addObject(6, false, 600, 320, 0, 0);
					addObject(6, false, 600, 540, 0, 0);
					goalCount = 4;
					break;
			case 14:
					addObject(0, false, 580, 320, 80, 140, 0, false, true, true);
					addObject(11, true, 90, 90, 80, 140, 150);
					addObject(11, true, 270, 90, 80, 140, 150);
					addObject(11, false, 450, 90, 80, 140, 150);
					addObject(11, true, 90, 550, 80, 140, 30);
					addObject(11, true, 270, 550, 80, 140, 30);
					addObject(11, false, 450, 550, 80, 140, 30);
					addObject(11, true, 150, 320, 80, 140, 90);
					addObject(11, true, 370, 320, 80, 140, 90);
					addObject(6, false, 186, 100, 0, 0, 150);
					addObject(6, false, 366, 100, 0, 0, 150);
					addObject(6, false, 546, 100, 0, 0, 150);
					addObject(5, false, 40, 320, 0, 0);
					addObject(5, false, 260, 320, 0, 0);
					addObject(5, false, 480, 320, 0, 0);
					addObject(6, false, 186, 540, 0, 0, 30);
					addObject(6, false, 366, 540, 0, 0, 30);
					addObject(6, false, 546, 540, 0, 0, 30);
					goalCount = 4;
					break;
			case 15:
					addObject(0, false, 340, 320, 90, 160, 90, false, true, true);
					addObject(11, true, 44, 83, 84, 158, 0);
					addObject(11, true, 44, 241, 84, 158, 0);
					addObject(11, true, 44, 399, 84, 158, 0);
					addObject(11, true, 44, 557, 84, 158, 0);
					addObject(11, true, 636, 83, 84, 158, 0);
					addObject(11, true, 636, 241, 84, 158, 0);
					addObject(11, true, 636, 399, 84, 158, 0);
					addObject(11, true, 636, 557, 84, 158, 0);
					addObject(11, true, 261, 44, 84, 158, 90);
					addObject(11, true, 419, 44, 84, 158, 90);
					addObject(11, true, 261, 128, 84, 158, 90);
					addObject(11, true, 419, 128, 84, 158, 90);
					addObject(11, false, 261, 212, 84, 158, 90);
					addObject(11, false, 419, 212, 84, 158, 90);
					addObject(11, false, 261, 428, 84, 158, 90);
					addObject(11, false, 419, 428, 84, 158, 90);
					addObject(11, true, 261, 512, 84, 158, 90);
					addObject(11, true, 419, 512, 84, 158, 90);
					addObject(11, true, 261, 596, 84, 158, 90);
					addObject(11, true, 419, 596, 84, 158, 90);
					// A wider world lets the camera scroll sideways; resetRace sets 640 back
					// before the next load.
					worldWidth = 680;
					goalCount = 4;
					break;
			case 16:
					addObject(0, false, 60, 540, 84, 158, 0, false, true, true);
					addObject(11, true, 60, 540, 84, 158, 0, true, false);
					addObject(11, true, 520, 44, 84, 158, 90);
					addObject(3, false, 170, 260, 92, 240);
					addObject(3, false, 170, 500, 92, 240);
					addObject(3, false, 390, 122, 92, 240);
					addObject(3, false, 390, 362, 92, 240);
					addObject(4, false, 472, 130, 0, 0);
					addObject(4, false, 390, 604, 0, 0);
					addObject(4, false, 594, 410, 0, 0);
					goalCount = 2;
					break;
			case 17:
					addObject(0, false, 40, 550, 84, 158, 0, false, true, true);
					addObject(1, false, 250, 300, 84, 158, 90);
					addObject(1, true, 530, 120, 84, 158, 90);
					addObject(1, false, 220, 560, 84, 158, 0);
					addObject(1, true, 540, 520, 84, 158, 90);
					addObject(6, false, 580, 30, 0, 0, 90);
					addObject(6, false, 180, 220, 0, 0, 90);
					addObject(6, false, 120, 350, 0, 0, 0);
					addObject(6, false, 120, 540, 0, 0, 0);
					addObject(6, false, 550, 600, 0, 0, 90);
					addObject(8, false, 390, 80, 0, 0, 90);
					addObject(8, false, 480, 330, 0, 0, 0);
					addObject(8, false, 360, 560, 0, 0, 270);
					goalCount = 2;
					break;
			case 18:
					addObject(0, false, 436, 594, 70, 136, 270, false, true, true);
					addObject(11, false, 37, 144, 70, 136);
					addObject(11, false, 178, 144, 70, 136);
					addObject(11, false, 248, 144, 70, 136);
					addObject(11, false, 392, 144, 70, 136);
					addObject(11, false, 462, 144, 70, 136);
					addObject(11, true, 603, 144, 70, 136);
					addObject(11, false, 178, 406, 70, 136);
					addObject(11, false, 248, 406, 70, 136);
					addObject(11, false, 392, 406, 70, 136);
					addObject(11, false, 462, 406, 70, 136);
					addObject(11, false, 603, 406, 70, 136);
					addObject(11, true, 570, 594, 70, 136, 90);
					addObject(6, false, 35, 38, 0, 0, 90);
					addObject(6, false, 225, 38, 0, 0, 90);
					addObject(6, false, 415, 38, 0, 0, 90);
					addObject(6, false, 605, 38, 0, 0, 90);
					addObject(4, false, 107, 178, 0, 0);
					addObject(4, false, 320, 178, 0, 0);
					addObject(4, false, 533, 178, 0, 0);
					addObject(4, false, 108, 372, 0, 0);
					addObject(4, false, 320, 372, 0, 0);
					addObject(4, false, 533, 372, 0, 0);
					addObject(6, false, 230, 512, 0, 0, 90);
					addObject(6, false, 420, 512, 0, 0, 90);
					addObject(6, false, 610, 512, 0, 0, 90);
					goalCount = 2;
					break;
			case 19:
					addObject(0, false, 416, 320, 71, 136, 90, false, true, true);
					addObject(11, false, 70, 36, 71, 136, 90);
					addObject(11, true, 70, 107, 71, 136, 90);
					addObject(11, true, 70, 178, 71, 136, 90);
					addObject(11, true, 70, 249, 71, 136, 90);
					addObject(11, true, 70, 320, 71, 136, 90);
					addObject(11, true, 70, 391, 71, 136, 90);
					addObject(11, true, 70, 462, 71, 136, 90);
					addObject(11, true, 70, 533, 71, 136, 90);
					addObject(11, false, 70, 604, 71, 136, 90);
					addObject(11, false, 282, 107, 71, 136, 90);
					addObject(11, true, 282, 178, 71, 136, 90);
					addObject(11, true, 282, 249, 71, 136, 90);
					addObject(11, true, 282, 320, 71, 136, 90);
					addObject(11, true, 282, 391, 71, 136, 90);
					addObject(11, true, 282, 462, 71, 136, 90);
					addObject(11, false, 282, 533, 71, 136, 90);
					addObject(11, false, 418, 107, 71, 136, 90);
					addObject(11, true, 418, 178, 71, 136, 90);
					addObject(11, true, 418, 249, 71, 136, 90);
					addObject(11, true, 418, 320, 71, 136, 90, true, false, false);
					addObject(11, true, 418, 391, 71, 136, 90);
					addObject(11, true, 418, 462, 71, 136, 90);
					addObject(11, false, 418, 533, 71, 136, 90);
					addObject(11, false, 630, 36, 71, 136, 90);
					addObject(11, true, 630, 107, 71, 136, 90);
					addObject(11, true, 630, 178, 71, 136, 90);
					addObject(11, true, 630, 249, 71, 136, 90);
					addObject(11, true, 630, 320, 71, 136, 90);
					addObject(11, true, 630, 391, 71, 136, 90);
					addObject(11, true, 630, 462, 71, 136, 90);
					addObject(11, true, 630, 533, 71, 136, 90);
					addObject(11, false, 630, 604, 71, 136, 90);
					worldWidth = 700;
					goalCount = 4;
					break;
			// Cases 25 to 44 use the layouts of cases 0 to 19 with a type 1 player; some differ in
			// which bays are targetable.
			case 25:
					addObject(1, false, 320, 520, 106, 186, 0, false, true, true);
					addObject(0, true, 320, 146, 96, 168, 0);
					addObject(6, false, 220, 40, 0, 0);
					addObject(6, false, 420, 40, 0, 0);
					addObject(6, false, 220, 230, 0, 0);
					addObject(6, false, 420, 230, 0, 0);
					addObject(6, false, 220, 420, 0, 0);
					addObject(6, false, 420, 420, 0, 0);
					addObject(6, false, 220, 610, 0, 0);
					addObject(6, false, 420, 610, 0, 0);
					goalCount = 1;
					break;
			case 26:
					addObject(1, false, 510, 530, 80, 160, 0, false, true, true);
					addObject(10, true, 170, 130, 80, 160, 90);
					addObject(7, false, 68, 92, 0, 0);
					addObject(6, false, 236, 34, 0, 0, 90);
					addObject(5, false, 388, 34, 0, 0, 90);
					addObject(7, false, 546, 68, 0, 0, 90);
					addObject(6, false, 96, 228, 0, 0, 90);
					addObject(4, false, 228, 228, 0, 0, 90);
					addObject(7, false, 360, 262, 0, 0, 90);
					addObject(6, false, 418, 430, 0, 0);
					addObject(6, false, 418, 620, 0, 0);
					addObject(6, false, 604, 230, 0, 0);
					addObject(6, false, 604, 420, 0, 0);
					addObject(6, false, 604, 610, 0, 0);
					goalCount = 1;	
					break;
			case 27:
					addObject(1, false, 320, 556, 90, 168, 0, false, true, true);
					addObject(10, false, 50, 176, 90, 168);
					addObject(10, true, 140, 176, 90, 168);
					addObject(10, true, 230, 176, 90, 168);
					addObject(10, false, 320, 176, 90, 168);
					addObject(10, true, 410, 176, 90, 168);
					addObject(10, true, 500, 176, 90, 168);
					addObject(10, false, 590, 176, 90, 168);
					addObject(10, false, 50, 554, 90, 168);
					addObject(10, true, 140, 554, 90, 168);
					addObject(10, true, 230, 554, 90, 168);
					addObject(10, true, 320, 554, 90, 168, 0, true, false, false);
					addObject(10, true, 410, 554, 90, 168);
					addObject(10, true, 500, 554, 90, 168);
					addObject(10, false, 590, 554, 90, 168);
					goalCount = 2;
					break;
			case 28:
					addObject(1, false, 100, 320, 90, 160, 90, false, true, true);
					addObject(10, true, 136, 164, 90, 160, 30);
					addObject(10, true, 241, 164, 90, 160, 30);
					addObject(10, true, 346, 164, 90, 160, 30);
					addObject(10, true, 451, 164, 90, 160, 30);
					addObject(10, true, 556, 164, 90, 160, 30);
					addObject(10, true, 82, 474, 90, 160, 30);
					addObject(10, true, 188, 474, 90, 160, 30);
					addObject(10, true, 294, 474, 90, 160, 30);
					addObject(10, true, 400, 474, 90, 160, 30);
					addObject(10, true, 506, 474, 90, 160, 30);
					addObject(6, false, 236, 34, 0, 0, 90);
					addObject(6, false, 426, 34, 0, 0, 90);
					addObject(6, false, 616, 34, 0, 0, 90);
					addObject(6, false, 24, 604, 0, 0, 90);
					addObject(6, false, 214, 604, 0, 0, 90);
					addObject(6, false, 404, 604, 0, 0, 90);
					addObject(7, false, 70, 94, 0, 0);
					addObject(7, false, 570, 546, 0, 0, 180);
					goalCount = 2;	
					break;
			case 29:
					addObject(1, false, 250, 480, 90, 160, 60, false, true, true);
					addObject(10, true, 90, 334, 90, 160, 135);
					addObject(10, true, 154, 270, 90, 160, 135);
					addObject(10, true, 218, 206, 90, 160, 135);
					addObject(10, true, 354, 150, 90, 160);
					addObject(10, true, 444, 150, 90, 160);
					addObject(10, true, 534, 150, 90, 160);
					addObject(10, true, 410, 558, 90, 160);
					addObject(10, true, 500, 558, 90, 160);
					addObject(10, true, 590, 558, 90, 160);
					addObject(6, false, 148, 110, 0, 0, 45);
					addObject(6, false, 8, 250, 0, 0, 45);
					addObject(6, false, 336, 34, 0, 0, 90);
					addObject(6, false, 532, 34, 0, 0, 90);
					goalCount = 2;	
					break;
			case 30:
					addObject(1, false, 320, 320, 90, 160, 0, false, true, true);
					addObject(10, false, 50, 82, 90, 160);
					addObject(10, true, 140, 82, 90, 160);
					addObject(10, true, 230, 82, 90, 160);
					addObject(10, false, 320, 82, 90, 160);
					addObject(10, true, 410, 82, 90, 160);
					addObject(10, true, 500, 82, 90, 160);
					addObject(10, false, 590, 82, 90, 160);
					addObject(10, false, 82, 323, 90, 160, 90);
					addObject(10, true, 82, 413, 90, 160, 90);
					addObject(10, true, 82, 503, 90, 160, 90);
					addObject(10, false, 82, 593, 90, 160, 90);
					addObject(10, false, 558, 323, 90, 160, 90);
					addObject(10, true, 558, 413, 90, 160, 90);
					addObject(10, true, 558, 503, 90, 160, 90);
					addObject(10, false, 558, 593, 90, 160, 90);
					goalCount = 2;
					break;
			case 31:
					addObject(1, false, 50, 500, 90, 180, 0, false, true, true);
					addObject(10, false, 47, 92, 90, 180);
					addObject(10, true, 214, 92, 90, 180);
					addObject(10, true, 304, 92, 90, 180);
					addObject(10, true, 394, 92, 90, 180);
					addObject(10, true, 570, 92, 90, 180);
					addObject(10, true, 234, 460, 90, 180);
					addObject(10, true, 324, 460, 90, 180);
					addObject(10, true, 494, 460, 90, 180);
					addObject(10, true, 584, 460, 90, 180);
					addObject(6, false, 130, 96, 0, 0);
					addObject(6, false, 480, 96, 0, 0);
					addObject(6, false, 150, 458, 0, 0);
					addObject(6, false, 410, 458, 0, 0);
					addObject(6, false, 210, 590, 0, 0, 90);
					addObject(6, false, 400, 590, 0, 0, 90);
					addObject(6, false, 590, 590, 0, 0, 90);
					goalCount = 2;	
					break;
			case 32:
					addObject(1, false, 320, 320, 80, 140, 0, false, true, true);
					addObject(10, false, 82, 46, 88, 159, 90);
					addObject(10, true, 241, 46, 88, 159, 90);
					addObject(10, true, 400, 46, 88, 159, 90);
					addObject(10, false, 559, 46, 88, 159, 90);
					addObject(10, false, 82, 594, 88, 159, 90);
					addObject(10, true, 241, 594, 88, 159, 90);
					addObject(10, true, 400, 594, 88, 159, 90);
					addObject(10, false, 559, 594, 88, 159, 90);
					addObject(10, true, 46, 240, 88, 159);
					addObject(10, true, 46, 399, 88, 159);
					addObject(10, true, 594, 240, 88, 159);
					addObject(10, true, 594, 399, 88, 159);
					goalCount = 2;	
					break;
			case 33:
					addObject(1, false, 300, 506, 90, 180, 90, false, true, true);
					addObject(10, true, 220, 314, 90, 180, 90);
					addObject(10, true, 300, 506, 90, 180, 90, true, false);
					addObject(7, false, 70, 94, 0, 0);
					addObject(6, false, 240, 34, 0, 0, 90);
					addObject(5, false, 390, 34, 0, 0, 90);
					addObject(7, false, 544, 70, 0, 0, 90);
					addObject(6, false, 602, 240, 0, 0);
					addObject(5, false, 602, 390, 0, 0);
					addObject(7, false, 568, 544, 0, 0, 180);
					addObject(6, false, 402, 602, 0, 0, 90);
					addObject(6, false, 212, 602, 0, 0, 90);
					addObject(7, false, 188, 470, 0, 0);
					addObject(7, false, 330, 352, 0, 0, 180);
					addObject(6, false, 306, 220, 0, 0, 90);
					goalCount = 2;
					break;
			case 34:
					addObject(1, false, 280, 320, 90, 160, 0, false, true, true);
					addObject(10, false, 50, 150, 90, 160);
					addObject(10, true, 210, 150, 90, 160);
					addObject(10, true, 300, 150, 90, 160);
					addObject(10, true, 390, 150, 90, 160);
					addObject(10, true, 560, 150, 90, 160);
					addObject(10, true, 80, 500, 90, 160, 90);
					addObject(10, true, 300, 500, 90, 160, 90);
					addObject(10, false, 80, 590, 90, 160, 90);
					addObject(10, false, 300, 590, 90, 160, 90);
					addObject(10, true, 500, 550, 90, 160);
					addObject(10, true, 590, 550, 90, 160);
					addObject(8, false, 130, 80, 0, 0, 90);
					addObject(5, false, 300, 34, 0, 0, 90);
					addObject(8, false, 470, 80, 0, 0, 90);
					addObject(6, false, 90, 340, 0, 0, 90);
					addObject(5, false, 360, 340, 0, 0, 90);
					addObject(5, false, 600, 340, 0, 0, 90);
					addObject(6, false, 418, 546, 0, 0);
					goalCount = 2;	
					break;
			case 35:
					addObject(1, false, 580, 320, 90, 160, 0, false, true, true);
					addObject(10, true, 160, 50, 90, 160, 90);
					addObject(10, true, 400, 50, 90, 160, 90);
					addObject(10, true, 80, 240, 90, 160, 90);
					addObject(10, true, 240, 240, 90, 160, 90);
					addObject(10, true, 400, 240, 90, 160, 90);
					addObject(10, true, 80, 400, 90, 160, 90);
					addObject(10, true, 240, 400, 90, 160, 90);
					addObject(10, true, 400, 400, 90, 160, 90);
					addObject(10, true, 160, 590, 90, 160, 90);
					addObject(10, true, 400, 590, 90, 160, 90);
					addObject(6, false, 40, 0, 0, 0);
					addObject(6, false, 280, 0, 0, 0);
					addObject(6, false, 520, 0, 0, 0);
					addObject(6, false, 40, 320, 0, 0, 90);
					addObject(6, false, 230, 320, 0, 0, 90);
					addObject(6, false, 420, 320, 0, 0, 90);
					addObject(6, false, 40, 640, 0, 0);
					addObject(6, false, 280, 640, 0, 0);
					addObject(6, false, 520, 640, 0, 0);
					goalCount = 3;
					break;
			case 36:
					addObject(1, false, 320, 320, 91, 160, 0, false, true, true);
					addObject(10, false, 47, 82, 91, 160);
					addObject(10, true, 138, 82, 91, 160);
					addObject(10, true, 229, 82, 91, 160);
					addObject(10, false, 320, 82, 91, 160);
					addObject(10, true, 411, 82, 91, 160);
					addObject(10, true, 502, 82, 91, 160);
					addObject(10, false, 593, 82, 91, 160);
					addObject(10, false, 47, 320, 91, 160);
					addObject(10, true, 138, 320, 91, 160);
					addObject(10, false, 229, 320, 91, 160);
					addObject(10, false, 320, 320, 91, 160, 0, true, false, false);
					addObject(10, false, 411, 320, 91, 160);
					addObject(10, true, 502, 320, 91, 160);
					addObject(10, false, 593, 320, 91, 160);
					addObject(10, false, 47, 558, 91, 160);
					addObject(10, true, 138, 558, 91, 160);
					addObject(10, true, 229, 558, 91, 160);
					addObject(10, false, 320, 558, 91, 160);
					addObject(10, true, 411, 558, 91, 160);
					addObject(10, true, 502, 558, 91, 160);
					addObject(10, false, 593, 558, 91, 160);
					goalCount = 4;
					break;
			case 37:
					addObject(1, false, 320, 560, 106, 186, 90, false, true, true);
					addObject(11, true, 44, 250, 80, 140);
					addObject(11, true, 124, 250, 80, 140);
					addObject(11, true, 274, 250, 80, 140);
					addObject(11, true, 354, 250, 80, 140);
					addObject(11, true, 504, 250, 80, 140);
					addObject(11, true, 44, 390, 80, 140);
					addObject(11, true, 124, 390, 80, 140);
					addObject(11, true, 274, 390, 80, 140);
					addObject(11, true, 354, 390, 80, 140);
					addObject(11, true, 504, 390, 80, 140);
					addObject(6, false, 200, 320, 0, 0);
					addObject(6, false, 430, 320, 0, 0);
					goalCount = 4;
					break;
			case 38:
					addObject(1, false, 320, 320, 106, 186, 0, false, true, true);
					addObject(11, true, 50, 84, 90, 158);
					addObject(11, true, 50, 242, 90, 158);
					addObject(11, true, 50, 400, 90, 158);
					addObject(11, true, 50, 558, 90, 158);
					addObject(11, true, 480, 50, 90, 160, 90);
					addObject(11, true, 480, 140, 90, 160, 90);
					addObject(11, true, 480, 230, 90, 160, 90);
					addObject(11, true, 480, 320, 90, 160, 90);
					addObject(11, true, 480, 410, 90, 160, 90);
					addObject(11, true, 480, 500, 90, 160, 90);
					addObject(11, true, 480, 590, 90, 160, 90);
					addObject(6, false, 240, 90, 0, 0);
					addObject(4, false, 240, 320, 0, 0);
					addObject(6, false, 240, 550, 0, 0);
					addObject(6, false, 600, 100, 0, 0);
					addObject(6, false, 600, 320, 0, 0);
					addObject(6, false, 600, 540, 0, 0);
					goalCount = 4;
					break;
			case 39:
					addObject(1, false, 580, 320, 80, 140, 0, false, true, true);
					addObject(11, true, 90, 90, 80, 140, 150);
					addObject(11, true, 270, 90, 80, 140, 150);
					addObject(11, false, 450, 90, 80, 140, 150);
					addObject(11, true, 90, 550, 80, 140, 30);
					addObject(11, true, 270, 550, 80, 140, 30);
					addObject(11, false, 450, 550, 80, 140, 30);
					addObject(11, true, 150, 320, 80, 140, 90);
					addObject(11, true, 370, 320, 80, 140, 90);
					addObject(6, false, 186, 100, 0, 0, 150);
					addObject(6, false, 366, 100, 0, 0, 150);
					addObject(6, false, 546, 100, 0, 0, 150);
					addObject(5, false, 40, 320, 0, 0);
					addObject(5, false, 260, 320, 0, 0);
					addObject(5, false, 480, 320, 0, 0);
					addObject(6, false, 186, 540, 0, 0, 30);
					addObject(6, false, 366, 540, 0, 0, 30);
					addObject(6, false, 546, 540, 0, 0, 30);
					goalCount = 4;
					break;
			case 40:
					addObject(1, false, 340, 320, 90, 160, 90, false, true, true);
					addObject(11, true, 44, 83, 84, 158, 0);
					addObject(11, true, 44, 241, 84, 158, 0);
					addObject(11, true, 44, 399, 84, 158, 0);
					addObject(11, true, 44, 557, 84, 158, 0);
					addObject(11, true, 636, 83, 84, 158, 0);
					addObject(11, true, 636, 241, 84, 158, 0);
					addObject(11, true, 636, 399, 84, 158, 0);
					addObject(11, true, 636, 557, 84, 158, 0);
					addObject(11, true, 261, 44, 84, 158, 90);
					addObject(11, true, 419, 44, 84, 158, 90);
					addObject(11, true, 261, 128, 84, 158, 90);
					addObject(11, true, 419, 128, 84, 158, 90);
					addObject(11, false, 261, 212, 84, 158, 90);
					addObject(11, false, 419, 212, 84, 158, 90);
					addObject(11, false, 261, 428, 84, 158, 90);
					addObject(11, false, 419, 428, 84, 158, 90);
					addObject(11, true, 261, 512, 84, 158, 90);
					addObject(11, true, 419, 512, 84, 158, 90);
					addObject(11, true, 261, 596, 84, 158, 90);
					addObject(11, true, 419, 596, 84, 158, 90);
					worldWidth = 680;
					goalCount = 4;
					break;
			case 41:
					addObject(1, false, 60, 540, 84, 158, 0, false, true, true);
					addObject(11, true, 60, 540, 84, 158, 0, true, false);
					addObject(11, true, 520, 44, 84, 158, 90);
					addObject(3, false, 170, 260, 92, 240);
					addObject(3, false, 170, 500, 92, 240);
					addObject(3, false, 390, 122, 92, 240);
					addObject(3, false, 390, 362, 92, 240);
					addObject(4, false, 472, 130, 0, 0);
					addObject(4, false, 390, 604, 0, 0);
					addObject(4, false, 594, 410, 0, 0);
					goalCount = 2;
					break;
			case 42:
					addObject(1, false, 40, 550, 84, 158, 0, false, true, true);
					addObject(1, false, 250, 300, 84, 158, 90);
					addObject(1, true, 530, 120, 84, 158, 90);
					addObject(1, false, 220, 560, 84, 158, 0);
					addObject(1, true, 540, 520, 84, 158, 90);
					addObject(6, false, 580, 30, 0, 0, 90);
					addObject(6, false, 180, 220, 0, 0, 90);
					addObject(6, false, 120, 350, 0, 0, 0);
					addObject(6, false, 120, 540, 0, 0, 0);
					addObject(6, false, 550, 600, 0, 0, 90);
					addObject(8, false, 390, 80, 0, 0, 90);
					addObject(8, false, 480, 330, 0, 0, 0);
					addObject(8, false, 360, 560, 0, 0, 270);
					goalCount = 2;
					break;
			case 43:
					addObject(1, false, 436, 594, 70, 136, 270, false, true, true);
					addObject(11, false, 37, 144, 70, 136);
					addObject(11, false, 178, 144, 70, 136);
					addObject(11, false, 248, 144, 70, 136);
					addObject(11, false, 392, 144, 70, 136);
					addObject(11, false, 462, 144, 70, 136);
					addObject(11, true, 603, 144, 70, 136);
					addObject(11, false, 178, 406, 70, 136);
					addObject(11, false, 248, 406, 70, 136);
					addObject(11, false, 392, 406, 70, 136);
					addObject(11, false, 462, 406, 70, 136);
					addObject(11, false, 603, 406, 70, 136);
					addObject(11, true, 570, 594, 70, 136, 90);
					addObject(6, false, 35, 38, 0, 0, 90);
					addObject(6, false, 225, 38, 0, 0, 90);
					addObject(6, false, 415, 38, 0, 0, 90);
					addObject(6, false, 605, 38, 0, 0, 90);
					addObject(4, false, 107, 178, 0, 0);
					addObject(4, false, 320, 178, 0, 0);
					addObject(4, false, 533, 178, 0, 0);
					addObject(4, false, 108, 372, 0, 0);
					addObject(4, false, 320, 372, 0, 0);
					addObject(4, false, 533, 372, 0, 0);
					addObject(6, false, 230, 512, 0, 0, 90);
					addObject(6, false, 420, 512, 0, 0, 90);
					addObject(6, false, 610, 512, 0, 0, 90);
					goalCount = 2;
					break;
			case 44:
					addObject(1, false, 416, 320, 71, 136, 90, false, true, true);
					addObject(11, false, 70, 36, 71, 136, 90);
					addObject(11, true, 70, 107, 71, 136, 90);
					addObject(11, true, 70, 178, 71, 136, 90);
					addObject(11, true, 70, 249, 71, 136, 90);
					addObject(11, true, 70, 320, 71, 136, 90);
					addObject(11, true, 70, 391, 71, 136, 90);
					addObject(11, true, 70, 462, 71, 136, 90);
					addObject(11, true, 70, 533, 71, 136, 90);
					addObject(11, false, 70, 604, 71, 136, 90);
					addObject(11, false, 282, 107, 71, 136, 90);
					addObject(11, true, 282, 178, 71, 136, 90);
					addObject(11, true, 282, 249, 71, 136, 90);
					addObject(11, true, 282, 320, 71, 136, 90);
					addObject(11, true, 282, 391, 71, 136, 90);
					addObject(11, true, 282, 462, 71, 136, 90);
					addObject(11, false, 282, 533, 71, 136, 90);
					addObject(11, false, 418, 107, 71, 136, 90);
					addObject(11, true, 418, 178, 71, 136, 90);
					addObject(11, true, 418, 249, 71, 136, 90);
					addObject(11, true, 418, 320, 71, 136, 90, true, false, false);
					addObject(11, true, 418, 391, 71, 136, 90);
					addObject(11, true, 418, 462, 71, 136, 90);
					addObject(11, false, 418, 533, 71, 136, 90);
					addObject(11, false, 630, 36, 71, 136, 90);
					addObject(11, true, 630, 107, 71, 136, 90);
					addObject(11, true, 630, 178, 71, 136, 90);
					addObject(11, true, 630, 249, 71, 136, 90);
					addObject(11, true, 630, 320, 71, 136, 90);
					addObject(11, true, 630, 391, 71, 136, 90);
					addObject(11, true, 630, 462, 71, 136, 90);
					addObject(11, true, 630, 533, 71, 136, 90);
					addObject(11, false, 630, 604, 71, 136, 90);
					worldWidth = 700;
					goalCount = 4;
					break;
			// Cases 50 to 64 use a type 2 player on layouts close to the ones above, several of
			// them changed.
			case 50:
					addObject(2, false, 320, 510, 106, 186, 0, false, true, true);
					addObject(0, true, 320, 146, 96, 168, 0);
					addObject(6, false, 220, 40, 0, 0);
					addObject(6, false, 420, 40, 0, 0);
					addObject(6, false, 220, 230, 0, 0);
					addObject(6, false, 420, 230, 0, 0);
					addObject(6, false, 220, 420, 0, 0);
					addObject(6, false, 420, 420, 0, 0);
					addObject(6, false, 220, 610, 0, 0);
					addObject(6, false, 420, 610, 0, 0);
					goalCount = 1;
					break;
			case 51:
					addObject(2, false, 510, 530, 80, 160, 0, false, true, true);
					addObject(10, true, 170, 130, 80, 160, 90);
					addObject(7, false, 68, 92, 0, 0);
					addObject(6, false, 236, 34, 0, 0, 90);
					addObject(5, false, 388, 34, 0, 0, 90);
					addObject(7, false, 546, 68, 0, 0, 90);
					addObject(6, false, 96, 228, 0, 0, 90);
					addObject(4, false, 228, 228, 0, 0, 90);
					addObject(7, false, 360, 262, 0, 0, 90);
					addObject(6, false, 418, 430, 0, 0);
					addObject(6, false, 418, 620, 0, 0);
					addObject(6, false, 604, 230, 0, 0);
					addObject(6, false, 604, 420, 0, 0);
					addObject(6, false, 604, 610, 0, 0);
					goalCount = 1;	
					break;
			case 52:
					addObject(2, false, 320, 556, 90, 168, 0, false, true, true);
					addObject(10, false, 50, 176, 90, 168);
					addObject(10, true, 140, 176, 90, 168);
					addObject(10, true, 230, 176, 90, 168);
					addObject(10, false, 320, 176, 90, 168);
					addObject(10, true, 410, 176, 90, 168);
					addObject(10, true, 500, 176, 90, 168);
					addObject(10, false, 590, 176, 90, 168);
					addObject(10, false, 50, 554, 90, 168);
					addObject(10, true, 140, 554, 90, 168);
					addObject(10, true, 230, 554, 90, 168);
					addObject(10, true, 320, 554, 90, 168, 0, true, false, false);
					addObject(10, true, 410, 554, 90, 168);
					addObject(10, true, 500, 554, 90, 168);
					addObject(10, false, 590, 554, 90, 168);
					goalCount = 2;
					break;
			case 53:
					addObject(2, false, 100, 320, 90, 160, 90, false, true, true);
					addObject(10, true, 136, 164, 90, 160, 30);
					addObject(10, true, 241, 164, 90, 160, 30);
					addObject(10, true, 346, 164, 90, 160, 30);
					addObject(10, true, 451, 164, 90, 160, 30);
					addObject(10, true, 556, 164, 90, 160, 30);
					addObject(10, true, 82, 474, 90, 160, 30);
					addObject(10, true, 188, 474, 90, 160, 30);
					addObject(10, true, 294, 474, 90, 160, 30);
					addObject(10, true, 400, 474, 90, 160, 30);
					addObject(10, true, 506, 474, 90, 160, 30);
					addObject(6, false, 236, 34, 0, 0, 90);
					addObject(6, false, 426, 34, 0, 0, 90);
					addObject(6, false, 616, 34, 0, 0, 90);
					addObject(6, false, 24, 604, 0, 0, 90);
					addObject(6, false, 214, 604, 0, 0, 90);
					addObject(6, false, 404, 604, 0, 0, 90);
					addObject(7, false, 70, 94, 0, 0);
					addObject(7, false, 570, 546, 0, 0, 180);
					goalCount = 2;	
					break;
			case 54:
					addObject(2, false, 250, 480, 90, 160, 60, false, true, true);
					addObject(10, true, 90, 334, 90, 160, 135);
					addObject(10, true, 154, 270, 90, 160, 135);
					addObject(10, true, 218, 206, 90, 160, 135);
					addObject(10, true, 354, 150, 90, 160);
					addObject(10, true, 444, 150, 90, 160);
					addObject(10, true, 534, 150, 90, 160);
					addObject(10, true, 410, 558, 90, 160);
					addObject(10, true, 500, 558, 90, 160);
					addObject(10, true, 590, 558, 90, 160);
					addObject(6, false, 148, 110, 0, 0, 45);
					addObject(6, false, 8, 250, 0, 0, 45);
					addObject(6, false, 336, 34, 0, 0, 90);
					addObject(6, false, 532, 34, 0, 0, 90);
					goalCount = 2;	
					break;
			case 55:
					addObject(2, false, 320, 320, 90, 160, 0, false, true, true);
					addObject(10, false, 50, 82, 90, 160);
					addObject(10, true, 140, 82, 90, 160);
					addObject(10, true, 230, 82, 90, 160);
					addObject(10, false, 320, 82, 90, 160);
					addObject(10, true, 410, 82, 90, 160);
					addObject(10, true, 500, 82, 90, 160);
					addObject(10, false, 590, 82, 90, 160);
					addObject(10, false, 82, 323, 90, 160, 90);
					addObject(10, true, 82, 413, 90, 160, 90);
					addObject(10, true, 82, 503, 90, 160, 90);
					addObject(10, false, 82, 593, 90, 160, 90);
					addObject(10, false, 558, 323, 90, 160, 90);
					addObject(10, true, 558, 413, 90, 160, 90);
					addObject(10, true, 558, 503, 90, 160, 90);
					addObject(10, false, 558, 593, 90, 160, 90);
					goalCount = 2;
					break;
			case 56:
					addObject(2, false, 50, 500, 90, 180, 0, false, true, true);
					addObject(10, false, 47, 92, 90, 180);
					addObject(10, true, 214, 92, 90, 180);
					addObject(10, true, 304, 92, 90, 180);
					addObject(10, true, 394, 92, 90, 180);
					addObject(10, true, 570, 92, 90, 180);
					addObject(10, true, 234, 460, 90, 180);
					addObject(10, true, 324, 460, 90, 180);
					addObject(10, true, 494, 460, 90, 180);
					addObject(10, true, 584, 460, 90, 180);
					addObject(6, false, 130, 96, 0, 0);
					addObject(6, false, 480, 96, 0, 0);
					addObject(6, false, 150, 458, 0, 0);
					addObject(6, false, 410, 458, 0, 0);
					addObject(6, false, 210, 590, 0, 0, 90);
					addObject(6, false, 400, 590, 0, 0, 90);
					addObject(6, false, 590, 590, 0, 0, 90);
					goalCount = 2;	
					break;
			case 57:
					addObject(2, false, 320, 320, 80, 140, 0, false, true, true);
					addObject(10, false, 82, 46, 88, 159, 90);
					addObject(10, true, 241, 46, 88, 159, 90);
					addObject(10, true, 400, 46, 88, 159, 90);
					addObject(10, false, 559, 46, 88, 159, 90);
					addObject(10, false, 82, 594, 88, 159, 90);
					addObject(10, true, 241, 594, 88, 159, 90);
					addObject(10, true, 400, 594, 88, 159, 90);
					addObject(10, false, 559, 594, 88, 159, 90);
					addObject(10, true, 46, 240, 88, 159);
					addObject(10, true, 46, 399, 88, 159);
					addObject(10, true, 594, 240, 88, 159);
					addObject(10, true, 594, 399, 88, 159);
					goalCount = 2;	
					break;
			case 58:
					addObject(2, false, 300, 506, 90, 180, 90, false, true, true);
					addObject(10, true, 220, 314, 90, 180, 90);
					addObject(10, true, 300, 506, 90, 180, 90, true, false);
					addObject(7, false, 70, 94, 0, 0);
					addObject(6, false, 240, 34, 0, 0, 90);
					addObject(5, false, 390, 34, 0, 0, 90);
					addObject(7, false, 544, 70, 0, 0, 90);
					addObject(6, false, 602, 240, 0, 0);
					addObject(5, false, 602, 390, 0, 0);
					addObject(7, false, 568, 544, 0, 0, 180);
					addObject(6, false, 402, 602, 0, 0, 90);
					addObject(6, false, 212, 602, 0, 0, 90);
					addObject(7, false, 188, 470, 0, 0);
					addObject(7, false, 330, 352, 0, 0, 180);
					addObject(6, false, 306, 220, 0, 0, 90);
					goalCount = 2;
					break;
			case 59:
					addObject(2, false, 320, 320, 90, 160, 0, false, true, true);
					addObject(10, false, 50, 150, 90, 160);
					addObject(10, true, 210, 150, 90, 160);
					addObject(10, true, 300, 150, 90, 160);
					addObject(10, true, 390, 150, 90, 160);
					addObject(10, true, 560, 150, 90, 160);
					addObject(10, true, 80, 500, 90, 160, 90);
					addObject(10, true, 300, 500, 90, 160, 90);
					addObject(10, false, 80, 590, 90, 160, 90);
					addObject(10, false, 300, 590, 90, 160, 90);
					addObject(10, true, 500, 550, 90, 160);
					addObject(10, true, 590, 550, 90, 160);
					addObject(8, false, 130, 80, 0, 0, 90);
					addObject(5, false, 300, 34, 0, 0, 90);
					addObject(8, false, 470, 80, 0, 0, 90);
					addObject(6, false, 90, 340, 0, 0, 90);
					addObject(5, false, 600, 340, 0, 0, 90);
					addObject(6, false, 418, 546, 0, 0);
					goalCount = 2;
					break;
			case 60:
					addObject(2, false, 580, 320, 88, 176, 0, false, true, true);
					addObject(10, true, 175, 46, 88, 176, 90);
					addObject(10, true, 445, 46, 88, 176, 90);
					addObject(10, false, 90, 238, 88, 176, 90);
					addObject(10, true, 266, 238, 88, 176, 90);
					addObject(10, false, 442, 238, 88, 176, 90);
					addObject(10, false, 90, 402, 88, 176, 90);
					addObject(10, true, 266, 402, 88, 176, 90);
					addObject(10, false, 442, 402, 88, 176, 90);
					addObject(10, true, 175, 594, 88, 176, 90);
					addObject(10, true, 445, 594, 88, 176, 90);
					addObject(6, false, 40, 0, 0, 0);
					addObject(6, false, 310, 0, 0, 0);
					addObject(6, false, 580, 0, 0, 0);
					addObject(6, false, 60, 320, 0, 0, 90);
					addObject(6, false, 250, 320, 0, 0, 90);
					addObject(6, false, 440, 320, 0, 0, 90);
					addObject(6, false, 40, 640, 0, 0);
					addObject(6, false, 310, 640, 0, 0);
					addObject(6, false, 580, 640, 0, 0);
					worldWidth = 736;
					goalCount = 3;
					break;
			case 61:
					addObject(2, false, 340, 320, 91, 160, 90, false, true, true);
					addObject(10, false, 82, 47, 91, 160, 90);
					addObject(10, true, 82, 138, 91, 160, 90);
					addObject(10, true, 82, 229, 91, 160, 90);
					addObject(10, false, 82, 320, 91, 160, 90);
					addObject(10, true, 82, 411, 91, 160, 90);
					addObject(10, true, 82, 502, 91, 160, 90);
					addObject(10, false, 82, 593, 91, 160, 90);
					addObject(10, false, 340, 47, 91, 160, 90);
					addObject(10, true, 340, 138, 91, 160, 90);
					addObject(10, false, 340, 229, 91, 160, 90);
					addObject(10, false, 340, 320, 91, 160, 90, true, false, false);
					addObject(10, false, 340, 411, 91, 160, 90);
					addObject(10, true, 340, 502, 91, 160, 90);
					addObject(10, false, 340, 593, 91, 160, 90);
					addObject(10, false, 598, 47, 91, 160, 90);
					addObject(10, true, 598, 138, 91, 160, 90);
					addObject(10, true, 598, 229, 91, 160, 90);
					addObject(10, false, 598, 320, 91, 160, 90);
					addObject(10, true, 598, 411, 91, 160, 90);
					addObject(10, true, 598, 502, 91, 160, 90);
					addObject(10, false, 598, 593, 91, 160, 90);
					worldWidth = 680;
					goalCount = 4;
					break;
			case 62:
					addObject(2, false, 320, 320, 106, 186, 0, false, true, true);
					addObject(11, true, 90, 116, 96, 168, 90);
					addObject(11, true, 550, 116, 96, 168, 90);
					addObject(11, true, 320, 590, 96, 168, 90);
					addObject(6, false, 94, 34, 0, 0, 90);
					addObject(6, false, 544, 34, 0, 0, 90);
					addObject(6, false, 320, 130, 0, 0, 90);
					addObject(6, false, 100, 320, 0, 0, 90);
					addObject(6, false, 540, 320, 0, 0, 90);
					addObject(6, false, 320, 500, 0, 0, 90);
					goalCount = 3;
					break;
			case 63:
					addObject(2, false, 100, 450, 90, 170, 0, false, true, true);
					addObject(10, true, 90, 48, 90, 170, 90);
					addObject(10, true, 440, 90, 90, 170);
					addObject(10, true, 340, 410, 90, 170, 90);
					addObject(10, true, 460, 500, 90, 170, 90);
					addObject(7, false, 90, 170, 0, 0, 90);
					addObject(6, false, 350, 10, 0, 0, 0);
					addObject(7, false, 410, 190, 0, 0, 270);
					addObject(7, false, 270, 460, 0, 0, 270);
					addObject(7, false, 530, 450, 0, 0, 90);
					goalCount = 3;
					break;
			case 64:
					addObject(2, false, 194, 200, 90, 170, 180, false, true, true);
					addObject(2, false, 570, 100, 90, 170);
					addObject(2, true, 570, 270, 90, 170);
					addObject(2, true, 96, 180, 90, 190);
					addObject(2, false, 96, 460, 90, 190);
					addObject(2, false, 350, 50, 86, 170, 90);
					addObject(2, true, 350, 136, 86, 170, 90);
					addObject(2, true, 350, 222, 86, 170, 90);
					addObject(2, true, 350, 308, 86, 170, 90);
					addObject(2, false, 350, 394, 86, 170, 90);
					addObject(5, false, 474, 60, 0, 0, 0);
					addObject(6, false, 474, 216, 0, 0, 0);
					addObject(7, false, 440, 420, 0, 0, 180);
					addObject(8, false, 60, 40, 0, 0, 0);
					addObject(8, false, 60, 320, 0, 0, 0);
					addObject(8, false, 60, 600, 0, 0, 0);
					addObject(5, false, 310, 480, 0, 0, 90);
					goalCount = 2;
					break;
			// Cases 75 to 89 use a type 3 player, most bays 92 to 108 wide and 240 to 250 long.
			case 75:
					addObject(3, false, 320, 510, 100, 240, 0, false, true, true);
					addObject(0, true, 320, 146, 100, 240, 0);
					addObject(6, false, 220, 40, 0, 0);
					addObject(6, false, 420, 40, 0, 0);
					addObject(6, false, 220, 230, 0, 0);
					addObject(6, false, 420, 230, 0, 0);
					addObject(6, false, 220, 420, 0, 0);
					addObject(6, false, 420, 420, 0, 0);
					addObject(6, false, 220, 610, 0, 0);
					addObject(6, false, 420, 610, 0, 0);
					goalCount = 1;
					break;
			case 76:
					addObject(3, false, 460, 500, 80, 160, 0, false, true, true);
					addObject(10, true, 210, 160, 100, 240, 90);
					addObject(7, false, 68, 92, 0, 0);
					addObject(6, false, 230, 34, 0, 0, 90);
					addObject(5, false, 384, 34, 0, 0, 90);
					addObject(7, false, 542, 68, 0, 0, 90);
					addObject(7, false, 92, 254, 0, 0, 270);
					addObject(7, false, 290, 324, 0, 0, 90);
					addObject(6, false, 600, 240, 0, 0);
					addObject(6, false, 600, 430, 0, 0);
					addObject(6, false, 600, 620, 0, 0);
					addObject(6, false, 348, 490, 0, 0);
					addObject(6, false, 348, 680, 0, 0);
					goalCount = 1;	
					break;
			case 77:
					addObject(3, false, 320, 480, 106, 250, 0, false, true, true);
					addObject(3, false, 57, 127, 106, 250);
					addObject(3, true, 163, 127, 106, 250);
					addObject(3, true, 269, 127, 106, 250);
					addObject(3, true, 375, 127, 106, 250);
					addObject(3, true, 481, 127, 106, 250);
					addObject(3, false, 587, 127, 106, 250);
					goalCount = 2;
					break;
			case 78:
					addObject(3, false, 368, 510, 100, 240, 0, false, true, true);
					addObject(3, false, 130, 70, 100, 240, 120);
					addObject(3, true, 130, 186, 100, 240, 120);
					addObject(3, true, 130, 302, 100, 240, 120);
					addObject(3, true, 130, 418, 100, 240, 120);
					addObject(3, false, 130, 534, 100, 240, 120);
					addObject(3, false, 606, 70, 100, 240, 60);
					addObject(3, true, 606, 186, 100, 240, 60);
					addObject(3, true, 606, 302, 100, 240, 60);
					addObject(3, true, 606, 418, 100, 240, 60);
					addObject(3, false, 606, 534, 100, 240, 60);
					worldWidth = 736;
					goalCount = 2;
					break;
			case 79:
					addObject(3, false, 568, 520, 106, 240, 0, false, true, true);
					addObject(3, true, 122, 372, 106, 240, 90);
					addObject(3, true, 122, 478, 106, 240, 90);
					addObject(3, true, 122, 584, 106, 240, 90);
					addObject(3, true, 518, 57, 106, 240, 90);
					addObject(3, true, 518, 163, 106, 240, 90);
					addObject(3, true, 518, 269, 106, 240, 90);
					goalCount = 2;
					break;
			case 80:
					addObject(3, false, 130, 340, 100, 240, 0, false, true, true);
					addObject(3, true, 500, 130, 100, 240, 90);	
					addObject(3, true, 500, 230, 100, 240, 90);
					addObject(3, true, 500, 330, 100, 240, 90);
					addObject(3, true, 500, 430, 100, 240, 90);
					addObject(3, true, 500, 530, 100, 240, 90);
					addObject(6, false, 90, 40, 0, 0, 90);
					addObject(6, false, 300, 40, 0, 0, 90);
					addObject(6, false, 520, 40, 0, 0, 90);
					goalCount = 2;
					break;
			case 81:
					addObject(3, false, 560, 480, 100, 250, 0, false, true, true);
					addObject(3, true, 80, 480, 100, 250);
					addObject(3, true, 560, 480, 100, 250, 0, true, false, false);
					addObject(7, false, 224, 334, 0, 0);
					addObject(7, false, 400, 310, 0, 0, 90);
					addObject(6, false, 190, 540, 0, 0);
					addObject(6, false, 456, 480, 0, 0);
					addObject(6, false, 456, 680, 0, 0);
					goalCount = 2;
					break;
			case 82:
					addObject(3, false, 368, 320, 106, 240, 0, false, true, true);
					addObject(3, true, 122, 57, 106, 240, 90);
					addObject(3, true, 122, 163, 106, 240, 90);
					addObject(3, true, 122, 269, 106, 240, 90);
					addObject(3, true, 122, 375, 106, 240, 90);
					addObject(3, true, 122, 481, 106, 240, 90);
					addObject(3, true, 122, 587, 106, 240, 90);
					addObject(3, true, 614, 57, 106, 240, 90);
					addObject(3, true, 614, 163, 106, 240, 90);
					addObject(3, true, 614, 269, 106, 240, 90);
					addObject(3, true, 614, 375, 106, 240, 90);
					addObject(3, true, 614, 481, 106, 240, 90);
					addObject(3, true, 614, 587, 106, 240, 90);
					worldWidth = 736;
					goalCount = 2;
					break;
			case 83:
					addObject(3, false, 560, 500, 106, 240, 0, false, true, true);
					addObject(3, true, 320, 370, 106, 240);
					addObject(3, true, 560, 500, 106, 240, 0, true, false, false);
					addObject(7, false, 228, 264, 0, 0);
					addObject(7, false, 392, 240, 0, 0, 90);
					addObject(5, false, 450, 374, 0, 0);
					addObject(6, false, 450, 530, 0, 0);
					goalCount = 2;
					break;
			case 84:
					addObject(3, false, 320, 320, 108, 240, 0, false, true, true);
					addObject(3, true, 58, 124, 108, 240);
					addObject(3, false, 582, 124, 108, 240);
					addObject(3, false, 58, 516, 108, 240);
					addObject(3, true, 582, 516, 108, 240);
					addObject(6, false, 152, 144, 0, 0);
					addObject(6, false, 488, 144, 0, 0);
					addObject(6, false, 152, 496, 0, 0);
					addObject(6, false, 488, 496, 0, 0);
					goalCount = 2;
					break;
			case 85:
					addObject(3, false, 400, 320, 96, 250, 90, false, true, true);
					addObject(3, true, 127, 180, 96, 250, 90);
					addObject(3, true, 377, 180, 96, 250, 90);
					addObject(3, false, 627, 180, 96, 250, 90);
					addObject(3, true, 127, 460, 96, 250, 90);
					addObject(3, true, 377, 460, 96, 250, 90);
					addObject(3, false, 627, 460, 96, 250, 90);
					addObject(6, false, 100, 92, 0, 0, 90);
					addObject(6, false, 300, 92, 0, 0, 90);
					addObject(6, false, 500, 92, 0, 0, 90);
					addObject(6, false, 700, 92, 0, 0, 90);
					addObject(6, false, 100, 548, 0, 0, 90);
					addObject(6, false, 300, 548, 0, 0, 90);
					addObject(6, false, 500, 548, 0, 0, 90);
					addObject(6, false, 700, 548, 0, 0, 90);
					worldWidth = 736;
					goalCount = 3;
					break;
			case 86: 
					addObject(3, false, 360, 320, 106, 240, 180, false, true, true);
					addObject(3, true, 122, 48, 92, 240, 90);
					addObject(3, true, 122, 140, 92, 240, 90);
					addObject(3, true, 122, 232, 92, 240, 90);
					addObject(3, true, 122, 324, 92, 240, 90);
					addObject(3, true, 122, 416, 92, 240, 90);
					addObject(3, true, 122, 508, 92, 240, 90);
					addObject(3, false, 122, 600, 92, 240, 90);
					addObject(3, true, 598, 48, 92, 240, 90);
					addObject(3, true, 598, 140, 92, 240, 90);
					addObject(3, true, 598, 232, 92, 240, 90);
					addObject(3, true, 598, 324, 92, 240, 90);
					addObject(3, true, 598, 416, 92, 240, 90);
					addObject(3, true, 598, 508, 92, 240, 90);
					addObject(3, false, 598, 600, 92, 240, 90);
					worldWidth = 720;
					goalCount = 4;
					break;
			case 87: 
					addObject(3, false, 320, 518, 92, 240, 0, false, true, true);
					addObject(3, true, 320, 518, 92, 240, 0, true, false);
					addObject(3, true, 48, 518, 92, 240);
					addObject(3, true, 592, 518, 92, 240);
					addObject(6, false, 184, 140, 0, 0);
					addObject(6, false, 456, 140, 0, 0);
					addObject(6, false, 184, 480, 0, 0);
					addObject(6, false, 456, 480, 0, 0);
					goalCount = 3;
					break;
			case 88: 
					addObject(3, false, 358, 558, 92, 240, 90, false, true, true);
					addObject(3, false, 48, 80, 92, 240);
					addObject(3, true, 48, 320, 92, 240);
					addObject(3, false, 48, 560, 92, 240);
					addObject(3, false, 668, 80, 92, 240);
					addObject(3, true, 668, 320, 92, 240);
					addObject(3, false, 668, 560, 92, 240);
					addObject(3, false, 358, 182, 92, 240, 90);
					addObject(3, true, 358, 274, 92, 240, 90);
					addObject(3, true, 358, 366, 92, 240, 90);
					addObject(3, false, 358, 458, 92, 240, 90);
					worldWidth = 716;
					goalCount = 3;
					break;
			case 89:
					addObject(3, false, 200, 360, 92, 240, 0, false, true, true);
					addObject(3, false, 122, 48, 92, 240, 90);
					addObject(3, true, 518, 48, 92, 240, 90);
					addObject(3, true, 48, 216, 92, 240);
					addObject(3, true, 48, 456, 92, 240);
					addObject(3, true, 592, 216, 92, 240);
					addObject(3, true, 592, 456, 92, 240);
					addObject(6, false, 320, 80, 0, 0);
					addObject(6, false, 320, 430, 0, 0);
					goalCount = 2;
					break;
			// Any index without a case, such as 20 to 24, gets this layout.
			default:
					addObject(3, false, 320, 420, 80, 220, 0, false, true, true);
					addObject(3, false, 40, 111, 80, 220);
					addObject(3, true, 120, 111, 80, 220);
					addObject(3, false, 200, 111, 80, 220);
					addObject(3, false, 280, 111, 80, 220);
					addObject(3, true, 360, 111, 80, 220);
					addObject(3, false, 440, 111, 80, 220);
					goalCount = 1;
					break;
			}
		
		// jitter runs on every placed sprite before the target is picked; pickNextTarget then
		// hides the chosen bay's car.
		for (int it = 0; it < maxSprites; it++)
			if (sprites[it].active)
				sprites[it].jitter();

		// Random pick target
		targetSprite = pickNextTarget();
	}
	
	/**
	 * Starts the stage for the first tapped tile: tile n at difficulty d is levelIndex n + 25 × d,
	 * so tile 3 at difficulty 2 is 53. It returns at once, so no other tap is handled that frame.
	 */
	public void updateLevelSelect() {

		for (int n = 0; n < slotIds.length; n++) {
			if (controls.get(slotIds[n]).isTapped) {
				controls.objects[slotIds[n]].isTapped = false;
				levelIndex = n + (difficulty * 25);
				// A stage picked from the list is never in practice mode.
				practiceMode = false;
				setState(4);
				return;
			}
		}

		if (controls.get(backId).isTapped) {
			controls.objects[backId].isTapped = false;
			setState(2);
		}
	}
	
	public void updatePause() {
		if (controls.get(resumeId).isTapped) {
			controls.objects[resumeId].isTapped = false;
			// Returns to state 4 or 5; from 4 this reloads the stage, as setState(4) calls
			// resetRace.
			setState(previousState);
		}
		if (controls.get(retryId).isTapped) {
			controls.objects[retryId].isTapped = false;
			setState(4);
		}
		if (controls.get(menuId).isTapped) {
			controls.objects[menuId].isTapped = false;
			setState(1);
		}
		if (controls.get(leaderboardId).isTapped) {
			controls.objects[leaderboardId].isTapped = false;
			
			switch (difficulty) {
			case 0: Dashboard.openLeaderboard("1118867"); break;
			case 1: Dashboard.openLeaderboard("1118877"); break;
			case 2: Dashboard.openLeaderboard("1118887"); break;
			default: Dashboard.openLeaderboard("1118897"); break;
			}
		}
	}

	/**
	 * Builder input: nudge, cycle the type, spawn, delete, pick and drag, rotate with the wheel,
	 * and leave.
	 */
	public void updateBuilder() {

		// Nudge the selected sprite in the steering direction
		if (controls.get(nudgeDialId).isSelected && selectedSprite >= 0 && selectedSprite < maxSprites) {
			// The dial direction in degrees picks the axis: below 45 or from 315 adds 0.2 to x, 45
			// to 135 adds to y, 135 to 225 takes from x, 225 to 315 takes from y, each frame it is
			// held.
			if (controls.get(nudgeDialId).direction < 45)
				sprites[selectedSprite].originX += 0.2f;
			else 
				if (controls.get(nudgeDialId).direction < 135)
					sprites[selectedSprite].originY += 0.2f;
				else
					if (controls.get(nudgeDialId).direction < 225)
						sprites[selectedSprite].originX -= 0.2f;
					else
						if (controls.get(nudgeDialId).direction < 315)
							sprites[selectedSprite].originY -= 0.2f;
						else
							sprites[selectedSprite].originX += 0.2f;
		}

		// Select an item type
		if (controls.get(cycleId).isTapped) {
			controls.objects[cycleId].isTapped = false;
			
			// Cycles build types 0..9.
			buildType++;
			if (buildType > 9)
				buildType = 0;
		}

		// Spawn an item
		if (controls.get(spawnId).isTapped) {
			controls.objects[spawnId].isTapped = false;

			// addObject returns -1 when all slots are taken, so the sizes below are only set on
			// success. Bay size (bayWidth x bayLength) by type: above 2 is 100 x 240, type 2 is 90 x 190,
			// and 0 and 1 are 80 x 160.
			selectedSprite = addObject(buildType, true, 320, 320, 90, 170);
			
			if (selectedSprite >= 0) {
				if (buildType > 2) {
					sprites[selectedSprite].bayWidth = 100;
					sprites[selectedSprite].bayLength = 240;
				} else if (buildType > 1) {
					sprites[selectedSprite].bayWidth = 90;
					sprites[selectedSprite].bayLength = 190;
				} else {
					sprites[selectedSprite].bayWidth = 80;
					sprites[selectedSprite].bayLength = 160;
				}
			}
		}
		
		// Remove the selected sprite
		if (controls.get(deleteId).isTapped) {
			controls.objects[deleteId].isTapped = false;
			if (selectedSprite >= 0 && selectedSprite < maxSprites) {
				sprites[selectedSprite].reset();
			}
		}


		// Pick up block for dragging
		if (controls.get(dragId).isTapped) {
			controls.objects[dragId].isTapped = false;
			// Selection is cleared first, so a tap away from every sprite leaves nothing selected.
			selectedSprite = -1;
			for (int n = 0; n < maxSprites; n++) {
				// Picks the first active sprite whose Manhattan distance from the touch is under
				// half of bayWidth + bayLength; an 80 x 160 bay is picked within 120.
				if (sprites[n].active && absFloat(sprites[n].originX - controls.get(dragId).touchX) + absFloat(sprites[n].originY - controls.get(dragId).touchY) < (sprites[n].bayWidth + sprites[n].bayLength) / 2) {
					selectedSprite = n;
					// Wheel follows the sprite's heading
					controls.objects[wheelId].angle = sprites[selectedSprite].currentHeading * 3.0f;						
					// The wheel angle was set to three times the heading, the inverse of the wheel
					// handler below: heading 90 sets angle 270, which maps back to 90.
					break;
				}
			}
		}

		if (controls.get(dragId).isSelected && selectedSprite >= 0 && selectedSprite < maxSprites) {
			// Moves by the touch motion since the anchor and then moves the anchor, so each frame
			// adds only new motion: anchor 100 and touch 104 move the sprite 4 and leave the
			// anchor at 104.
			sprites[selectedSprite].originX += controls.get(dragId).touchX - controls.get(dragId).anchorX;
			sprites[selectedSprite].originY += controls.get(dragId).touchY - controls.get(dragId).anchorY;
			controls.objects[dragId].anchorX = controls.get(dragId).touchX;
			controls.objects[dragId].anchorY = controls.get(dragId).touchY;
		}

		if (controls.get(wheelId).isSelected && selectedSprite >= 0 && selectedSprite < maxSprites) {
			sprites[selectedSprite].currentHeading = controls.get(wheelId).angle / 3;
			
			// Loops rather than single tests, since angle / 3 may be several turns out: angle 1200
			// gives 400, then 40.
			while (sprites[selectedSprite].currentHeading > 360)
				sprites[selectedSprite].currentHeading -= 360;
			while (sprites[selectedSprite].currentHeading < 0)
				sprites[selectedSprite].currentHeading += 360;
		}
		
		// Leave builder
		if (controls.get(backId).isTapped) {
			controls.objects[backId].isTapped = false;
			// Leaving state 9 through setState restores the back button's normal bounds.
			setState(1);
		}
	}

	@Override
	public void resume() {}

	/**
	 * Sets up GL each frame before updateFrame draws and updates; blending is on with the standard
	 * alpha function while the draw methods run, and turned off afterwards.
	 */
	@Override
	public void present(float deltaTime) {
		
		GL10 gl = graphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// glClearColor comes after glClear, so it sets the colour for the next frame's clear.
		gl.glClearColor(0, 0, 0, 1);
		camera.setViewport();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		updateFrame();
		
		gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void dispose() {}

	
	// Snaps nearby sprites into their bays
	public void snapNearbyCars() {

		// The player's pivot point, computed as updateCar computes originX/originY.
		float pivotX = sprites[0].centerX + sprites[0].pivotOffset * FloatMath.sin(degToRad * sprites[0].currentHeading);
		float pivotY = sprites[0].centerY - sprites[0].pivotOffset * FloatMath.cos(degToRad * sprites[0].currentHeading);

		for (int i = 1; i < maxSprites; i++) {
			// Visible sprites within a Manhattan distance of 200 from the pivot get their bay
			// heading back, and their centre is recomputed so their pivot sits on the bay origin:
			// heading 90 with pivotOffset 30 puts centerX at originX - 30.
			if (sprites[i].active && sprites[i].visible && (absFloat(pivotX - sprites[i].originX) + absFloat(pivotY - sprites[i].originY)) < 200) {
				sprites[i].currentHeading = sprites[i].heading;
				sprites[i].centerX = sprites[i].originX - sprites[i].pivotOffset * FloatMath.sin(degToRad * sprites[i].currentHeading);
				sprites[i].centerY = sprites[i].originY + sprites[i].pivotOffset * FloatMath.cos(degToRad * sprites[i].currentHeading);
			}
		}
	}
	
	/**
	 * Moves a control's centre and sets its half sizes; a size of 0 or less keeps the old one.
	 */
	public void setControlBounds(int index, int x, int y, int halfWidth, int halfHeight) {

		controls.objects[index].centerX = x;
		controls.objects[index].centerY = y;
		if (halfWidth > 0)
			controls.objects[index].halfWidth = halfWidth;
		if (halfHeight > 0)
			controls.objects[index].halfHeight = halfHeight;
	}
	
	public int pickNextTarget() {

		// Random picking from the list
		int[] candidates = new int[maxSprites];
		// Pivot point as in snapNearbyCars; every distance below is measured from it.
		float pivotX = sprites[0].centerX + sprites[0].pivotOffset * FloatMath.sin(degToRad * sprites[0].currentHeading);
		float pivotY = sprites[0].centerY - sprites[0].pivotOffset * FloatMath.cos(degToRad * sprites[0].currentHeading);

		// Prefer bays far away, loosening the distance step by step
		int candidateCount = 0;
		int picked;
		for (int n = 0; n < maxSprites; n++) {
			// Picks a random bay for the player to park in next and clears its car (visible =
			// false), so the bay is neither drawn as taken nor collided with. Candidates are
			// active sprites flagged targetable, other than the current target and, in most passes,
			// the last one. Distances are Manhattan distances from the player's pivot point, the
			// same point updateCar stores in originX/originY. This first pass only accepts bays at
			// least 320 away.
			if (n != targetSprite && n != lastTarget && sprites[n].active && sprites[n].targetable && !(absFloat(sprites[n].originX - pivotX) + absFloat(sprites[n].originY - pivotY) < 320)) {
				candidates[candidateCount] = n;
				candidateCount++;
			}
		}

		// No bay 320 or more away, so the passes below loosen the limit. Candidates found in one
		// pass stay in the array for later passes, so a bay found early is listed again and is
		// likelier to be picked.
		if (candidateCount <= 0) {

			// Away from 280
			for (int n = 0; n < maxSprites; n++) {
				if (n != targetSprite && n != lastTarget && sprites[n].active && sprites[n].targetable && !(absFloat(sprites[n].originX - pivotX) + absFloat(sprites[n].originY - pivotY) < 280)) {
					candidates[candidateCount] = n;
					candidateCount++;
				}
			}
			// The 280 pass needs more than one candidate; with one, the 240 pass adds that bay a
			// second time and picks it. A single bay 300 away is listed twice and chosen.
			if (candidateCount > 1) {
				picked = candidates[random.nextInt(candidateCount)];
				sprites[picked].visible = false;
				return picked;
			}

			// Away from 240, keeping what was found so far
			for (int n = 0; n < maxSprites; n++) {
				if (n != targetSprite && n != lastTarget && sprites[n].active && sprites[n].targetable && !(absFloat(sprites[n].originX - pivotX) + absFloat(sprites[n].originY - pivotY) < 240)) {
					candidates[candidateCount] = n;
					candidateCount++;
				}
			}
			if (candidateCount > 0) {
				picked = candidates[random.nextInt(candidateCount)];
				sprites[picked].visible = false;
				return picked;
			}

			// Away from 200
			for (int n = 0; n < maxSprites; n++) {
				if (n != targetSprite && n != lastTarget && sprites[n].active && sprites[n].targetable && !(absFloat(sprites[n].originX - pivotX) + absFloat(sprites[n].originY - pivotY) < 200)) {
					candidates[candidateCount] = n;
					candidateCount++;
				}
			}
			if (candidateCount > 0) {
				picked = candidates[random.nextInt(candidateCount)];
				sprites[picked].visible = false;
				return picked;
			}

			// Away from 160, the last target allowed again
			for (int n = 0; n < maxSprites; n++) {
				// This pass allows lastTarget again, so the previous bay may return once nothing
				// else is 160 or more away.
				if (n != targetSprite && sprites[n].active && sprites[n].targetable && !(absFloat(sprites[n].originX - pivotX) + absFloat(sprites[n].originY - pivotY) < 160)) {
					candidates[candidateCount] = n;
					candidateCount++;
				}
			}
			if (candidateCount > 0) {
				picked = candidates[random.nextInt(candidateCount)];
				sprites[picked].visible = false;
				return picked;
			}

			// Away from 120
			for (int n = 0; n < maxSprites; n++) {
				if (n != targetSprite && n != lastTarget && sprites[n].active && sprites[n].targetable && !(absFloat(sprites[n].originX - pivotX) + absFloat(sprites[n].originY - pivotY) < 120)) {
					candidates[candidateCount] = n;
					candidateCount++;
				}
			}
			if (candidateCount > 0) {
				picked = candidates[random.nextInt(candidateCount)];
				sprites[picked].visible = false;
				return picked;
			}

			// Any bay but the current one
			for (int n = 0; n < maxSprites; n++) {
				// Last pass: any targetable bay but the current one, at any distance.
				if (n != targetSprite && sprites[n].active && sprites[n].targetable) {
					candidates[candidateCount] = n;
					candidateCount++;
				}
			}

			// With no targetable bay at all, the slot after the current target is used, slot 0
			// when targetSprite is -1, and its car is hidden too.
			if (candidateCount == 0)
				picked = targetSprite + 1;
			else
				picked = candidates[random.nextInt(candidateCount)];

			sprites[picked].visible = false;
			return picked;
		}

		// The first pass succeeded: pick uniformly among bays 320 or more away.
		picked = candidates[random.nextInt(candidateCount)];
		sprites[picked].visible = false;
		return picked;
	}
	
	/**
	 * One-time setup from the constructor: flags and timers, driving constants, the sprite table,
	 * par and star tables, the clock, every touch control, then afterInit and the title state. The
	 * sprites must exist before anything indexes them.
	 */
	public void initGame() {

		practiceMode = false;
		storePageRequested = webPageRequested = false;
		originY = 0;
		difficulty = 0;
		levelIndex = 0;
		lastTime = 0;
		deltaTime = 0;
		bonusTimer = idleTimer = stageTime = 0;
		
		// Driving constants
		acceleration = 0.08f;
		maxSpeed = 16f;
		friction = 0.6f;
		
		worldWidth = 640;
		worldHeight = 640;

		// Setup sprites
		for (int i = 0; i < maxSprites; i++) {
			sprites[i] = new VehicleModel();
		}

		// Setup score system
		for (int i = 0; i < maxLevels; i++) {
			// Par defaults to 50; the lines below set par for the stages that have layouts.
			// calcStars multiplies par by 50 to 100, so par 87 needs 8700 for five stars.
			levelPar[i] = 50;
			levelStars[i] = 0;
		}
		
		levelPar[0] = 95;
		levelPar[1] = 92;
		levelPar[2] = 87;
		levelPar[3] = 87;
		levelPar[4] = 87;
		levelPar[5] = 87;
		levelPar[6] = 87;
		levelPar[7] = 87;
		levelPar[8] = 77;
		levelPar[9] = 87;
		levelPar[10] = 83;
		levelPar[11] = 74;
		levelPar[12] = 60;
		levelPar[13] = 60;
		levelPar[14] = 58;
		levelPar[15] = 60;
		levelPar[16] = 55;
		levelPar[17] = 70;
		levelPar[18] = 67;
		levelPar[19] = 66;
		
		levelPar[25] = 95;
		levelPar[26] = 92;
		levelPar[27] = 87;
		levelPar[28] = 87;
		levelPar[29] = 87;
		levelPar[30] = 87;
		levelPar[31] = 87;
		levelPar[32] = 81;
		levelPar[33] = 76;
		levelPar[34] = 87;
		levelPar[35] = 74;
		levelPar[36] = 74;
		levelPar[37] = 60;
		levelPar[38] = 60;
		levelPar[39] = 58;
		levelPar[40] = 60;
		levelPar[41] = 55;
		levelPar[42] = 70;
		levelPar[43] = 60;
		levelPar[44] = 56;

		levelPar[50] = 95;
		levelPar[51] = 92;
		levelPar[52] = 87;
		levelPar[53] = 87;
		levelPar[54] = 87;
		levelPar[55] = 87;
		levelPar[56] = 88;
		levelPar[57] = 76;
		levelPar[58] = 60;
		levelPar[59] = 85;
		levelPar[60] = 59;
		levelPar[61] = 73;
		levelPar[62] = 50;
		levelPar[63] = 35;
		levelPar[64] = 73;

		levelPar[75] = 96;
		levelPar[76] = 94;
		levelPar[77] = 85;
		levelPar[78] = 86;
		levelPar[79] = 86;
		levelPar[80] = 83;
		levelPar[81] = 75;
		levelPar[82] = 86;
		levelPar[83] = 55;
		levelPar[84] = 60;
		levelPar[85] = 65;
		levelPar[86] = 61;
		levelPar[87] = 55;
		levelPar[88] = 40;
		levelPar[89] = 50;

		// Stars come from the records loaded before initGame; a missing, negative record gives 0.
		for (int i = 0; i < maxLevels; i++) {
			levelStars[i] = calcStars(i, ScoreStorage.highScores[i]);
		}
		
		updateTime();
		
		// Setup controls
		controls = new SpritePool();
		controls.init();
		
		// Screen width in a 640-high coordinate system: an 800 x 480 display gives 800 × 640 / 480
		// = 1066.
		screenWidth = graphics.getWidth() * 640 / graphics.getHeight();
		// Left edge of the playfield, centred against a 960-wide layout plus 100: a width of 1066
		// gives 53 + 100 = 153.
		originX = ((screenWidth - 960) / 2) + 100;

		// Race controls
		wheelId = controls.add(1, 0, screenWidth - 132, 508, 220, 220);
		// controls.add takes the type drawControls switches on (1 wheel, 2 pedal, 3 button; other
		// types are not drawn there), a button sprite index or -1 for none, then a centre and two
		// sizes, and returns the id.
		gasId = controls.add(2, 1, 56, 400, 100, 100);
		brakeId = controls.add(2, 2, 56, 580, 100, 65);
		gearId = controls.add(4, -1, screenWidth - 70, 210, 90, 160);
		nudgeDialId = controls.add(1, -1, screenWidth - 110, 240, 100, 100);
		// Pause is an invisible button centred on the playfield, so a tap on the track pauses.
		pauseId = controls.add(3, -1, originX + 320, 320, 200, 320);
		// Type 5 drag area over the playfield, read only by the builder.
		dragId = controls.add(5, -1, originX + 320, 320, 320, 320);

		// Invisible tap area over the left margin for cycling build types.
		cycleId = controls.add(3, -1, originX / 2, 120, originX / 2, 120);
		
		// Level cleared menu
		resumeId = controls.add(3, 8, originX + 170, 440, 140, 50);
		// Resume, next stage and unlock share one spot; setState shows one of them in states 6 and
		// 7.
		nextStageId = controls.add(3, 10, originX + 170, 440, 140, 50);
		unlockBtnId = controls.add(3, 11, originX + 170, 440, 140, 50);
		retryId = controls.add(3, 9, originX + 470, 440, 140, 50);
		menuId = controls.add(3, 12, originX + 170, 560, 140, 50);
		leaderboardId = controls.add(3, 4, originX + 470, 560, 140, 50);

		// Title menu
		playId = controls.add(3, 3, screenWidth/3, 200, 140, 55);
		builderId = controls.add(3, 13, screenWidth*2/3, 200, 140, 55);
		leaderboardsId = controls.add(3, 4, screenWidth/3, 340, 140, 55);
		achievementsId = controls.add(3, 5, screenWidth*2/3, 340, 140, 55);
		creditsId = controls.add(3, 6, screenWidth/3, 480, 140, 55);
		webId = controls.add(3, 7, screenWidth/2, 600, 140, 55);
		menuUnlockId = controls.add(3, 11, screenWidth*2/3, 480, 140, 55);
		// Back and sound share a spot; sound shows only on the title screen, and back only on the
		// other menus and in the builder.
		backId = controls.add(3, 14, 72, 600, 100, 100);
		soundBtnId = controls.add(3, 15, 72, 600, 100, 100);

		// Difficulty menu
		difficulty0Id = controls.add(3, 17, screenWidth/2 - 300, 330, 90, 100);
		difficulty1Id = controls.add(3, 18, screenWidth/2 - 100, 330, 90, 100);
		difficulty2Id = controls.add(3, 19, screenWidth/2 + 100, 330, 90, 100);
		difficulty3Id = controls.add(3, 20, screenWidth/2 + 300, 330, 90, 100);

		// Level builder
		spawnId = controls.add(3, 21, 50, 300, 50, 50);
		deleteId = controls.add(3, 22, 50, 400, 50, 50);
		
		// Stage slots in a 4-column grid
		slotIds = new int[stageCountA];
		for (int n = 0; n < slotIds.length; n++) {
			// Four columns 170 apart and rows 130 apart from y 176: tile 5 is column 1, row 1, at
			// x screenWidth / 2 - 98 and y 306.
			slotIds[n] = controls.add(3, -1, (n % 4) * 170 + (screenWidth/2) - 268, (n / 4) * 130 + 176, 60, 60);
		}
		
		afterInit();
		// setState(1) comes last because it shows controls by the ids created above.
		setState(1); 
		
	}

	/**
	 * Resets timers, the score to 9999 and the world to 640 by 640, then loads the stage; the size
	 * must be reset first since stages set worldWidth only when they widen it.
	 */
	public void resetRace() {

		stageTime = bonusTimer = 0;
		
		score = 9999;

		worldWidth = 640;
		worldHeight = 640;
		
		loadLevel();
	}
	
	public void updateTimeDependentState() {}
	
	/**
	 * Empty hook called at the end of initGame, before the title state is entered.
	 */
	public void afterInit() {}
	
	/**
	 * Unlocks the achievement for difficulty 0..3 through OpenFeint, logging in first when needed;
	 * any other index does nothing.
	 */
	public void unlockAchievement(int index) {

		if (index < 0 || index > 3)
			return;

		if (!OpenFeint.isUserLoggedIn())
			OpenFeint.login();
		
		Achievement achievement = null;
		switch (index) {
		case 0: achievement = new Achievement("1593772"); break;
		case 1: achievement = new Achievement("1593782"); break;
		case 2: achievement = new Achievement("1593792"); break;
		case 3: achievement = new Achievement("1593802"); break;
		default: return;
		}
		
		achievement.unlock(new AchievementUnlockCallback(this));
	}
	
	
	/**
	 * Only difficulties 0..3 have a leaderboard, the same ones opened in updateStageEnd and
	 * updatePause.
	 */
	public void submitScore(int index, int score) {
		
		if (index < 0 || index > 3)
			return;

		if (!OpenFeint.isUserLoggedIn())
			OpenFeint.login();
		
		Score submittingScore = new Score(score, null);
		Leaderboard leaderboard = null;

		switch (index) {
		case 0: leaderboard = new Leaderboard("1118867"); break;
		case 1: leaderboard = new Leaderboard("1118877"); break;
		case 2: leaderboard = new Leaderboard("1118887"); break;
		case 3: leaderboard = new Leaderboard("1118897"); break;
		default: return;
		}

		submittingScore.submitTo(leaderboard, new ScoreSubmitCallback(this));

	}
}
