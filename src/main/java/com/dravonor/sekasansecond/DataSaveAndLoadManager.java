/*
 * Stores game state in app-private files as delimited text, with each byte replaced by 127 minus
 * itself. That step reverses itself, so every loader applies the same loop to read the data back.
 * There are four kinds of file: the main save, the temporary adventure state, the event log and
 * the encountered-enemy list. Every method except renameFile catches and prints exceptions, so
 * callers see failure only through return values or through arguments left unchanged or partly
 * filled.
 */
package com.dravonor.sekasansecond;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class DataSaveAndLoadManager {
	/**
	 * Returns 0 on any exception, the status number of field 4 when present, else 1; party and
	 * location are filled while parsing, so a failure midway leaves them partly filled.
	 */
	public static int LoadData(String fileName,Context context,ArrayList<BaseChara> party,StringBuilder location,JobManager jm,WorldManager wm){
		try {
			DataInputStream std = new DataInputStream(context.openFileInput(fileName));
			byte[] readtxt = new byte[std.available()];
			std.read(readtxt);
			std.close();
			for(int i=0;i<readtxt.length;i++)readtxt[i]=(byte)(127-readtxt[i]);
			String data = new String(readtxt);
			//ファイル構造<人数>,(<名前/経験値/職業/職業経験値/スキル/>x人数),<位置>,<ステージ/クリア状態/...>,<状態/位置>
			String[] splitData = data.split(",");
			int memberNum = Integer.parseInt(splitData[0]);
			
			// Each member takes five slots. String.split drops trailing empty strings, so the last
			// member with no skills has no fifth slot: "A/100/senshi/senshi'0'kishi'-1'/" gives
			// four, which the skill length check allows.
			String[] charaData = splitData[1].split("/");
			for(int i=0;i<memberNum;i++){
				PartyChara pc=new PartyChara(charaData[i*5+0], 1, 1, 1, 1, 1, 1, 1);
				
				int exp=Integer.parseInt(charaData[i*5+1]);
				String jobCode=charaData[i*5+2];
				String[] jobStrings=charaData[i*5+3].split("'");
				
				// Job exp alternates code and value between apostrophes: senshi'0'kishi'-1' gives
				// senshi 0 and kishi -1.
				for(int j=0;j<jobStrings.length/2;j++){
					pc.jexp.put(jobStrings[j*2], Integer.parseInt(jobStrings[j*2+1]));
				}
				// Runs after jexp is filled so the current job's stored exp can be looked up.
				pc.jobLoad(jobCode,exp,pc.jexp.get(jobCode),jm);
				
				String[] skillStrings = new String[0];
				if(charaData.length>i*5+4){
					skillStrings=charaData[i*5+4].split("'");
				}
				for(int j=0;j<skillStrings.length;j++){
					pc.selectedSkill.add(skillStrings[j]);
				}
				party.add(pc);
			}
			if(splitData.length>2)location.append(splitData[2]);
			if(splitData.length>3){
				String[] worldData = splitData[3].split("/");
				for(int j=0;j<worldData.length/2;j++){
					// Stage codes unknown to wm are skipped.
					if(wm.containsKey(worldData[j*2])){
						wm.get(worldData[j*2]).stateClear=Integer.parseInt(worldData[j*2+1]);
					}
				}
			}
			
			if(splitData.length>4){
				// SaveData writes 1, or 2 followed by the stage location code; "2/x" appends ",x"
				// to location and returns 2.
				String[] loc = splitData[4].split("/");
				if(loc.length>1){
					location.append(","+loc[1]);
				}
				return Integer.parseInt(loc[0]);
			}

			return 1;//成功
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return 0;//ロード失敗
		
	}
	/**
	 * Writes the format LoadData reads. Names, codes and skills must not contain comma, slash or
	 * apostrophe, as these are the separators. When onExp is true, nows must be non-null.
	 */
	public static void SaveData(String fileName,Context context,ArrayList<BaseChara> party,String location,JobManager jm,WorldManager wm,boolean onExp,Stage nows){
		//ファイル構造<人数>,(<名前/経験値/職業/職業経験値/所持スキル/>x人数),<位置>,<ステージ/クリア状態/...>,<状態/位置>
		try {
			
			
			StringBuilder sb = new StringBuilder();
			int memberNum = party.size();
			sb.append(memberNum+",");
			for(BaseChara bc:party){
				PartyChara pc=(PartyChara)bc;
				long exp=pc.exp;
				String jobExpTxt="";
				for(Map.Entry<String, Integer> pj:pc.jexp.entrySet()){
					jobExpTxt+=pj.getKey()+"'"+pj.getValue()+"'";
				}
				String setSkillTxt="";
				for(String pj:pc.selectedSkill){
					setSkillTxt+=pj+"'";
				}
				// Every member ends with "/", keeping the five-slot spacing that LoadData's i*5
				// indexing needs.
				sb.append(pc.name+"/"+exp+"/"+pc.jobCode+"/"+jobExpTxt+"/"+setSkillTxt+"/");
			}
			sb.append(","+location+",");
			for(Map.Entry<String, Stage> wp:wm.entrySet()){
				sb.append(wp.getKey()+"/"+wp.getValue().stateClear+"/");
			}
			int st=1;
			if(onExp)st=2;
			sb.append(","+st);
			if(onExp)sb.append("/"+nows.locationCode);
			byte[] bt=sb.toString().getBytes();
			for(int i=0;i<bt.length;i++)bt[i]=(byte)(127-bt[i]);
			DataOutputStream std = new DataOutputStream(context.openFileOutput(fileName,Context.MODE_PRIVATE));
			std.write(bt);
			std.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * アドベンチャーの一時的な状態を保存する
	 */
	public static void saveTemporalCondition(String fileName,Context context,ArrayList<BaseChara> party,Stage stage,long tnow){
		//ファイル構造<シナリオ状態（単一整数）>,(<現在HP/スキル名'値'...>/)x人数,<時刻>,<作戦値/...>
		try{
			// Field 2 holds tnow, read back as a long by loadTemporalCondition; field 3 holds the
			// strategy values, each followed by "/".
			StringBuilder sb = new StringBuilder();
			//ファイルに書き込む文字列
			
			sb.append(stage.position);
			sb.append(",");
			for(BaseChara bc:party){
				sb.append(bc.hp+"/");
				for(Map.Entry<String, Double> eff:bc.skillCodes.entrySet()){
					sb.append(eff.getKey()+"'"+String.valueOf(eff.getValue())+"'");
				}
				sb.append("/");
			}
			sb.append(","+tnow+",");
			for(int i=0;i<stage.strategyValues.length;i++){
				sb.append(stage.strategyValues[i]+"/");
			}
			//暗号化
			byte[] bt=sb.toString().getBytes();
			for(int i=0;i<bt.length;i++)bt[i]=(byte)(127-bt[i]);
			DataOutputStream std = new DataOutputStream(context.openFileOutput(fileName,Context.MODE_PRIVATE));
			std.write(bt);
			std.close();
			
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	/**
	 * Returns the saved time, or 0 on any failure. Field 1 holds the per-member data and is passed
	 * whole to stage.loadAdventure; party is not read here.
	 */
	public static long loadTemporalCondition(String fileName,Context context,ArrayList<BaseChara> party,Stage stage){
		try{
			//保存された一時的な状態をロードする
			DataInputStream std = new DataInputStream(context.openFileInput(fileName));
			byte[] readtxt = new byte[std.available()];		
			std.read(readtxt);
			std.close();
			
			for(int i=0;i<readtxt.length;i++)readtxt[i]=(byte)(127-readtxt[i]);
			String data = new String(readtxt);	
			System.out.println(data);
			String[] splitData=data.split(",");
			stage.position=Integer.parseInt(splitData[0]);
			stage.loadAdventure(splitData[1].split("/"));
			// Missing trailing values keep their current ones; saved values beyond the array
			// length are ignored.
			String[] strategyStr=splitData[3].split("/");
			for(int i=0;i<stage.strategyValues.length;i++){
				if(strategyStr.length>i)stage.strategyValues[i]=Integer.parseInt(strategyStr[i]);
			}
			
			
			
			return 	Long.parseLong(splitData[2]);
		}catch (Exception e) {
			e.printStackTrace();
			
		}
		return 0;
	}
	public static EventLogManager loadLog(String fileName,Context context){
		// Created before the try, so on failure the caller still gets it, holding any records
		// added before the error.
		EventLogManager em=new EventLogManager();
		try{
			DataInputStream std = new DataInputStream(context.openFileInput(fileName));
			byte[] readtxt = new byte[std.available()];
			std.read(readtxt);
			for(int i=0;i<readtxt.length;i++){
				readtxt[i]=(byte)(127-readtxt[i]);
			}
			String data = new String(readtxt);
			String[] splitData=data.split("<sep>");
			for(int i=0;i<splitData.length;i++){
				EventLogManager.EventLog el=new EventLogManager.EventLog();
				// Records split on <sep> and title from text on <tl>; a record without <tl> is
				// skipped.
				String[] logt=splitData[i].split("<tl>");
				if(logt.length>=2){
					el.title=logt[0];
					el.log=logt[1];
					em.eventlogs.add(el);
				}
			}
			std.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return em;
	}
	public static void saveLog(EventLogManager em,Context context,String fileName){
		try{
			DataOutputStream std = new DataOutputStream(context.openFileOutput(fileName,Context.MODE_PRIVATE));
			StringBuilder sb=new StringBuilder();
			//ファイルに保存する文字列を組み立て
			for(int i=0;i<em.eventlogs.size();i++){
				EventLogManager.EventLog curr = em.eventlogs.get(i);
				// Null entries are skipped, and each record ends with <sep> to match loadLog's
				// split.
				if(curr!=null){
					sb.append(curr.title);
					sb.append("<tl>");
					sb.append(curr.log);
					sb.append("<sep>");
				}
			}
			byte[] bt=sb.toString().getBytes();
			for(int i=0;i<bt.length;i++)bt[i]=(byte)(127-bt[i]);
			std.write(bt);
			std.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public static void renameFile(String fOld,String fNew,Context context){
		// Deletes any file at the new name before renaming the old file onto it.
		File cdir=context.getFileStreamPath(fNew);
		if(cdir.exists())cdir.delete();
		cdir=context.getFileStreamPath(fOld);
		cdir.renameTo(context.getFileStreamPath(fNew));
		
	}
	
	public static void enemyEncounted(Context context,String fileName,EnemyManager em,boolean write){
		if(write){
			try{
				DataOutputStream std = new DataOutputStream(context.openFileOutput(fileName,Context.MODE_PRIVATE));
				StringBuilder sb=new StringBuilder();
				// Only codes flagged true are written, in em.ordered order, each followed by a
				// comma.
				for(String code:em.ordered){
					if(em.encounted.get(code)){
						sb.append(code+",");
					}
				}
				byte[] bt=sb.toString().getBytes();
				for(int i=0;i<bt.length;i++)bt[i]=(byte)(127-bt[i]);
				std.write(bt);
				std.close();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				DataInputStream std = new DataInputStream(context.openFileInput(fileName));
				byte[] readtxt = new byte[std.available()];		
				std.read(readtxt);
				
				for(int i=0;i<readtxt.length;i++)readtxt[i]=(byte)(127-readtxt[i]);
				String data = new String(readtxt);	
				System.out.println(data);
				String[] splitData=data.split(",");
				for(int i=0;i<splitData.length;i++){
					// Reading only sets flags to true for known codes; codes absent from the file
					// keep their current flag.
					if(em.containsKey(splitData[i])){
						em.encounted.put(splitData[i], true);
					}
				}
				
				std.close();
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}
	}
	
}
