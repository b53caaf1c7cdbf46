/*
 * Adds theming and custom summary handling to a switch preference row. Each bind looks up the
 * row's icon and switch views and tints them from the theme. Each summary sync rewrites the
 * summary from the on, off or plain summary text. For the default-launcher key, it also recolours
 * the title and summary depending on whether the summary equals the R.string.D text. Feature flags
 * decide whether tinting happens and how the default-launcher row is laid out.
 */
package com.velmero.launcher.setting.pref;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SwitchPreference;

import com.velmero.launcher.FeatureFlags;
import com.velmero.launcher.R;

import app.theme3.ThemeColors;

public class CheckBoxPreference extends SwitchPreference{

	/**
	 * Switch view found by id on each bind. It may be null or not a Switch, so applyTint checks
	 * its type before casting.
	 */
	public View switchWidget;
	private ImageView iconView;

	public CheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * The color is used only for the icon. The icon is tinted only when all four icon flags are
	 * false, so any one of them being true leaves the icon untinted. The switch gets the theme's
	 * track and thumb tint lists only when it is a real Switch and FeatureFlags.switchTint is set.
	 */
	private void applyTint(int color){
		if (iconView != null) {
			if (FeatureFlags.disableTint == false &&
				FeatureFlags.hideIconTint == false &&
				FeatureFlags.compactIcons == false &&
				FeatureFlags.skipIconTint == false) {
				iconView.setColorFilter(color);
			}
		}
		if(!(switchWidget instanceof Switch) || !FeatureFlags.switchTint)
			return;
		Switch switchView = (Switch) switchWidget;
		switchView.setTrackTintList(ThemeColors.getSwitchTrackTintList());
		switchView.setThumbTintList(ThemeColors.getCheckableTintList());
	}
	
	/**
	 * Picks the summary text by priority: the on or off summary matching isChecked() comes first,
	 * then the plain summary. If both are empty, the summary view is hidden. It must run after the
	 * base class has synced the summary, so its text and visibility win.
	 */
	public void updateSummaryText(View holderView){
		final TextView summaryView = (TextView) holderView.findViewById(android.R.id.summary);
		TextView t1 = (TextView) holderView.findViewById(android.R.id.title);
		if(summaryView!=null){
			TextView title = null;
			final boolean checked = isChecked();
			boolean useDefaultSummary = true;
			final CharSequence newSummary;
			if (checked) {
				newSummary = getSummaryOn();
			}else {
				newSummary = getSummaryOff();
			}
			
			if(!TextUtils.isEmpty(newSummary)){
				summaryView.setText(newSummary);
				useDefaultSummary = false;
			}
			if (useDefaultSummary) {
				CharSequence sum = getSummary();
				if (!TextUtils.isEmpty(sum)) {
					summaryView.setText(sum);
					useDefaultSummary = false;
				}
			}
			// useDefaultSummary stays true only when neither text was non-empty, so GONE means
			// there is nothing to show. Comparing with the current visibility first avoids an
			// unneeded change.
			final int newVisibility = useDefaultSummary ? View.GONE : View.VISIBLE;
            if (newVisibility != summaryView.getVisibility()) {
                summaryView.setVisibility(newVisibility);
            }
			String key = getKey();
			// Only the row keyed "pref_set_default_launcher" gets the coloured title and summary
			// treatment below, based on the summary text just set.
			if(TextUtils.equals(key, "pref_set_default_launcher")){
				String summaryText = summaryView.getText().toString();
				title = t1;
				String s1 = getContext().getResources().getString(R.string.D);
				ImageView logo = (ImageView) holderView.findViewById(R.id.g4);
				if(logo!=null)
				// The summary matches the "is default" text only when this app is the default launcher
				if(TextUtils.equals(s1, summaryText)){
					t1.setTextColor(getContext().getResources().getColor(R.color.w));
					summaryView.setTextColor(getContext().getResources().getColor(R.color.A));
					if(FeatureFlags.lockDefault==true || FeatureFlags.showHint == true || FeatureFlags.singleLine == true){
						summaryView.setVisibility(View.VISIBLE);
						title.setSingleLine(true);
					}
				}else{
					// When the summary is not the R.string.D text, both title and summary turn
					// opaque red.
					t1.setTextColor(0xffff0000);
					summaryView.setTextColor(0xffff0000);
					// Under any of these flags, the summary is hidden, the title may wrap, and its
					// text is replaced with R.string.u2.
					if(FeatureFlags.lockDefault==true || FeatureFlags.showHint == true || FeatureFlags.singleLine == true){
						summaryView.setVisibility(View.GONE);
						title.setSingleLine(false);
						title.setText(title.getContext().getResources().getString(R.string.u2));
					}
				}
			}
		}
		
	}
	
	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);
		// These are looked up again on every bind so that applyTint acts on the views of the row
		// currently bound to this preference.
		iconView = (ImageView) holder.itemView.findViewById(android.R.id.icon);
		switchWidget = holder.itemView.findViewById(android.R.id.switch_widget);
		applyTint(ThemeColors.getAccentColor());
	}

	@Override
	protected void syncSummaryView(PreferenceViewHolder holder) {
		super.syncSummaryView(holder);
		updateSummaryText(holder.itemView);
	}
	
}
