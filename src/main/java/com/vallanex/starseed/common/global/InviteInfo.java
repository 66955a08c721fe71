package com.vallanex.starseed.common.global;

/**
 * inviteuser/getinvite reply: how many the user invited, free VIP end time, own code and inviter's code.
 */
public class InviteInfo {
    private int inviteCount;
    private String freeEndTime;
    private String ownInviteCode;
    private String inviterCode;

    public int getInviteCount() {
        return inviteCount;
    }

    public String getFreeEndTime() {
        return freeEndTime;
    }

    public String getOwnInviteCode() {
        return ownInviteCode;
    }

    public String getInviterCode() {
        return inviterCode;
    }
}
