/*
 * Runs one of three end-of-stage screens chosen by the constructor's mode: 0 is stage clear
 * (phases 50 and 51), 1 is a bonus prize (phases 70 to 74) and 2 is game over (phases 100 to 102).
 * The constructor loads that mode's images, registers its tracks, starts track 0 and sets the
 * first phase. update steps phase and frame each tick and requests repaints; paint composes the
 * current phase into the renderer's background image and copies it to the screen. keyPressed acts
 * on FIRE in the waiting phases, changing GameState counters, lives and level and saving through
 * GameState.settings before the next scene is chosen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StageScene implements Scene {
    /**
     * Set by paint in phase 73 and cleared when FIRE is accepted there.
     */
    boolean ready = false;
    /**
     * Each mode starts at 50, 70 or 100 and counts up by one. Phases 51, 73, 74 and 102 wait for
     * FIRE.
     */
    int phase = 0;
    /**
     * Tick counter within a phase. update advances it in most phases and paint advances it in
     * phase 73. Every phase begins with frame 0.
     */
    int frame = 0;

    Image[] walkImages;
    Image[] resultImages;
    Image uiBottomImage;
    Image numberImage;
    Image[] bonusImages;
    Image[] itemImages;
    /**
     * Set from frame % 4 when the prize is claimed in phase 73. Values 0 to 2 pick a
     * GameState.counters slot and 3 picks GameState.lives.
     */
    int statIndex;
    Image[] gameOverImages;

    /**
     * Path of gameOverImages[0] in phase 101, one entry for each frame from 0 to 5.
     */
    int[] xPositions = {116, 83, 58, 38, 73, 98};
    int[] yPositions = {55, 60, 65, 70, 75, 80};
    /**
     * Graphics of the renderer's shared background image, where paint builds each frame.
     */
    Graphics bufferGraphics;

    /**
     * Slots are picked by GameState.playerFrame in paint. Slot 3 reuses Walk02, so a four-step walk
     * reads 01, 02, 03, 02. A failed load stops at that image and leaves the later slots null.
     */
    private void loadPlayerImages() {
        walkImages = new Image[12];
        try {
            walkImages[0] = Image.createImage("/res/m_hbman/hbManWalk01.png");
            walkImages[1] = Image.createImage("/res/m_hbman/hbManWalk02.png");
            walkImages[2] = Image.createImage("/res/m_hbman/hbManWalk03.png");
            walkImages[3] = Image.createImage("/res/m_hbman/hbManWalk02.png");
            walkImages[4] = Image.createImage("/res/m_hbman/hbManJump.png");
            walkImages[5] = Image.createImage("/res/m_hbman/hbManDamaged01.png");
            walkImages[6] = Image.createImage("/res/m_hbman/hbManDamaged02.png");
            walkImages[7] = Image.createImage("/res/m_hbman/hbManDamaged03.png");
            walkImages[8] = Image.createImage("/res/m_hbman/hbManDamaged04.png");
            walkImages[9] = Image.createImage("/res/m_hbman/hbManRoped.png");
            walkImages[10] = Image.createImage("/res/m_hbman/hbManItem1.png");
            walkImages[11] = Image.createImage("/res/m_hbman/hbManItem2.png");
            Image.createImage("/res/hbLifeToken.png");
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public StageScene(int mode) {
        bufferGraphics = GameState.renderer.background.getGraphics();
        switch (mode) {
            case 0:
                loadPlayerImages();
                GameState.sound.setTrack("/snd/clear.mid", 0, false, "midi");
                resultImages = new Image[2];
                itemImages = new Image[4];
                try {
                    uiBottomImage = Image.createImage("/res/uiBottom.png");
                    numberImage = Image.createImage("/res/numberBig.png");
                    itemImages[0] = Image.createImage("/res/item01.png");
                    itemImages[1] = Image.createImage("/res/item02.png");
                    itemImages[2] = Image.createImage("/res/item03.png");
                    itemImages[3] = Image.createImage("/res/item04.png");
                    resultImages[0] = Image.createImage("/res/c.png");
                    resultImages[1] = Image.createImage("/res/pak.png");
                } catch (Exception e) {
                    System.out.println(e);
                }
                GameState.sound.play(0);
                // Stage clear: the bars grow in phase 50, then phase 51 shows the result and waits
                // for FIRE.
                phase = 50;
                break;
            case 1:
                loadPlayerImages();
                bonusImages = new Image[7];
                itemImages = new Image[4];
                GameState.sound.setTrack("/snd/clear.mid", 0, false, "midi");
                // Slot 1 loops. It starts when phase 72 ends and is stopped when the prize is
                // taken with FIRE.
                GameState.sound.setTrack("/snd/bonus.mid", 1, true, "midi");
                try {
                    uiBottomImage = Image.createImage("/res/uiBottom.png");
                    numberImage = Image.createImage("/res/numberBig.png");
                    bonusImages[0] = Image.createImage("/res/bonus01.png");
                    bonusImages[1] = Image.createImage("/res/bonus02.png");
                    bonusImages[2] = Image.createImage("/res/bonus03.png");
                    bonusImages[3] = Image.createImage("/res/bonus04.png");
                    bonusImages[4] = Image.createImage("/res/bonus05.png");
                    bonusImages[5] = Image.createImage("/res/bonus06.png");
                    bonusImages[6] = Image.createImage("/res/pak.png");
                    itemImages[0] = Image.createImage("/res/item01.png");
                    itemImages[1] = Image.createImage("/res/item02.png");
                    itemImages[2] = Image.createImage("/res/item03.png");
                    itemImages[3] = Image.createImage("/res/item04.png");
                } catch (Exception e) {
                    System.out.println(e);
                }
                GameState.sound.play(0);
                // Bonus: the bars grow in 70, bonusImages[3] slides in during 71, 72 adds one
                // image, 73 cycles the prize until FIRE, and 74 shows a final image.
                phase = 70;
                break;
            case 2:
                // walkImages is not loaded in this mode, and the game-over phases never draw the
                // player sprite.
                GameState.sound.setTrack("/snd/die.mid", 0, false, "midi");
                GameState.sound.setTrack("/snd/over1.wav", 1, false, "x-wav");
                GameState.sound.setTrack("/snd/over2.wav", 2, false, "x-wav");
                gameOverImages = new Image[6];
                itemImages = new Image[4];
                try {
                    uiBottomImage = Image.createImage("/res/uiBottom.png");
                    numberImage = Image.createImage("/res/numberBig.png");
                    gameOverImages[0] = Image.createImage("/res/gameover01.png");
                    gameOverImages[1] = Image.createImage("/res/gameover02.png");
                    gameOverImages[2] = Image.createImage("/res/gameover03.png");
                    gameOverImages[3] = Image.createImage("/res/gameover04.png");
                    gameOverImages[4] = Image.createImage("/res/gameover05.png");
                    itemImages[0] = Image.createImage("/res/item01.png");
                    itemImages[1] = Image.createImage("/res/item02.png");
                    itemImages[2] = Image.createImage("/res/item03.png");
                    itemImages[3] = Image.createImage("/res/item04.png");
                    gameOverImages[5] = Image.createImage("/res/pak.png");
                } catch (Exception e) {
                    System.out.println(e);
                }
                GameState.sound.play(0);
                // Game over: the bars grow in 100, gameOverImages[0] moves along six points in
                // 101, and 102 alternates two images and waits for FIRE.
                phase = 100;
                break;
        }
    }

    /**
     * Five yellow columns at x 0, 36, 72, 108 and 144 grow down from y 32 by 32 rows a frame. Five
     * red columns, each 18 pixels to the right of a yellow one, grow up from y 169 by 20 rows a
     * frame. For example, frame 3 gives yellow rows 32 to 127 and red rows 109 to 168. From frame
     * 5 on, both are drawn at full height.
     */
    private void drawBars(Graphics g) {
        if (frame < 5) {
            for (int i = 0; i < 5; i++) {
                g.setColor(255, 217, 15);
                g.fillRect(36 * i, 32, 18, frame * 32);
                g.setColor(215, 54, 54);
                g.fillRect(i * 36 + 18, 169 - frame * 20, 18, frame * 20);
            }
        } else {
            drawFullBars(g);
        }
    }

    /**
     * Full height is 137 rows, y 32 to 168, ending just above the bottom bar at y 169.
     */
    private void drawFullBars(Graphics g) {
        for (int i = 0; i < 5; i++) {
            g.setColor(255, 217, 15);
            g.fillRect(36 * i, 32, 18, 137);
            g.setColor(215, 54, 54);
            g.fillRect(i * 36 + 18, 32, 18, 137);
        }
    }

    /**
     * frame % 4 picks the prize on show, the same value keyPressed stores in statIndex, so the
     * item seen when FIRE is pressed is the one awarded. itemImages[0] to [2] raise counters 0 to
     * 2 and itemImages[3] raises lives. The frame % 2 terms swap bonusImages[1] and [2] between
     * their positions on each frame.
     */
    private void drawBonusCharacter(Graphics g) {
        g.drawImage(itemImages[frame % 4], 74, 60, 20);
        g.drawImage(bonusImages[0], 70, 93, 20);
        g.drawImage(bonusImages[frame % 2 + 1], 83, 49, 20);
        g.drawImage(bonusImages[2 - frame % 2], 63, 60, 20);
        g.drawImage(bonusImages[frame % 2 + 1], 63, 77, 20);
        g.drawImage(bonusImages[2 - frame % 2], 105, 60, 20);
        g.drawImage(bonusImages[frame % 2 + 1], 105, 77, 20);
    }

    /**
     * numberImage is cut into 7-pixel cells, one per value, so counter value v comes from source
     * column v * 7; for example, 4 uses columns 28 to 34. keyPressed never raises a counter above
     * 9.
     */
    private void drawBottomBar(Graphics g) {
        g.drawImage(uiBottomImage, 0, 169, 20);
        for (int i = 0; i < 3; i++) {
            GameState.renderer.drawRegion(g, 76 + 44 * i, 176, numberImage, GameState.counters[i] * 7, 0, 7, 8);
        }
    }

    /**
     * Phases 71, 72 and 74 draw only their new piece over what the background already holds from
     * the previous phase, while the other phases redraw bars and sprites in full. The bottom bar
     * is redrawn on every paint, so counter changes show at once.
     */
    public final void paint(Graphics g) {
        bufferGraphics.drawImage(GameState.renderer.background, 0, 0, 0);
        drawBottomBar(bufferGraphics);
        switch (phase) {
            case 50:
            case 70:
                drawBars(bufferGraphics);
                // The player sprite is centred horizontally on GameState.playerX, with its top at
                // GameState.playerY.
                bufferGraphics.drawImage(walkImages[GameState.playerFrame], GameState.playerX - walkImages[GameState.playerFrame].getWidth() / 2, GameState.playerY, 20);
                break;
            case 51:
                drawFullBars(bufferGraphics);
                bufferGraphics.drawImage(walkImages[GameState.playerFrame], GameState.playerX - walkImages[GameState.playerFrame].getWidth() / 2, GameState.playerY, 20);
                // Anchor 17 is TOP | HCENTER, so x 88 centres these images on the 176-pixel width.
                bufferGraphics.drawImage(resultImages[0], 88, 70, 17);
                // Blinks: shown on frames where frame % 4 is 0 or 1, hidden on 2 and 3.
                if (frame % 4 < 2) {
                    bufferGraphics.drawImage(resultImages[1], 88, 120, 17);
                }
                break;
            case 71:
                // Reveals bonusImages[3] from its right edge. Frame 0 copies source columns 40 to
                // 42 to x 0 and frame 4 copies columns 0 to 42, so the image appears to slide in
                // from the left.
                GameState.renderer.drawRegion(bufferGraphics, 0, 105, bonusImages[3], (4 - frame) * 10, 0, frame * 10 + 3, 41);
                break;
            case 72:
                bufferGraphics.drawImage(bonusImages[4], 3, 106, 20);
                break;
            case 73:
                // In this phase paint, not update, advances frame, so the prize changes once per
                // repaint.
                frame++;
                drawFullBars(bufferGraphics);
                bufferGraphics.drawImage(bonusImages[3], 0, 105, 20);
                bufferGraphics.drawImage(bonusImages[4], 3, 106, 20);
                // bonusImages[5] bobs 2 pixels: y 91 on even frames and y 93 on odd ones.
                if (frame % 2 == 0) {
                    bufferGraphics.drawImage(bonusImages[5], 2, 91, 20);
                } else {
                    bufferGraphics.drawImage(bonusImages[5], 2, 93, 20);
                }
                bufferGraphics.drawImage(walkImages[GameState.playerFrame], GameState.playerX - walkImages[GameState.playerFrame].getWidth() / 2, GameState.playerY, 20);
                drawBonusCharacter(bufferGraphics);
                // FIRE in phase 73 is accepted only after this phase has been drawn at least
                // once.
                ready = true;
                break;
            case 74:
                bufferGraphics.drawImage(bonusImages[6], 88, 135, 17);
                break;
            case 100:
                drawBars(bufferGraphics);
                break;
            case 101:
                drawFullBars(bufferGraphics);
                bufferGraphics.drawImage(gameOverImages[4], 66, 120, 20);
                // frame runs 0 to 5 here, because update leaves phase 101 once frame passes 5.
                bufferGraphics.drawImage(gameOverImages[0], xPositions[frame], yPositions[frame], 20);
                break;
            case 102:
                drawFullBars(bufferGraphics);
                bufferGraphics.drawImage(gameOverImages[1], 40, 54, 20);
                bufferGraphics.drawImage(gameOverImages[4], 66, 120, 20);
                // frame % 2 alternates gameOverImages[2] and [3].
                bufferGraphics.drawImage(gameOverImages[2 + frame % 2], 78, 80, 20);
                if (frame % 4 < 2) {
                    bufferGraphics.drawImage(gameOverImages[5], 88, 135, 17);
                }
                break;
        }
        g.drawImage(GameState.renderer.background, 0, 0, 0);
    }

    public final void keyPressed(int key) {
        int mapped = 0;
        // Codes 35..57 are used as they are; other codes go through the key mapper.
        if (key >= 35 && key <= 57) {
            mapped = key;
        } else {
            mapped = GameState.renderer.canvas.toGameAction(key);
        }
        switch (phase) {
            case 51:
                if (mapped == Canvas.FIRE) {
                    // level is raised before saving, so the saved game resumes at the next
                    // level.
                    GameState.level++;
                    GameState.settings.saveScores();
                    GameState.renderer.setScene(20);
                }
                break;
            case 73:
                if (mapped == Canvas.FIRE && ready) {
                    GameState.sound.stop();
                    phase++;
                    statIndex = frame % 4;
                    frame = 0;
                    if (statIndex < 3) {
                        // Counters stop at 9, and any higher value is pulled down to 9. Lives stop
                        // at 9 but are not pulled down.
                        if (GameState.counters[statIndex] < 9) {
                            GameState.counters[statIndex]++;
                        } else {
                            GameState.counters[statIndex] = 9;
                        }
                    } else if (GameState.lives < 9) {
                        GameState.lives++;
                    }
                    // Repaints at once so that phase 74's image and the raised counter in the
                    // bottom bar appear.
                    GameState.renderer.repaint();
                    ready = false;
                }
                break;
            case 74:
                if (mapped == Canvas.FIRE) {
                    GameState.level++;
                    GameState.settings.saveScores();
                    // Finishing level 6 makes level 7, and 7 % 6 is 1, so scene 60 follows.
                    // Finishing level 7 gives 8, so scene 20 follows.
                    if (GameState.level % 6 == 1) {
                        GameState.renderer.setScene(60);
                    } else {
                        GameState.renderer.setScene(20);
                    }
                }
                break;
            case 102:
                if (mapped == Canvas.FIRE) {
                    // Saves without raising level, then moves to scene 10.
                    GameState.settings.saveScores();
                    GameState.renderer.setScene(10);
                }
                break;
        }
    }

    public final void keyReleased(int key) {
    }

    /**
     * Phases 50, 70 and 100 last nine ticks: frame goes 1 to 9, and at 9 the phase advances with
     * frame back at 0. drawBars therefore sees frames 0 to 8 and shows full bars from frame 5.
     */
    public final void update() {
        switch (phase) {
            case 50:
            case 70:
            case 100:
                GameState.renderer.repaint();
                if (++frame > 8) {
                    frame = 0;
                    phase++;
                    // Only the 100→101 step plays track 1. The 50→51 and 70→71 steps add to
                    // GameState.score instead.
                    if (phase == 101) {
                        GameState.sound.play(1);
                    } else {
                        // Row level - 1 holds an entry count at [0] and spriteTable indices
                        // at positions 1, 3, 5 and so on. Each referenced row adds its [0] value.
                        // level must be at least 1. keyPressed raises it only later, so this
                        // sum uses the level just finished.
                        for (int i = 0; i < GameState.layoutTable[GameState.level - 1][0]; i++) {
                            // For example, the row [2, a, x, b, y] adds spriteTable[a][0] and
                            // spriteTable[b][0]; the entries at positions 2 and 4 are not read
                            // here.
                            GameState.score += GameState.spriteTable[GameState.layoutTable[GameState.level - 1][i * 2 + 1]][0];
                        }
                    }
                }
                break;
            case 51:
                frame++;
                GameState.renderer.repaint();
                break;
            case 71:
                GameState.renderer.repaint();
                // Phase 71 lasts five ticks: frame reaches 5 on the fifth and the phase moves on,
                // so paint's reveal uses frames 0 to 4.
                if (++frame > 4) {
                    frame = 0;
                    phase++;
                }
                break;
            case 72:
                GameState.renderer.repaint();
                // Phase 72 lasts one tick, and the looping bonus track starts as phase 73 begins.
                phase++;
                GameState.sound.play(1);
                break;
            case 73:
                GameState.renderer.repaint();
                // Phase 73 only repaints; paint cycles the prize and keyPressed ends the phase.
                break;
            case 101:
                GameState.renderer.repaint();
                if (++frame > 5) {
                    frame = 0;
                    phase++;
                }
                break;
            case 102:
                // frame is 0 only on the first tick of phase 102, so track 2 plays once.
                if (frame == 0) {
                    GameState.sound.play(2);
                }
                GameState.renderer.repaint();
                // frame keeps counting with no reset and drives the blink and the image swap in
                // paint.
                frame++;
                break;
        }
    }
}
