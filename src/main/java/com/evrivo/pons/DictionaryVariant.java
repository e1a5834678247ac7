/*
 * Picks a build variant from the catalog's variant string on every getInstance call, and any
 * unmatched value gives PlainVariant. The defaults here describe an offline build: no sign-in,
 * sync, remote settings, history or flashcards, with premium, promo and audio on. Texts come from
 * app resources, through the application context or through the context a method is passed.
 * Several defaults delegate to an overridable sibling, so overriding one changes the other.
 */
package com.evrivo.pons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivo.core.AppLocale;
import com.evrivo.core.Dictionary;
import com.evrivo.core.EntryList;
import com.evrivo.core.ItemFilter;
import com.evrivo.core.ListInfo;
import com.evrivo.core.WordItem;
import com.evrivo.core.history.HistoryHandler;
import com.evrivo.morpho.MorphoInfo;
import com.evrivo.search.SearchState;
import com.evrivo.translation.OpenMode;
import com.evrivo.translation.state.PrcStatus;
import com.torvibex.dictionary.LaunchApplication;

import uk.co.renlelia.dictionaries.CatalogItem;
import uk.co.renlelia.dictionaries.ProductCatalog;
import uk.co.renlelia.dictionaries.ProductScope;
import uk.co.renlelia.dictionaries.R;
import uk.co.renlelia.dictionaries.TitleInfo;

/**
 * What differs between the builds of the app: texts, links and switches. The catalog's
 * "variant" setting picks the build; this base holds the behaviour the variants share.
 */
public abstract class DictionaryVariant
{
    /** The variant the catalog's setting names; variants hold no state, so each call makes one. */
    public static DictionaryVariant getInstance()
    {
        String variant = ProductCatalog.getInstance().getVariant();
        // Calling equals on the literal keeps a null variant from throwing.
        return "partner".equals( variant ) ? new PartnerVariant()
               : "encoded".equals( variant ) ? new EncodedKeyVariant() : new PlainVariant();
    }

    private static Context context()
    {
        // The application context, so resource lookups here depend on no screen.
        return LaunchApplication.getAppContext();
    }

    // catalog --------------------------------------------------------------------------------

    /** A premium build shows the "new" tag inline in a product's name. */
    public boolean isPremium()
    {
        return true;
    }

    public boolean isFull()
    {
        // Follows isPremium, so overriding only isPremium changes this as well.
        return isPremium();
    }

    public String[] getPromoTexts( Resources resources, int promoType )
    {
        // Looks the array up by name at run time: promo type 2 asks for "promo_texts_2".
        // getIdentifier returns 0 when there is no such array, and promo_texts_0 is used then.
        int id = resources.getIdentifier( "promo_texts_" + promoType, "array", context().getPackageName() );
        return resources.getStringArray( id != 0 ? id : R.array.promo_texts_0 );
    }

    public String getPromoText( Resources resources, String promoCode )
    {
        // A null code gives the plain promo text; any other code is formatted into
        // promo_text_code.
        return promoCode == null ? resources.getString( R.string.promo_text ) : resources.getString( R.string.promo_text_code, promoCode );
    }

    public boolean isPromoVisible()
    {
        return true;
    }

    public boolean isBadgeHidden()
    {
        return false;
    }

    public int getBadgeIcon( Context context, Resources resources )
    {
        return R.drawable.tag_badge;
    }

    public int getNewTagIcon( Context context, Resources resources )
    {
        return R.drawable.tag_new_en;
    }

    public boolean isLocaleTagEnabled()
    {
        return true;
    }

    public boolean isTextDiscountEnabled()
    {
        return true;
    }

    public String getDownloadingText( Context context )
    {
        return context.getString( R.string.downloading );
    }

    public int getDownloadLabel( Context context, boolean isDownload, CatalogItem itemData )
    {
        // Here the label depends only on isDownload; context and itemData are not read by this
        // default.
        return isDownload ? R.string.download_dict : R.string.downloaded_dict;
    }

    public int getLaunchMessage( CatalogItem itemData )
    {
        return R.string.open_dictionary;
    }

    public String getOpenButtonText( CatalogItem itemData )
    {
        // Resolves the id from getLaunchMessage, so a variant that overrides only that method
        // changes the button text too.
        return context().getString( getLaunchMessage( itemData ) );
    }

    public String getDemoBuyInfo( Activity context )
    {
        // The in-app-buy string is formatted into demo_buy_info as its argument.
        return context.getString( R.string.demo_buy_info, context.getString( R.string.in_app_buy ) );
    }

    public String getStateLabel( Context context, ProductScope scope )
    {
        return context.getString( R.string.state_all );
    }

    public CharSequence getItemDescription( ProductScope scope, TitleInfo titleInfo )
    {
        // The description is the scope's state label from getStateLabel; titleInfo is not read by
        // this default.
        return getStateLabel( context(), scope );
    }

    public String getMyAppsTitle()
    {
        return context().getString( R.string.my_dictionaries );
    }

    public String getAllAppsTitle()
    {
        return context().getString( R.string.find_dictionary );
    }

    public boolean isRegionRestricted()
    {
        return false;
    }

    // account, links and texts ---------------------------------------------------------------

    public boolean requiresSignIn()
    {
        return false;
    }

    public boolean isSyncEnabled()
    {
        return false;
    }

    public boolean hasRemoteSettings()
    {
        return false;
    }

    public boolean isOfflineOnly()
    {
        return true;
    }

    public String getIvsUrl()
    {
        // Null here: this default has no such URL.
        return null;
    }

    public String getSerialPath()
    {
        return "serial";
    }

    public String getSupportEmail()
    {
        return context().getString( R.string.support_email );
    }

    public String getMyAccountTitle( Context context )
    {
        // A plain replace of the literal %brand% token with the catalog's product name, not a
        // format argument.
        return context.getString( R.string.ivs_my ).replace( "%brand%", ProductCatalog.getInstance().getProductName() );
    }

    public PrcStatus getRegistrationState()
    {
        return PrcStatus.Open;
    }

    public String getTermsOfUseUrl()
    {
        return null;
    }

    /** Drops a terms-of-use placeholder no variant has filled. */
    public String applyTermsOfUse( Context context, String html )
    {
        // Replaces every "${terms_of_use}" token with the terms_of_use string; html is
        // dereferenced, so it cannot be null.
        return html.replace( "${terms_of_use}", context.getString( R.string.terms_of_use ) );
    }

    /** The EULA's text, with its terms-of-use link where the variant has one. */
    public String getEula()
    {
        // Reads the eula string and passes it through applyTermsOfUse, so a variant's override
        // there shapes the EULA too.
        return applyTermsOfUse( context(), context().getString( R.string.eula ) );
    }

    public String getFooterText( Context context )
    {
        return context.getString( R.string.mapp_name_full );
    }

    /** Shared words show as badges; a variant may underline them instead. */
    public boolean isUnderlineStyle()
    {
        return false;
    }

    public String getTextAlignment()
    {
        return "justify";
    }

    public Intent getShareIntent( Context context, String content )
    {
        // A plain-text send intent carrying content as its text; no chooser is wrapped around it.
        return new Intent( Intent.ACTION_SEND ).setType( "text/plain" ).putExtra( Intent.EXTRA_TEXT, content );
    }

    public int getInfoDialogText()
    {
        return R.string.flashcard_dialog_what_to_do;
    }

    public int getDefaultListTextSize()
    {
        return 18;
    }

    public int getDefaultArticleFontSize()
    {
        return 100;
    }

    // dictionary screen ----------------------------------------------------------------------

    public OpenMode getOpenMode()
    {
        return OpenMode.NEW_ACTIVITY;
    }

    public String getDictionaryTitle( final Dictionary dictionary, Context context )
    {
        // The title in the app's current language index, read from the dictionary's list info.
        return dictionary.getListInfo().getString( AppLocale.getLanguageIndex(), ListInfo.TITLE );
    }

    public String getDictionaryLabel( final Dictionary dictionary, Context context )
    {
        return AppLocale.getDictionaryName( dictionary );
    }

    public String getSoundIconUrl( String uri )
    {
        return uri;
    }

    public String getFindOnPageText( Context context, boolean hasDictionaryPage )
    {
        return context.getString( R.string.find_on_page );
    }

    public boolean isSearchDisabled()
    {
        return false;
    }

    public boolean isTextSearchEnabled()
    {
        return false;
    }

    public Boolean isFullTextSearchAllowed()
    {
        // Returns a boxed Boolean, like isHistoryEnabled; this default never returns null.
        return false;
    }

    public int getFullTextHelpText()
    {
        return R.string.search_help_def;
    }

    public boolean isEncodedQueryEnabled()
    {
        return false;
    }

    public String getItemSearchKey( WordItem item )
    {
        // Defaults to the item's current word, which setWord can change, not its base word.
        return item.getWord();
    }

    public String parseQuery( String query )
    {
        return query;
    }

    public String decodeSearchTerm( String queryText )
    {
        // Null: this default decodes nothing.
        return null;
    }

    public boolean matchesFilter( WordItem item, ItemFilter filter )
    {
        return true;
    }

    public boolean isItemVisible( WordItem item )
    {
        return true;
    }

    public boolean hasItems( EntryList r )
    {
        // Only null counts as having no items here; the list's contents are not checked.
        return r != null;
    }

    public void applySearchHint( TextView edit, SearchState state )
    {
        // This default uses the same hint for every search state.
        edit.setHint( R.string.search_dict_hint );
    }

    /** Sets the search field up for a search type: its hint, and plain text without suggestions. */
    public void configureInput( EditText edit, SearchState state )
    {
        // A variant that overrides applySearchHint changes the hint here too. The input type is
        // set afterwards and replaces any type the field had.
        applySearchHint( edit, state );
        edit.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
    }

    /** The search types offer the anagram search. */
    public boolean hasAnagrams()
    {
        return true;
    }

    /** A full-text search that finds nothing for a query searches its word forms. */
    public boolean useWordForms()
    {
        return true;
    }

    public String getMorphoTitle( Context context, MorphoInfo info )
    {
        // Formats the morphology title into the translate-morph title; info is not read by this
        // default.
        return context.getString( R.string.shdd_translate_morph_title, context.getString( R.string.wahrig_morpho_title ) );
    }

    public SpannableStringBuilder appendDoesNotExistNote( Context context )
    {
        return new SpannableStringBuilder( context.getString( R.string.word_does_not_exist ) );
    }

    public boolean isAudioEnabled()
    {
        return true;
    }

    public Boolean isHistoryEnabled()
    {
        return false;
    }

    public boolean usesSharedHistory()
    {
        return true;
    }

    public void confirmClearHistory( final Context context, final HistoryHandler callback )
    {
        // Clears at once without asking; context is not read by this default.
        callback.clearAll();
    }

    public boolean hasHelpButton()
    {
        return false;
    }

    public boolean hasHideBlocksHelp( Dictionary d )
    {
        return false;
    }

    public String loadHideBlocksHtml( String defaultContent )
    {
        // Returns the given HTML unchanged.
        return defaultContent;
    }

    public boolean isSupportedType( int type )
    {
        return true;
    }

    // flashcards -----------------------------------------------------------------------------

    public boolean supportsFlashcards()
    {
        return false;
    }

    public int getSettingsItemLayout()
    {
        return R.layout.mflashcard_settings_item_details;
    }

    public int getSettingsMenu( final Activity activity )
    {
        // 0 stands for no menu resource in this default.
        return 0;
    }
}
