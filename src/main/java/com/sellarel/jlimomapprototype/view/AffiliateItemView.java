/*
 * Builds one list row for an affiliate from the list_item_affiliate layout: a name, an
 * Active/Inactive state label, and either a bitmap icon or a colored placeholder showing the
 * name's first letter. Callers fill the row through setAffName, setAffIcon, setPlaceholderColor
 * and setChecked. The placeholder stays visible until a non-null bitmap replaces it. Changing the
 * checked state relabels the row and flashes its background through two chained color animations
 * built by animateColorChange.
 */
package com.sellarel.jlimomapprototype.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;

public class AffiliateItemView extends RelativeLayout {

    /**
     * Palette of color resource ids for icon placeholders; setPlaceholderColor cycles through its
     * eleven entries.
     */
    private static final int [] colorArray = {R.color.material_blue_400,R.color.material_red_300,
            R.color.material_brown_100,R.color.material_blue_500,R.color.material_blue_100,R.color.material_deep_purple_400,
            R.color.material_deep_purple_300,R.color.material_blue_grey_400,R.color.material_light_green_A200,
            R.color.material_light_green_500,R.color.material_indigo_A400};

    private TrTextView affName;
    private TrTextView state;
    private  IconView affIconView;
    private String placeholderText;
    private TextView plaholderTV;
    private RelativeLayout placeholderLayout;
    private RelativeLayout rootView;

    /**
     * Holds the last value passed to setChecked; the view only stores and returns it and never
     * changes it on its own.
     */
    boolean isChecked;

    /**
     * Picks a placeholder background by wrapping idx over the palette, e.g. idx 13 gives 13 % 11 =
     * 2, the third entry; idx must be non-negative because Java's % keeps the sign of idx.
     */
    public void setPlaceholderColor(int idx) {
        if (getContext() != null) {
            placeholderLayout.setBackgroundColor(ContextCompat.getColor(getContext(), colorArray[idx % colorArray.length]));
        }
    }

    public AffiliateItemView(Context context) {
        super(context);
        // init must run before any setter, since each setter dereferences the child views it looks
        // up.
        init();
    }

    /**
     * Initializes view controls and other variables
     */
    private void init() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so the lookups below search the inflated children.
        rootView = (RelativeLayout) inflater.inflate(R.layout.list_item_affiliate, this);
        affName = (TrTextView) rootView.findViewById(R.id.tvAffiliateName);

        state = (TrTextView) rootView.findViewById(R.id.tvState);
        affIconView = (IconView) rootView.findViewById(R.id.aff_icon_view);
        plaholderTV = (TextView) rootView.findViewById(R.id.place_holder_aff_tv);
        placeholderLayout = (RelativeLayout) rootView.findViewById(R.id.icon_aff_placeholder);
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        // Both branches run one sequence: a 200 ms fade from white to light grey, then, after a
        // 200 ms delay that lets the first fade finish, a fade from near-white back to white; only
        // the label text and its color differ.
        if (isChecked) {
            this.animateColorChange("#ffffff", "#F5F5F5", findViewById(R.id.list_item_affiliate)).start();

            state.setTrText("Active");
            state.setTextColor(getContext().getResources().getColor(R.color.material_green_500));

            ValueAnimator anim = this.animateColorChange("#FAFAFA", "#ffffff", findViewById(R.id.list_item_affiliate));
            anim.setStartDelay(200);
            anim.start();
        } else {
            this.animateColorChange("#ffffff", "#F5F5F5", findViewById(R.id.list_item_affiliate)).start();

            state.setTrText("Inactive");
            state.setTextColor(getContext().getResources().getColor(R.color.material_red_500));

            ValueAnimator anim = this.animateColorChange("#FAFAFA", "#ffffff", findViewById(R.id.list_item_affiliate));
            anim.setStartDelay(200);
            anim.start();
        }
    }

    public String getAffName(){
        return (String)affName.getText();
    }

    public void setAffIcon(Bitmap bitmap) {
        // A null bitmap leaves the current icon and the placeholder as they are.
        if (bitmap != null) {
            affIconView.setVisibility(View.VISIBLE);
            affIconView.setIcon(bitmap);
            placeholderLayout.setVisibility(View.GONE);
        }
    }

    public void setAffName(String name) {
        // The placeholder shows only the first character, e.g. "Metro" gives "M"; an empty name
        // clears it and a null name changes nothing.
        if (name != null) {
            plaholderTV.setText(name.isEmpty() ? "" : name.substring(0,1));
            affName.setTrText(name);
        }
    }

    /**
     * Animates the given view's background color
     * from|to
     * @param colorFrom
     * @param colorTo
     * @param anmtView
     */
    private ValueAnimator animateColorChange(String colorFrom, String colorTo, final View anmtView) {
        // ArgbEvaluator blends each color channel separately, so the steps pass through real
        // intermediate colors rather than raw int values; the animator is returned unstarted so
        // callers can add a start delay.
        ValueAnimator colorAnimation = new ValueAnimator();
        colorAnimation.setIntValues(Color.parseColor(colorFrom), Color.parseColor(colorTo));
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                anmtView.setBackgroundColor((Integer)animator.getAnimatedValue());

            }

        });
        colorAnimation.setDuration(200);
        return colorAnimation;
    }
}
