/*
 * Exercises RecordDao's alarm store, keyed by MAC, and the Checksum helpers that work on its query
 * results. Saving a second alarm with an index already present replaces the first. Query lists
 * index 1 before index 3 even though 3 was saved first. nextId gives the lowest unused index, and
 * isFull turns true at twenty alarms.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.settings.Alarm2Setting;

@RunWith(RobolectricTestRunner.class)
public class RecordDaoTest {

    @Test
    public void keepsOneAlarmPerIndexAndHandsOutTheFirstFreeIndex() {
        RecordDao dao = RecordDao.getInstance(RuntimeEnvironment.getApplication());
        dao.save(alarm(3, 7));
        dao.save(alarm(1, 6));
        // Index 3 again, now with hour 8: the count stays at 2 and the second entry has hour 8, so
        // this save replaced the earlier one.
        dao.save(alarm(3, 8));
        List<Alarm2Setting> alarms = dao.query("AA:BB");
        assertEquals(2, alarms.size());
        assertEquals(1, alarms.get(0).getIndex());
        assertEquals(8, alarms.get(1).getHour());
        // Indexes 1 and 3 are taken, so the first free one is 2. Once index 1 is deleted, nextId
        // drops back to 1. A MAC with nothing saved gives an empty list.
        assertEquals(2, Checksum.nextId(alarms));

        dao.delete("AA:BB", 1);
        assertEquals(1, Checksum.nextId(dao.query("AA:BB")));
        assertTrue(dao.query("CC:DD").isEmpty());
        dao.deleteAll("AA:BB");
        assertTrue(dao.query("AA:BB").isEmpty());

        // Twenty alarms with indexes 1 to 20 count as full, while the first nineteen do not.
        List<Alarm2Setting> full = new ArrayList<>();
        for (int i = 1; i <= 20; i++) full.add(alarm(i, 6));
        assertTrue(Checksum.isFull(full));
        assertFalse(Checksum.isFull(full.subList(0, 19)));
    }

    private Alarm2Setting alarm(int index, int hour) {
        // Every alarm is for MAC AA:BB at minute 30; only the hour and index vary.
        Alarm2Setting alarm = new Alarm2Setting(hour, 30, "0000000", 0, "0000-00-00", true);
        alarm.setMac("AA:BB");
        alarm.setIndex(index);
        return alarm;
    }
}
