/*
 * Lists the drawer's entries. On selection, each either starts a screen, shows a dialog, or
 * launches a dictionary. Any action that opens something is deferred through runAfterClose, which
 * parks it as the drawer list's tag while the drawer is open so it runs after closing. Dialogs
 * restore the drawer's state on dismiss.
 */
package uk.co.renlelia.dictionaries;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.evrivo.pons.DictionaryVariant;
import com.torvibex.dictionary.LaunchApplication;

import uk.co.renlelia.dictionaries.pons_games.game_settings.SettingsGamesActivity;
import uk.co.renlelia.dictionaries.restorepurchasesfaq.RestorePurchasesFAQActivity;

/**
 * The entries the navigation drawer can show, each with its title, its icon and what choosing
 * it does.
 */
public enum NavigationItem {
    MY_DICTIONARIES(R.string.my_dictionaries, android.R.drawable.ic_menu_agenda),
    /**
     * The product entry has no fixed icon (0). The entry for each product is built from its data.
     */
    MY_DICTIONARIES_PRODUCT(R.string.my_dictionaries, 0),
    MY_DICTIONARIES_MANAGE(R.string.manage_dictionaries, android.R.drawable.ic_menu_manage),
    MY_DICTIONARIES_RESTORE(R.string.restore_purchase_faq_title, android.R.drawable.ic_menu_revert),
    FIND_DICTIONARY(R.string.find_dictionary, android.R.drawable.ic_menu_search),
    FIND_DICTIONARY_STATE(R.string.find_dictionary, android.R.drawable.ic_menu_view),
    FIND_DICTIONARY_SERIAL(R.string.enter_serial, android.R.drawable.ic_menu_edit),
    IVS_LOGIN(R.string.ivs_login, android.R.drawable.ic_menu_myplaces),
    STUDY(R.string.study, android.R.drawable.ic_menu_today),
    FLASHCARD(R.string.flashcards, android.R.drawable.ic_menu_sort_alphabetically),
    PONS_GAMES(R.string.games_settings_title, android.R.drawable.ic_media_play),
    SETTINGS(R.string.menu_settings, android.R.drawable.ic_menu_preferences),
    SETTINGS_APPEARANCE(R.string.settings_appearance, android.R.drawable.ic_menu_zoom),
    SETTINGS_NEWS(R.string.settings_news, android.R.drawable.ic_menu_recent_history),
    INFO(R.string.info, android.R.drawable.ic_menu_info_details),
    INFO_SOFTWARE(R.string.info_software, android.R.drawable.ic_menu_info_details),
    INFO_EULA(R.string.info_eula, android.R.drawable.ic_menu_view),
    INFO_HELP(R.string.info_help, android.R.drawable.ic_menu_help),
    INFO_NEWS(R.string.settings_news, android.R.drawable.ic_menu_recent_history),
    INFO_REPORT_PROBLEM(R.string.info_report_problem, android.R.drawable.ic_menu_send),
    INFO_RATE_APP(R.string.info_rate_app, android.R.drawable.btn_star),
    INFO_ADDITIONAL_BRAND_WEB(R.string.info_brand_web, android.R.drawable.ic_menu_compass);

    final int titleRes;
    final int iconRes;

    NavigationItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        // Uses the application context, so the title can be read without an activity.
        return LaunchApplication.getAppContext().getString(titleRes);
    }

    public int getIcon() {
        return iconRes;
    }

    /**
     * Does what the entry says. A group with children does nothing here (the list expands it),
     * and nor does the entry of the screen already shown. The screen opens once the drawer has
     * closed.
     */
    public void onSelected(final DrawerController drawer, final TitleInfo info) {
        final Activity activity = drawer.activity;
        // Selecting the current screen's own entry does nothing. The activity must be a NavHost,
        // or the cast throws.
        if (((NavHost) activity).isRootItem(info)) {
            return;
        }
        switch (this) {
            case MY_DICTIONARIES_PRODUCT:
                // For this entry, info.data must be the CatalogItem, or the cast throws.
                final CatalogItem item = (CatalogItem) info.data;
                runAfterClose(drawer, () -> new DictionaryLauncher(activity)
                        .launch(item, DictionaryManager.getInstance().getLocation(item, DictType.DICT)));
                break;
            case MY_DICTIONARIES_MANAGE:
                // this is always MY_DICTIONARIES_MANAGE here, and the navigator is handed that
                // entry.
                runAfterClose(drawer, () -> ScreenNavigator.navigate(activity, this));
                break;
            case MY_DICTIONARIES_RESTORE:
                start(drawer, new Intent(activity, RestorePurchasesFAQActivity.class));
                break;
            case FIND_DICTIONARY_STATE:
                start(drawer, new Intent(activity, CatalogActivity.class)
                        .putExtra(CatalogActivity.EXTRA_STATE, ((DictionaryState) info.data).name())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case FIND_DICTIONARY_SERIAL:
                // The serial and sign-in dialogs are shown only after the drawer closes, and
                // refresh the drawer when dismissed.
                runAfterClose(drawer, () -> refreshOnDismiss(drawer, ActivationDialog.showSerial(drawer)));
                break;
            case IVS_LOGIN:
                runAfterClose(drawer, () -> refreshOnDismiss(drawer, ActivationDialog.showSignIn(drawer)));
                break;
            case FLASHCARD:
                // The study screen learns by the entry name that it should open flashcards.
                start(drawer, new Intent(activity, StudyActivity.class).putExtra(StudyActivity.EXTRA_ITEM, name()));
                break;
            case PONS_GAMES:
                start(drawer, new Intent(activity, SettingsGamesActivity.class));
                break;
            case SETTINGS_APPEARANCE:
                start(drawer, new Intent(activity, SettingsAppearanceActivity.class));
                break;
            case SETTINGS_NEWS:
            // Both news entries open the same screen.
            case INFO_NEWS:
                start(drawer, new Intent(activity, SettingsNewsActivity.class));
                break;
            case INFO_SOFTWARE:
                start(drawer, new Intent(activity, AboutActivity.class));
                break;
            case INFO_EULA:
                runAfterClose(drawer, () -> refreshOnDismiss(drawer, AboutFragment.showEula(activity)));
                break;
            case INFO_HELP:
                // The help and brand web addresses come from the catalog. They open in whatever
                // app handles viewing them.
                start(drawer, new Intent(Intent.ACTION_VIEW, Uri.parse(ProductCatalog.getInstance().getHelpUrl())));
                break;
            case INFO_ADDITIONAL_BRAND_WEB:
                start(drawer, new Intent(Intent.ACTION_VIEW, Uri.parse(ProductCatalog.getInstance().getBrandWebUrl())));
                break;
            case INFO_RATE_APP:
                // Opens the store details page for this app's own package name.
                start(drawer, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                break;
            case INFO_REPORT_PROBLEM:
                // Starts a mail with the variant's support address. The subject is formatted from
                // the full app name and the version name.
                start(drawer, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + DictionaryVariant.getInstance().getSupportEmail()))
                        .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.report_problem_subject,
                                activity.getString(R.string.mapp_name_full), AppUtils.getVersionName(activity))));
                break;
            // STUDY, SETTINGS, INFO and other parent entries do nothing here, as the list expands
            // them.
            default:
                break;
        }
    }

    /** While the drawer is open the action waits in the list's tag until it has closed. */
    static void runAfterClose(DrawerController drawer, Runnable action) {
        // The list's tag holds only one action, so a second selection before closing replaces the
        // first.
        if (drawer.isDrawerOpen()) {
            drawer.drawerList.setTag(action);
        } else {
            action.run();
        }
    }

    /** A dialog the drawer opened gives the screen its title back when it goes. */
    static void refreshOnDismiss(final DrawerController drawer, AlertDialog dialog) {
        // Refreshing on dismiss redraws the drawer and the screen title after the dialog is gone.
        dialog.setOnDismissListener(d -> drawer.refresh());
    }

    /** Opens a screen, or an address in the app that handles it; without such an app nothing opens. */
    static void start(DrawerController drawer, final Intent intent) {
        final Activity activity = drawer.activity;
        runAfterClose(drawer, () -> {
            try {
                // Both an explicit screen and a view or send intent run after the drawer closes.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app handles the intent, the exception is printed and nothing else
                // happens.
                e.printStackTrace();
            }
        });
    }
}
