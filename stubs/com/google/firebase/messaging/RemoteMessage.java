package com.google.firebase.messaging;

/**
 * Stand-in for a Firebase Cloud Messaging message, as whoever receives one hands it in. A message
 * made with neither title nor body is data-only and has no notification part.
 */
public class RemoteMessage {

    private final Notification mNotification;

    public RemoteMessage(String title, String body) {
        mNotification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
