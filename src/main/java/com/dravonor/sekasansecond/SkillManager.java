/*
 * Maps a skill key to a Skill. It is seeded with a default "normal" skill, then filled from an
 * asset file by loadFile. The file's bytes are transformed, decoded as UTF-8 and split into lines.
 * After the first line, each line is one comma-separated skill, parsed into a type and target and
 * passed to Skill.setSupport or Skill.setAttack.
 */
package com.dravonor.sekasansecond;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SkillManager extends HashMap<String, Skill> {
	private static final long serialVersionUID = 1L;
	
	public SkillManager(){
		this.put("normal", new Skill());
	}
	
	public void loadFile(AssetManager am,String name){
		try{
			InputStream is=am.open(name);
			// The whole asset is read into one buffer first, because the per-byte transform must
			// run on raw bytes before UTF-8 decoding.
			byte[] buffer=new byte[is.available()];
			is.read(buffer);
			is.close();
			// 各バイトを 127-b で復号する
			for(int i=0;i<buffer.length;i++){
				buffer[i]=(byte) (127-buffer[i]);
			}
			String txt=new String(buffer,"utf-8");
			// Dropping carriage returns lets CRLF and LF files split the same way.
			txt=txt.replace("\r", "");
			String[] tmptxt=txt.split("\n");
			int cntLin=0;
			for(String str:tmptxt){
				cntLin++;
				// The first line is skipped as a header.
				if(cntLin==1)continue;
				Skill tmpSkl=new Skill();
				// Columns are: 0 name, 1 map key, 2 hit, 3 weight, 4 delay, 5 Sup/Phy/Mag, 6
				// element or heal word, 7 power, 8 target as kind/min/max, and 9 onward effect
				// entries. For example, Bolt,bolt,95,3,600,Mag,Wind,40,single/1/1,Aud/-1 becomes a
				// MAG WIND attack on one enemy with power 40, stored under bolt.
				String[] tmpinfo=str.split(",");
				if(tmpinfo[5].compareTo("Sup")==0){
					//サポートスキルである場合
					int elem;
					// Any other word becomes NOHEAL.
					if(tmpinfo[6].compareTo("HealPhy")==0)elem=Skill.type.PHYHEAL;
					else if(tmpinfo[6].compareTo("HealMag")==0)elem=Skill.type.MAGHEAL;
					else elem=Skill.type.NOHEAL;
					int typ=Skill.type.SUPPORT;
					Skill.target tmpTarg=new Skill.target();
					String[] targinfo=tmpinfo[8].split("/");
					Skill.type tmpTyp=new Skill.type(elem,typ);
					// The support target words are self, single and all; any other word falls
					// through to ENEMY_ALL.
					tmpTarg.target=((targinfo[0].compareTo("self")==0)
									?Skill.target.MYSELF
									:(targinfo[0].compareTo("single")==0)
									?Skill.target.PARTY_SINGLE
									:(targinfo[0].compareTo("all")==0)
									?Skill.target.PARTY_ALL
									:Skill.target.ENEMY_ALL);
					tmpTarg.mintarget=Integer.parseInt(targinfo[1]);
					tmpTarg.maxtarget=Integer.parseInt(targinfo[2]);
					
					
					ArrayList<String> effectinfo=new ArrayList<String>();
					for(int i=9;i<tmpinfo.length;i++){
						effectinfo.add(tmpinfo[i]);
					}
					
					tmpSkl.setSupport(tmpinfo[0],
							tmpTyp,
							Integer.parseInt(tmpinfo[2]),
							Integer.parseInt(tmpinfo[3]),
							Integer.parseInt(tmpinfo[4]),
							tmpTarg,
							Integer.parseInt(tmpinfo[7]),
							effectinfo);
					// A repeated key replaces the earlier skill, including the seeded normal one.
					this.put(tmpinfo[1], tmpSkl);
				}else{
					int elem;
					// Unlisted names become NONE.
					if(tmpinfo[6].compareTo("Fire")==0)elem=Skill.type.FIRE;
					else if(tmpinfo[6].compareTo("Ice")==0)elem=Skill.type.ICE;
					else if(tmpinfo[6].compareTo("Earth")==0)elem=Skill.type.EARTH;
					else if(tmpinfo[6].compareTo("Wind")==0)elem=Skill.type.WIND;
					else if(tmpinfo[6].compareTo("Dark")==0)elem=Skill.type.DARK;
					else if(tmpinfo[6].compareTo("Saint")==0)elem=Skill.type.SAINT;
					else if(tmpinfo[6].compareTo("None")==0)elem=Skill.type.NONE;
					else elem=Skill.type.NONE;
					int typ;
					if(tmpinfo[5].compareTo("Phy")==0)typ=Skill.type.PHY;
					else if(tmpinfo[5].compareTo("Mag")==0)typ=Skill.type.MAG;
					else typ=Skill.type.MAG;
					Skill.target tmpTarg=new Skill.target();
					String[] targinfo=tmpinfo[8].split("/");
					Skill.type tmpTyp=new Skill.type(elem,typ);
					// multi-dup maps to ENEMY_MULTI and multi-nodup to ENEMY_MULTI_ND; unmatched
					// words give ENEMY_ALL.
					tmpTarg.target=(targinfo[0].compareTo("single")==0)
									?Skill.target.ENEMY_SINGLE
									:(targinfo[0].compareTo("multi-dup")==0)
									?Skill.target.ENEMY_MULTI
									:(targinfo[0].compareTo("multi-nodup")==0)
									?Skill.target.ENEMY_MULTI_ND
									:Skill.target.ENEMY_ALL;
					tmpTarg.mintarget=Integer.parseInt(targinfo[1]);
					tmpTarg.maxtarget=Integer.parseInt(targinfo[2]);
					
					
					ArrayList<String> effectinfo=new ArrayList<String>();
					for(int i=9;i<tmpinfo.length;i++){
						effectinfo.add(tmpinfo[i]);
					}
					
					tmpSkl.setAttack(tmpinfo[0],
							tmpTyp,
							Integer.parseInt(tmpinfo[2]),
							Integer.parseInt(tmpinfo[3]),
							Integer.parseInt(tmpinfo[4]),
							tmpTarg,
							Integer.parseInt(tmpinfo[7]),
							effectinfo);
					this.put(tmpinfo[1], tmpSkl);
					//攻撃
				}
			}
		}catch(Exception e){
			// Any failure, such as a short line or a bad number, stops parsing the rest of the
			// file. Skills stored before it stay in the map.
			e.printStackTrace();
		}
	}

}
