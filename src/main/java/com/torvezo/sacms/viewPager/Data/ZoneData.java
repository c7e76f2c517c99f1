/*
 * Holds one zone's record as seven String fields with plain getters and setters that store and
 * return values unchanged; unset fields read as null, and no method validates or converts
 * anything.
 */
package com.torvezo.sacms.viewPager.Data;

public class ZoneData {
    private String ZONE_ID;
    private String SERIAL_NO;
    private String ZONE_NAME;
    private String CONTENTS;
    /**
     * Only the parent's ID is kept, not a reference to another ZoneData, so resolving the parent
     * and building any hierarchy is left to callers.
     */
    private String PARENT_ID;
    private String IS_AIRCON;
    /**
     * Held as text, so sorting on it directly orders by characters: "10" sorts before "9" unless
     * it is parsed first.
     */
    private String MENU_ORDER;

    public String getZONE_ID() {
        return ZONE_ID;
    }

    public void setZONE_ID(String ZONE_ID) {
        this.ZONE_ID = ZONE_ID;
    }

    public String getSERIAL_NO() {
        return SERIAL_NO;
    }

    public void setSERIAL_NO(String SERIAL_NO) {
        this.SERIAL_NO = SERIAL_NO;
    }

    public String getZONE_NAME() {
        return ZONE_NAME;
    }

    public void setZONE_NAME(String ZONE_NAME) {
        this.ZONE_NAME = ZONE_NAME;
    }

    public String getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(String CONTENTS) {
        this.CONTENTS = CONTENTS;
    }

    public String getPARENT_ID() {
        return PARENT_ID;
    }

    public void setPARENT_ID(String PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    public String getIS_AIRCON() {
        return IS_AIRCON;
    }

    public void setIS_AIRCON(String IS_AIRCON) {
        this.IS_AIRCON = IS_AIRCON;
    }

    public String getMENU_ORDER() {
        return MENU_ORDER;
    }

    public void setMENU_ORDER(String MENU_ORDER) {
        this.MENU_ORDER = MENU_ORDER;
    }
}
