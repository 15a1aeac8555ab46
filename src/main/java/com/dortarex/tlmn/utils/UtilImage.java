/*
 * Draws a signed number on an AndEngine entity as a row of glyph sprites, and wires touch handling
 * onto Android image views and buttons. convertNumberToSprite stores the activity in the shared
 * static parent before any sprite helper runs, because the helpers read it to create textures. On
 * touch, an image view's pressed look is set or restored, from its tag or a color filter, before
 * the callback runs.
 */
package com.dortarex.tlmn.utils;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.ColorFilterGenerator;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.tlmn.res.ResMgr;

import java.lang.reflect.Field;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class UtilImage {

	/**
	 * Shared by the sprite helpers; it holds whichever activity was passed to the last
	 * convertNumberToSprite call.
	 */
	private static SimpleBaseGameActivity parent = null;
	public static void convertNumberToSprite(SimpleBaseGameActivity parent,IEntity root,int number)
	{
		UtilImage.parent = parent;
		String prefix = "tlmn_0_";
		Point dimension = ResMgr.getInstance().getDemension("tlmn_0");
		// Positive numbers use the tlmn_1 glyph set. Zero and negatives use tlmn_0, and the sign
		// sprite's width sets where the first digit starts.
		if(number>0){
			prefix = "tlmn_1_";
			dimension = ResMgr.getInstance().getDemension("tlmn_1");
		}
		int pX = 0;
		int pY = 0;	
		Sprite sp = null;
		if(number>0){
			sp = getSpriteAdd(pX,pY);
			root.attachChild(sp);
			pX+=dimension.x;
		}
		else {
			sp = getSpriteMinus(pX,pY);
			root.attachChild(sp);
			pX+=dimension.x;
			// Only the magnitude is formatted, since the sign is already drawn; for example, -1500
			// becomes 1,500.
			number = -number;
		}
		String textNum = Utility.formatMoney(number);
		int len = textNum.length();
		for (int i = 0; i < len; i++) {
			String ch = textNum.substring(i,i+1);
			// A grouping comma maps to glyph 10 and each digit maps to its own value, so 1,500 in
			// the tlmn_0 set draws tlmn_0_1, tlmn_0_10, tlmn_0_5, tlmn_0_0 and tlmn_0_0.
			int value = ch.equalsIgnoreCase(",") ? 10 : Integer.parseInt(ch);
			String resName = prefix+value;
			sp = getSpriteNumber(resName,pX,pY);
			dimension = ResMgr.getInstance().getDemension(resName);
			root.attachChild(sp);
			// Advances by the current glyph's width minus 18, so each glyph overlaps the previous
			// one by that amount.
			pX+=(dimension.x -18);
		}	
	}
	private static Sprite getSpriteNumber(String resName,int posX,int posY)
	{			
		Sprite sp =ResMgr.getInstance().createSprite(null, parent,resName,posX,posY, 1.0f);
		return sp;
	}
	private static Sprite getSpriteMinus(int posX,int posY)
	{
		ITextureRegion pTextureRegion = ResMgr.getInstance().getTextureRegion(parent, "tlmn_0");
		Sprite sp =ResMgr.getInstance().createSprite(null, parent,pTextureRegion,posX,posY, 1.0f);
		return sp;
	}
	private static Sprite getSpriteAdd(int posX,int posY)
	{	
		ITextureRegion pTextureRegion = ResMgr.getInstance().getTextureRegion(parent, "tlmn_1");
		Sprite sp =ResMgr.getInstance().createSprite(null, parent,pTextureRegion,posX,posY, 1.0f);
		return sp;
	}
	
	//add event
		public static void addEvent(final ImageView view,final IEvent iEvent){
			// Returning true consumes every event, so the view keeps receiving the gesture; cancel
			// restores the normal look without calling eventUp.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						setButtonDown(view);	
						if(iEvent!=null)iEvent.eventDown(view,event);
						break;
					case MotionEvent.ACTION_CANCEL:
						setButtonUp(view);
						break;
					case MotionEvent.ACTION_UP:
						setButtonUp(view);
						if(iEvent!=null)iEvent.eventUp(view,event);
						break;
					}
					return true;	
				}
			});
		}
		public static void addEvent(final Button view,final IEvent iEvent){
			// Unlike the image view version, the button's look never changes, and only down and up
			// reach the callback.
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						if(iEvent!=null)iEvent.eventDown(view,event);
						break;
					case MotionEvent.ACTION_UP:
						if(iEvent!=null)iEvent.eventUp(view,event);
						break;
					}
					return true;	
				}
			});
		}
		
		private static void setButtonDown(ImageView view){
			// The tag holds normal|pressed drawable field names. A one-part or empty tag falls
			// back to the color filter, and so does any exception, such as a null tag or an
			// unknown field name.
			try {
				String tag = view.getTag().toString();
				if(tag!=null && !tag.equals("")){
					String[] resArr = tag.split("\\|");
					if(resArr.length==1){
						view.setColorFilter(ColorFilterGenerator.applyLightness(-30));
					}else{
						Class<R.drawable> drawableClass = R.drawable.class;
						Field field = drawableClass.getField(resArr[1]);
						int resId = field.getInt(R.drawable.class);
						view.setImageResource(resId);
					}				
				}else{
					view.setColorFilter(ColorFilterGenerator.applyLightness(-30));
				}	
			} catch (Exception e) {
				view.setColorFilter(ColorFilterGenerator.applyLightness(-30));
			}
		};
		private static void setButtonUp(ImageView view){
			try {
				String tag = view.getTag().toString();
				if(tag!=null && !tag.equals("")){
					String[] resArr = tag.split("\\|");
					if(resArr.length==1){
						view.setColorFilter(null);
					}else{
						Class<R.drawable> drawableClass = R.drawable.class;
						// Restores the first, normal drawable named in the tag.
						Field field = drawableClass.getField(resArr[0]);
						int resId = field.getInt(R.drawable.class);
						view.setImageResource(resId);
					}				
				}else{
					view.setColorFilter(null);
				}	
			} catch (Exception e) {
				view.setColorFilter(null);
			}
		};

}
