/*
 * Public check forwards to private verify, whose constant false becomes check's result.
 */
package util.bytes;

public final class Checks {

    /**
     * Always returns false.
     */
    public static boolean check() {
        boolean v = verify();
        return v;

    }

    private static boolean verify() {
        return false;
    }

}
