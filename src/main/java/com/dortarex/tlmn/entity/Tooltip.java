/*
 * Shows a speech bubble, made of a frame sized to a message plus an arrow pointing at a given
 * point, under one invisible root sprite on the game scene. showTooltip creates the root, frame
 * and arrow once and reuses them, but builds a new Text on each call, wrapping long messages with
 * insertStrIntoStr. refinePosition then pulls the bubble back on screen and lifts it above the
 * point. hideTooltip hides the root and detaches the message text, and onDestroy also removes the
 * root from the scene.
 */
package com.dortarex.tlmn.entity;

import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.res.ResMgr;

import java.util.Vector;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Tooltip {
    private BaseObject root = null;
    private Sprite frameChat = null;
    private Sprite arrowChat = null;
    private Text text = null;

    public void showTooltip(String msg, int pX, int pY) {
        if (frameChat != null) {
            // Detaches the previous message's Text so only the new one is shown.
            frameChat.detachChildren();
        }

        if (text != null) {
            text = null;
        }


        if (root == null) {
            ITextureRegion pTextureRegion = ResMgr.getInstance().createTextureRegionEmpty(GlobalVar.baseGame);
            root = new BaseObject(0, 0, pTextureRegion, GlobalVar.baseGame.getVertexBufferObjectManager(), false);
            root.className = PlayerView.EFFECT_NAME;
            GlobalVar.baseGame.attachSprite(GlobalVar.baseGame.root, root);
        }

        if (frameChat == null) {
            frameChat = ResMgr.getInstance().createSprite(null, GlobalVar.baseGame, "frame_chat", 0, 0, 1);
            root.attachChild(frameChat);
        }


        if (arrowChat == null) {
            arrowChat = ResMgr.getInstance().createSprite(null, GlobalVar.baseGame, "arrow_chat", 0, 0, 1);
            root.attachChild(arrowChat);
            // Halved only once, at creation, so repeated calls do not shrink it further.
            arrowChat.setWidth(arrowChat.getWidth() / 2);
            arrowChat.setHeight(arrowChat.getHeight() / 2);
        }

        Font pFont = ResMgr.getInstance().getFont(GlobalVar.baseGame, "myriad_pro_bold.otf", 16, -1);
        String s = insertStrIntoStr(msg, "\n", 6);
        Text text = new Text(10, 8, pFont, s, GlobalVar.baseGame.getVertexBufferObjectManager());
        // Padding of 10 on each side horizontally and 8 vertically, matching the text's offset of
        // (10, 8).
        float w = text.getWidth() + 20;
        float h = text.getHeight() + 16;
        frameChat.attachChild(text);
        frameChat.setWidth(w);
        frameChat.setHeight(h);



        root.setPosition(pX, pY);
        root.setVisible(true);


        refinePosition(pX, pY);
    }

    private void refinePosition(int pX, int pY) {
        int wScreen = GlobalVar.baseGame.getWidth();
        int hScreen = GlobalVar.baseGame.getHeight();

        // Right and bottom edges of the bubble before it is lifted; for example, root x 700, frame
        // width 150 and screen width 800 give 850, so the root moves 60 left and ends 10 short of
        // the edge.
        int w = (int) (root.getX() + frameChat.getWidth());
        int h = (int) (root.getY() + frameChat.getHeight());
        int deltaW, deltaH;
        if (w > wScreen) {
            deltaW = w - wScreen + 10;
            root.setX(root.getX() - deltaW);
        }

        if (h > hScreen) {
            deltaH = h - hScreen + 10;
            root.setY(root.getY() - deltaH);
        }

        // Lifts the bubble so its frame and arrow sit above pY. The arrow's x still points at pX
        // after the root was pushed left, and the arrow overlaps the frame by 3.
        root.setY(root.getY() - frameChat.getHeight() - arrowChat.getHeight());
        arrowChat.setPosition(pX - root.getX(), frameChat.getHeight() - 3);
    }

    public void hideTooltip() {
        root.setVisible(false);
        if (frameChat != null) {
            frameChat.detachChildren();
        }

        if (text != null) {
            text = null;
        }
    }

    /**
     * Inserts needle as its own word, giving count - 1 insertions, so fewer than 2 * delta words
     * get none. For example, 14 words with delta 6 give count 2 and one needle at index 7, so the
     * first line holds 7 words. Runs of spaces collapse because explode drops empty pieces.
     */
    public String insertStrIntoStr(String haystack, String needle, int delta) {
        Vector<String> array = explode(haystack, " ");

        int count = array.size() / delta;
        for (int i = 1; i < count; i++) {
            array.add(i * delta + i, needle);
        }

        return implode(array, " ");
    }

    public String implode(Vector<String> pieces, String patterm) {
        if (pieces.isEmpty()) {
            return "";
        }
        String result = pieces.get(0);

        for (int i = 1; i < pieces.size(); i++) {
            result += patterm + pieces.get(i);
        }

        return result;
    }

    public Vector<String> explode(String haystack, String patterm) {
        // split treats the pattern as a regular expression; the loop below drops the empty pieces
        // produced by repeated separators.
        String[] array = haystack.split(patterm);
        Vector<String> result = new Vector<String>();
        for (int i = 0; i < array.length; i++) {
            if (isNotEmpty(array[i])) {
                result.add(array[i]);
            }
        }

        return result;
    }

    public boolean isEmpty(String value) {
        return (value == null || value.length() == 0);
    }

    public boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public void onDestroy() {
        hideTooltip();

        if (root != null) {
            GlobalVar.baseGame.removeSprite(root);
        }
        root = null;
        frameChat = null;
        arrowChat = null;
    }
}
