package android.support.v7.appcompat;

/**
 * Raw resource IDs for Resources.openRawResource use type byte 0x06. They run from 0x7F060000 to
 * 0x7F060004.
 */
public final class R$raw {
    public static final int catalog = 2131099648;
    public static final int click = 2131099649;
    public static final int descriptions = 2131099650;
    public static final int functions = 2131099651;
    public static final int info_sign = 2131099652;
}
