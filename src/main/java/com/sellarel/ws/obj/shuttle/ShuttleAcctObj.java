/*
 * Holds an account record made of compId, a numeric blngId, an account name and an optional debug
 * flag, all changeable through setters.
 */
package com.sellarel.ws.obj.shuttle;

public class ShuttleAcctObj {
    
   private String compId;
   private int blngId;
   private String shuttleAcctName;  
   private Boolean isDebug;
   
   public ShuttleAcctObj() {
   }
   
   /**
    * Leaves isDebug null, so getDebug returns null for objects built here.
    */
   public ShuttleAcctObj(String compId, int blngId, String shuttleAcctName) {
       this.compId = compId;
       this.blngId = blngId;
       this.shuttleAcctName = shuttleAcctName;
   }

   /**
    * The primitive argument is boxed, so objects built here always carry true or false.
    */
   public ShuttleAcctObj(String compId, int blngId, String shuttleAcctName, boolean isDebug) {
       this.compId = compId;
       this.blngId = blngId;
       this.shuttleAcctName = shuttleAcctName;
       this.isDebug = isDebug;
   }


    
    public String getCompId() {
        return compId;
    }
    public void setCompId(String compId) {
        this.compId = compId;
    }
    public int getBlngId() {
        return blngId;
    }
    public void setBlngId(int blngId) {
        this.blngId = blngId;
    }
    public String getShuttleAcctName() {
        return shuttleAcctName;
    }
    public void setShuttleAcctName(String shuttleAcctName) {
        this.shuttleAcctName = shuttleAcctName;
    }
    /**
     * Returns the Boolean as stored; assigning it to a boolean while it is null throws
     * NullPointerException.
     */
    public Boolean getDebug() {
        return isDebug;
    }
    public void setDebug(Boolean debug) {
        this.isDebug = debug;
    }

}
