/*
 * Static wrappers over android.util.Log at error and info level. The Format variants first fill {}
 * placeholders from their arguments.
 */
package com.core.base.utils.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.PatternSyntaxException;

public class Logger {

    /**
     * Each {} becomes %s, so "id={} n={}" with ("a", 3) gives "id=a n=3". A bad format, such as a
     * stray %, returns an error string instead of throwing.
     */
    private static <T> String formatMessage(String format, T[] objects) {
        try {
            return String.format(Locale.ENGLISH, format.replaceAll("\\{\\}", "%s"), objects);
        } catch (PatternSyntaxException | IllegalFormatException e) {
            return "log message error : " + e.getMessage();
        }
    }

    public static void error(String tag, String body) {
        Log.e(tag, body);
    }

    public static <T> void errorFormat(String tag, String body, T... arg) {
        // A null body is skipped because formatMessage calls replaceAll on the format.
        if (body != null) {
            Log.e(tag, formatMessage(body, arg));
        }
    }

    public static void info(String tag, String body) {
        Log.i(tag, body);
    }

    public static <T> void infoFormat(String tag, String body, T... arg) {
        if (body != null) {
            Log.i(tag, formatMessage(body, arg));
        }
    }

}
