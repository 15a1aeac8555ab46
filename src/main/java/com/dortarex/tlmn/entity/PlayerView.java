/*
 * Manages one seat at the card table: its avatar frame, card group, two overlay effect sprites and
 * a speech tooltip. The seat index (0 to 3) decides placement, and avatar and effect positions are
 * computed from the screen size and resource dimensions for that index. The constructor creates
 * the overlays and registers with the shared timer. setPlayer must run before any method that
 * reads avatar. onUpdate hides the tooltip a few ticks after showMessage, and onDestroy
 * unregisters from the timer and releases the owned objects.
 */
package com.dortarex.tlmn.entity;

import android.graphics.Point;

import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.data.Player;
import com.dortarex.tlmn.libs.timer.HandleTimer;
import com.dortarex.tlmn.libs.timer.IUpdateTime;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.UtilTLMN;

import java.util.Vector;

import org.andengine.opengl.texture.region.ITextureRegion;

public class PlayerView implements IUpdateTime {
    public static final String EFFECT_NAME = "effectName";
    public static final String EFFECT_TARGET_ONE = "tlmn_thang";
    public static final String EFFECT_TARGET_TWO = "tlmn_bet";
    public static final String EFFECT_TARGET_THREE = "tlmn_bet";
    public static final String EFFECT_TARGET_FOUR = "tlmn_bet";
    public static final String EFFECT_TO3_SUCCESS = "tlmn_txt_success_3";
    public static final String EFFECT_TO3_FAIL = "tlmn_txt_fail_3";
    public static final String EFFECT_IGNORE_TURN = "tlmn_txt_boluot";
    public static final String EFFECT_TO_FREEZE = "tlmn_txt_cong";
    public static final String EFFECT_TT_DONGHOA = "tlmn_txt_donghoa";
    public static final String EFFECT_TT_TUQUYBA = "tlmn_txt_tuquyba";
    public static final String EFFECT_TT_TUQUYHAI = "tlmn_txt_tuquyhai";
    public static final String EFFECT_TT_HAITUQUY = "tlmn_txt_haituquy";
    public static final String EFFECT_TT_SANHRONGDONGHOA = "tlmn_txt_sanhrongdonghoa";
    public static final String EFFECT_TT_RONGDOMATDEN = "tlmn_txt_rongdomatden";
    public static final String EFFECT_TT_RONGDENMATDO = "tlmn_txt_rongdenmatdo";
    public static final String EFFECT_TT_SANHRONG = "tlmn_txt_sanhrong";
    public static final String EFFECT_TT_NAMDOITHONG = "tlmn_txt_namdoithong";
    public static final String EFFECT_TT_SAUDOI = "tlmn_txt_saudoi";
    public static final String EFFECT_TT_BONDOITHONGCOBABICH = "tlmn_txt_bondoithongcobabich";
    public static final String EFFECT_TT_BADOITHONGCOBABICH = "tlmn_txt_badoithongcobabich";
    public static final String EFFECT_QUICK_WIN = "tlmn_txt_toitrang";

    public CardGroup cardGroup = new CardGroup();
    public Avatar avatar = null;
    public Player player = null;
    /**
     * Overlay placed beside the avatar by showEffect and showEffectQ; hideEffect hides it.
     */
    public BaseObject effect = null;
    /**
     * Overlay centered on the camera by showEffectQuick; hideEffect, finishTurn and reset leave it
     * untouched.
     */
    public BaseObject effectQuick = null;
    public int index = 0;
    /**
     * Cached avatar position; setPlayer clears it so that getPositionAvatar recomputes it for the
     * current index.
     */
    private Point posAvatar = null;
    /**
     * When true, finishTurn leaves effect visible; reset and onDestroy clear the flag.
     */
    public boolean isComplete = false;
    private Tooltip tooltip = null;
    /**
     * Timer ticks since the tooltip was shown; onUpdate counts them only while isShowMsg is set.
     */
    private int countTime = 0;
    private boolean isShowMsg = false;

    public PlayerView(int index) {
        setIndex(index);
        // Registration keeps onUpdate running until onDestroy removes it.
        HandleTimer.getInstance().addEventUpdate(this);
    }


    public void setPlayer(Player player) {
        this.player = player;
        // Clearing the cache before the call forces a fresh position, which matters after
        // resetIndex changes the seat.
        posAvatar = null;
        posAvatar = getPositionAvatar();
        int startX = posAvatar.x;
        int startY = posAvatar.y;
        // The avatar is created and touch-registered once; later calls only move it and refresh
        // its info.
        if (avatar == null) {
            ITextureRegion pTextureRegion = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "player_frame");
            avatar = new Avatar(player.idSFS, startX, startY, pTextureRegion);
            GlobalVar.baseGame.attachAndRegisterTouchAreaSprite(GlobalVar.baseGame.root, avatar);
        } else {
            avatar.setPosition(startX, startY);
        }
        avatar.updateInfo(player);

        if (player.isOwner) {
            avatar.setOwnerBoard(true);
        } else {
            avatar.setOwnerBoard(false);
        }
    }

    /**
     * Needs avatar, so setPlayer must have run first. The tooltip point lands on an edge of the
     * avatar frame that depends on the seat.
     */
    public void showMessage(String msg) {
        if (tooltip == null) {
            tooltip = new Tooltip();
        }
        Point d = ResMgr.getInstance().getDemension("player_frame");
        int pX = (int) avatar.getX();
        int pY = (int) avatar.getY();
        switch (index) {
            case 0:
                pX += d.x - 20;
                break;
            case 1:
                pY += d.y / 2;
                break;
            case 2:
                pX += d.x - 20;
                // Adds the lower half of the frame height; an odd height such as 75 adds 38, not
                // 37.
                pY += (d.y - d.y / 2);
                break;
            case 3:
                pX += d.x;
                pY += d.y / 2;
                break;
            default:
                break;
        }

        tooltip.showTooltip(msg, pX, pY);
        isShowMsg = true;
        // Restarting the count gives each new message the full display time in onUpdate.
        countTime = 0;
    }

    /**
     * Seat 0 sits at the bottom, 1 at the right edge, 2 at the top center and 3 at the left edge;
     * an index outside 0 to 3 yields (0, 0). The result is stored only by setPlayer, not here.
     */
    public Point getPositionAvatar() {
        Point posAvatar;
        if (this.posAvatar != null) {
            posAvatar = this.posAvatar;
        } else {
            Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
            Point demention = ResMgr.getInstance().getDemension("tlmn_baiup");

            int startX = 0;
            int startY = 0;
            switch (index) {
                case 0: {
                    // Reads player, so player must be set first. The local user's own avatar goes
                    // to the left corner, while another player at seat 0 sits just left of screen
                    // center.
                    int myId = SFSHandler.getInstance().getMySelf().getId();
                    if (player.idSFS == myId) {
                        startX = 5;
                    } else {
                        startX = GlobalVar.baseGame.getWidth() / 2 - dAvatar.x;
                    }
                    startY = GlobalVar.baseGame.getHeight() - dAvatar.y - 5;
                }
                break;
                case 1:
                    startX = GlobalVar.baseGame.getWidth() - dAvatar.x - 5;
                    // Places the avatar above the vertically centered card area; for example,
                    // height 480, card height 100 and frame height 80 give (480 - 100) / 2 - 80 -
                    // 5 = 105.
                    startY = (GlobalVar.baseGame.getHeight() - demention.y) / 2 - dAvatar.y - 5;
                    break;
                case 2: {
                    startX = (GlobalVar.baseGame.getWidth() - dAvatar.x) / 2;
                    startY = 7;
                }
                break;
                case 3:
                    startX = 5;
                    startY = (GlobalVar.baseGame.getHeight() - demention.y) / 2 - dAvatar.y - 5;
                    break;
                default:
                    break;
            }

            posAvatar = new Point(startX, startY);
        }


        return posAvatar;
    }

    /**
     * Changes the seat and repositions everything; player must be non-null because setPlayer
     * dereferences it.
     */
    public void resetIndex(int index) {
        setIndex(index);
        setPlayer(player);
        cardGroup.update();
    }

    public void initCards(Vector<Integer> idList, boolean isMovie) {
        cardGroup.createGroup(idList, isMovie);
    }

    /**
     * Called from the constructor, so effect and effectQuick exist before any show method runs;
     * later calls keep the existing overlays.
     */
    public void setIndex(int index) {
        this.index = index;
        cardGroup.setIndex(index);
        initEffect();
        initEffectQuick();
    }

    private void initEffect() {
        if (effect == null) {
            // Starts empty at the origin; setImage in the show methods gives it content.
            effect = new BaseObject(0, 0, ResMgr.getInstance().createTextureRegionEmpty(GlobalVar.baseGame), GlobalVar.baseGame.getVertexBufferObjectManager(), false);
            effect.className = EFFECT_NAME;
            GlobalVar.baseGame.attachSprite(GlobalVar.baseGame.root, effect);
        }
    }

    private void initEffectQuick() {
        if (effectQuick == null) {
            effectQuick = new BaseObject(0, 0, ResMgr.getInstance().createTextureRegionEmpty(GlobalVar.baseGame), GlobalVar.baseGame.getVertexBufferObjectManager(), false);
            effectQuick.className = EFFECT_NAME;
            GlobalVar.baseGame.attachSprite(GlobalVar.baseGame.root, effectQuick);
        }
    }

    public void showEffectQuick(String effName) {
        effectQuick.setVisible(true);
        effectQuick.setImage(effName);

        // Size is read after setImage so the new image is the one centered; for example, camera
        // width 800 and image width 301 give 499 / 2 = 249.
        float pX = (int) (GlobalVar.baseGame.CAMERA_WIDTH - effectQuick.getWidth()) / 2;
        float pY = (int) (GlobalVar.baseGame.CAMERA_HEIGHT - effectQuick.getHeight()) / 2;
        effectQuick.setPosition(pX, pY);
    }

    /**
     * Uses the same placement scheme as showEffect with different offsets for some seats. Effects
     * that UtilTLMN.isEffectTarget accepts are pinned near a screen edge by seat, and the others
     * go beside the avatar. The starting values taken from the overlay's current position survive
     * only for an index outside 0 to 3.
     */
    public void showEffectQ(String effName) {
        effect.setVisible(true);
        effect.setImage(effName);
        Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
        Point p = ResMgr.getInstance().getDemension(effName);
        float pX = (int) effect.getX();
        float pY = (int) effect.getY();
        switch (index) {
            case 0:
                if (UtilTLMN.isEffectTarget(effName)) {
                    pX = avatar.getX() + dAvatar.x + 5;
                    // Aligned to the screen bottom as in showEffect, then shifted 30 further down.
                    pY = (GlobalVar.baseGame.getHeight() - p.y) + 30;
                } else {
                    pX = avatar.getX() + dAvatar.x + 5;
                    pY = avatar.getY() - p.y;
                }
                break;
            case 1:
                if (UtilTLMN.isEffectTarget(effName)) {
                    pX = GlobalVar.baseGame.getWidth() - p.x;
                    pY = (GlobalVar.baseGame.getHeight() - p.y) / 2;
                } else {
                    pX = avatar.getX() - p.x - 5 + 45;
                    pY = avatar.getY() + dAvatar.y;
                }
                break;
            case 2: {
                if (UtilTLMN.isEffectTarget(effName)) {
                    pX = avatar.getX() - 30;
                    pY = 55;
                } else {
                    float f = avatar.getX() + dAvatar.x - 185;
                    // Places the effect's horizontal midpoint 35 left of the avatar frame's right
                    // edge.
                    pX = avatar.getX() + dAvatar.x - p.x / 2 - 35;
                    pY = avatar.getY() + dAvatar.y;
                }
            }
            break;
            case 3:
                if (UtilTLMN.isEffectTarget(effName)) {
                    pX = 0;
                    pY = (GlobalVar.baseGame.getHeight() - p.y) / 2;
                } else {
                    pX = avatar.getX() + dAvatar.x - 10;
                    pY = avatar.getY() + dAvatar.y - 10;
                }
                break;
            default:
                break;
        }
        effect.setPosition(pX, pY);
    }

    /**
     * Needs avatar. For non-target effects at seat 1 the image ends 5 left of the avatar. At seat
     * 0 it sits right of the frame with its bottom on the frame's top. At seats 2 and 3 it starts
     * 5 right of the frame and just below it.
     */
    public void showEffect(String effName) {
        effect.setVisible(true);
        effect.setImage(effName);
        Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
        Point p = ResMgr.getInstance().getDemension(effName);
        float pX = (int) effect.getX();
        float pY = (int) effect.getY();
        switch (index) {
            case 0:
                if (UtilTLMN.isEffectTarget(effName)) {
                    pX = avatar.getX() + dAvatar.x + 5;
                    pY = GlobalVar.baseGame.getHeight() - p.y;
                } else {
                    pX = avatar.getX() + dAvatar.x + 5;
                    pY = avatar.getY() - p.y;
                }
                break;
            case 1:
                if (UtilTLMN.isEffectTarget(effName)) {
                    pX = GlobalVar.baseGame.getWidth() - p.x;
                    pY = (GlobalVar.baseGame.getHeight() - p.y) / 2;
                } else {
                    pX = avatar.getX() - p.x - 5;
                    pY = avatar.getY() + dAvatar.y;
                }
                break;
            case 2:
                if (UtilTLMN.isEffectTarget(effName)) {
                    pX = avatar.getX() + dAvatar.x + 5;
                    pY = 55;
                } else {
                    pX = avatar.getX() + dAvatar.x + 5;
                    pY = avatar.getY() + dAvatar.y;
                }
                break;
            case 3:
                if (UtilTLMN.isEffectTarget(effName)) {
                    pX = 0;
                    pY = (GlobalVar.baseGame.getHeight() - p.y) / 2;
                } else {
                    pX = avatar.getX() + dAvatar.x + 5;
                    pY = avatar.getY() + dAvatar.y;
                }
                break;
            default:
                break;
        }
        effect.setPosition(pX, pY);
    }

    /**
     * Returns an anchor beside the avatar for the current seat, independent of any effect image;
     * float coordinates are truncated to ints. An index outside 0 to 3 returns the overlay's
     * current position.
     */
    public Point getPositionEffect() {
        Point dAvatar = ResMgr.getInstance().getDemension("player_frame");
        float pX = (int) effect.getX();
        float pY = (int) effect.getY();
        switch (index) {
            case 0:
                pX = avatar.getX() + dAvatar.x + 5;
                pY = avatar.getY();
                break;
            case 1:
                pX = avatar.getX() - 5;
                pY = avatar.getY() + dAvatar.y;
                break;
            case 2:
                pX = avatar.getX() + dAvatar.x + 5;
                pY = avatar.getY() + dAvatar.y;
                break;
            case 3:
                pX = avatar.getX() + dAvatar.x + 5;
                pY = avatar.getY() + dAvatar.y;
                break;
            default:
                break;
        }
        return new Point((int) pX, (int) pY);
    }

    public void hideEffect() {
        effect.setVisible(false);
    }

    public void receiveCardPlaying(Vector<Integer> idList) {
        cardGroup.receiveCardPlaying(idList);
    }

    public void turnOtherPlayer() {
        cardGroup.resetCurrPlaying();
    }

    public void finishTurn() {
        // An effect shown for a player marked isComplete stays visible across turns; the card
        // group is finished either way.
        if (!isComplete) {
            hideEffect();
        }
        cardGroup.finishTurn();
    }

    public void reset() {
        isComplete = false;
        if (cardGroup != null) {
            cardGroup.reset();
        }

        hideEffect();
    }

    public void onDestroy() {
        // Unregistering first stops onUpdate from reaching tooltip after it is set to null below.
        HandleTimer.getInstance().removeEventUpdate(this);
        isComplete = false;
        if (cardGroup != null) {
            cardGroup.onDestroy();
        }

        if (avatar != null) {
            avatar.onDestroy();
        }
        if (player != null) {
            player.onDestroy();
        }
        if (effect != null) {
            effect.onDestroy();
        }
        if (effectQuick != null) {
            effectQuick.onDestroy();
        }
        if (tooltip != null) {
            tooltip.onDestroy();
        }
        index = 0;
        cardGroup = null;
        avatar = null;
        player = null;
        effect = null;
        effectQuick = null;
        tooltip = null;
    }

    @Override
    public void onUpdate() {
        if (isShowMsg) {
            countTime++;
            // Hides the tooltip on the fourth tick after showMessage. tooltip is non-null here
            // because showMessage creates it before setting isShowMsg.
            if (countTime > 3) {
                countTime = 0;
                isShowMsg = false;
                tooltip.hideTooltip();
            }
        }
    }
}
