/*
 * Plays the story cutscene for the current GameState.level. It draws the scene step by step onto
 * the renderer's off-screen background image, then copies that image to the screen on each paint.
 * The constructor loads the level's pictures and sound tracks, and the first paint chooses the
 * level's starting value of sceneState. After that, update advances sceneState on a call count,
 * and keyPressed either jumps it ahead or leaves through the renderer's setScene. Each paint adds
 * only what the current step adds, so earlier text and pictures stay on the background until a
 * later step paints over them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StoryScene implements Scene {

    /**
     * sceneState numbers the steps, and each level has its own block of values: level 1 uses 10 to
     * 59, level 7 the 100s, level 13 the 200s, up to level 61 in the 1000s. This lets update and
     * paint switch on it without checking the level. A value of 0 means not started, and only
     * paint moves it off 0. frameTimer counts update calls in the current step. keyPressed changes
     * sceneState without resetting frameTimer, so with frameTimer at 5 the step after a key press
     * advances after 4 more updates instead of 9.
     */
    int sceneState = 0, frameTimer = 0;
    /**
     * Each listed level fills slot 0 with its opening picture, which paint's state 0 draws. Level
     * 1 puts three full pictures in slots 0 to 2. The other story levels put boxtop in slot 2 and
     * their scene pictures from slot 3 upward. Slot 1 is filled only for level 1, and level 61
     * fills only slot 0.
     */
    Image[] sprites = new Image[7];
    /**
     * Both icons are drawn once, near the bottom at y 165, by paint's state 0. Every later fill
     * stops above y 165 except the ending's full blackout, so the icons stay on screen through the
     * scene.
     */
    Image addIcon, skipIcon;
    /**
     * This is the Graphics of the shared background image, and every drawing step targets it. The
     * Graphics passed into paint is a different object that only receives the finished image.
     */
    Graphics graphics;

    /**
     * Reads GameState.level and GameState.renderer.background, so both must be set before this
     * scene is built. The pictures and tracks chosen here belong to that level.
     */
    public StoryScene() {
        // A failed image load or track setup is caught below and printed. Loading stops at the
        // failing call, so the remaining slots for that level are left unset.
        try {
            // Taking this Graphics first sends all later drawing into the background image that
            // paint copies out at its end.
            graphics = GameState.renderer.background.getGraphics();
            addIcon = Image.createImage("/res/add/ez-i.png");
            skipIcon = Image.createImage("/res/skip.png");
            // A level value not listed here loads no scene images and sets no track.
            switch (GameState.level) {
                // Level 1 sets three sound slots. The second argument is the slot number used by
                // play: slot 0 (a WAV, by its type string) plays at once and at several caption
                // steps, slot 1 plays at the second picture, and slot 2 plays at the third.
                case 1:
                    GameState.sound.setTrack("/snd/intro1.wav", 0, false, "x-wav");
                    GameState.sound.setTrack("/snd/intro2.mid", 1, false, "midi");
                    GameState.sound.setTrack("/snd/intro3.mid", 2, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/i1.png");
                    sprites[1] = Image.createImage("/res/scene/i2.png");
                    sprites[2] = Image.createImage("/res/scene/i3.png");
                    break;
                // Levels 7 to 55, in steps of six, share one layout: slot 0 is the opening
                // picture, slot 2 is boxtop, and the scene pictures follow. Levels that load
                // boxunder put it in slot 3 and move their scene pictures to slots 4 to 6, which
                // matches the indices paint uses for those levels. Levels 7 to 19 use scene1, 25
                // to 37 scene2, and 43 to 55 scene3.
                case 7:
                    GameState.sound.setTrack("/snd/scene1.mid", 0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/a.png");
                    sprites[2] = Image.createImage("/res/scene/boxtop.png");
                    sprites[3] = Image.createImage("/res/scene/sceneA1.png");
                    break;
                case 13:
                    GameState.sound.setTrack("/snd/scene1.mid", 0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/b.png");
                    sprites[2] = Image.createImage("/res/scene/boxtop.png");
                    sprites[3] = Image.createImage("/res/scene/boxunder.png");
                    sprites[4] = Image.createImage("/res/scene/sceneB1.png");
                    sprites[5] = Image.createImage("/res/scene/sceneB2.png");
                    break;
                case 19:
                    GameState.sound.setTrack("/snd/scene1.mid",  0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/c.png");
                    sprites[2] = Image.createImage("/res/scene/boxtop.png");
                    sprites[3] = Image.createImage("/res/scene/sceneC1.png");
                    break;
                case 25:
                    GameState.sound.setTrack("/snd/scene2.mid", 0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/d.png");
                    sprites[2] = Image.createImage("/res/scene/boxtop.png");
                    sprites[3] = Image.createImage("/res/scene/boxunder.png");
                    sprites[4] = Image.createImage("/res/scene/sceneD1.png");
                    sprites[5] = Image.createImage("/res/scene/sceneD2.png");
                    sprites[6] = Image.createImage("/res/scene/sceneD3.png");
                    break;
                case 31:
                    GameState.sound.setTrack("/snd/scene2.mid", 0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/e.png");
                    sprites[2] = Image.createImage("/res/scene/boxtop.png");
                    sprites[3] = Image.createImage("/res/scene/sceneE1.png");
                    break;
                case 37:
                    GameState.sound.setTrack("/snd/scene2.mid", 0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/f.png");
                    sprites[2] = Image.createImage("/res/scene/boxtop.png");
                    sprites[3] = Image.createImage("/res/scene/boxunder.png");
                    sprites[4] = Image.createImage("/res/scene/sceneF1.png");
                    sprites[5] = Image.createImage("/res/scene/sceneF2.png");
                    sprites[6] = Image.createImage("/res/scene/sceneF3.png");
                    break;
                case 43:
                    GameState.sound.setTrack("/snd/scene3.mid", 0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/g.png");
                    sprites[2] = Image.createImage("/res/scene/boxtop.png");
                    sprites[3] = Image.createImage("/res/scene/sceneG1.png");
                    break;
                case 49:
                    GameState.sound.setTrack("/snd/scene3.mid", 0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/h.png");
                    sprites[2] = Image.createImage("/res/scene/boxtop.png");
                    sprites[3] = Image.createImage("/res/scene/boxunder.png");
                    sprites[4] = Image.createImage("/res/scene/sceneH1.png");
                    sprites[5] = Image.createImage("/res/scene/sceneH2.png");
                    break;
                case 55:
                    GameState.sound.setTrack("/snd/scene3.mid", 0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/i.png");
                    sprites[2] = Image.createImage("/res/scene/boxtop.png");
                    sprites[3] = Image.createImage("/res/scene/boxunder.png");
                    sprites[4] = Image.createImage("/res/scene/sceneI1.png");
                    sprites[5] = Image.createImage("/res/scene/sceneI2.png");
                    break;
                // The ending loads only its picture into slot 0. Its later steps draw only text
                // and fills.
                case 61:
                    GameState.sound.setTrack("/snd/title1.mid", 0, true, "midi");
                    sprites[0] = Image.createImage("/res/scene/ending.png");
                    break;
            }
        } catch (Exception ex) {
            System.out.println(ex);
        }
        // This call sits after the try, so slot 0 is played even when loading failed part-way or
        // the level set no track.
        GameState.sound.play(0);
    }

    /**
     * Writes one white line with its centre at x 88 and its top at y. Captions use three rows, at
     * y 105, 120 and 135, spaced 15 pixels apart. With band set, a black strip 45 pixels tall from
     * y 105 to 150 is filled first, wiping all three rows. Every band call in paint writes on the
     * 105 row, so it starts a fresh page. Without band, the text is drawn over whatever is already
     * there.
     */
    private void drawCaption(Graphics graphics, String text, int y, boolean band) {
        if (band) {
            graphics.setColor(0);
            graphics.fillRect(0, 105, GameState.width, 45);
        }
        graphics.setColor(255, 255, 255);
        graphics.drawString(text, 88, y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * The graphics parameter is the screen target, while this.graphics is the off-screen
     * background; the two must not be mixed up. Each step draws only its own addition into the
     * background, then the whole background is copied to the parameter. State 0 here is the only
     * place that moves sceneState off 0, so update does nothing until paint has run once.
     */
    public final void paint(Graphics graphics) {
        switch (sceneState) {
            // Clears the whole background, draws the opening picture and both icons, and sets
            // sceneState to the start of the level's block, e.g. 100 for level 7. For a level that
            // is not listed, sceneState stays 0 and this branch runs again on the next paint.
            case 0:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, GameState.width, GameState.height);
                // Level 1's second and third pictures are later drawn at this same point, 28,21.
                this.graphics.drawImage(sprites[0], 28, 21, Graphics.TOP | Graphics.LEFT);
                switch (GameState.level) {
                    case 1:
                        this.graphics.setColor(255, 255, 255);
                        sceneState = 10;
                        break;
                    case 7:
                        sceneState = 100;
                        break;
                    case 13:
                        sceneState = 200;
                        break;
                    case 19:
                        sceneState = 300;
                        break;
                    case 25:
                        sceneState = 400;
                        break;
                    case 31:
                        sceneState = 500;
                        break;
                    case 37:
                        sceneState = 600;
                        break;
                    case 43:
                        sceneState = 700;
                        break;
                    case 49:
                        sceneState = 800;
                        break;
                    case 55:
                        sceneState = 900;
                        break;
                    case 61:
                        sceneState = 1000;
                        break;
                }
                // The add icon's left edge is half the screen width minus half its own width,
                // which centres it. For example, a 176-wide screen and a 40-wide icon give 88 - 20
                // = 68. The skip icon is right-anchored, so its right edge sits at x 156.
                this.graphics.drawImage(addIcon, GameState.width / 2 - addIcon.getWidth() / 2, 165, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(skipIcon, 156, 165, Graphics.TOP | Graphics.RIGHT);
                break;
            // Level 1 captions fill the rows at 105, 120 and 135 one step at a time, and each band
            // caption begins a new page. State 10 has no branch, so on that step only the copy to
            // the screen runs.
            case 11:
                drawCaption(this.graphics, "It was a calm morning.", 105, false);
                break;
            case 12:
                drawCaption(this.graphics, "There is GOM's factory", 120, false);
                // Steps 12, 15, 17 and 21 call play on slot 0 again as their line appears. A key
                // press that jumps past one of these steps also skips its call.
                GameState.sound.play(0);
                break;
            case 13:
                drawCaption(this.graphics, "in peaceful village.", 105, true);
                break;
            case 14:
                drawCaption(this.graphics, "As always,", 120, false);
                break;
            case 15:
                drawCaption(this.graphics, "it seems like", 135, false);
                GameState.sound.play(0);
                break;
            case 16:
                drawCaption(this.graphics, "the good morning.", 105, true);
                break;
            case 17:
                drawCaption(this.graphics, "Nobody knows that...", 105, true);
                GameState.sound.play(0);
                break;
            case 18:
                drawCaption(this.graphics, "", 120, false);
                break;
            case 19:
                drawCaption(this.graphics, "Dui is", 105, true);
                break;
            case 20:
                drawCaption(this.graphics, "which awakens the", 120, false);
                break;
            case 21:
                drawCaption(this.graphics, "Sister Honey", 105, true);
                GameState.sound.play(0);
                break;
            case 22:
                drawCaption(this.graphics, "It searched at", 120, false);
                break;
            case 23:
                drawCaption(this.graphics, "the room of the", 105, true);
                break;
            case 24:
                drawCaption(this.graphics, "Sister Honey and it went but..", 120, false);
                break;
            // Changes to the second level 1 picture. Filling only the top 155 rows removes the old
            // picture and captions but keeps the icons at y 165. Sound slot 1 is then played.
            case 30:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, GameState.width, 155);
                this.graphics.drawImage(sprites[1], 28, 21, Graphics.TOP | Graphics.LEFT);
                GameState.sound.play(1);
                break;
            case 31:
                drawCaption(this.graphics, "The Sister Honey", 105, false);
                break;
            case 32:
                drawCaption(this.graphics, "disappearing report", 120, false);
                break;
            case 33:
                drawCaption(this.graphics, "It surprised", 135, false);
                break;
            case 34:
                drawCaption(this.graphics, "and it rolled up!", 105, true);
                break;
            case 35:
                drawCaption(this.graphics, "The Sister Honey will ", 120, false);
                break;
            case 36:
                drawCaption(this.graphics, "disappear with where?", 105, true);
                break;
            case 37:
                drawCaption(this.graphics, "Will not be the fact ", 120, false);
                break;
            case 38:
                drawCaption(this.graphics, "that it falls in to crisis", 105, true);
                break;
            case 39:
                drawCaption(this.graphics, "Someone kidnap her?", 120, false);
                break;
            // The same change for the third picture, with sound slot 2. States 51 and 54 then
            // write speaker names in their own colours, yellow for Dui and green for Uncle GOM,
            // above the spoken lines.
            case 50:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, GameState.width, 155);
                this.graphics.drawImage(sprites[2], 28, 21, Graphics.TOP | Graphics.LEFT);
                GameState.sound.play(2);
                break;
            case 51:
                this.graphics.setColor(255, 255, 128);
                // Nothing is cleared here because 51 is reached only from 50, which has just wiped
                // the top 155 rows.
                this.graphics.drawString("Dui", 88, 105, Graphics.TOP | Graphics.HCENTER);
                break;
            case 52:
                drawCaption(this.graphics, "I must Find", 120, false);
                break;
            case 53:
                drawCaption(this.graphics, "Sister Honey!", 135, false);
                break;
            case 54:
                this.graphics.setColor(0);
                // Fills a 42-pixel strip from y 105 down to 147, wiping the caption rows before
                // the new speaker's name goes on the 105 row.
                this.graphics.fillRect(0, 105, GameState.width, 42);
                this.graphics.setColor(128, 255, 128);
                this.graphics.drawString("Uncle GOM", 88, 105, Graphics.TOP | Graphics.HCENTER);
                break;
            case 55:
                drawCaption(this.graphics, "Take care Dui", 120, false);
                break;
            case 56:
                drawCaption(this.graphics, "Venture of the Dui,", 105, true);
                break;
            case 57:
                drawCaption(this.graphics, "started all", 120, false);
                break;
            case 58:
                drawCaption(this.graphics, "like this..", 105, true);
                break;
            case 59:
                drawCaption(this.graphics, "", 120, false);
                break;
            // Draws the level 7 scene picture from y 0 over the opening picture, then the boxtop
            // picture from slot 2 on top of it. The first scene step of each other level does the
            // same with its own picture slot and its own x for boxtop.
            case 101:
                this.graphics.drawImage(sprites[3], 28, 0, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[2], 110, 20, Graphics.TOP | Graphics.LEFT);
                break;
            case 102:
                drawCaption(this.graphics, "It discovers the", 105, false);
                break;
            case 103:
                drawCaption(this.graphics, "trace of the", 120, false);
                break;
            case 104:
                drawCaption(this.graphics, "Sister Honey", 135, false);
                break;
            case 105:
                drawCaption(this.graphics, "Our Dui! As expected", 105, true);
                break;
            case 106:
                drawCaption(this.graphics, "the sister Honey will", 120, false);
                break;
            case 107:
                drawCaption(this.graphics, "be to become how?", 135, false);
                break;
            // For levels that loaded boxunder, the first scene step draws the slot 4 picture at
            // the top together with boxtop.
            case 201:
                this.graphics.drawImage(sprites[4], 28, 0, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[2], 42, 20, Graphics.TOP | Graphics.LEFT);
                break;
            case 202:
                // The next step draws the slot 5 picture at y 96, then boxunder from slot 3 at y
                // 87. Boxunder goes second so that it ends up on top of the new picture.
                this.graphics.drawImage(sprites[5], 28, 96, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[3], 138, 87, Graphics.TOP | Graphics.LEFT);
                break;
            case 203:
                drawCaption(this.graphics, "It got the ", 120, false);
                break;
            case 205:
                drawCaption(this.graphics, "beginning against", 135, false);
                break;
            // States 206, 208 and 210 fill from y 120 to 148 before writing on the 120 row. This
            // wipes rows 120 and 135 but keeps the row at 105, so the rest of this level's text
            // appears as two-line pages.
            case 206:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "the older sister", 120, false);
                break;
            case 207:
                drawCaption(this.graphics, " in the porcupine.", 135, false);
                break;
            case 208:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "It will go toward", 120, false);
                break;
            case 209:
                drawCaption(this.graphics, " the desert", 135, false);
                break;
            case 210:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "and it will rescue", 120, false);
                break;
            case 211:
                drawCaption(this.graphics, " the sister Honey.", 135, false);
                break;
            case 301:
                this.graphics.drawImage(sprites[3], 28, 0, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[2], 92, 20, Graphics.TOP | Graphics.LEFT);
                break;
            case 302:
                drawCaption(this.graphics, "The germs which", 105, false);
                break;
            case 303:
                drawCaption(this.graphics, "scatter to the bottom...", 120, false);
                break;
            case 304:
                drawCaption(this.graphics, "The case which leaves", 105, true);
                break;
            case 305:
                drawCaption(this.graphics, "like this trace...", 120, false);
                break;
            case 401:
                this.graphics.drawImage(sprites[4], 28, 0, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[2], 42, 20, Graphics.TOP | Graphics.LEFT);
                break;
            case 402:
                this.graphics.drawImage(sprites[5], 28, 96, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[3], 128, 87, Graphics.TOP | Graphics.LEFT);
                break;
            case 403:
                // Draws the slot 6 picture at the same point as the slot 5 picture of step 402,
                // replacing it, and redraws boxunder on top again.
                this.graphics.drawImage(sprites[6], 28, 96, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[3], 128, 87, Graphics.TOP | Graphics.LEFT);
                break;
            case 404:
                drawCaption(this.graphics, "As well it is", 120, false);
                break;
            case 405:
                drawCaption(this.graphics, "an act of the Wiger", 135, false);
                break;
            case 406:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "It will not be able to forgive!", 120, false);
                break;
            case 501:
                this.graphics.drawImage(sprites[3], 28, 0, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[2], 108, 20, Graphics.TOP | Graphics.LEFT);
                break;
            case 502:
                drawCaption(this.graphics, "The Wiger kidnap ", 105, false);
                break;
            case 503:
                drawCaption(this.graphics, "the sister Honey.", 120, false);
                break;
            case 504:
                drawCaption(this.graphics, "Honey! Moment it waits,!", 105, true);
                break;
            case 505:
                drawCaption(this.graphics, "I rescue you", 120, false);
                break;
            case 601:
                this.graphics.drawImage(sprites[4], 28, 0, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[2], 48, 20, Graphics.TOP | Graphics.LEFT);
                break;
            case 602:
                this.graphics.drawImage(sprites[5], 28, 96, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[3], 128, 87, Graphics.TOP | Graphics.LEFT);
                break;
            case 603:
                this.graphics.drawImage(sprites[6], 28, 96, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[3], 128, 87, Graphics.TOP | Graphics.LEFT);
                break;
            case 604:
                drawCaption(this.graphics, "It is mean and it escapes", 120, false);
                break;
            case 605:
                drawCaption(this.graphics, "until own castle!", 135, false);
                break;
            // Both 606 and 607 wipe rows 120 and 135 before writing on the 120 row, so 607's line
            // replaces 606's instead of following it.
            case 606:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "There is not a possibility", 120, false);
                break;
            case 607:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "compared to the above", 120, false);
                break;
            case 608:
                drawCaption(this.graphics, "missing recently!", 135, false);
                break;
            case 701:
                this.graphics.drawImage(sprites[3], 28, 0, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[2], 64, 20, Graphics.TOP | Graphics.LEFT);
                break;
            case 702:
                drawCaption(this.graphics, "It came in into", 105, false);
                break;
            case 703:
                drawCaption(this.graphics, "the castle finally.", 120, false);
                break;
            case 704:
                drawCaption(this.graphics, "It will be able to", 135, false);
                break;
            case 705:
                drawCaption(this.graphics, "rescue the Sister Honey", 105, true);
                break;
            case 706:
                drawCaption(this.graphics, "the Dui?", 120, false);
                break;
            case 801:
                this.graphics.drawImage(sprites[4], 28, 0, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[2], 48, 20, Graphics.TOP | Graphics.LEFT);
                break;
            case 802:
                this.graphics.drawImage(sprites[5], 28, 96, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[3], 128, 87, Graphics.TOP | Graphics.LEFT);
                break;
            case 803:
                drawCaption(this.graphics, "It writes the", 120, false);
                break;
            case 804:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "smoke shell!", 120, false);
                break;
            case 805:
                drawCaption(this.graphics, "Unmanly! Wiger!", 135, false);
                break;
            case 806:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "It will rescue the", 120, false);
                break;
            case 807:
                drawCaption(this.graphics, "sister Honey", 135, false);
                break;
            case 808:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "certainly.!", 120, false);
                break;
            case 901:
                this.graphics.drawImage(sprites[4], 28, 0, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[2], 48, 20, Graphics.TOP | Graphics.LEFT);
                break;
            case 902:
                this.graphics.drawImage(sprites[5], 28, 96, Graphics.TOP | Graphics.LEFT);
                this.graphics.drawImage(sprites[3], 138, 87, Graphics.TOP | Graphics.LEFT);
                break;
            case 903:
                drawCaption(this.graphics, "Wiger!", 120, false);
                break;
            case 904:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 120, GameState.width, 28);
                drawCaption(this.graphics, "It frees", 120, false);
                break;
            case 905:
                drawCaption(this.graphics, "the sister Honey!", 135, false);
                break;
            // The ending shows pages of three rows over the ending picture, each new page starting
            // with a band caption.
            case 1001:
                drawCaption(this.graphics, "From the Wiger", 105, false);
                break;
            case 1002:
                drawCaption(this.graphics, "It rescued the Honey", 120, false);
                break;
            case 1003:
                drawCaption(this.graphics, "Dui, Lui, Loi,", 135, false);
                break;
            case 1004:
                drawCaption(this.graphics, "Uncle GOM, Bee", 105, true);
                break;
            case 1005:
                drawCaption(this.graphics, "and Sister Honey", 120, false);
                break;
            case 1006:
                drawCaption(this.graphics, "Peace of the village", 135, false);
                break;
            case 1007:
                drawCaption(this.graphics, "which all is happy", 105, true);
                break;
            // This band line replaces 1007's line on the same 105 row instead of adding to it.
            case 1008:
                drawCaption(this.graphics, "defends the Dui", 105, true);
                break;
            case 1009:
                drawCaption(this.graphics, "Fin.", 120, false);
                break;
            case 1010:
                drawCaption(this.graphics, "Fin.", 135, false);
                break;
            // Blacks out the entire background, icons included, so that state 1012 writes the last
            // "Fin." alone at y 60.
            case 1011:
                this.graphics.setColor(0);
                this.graphics.fillRect(0, 0, GameState.width, GameState.height);
                break;
            case 1012:
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("Fin.", 88, 60, Graphics.TOP | Graphics.HCENTER);
                break;
        }
        // MIDP treats anchor 0 as TOP | LEFT, so the background is copied with its corner at the
        // screen origin. The copy runs for every step, including those with no branch above.
        graphics.drawImage(GameState.renderer.background, 0, 0, 0);
    }

    /**
     * FIRE or the 5 key moves the current level's block ahead, usually to the start of its next
     * page, and '#' leaves the scene straight away. Every other key does nothing. A jump sets
     * sceneState directly and asks for a repaint, while frameTimer keeps its count.
     */
    public final void keyPressed(int keys) {
        int action;
        // codes from '#' up to '9' are used as they are, others go through the key mapper
        if (keys >= Canvas.KEY_POUND && keys <= Canvas.KEY_NUM9) {
            // Raw codes in this range include '*' and the digits, but only '5' and '#' are acted
            // on below.
            action = keys;
        } else {
            // toGameAction turns a device key code into a game action, so a key the device maps to
            // FIRE matches the Canvas.FIRE case below.
            action = GameState.renderer.canvas.toGameAction(keys);
        }
        switch (GameState.level) {
            case 1:
                switch (action) {
                    // KEY_NUM5 is needed alongside FIRE because the code for '5' lies inside the
                    // raw range above. It never passes through toGameAction, so it can never
                    // arrive here as FIRE.
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        // Each level 1 target clears its own area. It is either a band caption, a
                        // picture change (30 or 50), or the strip fill at 54. For example, a press
                        // at 11 jumps to 13, whose band wipes "It was a calm morning." and writes
                        // "in peaceful village." on the 105 row. Level 1 has no default branch, so
                        // only 58 and 59 leave the scene here.
                        switch (sceneState) {
                            case 10:
                            case 11:
                            case 12:
                                sceneState = 13;
                                GameState.renderer.repaint();
                                break;
                            case 13:
                            case 14:
                            case 15:
                                sceneState = 16;
                                GameState.renderer.repaint();
                                break;
                            case 16:
                                sceneState = 17;
                                GameState.renderer.repaint();
                                break;
                            case 17:
                            case 18:
                                sceneState = 19;
                                GameState.renderer.repaint();
                                break;
                            case 19:
                            case 20:
                                sceneState = 21;
                                GameState.renderer.repaint();
                                break;
                            case 21:
                            case 22:
                                sceneState = 23;
                                GameState.renderer.repaint();
                                break;
                            case 23:
                            case 24:
                                sceneState = 30;
                                GameState.renderer.repaint();
                                break;
                            case 30:
                            case 31:
                            case 32:
                            case 33:
                                sceneState = 34;
                                GameState.renderer.repaint();
                                break;
                            case 34:
                            case 35:
                                sceneState = 36;
                                GameState.renderer.repaint();
                                break;
                            case 36:
                            case 37:
                                sceneState = 38;
                                GameState.renderer.repaint();
                                break;
                            case 38:
                            case 39:
                                sceneState = 50;
                                GameState.renderer.repaint();
                                break;
                            // 50 steps only to 51 so that the speaker name is shown before 54
                            // clears again for the next speaker.
                            case 50:
                                sceneState = 51;
                                GameState.renderer.repaint();
                                break;
                            case 51:
                            case 52:
                            case 53:
                                sceneState = 54;
                                GameState.renderer.repaint();
                                break;
                            case 54:
                            case 55:
                                sceneState = 56;
                                GameState.renderer.repaint();
                                break;
                            case 56:
                            case 57:
                                sceneState = 58;
                                GameState.renderer.repaint();
                                break;
                            case 58:
                            case 59:
                                // A press on the final page leaves the scene through the renderer.
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    // '#' leaves from any step of level 1, including before the first page has
                    // been chosen.
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 7:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // The first press from 100 shows the scene picture. A press during the
                            // first page jumps to the second page at 105. A press at 105 or later,
                            // or at 0 before the first paint, falls to default and leaves.
                            case 100:
                                sceneState = 101;
                                GameState.renderer.repaint();
                                break;
                            case 101:
                            case 102:
                            case 103:
                            case 104:
                                sceneState = 105;
                                GameState.renderer.repaint();
                                break;
                            default:
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 13:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // Level 13 steps one picture at a time through 201 and 202, then moves
                            // through the text two lines at a time: 203 to 205 go to 206, 206 and
                            // 207 go to 208, and so on. A press at 210 or the final 211 leaves.
                            case 200:
                                sceneState = 201;
                                GameState.renderer.repaint();
                                break;
                            case 201:
                                sceneState = 202;
                                GameState.renderer.repaint();
                                break;
                            case 202:
                                sceneState = 203;
                                GameState.renderer.repaint();
                                break;
                            case 203:
                            case 204:
                            case 205:
                                sceneState = 206;
                                GameState.renderer.repaint();
                                break;
                            case 206:
                            case 207:
                                sceneState = 208;
                                GameState.renderer.repaint();
                                break;
                            case 208:
                            case 209:
                                sceneState = 210;
                                GameState.renderer.repaint();
                                break;
                            default:
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 19:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // Level 19 steps from 300 to the picture at 301 and then to 302. 302
                            // and 303 jump to the second page at 304, and a press from 304 onward
                            // leaves.
                            case 300:
                                sceneState = 301;
                                GameState.renderer.repaint();
                                break;
                            case 301:
                                sceneState = 302;
                                GameState.renderer.repaint();
                                break;
                            case 302:
                            case 303:
                                sceneState = 304;
                                GameState.renderer.repaint();
                                break;
                            default:
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 25:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // Level 25 steps through each of its three pictures, 401 to 403,
                            // before the text. 404 and 405 jump to the last line at 406, and any
                            // later press leaves.
                            case 400:
                                sceneState = 401;
                                GameState.renderer.repaint();
                                break;
                            case 401:
                                sceneState = 402;
                                GameState.renderer.repaint();
                                break;
                            case 402:
                                sceneState = 403;
                                GameState.renderer.repaint();
                                break;
                            case 403:
                                sceneState = 404;
                                GameState.renderer.repaint();
                                break;
                            case 404:
                            case 405:
                                sceneState = 406;
                                GameState.renderer.repaint();
                                break;
                            default:
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 31:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // Level 31 steps from 500 to the picture and then to 502. 502 and 503
                            // jump to the band page at 504, then 505. A press after that leaves.
                            case 500:
                                sceneState = 501;
                                GameState.renderer.repaint();
                                break;
                            case 501:
                                sceneState = 502;
                                GameState.renderer.repaint();
                                break;
                            case 502:
                            case 503:
                                sceneState = 504;
                                GameState.renderer.repaint();
                                break;
                            case 504:
                                sceneState = 505;
                                GameState.renderer.repaint();
                                break;
                            default:
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 37:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // Level 37 has the same shape as level 25. A press from 606 onward
                            // leaves, which skips 607 and 608.
                            case 600:
                                sceneState = 601;
                                GameState.renderer.repaint();
                                break;
                            case 601:
                                sceneState = 602;
                                GameState.renderer.repaint();
                                break;
                            case 602:
                                sceneState = 603;
                                GameState.renderer.repaint();
                                break;
                            case 603:
                                sceneState = 604;
                                GameState.renderer.repaint();
                                break;
                            case 604:
                            case 605:
                                sceneState = 606;
                                GameState.renderer.repaint();
                                break;
                            default:
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 43:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // Level 43 steps to the picture and then to 702. A press from 702 to
                            // 704 jumps to the band page at 705, and a press from 705 onward
                            // leaves.
                            case 700:
                                sceneState = 701;
                                GameState.renderer.repaint();
                                break;
                            case 701:
                                sceneState = 702;
                                GameState.renderer.repaint();
                                break;
                            case 702:
                            case 703:
                            case 704:
                                sceneState = 705;
                                GameState.renderer.repaint();
                                break;
                            default:
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 49:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // Level 49 steps through both pictures and its first line one press at
                            // a time. It then moves by pairs: 804 and 805 go to 806, and 806 and
                            // 807 go to 808. A press at 808 leaves.
                            case 800:
                                sceneState = 801;
                                GameState.renderer.repaint();
                                break;
                            case 801:
                                sceneState = 802;
                                GameState.renderer.repaint();
                                break;
                            case 802:
                                sceneState = 803;
                                GameState.renderer.repaint();
                                break;
                            case 803:
                                sceneState = 804;
                                GameState.renderer.repaint();
                                break;
                            case 804:
                            case 805:
                                sceneState = 806;
                                GameState.renderer.repaint();
                                break;
                            case 806:
                            case 807:
                                sceneState = 808;
                                GameState.renderer.repaint();
                                break;
                            default:
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 55:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // Level 55 steps through 901 to 904 one press at a time. A press at
                            // 904 leaves, so the following line at 905 is skipped.
                            case 900:
                                sceneState = 901;
                                GameState.renderer.repaint();
                                break;
                            case 901:
                                sceneState = 902;
                                GameState.renderer.repaint();
                                break;
                            case 902:
                                sceneState = 903;
                                GameState.renderer.repaint();
                                break;
                            case 903:
                                sceneState = 904;
                                GameState.renderer.repaint();
                                break;
                            default:
                                GameState.renderer.setScene(20);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(20);
                        break;
                }
                break;
            case 61:
                switch (action) {
                    case Canvas.FIRE:
                    case Canvas.KEY_NUM5:
                        switch (sceneState) {
                            // The ending moves by page: 1000 to 1003 go to 1004, 1004 to 1006 go
                            // to 1007, and 1007 to 1010 go straight to the blackout at 1011. Only
                            // a press at 1011 or 1012 falls to default.
                            case 1000:
                            case 1001:
                            case 1002:
                            case 1003:
                                sceneState = 1004;
                                GameState.renderer.repaint();
                                break;
                            case 1004:
                            case 1005:
                            case 1006:
                                sceneState = 1007;
                                GameState.renderer.repaint();
                                break;
                            case 1007:
                            case 1008:
                            case 1009:
                            case 1010:
                                sceneState = 1011;
                                GameState.renderer.repaint();
                                break;
                            // The ending leaves through setScene(10), while every other level uses
                            // setScene(20).
                            default:
                                GameState.renderer.setScene(10);
                                break;
                        }
                        break;
                    case Canvas.KEY_POUND:
                        GameState.renderer.setScene(10);
                        break;
                }
                break;
        }
    }

    /**
     * Key releases have no effect in this scene.
     */
    public final void keyReleased(int keys) {
    }

    /**
     * Each call counts one tick for the current step. For every state in the long list, the ninth
     * call pushes frameTimer past 8, which resets it, adds one to sceneState and repaints, so each
     * step lasts 9 calls. The list ends one short of each level's last step (59, 107, 211, 306,
     * 406, 506, 608, 707, 808, 905, 1012), so the scene halts there until a key is pressed. State
     * 0 and any unlisted value are left alone.
     */
    public final void update() {
        switch (sceneState) {
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            
            // The blank lines only separate one picture or level block from the next. Every label
            // from 10 to 1011 falls through to the same counting code.
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:

            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
                
            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
                
            case 400:
            case 401:
            case 402:
            case 403:
            case 404:
            case 405:
            
            case 500:
            case 501:
            case 502:
            case 503:
            case 504:
            case 505:
            
            case 600:
            case 601:
            case 602:
            case 603:
            case 604:
            case 605:
            case 606:
            case 607:
            
            case 700:
            case 701:
            case 702:
            case 703:
            case 704:
            case 705:
            case 706:
                
            case 800:
            case 801:
            case 802:
            case 803:
            case 804:
            case 805:
            case 806:
            case 807:
                
            case 900:
            case 901:
            case 902:
            case 903:
            case 904:

            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
                frameTimer++;
                if (frameTimer > 8) {
                    frameTimer = 0;
                    sceneState++;
                    GameState.renderer.repaint();
                }
                break;
            // State 24 holds the last line of the first picture. It waits 13 calls, one past 12,
            // then skips the unused numbers 25 to 29 and goes to the picture change at 30.
            case 24:
                frameTimer++;
                if (frameTimer > 12) {
                    frameTimer = 0;
                    sceneState = 30;
                    GameState.renderer.repaint();
                }
                break;
            // State 39 works the same way: after 13 calls it skips the unused numbers 40 to 49 and
            // goes to the third picture at 50.
            case 39:
                frameTimer++;
                if (frameTimer > 12) {
                    sceneState = 50;
                    frameTimer = 0;
                    GameState.renderer.repaint();
                }
                break;
        }
    }
}
