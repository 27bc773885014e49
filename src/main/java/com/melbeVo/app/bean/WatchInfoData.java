/*
 * Holds one watch model's feature switches, together with id, number, model, platform, firware,
 * board and update_time. An instance is filled by the 39-argument constructor, by setters field by
 * field, or by the no-argument constructor followed by init. Every field except id is a String,
 * and the class neither parses nor validates the flags, so callers compare text. init leaves the
 * identifying fields untouched, so on a fresh object they stay null until set.
 */
package com.melbeVo.app.bean;

/**
 * Feature switches of one watch model, one row per number (the user's mid); each value is a
 * "0"/"1" text flag as the server and watch report it.
 */
public class WatchInfoData {

    /**
     * A boxed Long, so it may be null, for example on an object built with the no-argument
     * constructor.
     */
    private Long id;
    /**
     * The flag fields hold text such as "0" or "1", not booleans; compare them with equals, since
     * == compares references.
     */
    private String qrcodenotice;
    private String wechatSport;
    private String autoheart;
    private String appnotice;
    private String callnotice;
    private String platform;
    private String smartphoto;
    /**
     * The class comment calls this the user's mid and keys one row by it; init does not touch it.
     */
    private String number;
    private String weathernotice;
    private String remindMode;
    private String model;
    private String oxygen;
    private String smartalarm;
    private String smsnotice;
    private String sports;
    private String meteorology;
    private String firware;
    private String longsit;
    private String blood;
    private String heart;
    private String watchnotice;
    private String drinknotice;
    private String nodisturb;
    private String raisingbright;
    private String btcall;
    private String board;
    /**
     * The underscore carries into the accessor names getUpdate_time and setUpdate_time, so
     * renaming the field means renaming those too.
     */
    private String update_time;
    private String times;
    private String unitSetup;
    private String pointerCalibration;
    private String sleeps;
    private String sos;
    private String assistInput;
    private String faPiao;
    private String shouKuanewm;
    private String breathe;
    private String assistedPositioning;
    private String esim;

    /**
     * Arguments map one to one, by position, to the fields in declaration order. All but id are
     * String, so any two swapped flag arguments compile without error. Values are stored as
     * passed, nulls included.
     */
    public WatchInfoData(Long id, String qrcodenotice, String wechatSport, String autoheart, String appnotice, String callnotice, String platform, String smartphoto, String number, String weathernotice, String remindMode, String model, String oxygen, String smartalarm, String smsnotice, String sports, String meteorology, String firware, String longsit, String blood, String heart, String watchnotice, String drinknotice, String nodisturb, String raisingbright, String btcall, String board, String update_time, String times, String unitSetup, String pointerCalibration, String sleeps, String sos, String assistInput, String faPiao, String shouKuanewm, String breathe, String assistedPositioning, String esim) {
        this.id = id;
        this.qrcodenotice = qrcodenotice;
        this.wechatSport = wechatSport;
        this.autoheart = autoheart;
        this.appnotice = appnotice;
        this.callnotice = callnotice;
        this.platform = platform;
        this.smartphoto = smartphoto;
        this.number = number;
        this.weathernotice = weathernotice;
        this.remindMode = remindMode;
        this.model = model;
        this.oxygen = oxygen;
        this.smartalarm = smartalarm;
        this.smsnotice = smsnotice;
        this.sports = sports;
        this.meteorology = meteorology;
        this.firware = firware;
        this.longsit = longsit;
        this.blood = blood;
        this.heart = heart;
        this.watchnotice = watchnotice;
        this.drinknotice = drinknotice;
        this.nodisturb = nodisturb;
        this.raisingbright = raisingbright;
        this.btcall = btcall;
        this.board = board;
        this.update_time = update_time;
        this.times = times;
        this.unitSetup = unitSetup;
        this.pointerCalibration = pointerCalibration;
        this.sleeps = sleeps;
        this.sos = sos;
        this.assistInput = assistInput;
        this.faPiao = faPiao;
        this.shouKuanewm = shouKuanewm;
        this.breathe = breathe;
        this.assistedPositioning = assistedPositioning;
        this.esim = esim;
    }

    /**
     * Leaves every field null; call init afterwards when the flags must read as "0" rather than
     * null.
     */
    public WatchInfoData() {
    }

    /** Fills every switch with "0" (feature off), for a watch whose info was never stored. */
    public void init() {
        // Sets 32 of the 39 fields. id, platform, number, model, firware, board and update_time
        // keep whatever they held. Calling init on a filled object turns every feature off but
        // keeps its identity.
        qrcodenotice = "0";
        wechatSport = "0";
        autoheart = "0";
        appnotice = "0";
        callnotice = "0";
        smartphoto = "0";
        weathernotice = "0";
        remindMode = "0";
        oxygen = "0";
        smartalarm = "0";
        smsnotice = "0";
        sports = "0";
        meteorology = "0";
        longsit = "0";
        blood = "0";
        heart = "0";
        watchnotice = "0";
        drinknotice = "0";
        nodisturb = "0";
        raisingbright = "0";
        btcall = "0";
        times = "0";
        unitSetup = "0";
        pointerCalibration = "0";
        sleeps = "0";
        sos = "0";
        assistInput = "0";
        faPiao = "0";
        shouKuanewm = "0";
        breathe = "0";
        assistedPositioning = "0";
        esim = "0";
    }

    /**
     * Each accessor below passes its value straight through, so a getter returns exactly what the
     * constructor, init or the last setter stored, null included.
     */
    public Long getId() {
        return this.id;
    }
    /**
     * Overwrites id on its own; the constructor and init give no other way to change it after
     * creation.
     */
    public void setId(Long id) {
        this.id = id;
    }
    public String getQrcodenotice() {
        return this.qrcodenotice;
    }
    public void setQrcodenotice(String qrcodenotice) {
        this.qrcodenotice = qrcodenotice;
    }
    public String getWechatSport() {
        return this.wechatSport;
    }
    public void setWechatSport(String wechatSport) {
        this.wechatSport = wechatSport;
    }
    public String getAutoheart() {
        return this.autoheart;
    }
    public void setAutoheart(String autoheart) {
        this.autoheart = autoheart;
    }
    public String getAppnotice() {
        return this.appnotice;
    }
    /**
     * Any text is accepted, and nothing limits values to "0" and "1", so storing "true" or an
     * empty string returns that same text from getAppnotice.
     */
    public void setAppnotice(String appnotice) {
        this.appnotice = appnotice;
    }
    public String getCallnotice() {
        return this.callnotice;
    }
    public void setCallnotice(String callnotice) {
        this.callnotice = callnotice;
    }
    public String getPlatform() {
        return this.platform;
    }
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    public String getSmartphoto() {
        return this.smartphoto;
    }
    public void setSmartphoto(String smartphoto) {
        this.smartphoto = smartphoto;
    }
    public String getNumber() {
        return this.number;
    }
    /**
     * Changing number re-keys the object without touching any flag; init neither reads nor resets
     * it.
     */
    public void setNumber(String number) {
        this.number = number;
    }
    public String getWeathernotice() {
        return this.weathernotice;
    }
    public void setWeathernotice(String weathernotice) {
        this.weathernotice = weathernotice;
    }
    public String getRemindMode() {
        return this.remindMode;
    }
    public void setRemindMode(String remindMode) {
        this.remindMode = remindMode;
    }
    public String getModel() {
        return this.model;
    }
    /**
     * init leaves model alone, so calling setModel before or after init gives the same result.
     */
    public void setModel(String model) {
        this.model = model;
    }
    public String getOxygen() {
        return this.oxygen;
    }
    public void setOxygen(String oxygen) {
        this.oxygen = oxygen;
    }
    public String getSmartalarm() {
        return this.smartalarm;
    }
    public void setSmartalarm(String smartalarm) {
        this.smartalarm = smartalarm;
    }
    public String getSmsnotice() {
        return this.smsnotice;
    }
    public void setSmsnotice(String smsnotice) {
        this.smsnotice = smsnotice;
    }
    public String getSports() {
        return this.sports;
    }
    public void setSports(String sports) {
        this.sports = sports;
    }
    public String getMeteorology() {
        return this.meteorology;
    }
    public void setMeteorology(String meteorology) {
        this.meteorology = meteorology;
    }
    public String getFirware() {
        return this.firware;
    }
    /**
     * The field keeps the spelling firware, and so do its accessors, getFirware and setFirware.
     */
    public void setFirware(String firware) {
        this.firware = firware;
    }
    public String getLongsit() {
        return this.longsit;
    }
    public void setLongsit(String longsit) {
        this.longsit = longsit;
    }
    public String getBlood() {
        return this.blood;
    }
    public void setBlood(String blood) {
        this.blood = blood;
    }
    public String getHeart() {
        return this.heart;
    }
    public void setHeart(String heart) {
        this.heart = heart;
    }
    public String getWatchnotice() {
        return this.watchnotice;
    }
    public void setWatchnotice(String watchnotice) {
        this.watchnotice = watchnotice;
    }
    public String getDrinknotice() {
        return this.drinknotice;
    }
    public void setDrinknotice(String drinknotice) {
        this.drinknotice = drinknotice;
    }
    public String getNodisturb() {
        return this.nodisturb;
    }
    public void setNodisturb(String nodisturb) {
        this.nodisturb = nodisturb;
    }
    public String getRaisingbright() {
        return this.raisingbright;
    }
    public void setRaisingbright(String raisingbright) {
        this.raisingbright = raisingbright;
    }
    public String getBtcall() {
        return this.btcall;
    }
    public void setBtcall(String btcall) {
        this.btcall = btcall;
    }
    public String getBoard() {
        return this.board;
    }
    public void setBoard(String board) {
        this.board = board;
    }
    public String getUpdate_time() {
        return this.update_time;
    }
    /**
     * Stored as text with no parsing, so update_time keeps whatever time format the caller passes.
     */
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    public String getTimes() {
        return this.times;
    }
    public void setTimes(String times) {
        this.times = times;
    }
    public String getUnitSetup() {
        return this.unitSetup;
    }
    public void setUnitSetup(String unitSetup) {
        this.unitSetup = unitSetup;
    }
    public String getPointerCalibration() {
        return this.pointerCalibration;
    }
    public void setPointerCalibration(String pointerCalibration) {
        this.pointerCalibration = pointerCalibration;
    }
    public String getSleeps() {
        return this.sleeps;
    }
    public void setSleeps(String sleeps) {
        this.sleeps = sleeps;
    }
    public String getSos() {
        return this.sos;
    }
    /**
     * A text flag, unlike CustomSettingData's sos, which is a SupportState; code moving between
     * the two must convert.
     */
    public void setSos(String sos) {
        this.sos = sos;
    }
    public String getAssistInput() {
        return this.assistInput;
    }
    public void setAssistInput(String assistInput) {
        this.assistInput = assistInput;
    }
    public String getFaPiao() {
        return this.faPiao;
    }
    public void setFaPiao(String faPiao) {
        this.faPiao = faPiao;
    }
    public String getShouKuanewm() {
        return this.shouKuanewm;
    }
    public void setShouKuanewm(String shouKuanewm) {
        this.shouKuanewm = shouKuanewm;
    }
    public String getBreathe() {
        return this.breathe;
    }
    public void setBreathe(String breathe) {
        this.breathe = breathe;
    }
    public String getAssistedPositioning() {
        return this.assistedPositioning;
    }
    public void setAssistedPositioning(String assistedPositioning) {
        this.assistedPositioning = assistedPositioning;
    }
    public String getEsim() {
        return this.esim;
    }
    /**
     * esim is the last field in declaration order and the last constructor argument, and init also
     * sets it to "0" last.
     */
    public void setEsim(String esim) {
        this.esim = esim;
    }
}
