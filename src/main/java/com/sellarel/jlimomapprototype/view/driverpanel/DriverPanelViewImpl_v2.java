/*
 * Shows the assigned car and driver as a fixed 120 dp expanded panel that cross-fades into a
 * single 45 dp collapsed strip as collapsing is called with a slide offset. Child views are bound
 * by ButterKnife after the layout is inflated. setData, setDriverPicture and setETAToShow then
 * fill those views, reading the app's init parameters on each call to hide the driver name,
 * rating, colour or picture.
 */
package com.sellarel.jlimomapprototype.view.driverpanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.view.RatingBarView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;

import java.util.Locale;

public class DriverPanelViewImpl_v2 extends RelativeLayout implements  IDriverPanel{

    /**
     * Filled by ButterKnife in init; these fields are null before binding.
     */
    @BindView(R.id.driver_panel_image) ImageView driverPicture;
    @BindView(R.id.driver_panel) RelativeLayout driverPanel;
    @BindView(R.id.collapsed_driver_panel) RelativeLayout collapsedDriverPanel;
    @BindView(R.id.dpl_driver_image_container) RelativeLayout driverImageContainer;
    @BindView(R.id.driver_panel_eta_label) TrTextView eta;
    @BindView(R.id.driver_panel_driver_name) TrRobotoTextView driverName;
    @BindView(R.id.driver_panel_company_name) TrTextView companyName;
    @BindView(R.id.driver_panel_rating_text) TrRobotoTextView ratingText;
    @BindView(R.id.driver_panel_rating_view) RatingBarView ratingView;
    @BindView(R.id.driver_panel_car_make_model) TrTextView carMakeModel;
    @BindView(R.id.driver_panel_car_plates) TrTextView carPlateTextView;
    @BindView(R.id.driver_panel_car_id) TrTextView carId;
    @BindView(R.id.collapsed_driver_panel_car_info) TrRobotoTextView collapsedCarInfo;
    @BindView(R.id.collapsed_driver_panel_eta) TrRobotoTextView collapsedEta;

    /**
     * Fixed heights in dp returned by the two size getters; nothing in this class changes them.
     */
    int EXPANDED_INITIAL_SIZE_DP = 120;
    int COLLAPSED_DRIVER_PANEL_DP = 45;

    public DriverPanelViewImpl_v2(Context context) {
        super(context);
        init();
    }

    public DriverPanelViewImpl_v2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public DriverPanelViewImpl_v2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = li.inflate(R.layout.driver_panel_layout_2, this);

        // Binding must follow inflation, because it looks up the annotated ids in the inflated
        // tree.
        ButterKnife.bind(this, rootView);

        // Shows a placeholder picture and a full rating until data arrives.
        driverPicture.setImageBitmap(IconUtils.loadIcon(getContext(),
                "no_profile_image.png"));
        ratingView.setMaxRating(5);
        ratingView.setRating(5);


    }

    @Override
    public void setData(Ws_CarInfoExt data){


        String plate;
        // Init parameters are re-read on each call, so config changes apply on the next update.
        Ws_InitParam params = AppState.getInitParameters(getContext());
        if (StringUtils.isNullOrEmpty(data.getPlate())) {
            plate = "";
        }else {
            plate = data.getPlate();
        }

        if (params.isMobileHideDriverName()) {
            driverName.setTrText("");
        } else {
            driverName.setTrText(data.getDriverName() == null ? "" : data.getDriverName());
        }

        // The company name is shown only for affiliated cars (affiliate id above zero) that have a
        // company name.
        String companyText = data.getAffBlngId() > 0 && data.getCompName() != null ? data.getCompName() : "";
        companyName.setText(companyText);
        carId.setText(data.getCarId() == null ? "" : data.getCarId());

        String color = data.getColor() == null ? "" : data.getColor();
        // Not trimmed, so the text keeps a leading space. The collapsed line puts the plate first,
        // so plate P1, make M and model X give "P1  M X".
        String  carInfo = " " + (data.getMake() == null ? "" : data.getMake()) + " " +
                (data.getModel() == null ? "" : data.getModel());

        if(params.isShowCarColorOnDriverPanel()) {
            carInfo = carInfo + " " + color;
        }
        carMakeModel.setText(carInfo);
        carPlateTextView.setText(plate);
        collapsedCarInfo.setText(plate + " " + carInfo);

        // A hidden rating is cleared to empty text and zero stars.
        if (params.isHideRatingViewFromDriverPanel()) {
            ratingText.setText("");
            ratingView.setRating(0f);
        } else {

            // Maps the raw rating onto 4..5. For example, 3 gives 4.6; anything below 0 clamps to
            // 4, and anything above 5 clamps to 5.
            float rating = data.getDriverRating() / 5f + 4;//radn frm 4 to 5
            if (rating < 4) {
                rating = 4;
            }
            if (rating > 5) {
                rating = 5;
            }


            // A raw rating of exactly 0 is shown as a full 5.0 rather than the 4.0 the mapping
            // would give.
            if (data.getDriverRating() == 0) {
                ratingView.setRating(5f);
                ratingText.setText(String.format(Locale.US, "%.1f", 5f));
            } else {

                ratingView.setRating(rating);
                ratingText.setText(String.format(Locale.US, "%.1f", rating));
            }
        }
    }

    @Override
    public void setDriverPicture(Reservation job) {
        // Visibility follows the show-picture flag on each call; with no driver image, the bundled
        // no-profile icon is used.
        if (AppState.getInitParameters(getContext()).isMobileShowDrvrImg()) {
            driverImageContainer.setVisibility(VISIBLE);
            driverPicture.setImageBitmap(job.getDriverImage() != null ? job.getDriverImage()
                    : IconUtils.loadIcon(getContext(), "no_profile_image.png"));

        } else {
            driverImageContainer.setVisibility(GONE);
        }

    }



    @Override
    public void setETAToShow(int eta){
        // Only a positive ETA is shown; zero or a negative value hides and clears both labels.
        if (eta> 0) {
            collapsedEta.setVisibility(View.VISIBLE);
            collapsedEta.setFormatTrText("ETA: %d min", eta);
            this.eta.setVisibility(View.VISIBLE);
            this.eta.setFormatTrText("ETA: %d min", eta);
        }
        else {
            collapsedEta.setVisibility(View.GONE);
            collapsedEta.setText("");
            this.eta.setVisibility(View.GONE);
            this.eta.setText("");
        }
    }

    @Override
    public int getCollapsedPanelSizeDP() {
        return COLLAPSED_DRIVER_PANEL_DP;
    }

    @Override
    public int getDriverPanelSize_DP() {
        return EXPANDED_INITIAL_SIZE_DP;
    }

    @Override
    public void collapsing(float slidingNewOffset) {
        // Offset 0 shows only the collapsed strip and 1 only the full panel, with linear blending
        // in between.
        collapsedDriverPanel.setAlpha(1 - slidingNewOffset);
        driverPanel.setAlpha( slidingNewOffset);
    }

    /**
     * Sets the picture without checking the show-picture flag; a null bitmap falls back to the
     * no-profile icon.
     */
    public void setDriverPictureBitmap(Bitmap bitmap) {
        driverPicture.setImageBitmap(bitmap != null  ? bitmap
                : IconUtils.loadIcon(getContext(), "no_profile_image.png"));
    }
}
