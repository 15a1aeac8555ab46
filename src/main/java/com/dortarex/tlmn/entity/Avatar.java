/*
 * Draws one player's seat: a frame with a stretched avatar picture, an owner icon, a kick icon, an
 * info button, and name and money labels that updateInfo fills from a Player. The kick and info
 * icons forward their touches back here through setIEvent, so the touch handlers tell them apart
 * by comparing the object passed in. When the avatar is movable and the game reports change mode,
 * any player but the local one can be dragged. On release it is either offered to the server as a
 * seat swap or slid back to its seat. Every request carries its ints in a byte array under the key
 * "d".
 */
package com.dortarex.tlmn.entity;

import android.graphics.Point;
import android.util.Log;

import com.dortarex.gameboard.TLMN;
import com.dortarex.tlmn.GlobalVar;
import com.dortarex.tlmn.data.Player;
import com.dortarex.tlmn.defines.SFSKeys;
import com.dortarex.tlmn.res.ResMgr;
import com.dortarex.tlmn.smartfox.SFSHandler;
import com.dortarex.tlmn.utils.UtilTLMN;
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

public class Avatar extends BaseObject {
	private BaseObject avatar = null;
	private BaseObject home = null;
	private Text textUserName = null;
	private Text textMoney = null;
	private BaseObject kick = null;
	
	private BaseObject iconTour = null;
	private BaseObject tt_gd = null;
	//info player
	public int idSFS = -1;

	/**
	 * Stretch applied to the avatar picture; init scales its measured size by the same factors
	 * before centring it in the frame.
	 */
	private float pScaleX = 1.055f;
	private float pScaleY = 1.2f;
	private Vector<BaseObject> starList = new Vector<BaseObject>();

	public Avatar(int idSFS, float pX, float pY,
			ITextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion, GlobalVar.baseGame.getVertexBufferObjectManager(),
				true);
		this.idSFS = idSFS;
		init();
		// isMove is set only after init, so every avatar can be dragged; onTouchMove still blocks
		// the local player's own.
		isMove = true;
	}

	// khoi tao
	private void init() {
		Point dbackground = ResMgr.getInstance().getDemension("player_frame");
		Point dAvatar = ResMgr.getInstance().getDemension("avatar");
		Point dHome = ResMgr.getInstance().getDemension("ic_home");
		Point dKick = ResMgr.getInstance().getDemension("tlmn_kick");

		// dAvatar holds ints, so the compound assignment truncates. Example: a width of 80 becomes
		// 84 (from 84.4), and in a 100-wide frame pX below is (100 - 84) / 2 = 8.
		dAvatar.x *= pScaleX;
		dAvatar.y *= pScaleY;

		int pX = (dbackground.x - dAvatar.x) / 2;
		int pY = (dbackground.y - dAvatar.y) / 2;

		ITextureRegion pTextureRegion = ResMgr.getInstance().getTextureRegion(
				GlobalVar.baseGame, "avatar");
		avatar = new BaseObject(pX, pY, pTextureRegion, this
				.getVertexBufferObjectManager(),false);
		avatar.setScale(pScaleX, pScaleY);
		this.attachChild(avatar);

		ITextureRegion pTextureRegion2 = ResMgr.getInstance().getTextureRegion(
				GlobalVar.baseGame, "ic_home");
		// The owner icon sits at the left edge, two icon heights plus 2 above the frame's bottom.
		home = new BaseObject(0, dbackground.y - dHome.y * 2 - 2, pTextureRegion2,
				this.getVertexBufferObjectManager(),false);
		this.attachChild(home);

		ITextureRegion pTextureRegion3 = ResMgr.getInstance().getTextureRegion(
				GlobalVar.baseGame, "tlmn_kick");
		// The x subtracts 1.5 times the icon width because setScale(1.5f) follows, keeping the
		// enlarged icon near the right edge.
		kick = new BaseObject(dbackground.x - dKick.x * 1.5f - 4, 4,
				pTextureRegion3, this.getVertexBufferObjectManager(),true);
		kick.setIEvent(this);
		kick.setScale(1.5f);
		this.attachChild(kick);
		Font pFont = ResMgr.getInstance().getFont(GlobalVar.baseGame, "myriad_pro_bold.otf",
				14, 0xFFFFFFFF);
		// AndEngine sizes a Text's buffer from its initial string, so this 8-character placeholder
		// limits names to 8 characters, matching the cut made in updateInfo.
		textUserName = new Text(10, 5, pFont, "userName",
				this.getVertexBufferObjectManager());
		this.attachChild(textUserName);
		Point dTour = ResMgr.getInstance().getDemension("icon_tour");
		ITextureRegion pTextureRegion5 = ResMgr.getInstance()
				.getTextureRegion(GlobalVar.baseGame,
						"icon_infor");
		tt_gd = new BaseObject(dAvatar.x - 10, dbackground.y - dTour.y - 50,
				pTextureRegion5, this.getVertexBufferObjectManager(),
				true);
		tt_gd.setIEvent(this);
		this.attachChild(tt_gd);

		// In tour mode a tour icon is added and the money label moves right past it, in a smaller
		// green font; otherwise the label uses the name font at x 10.
		if (UtilTLMN.isTour()) {
			ITextureRegion pTextureRegion4 = ResMgr.getInstance()
					.getTextureRegion(GlobalVar.baseGame,
							"icon_tour");
			iconTour = new BaseObject(10, dbackground.y - dTour.y - 5,
					pTextureRegion4, this.getVertexBufferObjectManager(),
					false);
			this.attachChild(iconTour);
			Font pFont2 = ResMgr.getInstance().getFont(GlobalVar.baseGame,
					"myriad_pro_bold.otf", 13, 0xFF00FF00);
			// The 15-character placeholder sets the longest money string this label can show.
			textMoney = new Text(dTour.x + 12, dbackground.y - 15, pFont2,
					"999.999.999.999",
					this.getVertexBufferObjectManager());
			this.attachChild(textMoney);
		} else {
			textMoney = new Text(10, dbackground.y - 15, pFont,
					"999.999.999.999",
					this.getVertexBufferObjectManager());
			this.attachChild(textMoney);
		}

		// Both icons start hidden; callers show them per seat.
		setOwnerBoard(false);
		setVisibleKick(false);
	}

	/**
	 * Is owner.
	 *
	 * @param isOwner
	 *            the new owner
	 */
	public void setOwnerBoard(boolean isOwner) {
		home.setVisible(isOwner);
	}

	/**
	 * Shows or hides the kick button.
	 *
	 * @param isVisible
	 *            the visible
	 */
	public void setVisibleKick(boolean isVisible) {
		kick.setVisible(isVisible);
	}

	/**
	 * Update info.
	 *
	 * @param player
	 *            the player
	 */
	public void updateInfo(Player player) {

		this.idSFS = player.idSFS;

		if (UtilTLMN.isTour()) {
			updateMoney(player.moneyTour);
		} else {
			updateMoney(player.money);
		}

		String userName = player.username;
		if (userName.length() > 8) {
			userName = userName.substring(0, 8);
		}
		textUserName.setText(userName);
		// A null or empty URL leaves the current picture in place, and setImageFromURL itself
		// skips a repeat of the last URL.
		if (player.avatar != null) {
			if (!player.avatar.equals("")) {
				avatar.setImageFromURL(player.avatar);
			}
		}
	}

	public void updateMoney(double money) {
		String txtMoney = Utility.formatMoney(money);
		textMoney.setText(txtMoney);
	}

	@Override
	public void onTouchDown(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onTouchDown(object, pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
		
		// object is the child that forwarded the touch, since BaseObject passes itself to its
		// listener; the kick icon shrinks to 1.3 while pressed and goes back to 1.5 on release.
		if(object.equals(kick)){
			kick.setScale(1.3f);
		}
		
		TLMN tlmn = (TLMN)GlobalVar.baseGame;
		// The z-order change happens only in change mode, the same condition under which a drag
		// can start.
		if (isMove && tlmn.isChange()) {
			tlmn.floatZIndexAvatar(this);
		}
	}

	@Override
	public void onTouchUp(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		super.onTouchUp(object, pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
		
		if(object.equals(kick)){
			kick.setScale(1.5f);
			kickPlayer();
		}else if(object.equals(tt_gd)){
			Log.e("thong tin", "gui thong tin yeu cau thong tin nguoi choi");
			sendInforPlayer();
		}
		TLMN tlmn = (TLMN)GlobalVar.baseGame;
		if (isMove && tlmn.isChange()) {
			// The drop point is given in the parent's coordinates: the avatar's position plus the
			// touch offset within it.
			Vector<Avatar> avatarList = tlmn.getAvatarList(getX()
					+ pTouchAreaLocalX, getY() + pTouchAreaLocalY);
			
			if(avatarList!=null){
				// A result of exactly two avatars at the drop point is taken as the dragged one
				// plus a target; both ids go to the server and no move back is started here. Any
				// other non-null result slides this avatar back to its seat over 0.5 seconds.
				if (avatarList.size() == 2) {
					ISFSObject resObj = new SFSObject();
					ByteArray wrapped = new ByteArray();
					try {
						wrapped.writeInt(avatarList.get(0).idSFS);
						wrapped.writeInt(avatarList.get(1).idSFS);
					} catch (SFSException e) {
						e.printStackTrace();
					}
					resObj.putByteArray("d", wrapped.getBytes());
					// send to server
					SFSHandler.getInstance().sendExtensionRequest(SFSKeys.CMD_CHANGE_POS,
							resObj);
		
				} else {
					Point p = tlmn.getPositionAvatar(idSFS);
					this.registerEntityModifier(new MoveModifier(0.5f, getX(), p.x,
							getY(), p.y));
				}
			}
		}
	}
	
	// Puts the avatar back at its seat position
	public void resetPosition(){
		TLMN tlmn = (TLMN)GlobalVar.baseGame;
		Point p = tlmn.getPositionAvatar(idSFS);
		// A null position leaves the avatar where it is, with its visibility unchanged.
		if(p!=null){
			setVisible(true);
			setPosition(p.x, p.y);
		}
	}

	@Override
	public void onTouchMove(Object object, TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (isMove) {
			TLMN tlmn = (TLMN)GlobalVar.baseGame;
			if (tlmn.isChange()) {
				// The local player's own avatar is never dragged, but its touch down and touch up
				// still run.
				if (idSFS == tlmn.myId)
					return;
				super.onTouchMove(object, pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}
		}
	}
	
	/**
	 * Sends the target id as one int in "d". A hidden kick icon ignores taps. Any failure is
	 * swallowed and nothing is sent.
	 */
	private void kickPlayer(){
		if (!kick.isVisible()) {
			return;
		}
		try{
		    SFSObject params = new SFSObject();
		    ByteArray wrapped = new ByteArray();
			wrapped.writeInt(idSFS);
			params.putByteArray("d", wrapped.getBytes());
			SFSHandler.getInstance().sendExtensionRequest(SFSKeys.CMD_KICK, params);
		}catch (Exception e) {
		}
	}
	
	/**
	 * Asks the server for this player's details, passing the id as one int under "d".
	 */
	private void sendInforPlayer(){
		  SFSObject params = new SFSObject();
		    ByteArray wrapped = new ByteArray();
			try {
				wrapped.writeInt(idSFS);
			} catch (SFSException e) {
				e.printStackTrace();
			}
			params.putByteArray("d", wrapped.getBytes());
			SFSHandler.getInstance().sendExtensionRequest(SFSKeys.CMD_INFO_PLAYER, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (avatar != null) {
			avatar.onDestroy();
		}
		avatar = null;
		if (home != null) {
			home.onDestroy();
		}
		home = null;
		// The labels are only emptied, not disposed.
		if (textUserName != null)
			textUserName.setText("");
		textUserName = null;
		if (textMoney != null)
			textMoney.setText("");
		textMoney = null;
		if (kick != null) {
			kick.onDestroy();
		}
		kick = null;

		for (int i = 0; i < starList.size(); i++) {
			starList.get(i).onDestroy();
		}

		// After this every child reference is null, so calls such as setVisibleKick or updateMoney
		// would throw; the avatar must not be used again.
		starList = null;
	}
}
