/*
 * Turns a list of ReservationSummaryItem rows into the rows of a reservation summary list, one
 * custom widget per item type inside a shared row layout. Stop dividers are the exception and use
 * a separate layout with an add-stop button. getView either inflates a new row and records its
 * widgets in a ViewHolder tag, or takes a recycled row's holder, then binds data from the item and
 * the shared Reservation. Widgets of read-only items are greyed out and disabled. Callers set
 * adapter-wide state: the reservation, the payment list, the map bitmap and the progress flags.
 * The payment row's amount comes from the reservation fare, or is rebuilt from the selected car
 * class price plus the selected misc charges; recycle frees the map bitmap and the map and driver
 * panel views.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.sellarel.jlimomapprototype.IRecyclable;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation.ReservationStatus;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItem;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.dialog.FareDescriptionDialog;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils.ButtonIconPlace;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.CustHeightLinearLayout;
import com.sellarel.jlimomapprototype.view.HorizontalLineView;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.VerticalLineView;
import com.sellarel.jlimomapprototype.view.VerticalLineView.CenterLineViewType;
import com.sellarel.jlimomapprototype.view.driverpanel.DriverPanelViewImpl_v1;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_CarPrices;

import java.util.Date;
import java.util.List;

/*
 *  Uses ReservationSummaryItem to keep the list
 */
public class ReservationSummaryAdapter2 extends BaseAdapter implements IRecyclable{

        /**
         * Log tag; it is the fully qualified class name, so log lines can be traced back to this
         * adapter.
         */
        public final static String TAG = ReservationSummaryAdapter2.class.getName();

        private Context context;
        private LayoutInflater inflater; 
        /**
         * Row order and row types come from this list as given. getCount, getItem and
         * getItemViewType all index into it, so it must not change without notifying the adapter.
         */
        private List<ReservationSummaryItem> itemList; // populated here when the object is created
        /**
         * Shared by every row's bind step and by the payment row's more-info listener, which reads
         * it when clicked, not when created. Replace it through setReservation so the rows redraw.
         */
        private Reservation reservation;  // data coming to RS items               

        /**
         * Read only in the payment row's recalculation branch. While true, the amount shows a
         * progress indicator instead of a computed price, and the explanation icon is hidden.
         */
        private boolean showCalcPriceProgress = false; // for now to show the progress when calculating pre
        /**
         * When true and the reservation has no fare, the payment row computes its amount from the
         * car price and misc charges instead of from the fare total.
         */
        private boolean recalcPrices = false; // payment options calculate prices on the fly
        /**
         * Holds the holder of the most recently inflated stop-divider row; other row types use a
         * local holder.
         */
        private ViewHolder vh;        
        /**
         * Passed to the map row's progress indicator on each bind. Changing it through
         * showMapProgress does not redraw rows by itself.
         */
        private boolean showMapProgress = false;
        /**
         * Bitmap shown in the map row; recycle frees it and clears the field, so hasMapPic reports
         * false afterwards.
         */
        private Bitmap mapImage = null;
        /**
         * Points at the most recently created driver panel view so that recycle can release it;
         * earlier panels are not tracked.
         */
        private DriverPanelViewImpl_v1 driverPanelGlobal = null;
        /**
         * Points at the most recently created map view so that recycle can release it.
         */
        private RSMapView mapView = null;
        
        /**
         * Handed to the payment row on every bind; it stays null until setPaymentObjList is
         * called.
         */
        private List<PaymentObj> paymentObjList;
        
        /**
         * Keeps the caller's list and reservation as given and caches an inflater from the context
         * for building rows.
         */
        public ReservationSummaryAdapter2(Context context, List<ReservationSummaryItem> itemList, Reservation res) {

                this.context = context;
                inflater = LayoutInflater.from(context);
                this.itemList = itemList;
                reservation = res;
        }

        
        protected Context getContext() {
                return context;
        }

        /**
         * True while a map bitmap is held; it turns false after recycle frees and clears the
         * image.
         */
        public boolean hasMapPic(){
        	return mapImage != null;
        }
        
        
        @Override
        public int getCount() {
                // One row per summary item; an empty list yields an empty list view.
                return itemList.size();
        }

        @Override
        public ReservationSummaryItem getItem(int position) {
                return itemList.get(position); 
        }

        @Override
        public long getItemId(int position) {
                // The position doubles as the id, so ids are not stable when items are inserted or
                // removed.
                return position;
        }

        /* 
         * Item views are cached in a ViewHolder keyed by the item type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

        	// Both the build and the bind steps below key off this item's type; the widget locals
        	// start null and only the ones for this type get set.
        	ReservationSummaryItem item = getItem(position);
        	
        	IconView iconView = null;
        	HorizontalLineView itemDivider = null;
        	Button addStopBtn = null;
        	HorizontalLineView hLineView = null;
        	
        	RSTextView drvrComment = null;
        	RSTextView doAddrView = null;
        	RSCheckBoxView rsBTHView = null;
        	RSTextView stopAddrView = null;
        	RSTextView puAddrView = null;
        	RSCounterView rsBTHHoursView = null;
        	RSPaymentOptionsView paymentOptionsView = null;
        	RSRatingInfoView ratingInfoView = null;
        	RSCouponCodeView couponCodeView = null;
        	RSAirportInfo rsAirportInfo = null;
        	RSMiscChargeOptionsView misc_chargeOptionsView = null;
        	RSCheckBoxView rsMeetAndGreet = null;
        	RSMapView rsMapView = null;
        	VerticalLineView centerLineView = null;
        	DriverPanelViewImpl_v1 driverPanel = null;
        	RSPassengerLuggageView passengerLuggageView = null;
        	
        	RSTimeView rsTimeView = null;
        	RSReservationOptionsView reservationOptionsView = null;
        	
        	View currentView = null;
        	
        	
        	// A new row is built when no recycled view is offered, or when the recycled row was
        	// made for a stop divider, stop address or drop-off address and the current item is a
        	// different type. Every row built here carries a ViewHolder tag, so the casts hold.
        	// Any other recycled row is reused as is.
        	if ((convertView==null) || 
        		 (((ViewHolder)convertView.getTag()).type == ReservationSummaryItemType.STOP_DIVIDER && item.getType() != ReservationSummaryItemType.STOP_DIVIDER ) ||
        		 (((ViewHolder)convertView.getTag()).type == ReservationSummaryItemType.STOP_ADDRESS && item.getType() != ReservationSummaryItemType.STOP_ADDRESS )||
                 (((ViewHolder)convertView.getTag()).type == ReservationSummaryItemType.DROP_OFF_ADDRESS && item.getType() != ReservationSummaryItemType.DROP_OFF_ADDRESS )){
        		
                /*
                 * Inflate the suitable layout according to the item type
                 */                    
                if (item.getType() == ReservationSummaryItemType.STOP_DIVIDER) {
                	
                	// Stop dividers get their own layout holding the add-stop button, a horizontal
                	// line and the center line; they have no icon or item divider.
                	currentView = inflater.inflate(R.layout.reservation_summary_stop_divider_item_layout, null);
                	addStopBtn = (Button)currentView.findViewById(R.id.rs_item_add_stop_btn);
                	hLineView = (HorizontalLineView)currentView.findViewById(R.id.rs_item_add_stop_horview);
                	centerLineView = (VerticalLineView) currentView.findViewById(R.id.rs_item_centerlineview);
                	
                	((ViewHolder)(vh = new ViewHolder(ReservationSummaryItemType.STOP_DIVIDER))).addStopBtn = addStopBtn;
                    (vh).hLineView =   hLineView;
                    (vh).centerLineView = centerLineView;
                    // The tag is what a later recycle reads back, including the type used in the
                    // rebuild check above.
                    currentView.setTag(vh);

                } else {
                	
                	// All other types share one row layout: an icon, a divider and a center line
                	// around a container that receives the type's own widget.
                	currentView = inflater.inflate(R.layout.reservation_summary_item_layout, null);

                	centerLineView = (VerticalLineView) currentView.findViewById(R.id.rs_item_centerlineview);
                	iconView = (IconView) currentView.findViewById(R.id.rs_item_iconview);
                	itemDivider = (HorizontalLineView) currentView.findViewById(R.id.rs_item_divider);
                	// Each case below creates one widget for its type, adds it to this container
                	// and records it in the holder; the bind step later fetches it from there.
                	CustHeightLinearLayout llContainer = (CustHeightLinearLayout)currentView.findViewById(R.id.rs_item_view_container_ll);

                	ViewHolder viewHolder = new ViewHolder(item.getType());
                	viewHolder.centerLineView = centerLineView;
                	viewHolder.iconView = iconView;
                	viewHolder.itemDivider = itemDivider;

                	
                	// Only the case for the item's own type runs, so a row holds exactly one
                	// type-specific widget. A recycled row therefore only fits items of the type
                	// it was built for.
                	switch(item.getType()) {
                			case AIRPORT_INFO:
                            	rsAirportInfo = new RSAirportInfo(getContext());
                            	llContainer.addView(rsAirportInfo);
                            	viewHolder.rsAirportInfo = rsAirportInfo;
                            	break;		
                			case AIRPORT_MEET_AND_GREET:                			 
                            	rsMeetAndGreet =  new RSCheckBoxView(getContext());
                            	llContainer.addView(rsMeetAndGreet);
                            	viewHolder.rsMeetAndGreet = rsMeetAndGreet;
                            	break;		
                			case COMMENT_FOR_DRIVER:
                            	drvrComment = new RSTextView(getContext());
                            	llContainer.addView(drvrComment);
                            	viewHolder.drvrComment = drvrComment;
                            	break;
                			case COUPON_CODE:
                            	couponCodeView = new RSCouponCodeView(getContext());
                            	llContainer.addView(couponCodeView);
                            	viewHolder.couponCodeView = couponCodeView;
                            	break;
                			case DROP_OFF_ADDRESS:
                            	doAddrView = new RSTextView(getContext());
                            	llContainer.addView(doAddrView);
                            	viewHolder.doAddrView = doAddrView;
                            	break;
                			case DROP_OFF_BTH: 
                            	rsBTHView = new RSCheckBoxView(getContext());
                            	llContainer.addView(rsBTHView);
                            	viewHolder.rsBTHView = rsBTHView;
                            	break;
                			case DROP_OFF_BTH_HOURS:  
                            	rsBTHHoursView = new RSCounterView(getContext());
                            	llContainer.addView(rsBTHHoursView);
                            	viewHolder.rsBTHHoursView = rsBTHHoursView;
                            	break;
                			case MAP_IMAGE:  
                				rsMapView =  new RSMapView(getContext());
                				mapView = rsMapView;
                				// The map is made square, as wide and as tall as the screen: on a
                				// 1080-pixel-wide display it gets 1080 by 1080 pixels.
                				int w = context.getResources().getDisplayMetrics().widthPixels;
                				rsMapView.setLayoutParams(new ActionBar.LayoutParams(w, w));
                            	llContainer.addView(rsMapView);
                            	viewHolder.rsMapView = rsMapView;
                            	break;
                			case MISC_CHARGE_OPTIONS:  
                				misc_chargeOptionsView = new RSMiscChargeOptionsView(getContext());
                            	llContainer.addView(misc_chargeOptionsView);
                            	viewHolder.misc_chargeOptionsView = misc_chargeOptionsView;
                            	break;
                			case PASSENGER_AND_LUGGAGE:          			
                				passengerLuggageView = new RSPassengerLuggageView(getContext());
                            	llContainer.addView(passengerLuggageView);
                            	viewHolder.passengerLuggageView = passengerLuggageView;
                            	break;
                			case DRIVER_INFO_FINAL:    
                				driverPanel = new DriverPanelViewImpl_v1(getContext());
                				driverPanelGlobal = driverPanel;
                            	llContainer.addView(driverPanel);
                            	viewHolder.driverPanel = driverPanel;
                            	break;
                			case PAYMENT_OPTIONS:       			
                				paymentOptionsView = new RSPaymentOptionsView(getContext());
                				// Of the listener callbacks, only the more-info button does work
                				// here; the manage, card and account selections have empty bodies.
                				paymentOptionsView.setRSPaymentOptionsViewListener(new RSPaymentOptionsView.RSPaymentOptionsViewListener() {
									
        							@Override
									public void onManagePaymentSelected() {
									
									}
									
									@Override
									public void onMoreInfoButtonClicked() {
										
										// The fare is read when the button is clicked, so it
										// reflects the reservation held at that moment.
										Ws_Fare fare = reservation.getFare();
										Ws_Fare actualFare = null;
										// With no fare but a car price map and a selected car
										// class, a fare is built from that class's price entry. In
										// every other case the reservation's own fare, possibly
										// null, is used.
										if(fare == null 
												&& reservation.getCarPriceMap() != null 
												&& reservation.getCarClass() != null 
												&& reservation.getCarClass().getCarClass() != null ) {
											Ws_CarPrice carPrice = reservation.getCarPriceMap().get(reservation.getCarClass().getCarClass().getCarClassId());
											actualFare = ReservationUtils.carPrice2Fare(carPrice);
										} else {
											actualFare = fare;
										}
										// The dialog opens when a fare exists, or for a NEW
										// reservation even if the fare is still null.
										if(actualFare != null || reservation.getStatus() == ReservationStatus.NEW) {
											FareDescriptionDialog fareDescrDialog = new FareDescriptionDialog(getContext());
	                                    	// Tips are left out of the fare description until the
	                                    	// reservation has been rated.
	                                    	boolean noTips = !reservation.isRated(); 
											fareDescrDialog.show(actualFare, noTips, false, false, null);
										}
									}

									@Override
									public void onCreditCardSelected(PaymentObj paymentObj) {
										
									}

									@Override
									public void onAccountSelected(PaymentObj accountPaymentObj) {
										
									}
								});
                            	llContainer.addView(paymentOptionsView);
                            	viewHolder.paymentOptionsView = paymentOptionsView;
                            	break;
                			case RATING_INFO:  
                				ratingInfoView = new RSRatingInfoView(getContext());
                            	llContainer.addView(ratingInfoView);
                            	viewHolder.ratingInfoView = ratingInfoView;                            	
                            	break;
                			case RESERVATION_OPTIONS:
                				reservationOptionsView = new RSReservationOptionsView(getContext());
                            	llContainer.addView(reservationOptionsView);
                            	viewHolder.reservationOptionsView = reservationOptionsView;                            	
                            	break;
                			case PICKUP_ADDRESS:
                            	puAddrView = new RSTextView(getContext());
                            	llContainer.addView(puAddrView);
                            	viewHolder.puAddrView = puAddrView;
                            	break;
                			case STOP_ADDRESS:  
                            	stopAddrView = new RSTextView(getContext());
                            	llContainer.addView(stopAddrView);
                            	viewHolder.stopAddrView = stopAddrView;
                            	break;
                			case STOP_DIVIDER: 
                				Logger.print(TAG, "STOP_DIVIDER not in place!!!!!");
                            	break;
                			case TIME:
                				rsTimeView = new RSTimeView(getContext());
                            	llContainer.addView(rsTimeView);
                            	viewHolder.rsTimeView = rsTimeView;
                            	break;                                			
                	}


                	// The holder tag is attached only after the type case has filled in its
                	// widget, so a recycle sees the complete set.
                	currentView.setTag(viewHolder);                	
                }
                
      	}else { // recycle

      		// Reuse path: the recycled row and its widgets are taken over as they are, and only
      		// the bind step below changes them.
      		currentView = convertView;
                
                // The common icon, divider and center line come straight from the holder; the
                // switch below picks the widget for the item's type, which stays null if the row
                // was built for a different type.
                ViewHolder holder = (ViewHolder) currentView.getTag();

                centerLineView = holder.centerLineView;
            	iconView = holder.iconView;
            	itemDivider = holder.itemDivider;
            	
            	
            	switch(item.getType()) {
        			case AIRPORT_INFO:
        				rsAirportInfo = holder.rsAirportInfo;
        				break;
        			case AIRPORT_MEET_AND_GREET:
        				rsMeetAndGreet = holder.rsMeetAndGreet;
        				break;
        			case COMMENT_FOR_DRIVER:
        				drvrComment = holder.drvrComment;
        				break;
        			case COUPON_CODE:
        				couponCodeView = holder.couponCodeView;
        				break;
        			case DROP_OFF_ADDRESS:
        				doAddrView = holder.doAddrView;
        				break;
        			case DROP_OFF_BTH: 
        				rsBTHView = holder.rsBTHView;
        				break;
        			case DROP_OFF_BTH_HOURS:        				
        				rsBTHHoursView  = holder.rsBTHHoursView;
        				break;
        			case MAP_IMAGE:
        				rsMapView = holder.rsMapView;
        				break;
        			case MISC_CHARGE_OPTIONS:      
        				misc_chargeOptionsView = holder.misc_chargeOptionsView;
        				break;
        			case PASSENGER_AND_LUGGAGE:  
        				passengerLuggageView =  holder.passengerLuggageView;
        				break;
        			case DRIVER_INFO_FINAL:        			
        				driverPanel = holder.driverPanel;
        				break;
        			case PAYMENT_OPTIONS:
        				paymentOptionsView = holder.paymentOptionsView;        				
        				break;
        			case RATING_INFO:          			
        				ratingInfoView = holder.ratingInfoView;        				
        				break;
        			case RESERVATION_OPTIONS:
        				reservationOptionsView = holder.reservationOptionsView;
        				break;
        			case PICKUP_ADDRESS:
        				puAddrView = holder.puAddrView;
        				break;
        			case STOP_ADDRESS: 
        				stopAddrView = holder.stopAddrView;
        				break;
        			// A stop-divider row keeps its own add-stop button, line and center line, so
        			// those are restored here too.
        			case STOP_DIVIDER: 
        				addStopBtn = holder.addStopBtn;
        				hLineView = holder.hLineView;
        				centerLineView = holder.centerLineView;
        				break;
        			case TIME:  
        				rsTimeView = holder.rsTimeView;
        				break;
            	}
        }     
             
        //BindView
        if (item.getType() == ReservationSummaryItemType.STOP_DIVIDER) {
        	
          // The add-stop icon is loaded by name and placed on the right of the button, scaled to
          // 30dp converted to pixels for this screen.
          IconUtils.setTextViewIcon(getContext(), addStopBtn, "add-stops.png", IconUtils.loadIcon(getContext(), "add-stops.png"), 
                                                    (int)DisplayUtils.dp2pixel(getContext(), 30), ButtonIconPlace.RIGHT);		            	
          
          // Read-only items grey out the button text; the color is not set back for items that are
          // not read-only.
          if(item.isReadOnly() == true){
        	  addStopBtn.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
          }

        } else {

            // Stop-divider rows never reach this branch, so iconView is set for these rows; the
            // icon is hidden when the item type has none.
            if (iconView != null)
                    if (item.getType().getIcon() != null) {
                            iconView.setIcon(IconUtils.loadIcon(getContext(), item.getType().getIcon()));
                            iconView.setVisibility(View.VISIBLE);
                    } else
                            iconView.setVisibility(View.GONE);

            // Items can hide the divider line under their row, for example to join them visually
            // with the next row.
            if (item.isRemoveHorizontalDivider()) {

                    itemDivider.setVisibility(View.GONE);                       
            }else {
            	itemDivider.setVisibility(View.VISIBLE);            
            }
                
        }

        // The address is attached as a tag to the stop button, so its handler can tell which stop
        // to act on; the STOP_ADDRESS case below may hide that button again.
        if (item.getType() == ReservationSummaryItemType.STOP_ADDRESS) {
        	stopAddrView.setStopButtonVisible(true);
        	stopAddrView.setStopButtonTag(item.getAddress());
        }
        // The checkbox carries the item's address as its tag so that a change can be written back
        // to the right address.
        if (item.getType() == ReservationSummaryItemType.AIRPORT_MEET_AND_GREET) {
        	rsMeetAndGreet.setCheckBoxTag(item.getAddress());
        }
            
            // Each case first checks its widget. If the widget is null because the recycled row
            // was built for another type, it hides the center line and skips binding; otherwise it
            // fills the widget from the item and reservation.
            switch(item.getType()) {  // set data here
            
                    case AIRPORT_MEET_AND_GREET:
                    	
                    	// This null guard covers rows that were built for a different item type.
                    	if (rsMeetAndGreet == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                    	
                        // When the company flag from the init parameters is off, a missing inside
                        // value is stored back into the address as false, so the checkbox is
                        // always set. With the flag on, the checkbox is only updated when a value
                        // exists.
                        if(!(AppState.getInitParameters(getContext()).isLegend())){
                        	if(item.getAddress().getInside() == null){
                        		item.getAddress().setInside(false);
                        	}
                        	
                        	rsMeetAndGreet.setCheckBoxChecked(item.getAddress().getInside());

                        }
                        else {
                         if(item.getAddress().getInside() != null){
                           rsMeetAndGreet.setCheckBoxChecked(item.getAddress().getInside());
                         }
                        }
                    	rsMeetAndGreet.setCheckBoxText("Meet and Greet");
                    	rsMeetAndGreet.setCheckBoxCurbsideText("Curbside pickup");
                    	rsMeetAndGreet.setCheckBoxUnderText("** Additional charges may apply");
                    	
                    	// The note about extra charges shows only while inside is explicitly true;
                    	// null and false both hide it.
                    	boolean isUnderTextVisible = (item.getAddress().getInside() != null) && (item.getAddress().getInside() == true);
                    	rsMeetAndGreet.setUnderTextVisible(isUnderTextVisible);
                    	
                    	// Read-only blocks the checkbox and greys its text; otherwise the checkbox
                    	// is unblocked and given a fixed mid-grey text color.
                    	if(item.isReadOnly() == true) {
                    		rsMeetAndGreet.setCheckBoxBlocked(true);
                    		rsMeetAndGreet.setCheckBoxTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    	} else {
                    		rsMeetAndGreet.setCheckBoxBlocked(false);
                    		rsMeetAndGreet.setCheckBoxTextColor(Color.parseColor("#ff7f7f7f"));
                    	}
                        
                        centerLineView.setVisibility(View.INVISIBLE);
                        break;
                    case AIRPORT_INFO:
                    	
                    	// This null guard covers rows that were built for a different item type.
                    	if (rsAirportInfo == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                    	
                    	// The airport widget takes the whole address object and renders it.
                    	rsAirportInfo.setAddr(item.getAddress());		
                   	
                    	if(item.isReadOnly() == true) {
                    		rsAirportInfo.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    	} else {
                    		rsAirportInfo.setTextColor(Color.parseColor("#ff7f7f7f"));
                    	}
                        
                        centerLineView.setVisibility(View.INVISIBLE);
                        break;
                    case COMMENT_FOR_DRIVER:
                    	
                    	if (drvrComment == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                    	
                    	// A null or empty comment falls back to the prompt text in light grey; a
                    	// real comment is shown in dark grey.
                    	if(reservation.getComments() != null){
                    		if(!reservation.getComments().equals("")) {
                            		drvrComment.setLine1Text(reservation.getComments());
                            		drvrComment.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_700));
                            		drvrComment.setLine1Typeface(5);
                            	} else {
                            		drvrComment.setLine1Text("Leave comment for driver");
                            		drvrComment.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                            		drvrComment.setLine1Typeface(5);
                            	}
                            } else {
                            	drvrComment.setLine1Text("Leave comment for driver");
                            	drvrComment.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                            	drvrComment.setLine1Typeface(5);
                            }
                    	
                    	// Read-only overrides the color and typeface chosen above, so it must stay
                    	// after them.
                    	if(item.isReadOnly() == true) {
                    		drvrComment.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    		drvrComment.setLine1Typeface(4);
                    	}
                                                                                    
                        centerLineView.setVisibility(View.INVISIBLE);
                        break;
                    case COUPON_CODE:
                    	
                    	if (couponCodeView == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                    	
                    	// The coupon widget reads the coupon state from the reservation itself.
                    	couponCodeView.setReservation(reservation);
                        
                    	// For read-only items the add-coupon text is disabled.
                    	if(item.isReadOnly() == true) {
                    		couponCodeView.disableAddCouponText();
                    	}
                    	                                                                                 
                        centerLineView.setVisibility(View.INVISIBLE);
                        break;
                    case DROP_OFF_ADDRESS:
                    	
                    	if (doAddrView == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}

                        // A null address shows the placeholder text "Destination".
                        if(item.getAddress() != null){
                        	// As-directed drop-offs show "As directed" only once the reservation
                        	// is cancelled; before that they show the greyed "Destination"
                        	// placeholder.
                        	if(item.getAddress().isAsDirected() == true){
                                if(reservation.getStatus()==ReservationStatus.CANCELLED ){
                                    doAddrView.setLine1Text("As directed");
                                }else{
                                	doAddrView.setLine1Text("Destination");
                                	doAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                                	doAddrView.setLine1Typeface(5);
                                }
                            }else if(item.getAddress().isBthAddress() == true){
                            	doAddrView.setLine1Text("By the hour");
                            	doAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                            	doAddrView.setLine1Typeface(5);
                            }else {
                            	doAddrView.setLine1Text(item.getAddress().genAddressLight());
                            }
                            
                        }else
                        	doAddrView.setLine1Text("Destination");
                        
                        // The stop button appears only when there is an address, it is not
                        // as-directed and the item is editable. Both branches set it, so a
                        // recycled row never keeps a stale button state.
                        if(((item.getAddress() != null) && (item.getAddress().isAsDirected() == false)) && (item.isReadOnly() != true)){    
                        	doAddrView.setStopButtonVisible(true);
                        } else {                        	
                        	doAddrView.setStopButtonVisible(false);
                        }
                        
                        
                        // The second line shows the job's drop-off time, a millisecond value
                        // turned into a Date; it is hidden when the reservation has no job info or
                        // no drop-off time.
                        if((reservation != null)   && (reservation.getJobInfo() != null)            
                        		&& (reservation.getJobInfo().getDoTime() != null)) {                        	
                        	String doTime = StringUtils.date2StringFull(getContext(), new Date(reservation.getJobInfo().getDoTime()));
                        	doAddrView.setLine2Text(doTime);
                        	
                        	doAddrView.setLine2Visibility(View.VISIBLE);
                        } else {
                        	doAddrView.setLine2Visibility(View.GONE);
                        }
                        // Read-only greys both lines, after any colors set above.
                        if(item.isReadOnly() == true) {
                    		doAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    		doAddrView.setLine2TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    	}
                    	                                            
                        centerLineView.setVisibility(View.INVISIBLE);
                        break;
                    case DROP_OFF_BTH:
                    	
                    	if (rsBTHView == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                     
                    	// The checkbox mirrors whether the drop-off address is hourly, and shows
                    	// unchecked when there is no address.
                    	rsBTHView.setCheckBoxText("By the hour");
                    	if(item.getAddress() != null)
                            rsBTHView.setCheckBoxChecked(item.getAddress().isBthAddress());
                    	else
                    		rsBTHView.setCheckBoxChecked(false);
                    
                     // The by-the-hour checkbox is bound but then hidden, so its state is set
                     // while nothing is shown.
                     rsBTHView.setVisibility(View.GONE);
                                                                                    
                        centerLineView.setVisibility(View.INVISIBLE);
                        break;
                    case DROP_OFF_BTH_HOURS:
                    	
                    	if (rsBTHHoursView == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                    	// The car class chain is dereferenced without checks, so an hours row
                    	// requires a selected car class. The price lookup may return null, which
                    	// leaves the counter unbound.
                    	Ws_CarPrice currentCarPrice = reservation.getPrice(reservation.getCarClass().getCarClass().getCarClassId());                          
                         
                         if  (currentCarPrice != null) { 
	                       	double rate = currentCarPrice.getHourlyRate();
                          
	                       	String bthCounterInfoText = "";
	                       	// The rate prefix only appears when the rate is positive. For example
	                       	// a rate of 50.0 gives "$50.0 per hour. Please select amount of
	                       	// hours"; a zero rate leaves only the prompt.
	                       	if(rate > 0.0) {                    		                    	
	                       		bthCounterInfoText = "$"+rate+" per hour. ";
	                         } 	
	                       	bthCounterInfoText = bthCounterInfoText+"Please select amount of hours";
                    	
	                       	rsBTHHoursView.setCounterText(bthCounterInfoText);
                          
	                       	// The counter starts at the larger of the class minimum and the
	                       	// drop-off hours, with fractions dropped: a minimum of 3 and 2.5
	                       	// stored hours gives max(3, 2) = 3. With no drop-off address the
	                       	// minimum is used.
	                       	int hours = Math.max(currentCarPrice.getHourlyMinBth(), ((reservation.getDOAddress() != null) ? ((int)reservation.getDOAddress().getHours()) : 0));
	                       	// The counter range runs from the class minimum to the maximum hourly
	                       	// duration in the init parameters.
	                       	rsBTHHoursView.setData(currentCarPrice.getHourlyMinBth(), AppState.getInitParameters(getContext()).getMaxHoursOnBTH(), hours);
	                       	Logger.print(TAG,  "hoursToSet = "+hours+" do hours = "+((reservation.getDOAddress() != null) ? reservation.getDOAddress().getHours() : 0));              
                         
                         }
                         
                    	
                    	centerLineView.setVisibility(View.INVISIBLE);                                	
                    	break;
                    case PAYMENT_OPTIONS:
                    	
                        if (paymentOptionsView == null) {
                                centerLineView.setVisibility(View.INVISIBLE);
                                break;
                        }
                        
                        // The fare total is the amount shown, or 0 with no fare; negative totals
                        // are clamped to 0 so they show as not available.
                        double amount = 0;
                        
                        Ws_Fare fare = reservation.getFare();
                        if (fare != null) {
                        	amount = fare.getTotal();
                        }
                        if (amount < 0.0) {
                        	amount = 0.0;
                        }
                        
                        // The fare amount is used whenever a fare exists or recalculation is off.
                        // Only a reservation without a fare and with recalcPrices set goes to the
                        // computed branch below.
                        if (!recalcPrices || fare != null) {
                        	if (amount > 0.0) {
                                // When the system company equals the checked literal and
                                // isFOPCompanyAcct() is true, the row shows a fixed 1.0 and hides
                                // the explanation icon instead of the real total.
                                if("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany()) && reservation.isFOPCompanyAcct()){
                                    paymentOptionsView.setAmount(1.0);
                                }else{
                                    paymentOptionsView.setAmount(amount);
                                }
                                if("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany()) && reservation.isFOPCompanyAcct()){
                                    // don't show explanation icon:
                                    paymentOptionsView.setExplIconBtnVisible(false);
                                }else{ // show icon as is:
                                    paymentOptionsView.setExplIconBtnVisible(true);
                                }
                          } else {
                        		paymentOptionsView.setAmountNA();
                        		paymentOptionsView.setExplIconBtnVisible(false);
                        	}
                        	
                        } else {
                    		// In the recalculation branch the progress indicator follows
                    		// showCalcPriceProgress, and the amount is only computed when no
                    		// progress is shown.
                    		paymentOptionsView.showAmountProgress(showCalcPriceProgress);
                    		
                    		if (!showCalcPriceProgress) {
                    		
	                            // The car class chain is again dereferenced without checks; a
	                            // missing price for the class shows the amount as not available.
	                            Ws_CarPrice carPrice = reservation.getPrice(reservation.getCarClass().getCarClass().getCarClassId());
	                            if (carPrice != null) {
	                            	double amt = 0;
		                            if("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany()) && reservation.isFOPCompanyAcct()){
		                                paymentOptionsView.setAmount(1.0); 
		                            }else{
		                            	// Hourly bookings charge the hourly rate times the hours,
		                            	// raised to the class minimum: 2 hours against a minimum
		                            	// of 3 at 40.0 per hour gives 3 × 40.0 = 120.0.
		                            	if (reservation.isBTH()) {
		                            		int hours = (reservation.getDOAddress() != null) ? ((int)reservation.getDOAddress().getHours()) : 0;
		                            		hours = Math.max(hours, carPrice.getHourlyMinBth());
				                            amt = carPrice.getHourlyRate() * hours;
				                        } else {
				                        	// Other bookings take the total of a fare built from
				                        	// the car price; if none can be built, the base price
				                        	// plus the stops amount is used.
				                        	Ws_Fare dummyFare = ReservationUtils.carPrice2Fare(carPrice);
				                        	if (dummyFare != null) {
				                        		amt =  dummyFare.getTotal();
				                        	} else {
				                        		amt = carPrice.getPrice() + carPrice.getStopsAmt();
				                        	}
				                        }	
		                            	
		                            	
		                            	// Selected misc charges are priced from the car prices'
		                            	// misc charge catalog. They are added only when both the
		                            	// selection and the catalog are present and non-empty.
		                            	List<Ws_MiscCharge> miscPriceList = reservation.getSelectedMiscChargeList();
		                            	Ws_CarPrices carPrices = reservation.getCarPrices();
		                            																								
		                            	if((miscPriceList != null) && (!miscPriceList.isEmpty()) && 
		                            	   (carPrices != null) && (carPrices.getMiscCharges() != null) && (!carPrices.getMiscCharges().isEmpty())){
		                            		
		                            		for(Ws_MiscCharge miscCharge : miscPriceList) {
		                            			Double mcp = getMiscChargePriceByCode(miscCharge.getCode(), carPrices.getMiscCharges());
		                            			if(mcp != null) {
		                            				// A count of 0 counts as one unit, so a 10.0 charge
		                            				// adds 10.0 at count 0 or 1 and 20.0 at count 2;
		                            				// selections with no catalog price add nothing.
		                            				amt = amt + (mcp * ((miscCharge.getCount() == 0) ? 1 : miscCharge.getCount()));
		                            			}
		                            		}                            	
		                            	}	
		              	
		                            	// In the special company-account case amt is never
		                            	// computed and the 1.0 set above remains.
		                            	paymentOptionsView.setAmount(amt);
		                            }
	                                
	                                // The explanation icon depends on base price plus stops being
	                                // positive, not on the computed total, and is hidden for the
	                                // special company-account case.
	                                if (carPrice.getPrice() + carPrice.getStopsAmt() > 0.0 ) {
	                                	if("LEGEND".equals(AppState.getInitParameters(getContext()).getSystemCompany()) && reservation.isFOPCompanyAcct()){
	                                        paymentOptionsView.setExplIconBtnVisible(false);
	                                    }else { // show icon as is:
	                                        paymentOptionsView.setExplIconBtnVisible(true);
	                                    }
	                                } else {
	                                	paymentOptionsView.setExplIconBtnVisible(false);
	                                }
	                            } else {
	                            	paymentOptionsView.setAmountNA();
	                            	paymentOptionsView.setExplIconBtnVisible(false);
	                            }
                    		} else {
                    			paymentOptionsView.setExplIconBtnVisible(false);	
                    		}
                        }   
                        
                        // Payment details are set after the amount in every branch, whichever
                        // branch ran.
                        paymentOptionsView.setPaymentInfo(reservation);
                        
                        
                        // Read-only greys the text, drops the corner mark and disables the button;
                        // editable rows get the corner back but the button is not re-enabled here.
                        if(item.isReadOnly() == true) {
                    		paymentOptionsView.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    		paymentOptionsView.drawCorner(false);
                    		paymentOptionsView.enableButton(false);
                    	} else {
                    		paymentOptionsView.drawCorner(true);
                    	}
                        
                        // The stored payment list is passed on each bind, so setPaymentObjList
                        // takes effect on the next redraw.
                        paymentOptionsView.setPaymentList(paymentObjList);
                        
                        // Cancelled reservations always show the amount as not available. This
                        // comes last so it overrides any amount set above.
                        if(reservation.getStatus() == ReservationStatus.CANCELLED){
                        	paymentOptionsView.setAmountNA();
                        }
                                                                                  
                        centerLineView.setVisibility(View.INVISIBLE);
                        break;
                    case RATING_INFO:                    	
                    	// Unlike the other cases, a missing rating widget leaves the center line
                    	// as it was.
                    	if (ratingInfoView == null)
                    		break;                    	
                    	ratingInfoView.setReservation(reservation);
                    	centerLineView.setVisibility(View.GONE);
                    	                  
                    	if(item.isReadOnly() == true) {     
                			ratingInfoView.disableView();
                		} 
                    	
                    	break;
                    case PASSENGER_AND_LUGGAGE:
                    	Logger.print(TAG, "PASSENGER_AND_LUGGAGE");
                    	if (passengerLuggageView == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                    	passengerLuggageView.setReservation(reservation);
                    	
                    	if(item.isReadOnly() == true) {     
                    		passengerLuggageView.disableView();
                    	}
                    	
                    	centerLineView.setVisibility(View.INVISIBLE); 
                    	break;
                    
                    case DRIVER_INFO_FINAL:
                    	// The driver panel is bound from the whole reservation on every bind of
                    	// this row; with no panel or reservation nothing changes.
                    	if (driverPanel != null && reservation != null) {
                    		centerLineView.setVisibility(View.GONE);
                    		driverPanel.setData(reservation);
                    		Logger.print(TAG, "WE CALLING IT FOREVER");
                    	}
                    	break;
                    case MISC_CHARGE_OPTIONS:                   	
                    	if (misc_chargeOptionsView == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                    	// The misc charge widget reads its selection from the reservation;
                    	// read-only disables both its text and its settings view.
                    	misc_chargeOptionsView.setReservation(reservation);
                    	if(item.isReadOnly() == true) {
                    		misc_chargeOptionsView.disableMiscChargeText();
                    		misc_chargeOptionsView.disableMiscChargeSettingView();
                    	}
                    	
                    	centerLineView.setVisibility(View.INVISIBLE);
                    	break;
                    case RESERVATION_OPTIONS:                   	
                    	if (reservationOptionsView == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                    	                    	
                    	reservationOptionsView.setReservation(reservation);		
                    	
                    	// Read-only greys the options text and removes the corner mark; editable
                    	// rows get the corner mark back.
                    	if(item.isReadOnly() == true) {
                    		reservationOptionsView.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                    		reservationOptionsView.setDrawCorner(false);
                    		
                    	} else {
                    		reservationOptionsView.setDrawCorner(true);
                    	}
                    	
                    	centerLineView.setVisibility(View.INVISIBLE);
                    	                    	
                    	break;
                    case STOP_DIVIDER: 
                    	centerLineView.setVisibility(View.INVISIBLE);
                            break;
                    case STOP_ADDRESS:
                    	
                        if (stopAddrView == null) {
                                centerLineView.setVisibility(View.INVISIBLE);
                                break;
                        }
                        
                        // With no address the stop row's text is left as it was, which on a
                        // recycled row can be the previous stop's.
                        if (item.getAddress() != null) {
                        	stopAddrView.setLine1Text(item.getAddress().genAddressLight());
                        	
                        	if(item.isReadOnly() == true) {
                        		stopAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        		stopAddrView.setStopButtonVisible(false);
                        	} else {
                        		stopAddrView.setStopButtonVisible(true);
                        	}                        	
                        }
                                                                                     
                        centerLineView.setVisibility(View.INVISIBLE);
                            break;                
                    case PICKUP_ADDRESS: 
                    	
                        if (puAddrView == null) {
                                centerLineView.setVisibility(View.INVISIBLE);
                                break;
                        }
                        
                        // The pickup time goes on the second line only when the formatted text is
                        // non-blank; otherwise the line is hidden.
                        if (item.getAddress() != null) {
                        	puAddrView.setLine1Text(item.getAddress().genAddressLight());
                        	if((reservation != null)   && (reservation.getJobInfo() != null)            
                            		&& (reservation.getJobInfo().getPuTime() != null)) {
                            	
                            	String puTime = StringUtils.date2StringFull(getContext(), new Date(reservation.getJobInfo().getPuTime()));
                            	if(puTime != null && !puTime.trim().isEmpty()){
	                            	puAddrView.setLine2Text(puTime);
	                            	puAddrView.setLine2Visibility(View.VISIBLE);
                            	} else 
                                	puAddrView.setLine2Visibility(View.GONE);
                            } else {
                            	puAddrView.setLine2Visibility(View.GONE);
                            }
                        	
                        	if(item.isReadOnly() == true) {
                        		puAddrView.setLine1TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        		puAddrView.setLine2TextColor(getContext().getResources().getColor(R.color.material_grey_400));
                        	}                        	
                        }
                                                                                    
                        centerLineView.setVisibility(View.INVISIBLE);
                            break;                 
                    case TIME:
                    	
                    	if (rsTimeView == null) {
                    		centerLineView.setVisibility(View.INVISIBLE);
                    		break;
                    	}
                    	
                	// ASAP bookings show "Now" in larger red text; scheduled ones show the
                	// requested date and time in dark grey at size 18.
                	if(reservation.isASAP()){
                    		rsTimeView.setTimeViewText("Now");
                    		rsTimeView.setTextColor(Color.RED);
                    		rsTimeView.setTimeViewTextSize(20);
                	}else{    		
                		rsTimeView.setTimeViewText(StringUtils.date2StringFull(getContext(), reservation.getReqDatetime()));
                    		rsTimeView.setTextColor(getContext().getResources().getColor(R.color.material_grey_700));
                    		rsTimeView.setTimeViewTextSize(18);
                	}

                	// Read-only greys the text and removes the corner mark, overriding the red or
                	// grey chosen above.
                	if(item.isReadOnly() == true) {
                		rsTimeView.setTextColor(getContext().getResources().getColor(R.color.material_grey_400));
                		rsTimeView.setDrawCorner(false);
                	} else {
                		rsTimeView.setDrawCorner(true);
                	}
                                                                                    
                    centerLineView.setVisibility(View.INVISIBLE);
                        break;  
                    case MAP_IMAGE:
                    	
                    	// The map row binds the current progress flag and bitmap fields, so
                    	// changes through showMapProgress or setMapImage only show after a redraw.
                    	if (rsMapView == null)
                    		break;
                    	
                    	centerLineView.setVisibility(View.GONE);
                    	rsMapView.showProgress(showMapProgress);
                    	rsMapView.setImageView(mapImage);
                    	
                    	centerLineView.setVisibility(View.GONE);        
                    	break;
            }
            
            
            // After the switch, stop-address rows get a visible center line with a circle,
            // overriding the INVISIBLE set in their case. Every other row is reset to no circle,
            // which matters for recycled rows.
            if(item.getType() == ReservationSummaryItemType.STOP_ADDRESS) {
                centerLineView.setVisibility(View.VISIBLE);
                centerLineView.setCenterLineViewType(CenterLineViewType.NONE);
                centerLineView.setDrawCircle(true);
            } else {
                centerLineView.setDrawCircle(false);
            }                    

        return currentView;
    }


	/**
	 * Looks up a misc charge's price in the catalog by code, returning the first match or null.
	 * Entries with a null code are matched by short title instead, and null catalog entries are
	 * skipped.
	 */
	private Double getMiscChargePriceByCode(String miscCharge, List<Ws_MiscCharge> miscList) {

		// A null code never matches, so its charge adds nothing to the recomputed amount.
		if(miscCharge == null) {
			return null;
		}
		
		// The catalog list itself must be non-null; the only caller checks this before calling.
		for(Ws_MiscCharge mc : miscList) {
			if(mc != null)
				if( (((mc.getCode()) != null) && (miscCharge.equals(mc.getCode()))) ||
						(((mc.getCode()) == null) && miscCharge.equals(mc.getShortTitle()))) {
					
					// Returns the boxed price as stored, which may itself be null.
					return mc.getPrice();
				}
		}
		
	
		// No match gives null, which the caller treats as a charge with no price.
		return null;
}

        @Override
        public int getItemViewType(int position) {
                // Android requires the value to lie between 0 and getViewTypeCount() - 1, so each
                // type id must fall inside the count below; ListView uses it to pick a recycled
                // row of the same type.
                return itemList.get(position).getType().getId();
        }
        
        @Override
        public int getViewTypeCount() {
                // The number of distinct item types; ListView keeps a separate pool of recycled
                // rows for each.
                return ReservationSummaryItemType.getCount();
        }

	    
        /**
         * Caches one row's widgets so rebinding avoids findViewById. The tag on each row holds one
         * of these, filled only for the widgets its type created.
         */
        class ViewHolder {
        	public ViewHolder(ReservationSummaryItemType type) {
				this.type =  type;
			}
        	
            /**
             * The item type the row was built for; getView compares it with the current item when
             * deciding whether to rebuild.
             */
            ReservationSummaryItemType type;
           
            /* All common elements here */
         	IconView iconView;
        	/**
        	 * Common widgets of the shared row layout; stop-divider rows set only the center line
        	 * here.
        	 */
        	HorizontalLineView itemDivider;
        	VerticalLineView centerLineView;
            
        	/* Resident elements */
        	Button addStopBtn;
        	HorizontalLineView hLineView;
        	public IconView  deleteStopIV;
        	
        	RSTextView drvrComment;
        	RSTextView doAddrView;
        	RSCheckBoxView rsBTHView;
        	RSTextView stopAddrView;
        	RSTextView puAddrView;
        	RSCounterView rsBTHHoursView;        	
        	RSPaymentOptionsView paymentOptionsView;
        	RSTimeView rsTimeView;
        	RSRatingInfoView ratingInfoView;
        	RSCouponCodeView couponCodeView;
        	RSAirportInfo rsAirportInfo;        	
        	RSMiscChargeOptionsView misc_chargeOptionsView;
        	RSPassengerLuggageView passengerLuggageView;
        	
        	RSMapView rsMapView;
        	
        	RSCheckBoxView rsMeetAndGreet;
        	public DriverPanelViewImpl_v1 driverPanel;
        	RSReservationOptionsView reservationOptionsView;
        	
        }
        
        
        
        /**
         * Releases resources held by the last created map view and driver panel, and frees the map
         * bitmap. Rows bound after this show no map image until a new bitmap is set.
         */
        public void recycle(){
        	if (mapView != null && mapView instanceof IRecyclable)
        		mapView.recycle();
        	// The bitmap is recycled only once, and the field is cleared so later binds and
        	// hasMapPic see it as gone.
        	if ((mapImage != null) && (!mapImage.isRecycled())) {
        		mapImage.recycle();
                mapImage = null;
            }
        	
        	// Only the most recent driver panel is tracked; panels from rows built earlier are not
        	// released here.
        	if (driverPanelGlobal != null && driverPanelGlobal instanceof IRecyclable)
        		driverPanelGlobal.recycle();
        	
        	
        }

        /**
         * Sets the flag the map row reads on its next bind; it does not call notifyDataSetChanged.
         */
        public void showMapProgress(boolean showMapProgress) {
        	this.showMapProgress = showMapProgress;        	
        }

        /**
         * Stores the bitmap for the map row without redrawing; the adapter takes charge of it in
         * that recycle frees it.
         */
        public void setMapImage(Bitmap mapImage) {
        	this.mapImage = mapImage;        	
        }


		/**
		 * Swaps the reservation every row binds from and redraws the list so all rows pick it up.
		 */
		public void setReservation(Reservation res) {
			reservation = res;
			notifyDataSetChanged();
		}
		
		/**
		 * Stores the list handed to the payment row and redraws the list; a null list is passed on
		 * unchanged.
		 */
		public void setPaymentObjList(List<PaymentObj> paymentObjList) {
			this.paymentObjList = paymentObjList;
			notifyDataSetChanged();			
		}
}
