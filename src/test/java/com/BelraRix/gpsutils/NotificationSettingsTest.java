/*
 * Checks which system settings screen each call on the NotificationSettings module opens, using
 * Robolectric's record of started activities: a conversation inside a named channel, or the app's
 * own notification settings when the channel is null.
 */
package com.BelraRix.gpsutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Test
    public void opensConversationChannelAndAppSettings() throws Exception {
        NotificationSettingsModule module = JsHost.start().module("NotificationSettings");

        module.openConversationSettings("alerts", "chat-1");
        // getNextStartedActivity removes the intent it returns, so the read after
        // openChannelSettings sees only the intent from that call.
        Intent conversation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, conversation.getAction());
        assertEquals("alerts", conversation.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        assertEquals("chat-1", conversation.getStringExtra(Settings.EXTRA_CONVERSATION_ID));

        // no channel: the app's notification settings
        module.openChannelSettings(null);
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, app.getAction());
        // The package extra must be this application's own package, the only thing that identifies
        // the app on the app-wide settings screen.
        assertEquals("com.BelraRix.gpsutils", app.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
