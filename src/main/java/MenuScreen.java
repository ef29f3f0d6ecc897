/*
 * Runs the title menu scene: a main menu, an options page, six help pages, and panels for about
 * and high score, chosen by the integer state. The constructor loads the images and sets state to
 * 10. update advances an animation counter while the main menu shows. keyPressed changes state,
 * the cursors and the shared GameState settings, and paint renders whatever state holds. Every
 * screen is drawn into the renderer's background image through one cached Graphics, then copied to
 * the real Graphics in one call. Choosing start or continue leaves through the renderer's scene 15
 * or 20.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen implements Scene {

    /**
     * Screen code read by paint and keyPressed: 10 main menu, 20 options, 30 to 35 the six help
     * pages, 90 the panel with aboutImage and versionImage, 110 the high score panel. For any
     * other value, paint only copies the buffer as it already is.
     */
    int state;
    /**
     * Loaded on the first options paint from the same file as bonusImages[0]. It stays null until
     * then, and a failed load is tried again on the next paint.
     */
    Image bonusImage;
    Image bottomIcon;
    /**
     * Main menu row 0 to 3, wrapping both ways. Leaving options sets it back to 2 and leaving help
     * sets it to 3, so the cursor returns to the entry that opened the screen.
     */
    int selection;
    /**
     * Options row: 0 volume, 1 tickDelay, 2 save and return. It is reset to 0 when options close.
     */
    int optionIndex;
    Image mainImage;
    /**
     * Options art: [0] is the panel, [1] the volume strip cropped by volume, and [4] to [6] are
     * picked by tickDelay.
     */
    Image statusImages[];
    /**
     * Two cursor frames for the main menu, alternated by the parity of frame.
     */
    Image bonusImages[];
    Image aboutImage;
    /**
     * Counts update calls while the main menu shows. Only its parity is read, so the cursor image
     * swaps on each tick.
     */
    int frame;
    Image versionImage;
    /**
     * Graphics of the renderer's background image, fetched once. Each screen is drawn here, and
     * only the finished frame is copied to the display Graphics.
     */
    Graphics canvasGraphics;
    /**
     * Help page 0 to 5, kept equal to state minus 30 by the paging keys and shown plus one in the
     * page indicator.
     */
    int pageIndex;

    public MenuScreen() {
        pageIndex = 0;
        state = 0;
        optionIndex = 0;
        frame = 0;
        selection = 0;
        try {
            // Fetched before any image, so the buffer Graphics is already set if a later load
            // throws.
            canvasGraphics = GameState.renderer.background.getGraphics();
            GameState.sound.setTrack("/snd/walk.wav", 0, false, "x-wav");
            mainImage = Image.createImage("/res/menu/main.png");
            statusImages = new Image[7];
            statusImages[0] = Image.createImage("/res/menu/enviro.png");
            statusImages[1] = Image.createImage("/res/menu/oo.png");
            statusImages[2] = Image.createImage("/res/menu/poff.png");
            statusImages[3] = Image.createImage("/res/menu/pon.png");
            statusImages[4] = Image.createImage("/res/menu/s0.png");
            statusImages[5] = Image.createImage("/res/menu/s1.png");
            statusImages[6] = Image.createImage("/res/menu/s2.png");

            bonusImages = new Image[2];
            bonusImages[0] = Image.createImage("/res/bonus02.png");
            bonusImages[1] = Image.createImage("/res/bonus03.png");

            bottomIcon = Image.createImage("/res/add/ez-i.png");
            aboutImage = Image.createImage("/res/add/about.png");
            versionImage = Image.createImage("/res/add/version.png");
        }
        catch(Exception ex) {
            System.out.println(ex);
        }
        // Set after the try block, so the menu opens even when a load throws. The image that
        // failed and every one after it in the block stay null.
        state = 10;
    }

    /**
     * Fills the screen yellow and paints six red bands, 12 pixels tall and 24 pixels apart, at y
     * 30, 54, 78, 102, 126 and 150. Every screen calls it first, which erases the previous frame
     * from the buffer.
     */
    private void drawBackground(Graphics graphics)
    {
        graphics.setColor(255, 217, 15);
        graphics.fillRect(0, 0, GameState.width, GameState.height);
        graphics.setColor(215, 54, 54);
        for(int i = 0; i < 6; i++) {
            graphics.fillRect(0, 30 + i * 24, GameState.width, 12);
        }
    }

    /**
     * Redraws the buffer for the current state, then copies the whole buffer to graphics at the
     * origin. Anchor 20 is TOP|LEFT and 17 is TOP|HCENTER, and the panels use x 88 as their
     * centre.
     */
    public final void paint(Graphics graphics) {
        // In the help pages, white text drawn one pixel off is overdrawn in black as a shadow effect
        switch(state) {
            case 10:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(52, 24, 78, 141);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(53, 25, 75, 138);
                canvasGraphics.drawImage(mainImage, 71, 32, 20);
                // The cursor swaps between the two frames as frame changes and moves 19 pixels per
                // row, so rows 0 to 3 land at y 52, 71, 90 and 109.
                canvasGraphics.drawImage(bonusImages[frame % 2], 64, 52 + selection * 19, 17);
                // Anchor 20 places the left edge, so half the width is subtracted to centre the
                // icon on x 88.
                canvasGraphics.drawImage(bottomIcon, 88 - bottomIcon.getWidth() / 2, 159, 20);
                break;

            case 20:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(42, 24, 98, 141);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(43, 25, 95, 138);
                canvasGraphics.drawImage(statusImages[0], 66, 52, 20);
                if(GameState.volume > 0) {
                    // volume 1, 2 and 3 show the first 3, 11 or 19 pixels of the strip. volume
                    // 0 draws nothing.
                    GameState.renderer.drawRegion(canvasGraphics, 106, 49, statusImages[1], 0, 0, 3 + (GameState.volume - 1) * 8, 13);
                }
                // Valid tickDelay values are 140, 172 and 204. (236 - tickDelay) / 32 gives 3, 2 or 1,
                // which selects statusImages[6], [5] or [4]. Any other tickDelay yields an index
                // outside 4..6.
                canvasGraphics.drawImage(statusImages[4 + (236 - GameState.tickDelay) / 32 - 1], 106, 69, 20);
                // Loaded on first use. A failed load is swallowed, and the null check tries again
                // on the next paint.
                if(bonusImage == null) {
                    try {
                        bonusImage = Image.createImage("/res/bonus02.png");
                    }
                    catch(Exception exception) { }
                }
                // The option cursor moves 17 pixels per row, so rows 0, 1 and 2 sit at y 51, 68
                // and 85.
                canvasGraphics.drawImage(bonusImage, 53, 51 + optionIndex * 17, 20);
                canvasGraphics.drawImage(bottomIcon, 88 - bottomIcon.getWidth() / 2, 159, 20);
                break;

            case 30:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(28, 31, 120, 127);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(29, 32, 117, 124);
                canvasGraphics.drawString("HOW TO", 89, 35, 17);
                canvasGraphics.drawString("HOW TO", 88, 36, 17);
                // Shows pageIndex plus one out of 6, so state 30 with pageIndex 0 reads 1/6. The
                // two arrows flank the count.
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 89, 140, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 141, 17);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("HOW TO", 88, 35, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 140, 17);
                // This page's body lines are drawn once in black, with no white offset copies.
                canvasGraphics.drawString("Avoid obstacles on", 36, 50, 20);
                canvasGraphics.drawString("the right side.", 36, 65, 20);
                canvasGraphics.drawString("Go through to the", 36, 80, 20);
                canvasGraphics.drawString("end of screen.", 36, 94, 20);
                break;

            case 31:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(28, 31, 120, 127);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(29, 32, 117, 124);
                canvasGraphics.drawString("Moving 1", 89, 35, 17);
                canvasGraphics.drawString("Moving 1", 88, 36, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 89, 140, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 141, 17);
                // Key labels get the same two white offset copies as the title. The descriptions
                // under them are drawn only in black.
                canvasGraphics.drawString("\u2190,\u2192(4,6)", 34, 50, 20);
                canvasGraphics.drawString("\u2190,\u2192(4,6)", 33, 51, 20);
                canvasGraphics.drawString("\u2191(2)", 34, 80, 20);
                canvasGraphics.drawString("\u2191(2)", 33, 81, 20);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("Moving 1", 88, 35, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 140, 17);
                canvasGraphics.drawString("\u2190,\u2192(4,6)", 33, 50, 20);
                canvasGraphics.drawString("Move left,Move Right", 33, 65, 20);
                canvasGraphics.drawString("\u2191(2)", 33, 80, 20);
                canvasGraphics.drawString("Jump", 33, 95, 20);
                break;

            case 32:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(28, 31, 120, 127);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(29, 32, 117, 124);
                canvasGraphics.drawString("Moving 2", 89, 35, 17);
                canvasGraphics.drawString("Moving 2", 88, 36, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 89, 140, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 141, 17);
                canvasGraphics.drawString("1,3", 34, 50, 20);
                canvasGraphics.drawString("1,3", 33, 51, 20);
                canvasGraphics.drawString("7,8,9", 34, 80, 20);
                canvasGraphics.drawString("7,8,9", 33, 81, 20);
                canvasGraphics.drawString("5,OK", 34, 110, 20);
                canvasGraphics.drawString("5,OK", 33, 111, 20);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("Moving 2", 88, 35, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 140, 17);
                canvasGraphics.drawString("1,3", 33, 50, 20);
                canvasGraphics.drawString("Jump left, right", 33, 65, 20);
                canvasGraphics.drawString("7,8,9", 33, 80, 20);
                canvasGraphics.drawString("Use Item", 33, 95, 20);
                canvasGraphics.drawString("5,OK", 33, 110, 20);
                canvasGraphics.drawString("Dash", 33, 125, 20);
                break;

            case 33:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(28, 31, 120, 127);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(29, 32, 117, 124);
                canvasGraphics.drawString("Item 1", 89, 35, 17);
                canvasGraphics.drawString("Item 1", 88, 36, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 89, 140, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 141, 17);
                canvasGraphics.drawString("[7] Big Bear", 34, 50, 20);
                canvasGraphics.drawString("[7] Big Bear", 33, 51, 20);
                canvasGraphics.drawString("[8] Super Jump", 34, 95, 20);
                canvasGraphics.drawString("[8] Super Jump", 33, 96, 20);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("Item 1", 88, 35, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 140, 17);
                canvasGraphics.drawString("[7] Big Bear", 33, 50, 20);
                canvasGraphics.drawString("It fills up", 35, 65, 20);
                canvasGraphics.drawString("the big pond", 35, 80, 20);
                canvasGraphics.drawString("[8] Super Jump", 33, 95, 20);
                canvasGraphics.drawString("Jumping to", 35, 110, 20);
                canvasGraphics.drawString("end of screen", 35, 125, 20);
                break;

            case 34:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(28, 31, 120, 127);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(29, 32, 117, 124);
                canvasGraphics.drawString("Item 2", 89, 35, 17);
                canvasGraphics.drawString("Item 2", 88, 36, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 89, 140, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 141, 17);
                canvasGraphics.drawString("[9] Dui Punch", 34, 50, 20);
                canvasGraphics.drawString("[9] Dui Punch", 33, 51, 20);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("Item 2", 88, 35, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 140, 17);
                canvasGraphics.drawString("[9] Dui Punch", 33, 50, 20);
                canvasGraphics.drawString("Remove", 35, 65, 20);
                canvasGraphics.drawString("moving obstacles", 35, 80, 20);
                break;

            case 35:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(28, 31, 120, 127);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(29, 32, 117, 124);
                canvasGraphics.drawString("T I P", 89, 35, 17);
                canvasGraphics.drawString("T I P", 88, 36, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 89, 140, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 141, 17);
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("T I P", 88, 35, 17);
                canvasGraphics.drawString("\u25C1 " + (pageIndex + 1) + "/" + 6 + " \u25B7", 88, 140, 17);
                canvasGraphics.drawString("You can change the", 35, 50, 20);
                canvasGraphics.drawString("direction while", 35, 65, 20);
                canvasGraphics.drawString("jumping.", 35, 80, 20);
                break;

            case 90:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(52, 24, 78, 141);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(53, 25, 75, 138);
                // Anchor 0 acts as TOP|LEFT, so half the width is subtracted to centre the image
                // on x 88.
                canvasGraphics.drawImage(aboutImage, 88 - aboutImage.getWidth() / 2, 54, 0);
                // Anchor 17 centres horizontally on x 88, so no width is subtracted here.
                canvasGraphics.drawImage(versionImage, 88, 135, 17);
                canvasGraphics.drawImage(bottomIcon, 88 - bottomIcon.getWidth() / 2, 150, 20);
                break;

            case 110:
                drawBackground(canvasGraphics);
                canvasGraphics.setColor(73, 146, 255);
                canvasGraphics.fillRect(28, 31, 120, 127);
                canvasGraphics.setColor(255, 255, 255);
                canvasGraphics.drawRect(29, 32, 117, 124);
                // This panel draws its labels in black and its values in white, with no offset
                // shadow copies.
                canvasGraphics.setColor(0);
                canvasGraphics.drawString("HIGH SCORE", 89, 35, 17);
                canvasGraphics.drawString("Stage", 33, 60, 0);
                canvasGraphics.drawString("Score", 33, 95, 0);
                canvasGraphics.setColor(255, 255, 255);
                // Joining with an empty string turns the stored numbers into text for drawString.
                canvasGraphics.drawString("" + GameState.bestLevel, 53, 75, 0);
                canvasGraphics.drawString("" + GameState.bestScore, 53, 110, 0);
                canvasGraphics.drawImage(bottomIcon, 88 - bottomIcon.getWidth() / 2, 150, 20);
                break;
        }

        // Help pages place the icon from the screen width rather than the fixed 88 used elsewhere,
        // at y 155 below the page indicator drawn at y 140.
        if(state >= 30 && state <= 35)
        {
            canvasGraphics.drawImage(bottomIcon, 2 + GameState.width / 2 - bottomIcon.getWidth() / 2, 155, 20);
        }
        // Runs for every state and copies the finished buffer to the display. A state with no case
        // above shows whatever the buffer last held.
        graphics.drawImage(GameState.renderer.background, 0, 0, 0);
    }

    /**
     * Handles one key press in the current state. Game action codes and the raw codes 35 to 57
     * never overlap, so each state's switch can test both kinds.
     */
    public final void keyPressed(int keyCode) {
        // Option to apply after the key switch in the options state. -1 means none, and 0 to 2
        // match the option rows.
        int optionAction = -1;

        // Raw codes '#'..'9' are used as they are, anything else is mapped to a game action
        if(keyCode < 35 || keyCode > 57)
            keyCode = GameState.renderer.canvas.toGameAction(keyCode);

        switch(state) {
            case 10:
                switch(keyCode) {
                    // The menu cursor wraps between 0 and 3.
                    case Canvas.UP:
                        if(selection > 0)
                            selection--;
                        else
                            selection = 3;
                        GameState.renderer.repaint();
                        return;

                    case Canvas.DOWN:
                        if(selection < 3)
                            selection++;
                        else
                            selection = 0;
                        GameState.renderer.repaint();
                        return;

                    case Canvas.FIRE:
                        switch(selection) {
                            case 0:
                                // Scene 15 is asked for on row 0, and on row 1 when loadProgress
                                // returns false.
                                GameState.renderer.setScene(15);
                                break;

                            case 1:
                                // Scene 20 is asked for only when loadProgress returns true.
                                if(GameState.settings.loadProgress())
                                    GameState.renderer.setScene(20);
                                else
                                    GameState.renderer.setScene(15);
                                break;

                            case 2:
                                state = 20;
                                GameState.renderer.repaint();
                                break;

                            case 3:
                                state = 30;
                                GameState.renderer.repaint();
                                break;
                        }
                        // FIRE breaks rather than returning. Rows 2 and 3 repaint for themselves,
                        // and rows 0 and 1 hand over to another scene.
                        break;

                    // Number keys 1 to 4 act on rows 0 to 3 directly without moving the cursor.
                    // Leaving options or help still sets selection to that entry's row.
                    case Canvas.KEY_NUM1:
                        GameState.renderer.setScene(15);
                        break;

                    case Canvas.KEY_NUM2:
                        if(GameState.settings.loadProgress())
                            GameState.renderer.setScene(20);
                        else
                            GameState.renderer.setScene(15);
                        break;

                    case Canvas.KEY_NUM3:
                        state = 20;
                        GameState.renderer.repaint();
                        break;

                    case Canvas.KEY_NUM4:
                        state = 30;
                        GameState.renderer.repaint();
                        break;
                }
                break;

            case 20:
                switch(keyCode) {
                    case Canvas.UP:
                        // Adding 2 mod 3 steps up with wrap, so 0 goes to 2 and 2 goes to 1.
                        optionIndex = (optionIndex + 2) % 3;
                        break;

                    case Canvas.LEFT:
                        if(optionIndex == 0) {
                            // Adding 3 mod 4 lowers volume with wrap, from 0 to 3. This keeps it
                            // in 0..3, the range the volume strip crop in paint expects.
                            GameState.volume = (byte)((GameState.volume + 3) % 4);
                            GameState.sound.play(0);
                            break;
                        }
                        // Row 2 ignores LEFT and RIGHT. Only FIRE or KEY_NUM3 acts on it.
                        if(optionIndex != 1)
                            break;
                        // Raising tickDelay cycles 140 → 172 → 204 → 140. From 204, 204 + 32 = 236
                        // fails the test and wraps, so tickDelay stays within the three values the
                        // settings paint can index.
                        if(GameState.tickDelay + 32 < 205) {
                            GameState.tickDelay += 32;
                        } else {
                            GameState.tickDelay = 140;
                        }
                        break;

                    case Canvas.RIGHT:
                        if(optionIndex == 0) {
                            // Raising volume cycles 0, 1, 2, 3 and back to 0.
                            GameState.volume = (byte)((GameState.volume + 1) % 4);
                            GameState.sound.play(0);
                            break;
                        }
                        if(optionIndex != 1)
                            break;
                        // Lowering tickDelay cycles 204 → 172 → 140 → 204.
                        if(GameState.tickDelay - 32 >= 140) {
                            GameState.tickDelay -= 32;
                        } else {
                            GameState.tickDelay = 204;
                        }
                        break;

                    case Canvas.DOWN:
                        optionIndex = (optionIndex + 1) % 3;
                        break;

                    case Canvas.FIRE:
                        // FIRE applies the highlighted row through optionAction below.
                        optionAction = optionIndex;
                        break;

                    case Canvas.KEY_NUM1:
                        // KEY_NUM1 to KEY_NUM3 are consecutive codes, so subtracting KEY_NUM1
                        // gives row 0, 1 or 2. The cursor also jumps to that row.
                        optionAction = keyCode - Canvas.KEY_NUM1;
                        optionIndex = optionAction;
                        break;

                    case Canvas.KEY_NUM2:
                        optionAction = keyCode - Canvas.KEY_NUM1;
                        optionIndex = optionAction;
                        break;

                    case Canvas.KEY_NUM3:
                        optionAction = keyCode - Canvas.KEY_NUM1;
                        optionIndex = optionAction;
                        break;
                }
                // Actions 0 and 1 repeat what RIGHT does on those rows: volume goes up and
                // tickDelay goes down, both with wrap.
                if(optionAction != -1) {
                    switch(optionAction) {
                        case 0:
                            GameState.volume = (byte)((GameState.volume + 1) % 4);
                            GameState.sound.play(0);
                            break;
                        case 1:
                            if(GameState.tickDelay - 32 >= 140) {
                                GameState.tickDelay -= 32;
                            } else {
                                GameState.tickDelay = 204;
                            }
                            break;
                        case 2:
                            // Options are saved only when leaving through row 2. Setting selection
                            // to 2 puts the main menu cursor back on the options entry.
                            GameState.settings.saveOptions();
                            state = 10;
                            selection = 2;
                            optionIndex = 0;
                            break;
                    }
                }
                // Repaints after every key in this state, including keys that changed nothing.
                GameState.renderer.repaint();
                break;

            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                switch(keyCode) {
                    case Canvas.LEFT:
                    case Canvas.KEY_NUM4:
                        // Works because 30 is a multiple of 6, so (state + 5) % 6 equals (state -
                        // 30 + 5) % 6. State 30 goes to 35 and 31 goes to 30. pageIndex steps the
                        // same way, so it stays equal to state minus 30.
                        state = 30 + (state + 5) % 6;
                        pageIndex = (pageIndex + 5) % 6;
                        GameState.renderer.repaint();
                        return;

                    case Canvas.RIGHT:
                    case Canvas.KEY_NUM6:
                        // Same wrap forwards: state 35 becomes 30 + 36 % 6 = 30, and pageIndex
                        // goes from 5 to 0.
                        state = 30 + (state + 1) % 6;
                        pageIndex = (pageIndex + 1) % 6;
                        GameState.renderer.repaint();
                        return;

                    case Canvas.FIRE:
                        // Resetting pageIndex keeps it at 0 for the next entry at state 30.
                        // Setting selection to 3 returns the cursor to the help entry.
                        pageIndex = 0;
                        selection = 3;
                        state = 10;
                        GameState.renderer.repaint();
                        return;
                }
                break;
        }
    }

    /**
     * Key releases have no effect in this scene.
     */
    public final void keyReleased(int keyCode) {
    }

    /**
     * Only the main menu animates, so in other states the screen is repainted only by key presses.
     */
    public final void update() {
        switch(state) {
            case 10:
                frame++;
                GameState.renderer.repaint();
                break;
        }
    }
}
