/*
 * Compound view that shows the reservation's car class with its passenger and luggage capacity.
 * init inflates the layout, routes button clicks to a listener that is never null, builds the two
 * capacity text views in code, and runs updateCarClassButton. At that point no reservation is set,
 * so the placeholder is shown. setReservation stores a reservation and reruns the update. The
 * update loads the car classes for the reservation's company from DbProvider and fills the button
 * and the capacity row from the class whose id matches.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.CornerMarkButton;
import com.sellarel.jlimomapprototype.view.SettingView;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.List;

public class RSReservationOptionsView extends RelativeLayout {
	private String TAG = RSReservationOptionsView.class.getCanonicalName();

	private CornerMarkButton carClassBtn;
	private LinearLayout passengerNLuggageLayout;
	private SettingView passenger;
	private SettingView luggage;
	private TrRobotoTextView passCapacityTV;
	private TrRobotoTextView luggCapacityTV;
	private Reservation reservation;
	/**
	 * Replaced by a fresh database query on every update that has a car class.
	 */
	private List<CarClassObj> carClassObjList;

	/**
	 * Never null: the setter maps null to DEFAULT_LISTENER.
	 */
	private RSReservationOptionsViewListener listener = DEFAULT_LISTENER;

	private static final RSReservationOptionsViewListener DEFAULT_LISTENER = new SimpleRSReservationOptionsViewListener();

	public static class SimpleRSReservationOptionsViewListener implements RSReservationOptionsViewListener {
		public void onCarClassBtn() {

		}

	}

	public interface RSReservationOptionsViewListener {
		public void onCarClassBtn();
	}

	public RSReservationOptionsView(Context context) {
		super(context);
		init();
	}

	public RSReservationOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RSReservationOptionsView(Context context, AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
		RelativeLayout relLayout = (RelativeLayout) li.inflate(R.layout.rs_reservation_options_layout, this);

		passengerNLuggageLayout = (LinearLayout) relLayout.findViewById(R.id.rs_car_type_passengerluggage_layout);

		carClassBtn = (CornerMarkButton) relLayout.findViewById(R.id.rs_car_type_btn);
		carClassBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCarClassBtn();
			}
		});

		// Text size in scaled pixels (sp), the default unit of setTextSize(float).
		carClassBtn.setTextSize(18);
		carClassBtn.setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), 4));

		// Built in code rather than inflated, and added to passengerNLuggageLayout only when a
		// matching car class is found.
		passCapacityTV = new TrRobotoTextView(getContext());
		luggCapacityTV = new TrRobotoTextView(getContext());

		IconUtils.setTextViewIcon(getContext(), passCapacityTV, "setting_passengers.png", IconUtils.loadIcon(getContext(), "setting_passengers.png"), (int) DisplayUtils.dp2pixel(getContext(), 50),
				IconUtils.ButtonIconPlace.LEFT);
		IconUtils.setTextViewIcon(getContext(), luggCapacityTV, "setting_luggage.png", IconUtils.loadIcon(getContext(), "setting_luggage.png"), (int) DisplayUtils.dp2pixel(getContext(), 50),
				IconUtils.ButtonIconPlace.LEFT);

		passCapacityTV.setGravity(Gravity.CENTER_VERTICAL);
		luggCapacityTV.setGravity(Gravity.CENTER_VERTICAL);

		passCapacityTV.setTextSize(20);
		luggCapacityTV.setTextSize(20);

		// reservation is still null here, so this always shows the "Select Car Class" placeholder.
		updateCarClassButton();
	}

	public void setRSReservationOptionsViewListener(RSReservationOptionsViewListener listener) {
		this.listener = listener != null ? listener : DEFAULT_LISTENER;
	}

	private void updateCarClassButton() {
		// Clears the row first so the reused capacity views are detached before being re-added.
		// Adding a view that already has a parent throws IllegalStateException.
		passengerNLuggageLayout.removeAllViews();

		if ((reservation != null) && (reservation.getCarClass() != null)) {

			DbProvider dbProvider = new DbProvider(getContext());
			carClassObjList = dbProvider.getCarClasses(ReservationUtils.getCompId(getContext(), reservation));
			// Ids are compared with equals. If no entry matches, the row stays empty and the
			// button keeps its previous text, but the icon below is still updated.
			for (CarClassObj curr_CarClassObj : carClassObjList) {
				if (curr_CarClassObj.getCarClass().getCarClassId().equals(reservation.getCarClass().getCarClass().getCarClassId())) {
					carClassBtn.setText(curr_CarClassObj.getCarClass().getCarClassDesc());

					passCapacityTV.setText(String.valueOf(curr_CarClassObj.getCarClass().getPassangerQty()));
					luggCapacityTV.setText(String.valueOf(curr_CarClassObj.getCarClass().getLuggageQty()));

					passengerNLuggageLayout.addView(passCapacityTV);
					passengerNLuggageLayout.addView(luggCapacityTV);

				}
			}

			// Uses the icon named by the reservation's car class, or "cc_default.png" when the
			// class has no icon. It is drawn at 35 dp to the right of the text.
			String iconName = reservation.getCarClass().getCarClass().getIcon() != null ? reservation.getCarClass().getCarClass().getIcon().getName() : "cc_default.png";
			IconUtils.setTextViewIcon(getContext(), carClassBtn, iconName, IconUtils.loadIcon(getContext(), iconName), (int) DisplayUtils.dp2pixel(getContext(), 35), IconUtils.ButtonIconPlace.RIGHT);
		} else {
			carClassBtn.setText("Select Car Class");
			IconUtils.setTextViewIcon(getContext(), carClassBtn, null, null, 0, IconUtils.ButtonIconPlace.RIGHT);
		}
		// Schedules a redraw of the button after its text and icon change.
		carClassBtn.postInvalidate();
	}

	/**
	 * A null reservation is stored but does not refresh the view, so the previous car class stays
	 * on screen.
	 */
	public void setReservation(Reservation reserv) {
		reservation = reserv;
		if (reserv != null) {
			updateCarClassButton();
		}
	}

	public void setTextColor(int color) {
		carClassBtn.setTextColor(color);
	}

	public void setDrawCorner(boolean drawCorner) {
		carClassBtn.setDrawCorner(drawCorner);
	}

}
