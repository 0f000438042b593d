/*
 * Builds a job-change screen with a Back button, the party members' buttons in two rows, and a
 * scrolling list of jobs for whichever member is pressed. settingInfo fills the member rows. Each
 * member's click handler rebuilds the job list from jm.orderedCode, coloring and wiring each job
 * by that member's jexp entry. Pressable job buttons carry their own message and action and use
 * the listener stored by setDialogShow, which is read when a member is pressed, so it must be set
 * before then.
 */
package com.dravonor.sekasansecond;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ChangeJobView extends LinearLayout{
	View.OnClickListener dialogShow;
	/**
	 * Member buttons use only chara; job buttons fill all three fields when the member has a jexp
	 * entry for that job.
	 */
	private static class ButtonChara extends DialogButton{
		public ButtonChara(Context context) {
			super(context);
			
		}
		public PartyChara chara;
		public String jcode;
		public job j;
		
	}
	/**
	 * Five reusable member buttons created once; settingInfo indexes them by party position, so
	 * the party must have at most five members.
	 */
	ButtonChara[] partyButton =new ButtonChara[5];
	Button backButton;
	LinearLayout charaRow1;
	LinearLayout charaRow2;
	LinearLayout allJobPanel;
	JobManager jm;
	JobConditionManager jcm;
	/**
	 * One pair of colors per state, the first opaque and the second at alpha 32, passed whole to
	 * UtilFunctions.buttonset: 0 unlocked job, 1 member button, 2 current job, 3 locked job, 4 job
	 * with no entry.
	 */
	int[][] colorlist=new int[5][2];
	public ChangeJobView(Context context,OnClickListener back,JobManager jm,JobConditionManager jcm) {
		super(context);
		colorlist[0][0]=Color.argb(255, 0,128,0);//成就
		colorlist[0][1]=Color.argb(32, 0,128,0);
		colorlist[1][0]=Color.argb(255, 128,0,0);
		colorlist[1][1]=Color.argb(32, 128,0,0);
		colorlist[2][0]=Color.argb(255, 0,0,128);//選択中
		colorlist[2][1]=Color.argb(32, 0,0,128);
		colorlist[3][0]=Color.argb(255, 128,0,128);//条件未達成
		colorlist[3][1]=Color.argb(32, 128,0,128);
		colorlist[4][0]=Color.argb(255, 128,128,0);//????
		colorlist[4][1]=Color.argb(32, 128,128,0);
		
		colorlist[0][0]=Color.argb(255, 128,192,128);//成就
		colorlist[0][1]=Color.argb(32, 128,192,128);
		colorlist[1][0]=Color.argb(255, 192,128,128);
		colorlist[1][1]=Color.argb(32, 192,128,128);
		colorlist[2][0]=Color.argb(255, 128,128,192);//選択中
		colorlist[2][1]=Color.argb(32, 128,128,192);
		colorlist[3][0]=Color.argb(255, 192,128,192);//条件未達成
		colorlist[3][1]=Color.argb(32, 192,128,192);
		colorlist[4][0]=Color.argb(255, 192,192,128);
		colorlist[4][1]=Color.argb(32, 192,192,128);
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.BLACK);
		backButton=new Button(context);
		backButton.setText("Back");
		backButton.setOnClickListener(back);
		UtilFunctions.buttonset(backButton);
		addView(backButton);
		charaRow1=new LinearLayout(context);
		addView(charaRow1);
		charaRow2=new LinearLayout(context);
		addView(charaRow2);
		// Only the job list scrolls; Back and the member rows stay fixed above it.
		ScrollView sv=new ScrollView(context);
		addView(sv);
		allJobPanel=new LinearLayout(context);
		allJobPanel.setOrientation(LinearLayout.VERTICAL);
		sv.addView(allJobPanel);
		this.jm=jm;
		this.jcm=jcm;
		for(int i=0;i<partyButton.length;i++){
			partyButton[i]=new ButtonChara(context);
		}
	}
	public void setDialogShow(View.OnClickListener dialogShow){
		this.dialogShow=dialogShow;
	}
	/**
	 * Clears all three panels first, so calling it again replaces the earlier buttons instead of
	 * adding to them.
	 */
	public void settingInfo(ArrayList<BaseChara> party,int width){
		this.charaRow1.removeAllViews();
		this.charaRow2.removeAllViews();
		this.allJobPanel.removeAllViews();
		for(int i=0;i<party.size();i++){
			partyButton[i].setText(party.get(i).name);
			partyButton[i].chara=(PartyChara)party.get(i);
			UtilFunctions.buttonset(partyButton[i],colorlist[1]);
			// Half the width minus 10 pixels of left and right margin, so two buttons fill a row:
			// width 720 gives 350 plus 10 margin, 360 each.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width/2-10, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			partyButton[i].setLayoutParams(lp);
			jcm.queryJob(partyButton[i].chara);
			// Members 0 and 1 go in the first row, members 2 to 4 in the second.
			if(i<2){
			this.charaRow1.addView(partyButton[i]);
			}else{
				this.charaRow2.addView(partyButton[i]);
			}
			partyButton[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Rebuilt from scratch on each press, so switching members shows only the
					// pressed member's jobs.
					ChangeJobView.this.allJobPanel.removeAllViews();
					int itemCnt=0;
					LinearLayout buttonPanel=null;
					PartyChara pc=((ButtonChara)v).chara;
					for(String jcode:jm.orderedCode){
						// A new row starts at every even count: items 0 and 1 share a row, 2 and 3
						// the next.
						if(itemCnt%2==0){
							buttonPanel=new LinearLayout(ChangeJobView.this.getContext());
							buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
							ChangeJobView.this.allJobPanel.addView(buttonPanel);
						}
						ButtonChara jobPanel=new ButtonChara(ChangeJobView.this.getContext());
						// Uses this view's width at click time, not the width given to
						// settingInfo.
						LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ChangeJobView.this.getWidth()/2-10, ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.setMargins(5, 5, 5, 5);
						jobPanel.setLayoutParams(lp);
					
						// Current job shows its level and gets no listener, so pressing it does
						// nothing.
						if(pc.jobCode.equals(jcode)){
							UtilFunctions.buttonset(jobPanel, colorlist[2]);
							jobPanel.setText(jm.get(jcode).name+" Lv."+UtilFunctions.getLv(pc.jexp.get(jcode), jm.get(jcode).exp));
						}else{
							if(pc.jexp.containsKey(jcode)){
								jobPanel.chara=pc;
								jobPanel.j=jm.get(jcode);
								jobPanel.jcode=jcode;
								// An entry of -1 marks a job not yet unlocked; its alert only
								// shows the unlock condition.
								if(pc.jexp.get(jcode)==-1){
									jobPanel.setText(jm.get(jcode).name);
									jobPanel.noticeText="条件不足\n"+jcm.queryJob(jcode);
									UtilFunctions.buttonset(jobPanel, colorlist[3]);	
									jobPanel.alertType=DialogButton.ONLY_NOTICE;
								}else{
									jobPanel.setText(jm.get(jcode).name+" Lv."+UtilFunctions.getLv(pc.jexp.get(jcode), jm.get(jcode).exp));
									// Copied into finals so the anonymous confirm listener can
									// capture them.
									final PartyChara dialogpc=pc;
									final String dialogjcode=jobPanel.jcode;
									UtilFunctions.buttonset(jobPanel,colorlist[0]);
									jobPanel.noticeText=jcm.queryExplain(jcode)+"\n"+pc.jobName+"→"+jm.get(jcode).name+"\n要转职吗?";
									
									jobPanel.dialogPositiveListener=new DialogInterface.OnClickListener(){

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Switches to the job with the member's exp and the
											// target job's stored exp, then clears the list, so
											// the member must be pressed again to see the new
											// state.
											dialogpc.jobLoad(dialogjcode, dialogpc.exp, dialogpc.jexp.get(dialogjcode), jm);
											ChangeJobView.this.allJobPanel.removeAllViews();
										}
										
									};
									jobPanel.alertType=DialogButton.SHOW_ALTERNATIVE;
									
								}
								
								
								// Locked and unlocked jobs both open the dialog through the shared
								// listener, which gets the alert's kind and text from the fields
								// set above.
								jobPanel.setOnClickListener(dialogShow);
							}else{
								// No jexp entry: the name stays hidden and no listener is
								// attached.
								jobPanel.setText("????");
								UtilFunctions.buttonset(jobPanel, colorlist[4]);
								
							}
							
						}
						buttonPanel.addView(jobPanel);
						itemCnt++;
					}
					
				}
			});
			
		}
		
		
		
		
	}
	

}
