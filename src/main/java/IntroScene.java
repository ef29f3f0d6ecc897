/*
 * Plays the title animation on the renderer's shared background image. The constructor registers
 * three sound slots and pre-paints a 176 by 210 backdrop into buffer. On each tick, update sets
 * how long a state lasts and requests a repaint. paint redraws the backdrop and then each piece,
 * at its moving or rest position, and copies the background to the screen. update and paint share
 * state and frame, so the frame range a state allows in update bounds the offsets paint computes
 * from it. State 10 bakes the finished picture into buffer, and state 11 then redraws only the
 * four sparkle cells and the bottom logo over it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Title sequence. In paint, state 0 blanks the screen and moves to state 2. update then steps from
 * 2 up to 11, where FIRE opens scene 10. Pieces slide into their rest places one at a time, and
 * each step ends with a sound.
 */
public final class IntroScene implements Scene {
    /**
     * States 4 to 8 each bring in one more piece, state 9 shows them all shifted, and state 10
     * completes the picture.
     */
    int state = 0;
    /**
     * Drawn at (5, 5) on every paint once state is above 2.
     */
    Image versionImage;
    Image brandImage;
    /**
     * Off-screen backdrop built in the constructor. Each state from 2 to 10 starts its paint by
     * copying it to the screen, which wipes the pieces drawn on the previous frame.
     */
    Image buffer;
    Graphics bufferGraphics;
    /**
     * Graphics of the renderer's shared background image, not of the Canvas. paint draws
     * everything here and then copies that image to g in one call.
     */
    Graphics screenGraphics;
    Image[] introImages;
    /**
     * Step counter within the current state, set back to 0 by update on each state change. In
     * state 11, paint increments it instead, to flip the sparkle frames.
     */
    int frame = 0;

    /**
     * Positions of introImages[10] in state 8, indexed by frame. update leaves state 8 as soon as
     * frame would reach 4, so paint uses entries 0 to 3.
     */
    int[] xOffsets = {150, 100, 40, 0, 40};
    int[] yOffsets = {70, 82, 90, 71, 55};
    /**
     * Top-left corners of the four 21 by 19 sparkle cells drawn in states 10 and 11.
     */
    int[] sparkleX = {24, 132, 20, 131};
    int[] sparkleY = {31, 22, 158, 166};

    public IntroScene() {
        // Slot 0 loops the title music, which starts when state 8 ends. Slots 1 and 2 are one-shot
        // sounds played as pieces land.
        GameState.sound.setTrack("/snd/title1.mid", 0, true, "midi");
        GameState.sound.setTrack("/snd/title2.wav", 1, false, "x-wav");
        GameState.sound.setTrack("/snd/over1.wav", 2, false, "x-wav");
        try {
            buffer = Image.createImage(176, 210);
            bufferGraphics = buffer.getGraphics();
            screenGraphics = GameState.renderer.background.getGraphics();
            introImages = new Image[12];
            
            // One try covers every load, so a file that fails to load leaves its slot and every
            // slot assigned after it null.
            introImages[3] = Image.createImage("/res/intro/j.png");
            introImages[4] = Image.createImage("/res/intro/p.png");
            introImages[1] = Image.createImage("/res/intro/g.png");
            introImages[5] = Image.createImage("/res/intro/r.png");
            introImages[6] = Image.createImage("/res/intro/s.png");
            introImages[2] = Image.createImage("/res/intro/h.png");
            introImages[7] = Image.createImage("/res/intro/sp.png");
            introImages[8] = Image.createImage("/res/intro/sr.png");
            introImages[10] = Image.createImage("/res/gameover01.png");
            introImages[9] = Image.createImage("/res/intro/ss.png");
            introImages[0] = Image.createImage("/res/intro/b.png");
            introImages[11] = Image.createImage("/res/intro/hm.png");

            // Pink band over rows 0 to 29 and a yellow band from row 184 down. The yellow fill
            // asks for rows up to 213 and is clipped at the buffer's 210 rows.
            bufferGraphics.setColor(255, 73, 170);
            bufferGraphics.fillRect(0, 0, 176, 30);
            bufferGraphics.setColor(255, 219, 0);
            bufferGraphics.fillRect(0, 184, 176, 30);
            
            // Tiles introImages[0] every 2 pixels across the 176-pixel width (x = 0, 2, ..., 174)
            // with its top at y 30. Anchor 20 is TOP | LEFT.
            for (int i = 0; i < 88; i++) {
                bufferGraphics.drawImage(introImages[0], i * 2, 30, 20);
            }
            
            versionImage = Image.createImage("/res/add/version.png");
            brandImage = Image.createImage("/res/pak.png");
            Image.createImage("/res/add/ez-i.png");
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Each state from 3 to 9 redraws the backdrop and then every piece: pieces at rest at fixed
     * coordinates, the moving piece at a position derived from frame. For example, in state 4
     * frame 0 puts introImages[3] at x 70 and frame 1 at x 102, which is its rest x in later
     * states.
     */
    public final void paint(Graphics g) {
        switch (state) {
            case 0:
                // The black fill covers the whole screen, including any area beyond the 176 by 210
                // backdrop.
                screenGraphics.setColor(0);
                screenGraphics.fillRect(0, 0, GameState.width, GameState.height);
                state = 2;
                break;
            case 2:
                screenGraphics.drawImage(buffer, 0, 0, 20);
                break;
            case 3:
                screenGraphics.drawImage(buffer, 0, 0, 20);
                screenGraphics.drawImage(introImages[11], 41, 58, 20);
                screenGraphics.drawImage(introImages[2], 54, 109, 20);
                break;
            case 4:
                screenGraphics.drawImage(buffer, 0, 0, 20);
                screenGraphics.drawImage(introImages[3], 70 + frame * 32, 63, 20);
                screenGraphics.drawImage(introImages[11], 41, 58, 20);
                screenGraphics.drawImage(introImages[2], 54, 109, 20);
                break;
            case 5:
                screenGraphics.drawImage(buffer, 0, 0, 20);
                // Slides left: x is 44 at frame 0 and 20 at frame 1, its rest place.
                screenGraphics.drawImage(introImages[1], 44 - frame * 24, 94, 20);
                screenGraphics.drawImage(introImages[3], 102, 63, 20);
                screenGraphics.drawImage(introImages[11], 41, 58, 20);
                screenGraphics.drawImage(introImages[2], 54, 109, 20);
                break;
            case 6:
                screenGraphics.drawImage(buffer, 0, 0, 20);
                screenGraphics.drawImage(introImages[1], 20, 94, 20);
                screenGraphics.drawImage(introImages[3], 102, 63, 20);
                // Slides down from y 116 to its rest y of 136.
                screenGraphics.drawImage(introImages[4], 50, 116 + 20 * frame, 20);
                screenGraphics.drawImage(introImages[11], 41, 58, 20);
                screenGraphics.drawImage(introImages[2], 54, 109, 20);
                break;
            case 7:
                screenGraphics.drawImage(buffer, 0, 0, 20);
                // Drops in from y -10 to rest at y 0.
                screenGraphics.drawImage(introImages[7], 43, -10 + frame * 10, 20);
                screenGraphics.drawImage(introImages[1], 20, 94, 20);
                screenGraphics.drawImage(introImages[3], 102, 63, 20);
                screenGraphics.drawImage(introImages[4], 50, 136, 20);
                screenGraphics.drawImage(introImages[11], 41, 58, 20);
                screenGraphics.drawImage(introImages[2], 54, 109, 20);
                break;
            case 8:
                screenGraphics.drawImage(buffer, 0, 0, 20);
                // Follows the xOffsets/yOffsets path, from (150, 70) at frame 0 to (0, 71) at
                // frame 3.
                screenGraphics.drawImage(introImages[10], xOffsets[frame], yOffsets[frame], 20);
                screenGraphics.drawImage(introImages[7], 43, 0, 20);
                screenGraphics.drawImage(introImages[1], 20, 94, 20);
                screenGraphics.drawImage(introImages[3], 102, 63, 20);
                screenGraphics.drawImage(introImages[4], 50, 136, 20);
                screenGraphics.drawImage(introImages[11], 41, 58, 20);
                screenGraphics.drawImage(introImages[2], 54, 109, 20);
                break;
            case 9:
                // For this single tick, every piece drawn here sits 3 pixels off its rest place,
                // and introImages[10] is no longer drawn.
                screenGraphics.drawImage(buffer, 0, 0, 20);
                screenGraphics.drawImage(introImages[7], 43, 3, 20);
                screenGraphics.drawImage(introImages[1], 17, 94, 20);
                screenGraphics.drawImage(introImages[3], 105, 63, 20);
                screenGraphics.drawImage(introImages[4], 50, 139, 20);
                screenGraphics.drawImage(introImages[11], 41, 55, 20);
                screenGraphics.drawImage(introImages[2], 54, 112, 20);
                break;
            case 10:
                // Draws into buffer rather than the screen, so the finished picture, including the
                // pieces that first appear here, becomes the backdrop that state 11 restores
                // sparkle cells from. The top 42 rows of introImages[5] go to the left and its
                // next 42 rows to the lower right.
                GameState.renderer.drawRegion(bufferGraphics, 0, 37, introImages[5], 0, 0, 49, 42);
                GameState.renderer.drawRegion(bufferGraphics, 127, 120, introImages[5], 0, 42, 49, 42);
                bufferGraphics.drawImage(introImages[7], 43, 0, 20);
                bufferGraphics.drawImage(introImages[6], 83, 26, 20);
                bufferGraphics.drawImage(introImages[1], 20, 94, 20);
                bufferGraphics.drawImage(introImages[3], 102, 63, 20);
                bufferGraphics.drawImage(introImages[4], 50, 136, 20);
                bufferGraphics.drawImage(introImages[11], 41, 58, 20);
                // The two 18-row halves of introImages[8] are drawn in swapped order: the lower
                // half goes to the left.
                GameState.renderer.drawRegion(bufferGraphics, 32, 120, introImages[8], 0, 18, 40, 18);
                GameState.renderer.drawRegion(bufferGraphics, 98, 117, introImages[8], 0, 0, 40, 18);
                // Drawn after the introImages[8] halves so that it sits on top of them.
                bufferGraphics.drawImage(introImages[2], 54, 109, 20);
                screenGraphics.drawImage(buffer, 0, 0, 20);
                for (int i = 0; i < 4; i++) {
                    // Each cell shows source columns 0 to 20 of introImages[9], the first sparkle
                    // frame.
                    GameState.renderer.drawRegion(screenGraphics, sparkleX[i], sparkleY[i], introImages[9], 0, 0, 21, 19);
                }
                break;
            case 11:
                // In this state frame advances here, once per paint, not in update.
                frame++;
                for (int i = 0; i < 4; i++) {
                    // Erases the previous sparkle by copying the same 21 by 19 cell back from
                    // buffer, then draws the next one. frame % 2 picks source column 0 or 21, so
                    // the sparkles flip on each paint.
                    GameState.renderer.drawRegion(screenGraphics, sparkleX[i], sparkleY[i], buffer, sparkleX[i], sparkleY[i], 21, 19);
                    GameState.renderer.drawRegion(screenGraphics, sparkleX[i], sparkleY[i], introImages[9], 21 * (frame % 2), 0, 21, 19);
                }
                // Centred horizontally, with its top 20 pixels above the bottom edge.
                screenGraphics.drawImage(brandImage, GameState.width / 2 - brandImage.getWidth() / 2, GameState.height - 20, 20);
                break;
        }
        // Drawn after the state's own content so that it stays on top.
        if (state > 2) {
            screenGraphics.drawImage(versionImage, 5, 5, 20);
        }
        g.drawImage(GameState.renderer.background, 0, 0, 0);
    }

    public final void keyPressed(int key) {
        int mapped = 0;
        // The range includes the Canvas numeric, star and pound key codes, which are kept raw.
        // Canvas.FIRE is 8, so none of them matches FIRE below.
        if (key >= 35 && key <= 57) {
            mapped = key;
        } else {
            mapped = GameState.renderer.canvas.toGameAction(key);
        }
        switch (state) {
            case 1:
                if (mapped == Canvas.FIRE) {
                    frame = 0;
                    state++;
                    GameState.renderer.repaint();
                }
                break;
            case 11:
                if (mapped == Canvas.FIRE) {
                    // setScene stops the sound and replaces this scene with the one built for id
                    // 10.
                    GameState.renderer.setScene(10);
                }
                break;
        }
    }

    public final void keyReleased(int key) {
    }

    /**
     * Sets the timing: state 3 lasts three ticks, states 4 to 7 two ticks each, state 8 four, and
     * states 9 and 10 one each. For example, in state 3 frame goes 1, 2, 3; at 3 it is above 2, so
     * sound 1 plays and state 4 begins with frame 0.
     */
    public final void update() {
        switch (state) {
            case 2:
                state++;
                frame = 0;
                break;
            case 3:
                GameState.renderer.repaint();
                frame++;
                if (frame > 2) {
                    GameState.sound.play(1);
                    state++;
                    frame = 0;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                GameState.renderer.repaint();
                frame++;
                if (frame > 1) {
                    // States 4 to 6 end on slot 1 and state 7 ends on slot 2.
                    if (state < 7) {
                        GameState.sound.play(1);
                    } else {
                        GameState.sound.play(2);
                    }
                    state++;
                    frame = 0;
                }
                break;
            case 8:
                GameState.renderer.repaint();
                frame++;
                if (frame > 3) {
                    // Slot 0 is the looping title track, so it keeps playing through states 9 to
                    // 11.
                    GameState.sound.play(0);
                    state++;
                    frame = 0;
                }
                break;
            case 9:
            case 10:
                GameState.renderer.repaint();
                state++;
                break;
            case 11:
                // State 11 only requests repaints. paint animates the sparkles and keyPressed
                // leaves on FIRE.
                GameState.renderer.repaint();
                break;
        }
    }
}
