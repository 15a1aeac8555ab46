/*
 * Shows a modal panel that works in one of two modes, topping up T-coin chips or cashing in a card
 * by code and serial, and sends the chosen request to the SmartFox server. showNapChip or
 * showNapThe picks the mode by switching which inner panel is visible, and isNapChip later reads
 * that visibility back, so the panel state is the only record of the mode. On OK the matching send
 * method reads the text fields, packs them into a byte array under key "d" and sends an extension
 * request. After that the form is cleared and the view hidden. The view starts hidden, and the
 * show methods do not make it visible themselves.
 */
package com.dortarex.gamebai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.gamebai.util.CacheJson;
import com.dortarex.gamebai.util.SFSController;
import com.dortarex.gamebai.util.TabletHelper;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.util.ByteArray;

public class NapChipView extends FrameLayout {

	
	private Context context;
	private Button btnClose;
	private Button btnOk;
	private LinearLayout pnNapThe;
	private EditText txtSeri;
	private EditText txtCode;
	private TextView typeThe;
	private LinearLayout pnNapChip;
	private EditText txtNumChip;
	/**
	 * Balance last read by showNapChip from the "tcoin" cache entry; it is 0 when that entry is
	 * missing.
	 */
	private double tcoin;
	private TextView tvNumChip;
	

	public NapChipView(Context context, int tamtayId) {
        super(context);
        this.context = context;
        initView();
    }

    public NapChipView(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the layout into this view, so it must run before every findViewById below.
        LayoutInflater.from(getContext()).inflate(R.layout.napthe_view, this, true);    
        TabletHelper.reMargin(context, this, false);
        btnClose = (Button) findViewById(R.id.iv_close);
        btnOk = (Button) findViewById(R.id.btn_agree);
        pnNapThe = (LinearLayout) findViewById(R.id.pn_napthe);
        txtSeri = (EditText) findViewById(R.id.txt_seri_the);
        txtCode = (EditText) findViewById(R.id.txt_code_the);
        typeThe = (TextView) findViewById(R.id.tv_type_the);
        pnNapChip = (LinearLayout) findViewById(R.id.pn_napchip);
        pnNapThe = (LinearLayout) findViewById(R.id.pn_napthe);
        txtNumChip = (EditText) findViewById(R.id.txt_cuoc);
        tvNumChip = (TextView) findViewById(R.id.tvNumChip);
        btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				resetForm();
				closeView();
			}
		});
        btnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// The mode comes from which panel is currently visible, not from a stored flag.
				boolean isNapChip=isNapChip();
				if(isNapChip){
					sendNapChip();
				}else{
					sendNapThe();
				}
				// Clearing runs after the send because both send methods read the text fields;
				// clearing first would send empty values.
				resetForm();
				closeView();
				closeView();
			}
		});
        // Swallow touches so they don't reach views underneath
        this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        // The panel starts hidden, and callers show it after choosing a mode.
        closeView();
    }
    public void sendNapChip() {
        double c_num = getNumChip();
        ISFSObject data = new SFSObject();
        ByteArray byteArray = new ByteArray();
        try {
            // The amount travels as a single 8-byte double inside the byte array.
            byteArray.writeDouble(c_num);
        } catch (Exception e) {
        }
        // The extension request carries its payload as raw bytes under the key "d".
        data.putByteArray("d", byteArray.getBytes());
        SFSController.getSFSClient()
                .send(new ExtensionRequest("client_addchip", data));
    }

	
	private void resetForm(){
		txtCode.setText("");
		txtNumChip.setText("");
		txtSeri.setText("");
	}
	
	/**
	 * Shows the balance and prefills the amount field with it, e.g. t = 50.0 gives "Bạn đang có:
	 * 50.0 T-coin" and an amount of "50.0". It also clears both card fields.
	 */
	public void setNumChip(double t){
		tvNumChip.setText("Bạn đang có: " + t +  " T-coin");
		txtNumChip.setText(""+t);
		txtSeri.setText("");
		txtCode.setText("");
	}
	
	public void showNapChip(){
		 // A missing "tcoin" entry is treated as a zero balance, while a non-numeric entry makes
		 // parseDouble throw.
		 String chip = CacheJson.getItem(context, "tcoin");
	        if (chip == null) {
	            chip = "0";
	        }
	        tcoin = Double.parseDouble(chip);
		setNumChip(tcoin);
		// Only switches the inner panels and leaves the view's own visibility to the caller.
		pnNapChip.setVisibility(View.VISIBLE);
		pnNapThe.setVisibility(View.GONE);
	}
	
	public void showNapThe(){
		pnNapChip.setVisibility(View.GONE);
		pnNapThe.setVisibility(View.VISIBLE);
	}
	public boolean isNapChip(){
		return (pnNapChip.getVisibility()==View.VISIBLE);
	}
	
	public double getNumChip() {
        String t = txtNumChip.getText().toString().trim();
        double a = 0;
        // Empty or whitespace-only input counts as 0. Text that fails to parse, such as "abc",
        // also leaves a at 0, while "12.5" gives 12.5.
        if(t.length() <= 0){
            return 0;
        }else{
            try {
                a = Double.valueOf(t);
            } catch (Exception e) {
            }
        }
        return a;
    }
	
	public void sendNapThe(){
		String ma=getCodeThe();
		String seri=getSeriThe();
		int type=getTypeThe();
		ISFSObject data= new SFSObject();
	    ByteArray byteArray=new ByteArray();
	    try{
	        // The payload is positional: the code, then the serial, each written with writeUTF,
	        // then the card type as a 4-byte int. Reordering these writes changes the message
	        // format.
	        byteArray.writeUTF(ma);
	        byteArray.writeUTF(seri);
	        byteArray.writeInt(type);
	    }catch (Exception e) {
        }
	    
	    data.putByteArray("d", byteArray.getBytes());
	    SFSController.getSFSClient().send(new ExtensionRequest("client_cashin",data));
	}
	
	public String getCodeThe(){
		return txtCode.getText().toString().trim();
	}
	
	public String  getSeriThe(){
		return txtSeri.getText().toString().trim();
	}
	
	public int getTypeThe(){
		// The card type comes from the "TheId" cache entry rather than from this view, and a
		// missing or non-numeric value makes parseInt throw.
		int type= Integer.parseInt(CacheJson.getItem(context, "TheId"));
		Log.e("type ====== ", type+"");
		return type;
	}
	
	/**
	 * Maps a card id to the header text, e.g. 2 shows the Viettel title and 100 the chip title. An
	 * id of 3, or any id not listed, leaves the current text as it is.
	 */
	public void setTitle(int id){
		if(id==0){
			typeThe.setText("NẠP THẺ MOBIFONE");
		}else if(id==1){
			typeThe.setText("NẠP THẺ VINAPHONE");
		}else if(id==2){
			typeThe.setText("NẠP THẺ VIETTEL");
		}else if(id==3){
			
		}else if(id==4){
			typeThe.setText("NẠP THẺ VTC ONLINE");
		}else if(id==5){
			typeThe.setText("NẠP THẺ FPT ONLINE");
		}else if(id==100){
			typeThe.setText("NẠP CHIP");
		}
		
	}
	
	
    public void closeView(){
        setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public Button getBtnOk() {
        return btnOk;
    }

    public void setBtnOk(Button btnOk) {
        this.btnOk = btnOk;
    }
	
	public void destroyView() {
        unbindDrawables(this); 
    }

    public void unbindDrawables(View view) {    

        // Walks the view tree depth-first and drops the background and image drawables at each
        // level. It also clears context, so the view should not rely on it afterwards.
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
}
