/*
 * Holds the game's textures, sub-image regions, font and sounds in static fields, so any class can
 * read them once loadAssets has filled them. loadAssets opens seven atlas images and cuts fixed
 * rectangles from them. In this code each rectangle is given as x, y, width and height, and the
 * array indices are the keys callers use to pick a sprite. loadAssets must run before
 * reloadTextures or playSound, because both dereference these fields and a null one throws
 * NullPointerException.
 */
package com.obvora.drparking;

import com.obvora.framework.Sound;
import com.obvora.framework.graphics.Font;
import com.obvora.framework.graphics.Texture;
import com.obvora.framework.graphics.TextureRegion;
import com.obvora.platform.GameActivity;

public class GameAssets {

    // Sound

    public static Sound startupSound;
    public static Sound crashSound;
    public static Sound hornSound;
    public static Sound toggleSound;

    // UI

    public static Texture uiTexture;
    public static TextureRegion uiBackground;
    /**
     * Both side panels are cut from itemsTexture, although they are declared with the UI fields.
     */
    public static TextureRegion sidePanelRight;
    public static TextureRegion sidePanelLeft;
    /**
     * Four entries, one per difficulty label.
     */
    public static TextureRegion difficultyLabels[];
    public static TextureRegion starGauge;
    public static TextureRegion starGaugeNeedle;
    public static TextureRegion lockedTiles[];
    public static TextureRegion lockedStageCover;
    public static TextureRegion starIcons[];
    public static TextureRegion specialButton;
    public static Texture buttonTexture;
    /**
     * loadAssets fills indices 0 to 23 only, so indices 24 to 34 read null.
     */
    public static TextureRegion buttonSprites[];

    // Road

    public static Texture roadTexture;
    public static TextureRegion roadRegion;

    // Cars

    public static Texture carsTexture;
    /**
     * Indexed by the same car number as carSpritesShort, and each pair shares its corner and
     * width.
     */
    public static TextureRegion carSprites[];
    public static TextureRegion carSpritesShort[];

    // Stage

    public static Texture stageTexture;
    /**
     * 25 tiles of a 5 by 5 grid, filled row by row.
     */
    public static TextureRegion stageTiles[];

    // Font

    public static Texture fontTexture;
    public static Font font;

    // Items

    public static Texture itemsTexture;
    public static TextureRegion itemIcon;
    public static TextureRegion gearLever[];
    public static TextureRegion countdownNumbers[];
    public static TextureRegion largePanelA;
    public static TextureRegion largePanelB;
    public static TextureRegion dotMarker;
    public static TextureRegion scoreBadge;
    public static TextureRegion messageBanner;
    public static TextureRegion dotMarkerSmall;
    public static TextureRegion dimOverlay;

    /**
     * Reloads the seven atlas Texture objects in place, so no field and no region built on them is
     * reassigned.
     */
    public static void reloadTextures() {
        roadTexture.reload();
        uiTexture.reload();
        buttonTexture.reload();
        stageTexture.reload();
        fontTexture.reload();
        itemsTexture.reload();
        carsTexture.reload();
    }

    /**
     * Every call creates new textures, regions and sounds and overwrites the earlier ones.
     * isPoliceLevel changes only the x of buttonSprites 3 to 13.
     */
    public static void loadAssets(GameActivity activity, boolean isPoliceLevel) {

        // When the flag is set, the button strip is taken from the column starting at x = 255

        int offset = 0;
        // For example, with the flag set buttonSprites[3] starts at (255, 0) rather than (0, 0).
        if (isPoliceLevel) offset = 255;

        // UI

        uiTexture = new Texture(activity, "ui.png");

        // The full 960 by 480 background at the atlas origin.
        uiBackground = new TextureRegion(uiTexture, 0, 0, 960, 480);

        difficultyLabels = new TextureRegion[4];
        // Four 128-px labels on a 138-px pitch, leaving 10-px gaps, so x = 138 * i.
        difficultyLabels[0] = new TextureRegion(uiTexture, 0, 650, 128, 128);
        difficultyLabels[1] = new TextureRegion(uiTexture, 138, 650, 128, 128);
        difficultyLabels[2] = new TextureRegion(uiTexture, 276, 650, 128, 128);
        difficultyLabels[3] = new TextureRegion(uiTexture, 414, 650, 128, 128);
        // starGauge continues the 138-px pitch, at x = 552 = 4 * 138.
        starGauge = new TextureRegion(uiTexture, 552, 650, 128, 128);
        starGaugeNeedle = new TextureRegion(uiTexture, 731, 650, 13, 97);

        lockedTiles = new TextureRegion[4];
        // Four 158 by 168 tiles on a 168-px pitch, x = 168 * i. Their row starts at y = 788, 10 px
        // below the labels' bottom edge (650 + 128 = 778).
        lockedTiles[0] = new TextureRegion(uiTexture, 0, 788, 158, 168);
        lockedTiles[1] = new TextureRegion(uiTexture, 168, 788, 158, 168);
        lockedTiles[2] = new TextureRegion(uiTexture, 336, 788, 158, 168);
        lockedTiles[3] = new TextureRegion(uiTexture, 504, 788, 158, 168);
        lockedStageCover = new TextureRegion(uiTexture, 680, 788, 104, 104);

        starIcons = new TextureRegion[2];
        // Two 28 by 18 icons, 36 px apart (679 to 715).
        starIcons[0] = new TextureRegion(uiTexture, 679, 902, 28, 18);
        starIcons[1] = new TextureRegion(uiTexture, 715, 902, 28, 18);

        specialButton = new TextureRegion(uiTexture, 808, 656, 80, 78);

        // Buttons

        buttonTexture = new Texture(activity, "button.png");

        buttonSprites = new TextureRegion[35];
        // Indices 0 to 2 are three single images of differing size, placed by hand.
        buttonSprites[0] = new TextureRegion(buttonTexture, 504, 707, 270, 270);
        buttonSprites[1] = new TextureRegion(buttonTexture, 789, 697, 108, 176);
        buttonSprites[2] = new TextureRegion(buttonTexture, 904, 740, 118, 120);
        // Eleven 246 by 80 strips on an 88-px pitch, y = 88 * i, fill indices 3 to 13. For i = 10
        // the strip spans y 880 to 960.
        for (int i = 0; i < 11; i++)
            buttonSprites[3 + i] = new TextureRegion(buttonTexture, offset, 88 * i, 246, 80);
        // 14 is the first slot after the loop, so the loop count and these indices must change
        // together.
        buttonSprites[14] = new TextureRegion(buttonTexture, 846, 345, 56, 56);
        // Indices 14 to 16 are 56-px squares in a column at x = 846 on a 66-px pitch: y = 345, 411
        // and 477.
        buttonSprites[15] = new TextureRegion(buttonTexture, 846, 411, 56, 56);
        buttonSprites[16] = new TextureRegion(buttonTexture, 846, 477, 56, 56);
        // Indices 17 to 20 form a 2 by 2 grid of 158 by 168 cells, the same size as lockedTiles,
        // at x 510 or 678 and y 345 or 523.
        buttonSprites[17] = new TextureRegion(buttonTexture, 510, 345, 158, 168);
        buttonSprites[18] = new TextureRegion(buttonTexture, 678, 345, 158, 168);
        buttonSprites[19] = new TextureRegion(buttonTexture, 510, 523, 158, 168);
        buttonSprites[20] = new TextureRegion(buttonTexture, 678, 523, 158, 168);
        // Indices 21 and 22 are 66-px squares 76 px apart.
        buttonSprites[21] = new TextureRegion(buttonTexture, 848, 550, 66, 66);
        buttonSprites[22] = new TextureRegion(buttonTexture, 924, 550, 66, 66);
        buttonSprites[23] = new TextureRegion(buttonTexture, 918, 450, 88, 88);

        // Stage

        stageTexture = new Texture(activity, "stage.png");

        stageTiles = new TextureRegion[25];
        for (int i = 0; i < 25; i++)
            stageTiles[i] = new TextureRegion(stageTexture, (i % 5) * 102, (i / 5) * 102, 100, 100);

        // Font

        fontTexture = new Texture(activity, "font.png");

        font = new Font(fontTexture, 224, 0, 16, 16, 20);

        // Road

        roadTexture = new Texture(activity, "road.png");

        roadRegion = new TextureRegion(roadTexture, 0, 0, 368, 368);

        // Items

        itemsTexture = new Texture(activity, "items.png");

        gearLever = new TextureRegion[6];
        // Six 88-px frames in three columns of two, with x at 0, 92 or 184 and y at 0 or 92. Even
        // indices are the top row and odd indices the bottom row.
        gearLever[0] = new TextureRegion(itemsTexture, 0, 0, 88, 88);
        gearLever[1] = new TextureRegion(itemsTexture, 0, 92, 88, 88);
        gearLever[2] = new TextureRegion(itemsTexture, 92, 0, 88, 88);
        gearLever[3] = new TextureRegion(itemsTexture, 92, 92, 88, 88);
        gearLever[4] = new TextureRegion(itemsTexture, 184, 0, 88, 88);
        gearLever[5] = new TextureRegion(itemsTexture, 184, 92, 88, 88);

        countdownNumbers = new TextureRegion[3];
        // The three countdown images differ in size and position, so each is listed by hand.
        countdownNumbers[0] = new TextureRegion(itemsTexture, 276, 97, 84, 204);
        countdownNumbers[1] = new TextureRegion(itemsTexture, 420, 92, 128, 210);
        countdownNumbers[2] = new TextureRegion(itemsTexture, 598, 93, 128, 212);

        // Both large panels span y 384 to 1024, the lower band of the items atlas.
        largePanelA = new TextureRegion(itemsTexture, 0, 384, 256, 640);
        largePanelB = new TextureRegion(itemsTexture, 266, 384, 386, 640);

        // largePanelB ends at x = 266 + 386 = 652. The side panels follow with 10-px gaps, at 662
        // and at 756 (662 + 84 + 10).
        sidePanelRight = new TextureRegion(itemsTexture, 662, 384, 84, 640);
        sidePanelLeft = new TextureRegion(itemsTexture, 756, 384, 84, 640);

        // dotMarker lies inside the countdownNumbers[0] rectangle and dotMarkerSmall inside
        // largePanelA, so both sample pixels of those larger images.
        dotMarker = new TextureRegion(itemsTexture, 328, 100, 4, 4);
        // itemIcon sits at x = 276, just right of the last gear column (184 + 88 = 272).
        itemIcon = new TextureRegion(itemsTexture, 276, 0, 74, 88);

        // messageBanner and scoreBadge overlap the countdownNumbers[0] rectangle (x 276 to 360, y
        // 97 to 301), so they share some of its pixels.
        messageBanner = new TextureRegion(itemsTexture, 300, 141, 72, 20);
        scoreBadge = new TextureRegion(itemsTexture, 296, 176, 94, 63);

        dotMarkerSmall = new TextureRegion(itemsTexture, 10, 396, 4, 4);

        // A dark spot that no other region uses, stretched over the screen by the pause and
        // stage end overlays.
        dimOverlay = new TextureRegion(itemsTexture, 800, 100, 4, 4);

        // Cars

        carsTexture = new Texture(activity, "cars.png");

        carSprites = new TextureRegion[24];
        // Indices 0 to 4 are 48 by 132 at y = 67, spaced about 90 px apart.
        carSprites[0] = new TextureRegion(carsTexture, 562, 67, 48, 132);
        carSprites[1] = new TextureRegion(carsTexture, 652, 67, 48, 132);
        carSprites[2] = new TextureRegion(carsTexture, 741, 67, 48, 132);
        carSprites[3] = new TextureRegion(carsTexture, 831, 67, 48, 132);
        carSprites[4] = new TextureRegion(carsTexture, 921, 67, 48, 132);
        // Indices 5 to 12 are 56 by 166 at y = 781, on a pitch of about 117.
        carSprites[5] = new TextureRegion(carsTexture, 76, 781, 56, 166);
        carSprites[6] = new TextureRegion(carsTexture, 193, 781, 56, 166);
        carSprites[7] = new TextureRegion(carsTexture, 310, 781, 56, 166);
        carSprites[8] = new TextureRegion(carsTexture, 427, 781, 56, 166);
        carSprites[9] = new TextureRegion(carsTexture, 544, 781, 56, 166);
        carSprites[10] = new TextureRegion(carsTexture, 661, 781, 56, 166);
        carSprites[11] = new TextureRegion(carsTexture, 778, 781, 56, 166);
        carSprites[12] = new TextureRegion(carsTexture, 896, 781, 56, 166);
        // Indices 13 to 17 sit along y = 5: two 64 by 228 images, then three 72 by 336 images on a
        // 101-px pitch.
        carSprites[13] = new TextureRegion(carsTexture, 348, 5, 64, 228);
        carSprites[14] = new TextureRegion(carsTexture, 448, 5, 64, 228);
        carSprites[15] = new TextureRegion(carsTexture, 41, 5, 72, 336);
        carSprites[16] = new TextureRegion(carsTexture, 142, 5, 72, 336);
        carSprites[17] = new TextureRegion(carsTexture, 243, 5, 72, 336);
        // Indices 18 to 23 share the row at y = 541 but differ in size.
        carSprites[18] = new TextureRegion(carsTexture, 45, 541, 72, 72);
        carSprites[19] = new TextureRegion(carsTexture, 191, 541, 72, 92);
        carSprites[20] = new TextureRegion(carsTexture, 358, 541, 72, 190);
        carSprites[21] = new TextureRegion(carsTexture, 531, 541, 140, 188);
        carSprites[22] = new TextureRegion(carsTexture, 784, 541, 160, 186);
        // carSprites[23] is a 160-px slice inside carSprites[20], starting 15 px lower (541 + 15 =
        // 556).
        carSprites[23] = new TextureRegion(carsTexture, 358, 556, 72, 160);

        carSpritesShort = new TextureRegion[24];
        // Indices 0 to 17 have the same corners and widths as carSprites but are shorter (132 to
        // 96, 166 to 120, 228 to 160, 336 to 232), so they cover only the first rows below each
        // corner. Indices 18 to 23 match carSprites exactly.
        carSpritesShort[0] = new TextureRegion(carsTexture, 562, 67, 48, 96);
        carSpritesShort[1] = new TextureRegion(carsTexture, 652, 67, 48, 96);
        carSpritesShort[2] = new TextureRegion(carsTexture, 741, 67, 48, 96);
        carSpritesShort[3] = new TextureRegion(carsTexture, 831, 67, 48, 96);
        carSpritesShort[4] = new TextureRegion(carsTexture, 921, 67, 48, 96);
        carSpritesShort[5] = new TextureRegion(carsTexture, 76, 781, 56, 120);
        carSpritesShort[6] = new TextureRegion(carsTexture, 193, 781, 56, 120);
        carSpritesShort[7] = new TextureRegion(carsTexture, 310, 781, 56, 120);
        carSpritesShort[8] = new TextureRegion(carsTexture, 427, 781, 56, 120);
        carSpritesShort[9] = new TextureRegion(carsTexture, 544, 781, 56, 120);
        carSpritesShort[10] = new TextureRegion(carsTexture, 661, 781, 56, 120);
        carSpritesShort[11] = new TextureRegion(carsTexture, 778, 781, 56, 120);
        carSpritesShort[12] = new TextureRegion(carsTexture, 896, 781, 56, 120);
        carSpritesShort[13] = new TextureRegion(carsTexture, 348, 5, 64, 160);
        carSpritesShort[14] = new TextureRegion(carsTexture, 448, 5, 64, 160);
        carSpritesShort[15] = new TextureRegion(carsTexture, 41, 5, 72, 232);
        carSpritesShort[16] = new TextureRegion(carsTexture, 142, 5, 72, 232);
        carSpritesShort[17] = new TextureRegion(carsTexture, 243, 5, 72, 232);
        carSpritesShort[18] = new TextureRegion(carsTexture, 45, 541, 72, 72);
        carSpritesShort[19] = new TextureRegion(carsTexture, 191, 541, 72, 92);
        carSpritesShort[20] = new TextureRegion(carsTexture, 358, 541, 72, 190);
        carSpritesShort[21] = new TextureRegion(carsTexture, 531, 541, 140, 188);
        carSpritesShort[22] = new TextureRegion(carsTexture, 784, 541, 160, 186);
        carSpritesShort[23] = new TextureRegion(carsTexture, 358, 556, 72, 160);

        // Sound

        startupSound = activity.getAudio().newSound("startup.ogg");
        // Sounds are created through the activity's audio object after all textures, and they
        // replace any from an earlier call.
        crashSound = activity.getAudio().newSound("Crash2.ogg");
        hornSound = activity.getAudio().newSound("horn.ogg");
        toggleSound = activity.getAudio().newSound("toggle2.ogg");
    }

    public static void playSound(Sound sound) {
        // A null sound, for example before loadAssets has run, throws NullPointerException here.
        sound.play(1.0f);
    }
}
