/*
 * Edits three appearance settings: an on-screen keyboard toggle, the list text size and the
 * article font size, each with a live preview. onCreateView reads the stored values, maps them to
 * seek bar positions and binds listeners. onPause turns the positions back into sizes and, only
 * for a changed size, saves it, updates CoreSettings and notifies observers through
 * SettingsAppearanceActivity. The article preview is an HTML page built from a template cached
 * once per process.
 */
package uk.co.renlelia.dictionaries;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvibex.dictionary.LaunchApplication;
import com.evrivo.core.CoreSettings;
import com.evrivo.pons.DictionaryVariant;

public class SettingsAppearanceFragment extends Fragment {

	/**
	 * Built on the first call to buildPreviewHtml and reused afterward.
	 */
	private static String htmlTemplate = null;

	private int listTextSize;

	private LinearLayout keyboardContainer;
	CompoundButton keyboardToggle;

	private LinearLayout listTextContainer;

	private SeekBar listTextSeekBar;
	TextView listTextPreview;

	private int articleFontSize;

	private LinearLayout articleFontContainer;

	private SeekBar articleFontSeekBar;
	WebView articlePreview;

	SharedPreferences prefs;

	/**
	 * Reads "key_keyboard" from the default shared preferences, false when it is unset.
	 */
	public static boolean isKeyboardEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(LaunchApplication.getInstance()).getBoolean("key_keyboard", false);
	}

	/**
	 * The page holds a header and a paragraph, both sized $fs%. Its script reports the content
	 * height to the "shdd" JavaScript interface on load and on resize. replaceAll escapes the
	 * dollar sign because the pattern is a regex, and replaces every $fs: size 120 gives
	 * font-size:120%.
	 */
	static String buildPreviewHtml(int fontSize) {
		if (htmlTemplate == null) {
			Resources res = LaunchApplication.getInstance().getResources();
			final String h = res.getString(R.string.settings_example_header);
			final String p = res.getString(R.string.settings_example_text);
			final String colorH = res.getString(R.string.colorH);
			final String colorP = res.getString(R.string.colorP);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("<html><head><style>");
			stringBuilder.append("html{-webkit-text-size-adjust:none;} body,div{margin:0;padding:0;offset:0;outline:0;}");
			stringBuilder.append("</style><script>");
			stringBuilder.append("window.onresize = function(e) { shdd.onresize(document.getElementById('c').scrollHeight); };");
			stringBuilder.append("window.onload = window.onresize;");
			stringBuilder.append("</script></head><body><div id='c'>");
			stringBuilder.append("<h1 style='font-size:$fs%;color:" + colorH + ";'>");
			stringBuilder.append(h);
			stringBuilder.append("</h1>");
			stringBuilder.append("<p style='font-size:$fs%;color:" + colorP + ";'>");
			stringBuilder.append(p);
			stringBuilder.append("</p>");
			stringBuilder.append("</div></body></html>");
			htmlTemplate = stringBuilder.toString();
		}
		return htmlTemplate.replaceAll("\\$fs", String.valueOf(fontSize));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		DeviceUtils.applyContainerWidth(keyboardContainer);
		DeviceUtils.applyContainerWidth(listTextContainer);
		DeviceUtils.applyContainerWidth(articleFontContainer);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		this.prefs = CoreSettings.getPreferences(context);

		View view = inflater.inflate(R.layout.msettings_appearance_view, null);

		this.keyboardContainer = (LinearLayout) view.findViewById(R.id.keyboardc);
		keyboardContainer.setOnClickListener(new KeyboardContainerClickListener(this));
		DeviceUtils.applyContainerWidth(keyboardContainer);

		this.keyboardToggle = (CompoundButton) view.findViewById(R.id.keyboard);
		keyboardToggle.setChecked(prefs.getBoolean("key_keyboard", false));
		keyboardToggle.setOnCheckedChangeListener(new KeyboardCheckListener(this));

		this.listTextContainer = (LinearLayout) view.findViewById(R.id.listtextc);
		DeviceUtils.applyContainerWidth(listTextContainer);

		this.listTextSeekBar = (SeekBar) view.findViewById(R.id.listtexts);
		// Seek positions 0 to 18 map to sizes 12 to 30, so a stored 16 shows as position 4.
		listTextSeekBar.setMax(18);
		this.listTextSize = prefs.getInt("text_size", DictionaryVariant.getInstance().getDefaultListTextSize());
		listTextSeekBar.setProgress(listTextSize - 12);
		listTextSeekBar.setOnSeekBarChangeListener(new ListTextSeekListener(this));

		this.listTextPreview = (TextView) view.findViewById(R.id.listtextv);
		listTextPreview.setTextSize(listTextSize);

		this.articleFontContainer = (LinearLayout) view.findViewById(R.id.articlefontc);
		DeviceUtils.applyContainerWidth(articleFontContainer);

		this.articleFontSeekBar = (SeekBar) view.findViewById(R.id.articlefonts);
		// Seek positions 0 to 220 map to 50 to 270 percent, so a stored 100 shows as position 50.
		articleFontSeekBar.setMax(220);
		this.articleFontSize = prefs.getInt("font_size", DictionaryVariant.getInstance().getDefaultArticleFontSize());
		articleFontSeekBar.setProgress(articleFontSize - 50);
		articleFontSeekBar.setOnSeekBarChangeListener(new ArticleFontSeekListener(this));

		this.articlePreview = (WebView) view.findViewById(R.id.articlefontw);
		articlePreview.getSettings().setJavaScriptEnabled(true);
		// JavaScript and the "shdd" interface let the preview page report its height back, as the
		// template's script expects.
		articlePreview.addJavascriptInterface(new PreviewJsInterface(this, context), "shdd");
		articlePreview.loadDataWithBaseURL("shdd:/translation", buildPreviewHtml(articleFontSize), "text/html", null, null);

		return view;
	}

	@Override
	public void onPause() {
		// Converts the position back, for example 6 to 18. The preference is written only when the
		// size differs from the one loaded, so an unchanged screen does no writes.
		int listTextSize = listTextSeekBar.getProgress() + 12;
		if (this.listTextSize != listTextSize) {
			this.listTextSize = listTextSize;
			prefs.edit().putInt("text_size", listTextSize).commit();
			CoreSettings.setTextSize(listTextSize);
			SettingsAppearanceActivity.notifyListTextSizeChanged();
		}

		int articleFontSize = articleFontSeekBar.getProgress() + 50;
		if (this.articleFontSize != articleFontSize) {
			this.articleFontSize = articleFontSize;
			prefs.edit().putInt("font_size", articleFontSize).commit();
			CoreSettings.setFontSize(articleFontSize);
			// The engine applies the new font only if it is already initialized.
			if (LaunchApplication.getInstance().isEngineInitialized()) LaunchApplication.getInstance().getEngine().applyFontSize();
			SettingsAppearanceActivity.notifyArticleFontSizeChanged();
		}

		// All saving and notifying happens before super.onPause.
		super.onPause();
	}

}
