/*
 * Row of two text lines with a small stop icon whose click passes the icon's current tag to a
 * callback. init inflates the layout, loads the icon image, and sets the callback to a shared
 * no-op so clicks never hit a null reference. The setters change each line's text, visibility,
 * typeface and color independently. setStopButtonTag attaches the object that the callback later
 * receives.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

public class RSTextView extends RelativeLayout {
	private TrRobotoTextView line1TV;
	private TrRobotoTextView line2TV;
	private IconView stopIV;
	/**
	 * Never null after init: setActionCallback maps null to DEFAULT_ACTION_CALLBACK.
	 */
	private ActionCallback callback;
	
	private final static ActionCallback DEFAULT_ACTION_CALLBACK = new SimpleActionCallback();  
	
	public static interface ActionCallback {
		void onStopButton(Object tag);
	}
	
	/**
	 * Empty implementation; stop clicks are ignored until a real callback is set.
	 */
	public static class SimpleActionCallback implements ActionCallback {
		public void onStopButton(Object tag) {}
	}
	
	public RSTextView(Context context) {
		super(context);
		init();
	}

	public RSTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RSTextView(Context context, AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		callback = DEFAULT_ACTION_CALLBACK;
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
		      Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout rl = (RelativeLayout)inflater.inflate(R.layout.rs_text_layout, this);
		line1TV = (TrRobotoTextView) rl.findViewById(R.id.rs_line1_tv);
		line2TV = (TrRobotoTextView) rl.findViewById(R.id.rs_line2_tv);
		stopIV = (IconView)rl.findViewById(R.id.rs_delete_button);
		stopIV.setIcon(IconUtils.loadIcon(getContext(), "rs_delete_stop.png"));
		stopIV.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Reads the tag at click time, so the callback gets the latest value from
				// setStopButtonTag, or null if none was set.
				callback.onStopButton(v.getTag());
			}
		});
	}

	public void setLine1Text(String text) {
		line1TV.setTrText(text);
	}

	public void setLine2Text(String text) {
		line2TV.setTrText(text);
	}

	public void setLine2Visibility(int visibility) {
		line2TV.setVisibility(visibility);
	}

	/**
	 * The int is a style code passed to RobotoTypefaceManager, not an Android Typeface constant.
	 */
	public void setLine1Typeface(int typefaceStyle) {
		line1TV.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), typefaceStyle));
	}

	/**
	 * Hiding uses GONE, so the icon also gives up its space in the layout.
	 */
	public void setStopButtonVisible(boolean visible) {
		if (visible) {
			stopIV.setVisibility(View.VISIBLE);
		} else {
			stopIV.setVisibility(View.GONE);
		}
	}
	
	public void setStopButtonTag(Object tag) {
		stopIV.setTag(tag);
	}

	public void setActionCallback(ActionCallback callback) {
		this.callback = callback == null ? DEFAULT_ACTION_CALLBACK : callback;
	}
	
	public void setLine1TextColor(int color) {
		if (line1TV != null) {
			line1TV.setTextColor(color);
		}
	}

	public void setLine2TextColor(int color) {
		if (line2TV != null) {
			line2TV.setTextColor(color);
		}
	}
	
}
