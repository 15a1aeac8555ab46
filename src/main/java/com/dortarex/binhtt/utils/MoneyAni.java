/*
 * Builds an AndEngine entity that shows a signed money amount as a row of digit image sprites,
 * placed according to the seat location. createMoneyAni formats the number and passes each
 * character to addSpriteTru for negative amounts or to addSpriteCong otherwise. Each of those maps
 * the character to an image under gfx/tala/ and gets its texture region from CreateTextureRegion.
 * Regions are cached in static state keyed by image name and size; that cache is shared by all
 * calls and reset whenever the activity's texture manager changes.
 */
package com.dortarex.binhtt.utils;

import android.content.Context;
import android.util.Log;

import com.dortarex.binhtt.locations.Location;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class MoneyAni{
	 private static TextureOptions tOption = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
	 /**
	  * Holds glyph regions by key and is valid only for sTextureManager. It is read and written
	  * only inside the synchronized CreateTextureRegion.
	  */
	 private static final HashMap<String, ITextureRegion> sRegions = new HashMap<String, ITextureRegion>();
	 /**
	  * Records the manager that the cached regions belong to. It is null until the first glyph is
	  * loaded, so the first call always clears the still-empty cache.
	  */
	 private static TextureManager sTextureManager;
	 /**
	  * Formats money as a whole number with digit grouping. DecimalFormat rounds fractions
	  * half-even, so 2.5 shows as 2, and the separator follows the default locale. For example,
	  * -1500 becomes "-1,500", six glyphs at x 0, 32, ..., 160, while 1500 becomes "+1,500".
	  */
	 public static IEntity createMoneyAni(Location location, double money, Context context,BaseGameActivity parent){

		 NumberFormat nf = new DecimalFormat("#,###,###,###"); 
		 String moneyString = "" + nf.format(money);
		 IEntity sprite = new Entity();
		 // Zero takes the positive branch and shows as "+0".
		 if(money < 0){
			 for(int i = 0 ;i  < moneyString.length() ; i++ ){
				 addSpriteTru(sprite, moneyString.substring(i, i+1), context,parent,i);
			 }
		 }
		 else{
			 moneyString = "+"+ moneyString;
			 for(int i = 0 ;i  < moneyString.length() ; i++ ){
				 addSpriteCong(sprite, moneyString.substring(i, i+1), context,parent,i);
			 }
		 }
		 // Any location other than these four leaves the entity at 0,0. The scale below also
		 // shrinks the 32 px glyph spacing to about 19 px.
		 if(location == Location.Player_down){
			sprite.setPosition(300f,400f);
		 }
		 else if(location == Location.Player_left){
			sprite.setPosition(90f,270f);
		 }
		 else if(location == Location.Player_up){
			sprite.setPosition(300f,150f);
		 }
		 else if(location == Location.Player_right){
			sprite.setPosition(600f,300f);
		 }
		 sprite.setScale(0.6f);
		 return sprite;
		 
	 }
	 
	 /**
	  * Adds the glyph for one character of a negative amount as a child at x = index*32. Glyphs
	  * are 45 px wide, so neighbours overlap. "." and "," share one image. Any other character
	  * adds nothing but still leaves its 32 px slot empty, because the caller's index moves on.
	  */
	 private static void addSpriteTru(IEntity sprite , String num,Context context,BaseGameActivity parent,int index){
		 
		 // The factory's asset base path is static, so it is set before each load;
		 // CreateTextureRegion resolves its image name against this path.
		 BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");
		 ITextureRegion numTextture;
		 if(num.equalsIgnoreCase("0")){
			 numTextture = CreateTextureRegion("0_0.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("1")){
			 numTextture = CreateTextureRegion("0_1.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("2")){
			 numTextture = CreateTextureRegion("0_2.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("3")){
			 numTextture = CreateTextureRegion("0_3.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("4")){
			 numTextture = CreateTextureRegion("0_4.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("5")){
			 numTextture = CreateTextureRegion("0_5.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("6")){
			 numTextture = CreateTextureRegion("0_6.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("7")){
			 numTextture = CreateTextureRegion("0_7.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("8")){
			 numTextture = CreateTextureRegion("0_8.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("9")){
			 numTextture = CreateTextureRegion("0_9.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase(".")){
			 numTextture = CreateTextureRegion("0_10.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase(",")){
			 numTextture = CreateTextureRegion("0_10.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("-")){
			 numTextture = CreateTextureRegion("0.png",45, 73, context, parent); 
		 }else{
			 return;
		 }
		 // Each sprite gets a deep copy of the cached region rather than the shared instance.
		 Sprite numsub = new Sprite(0,0, numTextture.deepCopy(),parent.getVertexBufferObjectManager());
		 sprite.attachChild(numsub);
		 numsub.setPosition(index*32, 0);	 	 
	 }
	 
	 
	 
	 /**
	  * Works like addSpriteTru but serves zero and positive amounts, using the 1_ image set and a
	  * "+" glyph in place of "-". Placement and skipping follow the same rules.
	  */
	 private static void addSpriteCong(IEntity sprite , String num,Context context,BaseGameActivity parent,int index){
		 
		 BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/tala/");
		 Log.e("cat so : " , ""+ num);
		 ITextureRegion numTextture;
		 if(num.equalsIgnoreCase("0")){
			 numTextture = CreateTextureRegion("1_0.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("1")){
			 numTextture = CreateTextureRegion("1_1.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("2")){
			 numTextture = CreateTextureRegion("1_2.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("3")){
			 numTextture = CreateTextureRegion("1_3.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("4")){
			 numTextture = CreateTextureRegion("1_4.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("5")){
			 numTextture = CreateTextureRegion("1_5.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("6")){
			 numTextture = CreateTextureRegion("1_6.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("7")){
			 numTextture = CreateTextureRegion("1_7.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("8")){
			 numTextture = CreateTextureRegion("1_8.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("9")){
			 numTextture = CreateTextureRegion("1_9.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase(".")){
			 numTextture = CreateTextureRegion("1_10.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase(",")){
			 numTextture = CreateTextureRegion("1_10.png",45, 73, context, parent); 
		 }else if(num.equalsIgnoreCase("+")){
			 numTextture = CreateTextureRegion("1.png",45, 73, context, parent); 
		 }else{
			 return;
		 }

		 Sprite numsub = new Sprite(0,0, numTextture.deepCopy(),parent.getVertexBufferObjectManager());
		 sprite.attachChild(numsub);
		 numsub.setPosition(index*32, 0);	 	 
	 }
	 
	 /**
	  * Allocates and loads a w x h atlas once per glyph image and texture manager, then reuses it.
	  */
	 private static synchronized ITextureRegion CreateTextureRegion(String imgname,int w,int h,Context context,BaseGameActivity parent){			
			// Regions built for an earlier texture manager are dropped, so the cache only ever
			// holds regions of the current one.
			TextureManager tm = parent.getTextureManager();
			if(tm != sTextureManager){
				sRegions.clear();
				sTextureManager = tm;
			}
			// For example, "1_5.png" with 45 and 73 gives the key "1_5.png_45x73".
			String key = imgname + "_" + w + "x" + h;
			ITextureRegion cached = sRegions.get(key);
			if(cached != null){
				return cached;
			}
			BitmapTextureAtlas mbitmapbg = new BitmapTextureAtlas(tm,w ,h,tOption);
			// The image is drawn at 0,0 of a w x h atlas. After the atlas is loaded, the region is
			// replaced by one covering the whole atlas, so the cached region always spans exactly
			// w x h.
			ITextureRegion op = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mbitmapbg, 
					context, imgname,0,0);
			mbitmapbg.load();
			op = TextureRegionFactory.extractFromTexture(mbitmapbg, 0, 0, w,h);
			sRegions.put(key, op);
			
			return op;			
		}
	 
}
