/*
 * Records, for each of twenty-three messaging sources, whether the device supports notifications
 * for it. Each source has one SupportState field starting at UNSUPPORT, with a plain getter and
 * setter. toString lists all of them on one line, always in the same order as the field
 * declarations.
 */
package app.device.data;

import app.types.SupportState;

/**
 * 社交消息提醒功能
 */
public class FunctionSocialMsgData {

    /**
     * Each flag below starts as UNSUPPORT. Its setter stores the argument as given, including
     * null, so a getter returns null only after someone has passed null in.
     */
    private SupportState phone = SupportState.UNSUPPORT;// 来电提醒
    private SupportState msg = SupportState.UNSUPPORT;// 短信提醒
    private SupportState wechat = SupportState.UNSUPPORT;// 微信提醒
    private SupportState qq = SupportState.UNSUPPORT;// QQ提醒
    private SupportState sina = SupportState.UNSUPPORT;// 新浪提醒
    private SupportState facebook = SupportState.UNSUPPORT;// 脸书
    private SupportState twitter = SupportState.UNSUPPORT;// 推特
    private SupportState flickr = SupportState.UNSUPPORT;// Flickr提醒
    /**
     * The field is named linkin, but toString prints it under the label "Linkin" with a capital L.
     * Log searches should use that label.
     */
    private SupportState linkin = SupportState.UNSUPPORT;// 领英提醒
    private SupportState whats = SupportState.UNSUPPORT;// WhatsApp提醒
    private SupportState line = SupportState.UNSUPPORT;// line提醒
    private SupportState instagram = SupportState.UNSUPPORT;// instagram提醒
    private SupportState snapchat = SupportState.UNSUPPORT;// 色拉布
    private SupportState skype = SupportState.UNSUPPORT;// skype
    private SupportState gmail = SupportState.UNSUPPORT;// gmail
    private SupportState dingding = SupportState.UNSUPPORT;// 钉钉
    private SupportState wxWork = SupportState.UNSUPPORT;// 企业微信
    private SupportState other = SupportState.UNSUPPORT;//其他
    private SupportState tikTok = SupportState.UNSUPPORT;//TIKTOK
    private SupportState telegram = SupportState.UNSUPPORT;//电报
    /**
     * toString prints this field as "connected2_me", not connected2Me.
     */
    private SupportState connected2Me = SupportState.UNSUPPORT;//connected2.me
    private SupportState kakaoTalk = SupportState.UNSUPPORT;//KAKAOTalk
    /**
     * No comment names this flag. Like every other flag, it defaults to UNSUPPORT and has its own
     * accessors.
     */
    private SupportState shieldPolice = SupportState.UNSUPPORT;


    /**
     * Accessor pairs below each read or write one field directly, with no checks and no effect on
     * any other flag. Turning one source on never changes another.
     */
    public SupportState getConnected2Me() {
        return connected2Me;
    }

    public void setConnected2Me(SupportState connected2Me) {
        this.connected2Me = connected2Me;
    }

    public SupportState getDingding() {
        return dingding;
    }

    public void setDingding(SupportState dingding) {
        this.dingding = dingding;
    }

    public SupportState getFacebook() {
        return facebook;
    }

    public void setFacebook(SupportState facebook) {
        this.facebook = facebook;
    }

    public SupportState getFlickr() {
        return flickr;
    }

    public void setFlickr(SupportState flickr) {
        this.flickr = flickr;
    }

    public SupportState getGmail() {
        return gmail;
    }

    public void setGmail(SupportState gmail) {
        this.gmail = gmail;
    }

    public SupportState getInstagram() {
        return instagram;
    }

    public void setInstagram(SupportState instagram) {
        this.instagram = instagram;
    }

    public SupportState getKakaoTalk() {
        return kakaoTalk;
    }

    public void setKakaoTalk(SupportState kakaoTalk) {
        this.kakaoTalk = kakaoTalk;
    }

    public SupportState getLine() {
        return line;
    }

    public void setLine(SupportState line) {
        this.line = line;
    }

    public SupportState getLinkin() {
        return linkin;
    }

    public void setLinkin(SupportState linkin) {
        this.linkin = linkin;
    }

    public SupportState getMsg() {
        return msg;
    }

    public void setMsg(SupportState msg) {
        this.msg = msg;
    }

    public SupportState getOther() {
        return other;
    }

    public void setOther(SupportState other) {
        this.other = other;
    }

    public SupportState getPhone() {
        return phone;
    }

    public void setPhone(SupportState phone) {
        this.phone = phone;
    }

    public SupportState getQq() {
        return qq;
    }

    public void setQq(SupportState qq) {
        this.qq = qq;
    }

    public SupportState getShieldPolice() {
        return shieldPolice;
    }

    public void setShieldPolice(SupportState shieldPolice) {
        this.shieldPolice = shieldPolice;
    }

    public SupportState getSina() {
        return sina;
    }

    public void setSina(SupportState sina) {
        this.sina = sina;
    }

    public SupportState getSkype() {
        return skype;
    }

    public void setSkype(SupportState skype) {
        this.skype = skype;
    }

    public SupportState getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(SupportState snapchat) {
        this.snapchat = snapchat;
    }

    public SupportState getTelegram() {
        return telegram;
    }

    public void setTelegram(SupportState telegram) {
        this.telegram = telegram;
    }

    public SupportState getTikTok() {
        return tikTok;
    }

    public void setTikTok(SupportState tikTok) {
        this.tikTok = tikTok;
    }

    public SupportState getTwitter() {
        return twitter;
    }

    public void setTwitter(SupportState twitter) {
        this.twitter = twitter;
    }

    public SupportState getWechat() {
        return wechat;
    }

    public void setWechat(SupportState wechat) {
        this.wechat = wechat;
    }

    public SupportState getWhats() {
        return whats;
    }

    public void setWhats(SupportState whats) {
        this.whats = whats;
    }

    public SupportState getWxWork() {
        return wxWork;
    }

    public void setWxWork(SupportState wxWork) {
        this.wxWork = wxWork;
    }

    @Override
    public String toString() {
        // The label starts with "FunctionSocailMsgData", spelled that way, rather than the class
        // name. Field labels match field names except for Linkin and connected2_me.
        return "FunctionSocailMsgData{" +
            "phone=" + phone +
            ", msg=" + msg +
            ", wechat=" + wechat +
            ", qq=" + qq +
            ", sina=" + sina +
            ", facebook=" + facebook +
            ", twitter=" + twitter +
            ", flickr=" + flickr +
            ", Linkin=" + linkin +
            ", whats=" + whats +
            ", line=" + line +
            ", instagram=" + instagram +
            ", snapchat=" + snapchat +
            ", skype=" + skype +
            ", gmail=" + gmail +
            ", dingding=" + dingding +
            ", wxWork=" + wxWork +
            ", other=" + other +
            ", tikTok=" + tikTok +
            ", telegram=" + telegram +
            ", connected2_me=" + connected2Me +
            ", kakaoTalk=" + kakaoTalk +
            ", shieldPolice=" + shieldPolice +
            '}';
    }
}
