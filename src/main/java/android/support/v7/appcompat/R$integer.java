package android.support.v7.appcompat;

/**
 * These are resource IDs; read the actual numbers through Resources.getInteger.
 */
public final class R$integer {
    public static final int abc_max_action_buttons = 2131361792;
    public static final int dict_max_length_input = 2131361796;
    public static final int flashcard_fade_progress_duration = 2131361794;
    public static final int flashcard_flip_duration = 2131361793;
    public static final int flashcard_long_fade_duration = 2131361795;
}
