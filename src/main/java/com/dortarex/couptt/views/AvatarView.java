/*
 * Displays one player's seat card in the game room. The card shows the avatar, name, money,
 * experience, win rate, star rank, ready and side markers, a kick button and a chat bubble, all
 * from a layout inflated into this frame. Construction inflates the layout and caches the child
 * views, and every setter relies on those cached references. updateInfo fills most fields from a
 * Player, posting the text updates to the activity's UI thread, and derives the star count and the
 * next experience threshold from the same exp bands. Tapping the kick button may send a
 * KICK_PLAYER extension request through SFSHandler for the id stored by setIdUser, depending on
 * the state of BoardView.parent.
 */
package com.dortarex.couptt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.couptt.chinesechess.Player;
import com.dortarex.couptt.debug.Debug;
import com.dortarex.gamebai.imagehelper.UrlImageViewHelper;
import com.dortarex.couptt.libs.views.ButtonImage;
import com.dortarex.couptt.res.ITouchEvent;
import com.dortarex.couptt.smartfox.SFSHandler;
import com.dortarex.gamebai.khanh.R;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.andengine.ui.activity.SimpleBaseGameActivity;

public class AvatarView extends FrameLayout implements ITouchEvent
{
	BoardView br;
	private Context context = null;
	private ImageView image_avatar = null;
	private TextView text_name = null;
	private TextView text_money = null;
	private TextView text_exp = null;
	private TextView text_rate = null;
	private ImageView image_ready = null;
	private ButtonImage button_kick = null;
	private ImageView image_general_black = null;
	private ImageView image_general_red = null;
	private ImageView image_star = null;
	private ImageView image_chuban = null;
	private LinearLayout frChat;
	private TextView txtMessage;
	/**
	 * User id sent in the kick request; it stays -1 until setIdUser is called.
	 */
	private int idUser = -1;
	public AvatarView(Context context )
	{
		super(context);
		this.context = context;
		initGui();
	}

	public AvatarView(Context context, AttributeSet attrs )
	{
		super(context, attrs);
		this.context = context;
		initGui();
	}

	private void initGui()
	{
		// attachToRoot is true, so the layout's views become children of this frame and the
		// findViewById lookups in initComponent can resolve them.
		LayoutInflater.from(context).inflate(R.layout.coup_avatar_view, this, true);
		initComponent();
	}

	private void initComponent()
	{
		frChat =(LinearLayout) findViewById(R.id.fr_chat);
		txtMessage = (TextView) findViewById(R.id.txt_msg);
		image_avatar = (ImageView) findViewById(R.id.image_avatar);
		image_general_red = (ImageView) findViewById(R.id.image_general_red);
		image_general_black = (ImageView) findViewById(R.id.image_general_black);
		text_name = (TextView) findViewById(R.id.text_name);
		text_money = (TextView) findViewById(R.id.text_money);
		text_exp = (TextView) findViewById(R.id.text_exp);
		text_rate = (TextView) findViewById(R.id.text_rate);
		image_ready = (ImageView) findViewById(R.id.image_ready);
		button_kick = (ButtonImage) findViewById(R.id.button_kick);
		// Registers this view as the button's touch handler, so taps on it reach onTouchUp.
		button_kick.addEvent(this);
		image_star = (ImageView) findViewById(R.id.image_star);
		image_chuban = (ImageView) findViewById(R.id.image_chuban);

		// default
		setStar(5);
		// The card starts with the five-star image, and the ready marker and kick button start
		// hidden until the game state shows them.
		setVisibleReady(false);
		setVisibilityKick(false);
	}

	public void setVisibilityKick(boolean isVisible)
	{
		if (isVisible)
		{
			button_kick.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE rather than INVISIBLE, so the hidden button frees its layout space.
			button_kick.setVisibility(View.GONE);
		}
	}
	public void setVisibilityChuban(boolean isVisible)
	{
		if (isVisible)
		{
			image_chuban.setVisibility(View.VISIBLE);
		}
		else
		{
			image_chuban.setVisibility(View.GONE);
		}
	}

	public void setAvatar(String url)
	{
		// Loads the url into image_avatar, with coup_no_avatar shown as the default image.
		UrlImageViewHelper.setUrlDrawable(image_avatar, url, R.drawable.coup_no_avatar);
	}
	public void showMessageChat(String msg){
		frChat.setVisibility(View.VISIBLE);
		txtMessage.setText(msg);
	}
	public void closeChat(){
		frChat.setVisibility(View.GONE);
		txtMessage.setText("");
	}
	public void setStar(int count)
	{
		// Counts 1 to 5 map to the matching star image; 0, negatives and anything above 5 fall
		// through to the zero-star image.
		switch (count)
		{
			case 1:
				image_star.setImageResource(R.drawable.coup_pc_1sao);
				break;
			case 2:
				image_star.setImageResource(R.drawable.coup_pc_2sao);
				break;
			case 3:
				image_star.setImageResource(R.drawable.coup_pc_3sao);
				break;
			case 4:
				image_star.setImageResource(R.drawable.coup_pc_4sao);
				break;
			case 5:
				image_star.setImageResource(R.drawable.coup_pc_5sao);
				break;
			case 0:	
				default:
			image_star.setImageResource(R.drawable.coup_pc_0sao);
		}
	}

	public void setUserName(String userName)
	{
		text_name.setText(userName);
	}

	public void setMoney(double money)
	{
		// The pattern groups thousands and drops the fraction, rounding half-even. For example,
		// 1234567.6 becomes 1,234,568 with a comma grouping separator.
		NumberFormat formatter = new DecimalFormat("#,###,###,###");
		String txtMoney = formatter.format(money);
		text_money.setText(txtMoney);
	}

	public void setMoney_GD(double money)
	{
		NumberFormat formatter = new DecimalFormat("#,###,###,###");
		String txtMoney = formatter.format(money);
		text_money.setText(txtMoney);
		// Uses the same formatting as setMoney and adds opaque green text; setMoney never resets
		// the color, so the green persists.
		text_money.setTextColor(0xFF00ff00);
	}

	public void setExp(String exp)
	{
		// Wraps the text in parentheses after a space, e.g. "120/400" is shown as " (120/400)".
		text_exp.setText(" (" + exp + ")");
	}

	public void setRate(int rate)
	{
		text_rate.setText("Tỷ lệ thắng : " + rate + "%");
	}

	public void setVisibleReady(boolean isVisible)
	{
		if (isVisible)
		{
			image_ready.setVisibility(View.VISIBLE);
		}
		else
		{
			image_ready.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	public void updateInfo(final SimpleBaseGameActivity parent, final Player player, final boolean isGiaiDau,
			final boolean isMod)
	{
		// The ready marker is hidden and the card made visible on the calling thread, before the
		// posted updates run.
		setVisibleReady(false);
		setVisibility(true);
		// runOnUiThread runs the block immediately when already on the UI thread and otherwise
		// queues it.
		parent.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				setUserName(player.userName);
				// When isGiaiDau is true and isMod is false, the money_gd balance is shown in
				// green; in every other case the regular money is shown.
				if (isGiaiDau && !isMod)
				{
					setMoney_GD(player.money_gd);
					setMoney_GD(player.getMoneyGD());
				}
				else
				{
					setMoney(player.money);
					setMoney(player.getMoney());
				}
				// Example: exp 450 gives " (450/1000)" and three stars, because both helpers use
				// the same bands.
				setExp(player.exp + "/" + getNextExp(player.exp));
				setRate(player.getRate());
				setStar(getNumStar(player.exp));
			}
		});
		// The avatar load starts on the calling thread, outside the posted Runnable.
		setAvatar(player.avatar);
	}

	private int getNumStar(int exp)
	{
		// The bands are: below 5 gives 0 stars, 5-99 one, 100-399 two, 400-999 three, 1000-1999
		// four, and 2000 and up five.
		return (exp >= 2000) ? 5 : (exp >= 1000) ? 4 : (exp >= 400) ? 3 : (exp >= 100) ? 2 : (exp >= 5) ? 1 : 0;
	}

	private int getNextExp(int exp)
	{
		// Returns the lower bound of the next band in getNumStar's scale. From 2000 up it stays
		// 3000 even when exp is higher, so exp 3500 shows "3500/3000".
		return (exp >= 2000) ? 3000 : (exp >= 1000) ? 2000 : (exp >= 400) ? 1000 : (exp >= 100) ? 400 : (exp >= 5) ? 100 : 5;
	}
	/**
	 * This boolean overload hides with INVISIBLE, so a hidden card keeps its space in the parent
	 * layout.
	 */
	public void setVisibility(boolean isVisibility){
		if(isVisibility){
			this.setVisibility(View.VISIBLE);
		}else{
			this.setVisibility(View.INVISIBLE);
		}
	}
	public void onDestroy()
	{
		// Call only when the card is finished; afterwards, any setter that touches one of these
		// nulled fields throws NullPointerException.
		this.context = null;
		this.image_avatar = null;
		this.text_name = null;
		this.text_money = null;
		this.text_exp = null;
		this.text_rate = null;
		this.image_ready = null;
		this.image_star = null;
		this.image_chuban = null;
	}

	/**
	 * Exactly one of the red and black general images is shown, and image_chuban is visible only
	 * on the red side.
	 */
	public void setRed(boolean isRed)
	{
		if (isRed)
		{
			image_general_red.setVisibility(View.VISIBLE);
			image_general_black.setVisibility(View.GONE);
			image_chuban.setVisibility(View.VISIBLE);
		}
		else
		{
			image_general_red.setVisibility(View.GONE);
			image_general_black.setVisibility(View.VISIBLE);
			image_chuban.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTouchDown(Object object)
	{
	}
	public void setIdUser(int idUser)
	{
		this.idUser = idUser;
	}

	@Override
	public void onTouchUp(Object object)
	{
		// Only the kick button is handled; touches from other sources do nothing.
		if (object.equals(button_kick))
		{
			if (BoardView.parent != null)
			{
				// The checks run in order. During a started game the kick is refused with a toast.
				// Otherwise the kick is sent if isMode is set, or if the local player exists and
				// isRed() holds. In every other case nothing happens.
				if (BoardView.parent.isStartGame)
				{
					Log.e("cooooo","vao day ko nhiiiiiiiiii");
					BoardView.parent.showToast("Đang trong ván chơi, bạn không thể kích được...");
				}
				else if (BoardView.parent.isMode)
				{
					SFSObject params = new SFSObject();
					params.putInt("id", this.idUser);
					// The server receives the target under the key "id"; the value is -1 if
					// setIdUser was never called.
					SFSHandler.getInstance().sendExtensionRequest("KICK_PLAYER", params);
				}
				else if (BoardView.parent.myself != null && BoardView.parent.myself.isRed())
				{
					Log.e("cooooo","vaosdfdsfsdfsdfsdf day ko nhiiiiiiiiii"+this.idUser);
					SFSObject params = new SFSObject();
					params.putInt("id", this.idUser);
					SFSHandler.getInstance().sendExtensionRequest("KICK_PLAYER", params);
				}
			}
			else
			{
				Debug.e("AvatarView", "error.............");
			}
		}
	}
}
