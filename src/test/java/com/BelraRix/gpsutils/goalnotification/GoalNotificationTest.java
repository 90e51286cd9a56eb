/*
 * Drives GoalNotificationModule against the WorkManager test driver and the shadow
 * NotificationManager. It checks that the three daily reminders are queued as unique work, that
 * each one posts its notification and queues itself again when fired, and that reported progress
 * decides which reminders post. It also checks that the enable toggle cancels reminders and
 * controls their restore after a boot broadcast, and that the pre-onboarding reminder names the
 * activity until cancelled. Tests run queued work by marking its initial delay as met, then read
 * notifications by their fixed ids.
 */
package com.BelraRix.gpsutils.goalnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.BelraRix.gpsutils.JsHost;
import com.BelraRix.gpsutils.JsHost.RecordingPromise;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/**
 * GoalNotificationModule's goal reminders as JS, WorkManager and Android run them: the three daily
 * chains, their fire rules, the toggle, the pre-onboarding reminder and the restore after reboot.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalNotificationTest {

    private Application app;
    private GoalNotificationModule module;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The test WorkManager must be set up before the module is created and before any work is
        // queued.
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        module = JsHost.start().module("GoalNotificationModule");
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Calls a promise-taking module method and fails unless the promise settled and resolved
     * during the call, then returns its value.
     */
    private static Object call(Consumer<RecordingPromise> method) {
        RecordingPromise p = new RecordingPromise();
        method.accept(p);
        assertTrue(p.settled && !p.rejected());
        return p.value;
    }

    /** The pending request of a unique work name, or null. */
    private WorkInfo pending(String workName) throws Exception {
        // Blocks on the future; only ENQUEUED requests count, so finished or cancelled work gives
        // null.
        for (WorkInfo w : WorkManager.getInstance(app).getWorkInfosForUniqueWork(workName).get()) {
            if (w.getState() == WorkInfo.State.ENQUEUED) {
                return w;
            }
        }
        return null;
    }

    /** Runs the pending request of a unique work name as WorkManager does when its time comes. */
    private void fire(String workName) throws Exception {
        // Marking the initial delay as met lets the test driver run the request now; the name must
        // have pending work, or pending returns null.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(pending(workName).getId());
    }

    private String title(int notifId) {
        Notification n = shadowOf(nm).getNotification(notifId);
        // Returns null when no notification with that id is posted.
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void dailyRemindersAreScheduledFireAndChainToTheNextDay() throws Exception {
        call(module::initGoalNotifications);
        // Initialising creates the "goal-reminder" channel.
        assertNotNull(nm.getNotificationChannel("goal-reminder"));
        call(module::scheduleAllReminders);
        WorkInfo morning = pending("goal_morning");
        assertNotNull(pending("goal_afternoon"));
        assertNotNull(pending("goal_evening"));

        fire("goal_morning");
        assertEquals("🌅 Good morning!", title(9998));
        // Firing the morning reminder queues a new request under the same unique name, with a
        // different id, for the next day.
        assertTrue(!morning.getId().equals(pending("goal_morning").getId()));
    }

    @Test
    public void progressDecidesWhichRemindersFire() throws Exception {
        call(module::scheduleAllReminders);
        // nothing reported yet: the afternoon check-in needs a started day, the evening one fires
        fire("goal_afternoon");
        fire("goal_evening");
        // With no progress reported, the afternoon reminder (id 9999) posts nothing, while the
        // evening one (id 9997) does.
        assertNull(title(9999));
        assertEquals("🌙 Last chance today!", title(9997));

        // Clearing all notifications means the following checks see only newly posted ones.
        nm.cancelAll();
        call(p -> module.handleGoalProgressChange(JavaOnlyMap.of("hasStartedToday", true), p));
        fire("goal_afternoon");
        assertEquals("💪 Keep the momentum!", title(9999));

        call(p -> module.handleGoalProgressChange(JavaOnlyMap.of("isComplete", true, "hasStartedToday", true), p));
        // Reporting completion removes the afternoon notification already posted and keeps the
        // evening reminder from posting.
        assertNull(title(9999));
        fire("goal_evening");
        assertNull(title(9997));
    }

    @Test
    public void disablingCancelsEverythingAndRebootRestoresOnlyWhenEnabled() throws Exception {
        call(module::scheduleAllReminders);
        // Disabling cancels the queued reminders, so pending finds none.
        call(p -> module.setReminderEnabled(false, p));
        assertEquals(false, call(module::isReminderEnabled));
        assertNull(pending("goal_morning"));
        // setPackage delivers the boot broadcast to this app's receivers; while reminders are
        // disabled, the broadcast queues nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(pending("goal_morning"));

        call(p -> module.setReminderEnabled(true, p));
        // With the queue empty, only the boot receiver can queue the three reminders again once
        // they are re-enabled.
        WorkManager.getInstance(app).cancelAllWork();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(pending("goal_morning"));
        assertNotNull(pending("goal_afternoon"));
        assertNotNull(pending("goal_evening"));
    }

    @Test
    public void preOnboardingReminderNamesTheActivityUntilCancelled() throws Exception {
        call(p -> module.schedulePreOnboardingReminder("Run", p));
        fire("goal_pre_onboarding");
        assertEquals("🏃 Time for a Run!", title(9996));

        // Cancelling removes both the queued request and the posted notification.
        call(module::cancelPreOnboardingReminder);
        assertNull(pending("goal_pre_onboarding"));
        assertNull(title(9996));
    }
}
