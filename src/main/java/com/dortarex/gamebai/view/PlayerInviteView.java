/*
 * Renders one row of a player invite list, showing the invitation's name and money and a checkbox
 * the user ticks to select the player. The Invitation is read once during construction, so later
 * changes to it do not show up in the row. isInvite reports the checkbox state to whichever code
 * collects the selections.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.gamebai.entity.Invitation;
import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.TabletHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class PlayerInviteView extends LinearLayout {

	private Context context;
	/**
	 * Source of the name and money shown in the row; it is set only by the Invitation constructor.
	 */
	public Invitation inv;
	private TextView tvUsername,tvMoney;
	private CheckBox ivToggle;

	public PlayerInviteView(Context context, Invitation invitation) {
        super(context);
        this.context = context;
        this.inv=invitation;
        initView();
    }

    public PlayerInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.invite_player_view, this, true);    
        TabletHelper.reMargin(context, this, false);
        ivToggle = (CheckBox) findViewById(R.id.rdb_invite);
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
    
        tvUsername.setText(inv.getName());       
        // Groups by thousands with no decimals using the default locale, e.g. 1234567 gives
        // "1,234,567" where the separator is a comma.
        NumberFormat nf = new DecimalFormat("#,###,###,###");
        tvMoney.setText(nf.format(inv.getMoney()));                                  
    }

    public void destroyView() {
        unbindDrawables(this);  
        
    }
    


    protected void unbindDrawables(View view) {    
         
          
        // Recursively drops background and image drawables through the child tree and clears
        // context.
        view.setBackgroundDrawable(null);
          
        if (view instanceof ImageView) {
              ((ImageView)view).setImageDrawable(null);
          }
          
        if (view instanceof ViewGroup) {
              
              for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)  {
                  unbindDrawables(((ViewGroup)view).getChildAt(i));
              }
          }
          context=null;
          
      }

    public boolean isInvite(){
    	return ivToggle.isChecked(); 
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

}
