package com.mediatek.wearable;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the type-3 watch behind the MediaTek wearable SDK: a device, not code of this
 * project. {@link #place} puts one in range at an address, and {@link w#a()} links to it there.
 * It holds a day of steps (per hour), sleep (a list of mode changes) and heart rate, its battery
 * level and the wearer ("goal|sex|height|weight"), and answers the app's text protocol ("GET,0",
 * "GET,10/11/13/14/51/52", "RET,GET,11/13,page,pages", "SET,n,value") with frames computed from
 * that state. Notices (notifications, missed calls, SMS), the find-device alert level and the
 * camera state that reach it are kept, for a test to read.
 *
 * A frame to the app is "module sub-module 0 length payload": the payload is the fifth
 * space-separated field on, where the app's parser reads it. Step and sleep pages end with a comma,
 * as the app joins pages by appending them.
 */
public class Type3Watch {
    static final Map<String, Type3Watch> IN_RANGE = new HashMap<>();
    private static final int PAGE_SIZE = 6;

    private final String date = new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date());
    private final int[] hourSteps = new int[24];
    private final List<String> sleep = new ArrayList<>();
    private final List<String> hearts = new ArrayList<>();
    private final Map<String, String> settings = new HashMap<>();
    private final List<String> notices = new ArrayList<>();
    private int battery = 80;
    private String wearer = "8000|1|175|68";
    private int alertLevel;
    private String camera = "";
    private int protocolType = -1;
    private String protocolModule;

    /** Puts a watch in range at address. */
    public static Type3Watch place(String address) {
        Type3Watch watch = new Type3Watch();
        IN_RANGE.put(address, watch);
        return watch;
    }

    /** The watch the app is linked to, or null. */
    public static Type3Watch linked() {
        return w.o().c() == 3 ? w.o().watch : null;
    }

    /** Counts steps in the given hour of the day; a linked watch reports the new total at once. */
    public void walk(int hour, int steps) {
        hourSteps[hour] += steps;
        if (linked() == this) send("SEND,10," + dayTotal());
    }

    /** The wearer's sleep turned to mode (e.g. 1 deep, 2 light, 3 awake) at dateTime "yyyy-M-d H:mm". */
    public void sleep(String dateTime, int mode) {
        sleep.add(dateTime.replace(' ', '|') + "|" + mode);
    }

    public void heart(int hour, int minute, int bpm) {
        hearts.add(date + " " + hour + ":" + minute + ":0|" + bpm);
    }

    public List<String> notices() {
        return notices;
    }

    public int alertLevel() {
        return alertLevel;
    }

    /** The last camera state the app sent ("open|1", "open|0" or "closed"). */
    public String camera() {
        return camera;
    }

    /** A setting the app wrote with "SET,n,value", or null. */
    public String setting(String n) {
        return settings.get(n);
    }

    /** The find-device alert (0 off, 1 mild, 2 high). */
    public void alert(int level) {
        alertLevel = level;
    }

    /** Sends payload to the app in the text protocol, once the app has spoken it. */
    public void send(String payload) {
        if (protocolModule == null || linked() != this) return;
        int length = payload.getBytes(StandardCharsets.UTF_8).length;
        w.o().deliver(protocolType, protocolModule + " 0 " + length + " " + payload);
    }

    void receive(int cmdType, String cmd, String payload) {
        String[] header = cmd.trim().split(" ");
        switch (header[0]) {
            case "KCT_PEDOMETER":
                protocolType = cmdType;
                protocolModule = header[0] + " " + header[1];
                answer(payload.split(","));
                break;
            case "notification":
                if (payload.equals("missed_call_clear")) {
                    notices.removeIf(n -> n.startsWith("missed_call|"));
                } else {
                    notices.add(payload);
                }
                break;
            case "camera":
                camera = payload;
                break;
        }
    }

    private void answer(String[] f) {
        if (f[0].equals("SET") && f.length > 2) {
            settings.put(f[1], f[2]);
        } else if (f[0].equals("GET")) {
            switch (f[1]) {
                case "0":
                    List<String> steps = stepEntries();
                    send("GET,0,0,0,0," + steps.size() + "|" + pages(steps) + "," + sleep.size() + "|" + pages(sleep)
                            + "," + hearts.size() + ",0," + wearer + ",0,0," + battery + ",0,0,0,0");
                    break;
                case "10":
                    send("GET,10," + dayTotal());
                    break;
                case "11":
                    sendPage("11", stepEntries(), 1);
                    break;
                case "13":
                    sendPage("13", sleep, 1);
                    break;
                case "14":
                    send(join("GET,14", hearts));
                    break;
                case "51":
                case "52":
                    // No blood pressure or SpO2 readings are held.
                    send("GET," + f[1]);
                    break;
            }
        } else if (f[0].equals("RET") && f.length > 4 && f[1].equals("GET")) {
            // The app acknowledged page f[3] of f[4]; the next one follows.
            int page = Integer.parseInt(f[3]);
            if (page < Integer.parseInt(f[4])) {
                sendPage(f[2], f[2].equals("11") ? stepEntries() : sleep, page + 1);
            }
        }
    }

    private void sendPage(String n, List<String> entries, int page) {
        int from = (page - 1) * PAGE_SIZE;
        StringBuilder frame = new StringBuilder("GET," + n + "," + page + "," + pages(entries) + ",");
        for (String entry : entries.subList(Math.min(from, entries.size()), Math.min(from + PAGE_SIZE, entries.size()))) {
            frame.append(entry).append(',');
        }
        send(frame.toString());
    }

    private static int pages(List<String> entries) {
        return (entries.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private static String join(String head, List<String> entries) {
        StringBuilder frame = new StringBuilder(head);
        for (String entry : entries) {
            frame.append(',').append(entry);
        }
        return frame.toString();
    }

    /** "date|H:00|0|steps|distance|calorie|0" for each hour with steps. */
    private List<String> stepEntries() {
        List<String> entries = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            if (hourSteps[hour] > 0) {
                entries.add(date + "|" + hour + ":00|0|" + hourSteps[hour] + "|" + distance(hourSteps[hour]) + "|" + calorie(hourSteps[hour]) + "|0");
            }
        }
        return entries;
    }

    /** "date|steps|distance|calorie" for the whole day. */
    private String dayTotal() {
        int total = 0;
        for (int steps : hourSteps) {
            total += steps;
        }
        return date + "|" + total + "|" + distance(total) + "|" + calorie(total);
    }

    /** In tenths of a metre, from a stride of 0.415 of the wearer's height. */
    private long distance(int steps) {
        int heightCm = Integer.parseInt(wearer.split("\\|")[2]);
        return Math.round(steps * heightCm * 0.415 / 10);
    }

    /** In tenths of a kilocalorie: 1.036 kcal per kilogram and kilometre. */
    private long calorie(int steps) {
        double weightKg = Double.parseDouble(wearer.split("\\|")[3]);
        return Math.round(weightKg * distance(steps) / 10000.0 * 1.036 * 10);
    }
}
