package app.qr;

/**
 * The error correcting level of a QR Code symbol.
 */
public enum ErrorLevel {
    L(0x01),
    M(0x00),
    Q(0x03),
    H(0x02);

    // levels ordered by their bits value
    private static final ErrorLevel[] levelsByBits = {M, L, H, Q};
    private final int bits;

    private ErrorLevel(int bits) {
        this.bits = bits;
    }

    /**
     * @return the bits value of this level.
     */
    public int getBits() {
        return this.bits;
    }
}
