/*
 * Runs one stage of the game as a Scene. The constructor reads GameState.level to set a time limit
 * and register sounds. It bakes scenery, life tokens and still obstacles into an offscreen image,
 * loads sprites and lays out obstacles from GameState.layoutTable. After that the integer field
 * state drives everything: update() is the per-tick step that moves the player and obstacles,
 * counts time and checks collisions, keyPressed and keyReleased change state or set movement
 * flags, and paint(Graphics) draws what the current state needs. Player position, sprite frame,
 * score, lives, item counters and volume live in GameState statics, and paint composes into the
 * renderer's background image before copying it to the screen.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Scene {

  /**
   * Drawn centred under the pause menu and the key help panel, with its top at y 153.
   */
  Image ezIcon;

  /**
   * Soft-key pictures: entry 0 is always drawn at the bottom left, entry 1 at the bottom right
   * except in states 995-999 and 10000, and entry 2 is the centred picture shown while paused in
   * state 10001.
   */
  Image[] buttons;

  /**
   * Selected pause-menu row, 0 to 5; paint moves the bonusImage cursor down 17 px per row, and
   * both ways of resuming play from the menu reset it to 0.
   */
  int menuCursor = 0;

  /**
   * Current mode of the screen; update, keyPressed and paint each switch on it. The constructor
   * leaves 3000 for levels that open with a dialog and 0 for the rest.
   */
  int state = 0;

  /** 背景画像のcanvasと描画用gra */
  Image backBuffer;

  /**
   * bufferGraphics draws into backBuffer and is only used while the constructor bakes it;
   * screenGraphics draws into the renderer's background image, where paint composes every frame
   * before copying it out.
   */
  Graphics bufferGraphics, screenGraphics;

  /** 上部のバーの画像 */
  Image topBar;

  /** 下部のバーの画像 */
  Image bottomBar;

  /** アイテム所持数用フォント */
  Image bigDigits;

  /** 上部のバーのスコア用フォント等 */
  Image smallDigits;

  /** 残機アイコン画像（背景に描画した後は破棄） */
  Image lifeToken;

  /**
   * Cheese character frames, created only on levels divisible by 3: entries 0 and 1 are body
   * frames alternated each tick, 2 and 3 are face frames.
   */
  Image[] cheeseImages;

  /**
   * Player sprites indexed by GameState.playerFrame: 0-3 walk toward larger x (3 reuses the second
   * picture), 12-15 walk the other way, 4 and 16 are the two jump poses, 5-8 damage, 9 hanging, 10
   * and 11 item poses.
   */
  Image[] playerImages;

  /**
   * Ticks a walk key has been held; update repeats the step only from the second tick, because
   * keyPressed already took the first step, and keyReleased resets it.
   */
  int pressCount = 0;

  /**
   * Position before the latest movePlayer call. The walk repeat derives its step from playerX -
   * prevX, and state 111 draws the item picture at this old spot.
   */
  int prevX, prevY;

  /**
   * Direction of a jump in progress: 0 none, 1 toward smaller x, 2 straight up, 3 toward larger x,
   * taken from keys '1' to '3' as key - '1' + 1. States 22 and 32 reuse it as the drop direction.
   */
  int pendingMove = 0;

  /** レイアウト位置用 */
  int stageIndex;

  /**
   * One image per obstacle, parallel to obstacleTypes; entries for types baked into backBuffer are
   * set to null after baking, and drawWorld never reads the image of those types.
   */
  Image[] obstacleImages;

  /**
   * Parallel per-obstacle arrays. Coordinates are screen positions (backBuffer sits 32 px lower),
   * and each type selects a GameState.spriteTable row whose columns 1, 2, 3 and 4 give the base y,
   * frame count, width and height used here.
   */
  int[] obstacleTypes, obstacleX, obstacleY, prevObstacleX, prevObstacleY;

  /**
   * Starts as the first entry of the level's layoutTable row and drops by one for each obstacle a
   * punch removes; the arrays keep their first length, so only indexes below this count are live.
   */
  int obstacleCount;

  /** ワールド描画用アニメーションカウンター */
  int frame = 0;

  /**
   * frame % 20, written only by type-11 obstacles in updateObstacles and read in drawWorld to
   * decide when that obstacle animates.
   */
  int phase = 0;

  /**
   * frame % 16, written only by type-13 obstacles and read in drawWorld to pick their sprite
   * column.
   */
  int cycle = 0;

  /**
   * Type-13 y positions for cycles 3 to 14, indexed by cycle - 3: cycle 8 reads index 5, the
   * lowest value 67, and cycle 14 reads 126.
   */
  int[] bounceOffsets = {
    106, 92, 82, 74, 69, 67, 69, 74, 82, 92, 106, 126
  };

  /**
   * Shared by every type-15 obstacle: 0 while they move down 10 px a tick until y passes 120, then
   * 1 while they move up until y drops below 70.
   */
  int bounceDirection = 0;

  /**
   * Per-tick x change for type-17 obstacles, chosen again from the player's x during the first
   * three frames of each 16-frame cycle.
   */
  int windOffset = 0;

  /** ステートタイマー */
  int timer = 0;

  /**
   * moveStep is the x change per walk step; dashStep is the x change per tick of sideways jumps
   * and of the drops in states 22 and 32.
   */
  int moveStep = 4, dashStep = 4;

  /**
   * y change for each of the eight jump ticks, indexed by timer; the values add to zero, so a jump
   * lands at the height it started from.
   */
  int[] jumpOffsets = {-12, -8, -4, -1, 1, 4, 8, 12};

  /**
   * moving is true while a walk key is held in play; dashing is true for the two ticks of a dash
   * and blocks walking, jumps and items until it clears.
   */
  boolean moving = false, dashing = false;

  /** 残り時間 */
  int timeLeft;

  /**
   * Item pictures: 0-2 appear in states 100-102 and 3 at (88, 138) once itemActive is set; 4 and 5
   * appear in states 101, 102, 111 and 115 and in the type-17 animation; 6 and 7 are the punch
   * pictures of state 121.
   */
  Image[] itemImages;

  /**
   * Set by state 102 and not cleared here; while true, findCollision treats type 3 and 4 obstacles
   * as no hit, type 4 is neither moved nor drawn, and itemImages[3] is drawn for type 3.
   */
  boolean itemActive = false;

  /** パンチの到達位置 */
  int reachX;

  /**
   * Marker for an unused effectSlots entry.
   */
  int emptySlot = 255;

  /**
   * Punch marks by obstacle index: the type of an obstacle caught by the current punch, or
   * emptySlot.
   */
  int[] effectSlots = {emptySlot, emptySlot, emptySlot,
                        emptySlot, emptySlot, emptySlot};

  /**
   * Set when a punch tick catches an obstacle; paint in state 121 then draws the second punch
   * picture once and clears it.
   */
  boolean effectPending = false;

  /**
   * Feeds nextPositiveRandom, whose single draw seeds the star layout of night skies.
   */
  Random random = new Random();

  /**
   * Returns random.nextInt(), negated when negative; drawNightSky takes remainders of it for star
   * positions.
   */
  public final int nextPositiveRandom() {
    int val;

    if ((val = this.random.nextInt()) < 0) {
      val = -val;
    }
    return val;
  }

  /** ステージ画像 */
  Image[] stageDigits;

  /**
   * Extra picture for type 16 and 17 obstacles, loaded in the constructor: for type 16 it first
   * holds a cloud baked into backBuffer and then the picture drawn on frame 15 of the cycle; for
   * type 17 it is drawn near (144, 43).
   */
  Image overlay;

  /**
   * Pause-menu pictures; paint uses entry 0 as the menu picture and entry 3 as the volume bar.
   */
  Image[] menuImages;

  /**
   * Set by movePlayer when x reaches the right edge; from then on update in state 10 no longer
   * checks collisions.
   */
  boolean reachedEnd = false;

  /**
   * Entries 0 and 1 are loaded per level for the opening dialog, where paint draws entry 0 as the
   * speaker; entry 2 is the box strip cut into caps and middle pieces, entry 3 the picture drawn
   * under the box.
   */
  Image[] eventImages;

  /**
   * The two dialog lines, filled in by paint in state 3000; the first is shown from state 3001,
   * the second only in 3002.
   */
  String[] eventText = new String[2];

  /**
   * Pause-menu cursor, loaded the first time the menu is drawn; a load failure is swallowed and
   * tried again on the next draw.
   */
  Image bonusImage;

  /**
   * Paints a night sky into backBuffer: two solid bands, a row of sky tiles, eight pairs of stars
   * and the moon. Only one random draw is made; every position after it follows from a fixed
   * arithmetic mix, so the layout changes each time the stage is built.
   */
  private void drawNightSky(Image moon, Image sky, Image star) {
    // 背景画像描画
    bufferGraphics.setColor(8, 38, 182);
    // Top band 22 px high, then a second band from y 52; the sky tiles are drawn at y 22 between
    // them.
    bufferGraphics.fillRect(0, 0, 176, 22);
    bufferGraphics.setColor(255, 0, 255);
    bufferGraphics.fillRect(0, 52, 176, 22);

    for (int pos = 0; pos < 9; pos++) {
      // Nine 20-px tiles span 180 px, enough for the 176-px width.
      bufferGraphics.drawImage(sky, pos * 20, 22, Graphics.LEFT | Graphics.TOP);
    }

    int seed = nextPositiveRandom();
    // Starting point of the mix: seedX in 0..175 and seedY in 0..46.
    int seedX = seed % 176;
    int seedY = seed % 47;

    // 乱数をかき混ぜる
    for (int i = 0; i < 16; i++) {
      // Sixteen rounds of mixing before any star is placed; in this phase positions are kept to
      // 0..119 by 0..46.
      int next = (seedX + seedY) * 17 + seedX * seedY + seed / 8;
      int x = next % 120;
      int y = next % 47;
      seed = (x + y) * 17 + x * y + next / 8;
      seedX = seed % 120;
      seedY = seed % 47;
    }

    // 星を描画
    for (int i = 0; i < 8; i++) {
      // Each round draws the 5x5 star cell at the current spot and the 4x4 cell at the next, then
      // mixes again; these positions range over 0..239 by 0..74, so stars past x 175 fall outside
      // the 176-px image.
      GameState.renderer.drawRegion(bufferGraphics, seedX, seedY, star, 0, 0, 5, 5);
      int next = (seedX + seedY) * 17 + seedX * seedY + seed / 8;
      int x = next % 240;
      int y = next % 75;
      GameState.renderer.drawRegion(bufferGraphics, x, y, star, 5, 0, 4, 4);
      seed = (x + y) * 17 + x * y + next / 8;
      seedX = seed % 240;
      seedY = seed % 75;
    }

    bufferGraphics.drawImage(moon, 172, 15, Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Builds the stage from GameState.level: time limit, sounds, baked background, sprites,
   * obstacle layout and the opening state.
   */
  public GameScreen() {

    /** タイマー設定 */
    if (GameState.level < 13) {
      // Time limit in update ticks; each play tick takes one off and going below zero kills the
      // player. Level 30 falls in the 25-36 range and gets 135, and drawTimeBar then starts with
      // the bar already 15 px long.
      timeLeft = 150;
    } else if (GameState.level < 19) {
      timeLeft = 145;
    } else if (GameState.level < 25) {
      timeLeft = 140;
    } else if (GameState.level < 37) {
      timeLeft = 135;
    } else if (GameState.level < 43) {
      timeLeft = 130;
    } else if (GameState.level < 49) {
      timeLeft = 125;
    } else if (GameState.level < 55) {
      timeLeft = 120;
    } else {
      timeLeft = 110;
    }

    // The player starts at (10,122), with prevX/prevY equal so the first walk repeat has a zero
    // delta.
    GameState.playerX = 10;
    prevX = GameState.playerX;
    GameState.playerY = 122;
    prevY = GameState.playerY;

    // playerFrame indexes playerImages.
    GameState.playerFrame = 0;

    // Levels divisible by 3 show the cheese character and, in movePlayer, end through state 1000
    // instead of 2000.
    if (GameState.level % 3 == 0) {
      cheeseImages = new Image[4]; // チーズ画像用
    } else {
      cheeseImages = null;
    }

    // Sound slots used later by play(n): 0 walk steps and menu clicks, 1 jump and dash, 2 to 4 the
    // three items, 5 death.
    GameState.sound.setTrack("/snd/walk.wav", 0, false, "x-wav");
    GameState.sound.setTrack("/snd/jump.wav", 1, false, "x-wav");
    GameState.sound.setTrack("/snd/item1.wav", 2, false, "x-wav");
    GameState.sound.setTrack("/snd/item2.wav", 3, false, "x-wav");
    GameState.sound.setTrack("/snd/item3.wav", 4, false, "x-wav");
    GameState.sound.setTrack("/snd/die.mid", 5, false, "midi");

    // Any failure while loading is printed and the rest of construction is skipped, leaving later
    // fields null.
    try {
      // 画像ロード
      screenGraphics = GameState.renderer.background.getGraphics();
      // Holds everything below the 32-px top area: drawScene copies it to y 32 each frame, so the
      // whole scenery costs one image draw.
      backBuffer = Image.createImage(176, 137);
      bufferGraphics = backBuffer.getGraphics();

      int bgTotalSize,
          bgThemaType = (GameState.level - 1) / 12;
      InputStream bgStream = null;
      byte[] bgBinary;

      switch (bgThemaType) {
        case 0: // 背景データ　ロード
          Image[] bgImages = new Image[10];

          // Each theme file is read whole into a byte array sized by available(), then images are
          // cut from it with Image.createImage(data, offset, length).
          bgStream = getClass().getResourceAsStream("/res/thema/0.dat");
          bgTotalSize = bgStream.available();
          bgBinary = new byte[bgTotalSize];
          bgStream.read(bgBinary);
          bgStream.close();

          bgImages[0] = Image.createImage(bgBinary, 397, 1468);
          bgImages[1] = Image.createImage(bgBinary, 1865, 1533);
          bgImages[3] = Image.createImage(bgBinary, 0, 397);
          // Levels 1-3 fill the sky blue, 4-6 yellow, 7-9 red and 10-12 get the night sky; variant
          // picks the cloud file loaded next, with yellow and red sharing 2.
          int variant;

          // 背景を青にする
          if (GameState.level < 4) {
            variant = 1;
            bufferGraphics.setColor(69, 205, 255);
            bufferGraphics.fillRect(0, 0, 176, 68);

          } else if (GameState.level < 7) { // 背景を黄色にする
            variant = 2;
            bufferGraphics.setColor(255, 201, 55);
            bufferGraphics.fillRect(0, 0, 176, 68);
          } else if (GameState.level < 10) { // 背景を赤にする
            variant = 2;
            bufferGraphics.setColor(245, 72, 105);
            bufferGraphics.fillRect(0, 0, 176, 68);
          } else { // 背景を夜にする
            variant = 3;

            bgImages[8] = Image.createImage("/res/thema/sky.png"); // 夜空画像ロード
            bgImages[7] = Image.createImage("/res/thema/moon.png"); // 月画像ロード
            bgImages[9] = Image.createImage("/res/thema/star.png"); // 星画像ロード

            drawNightSky(bgImages[7], bgImages[8], bgImages[9]);
          }
          // 空の背景を作画 雲データ　ロード
          bgStream =
              getClass().getResourceAsStream("/res/thema/cloud" + variant + ".dat");
          bgTotalSize = bgStream.available();
          bgBinary = new byte[bgTotalSize];
          bgStream.read(bgBinary);
          bgStream.close();

          bgImages[4] = Image.createImage("/res/thema/tile1.png"); // 地面画像ロード

          bgImages[5] = Image.createImage(bgBinary, 0, 205);
          bgImages[6] = Image.createImage(bgBinary, 205, 194);

          // Cloud slices 5 and 6 are drawn at fixed spots, one partly off the left edge.
          bufferGraphics.drawImage(bgImages[5], 16, 15, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages[5], 59, 2, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages[5], 128, 45, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages[5], 165, 9, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages[6], -4, 43, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages[6], 47, 43, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages[6], 83, 10, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages[6], 144, 34, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages[0], 0, 53, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages[1], 88, 61, Graphics.LEFT | Graphics.TOP);

          // 地面を作画
          for (int i = 0; i < 9; i++) {
            // Two rows of ground tiles at y 102 and 119 across the full width.
            bufferGraphics.drawImage(
                bgImages[4], i * 20, 102, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages[4], i * 20, 119, Graphics.LEFT | Graphics.TOP);
          }

          // The same piece at x 0 and x 120 along the bottom.
          bufferGraphics.drawImage(
              bgImages[3], 0, 129, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages[3], 120, 129, Graphics.LEFT | Graphics.TOP);
          break;

        // Levels 13-24 follow theme 0's pattern with their own data file, sky thresholds at 16, 19
        // and 22, and four rows of ground.
        case 1: // 背景データ　ロード
          Image[] bgImages1 = new Image[14];

          bgStream = getClass().getResourceAsStream("/res/thema/1.dat");
          bgTotalSize = bgStream.available();
          bgBinary = new byte[bgTotalSize];
          bgStream.read(bgBinary);
          bgStream.close();

          bgImages1[0] = Image.createImage(bgBinary, 543, 1417);
          bgImages1[1] = Image.createImage(bgBinary, 1960, 1586);
          bgImages1[2] = Image.createImage(bgBinary, 0, 282);
          bgImages1[3] = Image.createImage(bgBinary, 282, 261);

          bgImages1[4] = Image.createImage("/res/thema/tile1.png"); // 地面画像ロード

          bgImages1[7] = Image.createImage(bgBinary, 5559, 230);
          bgImages1[8] = Image.createImage(bgBinary, 5789, 201);
          bgImages1[12] = Image.createImage(bgBinary, 3546, 988);
          bgImages1[13] = Image.createImage(bgBinary, 4534, 1025);

          // 背景を青にする
          int variant1;

          if (GameState.level < 16) {
            variant1 = 1;
            bufferGraphics.setColor(69, 205, 255);
            bufferGraphics.fillRect(0, 0, 176, 65);

          } else if (GameState.level < 19) { // 背景を黄色にする
            variant1 = 2;
            bufferGraphics.setColor(255, 201, 55);
            bufferGraphics.fillRect(0, 0, 176, 65);
          } else if (GameState.level < 22) { // 背景を赤にする
            variant1 = 2;
            bufferGraphics.setColor(245, 72, 105);
            bufferGraphics.fillRect(0, 0, 176, 65);
          } else { // 背景を夜にする
            variant1 = 3;

            bgImages1[10] = Image.createImage("/res/thema/sky.png"); // 夜空画像ロード
            bgImages1[9] = Image.createImage("/res/thema/moon.png"); // 月画像ロード
            bgImages1[11] = Image.createImage("/res/thema/star.png"); // 星画像ロード

            drawNightSky(bgImages1[9], bgImages1[10], bgImages1[11]);
          }

          // 空の背景を作画 雲データ　ロード
          bgStream =
              getClass().getResourceAsStream("/res/thema/cloud" + variant1 + ".dat");
          bgTotalSize = bgStream.available();
          bgBinary = new byte[bgTotalSize];
          bgStream.read(bgBinary);
          bgStream.close();

          bgImages1[5] = Image.createImage(bgBinary, 0, 205);
          bgImages1[6] = Image.createImage(bgBinary, 205, 194);

          bufferGraphics.drawImage(bgImages1[5], 16, 15, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[5], 59, 2, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[5], 128, 45, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[5], 165, 9, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[6], -4, 43, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[6], 47, 43, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[6], 83, 10, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[6], 144, 34, Graphics.LEFT | Graphics.TOP);

          // Four pieces 44 px apart across the width at y 25.
          bufferGraphics.drawImage(bgImages1[0], 0, 25, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[1], 44, 25, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[12], 88, 25, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(bgImages1[13], 132, 25, Graphics.LEFT | Graphics.TOP);

          // Four ground rows 17 px apart, from y 82 to 133.
          for (int i = 0; i < 9; i++) {
            bufferGraphics.drawImage(
                bgImages1[4], 20 * i, 82, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages1[4], 20 * i, 99, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages1[4], 20 * i, 116, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages1[4], 20 * i, 133, Graphics.LEFT | Graphics.TOP);
          }

          bufferGraphics.drawImage(
              bgImages1[7], 26, 127, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages1[7], 138, 127, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages1[2], 0, 130, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages1[3], 90, 127, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages1[2], 121, 130, Graphics.LEFT | Graphics.TOP);

          break;

        // Levels 25-36: each three-level range picks a tile file and two band colours, with
        // thresholds at 28, 31 and 34.
        case 2: // 背景データ　ロード
          Image[] bgImages2 = new Image[12];
          bgStream = getClass().getResourceAsStream("/res/thema/2.dat");
          bgTotalSize = bgStream.available();

          bgBinary = new byte[bgTotalSize];
          bgStream.read(bgBinary);
          bgStream.close();

          bgImages2[0] = Image.createImage(bgBinary, 828, 2102);
          bgImages2[1] = Image.createImage(bgBinary, 2930, 2147);

          bgImages2[2] = Image.createImage(bgBinary, 5077, 1994);
          bgImages2[3] = Image.createImage(bgBinary, 7071, 1933);

          bgImages2[6] = Image.createImage(bgBinary, 0, 325);
          bgImages2[7] = Image.createImage(bgBinary, 325, 225);
          bgImages2[8] = Image.createImage(bgBinary, 550, 278);

          bgImages2[10] = Image.createImage(bgBinary, 9206, 251);
          bgImages2[11] = Image.createImage(bgBinary, 9004, 202);

          if (GameState.level < 28) {
            bgImages2[9] = Image.createImage("/res/thema/tile31.png");
            bufferGraphics.setColor(255, 66, 4);
            bufferGraphics.fillRect(0, 8, 176, 20);

            bufferGraphics.setColor(255, 203, 4);
            bufferGraphics.fillRect(0, 76, 176, 24);

          } else if (GameState.level < 31) {
            bgImages2[9] = Image.createImage("/res/thema/tile32.png");
            bufferGraphics.setColor(0, 207, 14);
            bufferGraphics.fillRect(0, 8, 176, 20);

            bufferGraphics.setColor(249, 255, 0);
            bufferGraphics.fillRect(0, 76, 176, 24);

          } else if (GameState.level < 34) {
            bgImages2[9] = Image.createImage("/res/thema/tile33.png");

            bufferGraphics.setColor(1, 85, 255);
            bufferGraphics.fillRect(0, 8, 176, 20);

            bufferGraphics.setColor(0, 233, 255);
            bufferGraphics.fillRect(0, 76, 176, 24);

          } else {
            bgImages2[9] = Image.createImage("/res/thema/tile34.png");

            bufferGraphics.setColor(83, 13, 172);
            bufferGraphics.fillRect(0, 8, 176, 20);

            bufferGraphics.setColor(228, 39, 221);
            bufferGraphics.fillRect(0, 76, 176, 24);
          }

          // Tiles at y 28 plus two rows of slice 10 at y 99 and 119.
          for (int i = 0; i < 9; i++) {
            bufferGraphics.drawImage(
                bgImages2[9], i * 20, 28, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages2[10], i * 20, 99, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages2[10], i * 20, 119, Graphics.LEFT | Graphics.TOP);
          }

          // Four pieces at x 0, 44, 88 and 132 form the top edge.
          bufferGraphics.drawImage(bgImages2[0], 0, 0, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages2[1], 44, 0, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages2[2], 88, 0, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages2[3], 132, 0, Graphics.LEFT | Graphics.TOP);

          bufferGraphics.drawImage(
              bgImages2[6], 0, 125, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages2[7], 70, 130, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages2[6], 87, 125, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages2[8], 145, 126, Graphics.LEFT | Graphics.TOP);

          break;

        // Levels 37-48: the backdrop is mostly built from fills, rectangles and lines rather than
        // tiles.
        case 3: // 背景データ　ロード
          Image[] bgImages3;
          bgImages3 = new Image[6];

          bgStream = getClass().getResourceAsStream("/res/thema/3.dat");
          bgTotalSize = bgStream.available();
          bgBinary = new byte[bgTotalSize];

          bgStream.read(bgBinary);
          bgStream.close();

          bgImages3[2] = Image.createImage(bgBinary, 474, 241);
          bgImages3[0] = Image.createImage(bgBinary, 0, 259);
          bgImages3[3] = Image.createImage(bgBinary, 715, 195);
          bgImages3[4] = Image.createImage(bgBinary, 910, 182);

          bgImages3[1] = Image.createImage(bgBinary, 259, 215);
          bgImages3[5] = Image.createImage(bgBinary, 1092, 196);

          bufferGraphics.setColor(182, 219, 170);
          bufferGraphics.fillRect(0, 0, 176, 77);

          bufferGraphics.setColor(109, 146, 85);
          bufferGraphics.drawRect(-1, -1, 34, 17);
          bufferGraphics.drawRect(65, 1, 23, 19);
          bufferGraphics.drawRect(-1, 44, 16, 21);
          bufferGraphics.drawRect(19, 47, 30, 36);
          bufferGraphics.drawRect(72, 32, 42, 41);
          bufferGraphics.setColor(73, 109, 85);
          bufferGraphics.drawLine(0, 73, 176, 73);
          bufferGraphics.setColor(102, 40, 52);
          bufferGraphics.drawLine(0, 76, 176, 76);
          bufferGraphics.setColor(181, 142, 142);
          bufferGraphics.fillRect(0, 77, 176, 34);
          bufferGraphics.fillRect(0, 117, 176, 22);
          bufferGraphics.setColor(100, 100, 116);
          bufferGraphics.drawLine(0, 101, 176, 101);
          bufferGraphics.drawLine(0, 104, 176, 104);
          bufferGraphics.drawLine(0, 117, 176, 117);
          bufferGraphics.setColor(205, 205, 205);
          bufferGraphics.fillRect(0, 102, 176, 12);
          bufferGraphics.setColor(157, 145, 145);
          bufferGraphics.fillRect(0, 105, 176, 12);

          // Fifteen 12-px repeats cover 180 px.
          for (int j = 0; j < 15; j++) {
            bufferGraphics.drawImage(
                bgImages3[5], j * 12, 20, Graphics.LEFT | Graphics.TOP);
          }

          bufferGraphics.drawImage(
              bgImages3[3], -4, 33, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[3], 38, 33, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[3], 59, 33, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[3], 101, 33, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[3], 122, 33, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[3], 164, 33, Graphics.LEFT | Graphics.TOP);

          bufferGraphics.drawImage(
              bgImages3[2], 22, 33, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[2], 85, 33, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[2], 148, 33, Graphics.LEFT | Graphics.TOP);

          bufferGraphics.drawImage(
              bgImages3[4], 2, 45, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[4], 44, 45, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[4], 65, 45, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[4], 107, 45, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[4], 128, 45, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[4], 170, 45, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.setColor(128, 81, 87);
          bufferGraphics.drawLine(0, 84, 176, 84);
          bufferGraphics.drawLine(0, 93, 176, 93);

          bufferGraphics.drawLine(0, 124, 176, 124);
          bufferGraphics.drawLine(0, 133, 176, 133);

          bufferGraphics.drawLine(19, 77, 19, 100);
          bufferGraphics.drawLine(46, 77, 46, 100);
          bufferGraphics.drawLine(73, 77, 73, 100);
          bufferGraphics.drawLine(100, 77, 100, 100);
          bufferGraphics.drawLine(127, 77, 127, 100);
          bufferGraphics.drawLine(154, 79, 154, 100);
          bufferGraphics.drawLine(19, 118, 19, 137);
          bufferGraphics.drawLine(46, 118, 46, 137);
          bufferGraphics.drawLine(73, 118, 73, 137);
          bufferGraphics.drawLine(100, 118, 100, 137);
          bufferGraphics.drawLine(127, 118, 127, 137);
          bufferGraphics.drawLine(154, 118, 154, 137);
          bufferGraphics.drawImage(
              bgImages3[0], 9, 0, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[1], 36, 0, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[0], 52, -4, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages3[0], 104, -1, Graphics.LEFT | Graphics.TOP);

          break;

        // Levels 49-60: a 9 by 5 grid of 20-px tiles, a red lower band and three pieces from a
        // second file chosen by level.
        case 4:
          Image[] bgImages4;
          bgImages4 = new Image[18];

          bgStream = getClass().getResourceAsStream("/res/thema/4.dat");
          bgTotalSize = bgStream.available();
          bgBinary = new byte[bgTotalSize];

          bgStream.read(bgBinary);
          bgStream.close();

          bgImages4[0] = Image.createImage(bgBinary, 2519, 250);
          bgImages4[1] = Image.createImage(bgBinary, 2769, 154);
          bgImages4[2] = Image.createImage(bgBinary, 2923, 144);
          bgImages4[3] = Image.createImage(bgBinary, 1227, 344);
          bgImages4[4] = Image.createImage(bgBinary, 1571, 299);
          bgImages4[5] = Image.createImage(bgBinary, 1870, 245);
          bgImages4[6] = Image.createImage(bgBinary, 2115, 207);
          bgImages4[7] = Image.createImage(bgBinary, 2322, 197);
          bgImages4[8] = Image.createImage(bgBinary, 793, 234);
          bgImages4[9] = Image.createImage(bgBinary, 1027, 200);
          bgImages4[10] = Image.createImage(bgBinary, 3067, 143);
          bgImages4[11] = Image.createImage(bgBinary, 0, 420);
          bgImages4[12] = Image.createImage(bgBinary, 420, 373);

          for (int j = 0; j < 9; j++) {
            bufferGraphics.drawImage(
                bgImages4[0], j * 20, 0, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages4[0], j * 20, 20, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages4[0], j * 20, 40, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages4[0], j * 20, 60, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(
                bgImages4[0], j * 20, 80, Graphics.LEFT | Graphics.TOP);
          }

          for (int j = 0; j < 15; j++) {
            bufferGraphics.drawImage(
                bgImages4[1], j * 12, 93, Graphics.LEFT | Graphics.TOP);
          }

          bufferGraphics.setColor(219, 0, 0);
          bufferGraphics.fillRect(0, 100, 176, 37);

          bufferGraphics.setColor(219, 146, 85);
          bufferGraphics.drawLine(0, 101, 176, 101);
          bufferGraphics.drawLine(0, 123, 176, 123);
          bufferGraphics.drawLine(0, 125, 176, 125);

          // The two 19-px halves of slice 3, one at each side edge.
          GameState.renderer.drawRegion(
              bufferGraphics, 0, 23, bgImages4[3], 0, 0, 19, 22);
          GameState.renderer.drawRegion(
              bufferGraphics, 157, 23, bgImages4[3], 19, 0, 19, 22);

          bufferGraphics.drawImage(
              bgImages4[4], 22, 42, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[4], 139, 42, Graphics.LEFT | Graphics.TOP);

          bufferGraphics.drawImage(
              bgImages4[5], -23, 105, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[5], 38, 105, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[5], 100, 105, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[5], 162, 105, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[5], 7, 129, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[5], 69, 129, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[5], 131, 129, Graphics.LEFT | Graphics.TOP);

          bufferGraphics.drawImage(
              bgImages4[11], 0, 123, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[12], 127, 124, Graphics.LEFT | Graphics.TOP);

          bufferGraphics.drawImage(
              bgImages4[6], 45, 27, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[7], 43, 66, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[6], 114, 27, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[7], 112, 66, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[10], 44, 38, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[10], 59, 38, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[10], 113, 38, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[10], 128, 38, Graphics.LEFT | Graphics.TOP);

          bufferGraphics.drawImage(
              bgImages4[8], 74, 18, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[9], 73, 66, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[10], 74, 33, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[10], 98, 33, Graphics.LEFT | Graphics.TOP);
          // Only the top-left 3x5 corner of slice 10 is copied at these two spots.
          GameState.renderer.drawRegion(
              bufferGraphics, 74, 61, bgImages4[10], 0, 0, 3, 5);
          GameState.renderer.drawRegion(
              bufferGraphics, 98, 61, bgImages4[10], 0, 0, 3, 5);

          // Levels 49-51 read 41.dat, 52-54 42.dat, 55-57 43.dat and 58 or above 44.dat; each
          // fills slots 15-17, drawn just below.
          if (GameState.level < 52) {
            bgStream = getClass().getResourceAsStream("/res/thema/41.dat");
            bgTotalSize = bgStream.available();
            bgBinary = new byte[bgTotalSize];
            bgStream.read(bgBinary);
            bgStream.close();
            bgImages4[15] = Image.createImage(bgBinary, 0, 263);
            bgImages4[16] = Image.createImage(bgBinary, 263, 330);
            bgImages4[17] = Image.createImage(bgBinary, 593, 286);
          } else if (GameState.level < 55) {
            bgStream = getClass().getResourceAsStream("/res/thema/42.dat");
            bgTotalSize = bgStream.available();
            bgBinary = new byte[bgTotalSize];
            bgStream.read(bgBinary);
            bgStream.close();
            bgImages4[15] = Image.createImage(bgBinary, 0, 262);
            bgImages4[16] = Image.createImage(bgBinary, 262, 351);
            bgImages4[17] = Image.createImage(bgBinary, 613, 258);
          } else if (GameState.level < 58) {
            bgStream = getClass().getResourceAsStream("/res/thema/43.dat");
            bgTotalSize = bgStream.available();
            bgBinary = new byte[bgTotalSize];
            bgStream.read(bgBinary);
            bgStream.close();
            bgImages4[15] = Image.createImage(bgBinary, 0, 289);
            bgImages4[16] = Image.createImage(bgBinary, 289, 336);
            bgImages4[17] = Image.createImage(bgBinary, 625, 262);
          } else {
            bgStream = getClass().getResourceAsStream("/res/thema/44.dat");
            bgTotalSize = bgStream.available();
            bgBinary = new byte[bgTotalSize];
            bgStream.read(bgBinary);
            bgStream.close();
            bgImages4[15] = Image.createImage(bgBinary, 0, 264);
            bgImages4[16] = Image.createImage(bgBinary, 264, 346);
            bgImages4[17] = Image.createImage(bgBinary, 610, 262);
          }

          bufferGraphics.drawImage(
              bgImages4[15], 47, 30, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[16], 77, 22, Graphics.LEFT | Graphics.TOP);
          bufferGraphics.drawImage(
              bgImages4[17], 116, 30, Graphics.LEFT | Graphics.TOP);

          break;

        default:
          break;
      }

      // スコア罫線　ロード
      topBar = Image.createImage("/res/uiTop.png");
      bottomBar = Image.createImage("/res/uiBottom.png");
      bigDigits = Image.createImage("/res/numberBig.png");
      smallDigits = Image.createImage("/res/numberSmall.png");
      lifeToken = Image.createImage("/res/hbLifeToken.png");

      /** 残機描画 */
      for (int life = GameState.lives; life > 0; life--) {
        // Token n sits at x 172 - 10n, so 3 lives give tokens at 142, 152 and 162. They are baked
        // once, so the row shows the count at construction.
        bufferGraphics.drawImage(
            lifeToken, 172 - (life * 10), 2, Graphics.LEFT | Graphics.TOP);
      }
      lifeToken = null;

      /** アイテム画像 */
      itemImages = new Image[8];
      itemImages[0] = Image.createImage("/res/item11.png");
      itemImages[1] = Image.createImage("/res/item12.png");
      itemImages[2] = Image.createImage("/res/item13.png");
      itemImages[3] = Image.createImage("/res/item14.png");

      itemImages[4] = Image.createImage("/res/item21.png");
      itemImages[5] = Image.createImage("/res/item22.png");

      itemImages[6] = Image.createImage("/res/item31.png");
      itemImages[7] = Image.createImage("/res/item32.png");

      /** もし3の倍数のステージだったらーーー */
      if (cheeseImages != null) {
        cheeseImages[0] = Image.createImage("/res/m_cheese/body1.png");
        cheeseImages[1] = Image.createImage("/res/m_cheese/body2.png");
        cheeseImages[2] = Image.createImage("/res/m_cheese/face1.png");
        cheeseImages[3] = Image.createImage("/res/m_cheese/face2.png");
      }

      playerImages = new Image[17];
      playerImages[0] = Image.createImage("/res/m_hbman/hbManWalk01.png");
      playerImages[1] = Image.createImage("/res/m_hbman/hbManWalk02.png");
      playerImages[2] = Image.createImage("/res/m_hbman/hbManWalk03.png");
      playerImages[3] = Image.createImage("/res/m_hbman/hbManWalk02.png");

      playerImages[12] = Image.createImage("/res/m_hbman/hbManWalk04.png");
      playerImages[13] = Image.createImage("/res/m_hbman/hbManWalk05.png");
      playerImages[14] = Image.createImage("/res/m_hbman/hbManWalk06.png");
      playerImages[15] = Image.createImage("/res/m_hbman/hbManWalk05.png");

      playerImages[4] = Image.createImage("/res/m_hbman/hbManJump.png");
      playerImages[16] = Image.createImage("/res/m_hbman/zhbManJump02.png");

      playerImages[5] = Image.createImage("/res/m_hbman/hbManDamaged01.png");
      playerImages[6] = Image.createImage("/res/m_hbman/hbManDamaged02.png");
      playerImages[7] = Image.createImage("/res/m_hbman/hbManDamaged03.png");
      playerImages[8] = Image.createImage("/res/m_hbman/hbManDamaged04.png");
      playerImages[9] = Image.createImage("/res/m_hbman/hbManRoped.png");

      playerImages[10] = Image.createImage("/res/m_hbman/hbManItem1.png");
      playerImages[11] = Image.createImage("/res/m_hbman/hbManItem2.png");

      // Layout rows are [count, type0, x0, type1, x1, ...]: obstacle idx reads its type at 2*idx +
      // 1 and x at 2*idx + 2, so index 2 uses entries 5 and 6; y comes from the type's spriteTable
      // row.
      stageIndex = GameState.level - 1;
      obstacleCount = GameState.layoutTable[stageIndex][0];
      obstacleImages = new Image[obstacleCount];
      obstacleTypes = new int[obstacleCount];
      obstacleX = new int[obstacleCount];
      obstacleY = new int[obstacleCount];
      prevObstacleX = new int[obstacleCount];
      prevObstacleY = new int[obstacleCount];

      /** レイアウト読み込み */
      for (int idx = 0; idx < obstacleCount; idx++) {
        obstacleTypes[idx] = GameState.layoutTable[stageIndex][(idx * 2) + 1];
        obstacleX[idx] = GameState.layoutTable[stageIndex][(idx * 2) + 2];
        obstacleY[idx] = GameState.spriteTable[obstacleTypes[idx]][1];

        // Every obstacle loads its own image, even when a type repeats.
        obstacleImages[idx] =
            Image.createImage("/res/obs/" + obstacleTypes[idx] + ".png");
        // Still obstacles are baked at y - 32 because backBuffer is drawn 32 px down the screen
        // while obstacle coordinates are screen positions.
        switch (obstacleTypes[idx]) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 5:
            // 動かない障害物は背景に直接描画する
            bufferGraphics.drawImage(
                obstacleImages[idx],
                obstacleX[idx],
                obstacleY[idx] - 32,
                Graphics.LEFT | Graphics.TOP);
            obstacleImages[idx] = null; //ロードした画像の使い捨て
            break;

          // Type 16 bakes its cloud 6 px left of the obstacle, then keeps a second picture in
          // overlay for drawWorld.
          case 16:
            overlay = Image.createImage("/res/obs/dcloud.png");

            bufferGraphics.drawImage(
                overlay,
                obstacleX[idx] - 6,
                obstacleY[idx] - 32,
                Graphics.LEFT | Graphics.TOP);

            overlay = null; //ロードした画像の使い捨て
            overlay = Image.createImage("/res/obs/162.png");
            break;

          // Type 17 keeps its picture in overlay for drawWorld.
          case 17:
            overlay = Image.createImage("/res/gameover01.png");
            break;

          default:
            break;
        }
      }

      // Entries 0-9 are digit pictures and 10 the caption; paint shows level as two digits,
      // so up to 99.
      stageDigits = new Image[11]; // ステージ画像ロード
      stageDigits[0] = Image.createImage("/res/m_stage/0.png");
      stageDigits[1] = Image.createImage("/res/m_stage/1.png");
      stageDigits[2] = Image.createImage("/res/m_stage/2.png");
      stageDigits[3] = Image.createImage("/res/m_stage/3.png");
      stageDigits[4] = Image.createImage("/res/m_stage/4.png");

      stageDigits[5] = Image.createImage("/res/m_stage/5.png");
      stageDigits[6] = Image.createImage("/res/m_stage/6.png");
      stageDigits[7] = Image.createImage("/res/m_stage/7.png");
      stageDigits[8] = Image.createImage("/res/m_stage/8.png");
      stageDigits[9] = Image.createImage("/res/m_stage/9.png");
      stageDigits[10] = Image.createImage("/res/m_stage/stage.png");

      // The arrow is baked at (56, 90), so it shows at screen y 122 for the whole stage.
      Image stageOverlay = Image.createImage("/res/arrow.png");
      bufferGraphics.drawImage(stageOverlay, 56, 90, Graphics.TOP | Graphics.LEFT);
      System.gc();

      menuImages = new Image[4];

      menuImages[0] = Image.createImage("/res/menu/popup.png"); // ポップアップ
      menuImages[1] = Image.createImage("/res/menu/poff.png");
      menuImages[2] = Image.createImage("/res/menu/pon.png");
      menuImages[3] = Image.createImage("/res/menu/oo.png");

      /** イベント画像 */
      eventImages = new Image[4];

      // Levels listed below open with the dialog in state 3000 and load their speaker pictures;
      // any other level starts at state 0, the stage banner.
      state = 3000;
      switch (GameState.level) {
        case 1:
        case 3:
        case 6:
        case 8:
        case 10:
        case 12:
        case 19:
        case 36:
        case 57:
          eventImages[0] = Image.createImage("/res/eve1.png");
          eventImages[1] = Image.createImage("/res/eve2.png");
          break;

        case 2:
        case 5:
        case 11:
        case 15:
        case 17:
        case 22:
        case 24:
        case 41:
        case 52:
          eventImages[0] = Image.createImage("/res/eve3.png");
          eventImages[1] = Image.createImage("/res/eve4.png");

          break;

        case 4:
        case 7:
        case 9:
        case 13:
        case 21:
        case 25:
        case 29:
        case 44:
          eventImages[0] = Image.createImage("/res/eve5.png");
          eventImages[1] = Image.createImage("/res/eve6.png");

          break;

        case 27:
        case 33:
        case 37:
        case 46:
        case 48:
          eventImages[0] = Image.createImage("/res/eve7.png");
          eventImages[1] = Image.createImage("/res/eve8.png");

          break;

        case 49:
        case 55:
        case 60:
          eventImages[0] = Image.createImage("/res/eve9.png");
          eventImages[1] = Image.createImage("/res/eve10.png");

          break;

        default:
          state = 0;
          break;
      }
      // Box pictures are loaded for every level, whether or not it has a dialog.
      eventImages[2] = Image.createImage("/res/scene/box.png");
      eventImages[3] = Image.createImage("/res/scene/boxtop.png");

      ezIcon = Image.createImage("/res/add/ez-i.png");
      buttons = new Image[3];
      buttons[0] = Image.createImage("/res/add/menu.png");
      buttons[1] = Image.createImage("/res/add/pause.png");
      buttons[2] = Image.createImage("/res/add/pauseok.png");
    } catch (Exception e) {
      System.out.println(e);
    }
  }

  private void drawLevel() {
    // Draws level as three digits from an 8-px glyph strip; level 7
    // shows 0, 0, 7.
    int tens = 1000, value = GameState.level;

    for (int pos = 0; pos < 3; pos++) {
      // tens goes 100, 10, 1; each digit picks an 8-px column of smallDigits and is drawn 11 px
      // right of the last, starting at x 38.
      tens /= 10;
      GameState.renderer.drawRegion(
          screenGraphics, 38 + (pos * 11), 4, smallDigits,
          (value / tens) * 8, 0, 8, 10);
      value %= tens;
    }
  }

  private void drawScore() {
    // Shows score as six digits; 1234 shows 0, 0, 1, 2, 3, 4.
    int tens = 1000000, value = GameState.score;

    for (int pos = 0; pos < 6; pos++) {
      // tens goes 100000 down to 1; digits start at x 109, 11 px apart.
      tens /= 10;
      GameState.renderer.drawRegion(
          screenGraphics, 109 + (pos * 11), 4, smallDigits,
          (value / tens) * 8, 0, 8, 10);
      value %= tens;
    }
  }

  /**
   * Clears everything from y 169 down to black, draws the bottom bar over it, then the three item
   * counters as 7x8 glyphs at x 76, 120 and 164. Counter n belongs to key '7' + n.
   */
  private void drawBottomBar(Graphics g) {
    g.setColor(0);
    g.fillRect(0, 169, GameState.width, GameState.height - 169);
    g.drawImage(bottomBar, 0, 169, Graphics.LEFT | Graphics.TOP);

    for (int pos = 0; pos < 3; pos++) {
      GameState.renderer.drawRegion(
          g, 76 + 44 * pos, 176, bigDigits, GameState.counters[pos] * 7, 0, 7, 8);
    }
  }

  /**
   * Draws the moving parts over the baked background for the current frame; drawScene passes the
   * same Graphics as both arguments. Types 4 and 12 set their x here rather than in
   * updateObstacles and carry the player with them, so this runs before drawScene draws the player
   * sprite.
   */
  private void drawWorld(Graphics g, Graphics offscreen) {
    if (cheeseImages != null) {
      // The body alternates each frame and shifts 1 px; the face switches to its second picture on
      // frames 5 and 7 of every eight.
      g.drawImage(
          cheeseImages[frame % 2], 156 + frame % 2, 134, Graphics.LEFT | Graphics.TOP);
      switch (frame % 8) {
        case 5:
        case 7:
          g.drawImage(cheeseImages[3], 155, 124, Graphics.LEFT | Graphics.TOP);
          break;

        default:
          g.drawImage(cheeseImages[2], 155, 122, Graphics.LEFT | Graphics.TOP);
          break;
      }
    }

    for (int idx = 0; idx < obstacleCount; idx++) {

      // 各罠のスプライトサイズ（幅）
      int tileWidth = GameState.spriteTable[obstacleTypes[idx]][3];
      // 各罠のスプライトサイズ（高さ）
      int tileHeight = GameState.spriteTable[obstacleTypes[idx]][4];
      // 各罠のスプライトアニメーションフレーム数
      int animFrames = GameState.spriteTable[obstacleTypes[idx]][2];

      // Types 0, 1, 2 and 5 are baked into backBuffer, so nothing is drawn for them.
      switch (obstacleTypes[idx]) {
        case 0:
        case 1:
        case 2:
        case 5:
          break;

        case 3:
          if (itemActive) {
            g.drawImage(itemImages[3], 88, 138,
                Graphics.HCENTER | Graphics.TOP);
          }
          break;

        // Type 17 runs a 16-frame cycle: on frames 0 and 1 only overlay is drawn, rising from y 43
        // to 39; frames 2 and 3 add item pictures 4 and 5; the other frames draw the obstacle and
        // overlay.
        case 17:
          switch (frame % 16) {
            case 0:
            case 1:
              g.drawImage(
                  overlay,
                  144,
                  43 - 4 * (frame % 16),
                  Graphics.LEFT | Graphics.TOP);
              break;

            case 2:
              g.drawImage(
                  obstacleImages[idx], obstacleX[idx], obstacleY[idx],
                  Graphics.LEFT | Graphics.TOP);

              g.drawImage(overlay, 144, 43, Graphics.LEFT | Graphics.TOP);
              g.drawImage(itemImages[4], 142, 79, Graphics.LEFT | Graphics.TOP);
              break;

            case 3:
              g.drawImage(
                  obstacleImages[idx], obstacleX[idx], obstacleY[idx],
                  Graphics.LEFT | Graphics.TOP);
              g.drawImage(overlay, 144, 43, Graphics.LEFT | Graphics.TOP);
              g.drawImage(itemImages[5], 146, 80, Graphics.LEFT | Graphics.TOP);
              break;

            default:
              g.drawImage(
                  obstacleImages[idx], obstacleX[idx], obstacleY[idx],
                  Graphics.LEFT | Graphics.TOP);
              g.drawImage(overlay, 144, 43, Graphics.LEFT | Graphics.TOP);

              break;
          }

          break;

        // frame % 16 of 0-8 walks type 4 from 65 to 97 in 4-px steps and 9-15 back from 93 to 69;
        // frame 12 gives 93 - 12 = 81.
        case 4:
          if (!itemActive) {
            if (frame % 16 < 9) {
              obstacleX[idx] = 65 + 4 * (frame % 16);
            } else {
              obstacleX[idx] = 93 - (4 * ((frame % 16) - 9));
            }
            g.drawImage(
                obstacleImages[idx], obstacleX[idx], obstacleY[idx],
                Graphics.LEFT | Graphics.TOP);
            // While riding (state 30) the player's x is pinned to this
            // obstacle plus 8, so the ride carries the player.
            if (state == 30) {
              GameState.playerX = obstacleX[idx] + 8;
            }
          }

          break;

        // Type 10 shows column 1 on frame 2, columns 2 and 3 in turn on frames 4-7 while
        // updateObstacles moves it, and column 0 otherwise.
        case 10:
          switch (frame % 8) {
            case 2:
              GameState.renderer.drawRegion(
                  offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
                  tileWidth, 0, tileWidth, tileHeight);
              break;

            case 4:
            case 5:
            case 6:
            case 7:
              GameState.renderer.drawRegion(
                  offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
                  tileWidth * (2 + frame % 2), 0, tileWidth, tileHeight);
              break;

            default:
              GameState.renderer.drawRegion(
                  offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
                  0, 0, tileWidth, tileHeight);
              break;
          }

          break;

        // Type 11 hangs on a white line from y 32 to 4 px below its top, at x + 8; it animates
        // only in phases 4-7, 13 and 14 and shows column 0 otherwise.
        case 11:
          g.setColor(255, 255, 255);
          g.drawLine(
              obstacleX[idx] + 8, 32, obstacleX[idx] + 8, obstacleY[idx] + 4);

          switch (phase) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 13:
            case 14:
              GameState.renderer.drawRegion(
                  offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
                  (frame % animFrames) * tileWidth, 0, tileWidth, tileHeight);
              break;

            default:
              GameState.renderer.drawRegion(
                  offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
                  0, 0, tileWidth, tileHeight);
              break;
          }

          break;

        // Type 12 swings from (88, 32): frame % 8 of 0 to 7 puts the line end at x 60, 74, 88,
        // 102, 116, 102, 88, 74 and the obstacle 4 px left of it. In state 20 the player is pinned
        // to the obstacle's x and 1 px above its y.
        case 12:
          g.setColor(135, 8, 50);
          switch (frame % 8) {
            case 0:
              g.drawLine(88, 32, 60, 107);
              obstacleX[idx] = 56;
              break;

            case 1:
            case 7:
              g.drawLine(88, 32, 74, 107);
              obstacleX[idx] = 70;
              break;

            case 2:
            case 6:
              g.drawLine(88, 32, 88, 107);
              obstacleX[idx] = 84;
              break;

            case 3:
            case 5:
              g.drawLine(88, 32, 102, 107);
              obstacleX[idx] = 98;
              break;

            case 4:
              g.drawLine(88, 32, 116, 107);
              obstacleX[idx] = 112;
              break;

            default:
              break;
          }

          GameState.renderer.drawRegion(
              offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
              (frame % animFrames) * tileWidth, 0, tileWidth, tileHeight);

          if (state == 20) {
            GameState.playerX = obstacleX[idx];
            GameState.playerY = obstacleY[idx] - 1;
          }

          break;

        // Type 13 shows column 0 at rest (cycles 0, 1 and 15), column 1 on cycles 2 and 14, and
        // column 2 on cycles 3-13.
        case 13:
          switch (cycle) {
            case 0:
            case 1:
            case 15:
              GameState.renderer.drawRegion(
                  offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
                  0, 0, tileWidth, tileHeight);
              break;

            case 2:
            case 14:
              GameState.renderer.drawRegion(
                  offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
                  tileWidth, 0, tileWidth, tileHeight);
              break;

            default:
              GameState.renderer.drawRegion(
                  offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
                  tileWidth * 2, 0, tileWidth, tileHeight);
              break;
          }

          break;

        // Type 16 is hidden on frames 0-2, shows overlay 10 px to the left on frame 15 and its own
        // picture on the rest.
        case 16:
          switch (frame % 16) {
            case 0:
            case 1:
            case 2:
              break;

            case 15:
              g.drawImage(
                  overlay, obstacleX[idx] - 10, obstacleY[idx],
                  Graphics.LEFT | Graphics.TOP);
              break;

            default:
              g.drawImage(
                  obstacleImages[idx], obstacleX[idx], obstacleY[idx],
                  Graphics.LEFT | Graphics.TOP);
              break;
          }

          break;

        // Other types play their strip left to right, column frame % animFrames.
        default:
          GameState.renderer.drawRegion(
              offscreen, obstacleX[idx], obstacleY[idx], obstacleImages[idx],
              (frame % animFrames) * tileWidth, 0, tileWidth, tileHeight);
          break;
      }
    }
  }

  /**
   * The bar grows leftward from x 173 as time is used: width is 150 - timeLeft, so 120 ticks left
   * gives a 30-px bar from x 143. Below 50 ticks it changes colour on even values, so it blinks.
   */
  private void drawTimeBar(Graphics g) {
    int target = 150 - timeLeft;

    if ((timeLeft < 50) && ((timeLeft & 1) == 0)) {
      g.setColor(192, 32, 93);
    } else {
      g.setColor(47, 0, 25);
    }

    g.fillRect(173 - target, 20, target, 7);
  }

  /**
   * 背景・障害物・プレイヤーを描画する
   *
   * @param g
   */
  private void drawScene(Graphics g) {
    g.drawImage(backBuffer, 0, 32, Graphics.LEFT | Graphics.TOP);
    drawWorld(g, g);
    // playerX is the sprite's horizontal centre and playerY its top edge.
    g.drawImage(
        playerImages[GameState.playerFrame],
        GameState.playerX - (playerImages[GameState.playerFrame].getWidth() / 2),
        GameState.playerY,
        Graphics.LEFT | Graphics.TOP);
  }

  /**
   * Draws the left soft-key picture always and the pause button except in states 995-999 and
   * 10000.
   */
  final void drawButtons(Graphics g) {
    g.drawImage(
        buttons[0], 1, GameState.height - buttons[0].getHeight(),
        Graphics.LEFT | Graphics.TOP);

    if ((state != 999) && (state != 998) && (state != 997) && (state != 996)
            && (state != 995) && (state != 10000)) {
      g.drawImage(
          buttons[1], GameState.width - 1,
          GameState.height - buttons[0].getHeight(),
          Graphics.RIGHT | Graphics.TOP);
    }
  }

  public final void paint(Graphics g) {
    int i;
    // Each case draws for one state; cases 0, 995, 996 and 3000 also advance state, so the banner,
    // the save sequence and the dialog move on only when paint runs.
    switch (state) {
        // ステージ開始画面の描画
      case 0:
        // Everything goes into the renderer's background through screenGraphics and is copied to g
        // at the end; states that redraw only part of the screen rely on what the previous frame
        // left there.
        screenGraphics.setColor(0);
        screenGraphics.fillRect(0, 0, GameState.width, GameState.height);

        screenGraphics.drawImage(topBar, 0, 0, Graphics.LEFT | Graphics.TOP);

        screenGraphics.drawImage(
            bottomBar, 0, 169, Graphics.LEFT | Graphics.TOP);
        // Full redraw of bars and scene, then the stage caption with the level as two digit
        // pictures: level 27 draws 2 at x 70 and 7 at x 88. Setting state 1 hands the banner
        // timing to update.
        drawLevel();
        drawScore();
        drawBottomBar(screenGraphics);

        drawTimeBar(screenGraphics);
        drawScene(screenGraphics);

        screenGraphics.drawImage(
            stageDigits[10], 88, 60, Graphics.HCENTER | Graphics.TOP);
        screenGraphics.drawImage(
            stageDigits[GameState.level / 10], 70, 82,
            Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawImage(
            stageDigits[GameState.level % 10], 88, 82,
            Graphics.LEFT | Graphics.TOP);
        state = 1;
        break;

      // One frame without the banner; update moves state 3 on to 10.
      case 3:
        screenGraphics.drawImage(backBuffer, 0, 32, Graphics.LEFT | Graphics.TOP);
        drawScene(screenGraphics);
        break;

        // デス状態
      case 5:
        // During death and play only the scene and time bar are redrawn; the top and bottom bars
        // stay from the last full redraw.
        drawScene(screenGraphics);
        drawTimeBar(screenGraphics);
        prevY = GameState.playerY;
        break;

      case 10:
      case 20:
      case 22:
      case 30:
      case 32:
      case 1000:
      case 2000:
        drawScene(screenGraphics);
        drawTimeBar(screenGraphics);
        break;

      // The item picture drops 10 px per tick: update raises timer 1 to 4 here, so it shows at y
      // 60, 70, 80 and 90 before state 101.
      case 100:
        drawScene(screenGraphics);
        screenGraphics.drawImage(
            itemImages[0], 88, 50 + (timer * 10),
            Graphics.HCENTER | Graphics.TOP);
        break;

      case 101:
        drawScene(screenGraphics);
        screenGraphics.drawImage(
            itemImages[1], 88, 95, Graphics.HCENTER | Graphics.TOP);
        screenGraphics.drawImage(
            itemImages[4], 40, 144, Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawImage(
            itemImages[5], 103, 149, Graphics.LEFT | Graphics.TOP);
        break;

      case 102:
        drawScene(screenGraphics);
        screenGraphics.drawImage(
            itemImages[2], 88, 130, Graphics.HCENTER | Graphics.TOP);
        screenGraphics.drawImage(
            itemImages[4], 40, 140, Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawImage(
            itemImages[5], 106, 144, Graphics.LEFT | Graphics.TOP);
        break;

      case 110:
        drawScene(screenGraphics);
        break;

      case 111:
        drawScene(screenGraphics);
        // The item 2 picture stays at the take-off point saved in prevX and prevY while the player
        // rises.
        screenGraphics.drawImage(
            itemImages[4], prevX - 10, prevY, Graphics.LEFT | Graphics.TOP);
        break;

      case 112:
        drawScene(screenGraphics);
        break;

      case 115:
        drawScene(screenGraphics);
        screenGraphics.drawImage(
            itemImages[5],
            GameState.playerX - 10,
            GameState.playerY + 10,
            Graphics.LEFT | Graphics.TOP);
        break;

      case 120:
        drawScene(screenGraphics);
        break;

      case 121:
        drawScene(screenGraphics);
        // Punch picture at its current reach; the second picture appears only on a tick that
        // caught something.
        screenGraphics.drawImage(
            itemImages[6], reachX, 124, Graphics.LEFT | Graphics.TOP);
        if (effectPending) {
          screenGraphics.drawImage(
              itemImages[7], reachX + 20, 124, Graphics.LEFT | Graphics.TOP);
          effectPending = false;
        }
        break;

      // Saving, entered from menu row 3, runs over two paints: 996 shows the dialog and switches
      // to 995, the next paint calls saveProgress and moves to 997; update keeps repainting in
      // these states.
      case 995:
      case 996:
        screenGraphics.setColor(73, 146, 255);
        screenGraphics.fillRect(43, 48, 90, 108);
        screenGraphics.setColor(255, 255, 255);
        screenGraphics.drawRect(44, 49, 87, 105);
        screenGraphics.setColor(0);
        screenGraphics.drawString(
            "SAVE>>>", 88, 76,
            Graphics.HCENTER | Graphics.TOP);

        // 画面を一度表示してから保存する
        if (state == 995) {
          // Passes the live obstacle arrays, obstacleCount, the remaining time and timer to
          // GameState.settings.
          GameState.settings.saveProgress(obstacleCount, obstacleTypes, obstacleX,
                                obstacleY, timeLeft, timer);
          state = 997;
        } else {
          state = 995;
        }
        break;

      // Result dialog; any key goes back to the menu.
      case 997:
        screenGraphics.setColor(73, 146, 255);
        screenGraphics.fillRect(43, 48, 90, 108);
        screenGraphics.setColor(255, 255, 255);
        screenGraphics.drawRect(44, 49, 87, 105);
        screenGraphics.setColor(0);
        screenGraphics.drawString(
            "Saving", 88, 60,
            Graphics.HCENTER | Graphics.TOP);
        screenGraphics.drawString(
            "Success!!", 88, 76,
            Graphics.HCENTER | Graphics.TOP);
        screenGraphics.setColor(255, 255, 255);
        screenGraphics.drawString(
            "OK", 88, 100,
            Graphics.HCENTER | Graphics.TOP);

        break;

      // Confirm dialog; key '1' calls setScene(10), any other key returns to the menu.
      case 998:
        screenGraphics.setColor(73, 146, 255);
        screenGraphics.fillRect(43, 48, 90, 108);
        screenGraphics.setColor(255, 255, 255);
        screenGraphics.drawRect(44, 49, 87, 105);
        screenGraphics.setColor(0);
        screenGraphics.drawString(
            "Back to", 88, 60,
            Graphics.HCENTER | Graphics.TOP);
        screenGraphics.drawString(
            "MainMenu?", 88, 76,
            Graphics.HCENTER | Graphics.TOP);
        screenGraphics.setColor(255, 255, 255);
        screenGraphics.drawString(
            "1:Yes  2:No", 88, 96,
            Graphics.HCENTER | Graphics.TOP);
        break;

      case 999:
        // Menu drawn over the scene: panel, menu picture, volume bar, cursor and icon.
        drawScene(screenGraphics);
        drawBottomBar(screenGraphics);
        screenGraphics.setColor(73, 146, 255);
        screenGraphics.fillRect(43, 48, 90, 108);
        screenGraphics.setColor(255, 255, 255);
        screenGraphics.drawRect(44, 49, 87, 105);
        screenGraphics.drawImage(
            menuImages[0], 63, 55, Graphics.TOP | Graphics.LEFT);

        // volume 1, 2 or 3 shows the first 3, 11 or 19 pixels of the oo image; 0 shows none.
        if (GameState.volume > 0) {
          GameState.renderer.drawRegion(
              screenGraphics, 100, 87, menuImages[3], 0, 0,
              3 + (GameState.volume - 1) * 8, 13);
        }

        screenGraphics.setColor(0);

        if (bonusImage == null) {
          try {
            bonusImage = Image.createImage("/res/bonus02.png");
          } catch (Exception ex) {
          }
        }

        // The cursor moves 17 px per row from y 55, so row 3 sits at y 106.
        screenGraphics.drawImage(
            bonusImage, 51, 55 + (menuCursor * 17),
            Graphics.TOP | Graphics.LEFT);
        screenGraphics.drawImage(
            ezIcon,
            87 - (ezIcon.getWidth() / 2),
            153,
            Graphics.LEFT | Graphics.TOP);
        break;

      // Builds the frame behind the opening dialog, picks its two lines and moves straight to
      // 3001; every level the constructor sends here has a text case below.
      case 3000:
        screenGraphics.setColor(0);
        screenGraphics.fillRect(0, 0, GameState.width, GameState.height);

        screenGraphics.drawImage(topBar, 0, 0, Graphics.LEFT | Graphics.TOP);

        screenGraphics.drawImage(
            bottomBar, 0, 232, Graphics.LEFT | Graphics.TOP);
        drawLevel();
        drawScore();
        drawBottomBar(screenGraphics);

        drawTimeBar(screenGraphics);
        drawScene(screenGraphics);

        screenGraphics.drawImage(
            eventImages[0], 49, 144 - eventImages[0].getHeight(),
            Graphics.LEFT | Graphics.TOP);
        switch (GameState.level) {
          case 1:
            eventText[0] = "It is a start.";
            eventText[1] = "Dui,way to go!";
            break;

          case 2:
            eventText[0] = "Dui! It fixes well";
            eventText[1] = "and jump";
            break;

          case 3:
            eventText[0] = "push 5 Button";
            eventText[1] = "YYou can move fast";
            break;

          case 4:
            eventText[0] = "Hi Dui.";
            eventText[1] = "Be Careful! Mud Monster!";
            break;

          case 5:
            eventText[0] = "Dui Punch remove";
            eventText[1] = "moving obstacle";
            break;

          case 6:
            eventText[0] = "Be careful!";
            eventText[1] = "It's bigger than you think";
            break;

          case 7:
            eventText[0] = "Super jump flies";
            eventText[1] = "away until end of screen.";
            break;

          case 8:
            eventText[0] = "If you have Big Bear";
            eventText[1] = "Use that(Button 7)";
            break;

          case 9:
            eventText[0] = "Skeleton is so fast";
            eventText[1] = "Look!It is come already";
            break;

          case 10:
            eventText[0] = "Jumping obstacles";
            eventText[1] = "Distance let enough and run";
            break;

          case 11:
            eventText[0] = "Frog is when being sky height,";
            eventText[1] = "run the jump.";
            break;

          case 12:
            eventText[0] = "The porcupine moves";
            eventText[1] = "irregularly. Be careful.";
            break;

          case 13:
            eventText[0] = "Spider is Before descending,";
            eventText[1] = "it passes by.";
            break;

          case 15:
            eventText[0] = "When it solves hard";
            eventText[1] = "Use item";
            break;

          case 17:
            eventText[0] = "It arrived, it is";
            eventText[1] = "not relieved roll up";
            break;

          case 19:
            eventText[0] = "Take care the waterdrop";
            eventText[1] = "which falls from the dark cloud";
            break;

          case 21:
            eventText[0] = "The paper boat it disappears!";
            eventText[1] = "Take the rope over there";
            break;

          case 22:
            eventText[0] = "Flying Ball!";
            eventText[1] = "Be careful!";
            break;

          case 24:
            eventText[0] = "Wiger! careful";
            eventText[1] = "He shot cannon";
            break;

          case 25:
            eventText[0] = "Dui!";
            eventText[1] = "Fighting!";
            break;

          case 27:
            eventText[0] = "Listsen voice of Lui";
            eventText[1] = "Do you see him?";
            break;

          case 29:
            eventText[0] = "Hm..There is not a Catty?";
            eventText[1] = "Game comes to be familiar?";
            break;

          case 33:
            eventText[0] = "Hey! Dui!";
            eventText[1] = "Where is Lui??";
            break;

          case 36:
            eventText[0] = "Cheer up! It arrives";
            eventText[1] = "to the castle at once.";
            break;

          case 37:
            eventText[0] = "Damn it";
            eventText[1] = "Again it is Dui!.";
            break;

          case 41:
            eventText[0] = "The Lui does not dislike";
            eventText[1] = "the Catty.";
            break;

          case 44:
            eventText[0] = "Dui! I'm tired";
            eventText[1] = "Trust you!";
            break;

          case 46:
            eventText[0] = "Dui! You does not";
            eventText[1] = "rescue the sister Honey.";
            break;

          case 48:
            eventText[0] = "Ah! So diligent!";
            eventText[1] = "I'm going.See you again~";
            break;

          case 49:
            eventText[0] = "Ha Ha Ha Ha~";
            eventText[1] = "Catch me~";
            break;

          case 52:
            eventText[0] = "Not easy";
            eventText[1] = "It arrives almost!";
            break;

          case 55:
            eventText[0] = "Sister Honey is not a";
            eventText[1] = "possibility to turn.";
            break;

          case 57:
            eventText[0] = "It refuses the Wiger!";
            eventText[1] = "Dui!";
            break;

          case 60:
            eventText[0] = "Hey man!Will carry and";
            eventText[1] = "it does not bother roll up";
            break;

          default:
            break;
        }

        state = 3001;
        timer = 0;
        break;

      // Dialog box across y 60: a 4-px left cap, eight 20-px middle pieces from x 10 to 170, and a
      // 4-px right cap. Only the box, text and speaker are redrawn, over what state 3000 left.
      case 3001:
      case 3002:
        GameState.renderer.drawRegion(
            screenGraphics, 6, 60, eventImages[2], 0, 0, 4, 31);

        for (i = 0; i < 8; i++) {
          GameState.renderer.drawRegion(
              screenGraphics, 10 + (i * 20), 60, eventImages[2], 4, 0,
              20, 31);
        }

        GameState.renderer.drawRegion(
            screenGraphics, 170, 60, eventImages[2], 25, 0, 4, 31);
        screenGraphics.drawImage(
            eventImages[3], 57, 90, Graphics.TOP | Graphics.LEFT);

        screenGraphics.setColor(0);

        if (eventText[0] != null) {
          screenGraphics.drawString(
              eventText[0], 88, 60, Graphics.HCENTER | Graphics.TOP);
        }

        // The second line appears once update has moved on to 3002.
        if ((eventText[1] != null) && (state == 3002)) {
          screenGraphics.drawString(
              eventText[1], 88, 74,
              Graphics.HCENTER | Graphics.TOP);
        }

        screenGraphics.drawImage(
            eventImages[0], 49, 144 - eventImages[0].getHeight(),
            Graphics.LEFT | Graphics.TOP);
        break;

      // Key help panel over the scene, listing the number keys that keyPressed handles in play.
      case 10000:
        drawScene(screenGraphics);
        screenGraphics.setColor(73, 146, 255);
        screenGraphics.fillRect(41, 48, 96, 108);
        screenGraphics.setColor(255, 255, 255);
        screenGraphics.drawRect(42, 49, 93, 105);
        screenGraphics.setColor(0, 0, 0);
        screenGraphics.drawString(
            "[1],[3]", 48, 51,
            Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawString(
            "Jump left, right", 53, 64,
            Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawString(
            "[5],[OK]", 48, 79,
            Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawString(
            "Dash", 54, 92,
            Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawString(
            "[7] Big Bear", 48, 107,
            Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawString(
            "[8] Super Jump", 48, 122,
            Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawString(
            "[9] Dui Punch", 48, 137,
            Graphics.LEFT | Graphics.TOP);
        screenGraphics.drawImage(
            ezIcon,
            87 - (ezIcon.getWidth() / 2),
            153,
            Graphics.LEFT | Graphics.TOP);
        break;

      // Pause picture drawn over the last frame; update has no case for 10001, so play stands
      // still until -7 or '#'.
      case 10001:
        screenGraphics.drawImage(
            buttons[2],
            87 - (buttons[2].getWidth() / 2),
            (GameState.height / 2) - 20,
            Graphics.LEFT | Graphics.TOP);
        break;

      default:
        break;
    }

    // Buttons go on last so they sit above every state's drawing, then the composed background is
    // copied to the screen.
    drawButtons(screenGraphics);
    g.drawImage(GameState.renderer.background, 0, 0, 0);
  }

  /**
   * Returns the index of an obstacle whose box overlaps the player, or -1. The player box is 12 px
   * wide around playerX and starts 2 px below playerY for three quarters of the sprite height;
   * obstacle boxes shrink 1 px per side. Touching edges do not count: player x 50 gives 44..56,
   * and an obstacle at x 55 starts at 56, so it is skipped.
   */
  private int findCollision() {
    int cLeft = GameState.playerX - 3 * 2;
    int cRight = GameState.playerX + 3 * 2;
    int cTop = GameState.playerY + 2;
    int cBottom =
        cTop + (playerImages[GameState.playerFrame].getHeight() * 3) / 4;

    // Scans from the last obstacle down and stops at the first overlap, so with several overlaps
    // the highest index wins; an overlapping type 3 or 4 while itemActive ends the scan with -1.
    for (int i = obstacleCount - 1; i > -1; i--) {

      int oLeft = obstacleX[i] + 1;
      int oRight = oLeft + GameState.spriteTable[obstacleTypes[i]][3] - 2;
      int oTop = obstacleY[i] + 1;
      int oBottom = oTop + GameState.spriteTable[obstacleTypes[i]][4] - 2;

      // 衝突判定　左右
      if ((cRight <= oLeft) || (oRight <= cLeft)) {
        continue;
      }

      // 衝突判定　上下
      if ((oTop >= cBottom) || (cTop >= oBottom)) {
        continue;
      }

      // オブジェクトタイプ別処理
      switch (obstacleTypes[i]) {
        case 3:
        case 4:
          if (itemActive) {
            return -1;
          }
          break;

        default:
          break;
      }

      return i;
    }

    return -1;
  }

  /**
   * Moves the player by (dx, dy) after saving the old position in prevX and prevY. x is clamped to
   * 10..166 and y is not limited; every call asks for a repaint. Example: x 160 with dx 12 ends at
   * 166, which also clears the stage.
   */
  private void movePlayer(int dx, int dy) {
    prevX = GameState.playerX;
    prevY = GameState.playerY;

    if ((GameState.playerX + dx) < 10) {
      GameState.playerX = 10;
    } else if ((GameState.playerX + dx) > 166) {
      GameState.playerX = 166;
    } else {
      GameState.playerX += dx;
    }

    GameState.playerY += dy;

    // Stage clear fires only when x reaches 166, the clamp limit; the remaining time is added to
    // score, which drawScore shows, and levels divisible by 3 go to state 1000, others to 2000.
    if (GameState.playerX > 165) {
      reachedEnd = true;
      GameState.score += timeLeft;

      if (GameState.level % 3 == 0) {
        state = 1000;
      } else {
        state = 2000;
      }
    }

    GameState.renderer.repaint();
  }

  public final void keyPressed(int key) {
    int input = key;

    // Codes 35 to 57 cover '#', '*' and '0'..'9' and are used as is; any other code goes through
    // the canvas's toGameAction, and the mapped values handled here are 1 up, 2 left, 5 right, 6
    // down, 8 OK and -6/-7 for the soft keys.
    if ((key < 35) || (key > 57)) {
      input = GameState.renderer.canvas.toGameAction(key);
    }

    // Only some states take keys: play (10), hanging (20), riding (30), the menu and its dialogs,
    // the opening dialog, help and pause; the rest ignore them.
    switch (state) {
      case 10:
        switch (input) {
          // Pause (10001) or open the menu (999).
          case -7:
          case '#':
            state = 10001;
            GameState.renderer.repaint();
            break;

          case -6:
          case '*':
            state = 999;
            GameState.renderer.repaint();
            break;

          case Canvas.LEFT:
          case '4':
            // During a jump a direction key only steers it: pendingMove changes and the remaining
            // jump ticks move that way. During a dash it is ignored.
            if (dashing) {
              break;
            }

            if (pendingMove > 0) {
              pendingMove = 1; // move to the left
              break;
            }

            moving = true;

            // Stepping toward smaller x cycles playerFrame through 12..15; 13 gives 12 + 14 % 4 =
            // 14.
            GameState.playerFrame = 12 + (GameState.playerFrame + 1) % 4;
            // The first step happens here on the press; update repeats it while the key stays
            // down.
            movePlayer(-moveStep, 0);
            GameState.sound.play(0);
            break;

          case Canvas.RIGHT:
          case '6':
            if (dashing) {
              break;
            }

            if (pendingMove > 0) {
              pendingMove = 3; // move to the right
              break;
            }

            moving = true;
            GameState.playerFrame = (GameState.playerFrame + 1) % 4;
            movePlayer(moveStep, 0);
            GameState.sound.play(0);
            break;

          case Canvas.FIRE:
          case '5':
            if ((pendingMove > 0) || dashing) {
              break;
            }

            // The dash lasts two update ticks, counted by timer.
            dashing = true;
            timer = 0;
            GameState.sound.play(1);
            break;

          case Canvas.UP: // UP jumps straight up, as '2' does
            input = '2';
          case '1':
          case '2':
          case '3':
            if ((pendingMove > 0) || dashing) {
              break;
            }

            // '1' gives 1, '2' gives 2, '3' gives 3; timer restarts so jumpOffsets is read from
            // its start.
            pendingMove = (input - '1') + 1;
            timer = 0;
            GameState.sound.play(1);
            break;

          case '7':
          case '8':
          case '9':
            // '7', '8' and '9' use counters 0, 1 and 2 and enter states 100, 110 and 120; nothing
            // happens with a zero count or during a jump or dash. The bottom bar is redrawn at
            // once to show the lower count.
            if ((pendingMove > 0) || dashing ||
                (GameState.counters[input - '7'] <= 0)) {
              break;
            }

            timer = 0;
            state = 100 + ((input - '7') * 10);
            --GameState.counters[input - '7'];
            drawBottomBar(screenGraphics);
            break;

          default:
            break;
        }

        return;

      // Any key lets go of the pendulum. The drop follows the swing: frames 1-4 are reached moving
      // toward larger x (70, 84, 98, 112), frames 5-7 and 0 moving back.
      case 20:
        switch (frame % 8) {
          case 0:
          case 5:
          case 6:
          case 7:
            pendingMove = 1;
            dashing = false;
            break;

          case 1:
          case 2:
          case 3:
          case 4:
            pendingMove = 3;
            dashing = false;
            break;

          default:
            break;
        }

        timer = 0;
        state = 22;
        return;

      // While riding, '1' or '3' jumps off sideways into state 32, and '2' hops in place and stays
      // in 30.
      case 30:
        switch (input) {
          case '1':
          case '3':
            if (pendingMove != 0) {
              break;
            }

            pendingMove = input - '1' + 1;
            timer = 0;
            state = 32;
            break;

          case '2':
            if (pendingMove != 0) {
              break;
            }

            pendingMove = input - '1' + 1;
            timer = 0;
            break;

          default:
            break;
        }

        return;

      case 997:
        state = 999;
        GameState.renderer.repaint();
        return;

      case 998:
        if (input == '1') {
          GameState.renderer.setScene(10);
          return;
        }
        state = 999;
        GameState.renderer.repaint();
        return;

      case 999:
        // Stays -1 unless OK or a number key chooses a row.
        int selected = -1;

        switch (input) {
          case -6:
          case '*':
            // -6 or '*' saves options and resumes play, like row 0.
            GameState.settings.saveOptions();
            state = 10;
            menuCursor = 0;
            break;

          case Canvas.UP:
            // Adding 5 modulo 6 moves the cursor up and wraps: 0 becomes 5.
            menuCursor = (menuCursor + 5) % 6;
            break;

          // Left and right change the volume only on row 2.
          case Canvas.LEFT:
            if (menuCursor == 2) {
              // volume cycles through 0..3; adding 3 modulo 4 steps back, so 0 becomes 3.
              GameState.volume =
                  (byte) ((GameState.volume + 3) % 4);
              GameState.sound.play(0);
            }
            break;

          case Canvas.RIGHT:
            if (menuCursor == 2) {
              GameState.volume =
                  (byte) ((GameState.volume + 1) % 4);
              GameState.sound.play(0);
            }
            break;

          case Canvas.DOWN:
            menuCursor = (menuCursor + 1) % 6;
            break;

          case Canvas.FIRE: // OK
            selected = menuCursor;
            break;

          case '1':
          case '2':
          case '3':
          case '4':
          case '5':
          case '6':
            // Number keys pick a row directly: '4' selects row 3, the save entry.
            selected = input - '1';
            menuCursor = selected;
            break;

          default:
            break;
        }

        if (selected != -1) {
          // Entries: 0 resume play, 1 key help (10000), 2 cycle volume, 3 save (996), 4 confirm
          // return to the main menu (998), 5 end the MIDlet.
          switch (selected) {
            case 0:
              GameState.settings.saveOptions();
              menuCursor = 0;
              state = 10;
              break;

            case 1:
              state = 10000;
              break;

            case 2:
              GameState.volume =
                  (byte) ((GameState.volume + 1) % 4);
              GameState.sound.play(0);
              break;

            case 3:
              state = 996;
              break;

            case 4:
              state = 998;
              break;

            case 5:
              // Row 5 ends the application through the MIDlet's notifyDestroyed.
              MainApp.adventure.notifyDestroyed();
              break;

            default:
              break;
          }
        }

        GameState.renderer.repaint();
        return;

      // Any key skips the rest of the dialog to the stage banner.
      case 3001:
      case 3002:
        state = 0;
        timer = 0;
        GameState.renderer.repaint();
        break;

      case 10000:
        // Only OK leaves the help screen.
        if (input == Canvas.FIRE) {
          state = 999;
          GameState.renderer.repaint();
          return;
        }
        break;

      // Only -7 or '#' resumes play; other keys are ignored.
      case 10001:
        switch (input) {
          case -7:
          case '#':
            state = 10;
            GameState.renderer.repaint();
            break;

          default:
            break;
        }
        return;

      default:
        break;
    }
  }

  /**
   * Releasing any key during play stops the walk repeat and resets its tick count; other states
   * ignore releases.
   */
  public final void keyReleased(int key) {
    switch (state) {
      case 10:
        pressCount = 0;
        moving = false;
        break;

      default:
        break;
    }
  }

  /**
   * Advances the shared animation frame and moves each obstacle one tick by type. Types 7 and 9
   * leave the switch and share the 4-px move at the end; every other case continues the loop.
   * Unlisted types, and types 4 and 12 whose x drawWorld sets, are not moved here.
   */
  private void updateObstacles() {
    frame++;

    for (int i = 0; i < obstacleCount; i++) {
      prevObstacleX[i] = obstacleX[i];
      prevObstacleY[i] = obstacleY[i];

      switch (obstacleTypes[i]) {
        case 6: // 左へ3ずつ移動
          // Wraps once fully past the left edge: with a 16-px width, x -15 still moves to -18 and
          // the next tick jumps to 176.
          if (obstacleX[i] > -GameState.spriteTable[6][3]) {
            obstacleX[i] -= 3;
            continue;
          }
          obstacleX[i] = 176;
          continue;

        case 7:
          break;

        case 8: // 左へ6ずつ移動
          if (obstacleX[i] > -GameState.spriteTable[8][3]) {
            obstacleX[i] -= 6;
            continue;
          }
          obstacleX[i] = 176;
          continue;

        case 9:
          // Type 9 hops on its base y: 4 px up on frames 2 and 4, 6 px up on frame 3 of every
          // eight.
          switch (frame % 8) {
            case 2:
            case 4:
              obstacleY[i] = GameState.spriteTable[9][1] - 4;
              break;

            case 3:
              obstacleY[i] = GameState.spriteTable[9][1] - 6;
              break;

            default:
              obstacleY[i] = GameState.spriteTable[9][1];
              break;
          }
          break;

        case 10:
          // Type 10 moves only on frames 4-7 of every eight and pauses on the other four, in step
          // with its drawing.
          switch (frame % 8) {
            case 4:
            case 5:
            case 6:
            case 7:
              if (obstacleX[i] > -GameState.spriteTable[10][3]) {
                obstacleX[i] -= 4;
                continue;
              }
              obstacleX[i] = 176;
              continue;

            default:
              continue;
          }

        case 11:
          // Type 11 drops from 70 to 102 over phases 8-12, climbs from 110 to 78 over phases
          // 15-19, and holds still in the other phases.
          phase = frame % 20;
          switch (phase) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
              obstacleY[i] = 70 + 8 * (phase - 8);
              continue;

            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
              obstacleY[i] = 110 - (8 * (phase - 15));
              continue;

            default:
              continue;
          }

        case 13:
          // Type 13 keeps its y for cycles 0-2 and 15 and takes bounceOffsets for the rest.
          cycle = frame % 16;
          switch (cycle) {
            case 0:
            case 1:
            case 2:
            case 15:
              continue;

            default:
              obstacleY[i] = bounceOffsets[cycle - 3];
              continue;
          }

        case 15:
          // Type 15 moves left 4 px a tick while bouncing 10 px a tick between below 70 and above
          // 120.
          if (obstacleX[i] > -GameState.spriteTable[15][3]) {
            obstacleX[i] -= 4;
          } else {
            obstacleX[i] = 176;
          }

          if (bounceDirection == 0) {
            obstacleY[i] += 10;

            if (obstacleY[i] > 120) {
              bounceDirection++;
            }
            continue;
          }

          obstacleY[i] -= 10;

          if (obstacleY[i] < 70) {
            bounceDirection--;
          }
          continue;

        case 16:
          // Type 16 holds at y 87 for frames 1-3 and otherwise sits 4 px per frame from it: frame
          // 0 gives 79, frame 15 gives 139.
          switch (frame % 16) {
            case 1:
            case 2:
            case 3:
              obstacleY[i] = 87;
              continue;

            default:
              obstacleY[i] = 87 + (((frame % 16) - 2) * 4);
              continue;
          }

        case 17:
          // Type 17 restarts at x 153 on its base y in frames 0-2, then drifts by windOffset and
          // sinks 4 px per frame. With the player at x 80 the drift is -4, so by frame 15 it is at
          // x 101 and 52 px below base.
          switch (frame % 16) {
            case 0:
            case 1:
            case 2:
              // プレイヤーの位置で横方向の移動量を決める
              if (GameState.playerX < 50) {
                windOffset = -8;
              } else if (GameState.playerX < 110) {
                windOffset = -4;
              } else {
                windOffset = 0;
              }

              obstacleX[i] = 153;
              obstacleY[i] = GameState.spriteTable[17][1];
              continue;

            default:
              obstacleX[i] += windOffset;
              obstacleY[i] =
                  GameState.spriteTable[17][1] + 4 * ((frame % 16) - 2);
              continue;
          }

        default:
          continue;
      }

      // 7と9は左へ4ずつ移動
      if (obstacleX[i] > -GameState.spriteTable[7][3]) {
        obstacleX[i] -= 4;
      } else {
        obstacleX[i] = 176;
      }
    }
  }

  /**
   * Per-tick step: advances timers and animations, moves the player and obstacles, checks
   * collisions and changes state; most cases ask for a repaint.
   */
  public final void update() {
    switch (state) {
      // Starting from timer 0 the banner holds for seven ticks, then state 3 gives one frame
      // without it before play.
      case 1:
        timer++;

        if (timer > 6) {
          state = 3;
          timer = 0;
        }

        GameState.renderer.repaint();
        return;

      case 3:
        GameState.renderer.repaint();
        state = 10;
        return;

        // デス状態
      case 5:
        // The death sound plays on the first tick only; playerFrame cycles 5..8 through the damaged
        // frames.
        if (timer == 0) {
          GameState.sound.play(5);
        }

        timer++;
        // timer 1 to 9 shows damage frames 6, 7, 8, 5 and so on; after the ninth tick a life is
        // taken, and setScene(50) follows once lives drop below zero, setScene(20) otherwise.
        GameState.playerFrame = 5 + (timer % 4);

        // アニメーション後、残機を減らしてシーンを切り替える
        if (timer > 8) {
          GameState.lives--;

          if (GameState.lives < 0) {
            timer = 0;
            GameState.renderer.setScene(50);
            return;
          }
          GameState.renderer.setScene(20);
        }

        GameState.renderer.repaint();
        return;

      // A play tick does at most one of dash, jump or walk repeat, in that order of priority, then
      // counts time, moves obstacles and checks collisions.
      case 10: {
        if (dashing) {
          int dx;

          // playerFrame 0..3 are the frames used while stepping toward larger x, so the dash goes that
          // way; otherwise it goes toward smaller x.
          if (GameState.playerFrame < 4) {
            dx = 12;
          } else {
            dx = -12;
          }

          // The dash goes 12 px per tick for two ticks with dy -4 then +4, so it covers 24 px and
          // ends at the same height.
          movePlayer(dx, 4 * (-1 + 2 * timer));
          timer++;

          if (timer > 1) {
            dashing = false;
          }
        } else if (pendingMove > 0) {
          // Each jump tick takes dy from jumpOffsets[timer]; sideways jumps also move dashStep, 32
          // px over the eight ticks. After the last tick the walking frame for the same facing is
          // restored.
          switch (pendingMove) {
            case 1:
              GameState.playerFrame = 16;
              movePlayer(-dashStep, jumpOffsets[timer]);
              break;

            case 2:
              // Keeps the facing: playerFrame below 5 gives jump pose 4, anything else pose 16.
              if (GameState.playerFrame < 5) {
                GameState.playerFrame = 4;
              } else {
                GameState.playerFrame = 16;
              }
              movePlayer(0, jumpOffsets[timer]);
              break;

            case 3:
              GameState.playerFrame = 4;
              movePlayer(dashStep, jumpOffsets[timer]);
              break;

            default:
              break;
          }

          timer++;

          if (timer > 7) {
            pendingMove = 0;

            if (GameState.playerFrame == 16) {
              GameState.playerFrame = 12;
            } else {
              GameState.playerFrame = 0;
            }
          }
        } else if (moving) {
          // The first tick after the press is skipped, since keyPressed already stepped.
          pressCount++;
          if (pressCount > 1) {
            GameState.sound.play(0);

            if (GameState.playerFrame < 4) {
              GameState.playerFrame = (GameState.playerFrame + 1) % 4;
            } else {
              GameState.playerFrame = 12 + (GameState.playerFrame + 1) % 4;
            }

            // Repeats the last real step: movePlayer saved the old x in prevX, so playerX - prevX is
            // the previous dx, e.g. 54 - 50 = 4; once x is clamped at 10 or 166 this becomes 0.
            movePlayer(GameState.playerX - prevX, 0);
          }
        }

        // Running out of time enters the death state with timer reset.
        timeLeft--;
        if (timeLeft < 0) {
          timer = 0;
          state = 5;
        }

        updateObstacles();

        int hit;
        // Collisions stop being checked once the end is reached. Type 4 starts a ride, placing the
        // player 19 px above that type's base y, and type 12 a hang, both only if state is still
        // 10 here; any other type starts the death state.
        if (!reachedEnd && ((hit = findCollision()) > -1)) {
          switch (obstacleTypes[hit]) {
            case 4:
              if (state == 10) {
                timer++;
                dashing = false;
                state = 30;
                GameState.playerY = GameState.spriteTable[4][1] - 19;
              }
              break;

            case 12:
              if (state == 10) {
                state = 20;
              }
              break;

            default:
              timer = 0;
              state = 5;
              GameState.playerFrame = 5;
              break;
          }
        }

        GameState.renderer.repaint();
        return;
      }

      // While hanging no collisions are checked; drawWorld moves the player with the pendulum and
      // a key press leaves through state 22.
      case 20:
        GameState.playerFrame = 9;
        timeLeft--;

        if (timeLeft < 0) {
          state = 5;
        }

        updateObstacles();
        GameState.renderer.repaint();
        return;

      // Drop after letting go: two ticks with dy 6 then 10 and dashStep sideways, then back to
      // play.
      case 22:
        GameState.playerFrame = 4;
        timeLeft--;

        if (timeLeft < 0) {
          state = 5;
        }

        updateObstacles();

        switch (pendingMove) {
          case 1:
            movePlayer(-dashStep, 6 + timer * 4);
            break;

          case 3:
            movePlayer(dashStep, 6 + timer * 4);
            break;

          default:
            break;
        }

        if (++timer > 1) {
          pendingMove = 0;
          GameState.playerFrame = 0;
          state = 10;
          return;
        }

        break;

      // Riding: '2' runs the eight jumpOffsets ticks in place while drawWorld carries x. Touching
      // types 4 or 12 is harmless here; anything else kills.
      case 30: {
        if (pendingMove == 2) {
          GameState.playerFrame = 4;
          movePlayer(0, jumpOffsets[timer]);
          timer++;

          if (timer > 7) {
            pendingMove = 0;
            GameState.playerFrame = 0;
          }
        } else {
          GameState.playerFrame = 0;
        }
        timeLeft--;

        if (timeLeft < 0) {
          state = 5;
        }

        updateObstacles();

        int hit;
        if ((hit = findCollision()) > -1) {
          switch (obstacleTypes[hit]) {
            case 4:
            case 12:
              break;

            default:
              timer = 0;
              state = 5;
              GameState.playerFrame = 5;
              break;
          }
        }

        GameState.renderer.repaint();
        return;
      }

      // Jump off a ride over five ticks: dy -6, -2, 2, 6, 10, ending 10 px lower, with 4 px
      // sideways per tick, 20 px in all, then back to play.
      case 32:
        GameState.playerFrame = 4;
        timeLeft--;

        if (timeLeft < 0) {
          state = 5;
        }

        updateObstacles();

        switch (pendingMove) {
          case 1:
            movePlayer(-dashStep, -6 + timer * 4);
            break;

          case 3:
            movePlayer(dashStep, -6 + timer * 4);
            break;

          default:
            break;
        }

        if (++timer > 4) {
          pendingMove = 0;
          GameState.playerFrame = 0;
          state = 10;
          return;
        }

        break;

      // States 70-74 step by timer: 70 lasts 15 ticks, 71 five, 72 one, 73 two, and 74 repaints
      // every tick while counting.
      case 70:
        GameState.renderer.repaint();
        timer++;

        if (timer > 14) {
          timer = 0;
          state++;
          GameState.renderer.repaint();

          return;
        }
        break;

      case 71:
        GameState.renderer.repaint();
        timer++;

        if (timer > 4) {
          timer = 0;
          state++;
          return;
        }
        break;

      case 72:
        GameState.renderer.repaint();
        state++;

        return;

      case 73:
        GameState.renderer.repaint();
        timer++;

        if (timer > 1) {
          timer = 0;
          state++;

          return;
        }
        break;

      case 74:
        GameState.renderer.repaint();
        timer++;

        return;

      // Item 1: five ticks of the falling picture, one tick each of 101 and 102, then itemActive
      // is set and play resumes.
      case 100:
        GameState.playerFrame = 10;
        timer++;

        if (timer > 4) {
          timer = 0;
          state = 101;
        }

        GameState.renderer.repaint();
        return;

      case 101:
        state = 102;
        GameState.renderer.repaint();
        return;

      case 102:
        GameState.playerFrame = 0;
        state = 10;
        itemActive = true;
        GameState.renderer.repaint();
        GameState.sound.play(2);
        return;

      // Item 2: rises 23 px and steps 2 px right, then moves 8 px right per tick until x passes
      // 137, then state 115 moves 24 px right and 23 px back down.
      case 110:
        GameState.playerFrame = 11;
        state = 111;
        movePlayer(2, -23);
        GameState.sound.play(3);
        return;

      case 111:
        // Falls through so that state 111 also takes the first 8-px step.
        state = 112;
        // flow through...
      case 112:
        movePlayer(8, 0);

        if ((GameState.playerX > 137) && (state != 5)) {
          state = 115;
          return;
        }
        break;

      case 115:
        GameState.playerFrame = 0;
        movePlayer(24, 23);

        if (state != 5) {
          state = 10;
          return;
        }
        break;

      // Item 3: the punch starts 10 px ahead of the player.
      case 120:
        GameState.playerFrame = 10;
        GameState.renderer.repaint();
        reachX = GameState.playerX + 10;

        GameState.sound.play(4);
        state = 121;

        return;

      case 121:
        // Each tick the reach advances 15 px and marks listed moving types whose x lies strictly
        // between reachX and reachX + 32 and whose y is greater than 120. From player x 40 the
        // reach goes 65, 80 and on to 185, nine ticks.
        reachX += 15;

        for (int i = 0; i < obstacleCount; i++) {
          if ((obstacleX[i] > reachX) && (obstacleX[i] < (reachX + 32)) &&
              (obstacleY[i] > 120) && (effectSlots[i] == emptySlot)) {
            switch (obstacleTypes[i]) {
              case 6:
              case 7:
              case 8:
              case 9:
              case 10:
              case 15:
                effectSlots[i] = obstacleTypes[i];
                effectPending = true;
                break;

              default:
                break;
            }
          }
        }

        // 殴られた障害物を吹き飛ばす
        for (int i = 0; i < 6; i++) {
          // Marked obstacles fly 12 px right and 5 px up each tick until the punch ends.
          if (effectSlots[i] != emptySlot) {
            obstacleX[i] += 12;
            obstacleY[i] -= 5;
          }
        }

        // Once the reach passes 176, marked obstacles are removed by shifting every parallel array
        // down one; i-- checks the same index again, which now holds the next obstacle.
        if (reachX > 176) {
          GameState.playerFrame = 0;
          state = 10;

          // 吹き飛ばした障害物を配列から取り除く
          for (int i = 0; i < 6; i++) {
            if (effectSlots[i] != emptySlot) {
              for (int j = i; j < (obstacleCount - 1); j++) {
                obstacleTypes[j] = obstacleTypes[j + 1];
                obstacleX[j] = obstacleX[j + 1];
                obstacleY[j] = obstacleY[j + 1];

                prevObstacleX[j] = prevObstacleX[j + 1];
                prevObstacleY[j] = prevObstacleY[j + 1];
                obstacleImages[j] = obstacleImages[j + 1];
                effectSlots[j] = effectSlots[j + 1];
              }

              // The freed last slot is cleared before obstacleCount shrinks.
              effectSlots[obstacleCount - 1] = emptySlot;
              obstacleCount--;
              i--;
            }
          }
        }

        GameState.renderer.repaint();
        return;

      // Keeps repainting so paint can step through the save sequence.
      case 995:
      case 996:
      case 997:
        GameState.renderer.repaint();

        break;

      // movePlayer sets 1000 for levels divisible by 3 and 2000 for the rest.
      case 1000:
        GameState.renderer.setScene(40);

        return;

      case 2000:
        GameState.renderer.setScene(30);

        return;

      // Each dialog line is held for nine ticks: 3001, then 3002, then the banner in state 0.
      case 3001:
        GameState.renderer.repaint();
        ++timer;
        if (timer > 8) {
          state = 3002;
          timer = 0;
          return;
        }
        break;

      case 3002:
        GameState.renderer.repaint();
        ++timer;

        if (timer > 8) {
          state = 0;
          timer = 0;
          GameState.renderer.repaint();
          return;
        }
        break;

      default:
        break;
    }
  }
}
