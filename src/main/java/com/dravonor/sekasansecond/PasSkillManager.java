/*
 * Map from passive skill code to PassiveSkill, filled by loadFile from an asset of comma-separated
 * lines.
 */
package com.dravonor.sekasansecond;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PasSkillManager extends HashMap<String,PassiveSkill>{
	private static final long serialVersionUID = 1L;
	public PasSkillManager(){
		super();
	}
	public void loadFile(AssetManager am,String fileName){
    	try {
			InputStream is=am.open(fileName);
	        // The whole asset is read into one buffer sized from available().
	        int size=is.available();
	        byte[] buf=new byte[size];
	        is.read(buf);
	        is.close();
	        // each byte is stored as 127 minus its value
	        for(int i=0;i<buf.length;i++){
	        	    buf[i]=(byte) (127-buf[i]);
	        }
	        // After the byte transform, the buffer is decoded as UTF-8, carriage returns are
	        // removed and it is split into lines.
	        String d=new String(buf, "utf-8");
	        d=d.replace("\r", "");
	        String[] dataArray=d.split("\n");
	        int count=0;
	        for(String i:dataArray){
	        	count++;
	        	// The first line is a header and is skipped.
	        	if(count==1){
	        		continue;
	        	}
	        	PassiveSkill mc=new PassiveSkill();
	        	// Column 0 is the name and column 1 the code and key; the rest are effects. A
	        	// repeated code replaces the earlier skill.
	        	String[] s=(i.split(","));
	        	ArrayList<String> effectInfo=new ArrayList<String>();
	        	for(int j=2;j<s.length;j++){
	        		effectInfo.add(s[j]);
	        	}
	        	mc.set(s[0],effectInfo);
	        	mc.code=s[1];
	        	this.put(s[1], mc);
	        }
	        }catch (Exception e){
	        	e.printStackTrace();
	        }
 
    }
}
