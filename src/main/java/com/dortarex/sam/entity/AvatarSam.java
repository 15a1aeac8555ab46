/*
 * A player seat widget for the Sam card table. It is a frame sprite with child sprites for the
 * avatar picture, the owner home icon, the kick button, the bao marker, the name and money texts
 * and an info button. updateInfo and updateMoney fill the texts and picture, and taps on the kick
 * or info buttons become SmartFox extension requests that carry this seat's idSFS. While the board
 * (GlobalVar.baseGame cast to SamMB) reports isChange, dropping an avatar on another seat asks the
 * server to swap the two. Otherwise the avatar slides back to the slot the board returns for its
 * idSFS.
 */
package com.dortarex.sam.entity;

import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.util.Log;

import com.dortarex.gameboard.SamMB;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.entity.BaseObject;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.Utility;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Vector;

import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

import sfs2x.client.util.ByteArray;

public class AvatarSam extends BaseObject {
  private BaseObject avatar = null;
  private BaseObject home = null;
  private Text textUserName = null;
  private Text textMoney = null;
  private BaseObject kick = null;
  private BaseObject iconTour = null;

  private BaseObject bao = null;

  /**
   * Server id of the seated player, replaced on every updateInfo. It is the payload of the kick,
   * info and swap requests and the key for the board's position lookups.
   */
  public int idSFS = -1;
  /**
   * The same factors scale both the avatar sprite and its dimension in init, so the centering math
   * uses the scaled size.
   */
  private float pScaleX = 1.055f;
  private float pScaleY = 1.2f;
  private Vector<BaseObject> starList = new Vector<BaseObject>();
  private BaseObject tt_gd = null;

  public AvatarSam(int idSFS, float pX, float pY, ITextureRegion pTextureRegion) {
    super(pX, pY, pTextureRegion, GlobalVar.baseGame.getVertexBufferObjectManager(), true);
    this.idSFS = idSFS;
    init();
    // Turns on the drag and swap branches in the touch handlers.
    isMove = true;
  }

  private void init() {
    Point dbackground = ResMgr.getInstance().getDemension("player_frame");
    Point dAvatar = ResMgr.getInstance().getDemension("avatar");
    Point dHome = ResMgr.getInstance().getDemension("ic_home");
    Point dKick = ResMgr.getInstance().getDemension("tlmn_kick");
    Point dbao = ResMgr.getInstance().getDemension("sam_bao");

    // Point fields are ints, so the compound assignment truncates: a 100-wide avatar becomes 105
    // (105.5 cut down).
    dAvatar.x *= pScaleX;
    dAvatar.y *= pScaleY;

    // Centers the scaled avatar in the frame with integer division. A 120-wide frame and a
    // 105-wide avatar give pX = 7.
    int pX = (dbackground.x - dAvatar.x) / 2;
    int pY = (int) (dbackground.y - dAvatar.y) / 2;
    ITextureRegion pTextureRegion = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "avatar");
    avatar = new BaseObject(pX, pY, pTextureRegion, getVertexBufferObjectManager(), false);
    avatar.setScale(pScaleX, pScaleY);
    attachChild(avatar);

    pTextureRegion = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "ic_home");
    home = new BaseObject(dAvatar.x - 20, dbackground.y - dHome.y * 2 - 2 - 30, pTextureRegion, getVertexBufferObjectManager(), false);
    attachChild(home);

    //kick
    pTextureRegion = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "tlmn_kick");
    kick = new BaseObject(dbackground.x - dKick.x * 1.5f - 4, 4, pTextureRegion, getVertexBufferObjectManager(), true);
    // Routes the kick button's touches to this avatar's handlers, which is why onTouchDown and
    // onTouchUp compare the object against kick.
    kick.setIEvent(this);
    // 1.5 is the resting size. A press shrinks it to 1.3 and release restores it.
    kick.setScale(1.5f);
    attachChild(kick);

    //bao
    ITextureRegion pTextureRegionBao = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "sam_bao");
    bao = new BaseObject((dbackground.x - dbao.x) / 2, (dbackground.y - dbao.y) / 2, pTextureRegionBao, getVertexBufferObjectManager(), false);
    bao.setScale(1.2f);
    attachChild(bao);

    // name
    Font pFont = ResMgr.getInstance().getFont(GlobalVar.baseGame, "myriad_pro_bold.otf", 14, Color.WHITE);
    textUserName = new Text(10, 5, pFont, "userName", getVertexBufferObjectManager());
    attachChild(textUserName);

    // player info button
    Point dTour = ResMgr.getInstance().getDemension("icon_tour");
    pTextureRegion = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "icon_infor");
    // Info button, wired the same way as kick so that a release sends the info request.
    tt_gd = new BaseObject(dAvatar.x - 10, dbackground.y - dTour.y - 50, pTextureRegion, getVertexBufferObjectManager(), true);
    tt_gd.setIEvent(this);
    attachChild(tt_gd);
    if (UtilSam.isTour()) {
      pTextureRegion = ResMgr.getInstance().getTextureRegion(GlobalVar.baseGame, "icon_tour");
      iconTour = new BaseObject(10, dbackground.y - dTour.y - 5, pTextureRegion, getVertexBufferObjectManager(), false);
      attachChild(iconTour);

      Font pFont2 = ResMgr.getInstance().getFont(GlobalVar.baseGame, "myriad_pro_bold.otf", 14, Color.GREEN);
      // In AndEngine the initial string's length caps how many characters the Text can show later,
      // so the placeholder reserves room for large amounts.
      textMoney = new Text(dTour.x + 15, dbackground.y - 15, pFont2, "999.999.999.999", getVertexBufferObjectManager());
      attachChild(textMoney);
    } else {
      // money

      textMoney = new Text(10, dbackground.y - 15, pFont, "999.999.999", getVertexBufferObjectManager());
      attachChild(textMoney);
    }

    // Every overlay starts hidden, and callers reveal them through the setters below.
    setOwnerBoard(false);

    setVisibleKick(false);
    setVisibleBao(false);

  }

  public void setOwnerBoard(boolean isOwner) {

    home.setVisible(isOwner);
  }

  public void setVisibleKick(boolean isVisible) {
    kick.setVisible(isVisible);
  }

  public void setVisibleBao(boolean isVisible) {
    bao.setVisible(isVisible);
  }

  public void updateInfo(PlayerSam player, boolean isCheck) {
    idSFS = player.idSFS;
    String txtMoney;
    // isCheck selects the tournament balance money_gd instead of money.
    if (isCheck) {
      Log.e("giai dau sam", " " + isCheck);
      txtMoney = Utility.formatMoney(player.money_gd);
    } else {
      txtMoney = Utility.formatMoney(player.money);
    }
    textMoney.setText(txtMoney);
    String userName = player.username;
    // Names are cut to 8 characters, so "playerNumberOne" shows as "playerNu".
    if (userName.length() > 8) userName = userName.substring(0, 8);
    textUserName.setText(userName);
    // An empty or null URL keeps whatever picture is already shown.
    if (player.avatar != null && !player.avatar.equals("")) {
      avatar.setImageFromURL(player.avatar);
    }
  }

  public void updateMoney(double money) {
    String txtMoney = Utility.formatMoney(money);
    // Html.fromHtml turns the tagged string into a Spanned before it is set.
    textMoney.setText(Html.fromHtml("<font color=YELLOW>" + txtMoney + "</font>"));
  }

  @Override
  public void onTouchDown(Object object, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    super.onTouchDown(object, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    if (object.equals(kick)) {
      kick.setScale(1.3f);
    }
    SamMB sam = (SamMB) GlobalVar.baseGame;
    // Only while the board allows seat changes is this avatar handed to floatZIndexAvatar on
    // press.
    if (isMove && sam.isChange()) {
      sam.floatZIndexAvatar(this);
    }
  }

  @Override
  public void onTouchUp(Object object, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    super.onTouchUp(object, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    if (object.equals(kick)) {
      kick.setScale(1.5f);
      // kickPlayer sends nothing unless the kick button is visible.
      kickPlayer();
    } else if (object.equals(tt_gd)) {
      sendInforPlayer();
    }
    SamMB sam = (SamMB) GlobalVar.baseGame;
    if (isMove && sam.isChange()) {
      // The drop point in parent coordinates is the avatar position plus the local touch offset.
      // Two avatars found there means a swap request "114" with both ids written as ints in "d".
      Vector<AvatarSam> avatarList = sam.getAvatarList(this.getX() + pTouchAreaLocalX, this.getY() + pTouchAreaLocalY);
      if (avatarList != null) {
        if (avatarList.size() == 2) {
          // doi cho
          // request server
          ISFSObject resObj = new SFSObject();
          ByteArray wrapped = new ByteArray();
          try {
            wrapped.writeInt(avatarList.get(0).idSFS);
            wrapped.writeInt(avatarList.get(1).idSFS);
          } catch (SFSException e) {
            e.printStackTrace();
          }
          resObj.putByteArray("d", wrapped.getBytes());
          SFSHandler.getInstance().sendExtensionRequest("114", resObj);
        } else {
          // ve lai vi tri cu
          Point p = sam.getPositionAvatar(idSFS);
          registerEntityModifier(new MoveModifier(0.5f, getX(), p.x, getY(), p.y));
        }
      }
    }

  }

  /**
   * Sends this seat's idSFS as a single int in "d" under the "info_player" command.
   */
  private void sendInforPlayer() {
    SFSObject params = new SFSObject();
    ByteArray wrapped = new ByteArray();
    try {
      wrapped.writeInt(idSFS);
    } catch (SFSException e) {
      e.printStackTrace();
    }
    params.putByteArray("d", wrapped.getBytes());
    SFSHandler.getInstance().sendExtensionRequest("info_player", params);
  }

  /**
   * Snaps the avatar to its slot without animation. If the board has no position for idSFS,
   * visibility and position are left unchanged.
   */
  public void resetPosition() {
    SamMB sam = (SamMB) GlobalVar.baseGame;
    Point p = sam.getPositionAvatar(idSFS);
    if (p != null) {
      setVisible(true);
      setPosition(p.x, p.y);
    }
  }

  @Override
  public void onTouchMove(Object object, TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
    if (isMove) {
      SamMB sam = (SamMB) GlobalVar.baseGame;
      // Dragging reaches the base class only in change mode and never for the local player's own
      // avatar.
      if (sam.isChange() && idSFS != sam.myId) {
        super.onTouchMove(object, pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
      }
    }
  }

  private void kickPlayer() {
    if (kick.isVisible()) {

      try {
        SFSObject params = new SFSObject();
        ByteArray wrapped = new ByteArray();
        wrapped.writeInt(idSFS);
        params.putByteArray("d", wrapped.getBytes());
        SFSHandler.getInstance().sendExtensionRequest("103", params);
      } catch (Exception e) {}
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (avatar != null) avatar.onDestroy();
    avatar = null;
    if (home != null) home.onDestroy();
    home = null;
    // The texts are cleared rather than destroyed. After this, setters and updateInfo would hit
    // null fields.
    if (textUserName != null) textUserName.setText("");
    textUserName = null;
    if (textMoney != null) textMoney.setText("");
    textMoney = null;
    if (kick != null) kick.onDestroy();
    kick = null;
    for (int i = 0; i < starList.size(); i++) {
      starList.get(i).onDestroy();
    }
    starList = null;
  }
}
