/*
 * Carries a credit-card blocking status back to callers, adding to Ws_Base a block flag, a
 * remaining-attempt count and a message. The no-arg constructor fills defaults: not blocked, -1
 * attempts and an empty message. The three-argument one stores its arguments as given, including
 * null.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_CCFraudStatusResult extends Ws_Base {

    private boolean isBlockedFromAddingCC;
    /**
     * The accessors name this attemptsBeforeBlock rather than attemptCountUntilBlock, so
     * JavaBeans-style property lookup sees that name.
     */
    private int attemptCountUntilBlock;
    private String ccBlockMsg;

    public Ws_CCFraudStatusResult() {
        this.isBlockedFromAddingCC = false;
        this.attemptCountUntilBlock = -1;
        this.ccBlockMsg = "";
    }

    public Ws_CCFraudStatusResult(boolean isBlocked, int attemptsBeforeBlock, String msg) {
        this.isBlockedFromAddingCC = isBlocked;
        this.attemptCountUntilBlock = attemptsBeforeBlock;
        this.ccBlockMsg = msg;
    }



    public boolean isBlockedFromAddingCC() {
        return isBlockedFromAddingCC;
    }

    public void setBlockedFromAddingCC(boolean blockedFromAddingCC) {
        isBlockedFromAddingCC = blockedFromAddingCC;
    }

    public int getAttemptsBeforeBlock() {
        return attemptCountUntilBlock;
    }

    public void setAttemptsBeforeBlock(int attemptsBeforeBlock) {
        this.attemptCountUntilBlock = attemptsBeforeBlock;
    }

    public String getCcBlockMsg() {
        return ccBlockMsg;
    }

    public void setCcBlockMsg(String ccBlockMsg) {
        this.ccBlockMsg = ccBlockMsg;
    }
}
