/*
 * Checks, through Robolectric's captured log, that Logger's format methods fill {} placeholders in
 * order and log at the matching level.
 */
package com.core.base.utils.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void formatsPlaceholdersAndReportsAFormatThatDoesNotFit() {
        Logger.infoFormat("T", "level {} of {}", 3, "world");
        // Two placeholders but one argument: the test expects an ERROR entry that starts with the
        // error prefix instead of a formatted message.
        Logger.errorFormat("T", "missing {} and {}", 1);
        // A null format must log nothing, since only two entries are expected under the tag.
        Logger.infoFormat("T", null, 1);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("level 3 of world", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertTrue(logs.get(1).msg, logs.get(1).msg.startsWith("log message error : "));
    }
}
