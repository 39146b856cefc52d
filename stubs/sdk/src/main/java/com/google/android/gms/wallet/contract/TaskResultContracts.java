// Stands in for play-services-wallet's TaskResultContracts: hands a finished payment task's result back to the caller.
package com.google.android.gms.wallet.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;

public final class TaskResultContracts {

    private TaskResultContracts() {
    }

    /**
     * The stand-in shows no payment sheet, so every result is given at once (getSynchronousResult)
     * and no activity is started.
     */
    public static final class GetPaymentDataResult
            extends ActivityResultContract<Task<PaymentData>, ApiTaskResult<PaymentData>> {

        @Override
        public SynchronousResult<ApiTaskResult<PaymentData>> getSynchronousResult(Context context, Task<PaymentData> task) {
            if (task.isSuccessful()) {
                return new SynchronousResult<>(new ApiTaskResult<>(task.getResult(), Status.RESULT_SUCCESS));
            }
            Status status = task.isCanceled() ? Status.RESULT_CANCELED
                    : task.getException() instanceof ApiException ? ((ApiException) task.getException()).getStatus()
                    : Status.RESULT_INTERNAL_ERROR;
            return new SynchronousResult<>(new ApiTaskResult<>(null, status));
        }

        @Override
        public Intent createIntent(Context context, Task<PaymentData> task) {
            throw new UnsupportedOperationException("every result is synchronous");
        }

        @Override
        public ApiTaskResult<PaymentData> parseResult(int resultCode, Intent intent) {
            throw new UnsupportedOperationException("every result is synchronous");
        }
    }
}
