/*
 * Converts each incoming Firebase message into a VMSRemoteMessage by copying the data map and,
 * when a notification part exists, its title and body. It then hands the result to
 * onSendReceivedMessage.
 */
package com.belrarix.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushMessageService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> dataOfMap = remoteMessage.getData();
        String notificationTitle = null;
        String notificationBody = null;
        RemoteMessage.Notification remoteMessageNotification = remoteMessage.getNotification();
        if (remoteMessageNotification != null) {
            notificationTitle = remoteMessageNotification.getTitle();
            notificationBody = remoteMessageNotification.getBody();
        }

        VMSRemoteMessage vmsRemoteMessage = new VMSRemoteMessage(notificationTitle, notificationBody, null, dataOfMap);
        onSendReceivedMessage(vmsRemoteMessage);
    }

    /**
     * Does nothing here; a subclass can override it to receive each converted message. Title and
     * body are null for messages without a notification part, and the string data field is always
     * null.
     */
    public void onSendReceivedMessage(VMSRemoteMessage remoteMessage) {
    }
}
