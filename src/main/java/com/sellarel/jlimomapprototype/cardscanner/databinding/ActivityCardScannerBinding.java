/*
 * Binds the card scanner screen's layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind, which finds the frame overlay, the camera preview
 * and the status text by id. bind either returns a binding that holds all three views or throws an
 * exception naming the first missing id, so a caller never receives a binding with a null field.
 */
package com.sellarel.jlimomapprototype.cardscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellarel.jlimomapprototype.cardscanner.R;
import com.sellarel.jlimomapprototype.cardscanner.internal.view.CardFrameOverlayView;

public final class ActivityCardScannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CardFrameOverlayView cardScannerOverlay;

    @NonNull
    public final PreviewView cardScannerPreview;

    @NonNull
    public final TextView cardScannerStatus;

    private ActivityCardScannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull CardFrameOverlayView cardScannerOverlay,
            @NonNull PreviewView cardScannerPreview, @NonNull TextView cardScannerStatus) {
        this.rootView = rootView;
        this.cardScannerOverlay = cardScannerOverlay;
        this.cardScannerPreview = cardScannerPreview;
        this.cardScannerStatus = cardScannerStatus;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCardScannerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCardScannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. The root is then added below only when asked,
        // and bind always receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.activity_card_scanner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCardScannerBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name
        int id;
        // Lookups run in a fixed order. The first null breaks out of this block with id still set
        // to that view, and the remaining lookups are skipped.
        missingId: {
            id = R.id.card_scanner_overlay;
            CardFrameOverlayView cardScannerOverlay = ViewBindings.findChildViewById(rootView, id);
            if (cardScannerOverlay == null) {
                break missingId;
            }

            id = R.id.card_scanner_preview;
            PreviewView cardScannerPreview = ViewBindings.findChildViewById(rootView, id);
            if (cardScannerPreview == null) {
                break missingId;
            }

            id = R.id.card_scanner_status;
            TextView cardScannerStatus = ViewBindings.findChildViewById(rootView, id);
            if (cardScannerStatus == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityCardScannerBinding((ConstraintLayout) rootView, cardScannerOverlay,
                    cardScannerPreview, cardScannerStatus);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
