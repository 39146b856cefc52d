/*
 * Shows the assigned car and driver as an expanded panel that cross-fades into one of three
 * compact collapsed layouts as the panel slides. On construction it inflates the layout, looks up
 * every child view, and reads the app's init parameters once to decide which rows are visible, the
 * panel height in dp, and which collapsed layout pairs with the full view. Callers then push data
 * through setData, setDriverPicture and setETAToShow, which write each value into the expanded
 * view and into the collapsed copies, and they drive the cross-fade through collapsing with a
 * slide offset. onMeasure forces the layout height from the computed dp size on every measure
 * pass.
 */
package com.sellarel.jlimomapprototype.view.driverpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.IRecyclable;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.RatingBarView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;

import java.util.Locale;

/**
 * Implements the recyclable contract, used here only to drop the driver bitmap, and the driver
 * panel contract also implemented by the second panel layout.
 */
public class DriverPanelViewImpl_v1 extends LinearLayout implements IRecyclable, IDriverPanel {
    /**
     * Smallest panel height in dp: getDriverPanelSize_DP never returns less, and it is the height
     * used when only the car id is shown. It is static and not final, so changing it affects every
     * instance.
     */
    public static int COLLAPSED_PANEL_SIZE_DP =  45;
    /**
     * Expanded height in dp. It stays 120 while the driver picture is shown; otherwise it is
     * recomputed from the visible rows in countDriverPanelSizeAndViewToShow.
     */
    private int driverPanelSize_DP = 120;
    /**
     * collapsedView holds whichever of the other collapsed layouts was chosen at init, and it is
     * the partner that fades against fullDriverInfoView.
     */
    private LinearLayout carIdOnlyView,fullDriverInfoView, collapsedView,plateAndCarInfoView, dial7collapsedDriverPanel;
    private TrRobotoTextView carInfoTV, carPlateTV, carInfoCollapsedTV, carPlateCollapsedTV, ETAOnCarInfoCollapsedView, ETAOnCarIdOnlyView,
            driverNameTV , carInfoDial7Panel, driverNameDial7Panel, carIdDial7Panel, carIdTVFromCarIdOnlyView;
    private ImageView driverImage;
    private RatingBarView ratingRB;
    private TrRobotoTextView ratingTV;
    private TrTextView carNumberTV, ETALabel;
    private ProgressBar imageProgressBar;
    private RelativeLayout driverImageContainer;
    private LinearLayout  raitingViewContainer;
    /**
     * Set from config, or forced on when no expanded rows remain. When true, the full panel is
     * gone and collapsing does nothing.
     */
    private boolean  isShowCarIdOnly =false;
    public static String TAG = DriverPanelViewImpl_v1.class.getCanonicalName();

    public DriverPanelViewImpl_v1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DriverPanelViewImpl_v1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DriverPanelViewImpl_v1(Context context)
    {
        super(context);
        init();
    }

    public void setDriverPanelSize(int driverPanelSize) {
        this.driverPanelSize_DP = driverPanelSize;
    }

    @Override
    public int getDriverPanelSize_DP() {

        // Clamps to the collapsed height, so a computed 30 dp yields 45.
        return Math.max(driverPanelSize_DP, COLLAPSED_PANEL_SIZE_DP);

    }
    private void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout rootView = (LinearLayout) li.inflate(R.layout.driver_panel_layout_1, this);

        fullDriverInfoView = (LinearLayout) rootView.findViewById(R.id.driver_info_panel_wrapper);
        driverNameTV = (TrRobotoTextView) rootView.findViewById(R.id.dpl_driver_name_tv);
        carInfoTV = (TrRobotoTextView) rootView.findViewById(R.id.dpl_driver_car_info_tv);
        carPlateTV = (TrRobotoTextView) rootView.findViewById(R.id.dpl_driver_car_plate_tv);
        carNumberTV = (TrTextView) rootView.findViewById(R.id.dpl_driver_car_id_comp_name_tv);

        raitingViewContainer = (LinearLayout) rootView.findViewById(R.id.raiting_view_container);

        ratingTV = (TrRobotoTextView) rootView.findViewById(R.id.dpl_driver_rating_tv);
        ratingRB = (RatingBarView) rootView.findViewById(R.id.dpl_driver_rating_rb);
        // Starts at a full 5 of 5 until setData supplies a driver rating.
        ratingRB.setMaxRating(5);
        ratingRB.setRating(5);
        ratingTV.setTrText(""+5);

        driverImageContainer = (RelativeLayout) rootView.findViewById(R.id.dpl_driver_image_container);
        imageProgressBar = (ProgressBar) rootView.findViewById(R.id.dpl_progress_bar);
        imageProgressBar.setIndeterminate(true);
        driverImage = (ImageView) rootView.findViewById(R.id.dpl_driver_iv);
        // The picture stays invisible until setDriverPicture puts a bitmap in and hides the
        // progress bar.
        driverImage.setVisibility(View.INVISIBLE);

        ETALabel =  (TrTextView) rootView.findViewById(R.id.driver_panel_eta_label);

        plateAndCarInfoView = (LinearLayout) rootView.findViewById(R.id.regular_collapsed_driver_panel);
        carInfoCollapsedTV = (TrRobotoTextView) rootView.findViewById(R.id.regular_collapsed_driver_panel_car_info);
        carPlateCollapsedTV = (TrRobotoTextView) rootView.findViewById(R.id.regular_collapsed_driver_panel_car_info_car_plate);
        ETAOnCarInfoCollapsedView = (TrRobotoTextView) rootView.findViewById(R.id.regular_collapsed_driver_panel_car_info__eta);

        dial7collapsedDriverPanel = (LinearLayout) rootView.findViewById(R.id.dial_7_collapsed_driver_panel);
        carInfoDial7Panel = (TrRobotoTextView) rootView.findViewById(R.id.dial_7_collapsed_driver_panele_car_info);
        carIdDial7Panel = (TrRobotoTextView) rootView.findViewById(R.id.dial_7_collapsed_driver_panel_car_id);
        driverNameDial7Panel = (TrRobotoTextView) rootView.findViewById(R.id.dial_7_collapsed_driver_panel_diver_name);

        carIdOnlyView =  (LinearLayout) rootView.findViewById(R.id.car_id_driver_panel);
        carIdTVFromCarIdOnlyView =  (TrRobotoTextView) rootView.findViewById(R.id.car_id_driver_panel_car_id);
        ETAOnCarIdOnlyView = (TrRobotoTextView) rootView.findViewById(R.id.car_id_driver_panel_eta);

        // Layout config is applied once here, so later changes to the init parameters are not
        // picked up by this instance.
        if (getContext() != null)
            countDriverPanelSizeAndViewToShow(AppState.getInitParameters(getContext()));
    }

    /**
     * Decides, from the init parameters, the visibility of each expanded row, the expanded height,
     * and which collapsed layout to pair with the full view. It must run after every view has been
     * looked up in init, because it touches them directly.
     */
    private void countDriverPanelSizeAndViewToShow(Ws_InitParam initParam) {
        if( getContext()!=null) {
            isShowCarIdOnly = initParam.isShowOnlyCarIdOnDriverPanel();
            // Without the picture, the height is 30 dp per visible row. For example, with name and
            // plate shown and make and rating hidden, the height is 60 dp.
            if (initParam.isHideDriverPictureFromDriverPanel()) {

                int panelSizeW_OutPicture = 0;
                if (!initParam.isMobileHideDriverName()) {
                    panelSizeW_OutPicture += 30;
                }
                if (initParam.isMobileShowCarPlate()) {
                    panelSizeW_OutPicture += 30;
                }
                if (!initParam.isHideCarMakeFromDriverPanel()) {
                    panelSizeW_OutPicture += 30;
                }
                if (!initParam.isHideRatingViewFromDriverPanel()) {
                    panelSizeW_OutPicture += 30;
                }

                setDriverPanelSize(panelSizeW_OutPicture);

                // No visible rows means nothing can be shown expanded, so the panel falls back to
                // the car-id-only layout.
                if(panelSizeW_OutPicture ==0 ){
                    isShowCarIdOnly = true;
                }
            }

            // Car-id-only mode skips every row rule below and leaves carIdOnlyView opaque with no
            // cross-fade.
            if(isShowCarIdOnly){
                //show oly view with Eta and car id
                setDriverPanelSize(COLLAPSED_PANEL_SIZE_DP);

                fullDriverInfoView.setVisibility(View.GONE);

                carIdOnlyView.setVisibility(View.VISIBLE);
                collapsedView = carIdOnlyView;
                return;
            }



            // Each flag sets the row both ways, so the result does not depend on the visibility
            // defaults in the layout.
            if (initParam.isMobileHideDriverName()) {
                driverNameTV.setVisibility(View.GONE);
            } else {
                driverNameTV.setVisibility(View.VISIBLE);
            }

            if (initParam.isHideCarIdFromDriverPanel()) {
                carNumberTV.setVisibility(View.GONE);
            } else {
                carNumberTV.setVisibility(View.VISIBLE);
            }

            if (initParam.isMobileShowCarPlate()) {
                carPlateTV.setVisibility(View.VISIBLE);
                carPlateCollapsedTV.setVisibility(View.VISIBLE);
            }else {
                carPlateTV.setVisibility(View.GONE);
                carPlateCollapsedTV.setVisibility(View.GONE);
            }

            if (initParam.isHideCarMakeFromDriverPanel()) {
                carInfoTV.setVisibility(View.GONE);
                carInfoCollapsedTV.setVisibility(View.GONE);
            }else {
                carInfoTV.setVisibility(View.VISIBLE);
                carInfoCollapsedTV.setVisibility(View.VISIBLE);
            }

            if (initParam.isHideRatingViewFromDriverPanel()) {
                raitingViewContainer.setVisibility(View.GONE);
            }else {
                raitingViewContainer.setVisibility(View.VISIBLE);
            }
            // The picture container is only ever hidden here. When the flag is off, the container
            // keeps its layout visibility and the panel keeps its 120 dp default.
            if (initParam.isHideDriverPictureFromDriverPanel()) {
                driverImageContainer.setVisibility(View.GONE);
            }

            // When isDial7 is false, the plate-and-car row is used if it would show anything
            // (plate or make); otherwise the car-id row is used.
            if (!initParam.isDial7()) {

                if (initParam.isMobileShowCarPlate() || !initParam.isHideCarMakeFromDriverPanel()) {
                    collapsedView = plateAndCarInfoView;
                } else {
                    collapsedView = carIdOnlyView;
                }

            }else{
                collapsedView = dial7collapsedDriverPanel;
            }

            collapsedView.setVisibility(View.VISIBLE);

            // Starts fully expanded, with the full view opaque and the collapsed view transparent,
            // which matches a slide offset of 1 in collapsing.
            fullDriverInfoView.setAlpha(1);
            collapsedView.setAlpha(0);
        }
    }

    @Override
    public void setDriverPicture(Reservation job) {

        // In either branch the spinner is hidden and a bitmap is shown; a missing driver image
        // falls back to the bundled no-profile icon.
        if (job.getDriverImage() != null) {
            imageProgressBar.setVisibility(View.INVISIBLE);
            driverImage.setImageBitmap(job.getDriverImage());
            driverImage.setVisibility(View.VISIBLE);
        }else{
            imageProgressBar.setVisibility(View.INVISIBLE);
            driverImage.setImageBitmap(IconUtils.loadIcon(getContext(), "no_profile_image.png"));
            driverImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setETAToShow(int mTimeToArrive){
        // A negative value means no ETA, so every ETA label is hidden and cleared. Zero is shown
        // as 1 so an imminent arrival never reads 0: 0 gives "ETA: 1 min" and 7 gives "ETA: 7
        // min".
        if(mTimeToArrive>= 0) {
            int sec = mTimeToArrive;
            if (sec == 0) {
                sec = 1;
            }
            ETALabel.setVisibility(View.VISIBLE);
            ETALabel.setFormatTrText("ETA: %s min", sec);

            ETAOnCarInfoCollapsedView.setVisibility(View.VISIBLE);
            ETAOnCarInfoCollapsedView.setFormatTrText("ETA: %s min",sec);

            ETAOnCarIdOnlyView.setVisibility(View.VISIBLE);
            ETAOnCarIdOnlyView.setFormatTrText("ETA: %s min", sec);

        }else{

            ETALabel.setVisibility(View.GONE);
            ETALabel.setTrText("");

            ETAOnCarInfoCollapsedView.setVisibility(View.GONE);
            ETAOnCarInfoCollapsedView.setTrText("");

            ETAOnCarIdOnlyView.setVisibility(View.GONE);
            ETAOnCarIdOnlyView.setTrText("");

        }
    }

    /**
     * A null reservation is ignored. Car fields update only when both job info and car info exist,
     * but the picture is set for any non-null reservation.
     */
    public void setData(Reservation jobInfo) {
        if (jobInfo != null) {
            if (jobInfo.getJobInfo() != null && jobInfo.getJobInfo().getCarInfo() != null) {
                setData(jobInfo.getJobInfo().getCarInfo());
            }
            setDriverPicture(jobInfo);
        }
    }

    @Override
    public void setData(Ws_CarInfoExt data) {
        Logger.print(TAG, "SET DATA");
        // With no context, the text fields are blanked and the rating is reset to 4.
        if (getContext() != null) {
            driverNameTV.setTrText(data.getDriverName() == null ? "" : data.getDriverName());
            driverNameDial7Panel.setTrText(data.getDriverName() == null ? "" : data.getDriverName());

            // The company prefix appears only for affiliated cars (affiliate id above zero) that
            // have a company name. For example, company C and car id 12 give "C - 12".
            String affStr =  data.getAffBlngId() > 0 && data.getCompName() != null ? data.getCompName()+" - ": "";

            carNumberTV.setTrText(data.getCarId() == null ? "" : affStr + data.getCarId());

            if (data.getCarId() != null) {
                carIdTVFromCarIdOnlyView.setFormatTrText("Car id: %s", data.getCarId());
                carIdDial7Panel.setTrText(data.getCarId());
            } else {
                carIdTVFromCarIdOnlyView.setTrText("-");
                carIdDial7Panel.setTrText("");
            }
            String s = " ";
            String color = data.getColor() == null ? "" : data.getColor();
            // Leading and trailing spaces are trimmed before display. With null make and model the
            // result is an empty string, which setCarInfo turns into "-" in the collapsed views.
            String carInfo = s + (data.getMake() == null ? "" : data.getMake()) + " " + (data.getModel()!=null ? data.getModel() : "");
            if(AppState.getInitParameters(getContext()).isShowCarColorOnDriverPanel()) {
                carInfo = carInfo + " " + color;
            }
            setCarInfo(carInfo.trim());

            setCarPlate(data.getPlate());

            // Maps the raw rating onto 4..5. For example, 3 gives 3/5+4 = 4.6; anything below 0
            // clamps to 4, and anything above 5 clamps to 5.
            float rating = data.getDriverRating() / 5f + 4;//radn frm 4 to 5
            if (rating < 4) {
                rating = 4;
            }
            if (rating > 5) {
                rating = 5;
            }

            // Locale.US keeps a dot as the decimal separator, as in "4.6".
            this.ratingTV.setTrText(String.format(Locale.US, "%.1f",rating));
            ratingRB.setRating(rating);
        }else{
            driverNameTV.setTrText("");
            carInfoTV.setTrText("");
            carPlateTV.setTrText("");

            ratingTV.setTrText(""+ 4);
            ratingRB.setRating(4);
            carIdTVFromCarIdOnlyView.setTrText("-");

            setCarPlate("");
            setCarInfo("");



        }
        // postInvalidate requests a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * A null or empty plate leaves the expanded field blank but shows "-" in the collapsed row, so
     * that row never appears empty.
     */
    private void setCarPlate(String carPlate) {
        if (carPlate != null && !carPlate.isEmpty()) {
            carPlateTV.setTrText(carPlate);
            carPlateCollapsedTV.setTrText(carPlate);
        } else {
            carPlateTV.setTrText("");
            carPlateCollapsedTV.setText("-");
        }
    }

    /**
     * Empty or null input blanks the expanded field and shows "-" in both collapsed layouts that
     * carry car info.
     */
    public void setCarInfo(String carInfo) {
        if (carInfo != null && !carInfo.isEmpty()) {
            carInfoTV.setTrText(carInfo);
            carInfoCollapsedTV.setTrText(carInfo);
            carInfoDial7Panel.setTrText(carInfo);
        } else {
            carInfoTV.setText("");
            carInfoCollapsedTV.setTrText("-");
            carInfoDial7Panel.setTrText("-");
        }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rewrites the height in the layout params on every measure, converting dp to pixels, so
        // the panel height always follows getDriverPanelSize_DP. Layout params must already be
        // attached when measuring.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) DisplayUtils.dp2pixel(getContext(), getDriverPanelSize_DP());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void recycle() {
        // Drops the driver bitmap reference so the image can be released while the view is
        // recycled.
        if (driverImage != null) {
            driverImage.setImageBitmap(null);
        }
    }

    @Override
    public int getCollapsedPanelSizeDP() {
        // Always the shared collapsed constant, independent of the computed expanded size.
        return COLLAPSED_PANEL_SIZE_DP;
    }

    @Override
    public void collapsing(float slidingNewOffset) {
        // In car-id-only mode there is no second view to fade against.
        if(isShowCarIdOnly){
            return;
        }
        // Offset 0 shows only the collapsed view and 1 only the full one. For example, 0.25 gives
        // the collapsed view alpha 0.75 and the full view 0.25.
        collapsedView.setAlpha(1 - slidingNewOffset);
        fullDriverInfoView.setAlpha( slidingNewOffset);
    }

}
