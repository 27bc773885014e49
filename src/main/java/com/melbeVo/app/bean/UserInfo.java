/*
 * Carries one user's account details, body measurements, activity goals and on/off switch settings
 * as a mutable bean. An instance can be filled in three ways. The full constructor sets every
 * field at once. The no-argument constructor leaves Java defaults, and init() then applies preset
 * values. covert() overwrites every field from another instance. Several properties have two
 * accessor pairs that read and write the same field, either get-style and is-style or differently
 * cased names, so a change made through one pair shows through the other. Nothing here validates
 * ranges or keeps related fields such as age and birthyear in step.
 */
package com.melbeVo.app.bean;

public class UserInfo {
    /**
     * init() leaves this untouched, so it stays null on a new instance until the full constructor,
     * setId or covert() assigns it.
     */
    private Long id;      //主键
    private String username;      //用户名
    private String nickname;      //姓名
    private String password;      //密码
    private String email;      //邮箱
    private String token;
    private String userIcon;
    /**
     * Stored independently of age: changing one never recomputes the other, so callers must keep
     * the two consistent themselves.
     */
    private int birthyear;
    private int height;
    private int weight;
    private boolean gender;
    private int age;
    private int keepScreenTime;
    private int stepGoal;
    /**
     * The sleep goal is split across this field and sleepGoalMinute; init() sets them to 4 and 0,
     * and nothing here normalises a minute value of 60 or more into hours.
     */
    private int sleepGoalHour;
    private int sleepGoalMinute;
    private int walkGoal;
    private int runGoal;
    private int climbGoal;
    private int rideGoal;
    private int swimGoal;
    private int indoorRunGoal;
    /**
     * Kept as free text; init() stores an hour-and-minute string such as 08:00, but no method here
     * parses or checks the format.
     */
    private String alarmClockData;
    private boolean raiseHandSwitch;
    private boolean notificationSwitch;
    private boolean allDayHeartSwitch;
    private boolean disturbModeSwitch;
    private boolean alarmClockSwitch;
    private boolean sedentaryReminderSwitch;
    /**
     * The reminder window's start and end are plain strings with no ordering check, so an end
     * earlier than the start is accepted as given; init() sets 08:00 to 09:00 with an interval of
     * 30.
     */
    private String sedentaryReminderStartTime;
    private String sedentaryReminderEndTime;
    private int sedentaryReminderInterval;
    /**
     * getIsMetric() and isMetric() read this field, and setIsMetric() and setMetric() write it;
     * all four act on this one flag.
     */
    private boolean isMetric;

    /**
     * Resets every field except id to preset values and overwrites whatever was there, so calling
     * it on a loaded instance discards that user's data. Strings become empty rather than null,
     * all six switches turn off and the unit flag turns on. Example: after new UserInfo() then
     * init(), getStepGoal() returns 10000 and getId() still returns null.
     */
    public void init() {
        username = "";
        nickname = "";
        password = "";
        email = "";
        token = "";
        userIcon = "";
        birthyear = 1990;
        height = 170;
        weight = 65;
        gender = true;
        age = 29;
        keepScreenTime = 30;
        stepGoal = 10000;
        sleepGoalHour = 4;
        sleepGoalMinute = 0;
        walkGoal = 1000;
        runGoal = 5;
        climbGoal = 10000;
        rideGoal = 5;
        swimGoal = 3;
        indoorRunGoal = 3000;
        alarmClockData = "08:00";
        raiseHandSwitch = false;
        notificationSwitch = false;
        allDayHeartSwitch = false;
        disturbModeSwitch = false;
        alarmClockSwitch = false;
        sedentaryReminderSwitch = false;
        sedentaryReminderStartTime = "08:00";
        sedentaryReminderEndTime = "09:00";
        // No method relates this interval to the length of the window set just above.
        sedentaryReminderInterval = 30;
        isMetric = true;
    }

    /**
     * Copies all 33 fields of info into this instance through info's getters, including id, so
     * afterwards both instances produce the same toString output. A null info throws
     * NullPointerException on the first read and leaves this instance unchanged. String fields end
     * up shared by reference, which cannot cause interference because strings are immutable.
     */
    public void covert(UserInfo info) {
        id = info.getId();
        // Reads through getUserName(), which returns the same field as getUsername().
        username = info.getUserName();
        nickname = info.getNickname();
        password = info.getPassword();
        email = info.getEmail();
        token = info.getToken();
        userIcon = info.getUserIcon();

        birthyear = info.getBirthyear();
        height = info.getHeight();
        weight = info.getWeight();
        // Boolean fields are copied with the get-style getters; the is-style getters further down
        // return the same values.
        gender = info.getGender();
        age = info.getAge();
        keepScreenTime = info.getKeepScreenTime();
        stepGoal = info.getStepGoal();
        sleepGoalHour = info.getSleepGoalHour();
        sleepGoalMinute = info.getSleepGoalMinute();
        walkGoal = info.getWalkGoal();
        runGoal = info.getRunGoal();
        climbGoal = info.getClimbGoal();
        rideGoal = info.getRideGoal();
        swimGoal = info.getSwimGoal();
        indoorRunGoal = info.getIndoorRunGoal();
        alarmClockData = info.getAlarmClockData();
        raiseHandSwitch = info.getRaiseHandSwitch();
        notificationSwitch = info.getNotificationSwitch();
        allDayHeartSwitch = info.getAllDayHeartSwitch();

        disturbModeSwitch = info.getDisturbModeSwitch();
        alarmClockSwitch = info.getAlarmClockSwitch();
        sedentaryReminderSwitch = info.getSedentaryReminderSwitch();
        sedentaryReminderStartTime = info.getSedentaryReminderStartTime();
        sedentaryReminderEndTime = info.getSedentaryReminderEndTime();
        sedentaryReminderInterval = info.getSedentaryReminderInterval();
        isMetric = info.getIsMetric();
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getClimbGoal() {
        return climbGoal;
    }

    public void setClimbGoal(int climbGoal) {
        this.climbGoal = climbGoal;
    }

    public int getSwimGoal() {
        return swimGoal;
    }

    public void setSwimGoal(int swimGoal) {
        this.swimGoal = swimGoal;
    }

    public int getWalkGoal() {
        return walkGoal;
    }

    public void setWalkGoal(int walkGoal) {
        this.walkGoal = walkGoal;
    }

    public int getRunGoal() {
        return runGoal;
    }

    public void setRunGoal(int runGoal) {
        this.runGoal = runGoal;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSleepGoalMinute() {
        return sleepGoalMinute;
    }

    public void setSleepGoalMinute(int sleepGoalMinute) {
        this.sleepGoalMinute = sleepGoalMinute;
    }

    public int getSleepGoalHour() {
        return sleepGoalHour;
    }

    public void setSleepGoalHour(int sleepGoalHour) {
        this.sleepGoalHour = sleepGoalHour;
    }

    public int getStepGoal() {
        return stepGoal;
    }

    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    public int getKeepScreenTime() {
        return keepScreenTime;
    }

    public void setKeepScreenTime(int keepScreenTime) {
        this.keepScreenTime = keepScreenTime;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * getGender() and isGender() both return this one flag, and only setGender writes it.
     */
    public boolean getGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public boolean isGender() {
        return gender;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getBirthyear() {
        return birthyear;
    }

    public void setBirthyear(int birthyear) {
        this.birthyear = birthyear;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * getUserName and setUserName form a second accessor pair for username, alongside getUsername
     * and setUsername; under JavaBeans naming they describe properties userName and username that
     * share one field.
     */
    public String getUserName() {
        return username;
    }

    public void setUserName(String userName) {
        this.username = userName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public int getIndoorRunGoal() {
        return indoorRunGoal;
    }

    public void setIndoorRunGoal(int indoorRunGoal) {
        this.indoorRunGoal = indoorRunGoal;
    }

    public String getAlarmClockData() {
        return alarmClockData;
    }

    public void setAlarmClockData(String alarmClockData) {
        this.alarmClockData = alarmClockData;
    }

    /**
     * Each get-prefixed boolean getter from here on has an is-prefixed twin further down that
     * returns the same field.
     */
    public boolean getRaiseHandSwitch() {
        return raiseHandSwitch;
    }

    public boolean getNotificationSwitch() {
        return notificationSwitch;
    }

    public boolean getAllDayHeartSwitch() {
        return allDayHeartSwitch;
    }

    public boolean getDisturbModeSwitch() {
        return disturbModeSwitch;
    }

    public boolean getAlarmClockSwitch() {
        return alarmClockSwitch;
    }

    public boolean getSedentaryReminderSwitch() {
        return sedentaryReminderSwitch;
    }

    public String getSedentaryReminderStartTime() {
        return sedentaryReminderStartTime;
    }

    public String getSedentaryReminderEndTime() {
        return sedentaryReminderEndTime;
    }

    public int getSedentaryReminderInterval() {
        return sedentaryReminderInterval;
    }

    /**
     * Under JavaBeans naming, this getter with setIsMetric describes a property isMetric, while
     * isMetric() with setMetric() describes a property metric; both are backed by the same field.
     */
    public boolean getIsMetric() {
        return isMetric;
    }

    public void setRaiseHandSwitch(boolean raiseHandSwitch) {
        this.raiseHandSwitch = raiseHandSwitch;
    }

    public void setNotificationSwitch(boolean notificationSwitch) {
        this.notificationSwitch = notificationSwitch;
    }

    public void setAllDayHeartSwitch(boolean allDayHeartSwitch) {
        this.allDayHeartSwitch = allDayHeartSwitch;
    }

    public void setDisturbModeSwitch(boolean disturbModeSwitch) {
        this.disturbModeSwitch = disturbModeSwitch;
    }

    public void setAlarmClockSwitch(boolean alarmClockSwitch) {
        this.alarmClockSwitch = alarmClockSwitch;
    }

    public void setSedentaryReminderSwitch(boolean sedentaryReminderSwitch) {
        this.sedentaryReminderSwitch = sedentaryReminderSwitch;
    }

    public void setSedentaryReminderStartTime(String sedentaryReminderStartTime) {
        this.sedentaryReminderStartTime = sedentaryReminderStartTime;
    }

    public void setSedentaryReminderEndTime(String sedentaryReminderEndTime) {
        this.sedentaryReminderEndTime = sedentaryReminderEndTime;
    }

    public void setSedentaryReminderInterval(int sedentaryReminderInterval) {
        this.sedentaryReminderInterval = sedentaryReminderInterval;
    }

    public void setIsMetric(boolean isMetric) {
        this.isMetric = isMetric;
    }

    /**
     * These are the is-style twins of the get-style boolean getters above, and each returns the
     * same field as its twin.
     */
    public boolean isRaiseHandSwitch() {
        return raiseHandSwitch;
    }

    public boolean isNotificationSwitch() {
        return notificationSwitch;
    }

    public boolean isAllDayHeartSwitch() {
        return allDayHeartSwitch;
    }

    public boolean isDisturbModeSwitch() {
        return disturbModeSwitch;
    }

    public boolean isAlarmClockSwitch() {
        return alarmClockSwitch;
    }

    public boolean isSedentaryReminderSwitch() {
        return sedentaryReminderSwitch;
    }

    public boolean isMetric() {
        return isMetric;
    }

    /**
     * Writes the same field as setIsMetric, so the last call to either one wins.
     */
    public void setMetric(boolean metric) {
        isMetric = metric;
    }

    /**
     * Lists all 33 fields in declaration order, wraps string values in single quotes, and prints a
     * null id or a null string as null.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "id=" + id +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", password='" + password + '\'' +
                ", email='" + email + '\'' +
                ", token='" + token + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", birthyear=" + birthyear +
                ", height=" + height +
                ", weight=" + weight +
                ", gender=" + gender +
                ", age=" + age +
                ", keepScreenTime=" + keepScreenTime +
                ", stepGoal=" + stepGoal +
                ", sleepGoalHour=" + sleepGoalHour +
                ", sleepGoalMinute=" + sleepGoalMinute +
                ", walkGoal=" + walkGoal +
                ", runGoal=" + runGoal +
                ", climbGoal=" + climbGoal +
                ", rideGoal=" + rideGoal +
                ", swimGoal=" + swimGoal +
                ", indoorRunGoal=" + indoorRunGoal +
                ", alarmClockData='" + alarmClockData + '\'' +
                ", raiseHandSwitch=" + raiseHandSwitch +
                ", notificationSwitch=" + notificationSwitch +
                ", allDayHeartSwitch=" + allDayHeartSwitch +
                ", disturbModeSwitch=" + disturbModeSwitch +
                ", alarmClockSwitch=" + alarmClockSwitch +
                ", sedentaryReminderSwitch=" + sedentaryReminderSwitch +
                ", sedentaryReminderStartTime='" + sedentaryReminderStartTime + '\'' +
                ", sedentaryReminderEndTime='" + sedentaryReminderEndTime + '\'' +
                ", sedentaryReminderInterval=" + sedentaryReminderInterval +
                ", isMetric=" + isMetric +
                '}';
    }

    public int getRideGoal() {
        return rideGoal;
    }

    public void setRideGoal(int rideGoal) {
        this.rideGoal = rideGoal;
    }

    /**
     * Assigns each of the 33 arguments to the field of the same name in declaration order, with no
     * checks, so null strings or out-of-range numbers are stored as given; init() is not called.
     */
    public UserInfo(Long id, String username, String nickname, String password, String email, String token, String userIcon, int birthyear, int height, int weight, boolean gender, int age, int keepScreenTime, int stepGoal, int sleepGoalHour, int sleepGoalMinute, int walkGoal, int runGoal, int climbGoal, int rideGoal, int swimGoal, int indoorRunGoal, String alarmClockData, boolean raiseHandSwitch, boolean notificationSwitch, boolean allDayHeartSwitch, boolean disturbModeSwitch, boolean alarmClockSwitch, boolean sedentaryReminderSwitch, String sedentaryReminderStartTime, String sedentaryReminderEndTime, int sedentaryReminderInterval, boolean isMetric) {
        this.id = id;
        this.username = username;
        this.nickname = nickname;
        this.password = password;
        this.email = email;
        this.token = token;
        this.userIcon = userIcon;
        this.birthyear = birthyear;
        this.height = height;
        this.weight = weight;
        this.gender = gender;
        this.age = age;
        this.keepScreenTime = keepScreenTime;
        this.stepGoal = stepGoal;
        this.sleepGoalHour = sleepGoalHour;
        this.sleepGoalMinute = sleepGoalMinute;
        this.walkGoal = walkGoal;
        this.runGoal = runGoal;
        this.climbGoal = climbGoal;
        this.rideGoal = rideGoal;
        this.swimGoal = swimGoal;
        this.indoorRunGoal = indoorRunGoal;
        this.alarmClockData = alarmClockData;
        this.raiseHandSwitch = raiseHandSwitch;
        this.notificationSwitch = notificationSwitch;
        this.allDayHeartSwitch = allDayHeartSwitch;
        this.disturbModeSwitch = disturbModeSwitch;
        this.alarmClockSwitch = alarmClockSwitch;
        this.sedentaryReminderSwitch = sedentaryReminderSwitch;
        this.sedentaryReminderStartTime = sedentaryReminderStartTime;
        this.sedentaryReminderEndTime = sedentaryReminderEndTime;
        this.sedentaryReminderInterval = sedentaryReminderInterval;
        this.isMetric = isMetric;
    }

    /**
     * Leaves strings and id null, numbers at 0 and switches false; call init() afterwards to get
     * the preset values.
     */
    public UserInfo() {
    }
}
