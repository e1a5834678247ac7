package uk.co.renlelia.dictionaries;

import com.torvibex.dictionary.LaunchApplication;

/**
 * The entries the navigation drawer can show, each with its title.
 */
public enum NavigationItem {
    MY_DICTIONARIES(R.string.my_dictionaries),
    MY_DICTIONARIES_PRODUCT(R.string.my_dictionaries),
    MY_DICTIONARIES_MANAGE(R.string.manage_dictionaries),
    MY_DICTIONARIES_RESTORE(R.string.restore_purchase_faq_title),
    FIND_DICTIONARY(R.string.find_dictionary),
    FIND_DICTIONARY_STATE(R.string.find_dictionary),
    FIND_DICTIONARY_SERIAL(R.string.enter_serial),
    IVS_LOGIN(R.string.ivs_login),
    STUDY(R.string.study),
    FLASHCARD(R.string.flashcards),
    PONS_GAMES(R.string.games_settings_title),
    SETTINGS(R.string.menu_settings),
    SETTINGS_APPEARANCE(R.string.settings_appearance),
    SETTINGS_NEWS(R.string.settings_news),
    INFO(R.string.info),
    INFO_SOFTWARE(R.string.info_software),
    INFO_EULA(R.string.info_eula),
    INFO_HELP(R.string.info_help),
    INFO_NEWS(R.string.settings_news),
    INFO_REPORT_PROBLEM(R.string.info_report_problem),
    INFO_RATE_APP(R.string.info_rate_app),
    INFO_ADDITIONAL_BRAND_WEB(R.string.info_brand_web);

    final int titleRes;

    NavigationItem(int titleRes) {
        this.titleRes = titleRes;
    }

    public String getTitle() {
        return LaunchApplication.getAppContext().getString(titleRes);
    }
}
