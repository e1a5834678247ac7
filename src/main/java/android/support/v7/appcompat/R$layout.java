package android.support.v7.appcompat;

/**
 * Each constant is a layout resource ID for Android resource calls such as LayoutInflater.inflate
 * or setContentView. The values follow the 0xPPTTEEEE resource ID layout: package byte 0x7F, type
 * byte 0x03, then a 16-bit entry index. These are static final ints with constant initializers, so
 * javac copies the numbers into every class that reads them. A changed value only reaches those
 * classes once they are recompiled as well.
 */
public final class R$layout {
    /**
     * 2130903040 is 0x7F030000, entry index 0. Each following name takes the next index, in
     * alphabetical order, with no gaps.
     */
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_include = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903054;
    public static final int abc_expanded_menu_layout = 2130903055;
    public static final int abc_list_menu_item_checkbox = 2130903056;
    public static final int abc_list_menu_item_icon = 2130903057;
    public static final int abc_list_menu_item_layout = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903059;
    public static final int abc_popup_menu_item_layout = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_simple_decor = 2130903063;
    public static final int about_activity = 2130903064;
    public static final int actionbar_in_history = 2130903065;
    public static final int actionbar_in_websearch = 2130903066;
    public static final int alphabet_soup = 2130903067;
    public static final int answer_marker = 2130903068;
    public static final int card_layout = 2130903069;
    public static final int cell = 2130903070;
    public static final int cell_black = 2130903071;
    public static final int cell_sub_black = 2130903072;
    public static final int cellchangelangpons = 2130903073;
    public static final int cellgrid = 2130903074;
    public static final int celloldapi = 2130903075;
    public static final int check_button = 2130903076;
    public static final int check_button_pons = 2130903077;
    public static final int dialog_lose = 2130903078;
    public static final int dialog_webview_with_title_message_buttons = 2130903079;
    public static final int dialog_win = 2130903080;
    public static final int download_destination = 2130903081;
    /**
     * Use this name exactly as it is spelled. It is a separate layout from download_destination
     * above, with its own ID 0x7F03002A.
     */
    public static final int download_destionation_storage = 2130903082;
    public static final int favorites_activity = 2130903083;
    public static final int fragment_layout = 2130903084;
    public static final int fragment_layout_spell = 2130903085;
    public static final int hangman = 2130903086;
    public static final int hangman_changelang = 2130903087;
    public static final int hangman_changelang_smart = 2130903088;
    public static final int header_demo = 2130903089;
    public static final int header_promo = 2130903090;
    public static final int hello_layout = 2130903091;
    public static final int history_activity = 2130903092;
    public static final int http_downloader_notification_active = 2130903093;
    public static final int http_downloader_notification_message = 2130903094;
    public static final int http_downloader_notification_message_with_subtext = 2130903095;
    public static final int ivs_dialog_access_allow = 2130903096;
    public static final int ivs_emptyset = 2130903097;
    public static final int ivs_emptyset_mini = 2130903098;
    public static final int ivs_isdemo = 2130903099;
    public static final int ivs_isdemo_mini = 2130903100;
    public static final int ivs_login = 2130903101;
    public static final int ivs_login_land = 2130903102;
    public static final int ivs_logout = 2130903103;
    public static final int ivs_result = 2130903104;
    public static final int ivs_unavailable_multiple = 2130903105;
    public static final int ivs_unavailable_single = 2130903106;
    public static final int list_buy_item = 2130903107;
    public static final int list_dict_item = 2130903108;
    public static final int list_item_history = 2130903109;
    public static final int list_item_learning = 2130903110;
    public static final int list_separator_item = 2130903111;
    public static final int loading_layer = 2130903112;
    public static final int mabout_activity = 2130903113;
    public static final int mabout_view = 2130903114;
    public static final int mactionbar_list_item = 2130903115;
    /**
     * The same name exists in R$menu with a different value: 0x7F03004C here and 0x7F0F000B there.
     * IDs are unique only within one resource type, so R$layout.manage and R$menu.manage cannot be
     * swapped for each other.
     */
    public static final int manage = 2130903116;
    public static final int manage_base = 2130903117;
    public static final int manage_storage = 2130903118;
    public static final int mcatalog_activity = 2130903119;
    public static final int mcatalog_activity_twopanes = 2130903120;
    public static final int mcatalog_item = 2130903121;
    public static final int mcatalog_item_in_purchase_dialog = 2130903122;
    public static final int mcatalog_item_lang_found_for = 2130903123;
    public static final int mcatalog_item_lang_not_found = 2130903124;
    public static final int mcatalog_view = 2130903125;
    public static final int mdrawer_layout = 2130903126;
    public static final int mdrawer_list_item_child = 2130903127;
    public static final int mdrawer_list_item_group = 2130903128;
    public static final int mdrawer_list_item_news = 2130903129;
    public static final int mdrawer_list_item_product = 2130903130;
    public static final int memory_card_view = 2130903131;
    public static final int memory_layout = 2130903132;
    public static final int mflashcard_detail_settings_activity = 2130903133;
    public static final int mflashcard_detail_settings_activity_twopanes = 2130903134;
    public static final int mflashcard_detail_settings_view = 2130903135;
    public static final int mflashcard_exercise_activity = 2130903136;
    public static final int mflashcard_exercise_view = 2130903137;
    public static final int mflashcard_main_activity = 2130903138;
    public static final int mflashcard_main_activity_twopanes = 2130903139;
    public static final int mflashcard_main_view = 2130903140;
    public static final int mflashcard_menu_item_button = 2130903141;
    public static final int mflashcard_menu_item_description = 2130903142;
    public static final int mflashcard_quickaction_adding_card = 2130903143;
    public static final int mflashcard_quiz_bullet = 2130903144;
    public static final int mflashcard_settings_activity = 2130903145;
    public static final int mflashcard_settings_item = 2130903146;
    public static final int mflashcard_settings_item_details = 2130903147;
    public static final int mflashcard_settings_view = 2130903148;
    public static final int mhelp_activity = 2130903149;
    public static final int mnews_activity = 2130903150;
    public static final int mnews_activity_twopanes = 2130903151;
    public static final int mnews_content_activity = 2130903152;
    public static final int mnews_content_view = 2130903153;
    public static final int mnews_item = 2130903154;
    public static final int mnews_view = 2130903155;
    public static final int mpenreader_download = 2130903156;
    public static final int mproduct_activity = 2130903157;
    public static final int mproduct_view = 2130903158;
    public static final int mpurchase_dialog = 2130903159;
    public static final int mrestore_more_purchases_activity_install = 2130903160;
    public static final int mrestore_more_purchases_activity_update = 2130903161;
    public static final int mrestore_more_purchases_item = 2130903162;
    public static final int mrestore_purchases_faq_activity = 2130903163;
    public static final int mrestore_purchases_faq_activity_tablet = 2130903164;
    public static final int mrestore_purchases_faq_answer_activity = 2130903165;
    public static final int mrestore_purchases_faq_answer_view = 2130903166;
    public static final int mrestore_purchases_faq_questions_item = 2130903167;
    public static final int mrestore_purchases_faq_questions_view = 2130903168;
    public static final int msettings_appearance_activity = 2130903169;
    public static final int msettings_appearance_view = 2130903170;
    public static final int msettings_news_activity = 2130903171;
    public static final int msettings_news_view = 2130903172;
    public static final int new_game_button_pons = 2130903173;
    public static final int profitest = 2130903174;
    public static final int progress_dialog = 2130903175;
    public static final int register_dialog_land = 2130903176;
    public static final int register_dialog_port = 2130903177;
    public static final int search_bar = 2130903178;
    public static final int search_in_entry = 2130903179;
    public static final int search_input = 2130903180;
    public static final int setting_language_change_cell = 2130903181;
    public static final int settings_catalog_row = 2130903182;
    public static final int settings_catalog_row_mini = 2130903183;
    public static final int settings_category = 2130903184;
    public static final int settings_changelang = 2130903185;
    public static final int settings_changelang_smart = 2130903186;
    public static final int settings_changelang_smart_land = 2130903187;
    public static final int settings_games_cellpictlanguage = 2130903188;
    public static final int settings_games_change_cell = 2130903189;
    public static final int settings_games_change_cell_inactive = 2130903190;
    public static final int settings_games_layout = 2130903191;
    public static final int settings_games_layout_mini = 2130903192;
    public static final int settings_hide_blocks_activity_twopanes = 2130903193;
    public static final int settings_hide_blocks_control_activity = 2130903194;
    public static final int settings_hide_blocks_control_view = 2130903195;
    public static final int settings_hide_blocks_preview_activity = 2130903196;
    public static final int settings_hide_blocks_preview_view = 2130903197;
    public static final int settings_wordlist_item = 2130903198;
    public static final int settings_wordlist_item_mini = 2130903199;
    public static final int settings_wordslist = 2130903200;
    public static final int share_activity = 2130903201;
    public static final int share_activity_twopanes = 2130903202;
    public static final int share_words = 2130903203;
    public static final int simple_list_item_checked = 2130903204;
    public static final int simple_list_item_single_choice = 2130903205;
    public static final int evrivo_hangman_preview = 2130903206;
    public static final int snake_cell = 2130903207;
    public static final int snake_cell_big = 2130903208;
    public static final int snake_horizontal_connection_space = 2130903209;
    public static final int snake_horizontal_connector = 2130903210;
    public static final int snake_main = 2130903211;
    public static final int snake_vertical_connector = 2130903212;
    public static final int solution_button = 2130903213;
    public static final int solution_button_pons = 2130903214;
    public static final int spelling_game_choose_lang = 2130903215;
    public static final int spelling_game_play_layout = 2130903216;
    public static final int spelling_game_results = 2130903217;
    public static final int spelling_game_results_line = 2130903218;
    public static final int splash_layout = 2130903219;
    public static final int status_bar_completed = 2130903220;
    public static final int status_bar_ongoing_event_progress_bar = 2130903221;
    public static final int support_simple_spinner_dropdown_item = 2130903222;
    public static final int testmode_dialog = 2130903223;
    public static final int theme_web_view = 2130903224;
    public static final int toast = 2130903225;
    public static final int toolbar_translation_in_handheld_bottom = 2130903226;
    public static final int toolbar_translation_in_tablet = 2130903227;
    public static final int tram_info = 2130903228;
    public static final int tram_item = 2130903229;
    public static final int tram_view = 2130903230;
    public static final int translation_activity = 2130903231;
    public static final int translation_morpho_activity = 2130903232;
    public static final int translation_morpho_view = 2130903233;
    public static final int translation_view = 2130903234;
    public static final int two_list_item = 2130903235;
    public static final int warn_about_sound = 2130903236;
    public static final int web_image = 2130903237;
    public static final int win = 2130903238;
    public static final int wissenwertes_activity = 2130903239;
    public static final int wissenwertes_activity_twopanes = 2130903240;
    public static final int wissenwertes_view = 2130903241;
    public static final int word_list = 2130903242;
    public static final int wordcombinator = 2130903243;
    public static final int wordcombinator_cell = 2130903244;
    public static final int wordcombinator_horizontal_connection_space = 2130903245;
    public static final int wordcombinator_horizontal_connector = 2130903246;
    public static final int words_activity = 2130903247;
    public static final int words_activity_twopanes = 2130903248;
    public static final int words_tab = 2130903249;
    public static final int words_tab_sep = 2130903250;
    public static final int words_tabs = 2130903251;
    public static final int words_view_dictionary = 2130903252;
    public static final int words_view_verbtabellen = 2130903253;
    /**
     * 2130903254 is 0x7F0300D6, which is index 214, so this table holds 215 layouts. An ID stored
     * as a plain int outside the code, for example in preferences or saved state, maps back to the
     * same layout only while this table stays unchanged.
     */
    public static final int words_view_wissenwertes = 2130903254;
}
