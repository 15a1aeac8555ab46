/*
 * Renders one invitable player as a row holding the name, the money with digit grouping, and a
 * radio button. InviteView reads the row's tick state, id, name and money. The name comes from the
 * displayed text, while id and money are read from the Player on each call.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dortarex.couptt.chinesechess.Player;
import com.dortarex.gamebai.khanh.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PlayerInviteView extends LinearLayout
{
	private Context			context;
	private LayoutInflater	inflater;
	private TextView		tv_player, tv_money;
	private RadioButton		radio_invite;
	private Player			player;

	public PlayerInviteView( Context context, Player pl )
	{
		super( context );

		this.context = context;
		player = pl;
		initView();
	}

	public PlayerInviteView( Context context, AttributeSet attribuSet )
	{
		super( context, attribuSet );
		this.context = context;

		initView();
	}

	private void initView()
	{
		inflater = LayoutInflater.from( context );
		inflater.inflate( R.layout.coup_player_invite, this, true );

		tv_player = (TextView)findViewById( R.id.txt_user_name );
		tv_money = (TextView)findViewById( R.id.txt_money );
		radio_invite = (RadioButton)findViewById( R.id.radio_invite );

		// Both values come from player, so player has to be assigned before initView runs, as the
		// Player constructor does.
		setName( player.getUserName() );
		setMoney( player.getMoney() );
	}

	private void setName( String name )
	{
		tv_player.setText( name );
	}

	/**
	 * Returns the displayed text, which InviteView compares in touchInvite and sends as the
	 * invite's userName.
	 */
	public String getName()
	{
		return tv_player.getText().toString();
	}

	public int getpID()
	{
		return player.getId();
	}

	public double getMoney()
	{
		return player.getMoney();
	}

	private void setMoney( double money )
	{
	    // The pattern groups digits in threes and shows no fraction digits. In a comma-grouping
	    // locale, 1234567.8 is shown as "1,234,568".
	    NumberFormat df = new DecimalFormat("#,###,###,###");
	    
		tv_money.setText( df.format(money) );
	}

	public void setCheck( boolean isPress )
	{
		radio_invite.setChecked( isPress );
	}

	public boolean isCheck()
	{
		return radio_invite.isChecked();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	/**
	 * Also calls onDestroy on the Player. Afterwards the getters dereference nulled fields, so
	 * this must be the last call on the row.
	 */
	public void onDestroy()
	{
		context = null;

		tv_player.destroyDrawingCache();
		tv_player = null;
		tv_money.destroyDrawingCache();
		tv_money = null;
		radio_invite.destroyDrawingCache();

		radio_invite = null;
		inflater = null;
		player.onDestroy();
		player = null;
	}
}
