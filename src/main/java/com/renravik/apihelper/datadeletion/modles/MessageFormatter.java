/*
 * Both methods return the message followed by the text of details, so concat and format produce
 * identical strings.
 */
package com.renravik.apihelper.datadeletion.modles;

/**
 * Joins a message with the names a builder collected, e.g. "Missing required properties:" and
 * " baseUrl".
 */
public class MessageFormatter {

    public static String concat(String message, StringBuilder details) {
        return message + details;
    }

    public static String format(String message, StringBuilder details) {
        return message + details;
    }
}
