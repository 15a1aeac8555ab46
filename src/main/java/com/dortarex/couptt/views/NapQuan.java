/*
 * Shows a top-up dialog with three modes picked by buttons: a coin-amount form, an SMS panel and a
 * card form with serial, code and provider picker. Releasing a mode button shows that mode's group
 * of child views and hides the other two groups. Only card mode sets nq_napthe_check, which
 * decides whether the close button sends a request. The submit button sends the typed amount as
 * "client_addchip". In card mode, the close button sends "CASH_IN" with provider index, serial and
 * code. Both buttons then hide the whole dialog through viewToLoad. Taps on nt_mobi advance the
 * provider, kept as a name in nq_nhamang and an index in type.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dortarex.couptt.smartfox.SFSHandler;
import com.dortarex.couptt.utils.ColorFilterGenerator;
import com.dortarex.gamebai.khanh.R;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class NapQuan extends FrameLayout
{
	/**
	 * True only after the card-mode button was released, false after either other mode button;
	 * read by the close button's handler.
	 */
	public boolean nq_napthe_check = false;
	/**
	 * Counts provider taps; it starts at 0, so the first tap gives type 1.
	 */
	public int dem = 0;
	private ImageView nq_napquan, nq_the, nq_nap, nq_dong, nq_sms, nt_mobi;
	private EditText nt_serial, nt_ma_naptien,nq_tcoin_nap;
	private Spinner nt_spiner;
	/**
	 * Provider index 0 to 4, standing for Mobifone, Vinaphone, Viettel, VTC online and FPT online
	 * in the branches below.
	 */
	public int type;
	private LayoutInflater inflate;
	/**
	 * With attachToRoot true, inflate returns the root, so this is the NapQuan itself and hiding
	 * it hides the whole dialog.
	 */
	View viewToLoad;
	private TextView nt_lt_text,nq_tcoin_dangco,nsms_stk;
	/**
	 * Keeps its value between submits, so an empty field resends the previous amount, or 0 before
	 * any entry.
	 */
	int tcoin_nap;

	public NapQuan( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		initView();
	}

	public NapQuan( Context context )
	{
		super( context );
		initView();
	}

	String[]	nhamang	= new String[] { "Mobifone", "Vinaphone", "Viettel" };

	/**
	 * Starts as Mobifone, matching the initial type of 0.
	 */
	public String	nq_nhamang	= "Mobifone";

	public void initView()
	{
		inflate = LayoutInflater.from( getContext() );
		viewToLoad = inflate.inflate( R.layout.coup_dialog_napquan, this, true );

		nq_napquan = (ImageView)findViewById( R.id.napquan_napquan );
		nq_the = (ImageView)findViewById( R.id.napquan_napthe );
		nq_sms = (ImageView)findViewById( R.id.napquan_napsms );
		nq_tcoin_dangco = (TextView)findViewById( R.id.napquan_tcoin_dangco );
		nsms_stk = (TextView)findViewById( R.id.nsms_soan );
		nq_tcoin_nap = (EditText)findViewById( R.id.napquan_ed_tcoin );
		nq_nap = (ImageView)findViewById( R.id.napquan_nap );
		nq_dong = (ImageView)findViewById( R.id.nsms_iv2 );
		nt_lt_text = (TextView)findViewById( R.id.nt_lt_text );
		nt_mobi = (ImageView)findViewById( R.id.nt_iv_mobi );
		nt_serial = (EditText)findViewById( R.id.nt_serail );
		nt_ma_naptien = (EditText)findViewById( R.id.nt_ma_naptien );

		setBackgroundColor( Color.BLACK );
		getBackground().setAlpha( 150 );

		// Every button below follows one touch pattern: apply the ColorFilterGenerator filter on
		// DOWN, clear it on UP, then act. Returning true consumes DOWN so that UP reaches the same
		// listener.
		nq_nap.setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						nq_nap.setColorFilter( ColorFilterGenerator.applyLightness( -30 ) );
						break;
					case MotionEvent.ACTION_UP:
					{
						nq_nap.setColorFilter( null );
						// A non-empty field is parsed as an int, so "5000" gives 5000, which is
						// sent as 5000.0 under "Amount". An empty field leaves tcoin_nap
						// unchanged.
						if(!nq_tcoin_nap.getText().toString().equals("")){
							tcoin_nap=Integer.parseInt(nq_tcoin_nap.getText().toString());
						}
							SFSObject sfsObject = new SFSObject();
							sfsObject.putDouble( "Amount", tcoin_nap );
							SFSHandler.getInstance().sendExtensionRequest( "client_addchip", sfsObject );
							// The amount field is reset to "0" before the dialog is hidden.
							getTcoin().setText( "0" );
							viewToLoad.setVisibility( GONE );
					}
						break;
					
				}
				
				return true;
			}
		} );

		nq_napquan.setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						nq_napquan.setColorFilter( ColorFilterGenerator.applyLightness( -30 ) );
						break;
					case MotionEvent.ACTION_UP:
					{
						// Coin-amount mode clears the card flag so a later close sends nothing. It
						// shows nq_ll1, nq_ll2, nq_text1 and nq_text2 and hides the SMS and card
						// groups.
						nq_napthe_check = false;
						Log.e( "da chon nap the", nq_napthe_check + "" );
						nq_napquan.setColorFilter( null );
						NapQuan.this.findViewById( R.id.nq_ll1 ).setVisibility( View.VISIBLE );
						NapQuan.this.findViewById( R.id.nq_ll2 ).setVisibility( View.VISIBLE );
						NapQuan.this.findViewById( R.id.nq_text1 ).setVisibility( View.VISIBLE );
						NapQuan.this.findViewById( R.id.nq_text2 ).setVisibility( View.VISIBLE );
						NapQuan.this.findViewById( R.id.nsms_iv1 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nsms_soan ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nt_ll1 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nt_ll2 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nt_ll3 ).setVisibility( View.GONE );
					}
						break;
				}
				return true;
			}
		} );

		nq_sms.setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						nq_sms.setColorFilter( ColorFilterGenerator.applyLightness( -30 ) );
						break;
					case MotionEvent.ACTION_UP:
					 {
						// SMS mode clears the card flag and leaves only nsms_iv1 and nsms_soan
						// visible among these groups.
						nq_napthe_check = false;
						Log.e( "da chon nap the", nq_napthe_check + "" );
						nq_sms.setColorFilter( null );
						NapQuan.this.findViewById( R.id.nq_ll1 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nq_ll2 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nq_text1 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nq_text2 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nsms_iv1 ).setVisibility( View.VISIBLE );
						NapQuan.this.findViewById( R.id.nsms_soan ).setVisibility( View.VISIBLE );
						NapQuan.this.findViewById( R.id.nt_ll1 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nt_ll2 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nt_ll3 ).setVisibility( View.GONE );
					}
						break;
				}
				return true;
			}
		} );

		nq_the.setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						nq_the.setColorFilter( ColorFilterGenerator.applyLightness( -30 ) );
						break;
					case MotionEvent.ACTION_UP:
					{
						// Card mode sets the flag that makes the close button submit, shows nt_ll1
						// to nt_ll3 and hides the other groups.
						nq_napthe_check = true;
						Log.e( "da chon nap the", nq_napthe_check + "" );
						nq_the.setColorFilter( null );
						NapQuan.this.findViewById( R.id.nq_ll1 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nq_ll2 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nq_text1 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nq_text2 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nsms_iv1 ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nsms_soan ).setVisibility( View.GONE );
						NapQuan.this.findViewById( R.id.nt_ll1 ).setVisibility( View.VISIBLE );
						NapQuan.this.findViewById( R.id.nt_ll2 ).setVisibility( View.VISIBLE );
						NapQuan.this.findViewById( R.id.nt_ll3 ).setVisibility( View.VISIBLE );
						
					}
						break;
				}
				return true;
			}
		} );

		nt_mobi.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						nt_mobi.setColorFilter( ColorFilterGenerator.applyLightness( -30 ) );
						break;
					case MotionEvent.ACTION_UP:
					{
						// Taps one to five give dem 1 to 5 and type 1, 2, 3, 4, 0, so the fifth
						// tap comes back to Mobifone; the sixth gives type 1 again.
						dem++;
						nt_mobi.setColorFilter( null );
						// cycle through the five card providers
						type = dem % 5;
						if(type==1){
							nt_lt_text.setText( "Vinaphone" );
							nq_nhamang = "Vinaphone";
						}
						else if (type==2){
							nt_lt_text.setText( "Viettel" );
							nq_nhamang = "Viettel";
						}
						else if (type==3){
							nt_lt_text.setText( "VTC online" );
							nq_nhamang = "VTC online";
						}
						else if (type==4){
							nt_lt_text.setText( "FPT online" );
							nq_nhamang = "FPT online";
						}
						else if (type==0){
							nt_lt_text.setText( "Mobifone" );
							nq_nhamang = "Mobifone";
						}
					}
						break;
				}			
				return true;
			}
		} );

		nq_dong.setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						nq_dong.setColorFilter( ColorFilterGenerator.applyLightness( -30 ) );
						break;
					case MotionEvent.ACTION_UP:
					{
						nq_dong.setColorFilter( null );
						// A request is sent only in card mode; in the other modes close just
						// clears the fields and hides the dialog.
						if ( nq_napthe_check )
						{
							// Both start as "", so an empty field is sent as an empty string.
							String serial="";
							String pin="";
							if ( !nt_serial.getText().toString().equals( "" ) )
							{
								serial=nt_serial.getText().toString();
							}
							if ( !nt_ma_naptien.getText().toString().equals( "" ) )
							{
								pin=nt_ma_naptien.getText().toString();
							}
							Log.e( "so quan nap", "" + nt_serial.getText().toString() );
							Log.e( "so quan nap", "" + nt_ma_naptien.getText().toString() );
							// Maps the shown provider name back to its index with the same pairs
							// nt_mobi uses, so "partner" matches the label. For any of the five
							// names set in this class, exactly one branch matches.
							if ( nq_nhamang.equals( "Vinaphone" ) )
							{
								type = 1;
							}
							else if ( nq_nhamang.equals( "Viettel" ) )
							{
								type = 2;
							}
							else if ( nq_nhamang.equals( "VTC online" ) )
							{
								type = 3;
							}
							else if ( nq_nhamang.equals( "FPT online" ) )
							{
								type = 4;
							}
							else if ( nq_nhamang.equals( "Mobifone" ) )
							{
								type = 0;
							}
							SFSObject sfsObject = new SFSObject();
							sfsObject.putInt( "partner", type );
							sfsObject.putUtfString( "seri", serial );
							sfsObject.putUtfString( "code",pin );
						    SFSHandler.getInstance().sendExtensionRequest( "CASH_IN", sfsObject );
						}
						// The card fields are cleared whether or not a request was sent.
						nt_serial.setText( "" );
						nt_ma_naptien.setText( "" );
						viewToLoad.setVisibility( GONE );

						
					}
						break;
				}
				return true;
				
			}
		} );

	}

	/**
	 * Reapplies the same dimmed black background, alpha 150 of 255, that initView sets.
	 */
	public void setApaque()
	{
		setBackgroundColor( Color.BLACK );
		getBackground().setAlpha( 150 );
	}
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}
	/**
	 * The setters here only replace the field. The view found in the layout stays in the tree and
	 * keeps any listener attached in initView.
	 */
	public void setTextTcoin(TextView view){
		nq_tcoin_dangco=view;
	}
	
	public TextView getTextTcoin(){
		return nq_tcoin_dangco;
	}
	
	public void setTextTK(TextView view){
		nsms_stk=view;
	}
	
	public TextView getTextTK(){
		return nsms_stk;
	}
	
	public void setTcoin(EditText view)
	{
		nq_tcoin_nap = view;
	}

	public EditText getTcoin()
	{
		return nq_tcoin_nap;
	}
	public ImageView getBtnNap()
	{
		return nq_nap;
	}

	/**
	 * The touch listener stays on the view found in initView, but its body reads this field at
	 * event time. After this call, the press filter and the amount reset therefore act on the new
	 * view.
	 */
	public void setBtnNap( ImageView view )
	{
		nq_nap = view;
	}
	
	public ImageView getBtnNapSMS()
	{
		return nq_sms;
	}
	
	public void setBtnNapSMS(ImageView view )
	{
		nq_sms = view;
	}
	
	public ImageView getBtnDong()
	{
		return nq_dong;
	}
	
	public void setBtnDong( ImageView view )
	{
		nq_dong = view;
	}
	
	
	public ImageView getBtnNapThe()
	{
		return nq_the;
	}
	
	public void setBtnNapThe( ImageView view )
	{
		nq_the = view;
	}
	
	public ImageView getBtnNapQuan()
	{
		return nq_napquan;
	}
	
	public void setBtnNapQuan( ImageView view )
	{
		nq_napquan = view;
	}

	/**
	 * nt_spiner is only ever assigned through setSpiner, so this returns null until that is
	 * called.
	 */
	public Spinner getSpiner()
	{
		return nt_spiner;
	}

	public void setSpiner( Spinner nt_spiner )
	{
		this.nt_spiner = nt_spiner;
	}
	
	public ImageView getMobi()
	{
		return nt_mobi;
	}
	
	public void setMobi( ImageView view )
	{
		nt_mobi = view;
	}
	
	public TextView getText()
	{
		return nt_lt_text;
	}
	
	public void settext( TextView view )
	{
		nt_lt_text = view;
	}
	
	public void setSerail(EditText view){
		nt_serial=view;
	}
	
	public EditText getSerail(){
		return nt_serial;
	}
	
	public void setMaNapTien(EditText view){
		nt_ma_naptien=view;
	}
	
	public EditText getMaNapTien(){
		return nt_ma_naptien;
	}
	
	/**
	 * unbindDrawables walks the view tree itself rather than these fields, so the images are still
	 * cleared after the nulling. System.gc only requests a collection.
	 */
	public void onDestroy()
	{
		nq_napquan=null;
		nq_the=null;
		nq_sms=null;
		nq_nap=null;
		nq_dong=null;
		nt_lt_text=null;
		nt_mobi=null;
		unbindDrawables( viewToLoad );
		System.gc();
	}	
	/**
	 * Depth-first, it clears the background of every view and the image of every ImageView. For a
	 * ViewGroup it recurses into each child in index order and returns once the index reaches the
	 * child count.
	 */
	protected void unbindDrawables(View paramView)
	{
	    paramView.setBackgroundDrawable(null);
	    if ((paramView instanceof ImageView))
	    	((ImageView)paramView).setImageDrawable(null);
	    if ((paramView instanceof ViewGroup))
	    {
	      ViewGroup localViewGroup = (ViewGroup)paramView;
	      for (int i = 0; ; i++)
	      {
	        if (i >= localViewGroup.getChildCount())
	        {
	          return;
	        }
	        unbindDrawables(localViewGroup.getChildAt(i));
	      }
	    }
	  }

}
