package android.support.v7.appcompat;

/**
 * Maps dimension resource names to the integer ids used with Resources lookups such as
 * getDimensionPixelSize. Each value must match the id in the packaged resource table, or a lookup
 * returns another dimension or throws Resources.NotFoundException. All ids here fall between
 * 2131296256 and 2131296372, one per name, with no duplicates.
 */
public final class R$dimen {
    /**
     * Fields with a constant initializer are compile-time constants. Referencing classes copy the
     * number in when they are compiled, so a changed value here only takes effect once those
     * classes are rebuilt.
     */
    public static final int abc_action_bar_default_height = 2131296258;
    public static final int abc_action_bar_icon_vertical_padding = 2131296259;
    public static final int abc_action_bar_progress_bar_size = 2131296266;
    /**
     * A final field with no initializer is assigned in the static block below. It is not a
     * constant expression, so callers read it at run time, which loads this class, and it cannot
     * be used as a switch case label.
     */
    public static final int abc_action_bar_stacked_max_height;
    public static final int abc_action_bar_stacked_tab_max_width;
    public static final int abc_action_bar_subtitle_bottom_margin = 2131296263;
    public static final int abc_action_bar_subtitle_text_size = 2131296261;
    public static final int abc_action_bar_subtitle_top_margin = 2131296262;
    public static final int abc_action_bar_title_text_size = 2131296260;
    public static final int abc_action_button_min_width = 2131296264;
    public static final int abc_config_prefDialogWidth;
    public static final int abc_dropdownitem_icon_width;
    public static final int abc_dropdownitem_text_padding_left;
    public static final int abc_dropdownitem_text_padding_right = 2131296271;
    public static final int abc_panel_menu_list_width = 2131296267;
    public static final int abc_search_view_preferred_width;
    public static final int abc_search_view_text_min_width = 2131296268;
    public static final int dialog_fixed_height_major = 2131296275;
    public static final int dialog_fixed_height_minor = 2131296276;
    public static final int dialog_fixed_width_major = 2131296273;
    public static final int dialog_fixed_width_minor = 2131296274;
    public static final int drawer_width = 2131296281;
    public static final int answer_edittext_size = 2131296299;
    public static final int solve_description = 2131296301;
    public static final int win_header = 2131296300;
    public static final int flashcard_bullet_size = 2131296292;
    public static final int card_height = 2131296294;
    public static final int card_width = 2131296293;
    public static final int card_webview_height = 2131296295;
    public static final int card_webview_width = 2131296296;
    public static final int flashcard_margin_large = 2131296290;
    public static final int flashcard_margin_normal = 2131296289;
    public static final int flashcard_margin_small = 2131296288;
    public static final int flashcard_margin_xlarge = 2131296291;
    public static final int flashcard_margin_xsmall = 2131296287;
    public static final int flashcard_main_menu_list_item_height = 2131296286;
    public static final int flashcard_settings_list_item_height = 2131296285;
    public static final int question_font_size = 2131296297;
    public static final int question_top_margin = 2131296298;
    public static final int card_gradient_border = 2131296284;
    public static final int alphabet_soup_cell_size = 2131296302;
    public static final int alphabet_soup_cell_spacing = 2131296303;
    public static final int alphabet_soup_spacer_len = 2131296304;
    public static final int wordcombinator_cell_height = 2131296305;
    public static final int wordcombinator_cell_width = 2131296306;
    public static final int wordcombinator_cell_corners_radius = 2131296307;
    public static final int wordcombinator_connector_len = 2131296308;
    public static final int wordcombinator_connector_thick = 2131296309;
    public static final int wordcombinator_rows_spacing = 2131296310;
    public static final int wordcombinator_spacer_len = 2131296311;
    public static final int snake_cell_corners_radius = 2131296312;
    public static final int snake_cell_size = 2131296313;
    public static final int snake_connector_len = 2131296314;
    public static final int snake_cell_text_size = 2131296315;
    public static final int snake_cell_margin_top = 2131296316;
    public static final int snake_cell_margin_right = 2131296317;
    public static final int snake_connector_thick = 2131296318;
    public static final int snake_spacer_len = 2131296319;
    public static final int dialog_font_size = 2131296321;
    public static final int answer_text_size = 2131296320;
    public static final int game_snake_winmargin = 2131296324;
    public static final int games_lock_icon_size = 2131296323;
    public static final int games_padding = 2131296322;
    public static final int memoryHighSize = 2131296325;
    public static final int memoryMiddleSize = 2131296326;
    public static final int memorySmallSize = 2131296327;
    public static final int headertextsize = 2131296328;
    public static final int game_row_textsize = 2131296329;
    public static final int row_size = 2131296330;
    public static final int language_change_height = 2131296331;
    public static final int language_change_both_height = 2131296332;
    public static final int select_vocabulary_height = 2131296333;
    public static final int listgames_height = 2131296334;
    public static final int icon_lock_size = 2131296335;
    public static final int game_preview_start_textsize = 2131296336;
    public static final int game_preview_header = 2131296337;
    public static final int game_preview_description = 2131296338;
    public static final int game_preview_exit = 2131296339;
    public static final int game_preview_margin_bottom = 2131296340;
    public static final int game_preview_start_height = 2131296341;
    public static final int game_preview_start_width = 2131296342;
    public static final int game_preview_description_margins = 2131296343;
    public static final int dialog_exit_header_size = 2131296344;
    public static final int dialog_exit_button_text_size = 2131296345;
    public static final int dialog_game_width = 2131296346;
    public static final int dialog_result_header_size = 2131296347;
    public static final int exit_size = 2131296348;
    public static final int play_again_text_size = 2131296349;
    public static final int counter_size = 2131296350;
    public static final int webview_question_width = 2131296351;
    public static final int wordofday_header_size = 2131296352;
    public static final int wordofday = 2131296353;
    public static final int star_size = 2131296354;
    public static final int dialog_header_textsize = 2131296355;
    public static final int dialog_subheader_textsize = 2131296356;
    public static final int dialog_answer_textsize = 2131296357;
    public static final int dialog_next_textsize = 2131296358;
    public static final int dialog_next_height = 2131296359;
    public static final int dialog_margins_header = 2131296360;
    public static final int games_textactionbar_size = 2131296361;
    public static final int header_textview_size = 2131296362;
    public static final int wodrofday_leftmargin = 2131296363;
    public static final int dialog_padding_lr = 2131296364;
    public static final int dialog_padding_tb = 2131296365;
    public static final int games_topmargin = 2131296366;
    public static final int hangman_userletters_margin = 2131296367;
    public static final int dialog_restart_bottom_margin = 2131296368;
    public static final int dialog_result_header_margintop = 2131296369;
    public static final int singlelangsize = 2131296370;
    public static final int left_right_spacer_weight_center = 2131296371;
    public static final int left_right_spacer_weight_twopanes = 2131296372;
    public static final int padding_text_item = 2131296279;
    public static final int padding_text_item_right = 2131296280;
    public static final int two_panes_article_side_margin = 2131296282;
    public static final int two_panes_article_top_margin = 2131296283;
    public static final int ivs_dialog_margin_large = 2131296278;
    public static final int ivs_dialog_margin_small = 2131296277;

    static {
        // Each field declared without an initializer must be assigned exactly once here, or the
        // class fails to compile. These six ids (2131296256, 2131296257, 2131296265, 2131296269,
        // 2131296270, 2131296272) sit in the same range as the inline constants, so a new id must
        // avoid all of them.
        abc_action_bar_stacked_max_height = 2131296265;
        abc_action_bar_stacked_tab_max_width = 2131296257;
        abc_config_prefDialogWidth = 2131296256;
        abc_dropdownitem_icon_width = 2131296272;
        abc_dropdownitem_text_padding_left = 2131296270;
        abc_search_view_preferred_width = 2131296269;
    }
}
