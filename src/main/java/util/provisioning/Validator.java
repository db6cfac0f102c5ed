package util.provisioning;

/** Length checks of the split-key parts. */
final class Validator {

    /** Length in bytes of a version 3 key part. */
    static final int KEY_PART_LENGTH = 16;

    private Validator() {
    }

    /** Whether a key part of this length is valid: the same 16 bytes as the other version 3 parts. */
    static boolean isValidLength(int length) {
        return length == KEY_PART_LENGTH;
    }
}
