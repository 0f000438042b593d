/*
 * Shows a draggable world map built from three bitmaps: the base map at 800x576, a route layer
 * `image` drawn over it, and the screen-sized `viewImg`, which has MARG pixels of padding on every
 * side. setWorldInfo redraws the route layer by walking the stage graph from "tabidachi", then
 * calls writeImage. writeImage scales that layer onto viewImg and adds the pen cursor, the name of
 * the stage under the pen and the current-place marker. Each drag in onTouchEvent moves the scroll
 * offsets x and y, scrolls mapFrame and recomposes. setWorldInfo has to run before any drag,
 * because writeImage reads wm and nowPlace.
 */
package com.dravonor.sekasansecond;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;

public class MapView extends LinearLayout{
	ImageView iv;
	Bitmap image,mapImg,viewImg,pen,place;
	private float prex,prey;
	boolean onExplore;
	/**
	 * Padding in pixels on each side of viewImg and the ImageView, and the offset at which the map
	 * layer is drawn.
	 */
	private static final int MARG=200;
	/**
	 * Scroll offset of mapFrame, built up from drags; writeImage adds it to half the view size to
	 * place the pen tip.
	 */
	private int x,y;
	DialogStageButton dsb;
	Button backButton;
	String warpLocation;
	public String location;
	Stage nowPlace;
	WorldManager wm;
	/**
	 * Map-to-screen scale, screenX/800 and screenY/576; with screenX 1080 a stage at fraction 0.5
	 * lands 0.5*800*1.35 = 540 px from the map's left edge.
	 */
	double xrate,yrate;
	FrameLayout mapFrame;
	View.OnClickListener warp;
	public MapView(Context context,int screenX,int screenY, View.OnClickListener back,View.OnClickListener warp) {
		super(context);
		backButton=new Button(context);
		backButton.setOnClickListener(back);
		backButton.setText("返回");
		UtilFunctions.buttonset(backButton);
		this.setOrientation(VERTICAL);
		this.setBackgroundColor(Color.BLACK);
		iv=new ImageView(context);
		// The ImageView matches viewImg's size, so a 1080x1920 screen gives 1480x2320.
		FrameLayout.LayoutParams fl=new FrameLayout.LayoutParams(screenX+MARG*2, screenY+MARG*2);
		iv.setLayoutParams(fl);
		BitmapFactory.Options o=new BitmapFactory.Options();
		o.inScaled=false;
		mapImg=BitmapFactory.decodeResource(getResources(), R.drawable.map);
		// The map is fixed at 800x576, because pathWrite multiplies the stage fractions by exactly
		// these numbers.
		mapImg=Bitmap.createScaledBitmap(mapImg, 800, 576, false);
		pen=BitmapFactory.decodeResource(getResources(), R.drawable.pen);
		pen=Bitmap.createScaledBitmap(pen,75,120,false);
		image=Bitmap.createBitmap(800,576,Bitmap.Config.ARGB_8888);
		viewImg=Bitmap.createBitmap(screenX+MARG*2, screenY+MARG*2, Bitmap.Config.ARGB_8888);
		Canvas c=new Canvas(image);
		Paint p=new Paint();
		p.setColor(Color.BLACK);
		p.setTextSize(100f);
		c.drawBitmap(mapImg, null,new Rect(0, 0, 800, 576), p);
		LinearLayout buttonPanel=new LinearLayout(context);
		buttonPanel.addView(backButton);
		dsb=new DialogStageButton(context);
		buttonPanel.addView(dsb);
		dsb.setText("移动到城镇");
		UtilFunctions.buttonset(dsb);
		this.addView(buttonPanel);
		mapFrame=new FrameLayout(context);
		FrameLayout.LayoutParams fllp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		mapFrame.setLayoutParams(fllp);
		mapFrame.addView(iv);
		this.addView(mapFrame);
		xrate=screenX/800.0;
		yrate=screenY/576.0;
		place=BitmapFactory.decodeResource(getResources(), R.drawable.myplace);
		// The place marker is scaled by the same rates as the map, so it keeps its size relative
		// to the map on any screen.
		place=Bitmap.createScaledBitmap(place,(int)(30d*xrate), (int)(87d*yrate), false);
		
		// `image` is shown only until the first setWorldInfo switches the view to viewImg.
		iv.setImageBitmap(image);
		this.warp=warp;
	}
	/**
	 * Stage x and y are fractions of the 800x576 map. isWritten is set before recursing, so cycles
	 * in pathList end. A link to a stage already written is drawn but not followed. Only stages
	 * that are CLEAR draw their outgoing links. Codes with no stage are skipped.
	 */
	private void pathWrite(Stage itr,WorldManager wm, Canvas c){
		Paint p=new Paint();
		itr.isWritten=true;
		if(itr.stateClear==Stage.CLEAR){
		for(String s:itr.pathList){
			Stage i2=wm.get(s);
			if(i2!=null){
			if(!i2.isWritten){
			p.setColor(Color.BLACK);
			c.drawLine(800f*(float)itr.x,576f*(float)itr.y, 800f*(float)i2.x,576f*(float)i2.y, p);
			this.pathWrite(i2,wm, c);
			}else{
			p.setColor(Color.BLACK);
			c.drawLine(800f*(float)itr.x,576f*(float)itr.y, 800f*(float)i2.x,576f*(float)i2.y, p);
			}
		}}}
		// The dot is blue for towns, green for cleared stages and red for the rest.
		if(itr.type==Stage.TOWN)p.setColor(Color.BLUE);
		else if(itr.stateClear==Stage.CLEAR)p.setColor(Color.GREEN);
		else p.setColor(Color.RED);
		// The dot is drawn after the recursion returns, so it covers the lines drawn for this
		// stage and for every stage reached from it.
		c.drawCircle((float)itr.x*800f, (float)itr.y*576f, 3f, p);
	}
	
	/**
	 * onex true means exploring, and while it is set writeImage never arms the town move button.
	 */
	public void setWorldInfo(WorldManager wm,String location,boolean onex){
		onExplore=onex;
		// The old move listener is dropped so a stale warp can't fire; writeImage sets it again if
		// a town is under the pen.
		dsb.setOnClickListener(null);
		Canvas c=new Canvas(image);
		// The layer is cleared to transparent before the base map is redrawn, so no routes from an
		// earlier call remain.
		c.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		Paint p=new Paint();
		p.setColor(Color.BLACK);
		p.setTextSize(100f);
		c.drawBitmap(mapImg, null,new Rect(0, 0, 800, 576), p);
		// Every isWritten flag is reset first, or flags left from the last call would stop
		// pathWrite at the root.
		for(Map.Entry<String,Stage> i: wm.entrySet()){
			i.getValue().isWritten=false;
		}
		// writeImage reads nowPlace's x and y, so location is expected to be a key of wm.
		nowPlace=wm.get(location);
		// Only stages reachable from "tabidachi" through CLEAR stages get drawn; the rest get
		// neither a line nor a dot.
		Stage s=wm.get("tabidachi");
		this.location=location;
		this.pathWrite(s, wm,c);
		this.wm=wm;

		writeImage();
		iv.setImageBitmap(viewImg);
		
		writeImage();
	}
	/**
	 * The pen tip sits at the view centre, offset by the scroll x and y. A stage within 10 px of
	 * the tip that is not HIDE gets its name drawn. A town also arms the move button, but only
	 * while not exploring. Otherwise the button's listener is cleared.
	 */
	private void writeImage(){
		Canvas c=new Canvas(viewImg);
		c.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		// The 800x576 layer is stretched by xrate and yrate into a rectangle whose top-left corner
		// is (MARG, MARG).
		c.drawBitmap(image, new Rect(0,0,image.getWidth(),image.getHeight()),new Rect(MARG,MARG,MARG+(int)(image.getWidth()*xrate),MARG+(int)(image.getHeight()*yrate)), new Paint());
		// The pen's bottom-left corner sits at the view centre plus the scroll offset, and its
		// drawn height is pen height times yrate.
		c.drawBitmap(pen,new Rect(0, 0, pen.getWidth(),pen.getHeight()) , new Rect(x+this.getMeasuredWidth()/2,(int)(y+this.getMeasuredHeight()/2-pen.getHeight()*yrate),(int)(x+this.getMeasuredWidth()/2+pen.getWidth()*xrate),y+this.getMeasuredHeight()/2),new Paint());
		Paint p=new Paint();
		p.setColor(Color.BLACK);
		// Label text size is a fortieth of the view height.
		p.setTextSize(this.getHeight()/40);
		boolean warpable=false;
		for(Map.Entry<String,Stage> itr:wm.entrySet()){
			// Compares stage and pen tip in map pixels, where the tip is scroll + half size −
			// MARG; with width 1080, x 0 and xrate 1.35 the tip is at 340, so a stage at 0.31
			// (334.8) is within 10 px.
			if(Math.abs(itr.getValue().x*800*xrate-(x-MARG+this.getMeasuredWidth()/2))<10&&Math.abs(itr.getValue().y*576*yrate-(y-MARG+this.getMeasuredHeight()/2))<10&&itr.getValue().stateClear!=Stage.HIDE){
				p.setColor(Color.argb(128, 255, 255, 255));
				// A half-transparent white box, sized by measureText, sits behind the name so it
				// reads over the map.
				c.drawRect(x+this.getMeasuredWidth()/2, (int)(y+this.getMeasuredHeight()/2-p.getTextSize()), x+this.getMeasuredWidth()/2+p.measureText(itr.getValue().name), y+this.getMeasuredHeight()/2, p);
				p.setColor(Color.BLACK);
				c.drawText(itr.getValue().name, x+this.getMeasuredWidth()/2, y+this.getMeasuredHeight()/2,p);
				
				if(!onExplore&&itr.getValue().type==Stage.TOWN){
					// If several towns are within range, the field keeps the last one the map
					// iteration reaches, and the dialog listener reads it when clicked.
					warpLocation=itr.getKey();
					final String cname=itr.getValue().name;

					// A confirmed move updates location and nowPlace, then redraws so the marker
					// follows.
					dsb.dialogPositiveListener=new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							MapView.this.location=warpLocation;
							MapView.this.nowPlace=wm.get(MapView.this.location);
							MapView.this.writeImage();
						}
						
					};

					dsb.noticeText=cname+"移动吗？";
					dsb.setOnClickListener(warp);
					dsb.alertType=DialogButton.SHOW_ALTERNATIVE;
					warpable=true;
				}
			}
			
		}
		if(!warpable){
			dsb.setOnClickListener(null);
		}
		
		// The marker's bottom-right corner is placed on the current stage's point.
		c.drawBitmap(this.place, (float)(this.nowPlace.x*800*xrate)+MARG-place.getWidth(),(float)(this.nowPlace.y*576*yrate)+MARG-place.getHeight(), new Paint());
	}
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// DOWN records the finger; each MOVE adds the finger's motion, reversed, to the scroll, so
		// dragging left 30 px raises x by 30.
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			prex=event.getX();
			prey=event.getY();
		}
		else if(event.getAction()==MotionEvent.ACTION_MOVE){
			x=(int)(x+(prex-event.getX()));
			y=(int)(y+(prey-event.getY()));
			prex=event.getX();
			prey=event.getY();
			this.mapFrame.scrollTo(x, y);

			writeImage();
		}
		// Every event is consumed, so MOVE events keep arriving after DOWN.
		return true;
	}
	/**
	 * DialogButton whose dialogPositiveListener, noticeText and alertType are filled in by
	 * writeImage.
	 */
	class DialogStageButton extends DialogButton{
		Stage locationPlace;
		public DialogStageButton(Context context) {
			super(context);
		}
		
	}
}
