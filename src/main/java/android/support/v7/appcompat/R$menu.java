package android.support.v7.appcompat;

/**
 * Menu resource IDs for MenuInflater.inflate use type byte 0x0F. back_forward is 2131689472, which
 * is 0x7F0F0000, and the 22 entries run through 0x7F0F0015.
 */
public final class R$menu {
    public static final int back_forward = 2131689472;
    public static final int favorites = 2131689473;
    public static final int flashcard_quiz = 2131689474;
    public static final int flashcard_quiz_pons = 2131689475;
    public static final int flashcard_settings = 2131689476;
    public static final int flashcard_settings_contextual_action_bar = 2131689477;
    public static final int flashcard_settings_contextual_float = 2131689478;
    public static final int history = 2131689479;
    public static final int main = 2131689480;
    public static final int main_activity_actions = 2131689481;
    public static final int main_activity_actions_mobile_settings = 2131689482;
    public static final int manage = 2131689483;
    public static final int manage_action_mode = 2131689484;
    public static final int news = 2131689485;
    public static final int restore = 2131689486;
    public static final int settings_game_menu = 2131689487;
    public static final int settings_menu = 2131689488;
    public static final int share = 2131689489;
    public static final int snake_actions = 2131689490;
    public static final int translation = 2131689491;
    public static final int words = 2131689492;
    public static final int words_always = 2131689493;
}
