/*
 * Full-screen overlay showing a guide image chosen by gameName. The user can drag the image
 * vertically and dismiss the overlay by touching the area around it. setTranY sets how far up the
 * image may scroll from the vertical scale; until it is called minTransY stays 0 and the image
 * cannot move up.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dortarex.couptt.GlobalVar;
import com.dortarex.gamebai.khanh.R;

public class GuideView extends FrameLayout {
	
	
	private LayoutInflater inflate;
	private Context context;
	private ImageView image_guide = null;
	
	public GuideView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView(){
		inflate = LayoutInflater.from(this.context);
		inflate.inflate(R.layout.coup_view_huongdan,this,true);
		
		image_guide = (ImageView) findViewById(R.id.huongdan_image);
		this.setBackgroundColor(Color.BLACK);
		this.getBackground().setAlpha(150);
		
		if(GlobalVar.gameName == 2)
			image_guide.setImageResource(R.drawable.coup_guide_ct);
		else image_guide.setImageResource(R.drawable.coup_guide_cu);
	}
	
    /**
     * Lowest allowed vertical translation: -1200 times scaleY for gameName 1, otherwise -1100
     * times it; e.g. scaleY 0.5 with gameName 1 gives -600.
     */
    float minTransY = 0;
    public void setTranY(float scaleY){
    	
    	if(GlobalVar.gameName == 1)
    		minTransY = -1200*scaleY;
    	else minTransY = -1100*scaleY;
    	
    }
    /**
     * matrix is the image's current transform; savedMatrix snapshots it at gesture start, so each
     * move applies the total drag since startPoint instead of adding up steps.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int NONE = 0;
	int mode = NONE;
	
	public void addEvents(){
		// Touches on the surrounding frame hide the guide; touches that the image listener
		// consumes do not reach this listener.
		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setVisibility(View.GONE);
				return true;
			}
		});
		image_guide.setOnTouchListener(new OnTouchListener() {
			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					startPoint.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				// A second finger more than 10 px from the first records the midpoint and switches
				// to ZOOM, in which ACTION_MOVE leaves the matrix unchanged.
				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = spacing(event);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(midPoint, event);
						mode = ZOOM;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					mode = NONE;
					break;
				case MotionEvent.ACTION_MOVE:
					// vertical scrolling only, clamped between minTransY and 0
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						float dy = event.getY() - startPoint.y;
						matrix.postTranslate(0, dy);
						float[] values = new float[9];
						matrix.getValues(values);
						// values[5] is the Y translation; e.g. with minTransY -600 a drag to -700
						// is set back to -600, and a downward drag past the top resets to 0.
						if(values[5]>0)
							matrix.setTranslate(0, 0);
						if(values[5]<minTransY)
							matrix.setTranslate(0, minTransY);
					}
					break;
				}

				// The matrix is applied on every event, so ACTION_DOWN and ACTION_UP reapply the
				// current transform.
				view.setImageMatrix(matrix);
				return true;
			}

			// Straight-line distance in pixels between the first two pointers.
			private float spacing(MotionEvent event) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return FloatMath.sqrt(x * x + y * y);
			}

			private void midPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}
		});
	}
	
	
	
}
