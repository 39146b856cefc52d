package com.sellarel.jlimomapprototype.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePayViewModelTest {

    @Test
    public void refusesToPayWhileWalletIsNotReady() {
        GooglePayViewModel viewModel = new GooglePayViewModel(RuntimeEnvironment.getApplication());
        Task<PaymentData> payment = viewModel.getLoadPaymentDataTask("12.50");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, viewModel.getCanUseGooglePay().getValue());
        assertNotNull(payment);
        assertFalse(payment.isSuccessful());
    }
}
