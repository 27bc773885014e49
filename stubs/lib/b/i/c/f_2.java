package b.i.c;

import android.content.Context;

import com.mediatek.wearable.Type3Watch;

/**
 * Stand-in for the MediaTek SDK's LE-profile manager (obfuscated as b.i.c.f_2), which no registry
 * serves: after init with the profiles to use, it sets the find-device alert level on the linked
 * watch. Only the members the app calls.
 */
public class f_2 {
    private static f_2 instance;
    private int profiles;

    public static f_2 a() {
        if (instance == null) {
            instance = new f_2();
        }
        return instance;
    }

    /** init with the bit mask of profiles to use. */
    public void a(Context context, int profiles) {
        this.profiles = profiles;
    }

    /** Sets the find-device alert level (0 off, 1 mild, 2 high); nothing without init or a link. */
    public void a(int level) {
        Type3Watch watch = Type3Watch.linked();
        if (profiles != 0 && watch != null) {
            watch.alert(level);
        }
    }
}
