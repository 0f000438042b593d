/*
 * Builds a scrollable bestiary screen: a back button above a scroll view whose inner column
 * setInfo fills with one row per enemy code in em.ordered. Encountered enemies get an
 * ExpandEnemyView showing name, HP and experience. Tapping that line toggles a panel with stats,
 * element and ailment values, skill names, and a button that opens a dialog of skill details.
 * Unencountered codes get a placeholder row reading 未遭遇. The constructor leaves the list empty, so
 * setInfo must run before anything but the back button appears, and each later call rebuilds every
 * row.
 */
package com.dravonor.sekasansecond;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

public class EnemyWikiView extends LinearLayout {
    EnemyManager em;
    SkillManager sm;
    PasSkillManager psm;

    OnClickListener back;
    Activity activity;
    ScrollView sv;
    /**
     * Inner column inside sv; setInfo owns its children and clears them on each call.
     */
    LinearLayout wikiParent;

    public EnemyWikiView(Context context, OnClickListener back,Activity activity,EnemyManager em,SkillManager sm,PasSkillManager psm) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setOrientation(VERTICAL);
        this.back=back;
        Button b=new Button(context);
        b.setText("返回");
        b.setOnClickListener(back);
        addView(b);
        UtilFunctions.buttonset(b);

        this.activity=activity;
        this.em=em;
        this.sm=sm;
        this.psm=psm;

        sv=new ScrollView(context);
        wikiParent=new LinearLayout(context);
        wikiParent.setOrientation(VERTICAL);
        wikiParent.setBackgroundColor(Color.BLACK);

        sv.addView(wikiParent);
        addView(sv);
    }
    /**
     * Rebuilds the list from scratch in em.ordered order. em.encounted.get(code) is unboxed to a
     * boolean, so every ordered code needs an entry there or the call throws.
     */
    public void setInfo(){
        wikiParent.removeAllViews();
        // Row colour flag: true gives dark green and false dark red. It flips after every row,
        // encountered or not, so the first, third and fifth rows are green.
        boolean sw=true;
        for(String code:em.ordered){
            if(em.encounted.get(code)){
                ExpandEnemyView eev=new ExpandEnemyView(getContext(),em.get(code),
                        activity,sm,psm);
                if(sw){
                    eev.setBackgroundColor(Color.rgb(0,30,0));
                }else{
                    eev.setBackgroundColor(Color.rgb(30,0,0));
                }
                wikiParent.addView(eev);

            }else{
                // Passing null makes the row a plain placeholder with no expandable panel.
                ExpandEnemyView eev=new ExpandEnemyView(getContext(),null,
                        activity,sm,psm);
                if(sw){
                    eev.setBackgroundColor(Color.rgb(0,30,0));
                }else{
                    eev.setBackgroundColor(Color.rgb(30,0,0));
                }
                wikiParent.addView(eev);

            }
            sw=!sw;
        }
    }
    /**
     * One enemy row. With an enemy, state is the tappable header and sklpnl is the panel it fills
     * or empties. Without one, only state is added, with no listener.
     */
    private static class ExpandEnemyView extends LinearLayout{
        TextView state;
        TextView skillp;
        LinearLayout sklpnl;
        LinearLayout sttpnl;

        Button showSkillButton;
        Activity activity;
        SkillManager sm;
        PasSkillManager psm;
        ArrayList<String> allSkill;
        /**
         * Tracks whether sklpnl currently holds skillp and sttpnl, so a tap either adds both or
         * removes both.
         */
        boolean isExpanded=false;

        public ExpandEnemyView(Context context,Enemy enemy,Activity activity,SkillManager sm,PasSkillManager psm) {
            super(context);
            setOrientation(VERTICAL);
            this.sm=sm;
            this.psm=psm;
            state=new TextView(context);
            state.setTextColor(Color.WHITE);
            skillp=new TextView(context);
            skillp.setTextColor(Color.WHITE);

            showSkillButton=new Button(context);
            this.activity=activity;
            // allSkill, sklpnl and sttpnl are only created in this branch, so they stay null for a
            // placeholder row.
            if(enemy!=null){
                String info=enemy.name+"\n体力:"+enemy.hp+"  经验值"+enemy.exp;

                String stats="攻击:"+enemy.atk+"\n防御:"+enemy.def+"\n魔力:"+enemy.mag+"\n精神:"+enemy.mnd+"\n技量:"+enemy.tech+"\n敏捷:"+enemy.agi+"\n";
                StringBuilder sb=new StringBuilder();
                allSkill=new ArrayList<>();
                sklpnl=new LinearLayout(context);
                sklpnl.setOrientation(HORIZONTAL);
                sttpnl=new LinearLayout(context);
                sttpnl.setOrientation(VERTICAL);

                // Names are listed in the map's iteration order. Every code must resolve in its
                // manager, or the name access fails.
                for(Map.Entry<String,Integer> entry:enemy.skillList.entrySet()) {
                    String code = entry.getKey();
                    allSkill.add(code);
                    // The full code, prefix included, is the lookup key: "pas:x" is looked up in
                    // psm, and any other code in sm.
                    if(code.startsWith("pas:")){
                        sb.append(psm.get(code).name+"\n");
                    }else {
                        sb.append(sm.get(code).name+"\n");
                    }
                }
                showSkillButton.setText("技能详细");
                showSkillButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh scroll view and detail view are built on every tap, listing the
                        // codes collected in allSkill.
                        ScrollView sv=new ScrollView(getContext());
                        SkillInfomationView skillInfoView=new SkillInfomationView(getContext());
                        skillInfoView.setSkillListInfo(sm,psm,allSkill);
                        sv.addView(skillInfoView);
                        // The dialog is built on the stored activity rather than on this view's
                        // context.
                        new AlertDialog.Builder(activity)
                                .setTitle("notice!")
                                .setPositiveButton("OK", null)
                                .setView(sv)
                                .show();
                    }
                });
                sttpnl.addView(showSkillButton);

                state.setText(info);
                state.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Android throws if a view that already has a parent is added again, so
                        // the flag keeps the two adds from running twice. removeAllViews detaches
                        // both so the next tap can re-add them.
                        if(!isExpanded) {
                            sklpnl.addView(skillp);
                            sklpnl.addView(sttpnl);
                            isExpanded=true;
                        }else{
                            sklpnl.removeAllViews();
                            isExpanded=false;
                        }
                    }
                });

                String elements="火:"+enemy.fire+"%  冰:"+enemy.ice+"%  风:"+enemy.wind+"%\n地:"
                        +enemy.earth+"%  暗:"+enemy.dark+"%  圣:"+enemy.saint+"%\n";

                String ailments="毒:"+enemy.poison+"  麻痹:"+enemy.paralize+"  僵直:"+enemy.stun+"\n黑暗:"+enemy.blind+"  暴走:"+enemy.rush+"\n";


                // Stats, elements, ailments and skill names are joined into one text block, which
                // only becomes visible once the header is tapped.
                skillp.setText(stats+elements+ailments+sb.toString());
                addView(state);
                addView(sklpnl);
            }else{
                state.setText("未遭遇");
                addView(state);

            }
        }
    }
}
