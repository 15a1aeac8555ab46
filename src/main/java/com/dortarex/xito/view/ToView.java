/*
 * Builds a raise panel from the khung_tiento layout, where a seek bar and five radio options pick
 * a raise amount that is kept in fixmon and shown as a short label on the tv_to button. The owner
 * first calls showChuyenGold or showChuyenGold1 to set the min_to to max_to range and size the
 * bar, may set an extra lower bound with setFixMIn, and then reads the chosen amount with getMoney
 * or getFix. Each picker except the all-in option clamps its value into that range before
 * formatting, while the all-in option takes max_to as is. ShowTheoBai labels the call button, and
 * onDestroy releases listeners, drawables and references, after which the other methods find null
 * fields.
 */
package com.dortarex.xito.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.dortarex.gamebai.khanh.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/*
* khungto
* cai nay lam nut tang tien co thanh keo
*/
public class ToView extends FrameLayout {
    /**
     * The bar's progress is an offset above min_to, not an absolute amount, and its maximum is set
     * to max_to - min_to once a range is given.
     */
    private SeekBar bar;
    private Button tv_theo;
    private Button tv_to;
    private Button iv_upbo;
    /**
     * The five options form one exclusive group by hand, because each click handler unchecks the
     * other four itself.
     */
    private RadioButton ra10x, ra5x, ra2x, ratatca, ra50x;
    /**
     * Both bounds stay 0 until a showChuyenGold variant runs, so a raise picked before that comes
     * out as 0 unless fix_min is larger.
     */
    private double min_to = 0, max_to = 0;
    /**
     * fixmon is the current raise and what getMoney returns, and fix_min is an extra floor that
     * the clamping pickers apply only when the value was not already capped at max_to.
     */
    double fixmon = 0, fix_min = 0;
    /**
     * The pattern groups digits in threes and has no decimal places, so a scaled value such as 2.5
     * million is printed as a whole number before its suffix.
     */
    private NumberFormat nf = new DecimalFormat("#,###,###,###");
    private Context context;


    public ToView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ToView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Both constructors run this, so every view field and listener is in place once construction
     * ends, while the range stays 0 until it is set.
     */
    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.khung_tiento, this, true);

        bar = (SeekBar) findViewById(R.id.seekbar_coverflow_tt);
        tv_theo = (Button) findViewById(R.id.tv_tt_theo);
        tv_to = (Button) findViewById(R.id.tv_tt_to);

        // up binh thuong
        iv_upbo = (Button) findViewById(R.id.iv_tt_upbo);

        // up bang muc toi thieu
        ra2x = (RadioButton) findViewById(R.id.rdb_2);
        // These handlers can use radio buttons that are looked up later in this method, because a
        // handler runs only on a click, after initView has finished.
        ra2x.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ra10x.setChecked(false);
                ra5x.setChecked(false);
                ra50x.setChecked(false);
                ratatca.setChecked(false);
                // For the minimum option the raise is min_to times one, capped at max_to, and
                // fix_min is checked only when the cap did not apply, so min_to 500, max_to 400
                // and fix_min 600 give 400.
                fixmon = min_to * 1;
                if (fixmon > max_to){
                    fixmon = max_to;
                }
                else if(fixmon < fix_min){
                    fixmon = fix_min;
                }

                // The suffix depends on size: one billion or more gives B, one million or more
                // gives M, and over 100,000 (fixmon / 10000 > 10) gives K, so 2,000,000 shows as
                // "Tố 2M", 250,000 as "Tố 250K" and 50,000 as "Tố 50,000".
                if (fixmon >= 1000000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000000)) + "B");
                else if (fixmon >= 1000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000)) + "M");
                else if (fixmon / 10000 > 10)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000))
                            + "K");
                else
                    tv_to.setText("Tố " + nf.format(fixmon));
            }
        });

        // up 5 lan
        ra5x = (RadioButton) findViewById(R.id.rdb_5);
        ra5x.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ra2x.setChecked(false);
                ra10x.setChecked(false);
                ra50x.setChecked(false);
                ratatca.setChecked(false);
                // This follows the minimum option's steps with a factor of five, so min_to 1,000
                // and max_to 4,000 give 5,000, which is capped to 4,000.
                fixmon = min_to * 5;
                if (fixmon > max_to){
                    fixmon = max_to;
                }
                else if(fixmon < fix_min){
                    fixmon = fix_min;
                }
                if (fixmon >= 1000000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000000)) + "B");
                else if (fixmon >= 1000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000)) + "M");
                else if (fixmon / 10000 > 10)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000))
                            + "K");
                else
                    tv_to.setText("Tố " + nf.format(fixmon));
            }
        });
        // up 10 lan
        ra10x = (RadioButton) findViewById(R.id.rdb_10);
        ra10x.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ra2x.setChecked(false);
                ra5x.setChecked(false);
                ra50x.setChecked(false);
                ratatca.setChecked(false);
                // With a factor of ten, min_to 20,000 gives 200,000, which is labelled "Tố 200K"
                // when max_to allows it.
                fixmon = min_to * 10;
                if (fixmon > max_to){
                    fixmon = max_to;
                }
                else if(fixmon < fix_min){
                    fixmon = fix_min;
                }
                if (fixmon >= 1000000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000000)) + "B");
                else if (fixmon >= 1000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000)) + "M");
                else if (fixmon / 10000 > 10)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000))
                            + "K");
                else
                    tv_to.setText("Tố " + nf.format(fixmon));
            }
        });
        // up 50 lan
        ra50x = (RadioButton) findViewById(R.id.rdb_50);
        ra50x.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ra2x.setChecked(false);
                ra5x.setChecked(false);
                ra10x.setChecked(false);
                ratatca.setChecked(false);
                // With a factor of fifty, min_to 40,000 gives 2,000,000, which shows as "Tố 2M" if
                // it stays within max_to.
                fixmon = min_to * 50;
                if (fixmon > max_to){
                    fixmon = max_to;
                }
                else if(fixmon < fix_min){
                    fixmon = fix_min;
                }
                if (fixmon >= 1000000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000000)) + "B");
                else if (fixmon >= 1000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000)) + "M");
                else if (fixmon / 10000 > 10)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000))
                            + "K");
                else
                    tv_to.setText("Tố " + nf.format(fixmon));
            }
        });
        // up tat ca
        ratatca = (RadioButton) findViewById(R.id.rdb_tatca);
        ratatca.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	ra2x.setChecked(false);
                ra10x.setChecked(false);
                ra5x.setChecked(false);
                ra50x.setChecked(false);

                // All-in takes max_to directly and does not check it against fix_min.
                fixmon = max_to;
                if (fixmon >= 1000000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000000)) + "B");
                else if (fixmon >= 1000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000)) + "M");
                else if (fixmon / 10000 > 10)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000))
                            + "K");
                else
                    tv_to.setText("Tố " + nf.format(fixmon));
            }
        });

        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Touch start and stop need no handling, because the amount follows every progress
            // change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // lam tron xuong boi so cua 10
                int t = progress / 10;

                // The progress is snapped down to a multiple of 10 and min_to is added, so min_to
                // 1,000 and progress 1,237 give t = 123 and a raise of 2,230, which is then
                // clamped like the radio options.
                fixmon = (t * 10) + min_to;
                if (fixmon > max_to)
                    fixmon = max_to;
                else if (fixmon < fix_min) {
                    fixmon = fix_min;
                }
                if (fixmon >= 1000000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000000)) + "B");
                else if (fixmon >= 1000000)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000000)) + "M");
                else if (fixmon / 10000 > 10)
                    tv_to.setText("Tố " + nf.format((float) (fixmon / 1000))
                            + "K");
                else
                    tv_to.setText("Tố " + nf.format(fixmon));

            }
        });
        // The thumb is moved and then set back to 0, so the bar starts at its lowest position,
        // which maps to min_to.
        bar.incrementProgressBy(1000);
        bar.setProgress(0);
    }



    /**
     * The call button gets the same B, M and K scaling as the raise label, and the 5x, 10x and 50x
     * options are re-enabled, while the 2x and all-in options are left unchanged.
     */
    public void ShowTheoBai(double tientheo) {
        if (tientheo >= 1000000000)
            tv_theo.setText("Theo " + nf.format((float) (tientheo / 1000000000)) + "B");
        else if (tientheo >= 1000000)
            tv_theo.setText("Theo " + nf.format((float) (tientheo / 1000000)) + "M");
        else if (tientheo / 10000 > 10)
            tv_theo.setText("Theo " + nf.format((float) (tientheo / 1000))
                    + "K");
        else
            tv_theo.setText("Theo " + nf.format(tientheo));

        ra5x.setEnabled(true);
        ra50x.setEnabled(true);
        ra10x.setEnabled(true);
    }

    /**
     * Only the two labels are cleared, and fixmon, the range and the checked option are left as
     * they are.
     */
    public void ShowReset() {
        tv_theo.setText("Theo ");
        tv_to.setText("Tố ");
    }

    /**
     * The range is set as in showChuyenGold, but the raise starts at money when that exceeds
     * Mincuoc, so Mincuoc 1,000, maxCuoc 50,000 and money 3,000 give a bar of 0 to 49,000 and
     * fixmon 3,000. No label text is set here, so the first picker used writes it.
     */
    public void showChuyenGold1(double Mincuoc, double maxCuoc, double money) {
        min_to = Mincuoc;
        max_to = maxCuoc;
        double value = max_to - min_to;
        bar.setMax((int) value);
        fixmon = min_to;
        if (fixmon < money) {
            fixmon = money;
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * The range is set and the panel is opened with the raise at the minimum, and the bar covers
     * max_to - min_to.
     */
    public void showChuyenGold(double Mincuoc, double maxCuoc) {
        min_to = Mincuoc;
        max_to = maxCuoc;
        double value = max_to - min_to;
        bar.setMax((int) value);
        fixmon = min_to;
        setVisibility(View.VISIBLE);
    }

    public double getMoney() {
        return getFix();
    }

    /**
     * The minimum option is checked without running its click handler, so fixmon becomes 0 rather
     * than min_to and the label keeps its old text until the next pick.
     */
    public void resetValue() {
        ra2x.setChecked(true);
        ra10x.setChecked(false);
        ra5x.setChecked(false);
        ra50x.setChecked(false);
        ratatca.setChecked(false);
        fixmon = 0;
    }

    /**
     * fixmon is read after setProgress, so the return value is whatever the progress listener
     * leaves in it if that call fires the listener, and 0 otherwise.
     */
    public double Refresh() {
        fixmon = 0;
        bar.setProgress(0);
        return fixmon;
    }

    public void todauView(int serverType) {
    }

    public Button getTextViewTo() {
        return tv_to;
    }

    /**
     * Later picks and resets write to the given button instead of the inflated one.
     */
    public void setTextViewTo(Button btnOk) {
        this.tv_to = btnOk;
    }

    public Button getTextViewTheo() {
        return tv_theo;
    }

    public void setTextViewTheo(Button tv_theo) {
        this.tv_theo = tv_theo;
    }

    public RadioButton getR5() {
        return ra5x;
    }

    public void setR5(RadioButton R5) {
        this.ra5x = R5;
    }

    public RadioButton getR10() {
        return ra10x;
    }

    public void setR10(RadioButton R10) {
        this.ra10x = R10;
    }

    public RadioButton getR50() {
        return ra50x;
    }

    public void setR50(RadioButton R50) {
        this.ra50x = R50;
    }

    public Button getImageViewUpBo() {
        return iv_upbo;
    }

    public void setImageViewUpBo(Button btnOk) {
        this.iv_upbo = btnOk;
    }

    public double getFix() {
        return fixmon;
    }

    /**
     * The raise is set directly, with no clamping to the range or to fix_min.
     */
    public void setFix(double fix) {
        this.fixmon = fix;
    }

    public double getFixMin() {
        return fix_min;
    }

    /**
     * The new floor takes effect at the next clamping pick or bar move and does not change the
     * current fixmon.
     */
    public void setFixMIn(double fix) {
        this.fix_min = fix;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

	/**
	 * The close button's listener and drawable callback are detached first, and then every view
	 * reference is cleared.
	 */
	public void onDestroy()
	{
		if (iv_upbo != null) {
			iv_upbo.setOnClickListener(null);
			if (iv_upbo.getBackground() != null)
				iv_upbo.getBackground().setCallback(null);
		}
		iv_upbo = null;
		tv_theo = null;
		tv_to = null;
		bar = null;
		ra2x = null;
		ra10x = null;
		ra5x = null;
		ra50x = null;
		ratatca = null;
		// This runs last, so the child views are still attached to this frame and can be walked
		// even though the fields that pointed at them are already null.
		unbindDrawables(this);
	}

	/**
	 * The view tree is walked depth-first, dropping each view's background, each ImageView's image
	 * and each group's click listener, and the context field is cleared on each call.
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

}
