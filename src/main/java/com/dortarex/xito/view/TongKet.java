/*
 * Shows an end-of-game summary panel in which showDescs turns each Description into a
 * PlayerSumXito row inside the list_player container and moves the row whose id matches myId to
 * the top. Both constructors inflate the layout over a translucent black background and expose the
 * close button so the owner can attach its own handler. onDestroy tears down the rows, the
 * descriptions and the references, after which showDescs returns without building anything because
 * context is null.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortarex.gamebai.khanh.R;
import com.dortarex.tlmn.libs.views.IEvent;
import com.dortarex.xito.entity.Description;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TongKet extends LinearLayout implements IEvent {
    public static String[] rankList = { "Thắng", "Thua"};
    public Button btnLeaveGame;
    /**
     * Both lists are kept so onDestroy can release each description and each row that was built.
     */
    private List<Description> listPlayer;
    private List<PlayerSumXito> listView;
    private Context context;
    private LinearLayout containList;

    public TongKet(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TongKet(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The rows are rebuilt from scratch on each call, and nothing is built when list is null or
     * the view has already been destroyed.
     */
    public void showDescs(List<Description> list, int myId) {
        this.listPlayer = list;
        if (listPlayer == null || context == null) {
            return;
        }
        listView = new ArrayList<PlayerSumXito>();
        containList.removeAllViews();
        int index = findMe(list, myId);
        // dua nguoi choi hien tai len dau danh sach
        if(index > 0){
            // Entries are swapped rather than moved, so the other rows change order and [A, B, me,
            // C] becomes [me, B, A, C]. The swap changes the caller's list itself, and an index of
            // 0 or -1 leaves it as it is.
            Collections.swap(list, index, 0);
        }
        for (Description desc : listPlayer) {
            PlayerSumXito pkv = new PlayerSumXito(context, desc);
            containList.addView(pkv);
            listView.add(pkv);
        }

    }

    /**
     * A linear search by id returns the first matching index, or -1 when the list is null or no
     * entry matches.
     */
    private int findMe(List<Description> list, int myId){

        if(list != null){
            int notFound = -1;
            for(int index = 0; index < list.size(); index++){
                Description desc = list.get(index);
                int idPlayer = desc.getId();
                if(myId == idPlayer){
                    return index;
                }
            }
            return notFound;
        }
        return -1;

    }


    private void initView() {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.summary, this, true);
        btnLeaveGame = (Button) findViewById(R.id.iv_close);
        containList = (LinearLayout) this.findViewById(R.id.list_player);
        this.setBackgroundColor(Color.BLACK);
        // An alpha of 150 out of 255 leaves the black background about 59 percent opaque.
        this.getBackground().setAlpha(150);
    }

    public void setBtnLeave(Button btnLeave) {
        this.btnLeaveGame = btnLeave;
    }

    public Button getBtnLeave() {
        return btnLeaveGame;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Each description and each row is released, and then the references and child views are
     * dropped. Each list is set to null after its loop, so a second call skips it.
     */
    public void onDestroy() {
        if (listPlayer != null) {
            for (int i = 0; i < listPlayer.size(); i++) {
                listPlayer.get(i).onDestroy();
            }
            listPlayer = null;
        }
        if (listView != null) {
            for (int i = 0; i < listView.size(); i++) {
                listView.get(i).onDestroy();
            }
            listView = null;
        }
        if (btnLeaveGame != null) {
            // The drawing cache and touch listener are cleared only while the close button is
            // still held, so a second call skips this step.
            super.destroyDrawingCache();
            setOnTouchListener(null);
        }
        btnLeaveGame = null;
        containList = null;
        context = null;
        this.removeAllViews();
    }

    /**
     * The tree under view is walked recursively, clearing backgrounds, ImageView images and group
     * click listeners, and context is cleared as well.
     */
    protected void unbindDrawables(View view) {
        view.setBackgroundDrawable(null);
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(null);
        if (view instanceof ViewGroup) {
            ViewGroup gr = (ViewGroup) view;
            gr.setBackgroundDrawable(null);
            gr.setOnClickListener(null);
            for (int i = 0; i < gr.getChildCount(); i++) {
                unbindDrawables(gr.getChildAt(i));
            }
        }
        context = null;
    }

    /**
     * Touch events from IEvent need no handling in this panel.
     */
    @Override
    public void eventDown(Object e, MotionEvent event) {
    }

    @Override
    public void eventUp(Object e, MotionEvent event) {
    }

}
