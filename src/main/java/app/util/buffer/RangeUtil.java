package app.util.buffer;

public class RangeUtil {

    /**
     * @param s1 the start index of the first
     * @param l1 the length of the first
     * @param s2 the start index of the second
     * @param l2 the length of the second
     * @return true if the two ranges overlap
     */
    public static boolean rangesOverlap(int s1, int l1, int s2, int l2) {
        // Ints are treated as unsigned in a long, so 0x7FFFFFFF plus length 2 ends at 0x80000001
        // instead of wrapping negative.
        long start1 = s1 & 0xffffffffL;
        long end1 = start1 + (l1 & 0xffffffffL);
        long start2 = s2 & 0xffffffffL;
        long end2 = start2 + (l2 & 0xffffffffL);
        return end1 > start2 && start1 < end2;
    }
}
