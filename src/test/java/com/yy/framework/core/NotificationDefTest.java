/*
 * Checks that the notification constants count from 0, and that generateNotificationID returns the
 * id after N_DIALOG_DISMISS, equal to the count before the call minus 300, and raises getIDCount
 * by one.
 */
package com.yy.framework.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NotificationDefTest {

    @Test
    public void constantsCountFromZeroAndGeneratedIdsFollowThem() {
        assertEquals(0, NotificationDef.N_APP_DESTROY);
        assertEquals(1, NotificationDef.N_APP_RESTART);
        assertEquals(68, NotificationDef.N_DIALOG_DISMISS);

        int count = NotificationDef.getIDCount();
        int id = NotificationDef.generateNotificationID();
        assertEquals(count - 300, id);
        assertEquals(NotificationDef.N_DIALOG_DISMISS + 1, id);
        assertEquals(count + 1, NotificationDef.getIDCount());
    }
}
