/*
 * Settings screen with a back button, one row per party member with a rename button, and a seek
 * bar for "healBias" in the default SharedPreferences. The constructor builds the fixed parts.
 * setInfo builds the party rows and has to be called to show them, and again to pick up party
 * changes. A rename writes BaseChara.name directly and posts the label update through handler.
 */
package com.dravonor.sekasansecond;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class PreferenceView extends LinearLayout{
	OnClickListener back;
	ScrollView sv;
	ArrayList<BaseChara> party;
	LinearLayout mainLayout;
	LinearLayout charaLayout;
	SeekBar seekBar;
	Activity activity;
	/**
	 * Bound to the thread that builds the view; rename callbacks post label updates to it.
	 */
	final Handler handler=new Handler();
	public PreferenceView(Context context,OnClickListener os_,Activity activity_,ArrayList<BaseChara> party_){
		super(context);
		party=party_;
		this.setBackgroundColor(Color.BLACK);
		this.setOrientation(VERTICAL);
		back=os_;
		Button returnToMain=new Button(context);
		returnToMain.setText("返回");
		returnToMain.setOnClickListener(os_);
		this.addView(returnToMain);
		UtilFunctions.buttonset(returnToMain);
		activity=activity_;
		sv=new ScrollView(context);
		mainLayout=new LinearLayout(context);
		mainLayout.setOrientation(VERTICAL);
		charaLayout=new LinearLayout(context);
		charaLayout.setOrientation(VERTICAL);
		mainLayout.setOrientation(VERTICAL);
		mainLayout.addView(charaLayout);
		seekBar=new SeekBar(context);
		TextView tv=new TextView(context);
		tv.setText("回复重视度");
		tv.setTextColor(Color.WHITE);

		mainLayout.addView(tv);
		final SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(getContext());

		seekBar.setMax(100);
		// Range 0 to 100, and 70 when the key was never saved.
		seekBar.setProgress(sp.getInt("healBias", 70));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(PreferenceView.this.getContext());
				sp.edit().putInt("healBias", seekBar.getProgress()).commit();
			}});
		mainLayout.addView(seekBar);

		this.addView(mainLayout);
	}
	public void setInfo(){
		// Clearing first keeps repeated calls from adding duplicate rows.
		charaLayout.removeAllViews();
		for(int i=0;i<party.size();i++){
			LinearLayout l=new LinearLayout(this.getContext());
			l.setOrientation(HORIZONTAL);
			TextView txtView=new TextView(this.getContext());
			txtView.setText(party.get(i).name);
			l.addView(txtView);
			// Each button carries its own character and label, so the one listener shape finds its
			// target from the clicked view.
			extButton b=new extButton(this.getContext());
			b.bc=party.get(i);
			b.txtv=txtView;
			b.setText("变更姓名");
			UtilFunctions.buttonset(b);
			b.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					final EditText et=new EditText(PreferenceView.this.activity);
					final TextView txt=((extButton)v).txtv;
					final BaseChara pc=((extButton)v).bc;
					new AlertDialog.Builder(PreferenceView.this.activity).setTitle("变更姓名").setPositiveButton("确定", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The name becomes whatever was typed, an empty string included.
							pc.name=et.getText().toString();
							handler.post(new Runnable(){

								@Override
								public void run() {
									txt.setText(pc.name);
								}
							});
						}
						
					}).setNegativeButton("取消", null).setView(et).show();
				}
			});
			l.addView(b);
			charaLayout.addView(l);
		}
	}
	private class extButton extends Button{
		BaseChara bc;
		TextView txtv;
		public extButton(Context context) {
			super(context);
		}
	}
}
