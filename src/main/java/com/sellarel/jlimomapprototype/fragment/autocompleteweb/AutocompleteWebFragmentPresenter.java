/*
 * Turns a JSON place result, passed in as a string, into a Ws_Address and hands it to the view.
 * onAddressSelected fills building, street, city, state, zip, country and county from the
 * address_components array, and lets formatted_address replace the address line. It then looks for
 * a three-character airport code in parentheses, and splits the first line of formatted_address
 * when no building or street was found. Last, it decides whether the location is precise, using
 * preciseRooftopsOnly, which the constructor fixes once from the regional country code.
 */
package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.ws.obj.Ws_Address;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutocompleteWebFragmentPresenter implements AutocompleteWebContract.Presenter {

    private static String TAG = AutocompleteWebFragmentPresenter.class.getSimpleName();
    /**
     * Receives every result, including null or a partly filled address when parsing throws.
     */
    private final AutocompleteWebContract.View view;
    /**
     * Cleared in onPause; no subscription is added to it within this class.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * True when the regional country code is anything but "US" in any letter case; read once per
     * result in the geometry step.
     */
    private boolean preciseRooftopsOnly;

    @Inject
    public AutocompleteWebFragmentPresenter(AutocompleteWebContract.View view, AppLocalDataSource appLocalDataSource) {
        this.view = view;
        // outside the US only rooftop results count as precise
        this.preciseRooftopsOnly  = appLocalDataSource.getRegionalGoogleCountryCode().equalsIgnoreCase("US") ? false : true;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        compositeDisposable.clear();
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }


    @Override
    public void onAddressSelected(String s) {
        // Stays null if the string is not valid JSON or has no address_components array, and the
        // view is still called with that null at the end.
        Ws_Address address = null;
        try {
            JSONObject jsonObj = new JSONObject(s);
            JSONArray jsonArray = jsonObj.getJSONArray("address_components");
            address = new Ws_Address();
            address.setAddress("");
            // One set reused for every component and cleared before each, so only that component's
            // own types are tested.
            Set<String> set = new HashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                if (j.has("types")) {
                    JSONArray typesArr = j.getJSONArray("types");
                    if (typesArr.length() != 0) {
                        set.clear();
                        for (int x = 0; x < typesArr.length(); x++) {
                            set.add(typesArr.getString(x));
                        }
                        // Branches are tried in order and only the first match applies to a
                        // component. A street_number always overwrites the building, even one
                        // taken from a premise. The city comes from the first locality-like
                        // component only, because later ones find it no longer null.
                        if (set.contains("street_number"))
                            address.setBuilding(j.getString("long_name"));
                        else if (set.contains("premise") && (address.getBuilding() == null || address.getBuilding().trim().isEmpty())) {
                            String longName  = j.getString("long_name");
                            // A premise named "12 Main Street" gives building "12" and street
                            // "Main Street"; a one-word premise sets nothing.
                            if (longName.split(" ").length>1) {
                                address.setBuilding(longName.split(" ")[0]);
                                address.setStreet(longName.split(address.getBuilding()+" ")[1]);
                            }
                        } else if (set.contains("route"))
                            address.setStreet(j.getString("long_name"));
                        else if (set.contains("street_address") && (address.getBuilding() == null)) {
                            // Used only while no building is known; parseAddress is called after
                            // the street is set to the full long_name.
                            address.setStreet(j.getString("long_name"));
                            address.parseAddress();
                        } else if (address.getCity() == null && (set.contains("locality") || set.contains("sublocality") || set.contains("sublocality_level_1") || set.contains("administrative_area_level_3")))
                            address.setCity(j.getString("long_name"));
                        else if (set.contains("administrative_area_level_1"))
                            address.setState(j.getString("short_name"));
                        else if (set.contains("postal_code"))
                            address.setZip(j.getString("long_name"));
                        else if (set.contains("establishment")) {
                            // Establishment and airport components give "long name (short name)",
                            // but a formatted_address found below replaces it.
                            address.setAddress(j.getString("long_name") + " (" + j.getString("short_name") + ")");
                        }else if (set.contains("airport")) {
                            address.setAddress(j.getString("long_name") + " (" + j.getString("short_name") + ")");
                        } else if (set.contains("country")) {
                            address.setCountry(j.getString("short_name"));
                        } else if (set.contains("administrative_area_level_2")){
                            address.setCounty(j.getString("long_name"));
                        }
                    }
                }
            }

            // When present, the full formatted address overrides any address line built from the
            // components.
            if (jsonObj.has("formatted_address")) {
                address.setAddress(jsonObj.getString("formatted_address"));
            }

            boolean isAirport = false;
            // Only the first "airport" entry in the result's own types is considered; the loop
            // breaks whether or not a code was found.
            if (jsonObj.has("types")) {
                JSONArray typesArr = jsonObj.getJSONArray("types");
                for (int x = 0; x < typesArr.length(); x++) {
                    if ("airport".equals(typesArr.getString(x))) {
                        if (jsonObj.has("formatted_address")) {
                            String formatted_address = jsonObj.getString("formatted_address");
                            // Captures the first three non-')' characters inside parentheses, e.g.
                            // "Main Terminal (XYZ), City" gives "XYZ"; parenthesised text of any
                            // other length does not match.
                            Pattern pattern = Pattern.compile("\\(([^)]{3})\\)");
                            Matcher matcher = pattern.matcher(formatted_address);
                            if (matcher.find()) {
                                String airportCode = matcher.group(1);
                                address.setAirport(airportCode);
                                Logger.print(TAG, "Address is airport " + airportCode);
                                isAirport = true;
                            }
                        }
                        break;
                    }
                }
            }

            // Second chance for results not typed airport: the word AIRPORT in any letter case
            // inside the formatted address triggers the same code search.
            if (!isAirport) {
                if (jsonObj.has("formatted_address")) {
                    String formatted_address = jsonObj.getString("formatted_address").toUpperCase(Locale.US);
                    if (formatted_address.contains("AIRPORT")) {
                        formatted_address = jsonObj.getString("formatted_address");
                        Pattern pattern = Pattern.compile("\\(([^)]{3})\\)");
                        Matcher matcher = pattern.matcher(formatted_address);
                        if (matcher.find()) {
                            String airportCode = matcher.group(1);
                            address.setAirport(airportCode);
                            Logger.print(TAG, "Address is airport " + airportCode);
                            isAirport = true;
                        }
                    }
                }
            }

            // Text fallback, used only for non-airport results with neither building nor street,
            // and only when formatted_address has more than three comma-separated parts.
            if (!isAirport && (address.getBuilding() == null || address.getBuilding().isEmpty()) && (address.getStreet() == null || address.getStreet().isEmpty())) {
                if (jsonObj.has("formatted_address")) {
                    String formatted_address = jsonObj.getString("formatted_address");
                    if (formatted_address.split(", ").length > 3) {
                        String line1Address = formatted_address.split(", ")[0];
                        if (line1Address.split(" ").length > 1) {
                            // If the first word is all letters the last word becomes the building:
                            // "Rue Haute 15" gives building "15" and street "Rue Haute". Otherwise
                            // "221 Baker Street" gives building "221" and street "Baker Street".
                            if (line1Address.split(" ")[0].matches("[a-zA-Z]+")) {
                                address.setBuilding(line1Address.split(" ")[line1Address.split(" ").length - 1]);
                                address.setStreet(line1Address.split(" " + address.getBuilding())[0]);
                            } else {
                                address.setBuilding(line1Address.split(" ")[0]);
                                if (line1Address.split(address.getBuilding() + " ").length > 1)
                                    address.setStreet(line1Address.split(address.getBuilding() + " ")[1]);
                            }
                        }
                    }
                }
            }

            if (jsonObj.has("geometry")) {
                if (jsonObj.getJSONObject("geometry").has("location"))
                    address.setLatLng(jsonObj.getJSONObject("geometry").getJSONObject("location").getDouble("lat"), jsonObj.getJSONObject("geometry").getJSONObject("location").getDouble("lng"));

                // Because && binds before ||, this reads: precise when location_type is ROOFTOP,
                // or when it is absent and preciseRooftopsOnly is false (the US case). Outside the
                // US a missing location_type counts as imprecise.
                if (!jsonObj.getJSONObject("geometry").has("location_type") && !preciseRooftopsOnly ||
                        (jsonObj.getJSONObject("geometry").has("location_type") && jsonObj.getJSONObject("geometry").get("location_type").equals("ROOFTOP"))) {
                    Logger.print(TAG, "set precise = true");
                    address.setPrecise(true);
                } else {
                    Logger.print(TAG, "set precise = false");
                    address.setPrecise(false);
                }
            }

            // a numeric building number makes the address precise
            if (!address.isPrecise() && address.getBuilding() != null) {
                // Runs even without geometry; a building of "42" makes the address precise, while
                // "42A" throws, is printed and leaves it as it was.
                try {
                    Integer.parseInt(address.getBuilding());
                    address.setPrecise(true);
                } catch (Throwable iEx) {
                    iEx.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any JSON error stops the rest of the parse, but fields already set stay on the
            // address passed on below.
            e.printStackTrace();
        }
        // Reached after success or after any caught Exception, so the view gets exactly one result
        // per call in those cases.
        view.onAddressSelected(address);
    }
}
