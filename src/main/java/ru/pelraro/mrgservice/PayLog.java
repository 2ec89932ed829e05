/*
 * Keeps a process-wide, timestamped text log of payment events in memory, mirrors each entry to
 * logcat, and can upload the collected text as a HandleException report through the transfer
 * manager. The static helpers go through the lazily created singleton. append2, flushBuffer and
 * sendReport all lock that instance, so entries and sends do not interleave. flushBuffer either
 * sends and then clears, or only clears, depending on sendOnNextFlush.
 */
package ru.pelraro.mrgservice;

import android.os.Process;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PayLog
{
    public static PayLog instance = null;
    public final StringBuffer buffer = new StringBuffer();

    /**
     * When true, the next flushBuffer uploads the buffer before clearing it. flushBuffer then
     * resets the flag to false.
     */
    public boolean sendOnNextFlush = false;

    public static synchronized PayLog getInstance()
    {
        if (null == instance)
        {
            instance = new PayLog();
        }

        return instance;
    }

    public static void addAndLog(String tag, String msg)
    {
        getInstance().append2(tag, msg);
        MRGSLog.debug(tag + msg);
    }

    public static void logPurchaseItem(String tag, String msg, MRGSPurchaseItem item)
    {
        String itemDescription = "MRGSPurchaseItem is (null)";
        if (item != null)
        {
            itemDescription = item.toString();
        }

        getInstance().append2(tag, msg + " " + itemDescription);
        MRGSLog.debug(tag + msg + " " + itemDescription);
    }

    public synchronized void append2(String tag, String msg)
    {
        String time;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormatter = new SimpleDateFormat("[yyyy:MM:dd HH:mm:ss] ");
        Date date = calendar.getTime();
        time = dateFormatter.format(date);

        Log.d("MRGSPayLog", "add: [" + tag + "]: " + msg);

        // Each entry becomes one line: the timestamp with a trailing space, the process id, " -
        // [tag]:", then the message with no space after the colon.
        buffer.append(time).append(Process.myPid()).append(" - ").append("[").append(tag).append("]:").append(msg).append("\n");
    }

    public void flushBuffer()
    {
        synchronized (this)
        {
            if (sendOnNextFlush)
            {
                sendReport("Force send info");
                sendOnNextFlush = false;
            }
            buffer.setLength(0);
        }
    }

    public synchronized void sendReport(String headerText)
    {
        // The header becomes the first line of the uploaded Description text.
        buffer.insert(0, headerText + "\n");
        MRGSMap dict = new MRGSMap();
        dict.put("GET", new MRGSMap("action", "HandleException"));
        MRGSMap postDict = new MRGSMap();
        postDict.put("Description", buffer.toString());
        postDict.put("Reason", "MRGSPayLog");
        dict.put("POST", postDict);
        // Clearing here means that after a forced send, the setLength(0) in flushBuffer has
        // nothing left to remove.
        buffer.setLength(0);
        MRGSTransferManager.sendRequest(dict);
    }

}
