/*
 * Draws a level-select screen with four corner panels and a centre panel, and starts a new run at
 * the level picked. The constructor paints a fixed layout once into an off-screen buffer and works
 * out from GameState.bestLevel how many panels are open. paint copies that buffer into the
 * renderer's shared background image, overlays a two-frame highlight on the current choice, then
 * draws the background to the screen. keyPressed moves the selection only among open panels and,
 * on fire, resets GameState and switches scene, while update advances the animation frame. Input
 * and animation work only once the first paint has moved state from 0 to 100.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen implements Scene {
    
    Image extraImage;
    /**
     * Holds the fixed layout; each paint starts by copying it, which erases the previous frame's
     * highlight.
     */
    Image backBuffer;
    Graphics bufferGraphics;
    /**
     * Indices 0 to 4 are the panels for selections 0 to 4; 5 and 6 are the two highlight frames
     * chosen by frame % 2.
     */
    Image[] images;
    /**
     * Only index 3 is loaded: a strip of two 21 by 19 frames side by side.
     */
    Image[] sprites;
    /**
     * 0 to 3 are the corner panels clockwise from top-left, 4 is the centre panel.
     */
    int selection = 0;
    int tier;
    /**
     * 0 until the first paint, then 100; keyPressed and update act only in state 100.
     */
    int state = 0;
    int frame = 0;
    /**
     * Draws into the renderer's background image, which reaches the screen only through the last
     * step of paint.
     */
    Graphics screenGraphics;

    public IntroScreen() {
        try {
            backBuffer = Image.createImage(GameState.width, GameState.height);
            bufferGraphics = backBuffer.getGraphics();
            screenGraphics = GameState.renderer.background.getGraphics();
            sprites = new Image[4];
            images = new Image[7];
            sprites[3] = Image.createImage("/res/intro/ss.png");
            // images[0] first holds a tile drawn along the row at y 30, and is later replaced by
            // the first panel.
            images[0]= Image.createImage("/res/intro/b.png");
            images[5]= Image.createImage("/res/bonus02.png");
            images[6]= Image.createImage("/res/bonus03.png");

            bufferGraphics.setColor(0x000000);
            bufferGraphics.fillRect(0, 0, GameState.width, GameState.height);
            bufferGraphics.setColor(0xff49aa);
            bufferGraphics.fillRect(0, 0, 176, 30);
            bufferGraphics.setColor(0xffdb00);
            bufferGraphics.fillRect(0, 184, 176, 30);
            
            // 88 copies placed every 2 pixels start at x 0 through 174, matching the 176-wide
            // bands.
            for (int x = 0; x < 88; x++) {
                bufferGraphics.drawImage(images[0], x * 2, 30, Graphics.LEFT | Graphics.TOP);
            }
            // The thresholds match the level starts chosen on FIRE. tier is the highest selectable
            // index, e.g. bestLevel 30 gives tier 2, so selections 0 to 2 are open.
            if (GameState.bestLevel < 13) {
                tier = 0;
            } else if (GameState.bestLevel < 25) {
                tier = 1;
            } else if (GameState.bestLevel < 37) {
                tier = 2;
            } else if (GameState.bestLevel < 49) {
                tier = 3;
            } else {
                tier = 4;
            }
            images[0] = Image.createImage("/res/ss/1.png");
            // Each corner not yet reached loads its g variant; a panel opens once bestLevel
            // reaches its start level, e.g. bestLevel 20 opens panel 1 but not panel 2.
            if (GameState.bestLevel < 13) {
                images[1] = Image.createImage("/res/ss/2g.png");
            } else {
                images[1] = Image.createImage("/res/ss/2.png");
            }
            if (GameState.bestLevel < 25) {
                images[2] = Image.createImage("/res/ss/3g.png");
            } else {
                images[2] = Image.createImage("/res/ss/3.png");
            }
            if (GameState.bestLevel < 37) {
                images[3] = Image.createImage("/res/ss/4g.png");
            } else {
                images[3] = Image.createImage("/res/ss/4.png");
            }
            images[4] = Image.createImage("/res/ss/5.png");

            // Panels go top-left, top-right, bottom-right, bottom-left, in the same order as
            // selections 0 to 3.
            bufferGraphics.drawImage(images[0], 21, 25, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(images[1], 98, 25, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(images[2], 98, 85, Graphics.LEFT | Graphics.TOP);
            bufferGraphics.drawImage(images[3], 21, 85, Graphics.LEFT | Graphics.TOP);
            // The centre panel is drawn only at tier 4 and then becomes the initial choice;
            // otherwise selection starts at 0.
            if (tier == 4) {
                selection = 4;
                bufferGraphics.drawImage(images[4], 88, 58, Graphics.HCENTER | Graphics.TOP);
            }
            extraImage = Image.createImage("/res/add/ez-i.png");
        } catch (Exception exception) {
            // On a failing load the remaining images stay unset and the exception is only printed.
            System.out.println(exception);
        }
    }

    public final void paint(Graphics g) {
        switch (state) {
            case 0:
                // The first paint only copies the layout and enters the interactive state, so no
                // highlight shows until the next paint.
                screenGraphics.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
                state = 100;
                break;
            case 100:
                screenGraphics.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
                // The highlight alternates between images[5] and images[6] each frame, at the
                // corner of the chosen panel.
                switch (selection) {
                    case 0:
                        screenGraphics.drawImage(images[5 + frame % 2], 26, 30, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 1:
                        screenGraphics.drawImage(images[5 + frame % 2], 141, 30, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 2:
                        screenGraphics.drawImage(images[5 + frame % 2], 141, 129, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 3:
                        screenGraphics.drawImage(images[5 + frame % 2], 26, 129, Graphics.LEFT | Graphics.TOP);
                        break;
                    case 4:
                        // Also redraws the centre panel into the buffer, so the layout copied on
                        // later paints keeps it.
                        bufferGraphics.drawImage(images[4], 88, 58, Graphics.HCENTER | Graphics.TOP);
                        screenGraphics.drawImage(images[5 + frame % 2], 88, 63, Graphics.HCENTER | Graphics.TOP);
                        break;
                }
                // Below tier 4 the centre shows the two-frame sprite instead, taking source x 0 or
                // 21 by frame parity.
                if (tier != 4) {
                    GameState.renderer.drawRegion(screenGraphics, 76, 74, sprites[3], 21 * (frame % 2), 0, 21, 19);
                }
                break;
        }
        // Drawn in every state, centred horizontally at y 165 over the layout.
        screenGraphics.drawImage(extraImage, GameState.width / 2, 165, Graphics.HCENTER | Graphics.TOP);
        // Anchor 0 is treated as top-left, so the whole background lands at the origin.
        g.drawImage(GameState.renderer.background, 0, 0, 0);
    }

    public final void keyPressed(int keyCode) {
        int mapped = 0;
        // Key codes 35..57 are used as they are; all others go through the game-action mapping
        if(keyCode >=35 && keyCode<=57){
            mapped = keyCode;
        }else{
            mapped = GameState.renderer.canvas.toGameAction(keyCode);
        }
        switch (state) {
            case 100:
                switch (mapped) {
                    // 3 - selection swaps within a column, 0 with 3 and 1 with 2, only if the
                    // target is at most tier, e.g. tier 1 at selection 1 cannot reach 2; from the
                    // centre, up goes to 0 and down to 3.
                    case Canvas.UP:
                    case Canvas.KEY_NUM2:
                        if (selection == 4) {
                            selection = 0;
                        } else if (3 - selection <= tier) {
                            selection = 3 - selection;
                        }
                        break;
                    case Canvas.DOWN:
                    case Canvas.KEY_NUM8:
                        if (selection == 4) {
                            selection = 3;
                        } else if (3 - selection <= tier) {
                            selection = 3 - selection;
                        }
                        break;
                    case Canvas.LEFT:
                    case Canvas.KEY_NUM4:
                        // With every panel open, left runs 3 to 2 to 4 and 0 to 1 to 4, then 4
                        // back to 0; right runs 2 to 3 to 4 and 1 to 0 to 4, then 4 back to 1.
                        if (tier == 4) {
                            switch (selection) {
                                case 0:
                                    selection = 1;
                                    break;
                                case 1:
                                case 2:
                                    selection = 4;
                                    break;
                                case 3:
                                    selection = 2;
                                    break;
                                case 4:
                                    selection = 0;
                                    break;
                            }
                        } else if (selection / 2 * 4 + 1 - selection <= tier) {
                            selection = selection / 2 * 4 + 1 - selection;
                        }
                        break;
                    case Canvas.RIGHT:
                    case Canvas.KEY_NUM6:
                        if (tier == 4) {
                            switch (selection) {
                                case 0:
                                    selection = 4;
                                    break;
                                case 1:
                                    selection = 0;
                                    break;
                                case 2:
                                    selection = 3;
                                    break;
                                case 3:
                                    selection = 4;
                                    break;
                                case 4:
                                    selection = 1;
                                    break;
                            }
                        } else if (selection / 2 * 4 + 1 - selection <= tier) {
                            selection = selection / 2 * 4 + 1 - selection;
                        }
                        break;
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        // Each panel starts 12 levels after the previous one: 1, 13, 25, 37, 49.
                        switch (selection) {
                            case 4:
                                GameState.level = 49;
                                break;
                            case 3:
                                GameState.level = 37;
                                break;
                            case 2:
                                GameState.level = 25;
                                break;
                            case 1:
                                GameState.level = 13;
                                break;
                            case 0:
                                GameState.level = 1;
                                break;
                            default:
                                // Any other selection changes nothing and skips the repaint below.
                                return;
                        }
                        // A new run clears score and the three counters and sets lives to 3
                        // before switching to scene 60.
                        GameState.score = 0;
                        GameState.counters[0] = 0;
                        GameState.counters[1] = 0;
                        GameState.counters[2] = 0;
                        GameState.lives = 3;
                        GameState.renderer.setScene(60);
                        break;
                    case -8:
                        GameState.renderer.setScene(10);
                        break;
                } 
                // Every key handled in state 100 requests a repaint, even one that moved nothing.
                GameState.renderer.repaint();
                break;
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
    }

    /**
     * Each call in state 100 advances frame, flipping the parity that picks both the highlight and
     * sprite frames, and asks for a repaint.
     */
    public final void update() {
        switch (state) {
            case 100:
                frame++;
                GameState.renderer.repaint();
                break;
        }
    }
}
