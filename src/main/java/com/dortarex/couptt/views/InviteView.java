/*
 * Shows a dimmed overlay listing invitable players, one PlayerInviteView row each with a radio
 * button, and sends one "client_invite" extension request per ticked row when the OK button is
 * released. setListPlayer must run before touchInvite, getListInvite, getMoneyInvite or an OK
 * release, because those walk the row list it builds. addEvents must be called before the OK and
 * Cancel buttons react at all. Their touch handlers swap pressed and normal images through
 * confirmPress and confirmRelease, and both buttons end by hiding the overlay.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortarex.couptt.chinesechess.Player;
import com.dortarex.couptt.data.DataInvite;
import com.dortarex.couptt.smartfox.SFSHandler;
import com.dortarex.gamebai.khanh.R;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import sfs2x.client.util.ByteArray;

public class InviteView extends LinearLayout
{
	private Context					context;
	private LinearLayout			listPlayer;
	private List<Player>			players;
	private List<PlayerInviteView>	invitePlayers;
	private ImageView				btn_ok, btn_cancel;

	public InviteView( Context context )
	{
		super( context );
		this.context = context;
		initView();
	}

	public InviteView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		this.context = context;
		initView();
	}

	private void initView()
	{
		// Inflating with attachToRoot true makes the layout's views children of this view, so the
		// findViewById calls below can find them.
		LayoutInflater.from( getContext() ).inflate( R.layout.coup_view_invite, this, true );
		listPlayer = (LinearLayout)findViewById( R.id.child );
		btn_ok = (ImageView)findViewById( R.id.btn_ok );
		btn_cancel = (ImageView)findViewById( R.id.btn_cancel );
		// A black background at alpha 150 out of 255 dims whatever lies behind the overlay.
		setBackgroundColor( Color.BLACK );
		getBackground().setAlpha( 150 );
	}

	public void setListPlayer( List<Player> pl )
	{
		players = pl;
		// A fresh list and removeAllViews mean a repeated call replaces the rows rather than
		// appending to them.
		invitePlayers = new ArrayList<PlayerInviteView>();
		listPlayer.removeAllViews();
		for ( Player p : players )
		{
			final PlayerInviteView view = new PlayerInviteView( context, p );
			listPlayer.addView( view );
			invitePlayers.add( view );
			// Each tap toggles its row's radio button on ACTION_DOWN, so several rows can be
			// ticked at once. Returning false leaves the event unconsumed by this listener.
			view.setOnTouchListener( new OnTouchListener()
			{
				public boolean onTouch( View v, MotionEvent event )
				{
					switch ( event.getAction() )
					{
						case MotionEvent.ACTION_DOWN:
							if ( view.isCheck() )
							{
								view.setCheck( false );
							}
							else
							{
								view.setCheck( true );
							}
							break;
					}
					return false;
				}
			} );
		}
	}

	/**
	 * Ticks every row whose displayed name equals name and unticks all others. Rows sharing that
	 * name are all ticked, and if no row matches, every row ends unticked.
	 */
	public void touchInvite( String name )
	{
		for ( PlayerInviteView view : invitePlayers )
		{
			if ( view.getName().equals( name ) )
			{
				view.setCheck( true );
			}
			else
			{
				view.setCheck( false );
			}
		}
	}

	/**
	 * Builds a new Vector of the ticked rows in list order, copying each row's player id and
	 * displayed name. It is empty when nothing is ticked.
	 */
	public Vector<DataInvite> getListInvite()
	{
		Vector<DataInvite> listInvite = new Vector<DataInvite>();
		for ( PlayerInviteView view : invitePlayers )
		{
			if ( view.isCheck() )
			{
				DataInvite dataInvite = new DataInvite();
				dataInvite.uId = view.getpID();
				dataInvite.userName = view.getName();
				listInvite.add( dataInvite );
			}
		}
		return listInvite;
	}

	/**
	 * Returns the money of the first ticked row in list order, or 0 when none is ticked. For
	 * example, with A(500) unticked, B(1200) ticked and C(300) ticked, the result is 1200.
	 */
	public double getMoneyInvite()
	{
		for ( PlayerInviteView view : invitePlayers )
		{
			if ( view.isCheck() )
			{
				return view.getMoney();
			}
		}
		return 0;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	public ImageView getBtn_ok()
	{
		return btn_ok;
	}

	public ImageView getBtn_cancel()
	{
		return btn_cancel;
	}

	public void addEvents()
	{
		getBtn_ok().setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				// Returning true on ACTION_DOWN keeps the rest of the gesture coming to this
				// listener. CANCEL only restores the image, while UP restores it and then sends
				// the invites.
				switch ( event.getAction() )
				{
					case MotionEvent.ACTION_DOWN:
						confirmPress( true );
						break;
					case MotionEvent.ACTION_CANCEL:
						confirmRelease( true );
						break;
					case MotionEvent.ACTION_UP:
						confirmRelease( true );
						Log.e( "CO up", " g\u01b0i moi choi" );
						sendInviteTo();
						break;
				}
				return true;
			}
		} );

		getBtn_cancel().setOnTouchListener( new OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				switch ( event.getAction() )
				{
					case MotionEvent.ACTION_DOWN:
						confirmPress( false );
						break;
					case MotionEvent.ACTION_CANCEL:
						confirmRelease( false );
						break;
					case MotionEvent.ACTION_UP:
						confirmRelease( false );
						setVisibility( GONE );
						break;
				}
				return true;
			}
		} );
	}

	/**
	 * Each request carries the id twice: as the int "uId" and as the bytes of a ByteArray holding
	 * that int under "d". The overlay is hidden afterwards even when no entry qualified.
	 */
	private void sendInviteTo()
	{
		Vector<DataInvite> listInvite = getListInvite();

		for ( int i = 0; i < listInvite.size(); i++ )
		{
			DataInvite dataInvite = listInvite.get( i );
			// skip entries without a name or a valid id
			if ( dataInvite.userName.equals( "" ) || dataInvite.uId <= 0 ) continue;

			int uid = dataInvite.uId;

			SFSObject sfsObject = new SFSObject();
			sfsObject.putInt( "uId", uid );

			ByteArray wrapped = new ByteArray();
			try
			{
				// If writeInt throws, the trace is printed and "d" still gets whatever bytes the
				// array holds.
				wrapped.writeInt( uid );
			}
			catch ( SFSException e )
			{
				e.printStackTrace();
			}
			sfsObject.putByteArray( "d",  wrapped.getBytes() );

			SFSHandler.getInstance().sendExtensionRequest( "client_invite", sfsObject );

		}
		setVisibility( GONE );
	}

	/**
	 * isOK selects the button: true swaps the OK image, false swaps the Cancel image.
	 */
	public void confirmPress( boolean isOK )
	{
		if ( isOK )
		{
			btn_ok.setImageResource( R.drawable.coup_btn_dongypress );
		}
		else
		{
			btn_cancel.setImageResource( R.drawable.coup_btn_huypress );
		}
	}

	public void confirmRelease( boolean isOK )
	{
		if ( isOK )
		{
			btn_ok.setImageResource( R.drawable.coup_btn_dongy );
		}
		else
		{
			btn_cancel.setImageResource( R.drawable.coup_btn_huy );
		}
	}

	/**
	 * No other method except the plain getters should be called after this, because most of them
	 * dereference the lists and views it nulls.
	 */
	public void onDestroy()
	{
		btn_ok.setOnTouchListener( null );
		btn_cancel.destroyDrawingCache();
		context = null;
		if ( players != null )
		{
			for ( int i = 0; i < players.size(); i++ )
			{
				players.get( i ).onDestroy();
			}
			players = null;
		}
		if ( invitePlayers != null )
		{
			for ( int i = 0; i < invitePlayers.size(); i++ )
			{
				invitePlayers.get( i ).onDestroy();
			}
			invitePlayers = null;
		}
		listPlayer.destroyDrawingCache();
		listPlayer = null;
		btn_ok.destroyDrawingCache();
		btn_ok = null;
		btn_cancel.destroyDrawingCache();
		btn_cancel = null;
	}
}
