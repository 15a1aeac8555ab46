/*
 * Builds a table-settings panel over a semi-transparent black backdrop, with a bet amount field
 * and a turn time that cycles among 10, 15 and 20 seconds. The allowed bet range and default
 * amount come from the board's zone id, read once from DataMgr while the panel is constructed:
 * zone 0 allows 1,000 to 50,000, zone 1 allows 50,000 to 200,000 and zone 2 allows 200,000 to
 * 600,000. getMucCuoc parses the entered bet and clamps it into that range, and getThoiGian
 * returns the chosen time in seconds. The agree and cancel buttons are handed out through getters
 * and get no listeners here. onDestroy releases views and drawables, after which the panel must
 * not be used.
 */
package com.dortarex.xito.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.tlmn.data.DataMgr;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ConfigTable extends FrameLayout {
    EditText thietlap_cuoc;
    private LayoutInflater inflate;
    Button thietlap_dongy, thietlap_huy, thietlap_tang;
    public int type;
    EditText thietlap_tenbanchoi;
    View viewToLoad;  
    /**
     * Release counter that drives the time cycle; starting at 1 makes the first release land on 20
     * seconds.
     */
    public int dem=1;
    TextView thietlap_muccuoc, thietlap_thoigian ;
    /**
     * thoigian holds the label and tg the seconds; the touch handler always sets both together.
     */
    public String thoigian="15 giây";
    int tg=15;
	/**
	 * Groups thousands, e.g. 50000 is shown as 50,000 under a locale that uses commas.
	 */
	NumberFormat nf = new DecimalFormat("#,###,###,###");
	/**
	 * Field initialisers run before the constructor body, so idZone is set before initView uses
	 * it, and a later zone change does not reach this panel.
	 */
	int idZone=DataMgr.getInstance().getBoardInfo().idZone;
	 private Context context;
    public ConfigTable(Context context) {
        super(context);
        this.context=context;  
        initView();
    }

    public ConfigTable(Context context, AttributeSet attrs) {
        super(context, attrs); 
        this.context=context;
        initView();
    }

    public void initView() {
		inflate = LayoutInflater.from(getContext()); 
		viewToLoad = inflate.inflate(R.layout.thietlap_banchoi_xito, this,
        true);
		thietlap_dongy = (Button) findViewById(R.id.thietlap_button_agree);
		thietlap_huy = (Button) findViewById(R.id.thietlap_button_cancel);
		thietlap_tang = (Button) findViewById(R.id.thietlap_button_increase);
		thietlap_cuoc =  (EditText) findViewById(R.id.thietlap_cuoc);
		thietlap_thoigian =  (TextView) findViewById(R.id.thietlap_thoigian);
		thietlap_muccuoc =  (TextView) findViewById(R.id.thietlap_muccuoc);
		setBackgroundColor(Color.BLACK);
		// setBackgroundColor has just created the background, so it is non-null; alpha 150 of 255
		// leaves the black partly see-through.
		getBackground().setAlpha(150);
		 // Zones other than 0, 1 and 2 keep the layout's own text and default bet.
		 if(idZone==0){
	    		thietlap_muccuoc.setText("Bạn có thể cược: "+nf.format(1000) +" - " +nf.format(50000)+" tại phòng Bình dân");
	    		thietlap_cuoc.setText("50000");
	    	} else if (idZone==1) {
	    		thietlap_muccuoc.setText("Bạn có thể cược: "+nf.format(50000) +" - " +nf.format(200000)+" tại phòng Đại gia ");
	    		thietlap_cuoc.setText("200000");
	    	} else if (idZone==2){
	    		thietlap_muccuoc.setText("Bạn có thể cược: "+nf.format(200000) +" - " +nf.format(600000)+" tại phòng Vip");
	    		thietlap_cuoc.setText("600000");
	    	}
		 
		// each release cycles the turn time 15 -> 20 -> 10 seconds
		thietlap_tang.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()){
				case MotionEvent.ACTION_UP:
					dem++;
					// For dem 2, 3 and 4 the remainder is 2, 0 and 1, which the branches below map
					// to 20, 10 and 15 seconds.
					type=dem%3;
					if(type==1){
						thietlap_thoigian.setText("15 giây");
						thoigian="15 giây";
						tg=15;
					}
					if(type==2){
						thietlap_thoigian.setText("20 giây");
						thoigian="20 giây";
						tg=20;
					}
					if(type==0){
						thietlap_thoigian.setText("10 giây");
						thoigian="10 giây";
						tg=10;
					}
					break;
				default:
					break;
				}
				// Returning true consumes every touch event, so the button's own click handling
				// never receives them.
				return true;
			}
		});
    }
    /**
     * An empty field counts as 1000 before clamping, and non-numeric or overflowing text makes
     * parseInt throw NumberFormatException. The clamped value is written back to the field, e.g.
     * in zone 1 an entry of 30000 becomes 50000 and 250000 becomes 200000. In any other zone the
     * parsed value is returned unchanged.
     */
    public int getMucCuoc(){
    	int cuoc=0;
    	if(thietlap_cuoc.getText().toString().equals("")){
    		cuoc=1000;
    	}else{
    	cuoc= Integer.parseInt(thietlap_cuoc.getText().toString());
    	}
    	
    	if(idZone==0){
        	if(cuoc<1000){
        		cuoc=1000;
        	}
        	if(cuoc>50000){
        		cuoc=50000;
        	}
        		thietlap_cuoc.setText(cuoc+"");
        } else if(idZone==1){
        	if(cuoc<50000){
        		cuoc=50000;
        	}else{
        		if(cuoc<200000){
        			cuoc=cuoc;
	        	}else{
	        		cuoc=200000;
	        	}
	        }
        	thietlap_cuoc.setText(cuoc+"");
        } else if(idZone==2){
        	if(cuoc<200000){
        		cuoc=200000;
        	}else{
        		if(cuoc<600000){
        			cuoc=cuoc;
	        	}else{
	        		cuoc=600000;
	        	}
	        }
        	thietlap_cuoc.setText(cuoc+"");
        } 
    	return cuoc;
    }
      public int getThoiGian(){
    	return tg;  
    }
      
      /**
       * Only replaces the stored reference; the inflated agree button stays in the layout.
       */
      public void setDongY(Button button){
    	 thietlap_dongy=button;
      }
      public Button getDongY(){
    	  return thietlap_dongy;
      }
      public void sethuy(Button button){
     	 thietlap_huy=button;
       }
       public Button getHuy(){
     	  return thietlap_huy;
       }
       
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void onDestroy() {
		thietlap_dongy = null;
		thietlap_huy = null;
		thietlap_tang = null;
		thietlap_cuoc = null;
		thietlap_tenbanchoi = null;
		
		unbindDrawables(this); 
	}
	
	protected void unbindDrawables(View view) {
		view.setBackgroundDrawable(null);

		if (view instanceof ImageView)
			((ImageView)view).setImageDrawable(null);

		if (view instanceof ViewGroup) {
			ViewGroup localViewGroup = (ViewGroup)view;
			localViewGroup.setBackgroundDrawable(null);
			localViewGroup.setOnClickListener(null);
			for (int i = 0; i < localViewGroup.getChildCount(); i++)
				unbindDrawables(localViewGroup.getChildAt(i));
		}

		context = null;
	}
}
