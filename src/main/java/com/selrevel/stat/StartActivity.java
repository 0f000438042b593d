/*
 * Splash screen that shows a logo sized to the screen, picks one of two logo images by
 * orientation, and after five seconds opens MainActivity and finishes itself. The layout and view
 * ids are looked up by name at run time through getIdentifier.
 */
package com.selrevel.stat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravonor.sekasansecond.MainActivity;

import java.io.IOException;

public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		setContentView(getResources().getIdentifier(getPackageName() + ":"
				+ "layout/activity_start", null, null));
		startDetective();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private ImageView logo;

	public void startDetective() {

		
		logo = findViewById(getResources().getIdentifier(getPackageName()+":id/shen_logo", null, null));
		
		logo.setScaleType(ImageView.ScaleType.CENTER);
		WindowManager wm=getWindowManager();
		Display d=wm.getDefaultDisplay();
		int width,height;
		width=d.getWidth();
		height=d.getHeight();
			boolean lth;
		// Both branches set width to the height (height*512/512), so the logo box is square at
		// screen height; only lth changes, and it is true in landscape.
		if(width>height){
			width=height*512/512;
			lth=true;
		}else{
			width=height*512/512;
			lth=false;
		}
		RelativeLayout.LayoutParams params=new  RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		logo.setLayoutParams(params);

		// Load the logo image matching the screen orientation
		try {
			logo.setImageBitmap(BitmapFactory.decodeStream(getAssets().open(lth?"shenluo_logo.png":"shenluo_logo2.png")));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The Handler is bound to the main looper here, so run executes on the UI thread after
		// 5000 ms, and finish removes the splash from the back stack.
		new Handler().postDelayed(new Runnable() {
			

			@Override
			public void run() {
	            Intent intent = new Intent();  
	            // 指定源类和要启动的类的名称  
	            intent.setClass(StartActivity.this, MainActivity.class);  
	            // 启动activity  
	            StartActivity.this.startActivity(intent);
				StartActivity.this.finish();
			}
		}, 5000);
	}

}
