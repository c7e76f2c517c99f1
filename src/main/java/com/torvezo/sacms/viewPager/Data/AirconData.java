/*
 * Holds one air conditioner's status and configuration as a mutable bean of String fields, each
 * with a plain getter and setter. No method converts, validates or defaults anything: a setter
 * stores its argument unchanged and a getter returns it, so a field that was never set reads as
 * null. Values that the field notes describe as integers or codes therefore stay text, and any
 * arithmetic, comparison or range check is left to the code that reads them. No method depends on
 * another, so fields can be filled in any order.
 */
package com.torvezo.sacms.viewPager.Data;

/**
 * There is no constructor beyond the default, and equals and hashCode are not overridden, so two
 * instances holding identical values are still unequal under equals and count as separate entries
 * in a HashSet.
 */
public class AirconData {
//    사이트코드 , 계통ID , 냉방기ID , 냉방기명 , 수신데이터 Raw , 업데이트시간
    private String SYSTEM_ID;               //시스템ID                                (INT)
    private String CENTER_ADDR;             //CENTER ID
    private String LINE_ADDR;               //LINE ID
    private String INDOOR_ADDR;             //주소                                    (INT)
    private String AIRCON_ID;               //냉방기ID                                (INT)
    private String AIRCON_NAME;             //단말명                                  (VA50)
    private String AIRCON_KIND;             //냉방기종류 (CNM, VRF, AC)               (VA50)
    /**
     * The class neither builds nor checks this composite value, so whatever string the caller sets
     * is returned as is, even if it does not match the described layout.
     */
    private String SERIAL_NO;               //시리얼번호                              (= SITE  CODE + LEVEL2TH +LEVEL3TH+LEVEL1TH + 냉방기 Addr) (VA50)
    private String CONTENTS;                //설명                                    (VA200)
    /**
     * A count held as text; Integer.parseInt on a null or empty value throws
     * NumberFormatException, so callers need to guard before converting.
     */
    private String IN_COUNT;                //VRF 실내기 수량
    private String SCHEDULE_ID;             //스케줄ID                                (INT)
    private String ZONE_ID;                 //구역ID                                  (INT)
    private String CREDATE;                 //등록일                                  (TIME)
    /**
     * The mode codes are kept as strings, so a check such as "8".equals(getMODE()) only matches
     * the exact text stored, not "08" or " 8".
     */
    private String MODE;                    //운전모드                        (INT_100) (INT100_100)  1(1):냉방         2(1):제습           4(1):팬            8(1):난방           9(2):자동
    /**
     * The listed codes are two characters wide, and "01".equals("1") is false, so a caller that
     * trims or pads one side of a comparison has to do the same to the other.
     */
    private String FAN_SPEED;               //풍량                            (INT_100) (INT100_100)  00(2):자동        01(2):약             02(2):중             03(2):강
    private String ERROR_CODE;              //에러번호                                (INT)
    private String LOCK_AIRCON;             //냉방기 Lock                     (INT_100) (INT100_100)  0(1):Lock해제되어 있음    1(1):Lock설정되어 있음
    private String LOUVER;                  //루버                            (INT_100) (INT100_100)  0(1):Swing기능 없음      1(1):Swing기능 있음(VRF/UNIT)(AC)
    /**
     * Temperatures are strings, so comparing them with compareTo orders them by characters: "9"
     * sorts after "26". Parse both to numbers before any range or limit test.
     */
    private String SET_TEMP;               //설정온도                        (INT)
    private String CURR_TEMP;               //현재온도                        (INT)
    private String IN_STATUS;               //실내기 접속                     (INT_100) (INT100_100)  0(1):미운영             1(1):운영
    private String CAPA_REQ;                //용량요구                        (INT_100) (INT100_100)  0(1):Capa제어기능 미사용      1(1):Capa제어기능 사용
    /**
     * The listed codes go beyond 0 and 1, so testing only for "1" does not cover every running
     * state the note names.
     */
    private String ON_OFF;                  //온오프상태                      (INT_100) (INT100_100)  0(1):정지             1(1):운전             2(1):Running            3(1):계통에서 강제 ON
    private String ERROR_STATUS;            //에러상태                        (INT_100) (INT100_100)  0(1):에러해제 상태       1(1):에러설정 상태
    private String FILTER;                  //필터 동작유무                   (INT_100) (INT100_100)
    /**
     * Like the other timestamp field, this is stored as free text; no format is enforced here, so
     * parsing rules belong to whoever reads it.
     */
    private String UPDATE_TIME;
    private String LIMIT_TEMP;
    /**
     * Nothing in this class derives other fields from this value or this value from them, so if
     * they are set separately they can disagree.
     */
    private String RAW_DATA;
    /**
     * Because the value is text, the threshold test in the note needs parsing first; a lexical
     * compare would rank "10" below "2".
     */
    private String IS_MASTER;               //master 여부                   (INT, 1 이상은 마스터 아님)

    public String getAIRCON_ID() {
        return AIRCON_ID;
    }

    public void setAIRCON_ID(String AIRCON_ID) {
        this.AIRCON_ID = AIRCON_ID;
    }

    public String getSERIAL_NO() {
        return SERIAL_NO;
    }

    public void setSERIAL_NO(String SERIAL_NO) {
        this.SERIAL_NO = SERIAL_NO;
    }

    public String getSYSTEM_ID() {
        return SYSTEM_ID;
    }

    public void setSYSTEM_ID(String SYSTEM_ID) {
        this.SYSTEM_ID = SYSTEM_ID;
    }

    public String getCENTER_ADDR() {
        return CENTER_ADDR;
    }

    public void setCENTER_ADDR(String CENTER_ADDR) {
        this.CENTER_ADDR = CENTER_ADDR;
    }

    public String getLINE_ADDR() {
        return LINE_ADDR;
    }

    public void setLINE_ADDR(String LINE_ADDR) {
        this.LINE_ADDR = LINE_ADDR;
    }

    public String getINDOOR_ADDR() {
        return INDOOR_ADDR;
    }

    public void setINDOOR_ADDR(String INDOOR_ADDR) {
        this.INDOOR_ADDR = INDOOR_ADDR;
    }

    public String getAIRCON_NAME() {
        return AIRCON_NAME;
    }

    public void setAIRCON_NAME(String AIRCON_NAME) {
        this.AIRCON_NAME = AIRCON_NAME;
    }

    public String getCONTENTS() {
        return CONTENTS;
    }

    public void setCONTENTS(String CONTENTS) {
        this.CONTENTS = CONTENTS;
    }

    public String getIN_COUNT() {
        return IN_COUNT;
    }

    public void setIN_COUNT(String IN_COUNT) {
        this.IN_COUNT = IN_COUNT;
    }

    public String getSCHEDULE_ID() {
        return SCHEDULE_ID;
    }

    public void setSCHEDULE_ID(String SCHEDULE_ID) {
        this.SCHEDULE_ID = SCHEDULE_ID;
    }

    public String getZONE_ID() {
        return ZONE_ID;
    }

    public void setZONE_ID(String ZONE_ID) {
        this.ZONE_ID = ZONE_ID;
    }

    public String getCREDATE() {
        return CREDATE;
    }

    public void setCREDATE(String CREDATE) {
        this.CREDATE = CREDATE;
    }

    public String getMODE() {
        return MODE;
    }

    public void setMODE(String MODE) {
        this.MODE = MODE;
    }

    public String getFAN_SPEED() {
        return FAN_SPEED;
    }

    public void setFAN_SPEED(String FAN_SPEED) {
        this.FAN_SPEED = FAN_SPEED;
    }

    public String getERROR_CODE() {
        return ERROR_CODE;
    }

    public void setERROR_CODE(String ERROR_CODE) {
        this.ERROR_CODE = ERROR_CODE;
    }

    public String getLOCK_AIRCON() {
        return LOCK_AIRCON;
    }

    public void setLOCK_AIRCON(String LOCK_AIRCON) {
        this.LOCK_AIRCON = LOCK_AIRCON;
    }

    public String getLOUVER() {
        return LOUVER;
    }

    public void setLOUVER(String LOUVER) {
        this.LOUVER = LOUVER;
    }

    public String getSET_TEMP() {
        return SET_TEMP;
    }

    public void setSET_TEMP(String SET_TEMP) {
        this.SET_TEMP = SET_TEMP;
    }

    public String getCURR_TEMP() {
        return CURR_TEMP;
    }

    public void setCURR_TEMP(String CURR_TEMP) {
        this.CURR_TEMP = CURR_TEMP;
    }

    public String getIN_STATUS() {
        return IN_STATUS;
    }

    public void setIN_STATUS(String IN_STATUS) {
        this.IN_STATUS = IN_STATUS;
    }

    public String getCAPA_REQ() {
        return CAPA_REQ;
    }

    public void setCAPA_REQ(String CAPA_REQ) {
        this.CAPA_REQ = CAPA_REQ;
    }

    public String getON_OFF() {
        return ON_OFF;
    }

    public void setON_OFF(String ON_OFF) {
        this.ON_OFF = ON_OFF;
    }

    public String getERROR_STATUS() {
        return ERROR_STATUS;
    }

    public void setERROR_STATUS(String ERROR_STATUS) {
        this.ERROR_STATUS = ERROR_STATUS;
    }

    public String getFILTER() {
        return FILTER;
    }

    public void setFILTER(String FILTER) {
        this.FILTER = FILTER;
    }

    public String getLIMIT_TEMP() {
        return LIMIT_TEMP;
    }

    public void setLIMIT_TEMP(String LIMIT_TEMP) {
        this.LIMIT_TEMP = LIMIT_TEMP;
    }

    public String getRAW_DATA() {
        return RAW_DATA;
    }

    public void setRAW_DATA(String RAW_DATA) {
        this.RAW_DATA = RAW_DATA;
    }

    public String getUPDATE_TIME() {
        return UPDATE_TIME;
    }

    public String getAIRCON_KIND() {
        return AIRCON_KIND;
    }

    public void setAIRCON_KIND(String AIRCON_KIND) {
        this.AIRCON_KIND = AIRCON_KIND;
    }

    /**
     * Pairs with getUPDATE_TIME above. Like every setter here, it accepts null and blank values
     * without complaint.
     */
    public void setUPDATE_TIME(String UPDATE_TIME) {
        this.UPDATE_TIME = UPDATE_TIME;
    }

    public String getIS_MASTER() {
        return IS_MASTER;
    }

    public void setIS_MASTER(String IS_MASTER) {
        this.IS_MASTER = IS_MASTER;
    }
}
