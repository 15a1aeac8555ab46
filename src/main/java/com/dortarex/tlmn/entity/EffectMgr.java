/*
 * Plays short sprite animations on the shared game scene through a lazily created singleton. The
 * tweenLine overloads attach a move to a caller's sprite; one of them also hides the sprite when
 * the move ends if its flag is set. showEffect keeps one pop-up sprite: it replaces the previous
 * one, grows the new one from zero scale and hides it when the growth ends. showEffectCenter
 * computes a centered position and hands it to showEffect.
 */
package com.dortarex.tlmn.entity;

import android.graphics.Point;

import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.res.ResMgr;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;

public class EffectMgr {
    public static final String EFFECT_FOUR_CARD = "tlmn_txt_chattuquy";
    public static final String EFFECT_THREE_PINE = "tlmn_txt_chat3doithong";
    public static final String EFFECT_FOUR_PINE = "tlmn_txt_chat4doithong";

    private static EffectMgr instance = null;
    /**
     * The one pop-up sprite owned here; each showEffect call replaces it.
     */
    private Sprite effect = null;

    public static EffectMgr getInstance() {
        if (instance == null) {
            instance = new EffectMgr();
        }
        return instance;
    }

    public void tweenLine(Sprite sprite, float duration, int fromX, int fromY, int toX, int toY) {
        MoveModifier move = new MoveModifier(duration, fromX, toX, fromY, toY);
        sprite.registerEntityModifier(move);
    }

    public void tweenLine(final Sprite sprite, float duration, int fromX, int fromY, int toX, int toY, final boolean isVisible) {
        MoveModifier move = new MoveModifier(duration, fromX, toX, fromY, toY) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                if (isVisible) {
                    sprite.setVisible(false);
                }
            }
        };
        sprite.registerEntityModifier(move);
    }

    public void showEffect(String effName, int x, int y) {
        // Removing the earlier sprite first keeps at most one pop-up on the scene.
        if (effect != null) {
            GlobalVar.baseGame.removeSprite(effect);
        }
        effect = ResMgr.getInstance().createSprite(null, GlobalVar.baseGame, effName, x, y, 1);
        effect.setVisible(true);
        GlobalVar.baseGame.root.attachChild(effect);
        // Starting at scale 0 lets the modifier below grow the sprite from nothing to 1.3 times
        // its size over 2 seconds.
        effect.setScale(0);

        ScaleModifier pEntityModifier = new ScaleModifier(2f, 0, 1.3f) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                effect.setVisible(false);
            }
        };

        effect.registerEntityModifier(pEntityModifier);
    }

    public void showEffectCenter(String effName) {
        Point d = ResMgr.getInstance().getDemension(effName);
        // Centers the image's own size on the game area; for example, width 800 and image width
        // 300 give x = 250.
        int x = (GlobalVar.baseGame.getWidth() - d.x) / 2;
        int y = (GlobalVar.baseGame.getHeight() - d.y) / 2;
        showEffect(effName, x, y);
    }
}
