/*
 * Checks that JobNotify's builder takes the notify type from the payload that was set, and that
 * build throws NullPointerException when expireTime or every payload is missing.
 */
package com.sellarel.api.obj.jobnotify;

import static org.junit.Assert.*;

import java.time.Instant;

import org.junit.Test;

public class JobNotifyTest {

    @Test
    public void builderSetsTypeFromPayloadAndRequiresFields() {
        JobNotify onMyWay = JobNotify.builder().setJobId(12).setMethod(JobNotifyMethod.SMS)
                .setExpireTime(Instant.now()).setOnMyWay(new OnMyWayNotify()).build();
        assertEquals(Integer.valueOf(JobNotifyType.ON_MY_WAY.getId()), onMyWay.getTypeId());
        assertEquals(Integer.valueOf(12), onMyWay.getJobId());

        // With both an OnLocation and a JobCancel payload set, the type comes out as JOB_CANCEL.
        // The same builder is reused after the failed build, once expireTime is added.
        JobNotify.Builder cancelled = JobNotify.builder().setJobId(12).setMethod(JobNotifyMethod.CALL)
                .setOnLocation(new OnLocationNotify()).setJobCancel(new JobCancelNotify());
        try {
            cancelled.build();
            fail("expireTime is required");
        } catch (NullPointerException expected) {
        }
        assertEquals(Integer.valueOf(JobNotifyType.JOB_CANCEL.getId()), cancelled.setExpireTime(Instant.now()).build().getTypeId());
        try {
            JobNotify.builder().setJobId(1).setMethod(JobNotifyMethod.CALL).setExpireTime(Instant.now()).build();
            fail("a payload type is required");
        } catch (NullPointerException expected) {
        }
    }
}
