/*
 * Builds an Android screen for choosing which of each party member's skills fill seven slots, and
 * writes the choices straight into that member's selectedSkill list. The constructor lays out a
 * back button, two rows for up to five member buttons, and a split panel with the slots on the
 * left and a scrolling candidate list on the right. setChara must then be called with the party
 * before anything can be picked. Clicking a member fills the slots from its list, clicking a slot
 * lists that member's allSkill as candidates, and clicking a candidate or the clear entry updates
 * both the slot and the list. Names come from PasSkillManager for codes starting with "pas:" and
 * from SkillManager for all other codes.
 */
package com.dravonor.sekasansecond;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class SkillSettingView extends LinearLayout {
    PasSkillManager psm;
    SkillManager sm;
    Button backButton;
    Activity activity;
    /**
     * Five gradient pairs, each an opaque top color and the same color at alpha 32 for the bottom.
     * Pair 0 is for back, empty, clear and detail buttons, 1 for member buttons, 2 for active
     * skills whose weight is 0, 3 for other active skills, and 4 for passive skills.
     */
    int colorlist[][]=new int[5][2];

    LinearLayout charaRow1;
    LinearLayout charaRow2;

    LinearLayout skillPanelLayout;

    LinearLayout selectedSkillPanel;
    LinearLayout allSkillPanel;

    /**
     * Member button that carries the PartyChara it shows, so the click listener can read the
     * character from the clicked view.
     */
    private static class ButtonChara extends Button{
        public PartyChara chara;
        public ButtonChara(Context context){
            super(context);
        }
    }
    /**
     * Slot or candidate button; idx is the slot index it belongs to, and code is its skill code,
     * or "nothing" for an empty slot.
     */
    private static class ButtonSkill extends Button{
        public PartyChara chara;
        public int idx;
        public String code;
        public ButtonSkill(Context context){
            super(context);
        }
    }
    /**
     * Copies the first two colors into a fresh array for a top-to-bottom gradient background and
     * sets white text; colors must hold at least two entries.
     */
    private static void buttonset(Button b,int[] colors){
        int colors_[]={colors[0],colors[1]};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors_);
        b.setBackground(gd);
        b.setTextColor(Color.WHITE);
    }

    /**
     * Created once and reused on every refresh, which is why each panel is emptied before they are
     * added again: an Android view can have only one parent.
     */
    ButtonSkill[] slotButton=new ButtonSkill[7];
    ButtonChara[] partyButton=new ButtonChara[5];
    /**
     * width is split in half between the slot column and the candidate column; the back listener
     * comes from the caller, and activity is kept for the detail dialog.
     */
    public SkillSettingView(Context context,OnClickListener back,SkillManager skillManager,PasSkillManager pasSkillManager,Activity activity_,int width) {
        super(context);

        activity=activity_;
        sm=skillManager;
        psm=pasSkillManager;

        colorlist[0][0]=Color.argb(255,128,192,128);
        colorlist[0][1]=Color.argb(32,128,192,128);
        colorlist[1][0]=Color.argb(255,192,128,128);
        colorlist[1][1]=Color.argb(32,192,128,128);
        colorlist[2][0]=Color.argb(255,128,128,192);
        colorlist[2][1]=Color.argb(32,128,128,192);
        colorlist[3][0]=Color.argb(255,192,128,192);
        colorlist[3][1]=Color.argb(32,192,128,192);
        colorlist[4][0]=Color.argb(255,192,192,128);
        colorlist[4][1]=Color.argb(32,192,192,128);

        backButton=new Button(context);
        backButton.setText("Back");
        buttonset(backButton,colorlist[0]);
        backButton.setOnClickListener(back);

        setOrientation(VERTICAL);
        addView(backButton);

        charaRow1=new LinearLayout(context);
        addView(charaRow1);
        charaRow2=new LinearLayout(context);
        addView(charaRow2);

        // Horizontal by default, so the slot column and the scroll view sit side by side.
        skillPanelLayout=new LinearLayout(context);
        addView(skillPanelLayout);

        allSkillPanel=new LinearLayout(context);
        allSkillPanel.setOrientation(VERTICAL);

        LayoutParams obparam=new LayoutParams(width/2,ViewGroup.LayoutParams.WRAP_CONTENT);

        allSkillPanel.setLayoutParams(obparam);
        selectedSkillPanel=new LinearLayout(context);
        selectedSkillPanel.setOrientation(VERTICAL);
        selectedSkillPanel.setLayoutParams(new LayoutParams(width/2,ViewGroup.LayoutParams.WRAP_CONTENT));

        skillPanelLayout.addView(selectedSkillPanel);
        // Only the candidate column scrolls, since a character's allSkill can outgrow the screen
        // while the slot column holds a fixed seven slots plus one detail button.
        ScrollView sv=new ScrollView(context);
        sv.addView(allSkillPanel);
        skillPanelLayout.addView(sv);


        for(int i=0;i<partyButton.length;i++){
            partyButton[i]=new ButtonChara(context);
        }

        for(int i=0;i<slotButton.length;i++){
            slotButton[i]=new ButtonSkill(context);

        }


    }
    /**
     * Every party entry is cast to PartyChara and indexed into the five-element partyButton array,
     * so the list must hold at most five PartyChara objects. Clearing all four containers first
     * also drops slots and candidates left from the previous party.
     */
    public void setChara(ArrayList<BaseChara> party,int width){
        charaRow1.removeAllViews();
        charaRow2.removeAllViews();
        selectedSkillPanel.removeAllViews();
        allSkillPanel.removeAllViews();

        for(int i=0;i<party.size();i++){
            partyButton[i].setText(party.get(i).name);
            partyButton[i].chara=(PartyChara)party.get(i);
            partyButton[i].setLayoutParams(new ViewGroup.LayoutParams(width/2,ViewGroup.LayoutParams.WRAP_CONTENT));
            buttonset(partyButton[i],colorlist[1]);
            // Members 0 and 1 go in the first row and members 2 to 4 in the second, each button
            // half the given width.
            if(i<2){
                charaRow1.addView(partyButton[i]);
            }else{
                charaRow2.addView(partyButton[i]);
            }

            partyButton[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here v is the clicked member button; the slot buttons may still sit in
                    // selectedSkillPanel from an earlier member, so they are detached before being
                    // added again.
                    selectedSkillPanel.removeAllViews();
                    allSkillPanel.removeAllViews();
                    for(int i=0;i<7;i++){
                        slotButton[i].idx=i;
                        // Slot i shows the i-th entry of selectedSkill, and entries past the
                        // seventh are not shown. Missing entries become an empty slot with code
                        // "nothing": a list of three codes fills slots 0 to 2 and leaves slots 3
                        // to 6 empty.
                        if(i<((ButtonChara)v).chara.selectedSkill.size()) {
                            final String str = ((ButtonChara) v).chara.selectedSkill.get(i);
                            if(str.startsWith("pas:")){
                                slotButton[i].setText(psm.get(str).name);
                                buttonset(slotButton[i],colorlist[4]);
                            }else{
                                slotButton[i].setText(sm.get(str).name);
                                // Weight 0 picks color 2 and any other weight picks color 3;
                                // Stage.setAdventure also requires each member to have at least
                                // one weight-0 active skill.
                                if(sm.get(str).weight==0){
                                    buttonset(slotButton[i],colorlist[2]);
                                }else{
                                    buttonset(slotButton[i],colorlist[3]);
                                }
                            }
                            slotButton[i].code=str;
                        }
                        else{
                            slotButton[i].setText("nothing");
                            slotButton[i].code="nothing";
                            buttonset(slotButton[i],colorlist[0]);
                        }
                        selectedSkillPanel.addView(slotButton[i]);
                        // Binding the member here tells the slot listener whose lists to read and
                        // edit.
                        slotButton[i].chara=((ButtonChara) v).chara;
                        slotButton[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                allSkillPanel.removeAllViews();
                                // Inside this listener v is the clicked slot; each candidate
                                // copies its idx so that a later pick knows which slot to change.
                                for (final String str : ((ButtonSkill) v).chara.allSkill) {

                                    ButtonSkill buttonSkill=new ButtonSkill(getContext());
                                    if(str.startsWith("pas:")){
                                        buttonSkill.setText(psm.get(str).name);
                                        buttonset(buttonSkill,colorlist[4]);
                                    }else{
                                        buttonSkill.setText(sm.get(str).name);

                                        if(sm.get(str).weight==0){
                                            buttonset(buttonSkill,colorlist[2]);
                                        }else{
                                            buttonset(buttonSkill,colorlist[3]);
                                        }
                                    }

                                    buttonSkill.code=str;
                                    buttonSkill.chara=((ButtonSkill) v).chara;
                                    buttonSkill.idx=((ButtonSkill) v).idx;
                                    allSkillPanel.addView(buttonSkill);
                                    // Codes already in selectedSkill, including the one in this
                                    // slot, are listed without a listener, so the same skill
                                    // cannot fill two slots.
                                    if(!((ButtonSkill) v).chara.selectedSkill.contains(str)) {
                                        buttonSkill.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ((ButtonSkill) v).chara.selectedSkill.add(((ButtonSkill) v).code);
                                                // The picked code was just appended to the end of
                                                // selectedSkill; unless the slot was empty, its old
                                                // code is then removed by value. The list order can
                                                // thus drift from the slot order: replacing slot 0
                                                // of [a,b,c] with d gives [b,c,d], and reopening the
                                                // member shows d in slot 2.
                                                if(!slotButton[((ButtonSkill) v).idx].code.equals("nothing")) {
                                                    ((ButtonSkill) v).chara.selectedSkill.remove(slotButton[((ButtonSkill) v).idx].code);
                                                }
                                                // The slot is repainted in place with the same name
                                                // lookup and coloring rule used when the slots were
                                                // built.
                                                String str=((ButtonSkill) v).code;
                                                if(str.startsWith("pas:")){
                                                    slotButton[((ButtonSkill) v).idx].setText(psm.get(str).name);
                                                    slotButton[((ButtonSkill) v).idx].code = str;
                                                    buttonset(slotButton[((ButtonSkill) v).idx],colorlist[4]);
                                                }else{
                                                    slotButton[((ButtonSkill) v).idx].setText(sm.get(str).name);
                                                    if(sm.get(str).weight==0){
                                                        buttonset(slotButton[((ButtonSkill) v).idx],colorlist[2]);
                                                    }else{
                                                        buttonset(slotButton[((ButtonSkill) v).idx],colorlist[3]);
                                                    }
                                                    slotButton[((ButtonSkill) v).idx].code = str;
                                                }
                                                // Emptying the candidate list closes it, so the
                                                // unselected candidates are recomputed on the next
                                                // slot click.
                                                allSkillPanel.removeAllViews();
                                            }
                                        });
                                    }
                                }
                                // The clear entry is offered only for a filled slot, since an
                                // empty one has nothing to remove.
                                if(!((ButtonSkill) v).code.equals("nothing")) {
                                    ButtonSkill buttonSkill=new ButtonSkill(getContext());
                                    buttonSkill.setText("无");
                                    buttonSkill.code = "无";
                                    buttonSkill.chara=((ButtonSkill) v).chara;
                                    buttonSkill.idx=((ButtonSkill) v).idx;
                                    allSkillPanel.addView(buttonSkill);
                                    buttonset(buttonSkill,colorlist[0]);
                                    // Clearing removes the slot's current code from selectedSkill
                                    // and turns the slot back into an empty one with code
                                    // "nothing".
                                    buttonSkill.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((ButtonSkill) v).chara.selectedSkill.remove(slotButton[((ButtonSkill) v).idx].code);
                                            slotButton[((ButtonSkill) v).idx].setText("nothing");
                                            slotButton[((ButtonSkill) v).idx].code = "nothing";
                                            buttonset(slotButton[((ButtonSkill) v).idx],colorlist[0]);

                                            allSkillPanel.removeAllViews();
                                        }
                                    });
                                }

                            }
                        });

                    }

                    {
                        // One extra button below the slots opens a dialog with details of every
                        // skill the member can use.
                        ButtonSkill skillViewButton=new ButtonSkill(getContext());
                        skillViewButton.chara=((ButtonChara) v).chara;
                        skillViewButton.setText("能够使用的技能详细");
                        selectedSkillPanel.addView(skillViewButton);
                        buttonset(skillViewButton,colorlist[0]);

                        skillViewButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The info view is wrapped in a ScrollView so that a long skill
                                // list fits inside the dialog, which is built on the stored
                                // activity.
                                ScrollView sv=new ScrollView(getContext());
                                SkillInfomationView skillInfoView=new SkillInfomationView(getContext());
                                skillInfoView.setSkillListInfo(sm,psm,((ButtonSkill)v).chara.allSkill);
                                sv.addView(skillInfoView);
                                new AlertDialog.Builder(activity)
                                        .setTitle("notice!")
                                        .setPositiveButton("OK", null)
                                        .setView(sv)
                                        .show();
                            }
                        });
                    }
                }
            });
        }
    }
}
