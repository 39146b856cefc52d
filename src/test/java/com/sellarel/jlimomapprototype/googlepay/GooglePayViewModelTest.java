/*
 * Tests the Google Pay view model and the wallet payment authorisation in PaymentUtils under
 * Robolectric. The first test asks for a payment task before the wallet has reported that it is
 * ready, and checks that the task comes back but not as a success. The second test starts the stub
 * backend, signs up a customer and books a ride with payment type "GP". It then sends a wallet
 * payment payload for the ride's fare in cents and waits for the confirmation. The @After hook
 * stops the stub server after every test.
 */
package com.sellarel.jlimomapprototype.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.ws.obj.job.Ws_Confirmation;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.After;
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
        // Runs everything queued on the main looper, so work the view model posted there has
        // finished before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The readiness flag must read false, and a task must still be returned, just not a
        // successful one.
        assertEquals(Boolean.FALSE, viewModel.getCanUseGooglePay().getValue());
        assertNotNull(payment);
        assertFalse(payment.isSuccessful());
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** The map screen sends a Google Pay ride's total in cents, and the backend authorises it. */
    @Test
    public void authorisesARideTotalSentInCents() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Ws_Profile profile = StubServer.signUp(context, "+15555550233");
        Reservation ride = StubServer.bookARide(context, null, "GP");

        // The token's quotes are escaped a second time because the token is embedded as a string
        // value inside the payment data JSON below.
        String token = "{\\\"signature\\\":\\\"MEUCIQ\\\",\\\"protocolVersion\\\":\\\"ECv2\\\",\\\"signedMessage\\\":\\\"{}\\\","
                + "\\\"intermediateSigningKey\\\":{\\\"signedKey\\\":\\\"{}\\\",\\\"signatures\\\":[\\\"MEQCIA\\\"]}}";
        String paymentData = "{\"paymentMethodData\":{\"info\":{\"billingAddress\":{\"name\":\"Ann Rider\",\"address1\":\"10 Main St\","
                + "\"locality\":\"New York\",\"administrativeArea\":\"NY\",\"postalCode\":\"10001\"}},\"tokenizationData\":{\"token\":\"" + token + "\"}}}";
        // A one-element array lets the anonymous callback store the confirmation in a local that
        // has to stay effectively final.
        Ws_Confirmation[] authorised = new Ws_Confirmation[1];
        // as ReservationMapFragment.authorizeGooglePayPayment sends it
        double cents = ride.getFare().getTotal() * 100;
        PaymentUtils.authorizeWalletPay(context, paymentData, ride.getJobId(), profile.getCustId(), cents, "USD", new PaymentUtils.AuthorizeGooglePayCallback() {
            @Override
            public void onSuccess(Ws_Confirmation confirmation) {
                authorised[0] = confirmation;
            }

            @Override
            public void onError(String errorMsg) {
                // An error reply is turned into an assertion failure instead of being stored.
                throw new AssertionError(errorMsg);
            }
        });
        // The authorisation reply arrives asynchronously, so this waits until the callback has
        // stored a confirmation.
        StubServer.waitFor(() -> authorised[0] != null);
        // The confirmation must carry the same payment type the ride was booked with.
        assertEquals("GP", authorised[0].getPayment().getType());
    }
}
