/*
 * Builds airline and flight fields from the address, plus a meet-inside box only when
 * insidePickupAllowed. OK checks that both fields are filled, then chains two AirportUtils calls:
 * checkFlight, and on its success the airline terminal lookup for the address's airport. Only when
 * both succeed does the dialog close and the address go to onOk. Any error from either call is
 * shown on the flight field and the dialog stays open for another try. Cancel or back report
 * onAirportFieldsNotSet, while the dismiss done on success reports nothing more.
 */
package com.sellarel.jlimomapprototype.dialog.AirportInfoDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.DialogViews;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.airport.Ws_AirportAirlineTerminal;
import com.sellarel.ws.obj.flight.Ws_ScheduledFlightList;

import java.util.Date;
import java.util.Locale;

/**
 * Takes the airline and flight number of an airport pickup, and whether the driver should meet
 * the passenger inside when that is allowed. The flight is checked with the server for the ride
 * date (today for a ride as soon as possible); once it is found the details, and the airline's
 * terminal at the airport, are written into the address and it goes to onOk. Closing the dialog
 * instead reports onAirportFieldsNotSet.
 */
public class AirportInfoDialog {

    private final Context context;

    public AirportInfoDialog(Context context) {
        this.context = context;
    }

    public void show(final Ws_Address address, final Date reqDatetime, final boolean insidePickupAllowed, final Callback callback) {
        LinearLayout body = DialogViews.column(context);
        final EditText airlineET = new EditText(context);
        airlineET.setHint(R.string.airline_code);
        airlineET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // The stored airline code is preferred; the airline name fills the field only when no code
        // is stored.
        airlineET.setText(address.getAirlineCd() != null ? address.getAirlineCd() : address.getAirline());
        final EditText flightET = new EditText(context);
        flightET.setHint(R.string.flight_number);
        flightET.setInputType(InputType.TYPE_CLASS_NUMBER);
        flightET.setText(address.getFlight());
        final CheckBox insideCB = new CheckBox(context);
        insideCB.setText(R.string.meet_inside);
        // A null inside flag counts as unchecked.
        insideCB.setChecked(Boolean.TRUE.equals(address.getInside()));
        body.addView(airlineET);
        body.addView(flightET);
        // The box is built in every case but only shown, and later read, when inside pickup is
        // allowed, so otherwise the address keeps its flag.
        if (insidePickupAllowed) {
            body.addView(insideCB);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(address.getAirport())
                .setView(body)
                .setPositiveButton(R.string.ok_positive, null)
                .setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onAirportFieldsNotSet())
                .setOnCancelListener(d -> callback.onAirportFieldsNotSet())
                .show();
        // OK leaves the dialog open until the flight is found.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            final String airline = DialogViews.text(airlineET).trim();
            final String flight = DialogViews.text(flightET).trim();
            // Airline is checked first, so with both fields empty only it shows an error; each
            // error reuses the field's hint text.
            if (TextUtils.isEmpty(airline)) {
                airlineET.setError(context.getString(R.string.airline_code));
                return;
            }
            if (TextUtils.isEmpty(flight)) {
                flightET.setError(context.getString(R.string.flight_number));
                return;
            }
            // A null ride time means as soon as possible, so the flight is checked for the moment
            // OK is tapped.
            AirportUtils.checkFlight(context, airline, flight, reqDatetime != null ? reqDatetime : new Date(),
                    new AirportUtils.CheckFlightCallback() {
                        @Override
                        public void onSuccess(Ws_ScheduledFlightList flights) {
                            // These writes happen before the terminal lookup, so they stay on the
                            // address even if that lookup fails and onOk is never called; code and
                            // name both take the typed code.
                            address.setAirlineCd(airline);
                            address.setAirline(airline);
                            address.setFlight(flight);
                            if (insidePickupAllowed) {
                                address.setInside(insideCB.isChecked());
                            }
                            // the pick-up's terminal is the airline's own at the airport
                            try {
                                AirportUtils.getAirlineTerminalByAirport(context, address.getAirport(), new AirportUtils.GetAirlineTerminalByAirportCallback() {
                                    @Override
                                    public void onSuccess(Ws_AirportAirlineTerminal terminals) {
                                        // Terminals are looked up by the upper-cased code, so "ua"
                                        // is found as "UA"; Locale.ROOT keeps that mapping the
                                        // same under every device locale.
                                        address.setTerminal(terminals.getAirlineTerminals().get(airline.toUpperCase(Locale.ROOT)));
                                        // A dismiss from code is not a cancel, so
                                        // onAirportFieldsNotSet is not called after success.
                                        dialog.dismiss();
                                        callback.onOk(address);
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        flightET.setError(errorMessage);
                                    }
                                });
                            } catch (Exception e) {
                                // Anything thrown while starting the lookup is shown on the flight
                                // field like a server error.
                                flightET.setError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            flightET.setError(errorMessage);
                        }
                    });
        });
    }

    public interface Callback {
        void onOk(Ws_Address address);

        void onAirportFieldsNotSet();
    }
}
