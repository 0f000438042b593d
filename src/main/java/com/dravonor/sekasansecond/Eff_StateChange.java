/*
 * Shifts one of six buff stages on the target, chosen by key, by pow steps within -5..5, after an
 * optional percentage roll. Each log line is built from the stage before the change, so it is
 * taken before the update. info() turns the key and the values into a short label.
 */
package com.dravonor.sekasansecond;

public class Eff_StateChange implements SkillEffect {
    /**
     * One of Aud, Dud, Mud, MDud, Tud or AGud. Any other key changes nothing and yields an empty
     * log.
     */
    String key;
    /**
     * Signed number of stages; a negative value lowers the stage.
     */
    int pow;
    /**
     * Percent chance; zero or a negative value means the change always applies.
     */
    int probably;

    public Eff_StateChange(String key,int pow,int probably) {
        this.key = key;
        this.pow = pow;
        this.probably = probably;
    }
    /**
     * Returns the tail of a log line. When raising from 5 or lowering from -5 it gives the
     * cannot-move text; otherwise it names the step count. A change of 0 gives an empty string.
     */
    private String getLog(int current,int change){
        return change > 0 ? (current==5 ?"无法继续上升了\n":"的"+ String.valueOf(change) + "提升了一个阶段!\n") : (change<0 ? (current==-5 ?"无法继续下降了\n":"的"+ String.valueOf(-change) + "下降了一个阶段!\n") : "");
    }
    @Override
    public String operate(BaseChara act, BaseChara obj) {
        StringBuilder log=new StringBuilder();
        // With probably 30, the change goes ahead when random*100 is at most 30.
        if(probably>0 && Math.random()*100>probably){
            return "";
        }
        // The keys are distinct strings, so at most one of the six branches runs.
        if (key.equals("Aud")) {
            // This is read before the add: stage 4 with pow 2 reports a rise of 2 even though the
            // clamp stops at 5.
            String levelLog=getLog(obj.udp.atkp,pow);
            obj.udp.atkp += pow;
            // Keeps the stage within -5..5; each key below uses the same clamp.
            if (obj.udp.atkp > 5) obj.udp.atkp = 5;
            if (obj.udp.atkp < -5) obj.udp.atkp = -5;
            log.append(obj.name + "的攻击力" +levelLog);
        }
        if (key.equals("Dud")) {
            String levelLog=getLog(obj.udp.defp,pow);
            obj.udp.defp+=pow;
            if (obj.udp.defp > 5) obj.udp.defp = 5;
            if (obj.udp.defp < -5) obj.udp.defp = -5;
            log.append(obj.name + "的防御力" +levelLog);
        }
        if (key.equals("Mud")) {
            String levelLog=getLog(obj.udp.mgp,pow);
            obj.udp.mgp += pow;
            if (obj.udp.mgp > 5) obj.udp.mgp = 5;
            if (obj.udp.mgp < -5) obj.udp.mgp = -5;
            log.append(obj.name + "的魔力" +levelLog);
        }
        if (key.equals("MDud")) {
            String levelLog=getLog(obj.udp.mndp,pow);
            obj.udp.mndp += pow;
            if(obj.udp.mndp>5) obj.udp.mndp=5;
            if(obj.udp.mndp<-5)obj.udp.mndp=-5;
            log.append(obj.name + "的精神力" +levelLog);
        }
        if (key.equals("Tud")) {
            String levelLog=getLog(obj.udp.techp,pow);
            obj.udp.techp += pow;
            if (obj.udp.techp > 5) obj.udp.techp = 5;
            if (obj.udp.techp < -5) obj.udp.techp = -5;
            log.append(obj.name + "的技量" +levelLog);
        }
        if (key .equals("AGud")) {
            String levelLog=getLog(obj.udp.agip,pow);
            obj.udp.agip += pow;
            if (obj.udp.agip > 5) obj.udp.agip = 5;
            if (obj.udp.agip < -5) obj.udp.agip = -5;
            log.append(obj.name + "的机动力" +levelLog);
        }
        return log.toString();
    }

    @Override
    public String info() {
        String str = "";
        if (key.equals("Aud")) str = "攻击";
        if (key.equals("Dud")) str = "防御";
        if (key.equals("Mud")) str = "魔法";
        if (key.equals("MDud")) str = "精神";
        if (key.equals("Tud")) str = "技量";
        if (key.equals("AGud")) str = "机动";
        // Shows only the magnitude; the arrow after it gives the direction, and pow 0 shows ↑.
        str += String.valueOf(Math.abs(pow)) + "阶段";
        if (pow < 0) {
            str += "↓";
        } else {
            str += "↑";
        }
        // The percentage and its newline are added only for a positive chance.
        if(probably>0){
            str+=" "+String.valueOf(probably)+"％\n";
        }
        return str;
    }
}
