/*
 * Loads the stage map from an asset into this map, keyed by location code. loadFile reads the
 * whole asset, turns each byte into 127 minus itself, decodes it as UTF-8 and parses one
 * comma-separated stage per line. Towns keep only their position and paths. Stages also get a
 * distance and encounter events. An IO or parse error is printed and stops the load, and stages
 * already put stay in the map.
 */
package com.dravonor.sekasansecond;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class WorldManager extends HashMap<String,Stage>{
	private static final long serialVersionUID = 1L;



	public void loadFile(AssetManager am,String fileName){
		try {

			InputStream is=am.open(fileName);
			byte[] buffer=new byte[is.available()];
			is.read(buffer);
			is.close();
			 // Applying this byte step twice gives back the first value, so the same mapping both
			 // stores and restores the data.
			 for(int i=0;i<buffer.length;i++) buffer[i]=(byte) (127-buffer[i]);
			String dataString=new String(buffer,"utf-8");
			dataString=dataString.replace("\r", "");
			String dataArray[]=dataString.split("\n");
			
			int count = 0;
			for(String s:dataArray){//1行目はスキップ
				if(++count!=1){
				Stage stage=new Stage();
				// Columns are: 0 name, 1 location code (the map key), 2 type, 3 and 4 coordinates,
				// 5 distance for stages only, 6 slash-separated paths, and 7 onward events.
				String info[]=s.split(",");
				stage.name=info[0];
				stage.type=(info[2].equals("town"))?Stage.TOWN:Stage.STAGE;
				stage.x=Double.parseDouble(info[3]);
				stage.y=Double.parseDouble(info[4]);
				if(stage.type==Stage.STAGE){
					stage.distance=Integer.parseInt(info[5]);
				}
				
				stage.pathList=new ArrayList<String>();
				if((info.length>6)&&(!info[6].equals(""))){
					String strs[]=info[6].split("/");
					for(int i=0;i<strs.length;i++){
						stage.pathList.add(strs[i]);
					}
				}
				if(stage.type==Stage.STAGE){
					for(int i=7;i<info.length;i++){
						String strs[]=info[i].split("/");//typeRateEnemyList
						double ratepos=Double.parseDouble(strs[1]);
						// A second field below 1 is the probability of a random event; a value of
						// 1 or more is cut to an integer fixed position, so 12.7 becomes 12.
						if(ratepos<1){
							Stage.randomEncountEvent event=new Stage.randomEncountEvent();
							event.type=strs[0].equals("encount")?Stage.randomEncountEvent.ENCOUNT:Stage.randomEncountEvent.HEAL;
							event.rate=ratepos;
							if(event.type==Stage.randomEncountEvent.HEAL){
								event.healVal=Integer.parseInt(strs[2]);
							}else{
								String str=strs[2];
								// Fields from index 2 on are joined back with "/", so the enemy
								// list can itself hold slash-separated entries.
								for(int j=3;j<strs.length;j++){
									str=str+"/"+strs[j];
								}
								event.enemyList=str;
							}
							stage.eventList.add(event);
						}else{
							Stage.fixEncountEvent fee=new Stage.fixEncountEvent();
							fee.pos=(int)ratepos;
							String str=strs[2];
							for(int j=3;j<strs.length;j++){
								str=str+"/"+strs[j];
							}
							fee.enemyList=str;
							stage.feeList.add(fee);
						}
					}
					
				}
				// Every stage starts hidden; a line with a duplicate location code replaces the
				// earlier stage.
				stage.stateClear=Stage.HIDE;
				stage.locationCode=info[1];
				this.put(info[1], stage);
			}}
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
