package util.secure.core.license;

/**
 * A licensed feature: each one owns a bit of the licence checksum, which
 * {@link LicenseParser#matchesDigest(Digest)} tests.
 */
public enum Digest {
    DEFAULT(0);

    private final int bitIndex;

    Digest(int bitIndex) {
        this.bitIndex = bitIndex;
    }

    public int getBitIndex() {
        return bitIndex;
    }
}
