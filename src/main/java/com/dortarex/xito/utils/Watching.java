/*
 * Draws a rectangular frame from an image asset and erases it segment by segment as a countdown.
 * init cuts the border into nine sprites under one empty container sprite, each with a Params
 * holding its place, target size and pivot. setCountTime restores all segments, splits the given
 * time among them by their longer side, and calls running. running starts one ScaleAtModifier, and
 * each modifier's finish callback calls running again for the next segment, so the segments shrink
 * one after another. stop restores and hides the frame, and onDestroy also unloads the textures
 * and drops the segments. addParent attaches the container to an entity or HUD, and removeParent
 * detaches it under the engine lock.
 */
package com.dortarex.xito.utils;

import com.dortarex.couptt.debug.Debug;
import com.dortarex.tlmn.entity.SpriteWatch;

import java.util.Vector;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleAtModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.activity.BaseGameActivity;

public class Watching 
{
	private BaseGameActivity parent;
	private String resName = "";
	/**
	 * Frame size in pixels, which is also the size of each atlas the image is loaded into; thick
	 * is the border width cut from each edge.
	 */
	private int w = 0;	
	private int h = 0;
	private int thick = 0;
	
	private Sprite watching = null;
	/**
	 * lines and paramsList are parallel: entry i of one belongs with entry i of the other.
	 */
	private Vector<SpriteWatch> lines = new Vector<SpriteWatch>();
	private Vector<Params> paramsList = new Vector<Params>();
	private Vector<BitmapTextureAtlas> textures = new Vector<BitmapTextureAtlas>();
	
	/**
	 * index is the next segment to animate; count is how many segment modifiers are running, at
	 * most 1 because running starts one only when count is 0.
	 */
	private int index = 0;
	private int count = 0;	
	
	public Watching(BaseGameActivity parent, String resName, int w, int h, int pX, int pY, int thick) 
	{
		this.w = w;
		this.h = h;
		this.parent = parent;
		this.resName = resName;
		this.thick = thick;
		init();
		// Runs after init because init creates the container; the segments are placed relative to
		// it, so this moves the whole frame.
		watching.setPosition(pX, pY);		
	}
	
	// Builds the border segments clockwise, starting from the middle of the top edge
	private void init()
	{
		watching = createSpriteEmpty();
		
		ITextureRegion pTextureRegion;
		SpriteWatch line;
		Params param;
		//	Top
		param = new Params();
    	// Each segment cuts the matching rectangle out of the image and places it at the same
    	// offset, so the nine sprites together redraw the image's border. Here the pivot centerX =
    	// fromW is the right end, so this half shrinks toward the right corner.
    	param.fromX = w/2; param.fromY = 0; param.fromW = w/2 - thick; param.fromH = thick;
    	param.toH = param.fromH; param.toW=0; 
    	param.centerX = param.fromW; param.centerY = 0; 
    	pTextureRegion = getTextureRegion(param.fromX, param.fromY, param.fromW, param.fromH);
    	line = createSprite(pTextureRegion, param.fromX, param.fromY);
    	watching.attachChild(line); lines.add(line); paramsList.add(param);
		//	Right
		param = new Params();
    	param.fromX = w-thick; param.fromY = 0; param.fromW = thick; param.fromH = thick;
    	param.toW = param.fromW; param.toH=0; 
    	param.centerX = param.fromW; param.centerY = param.fromH; 
    	pTextureRegion = getTextureRegion(param.fromX, param.fromY, param.fromW, param.fromH);
    	line = createSprite(pTextureRegion, param.fromX, param.fromY);
    	watching.attachChild(line); lines.add(line); paramsList.add(param);
    	param = new Params();
    	param.fromX = w-thick; param.fromY = thick; param.fromW = thick; param.fromH = h-2*thick;
    	param.toW = param.fromW; param.toH=0; 
    	param.centerX = param.fromW; param.centerY = param.fromH; 
    	pTextureRegion = getTextureRegion(param.fromX, param.fromY, param.fromW, param.fromH);
    	line = createSprite(pTextureRegion, param.fromX, param.fromY);
    	watching.attachChild(line); lines.add(line); paramsList.add(param);
    	param = new Params();
    	param.fromX = w-thick; param.fromY = h-thick; param.fromW = thick; param.fromH = thick;
    	param.toH = param.fromH; param.toW=0; 
    	param.centerX = 0; param.centerY = 0; 
    	pTextureRegion = getTextureRegion(param.fromX, param.fromY, param.fromW, param.fromH);
    	line = createSprite(pTextureRegion, param.fromX, param.fromY);
    	watching.attachChild(line); lines.add(line); paramsList.add(param);
    	//	Bottom
		param = new Params();
    	param.fromX = thick; param.fromY =	h-thick; param.fromW = w-2*thick; param.fromH = thick;
    	param.toH = param.fromH; param.toW=0; 
    	param.centerX = 0; param.centerY = 0; 
    	pTextureRegion = getTextureRegion(param.fromX, param.fromY, param.fromW, param.fromH);
    	line = createSprite(pTextureRegion, param.fromX, param.fromY);
    	watching.attachChild(line); lines.add(line); paramsList.add(param);
    	//	Left
    	param = new Params();
    	param.fromX = 0; param.fromY = h-thick; param.fromW = thick; param.fromH = thick;
    	param.toW = param.fromW; param.toH=0; 
    	param.centerX = 0; param.centerY = 0; 
    	pTextureRegion = getTextureRegion(param.fromX, param.fromY, param.fromW, param.fromH);
    	line = createSprite(pTextureRegion, param.fromX, param.fromY);
    	watching.attachChild(line); lines.add(line); paramsList.add(param);
    	param = new Params();
    	param.fromX = 0; param.fromY = thick; param.fromW = thick; param.fromH = h-2*thick;
    	param.toW = param.fromW; param.toH=0; 
    	param.centerX = 0; param.centerY = 0; 
    	pTextureRegion = getTextureRegion(param.fromX, param.fromY, param.fromW, param.fromH);
    	line = createSprite(pTextureRegion, param.fromX, param.fromY);
    	watching.attachChild(line); lines.add(line); paramsList.add(param);
		//	Top
    	param = new Params();
    	param.fromX = 0; param.fromY = 0; param.fromW = thick; param.fromH = thick;
    	param.toH = param.fromH; param.toW=0; 
    	param.centerX = param.fromW; param.centerY = 0; 
    	pTextureRegion = getTextureRegion(param.fromX, param.fromY, param.fromW, param.fromH);
    	line = createSprite(pTextureRegion, param.fromX, param.fromY);
    	watching.attachChild(line); lines.add(line); paramsList.add(param);
		param = new Params();
    	param.fromX = thick; param.fromY =	0; param.fromW = w/2-thick; param.fromH = thick;
    	param.toH = param.fromH; param.toW=0; 
    	param.centerX = param.fromW; param.centerY = 0; 
    	pTextureRegion = getTextureRegion(param.fromX, param.fromY, param.fromW, param.fromH);
    	line = createSprite(pTextureRegion, param.fromX, param.fromY);
    	watching.attachChild(line); lines.add(line); paramsList.add(param);
	}
	
	private void reset()
	{
		// Zeroing index and count lets the next running call start again from the first segment,
		// whatever was in progress.
		index = 0;
		count = 0;
		SpriteWatch line;
		Params param;
		for(int i=0; i<lines.size(); i++)
		{
			try
			{
				line = lines.get(i);
				param = paramsList.get(i);
				line.clearEntityModifiers();
				param.duration = 0;
				line.setScaleX(1);	line.setScaleY(1); line.setPosition(param.fromX, param.fromY);
				line.setVisible(true);
			}
			catch(Exception e){}
		}
	}
	
	public void setVisible(boolean isVisible)
	{
		watching.setVisible(isVisible);
	}
	
	public void setPosition(float pX, float pY)
	{
		watching.setPosition(pX, pY);
	}
	
	public void stop()
	{
		reset();
		if(watching!=null) watching.setVisible(false);
	}
	/**
	 * Called by running once index has passed the last segment; the body is empty, so nothing more
	 * happens when every segment has reached zero scale.
	 */
	public void finishRunning() {
		
	}
	public void setCountTime(int timeTurn) 
	{			
		reset();
		watching.setVisible(true);
		// Time per pixel of the traced length. Each segment runs for its longer side × deltaTime. Example:
		// w=100, h=60, thick=4, timeTurn=16: the segments add up to 304 px, so deltaTime is 16/304
		// and the whole trace takes 16.
		int total = 0;
		for(int i=0; i<paramsList.size(); i++) total += Math.max(paramsList.get(i).fromW, paramsList.get(i).fromH);
		// timeTurn is in seconds, the unit of modifier durations; if every segment had zero size,
		// total would be 0 and deltaTime Infinity or NaN.
		float deltaTime = (float)timeTurn/total;		
		for(int i=0; i<(paramsList.size()); i++)
		{
			paramsList.get(i).setDuration(deltaTime);
		}		
		running();
	}
	
	private void running()
	{		
		// Starts a segment only when none is running; otherwise it does nothing, so an extra call
		// cannot run two segments at once.
		if(count<=0)
		{
			if(index>=lines.size()) finishRunning();
			else
			{
				SpriteWatch line = lines.get(index);
				Params param = paramsList.get(index);
				
				// Scales from 1 to the segment's target on each axis around its pivot, so the
				// pivot edge stays fixed while the other end moves toward it.
				ScaleAtModifier scale = new ScaleAtModifier(param.duration, 1, param.toScaleX, 1, param.toScaleY, param.centerX, param.centerY)
				{
					@Override
					protected void onModifierFinished(IEntity pItem) 
			    	{					
						// Every segment's target has one axis at 0, so this holds after a normal
						// finish; it then frees the slot and starts the next segment, chaining all
						// nine.
						if(pItem.getScaleX()==0 || pItem.getScaleY()==0)
						{
							if(count>0) count--;							
							running();							
						}
			    	}   				
				};
				line.registerEntityModifier(scale);
				index++;
				count++;
			}
		}
	}
	
	public class Params
	{
		public int fromX = 0;
		public int fromY = 0;
		public int fromW = 0;
		public int fromH = 0;
		public int toW = 0;
		public int toH = 0;
		public float duration = 0;	
		public float toScaleX = 1;
		public float toScaleY = 1;
		public float centerX = 0;
		public float centerY = 0;
		
		public void setDuration(float deltaTime)
		{
			// Float division, so a fromW or fromH of 0 gives NaN or Infinity. For the top half,
			// toW 0 over fromW 46 gives toScaleX 0 and toScaleY 1.
			toScaleX = (float)(toW)/(float)(fromW);
			toScaleY = (float)(toH)/(float)(fromH);			
			
			// Duration follows the longer side, e.g. the 52 px right side with deltaTime 16/304
			// runs about 2.74.
			if(fromH > fromW) duration = fromH * deltaTime;
			else duration = fromW * deltaTime;
		}
	}
	
	/**
	 * Z-index 1000 and a re-sort draw the frame after siblings with a lower z-index; the HUD
	 * overload below sets no z-index.
	 */
	public void addParent(Entity parent) { parent.attachChild(watching); watching.setZIndex(1000); parent.sortChildren(); }
	public void addParent(HUD hud) { hud.attachChild(watching); }
	
	public void removeParent(Engine mEngine)
	{
		// Holding the engine lock keeps the detach from overlapping an engine update, and the
		// catch lets unlock still run. Afterwards watching is null, so setVisible, setPosition and
		// setCountTime can no longer be used.
		Engine.EngineLock engineLock = mEngine.getEngineLock();
        engineLock.lock();
        try{
		    if (watching != null && watching.getParent() != null) 
		    {
		    	watching.getParent().detachChild(watching);
		    	watching = null;
		    }
        }
        catch (Exception e) { Debug.e("Watching","remove  sprite.....................");}
        engineLock.unlock();
	}
	private SpriteWatch createSprite(ITextureRegion pTextureRegion, float posX, float posY){
		SpriteWatch sprite = new SpriteWatch(posX, posY, pTextureRegion, parent.getVertexBufferObjectManager());
		return sprite;
	}
	
	private BitmapTextureAtlas getTexture()
	{
		BitmapTextureAtlas mTexture;
		try{
			// Sets the factory's shared asset base path on every call, then loads the whole image
			// at 0,0 into a new w×h atlas; any failure yields null.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
			mTexture = new BitmapTextureAtlas(parent.getTextureManager(),w,h,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTexture, parent, resName, 0, 0);
			mTexture.load();
			textures.add(mTexture);
		}catch (Exception e) {
			mTexture = null;			
		}
		return mTexture;
	}
	private ITextureRegion getTextureRegion(int pX,int pY,int pW,int pH){
		// Each segment gets its own freshly loaded atlas, so init loads the image nine times; a
		// null atlas or a failed extract yields a null region.
		BitmapTextureAtlas mTexture = getTexture();
		if(mTexture != null)
		{
			try
			{
				ITextureRegion mTextureRegion = TextureRegionFactory.extractFromTexture(mTexture,pX,pY,pW,pH);
				return mTextureRegion.deepCopy();				
			}
			catch (Exception e){}
		}
		return null;
	}
	
	private Sprite createSpriteEmpty()
	{
		// A 0×0 atlas, never loaded, gives the container a zero-size region, so it draws nothing
		// itself and serves only as the segments' parent.
		BitmapTextureAtlas empty = new BitmapTextureAtlas(parent.getTextureManager(), 0, 0, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ITextureRegion pTextureRegion = TextureRegionFactory.extractFromTexture(empty);
		return new Sprite(0, 0, pTextureRegion, parent.getVertexBufferObjectManager());		
	}
	
	public void onDestroy()
	{
		// stop runs first, while lines and paramsList still exist for reset; these fields are
		// nulled afterwards, so the object cannot be restarted.
		stop();
		for(int i=0; i<textures.size(); i++) textures.get(i).unload();
		textures.clear();
		parent = null;
		resName = "";
		lines = null;
		paramsList = null;
		watching = null;
		w = 0;
		h = 0;
		index = 0;
	}
}
