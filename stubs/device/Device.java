/*
 * The start command's device (stubs/run): runs the app in Robolectric the way a phone would. It
 * starts the stand-in server, points the app's cloud look-up settings at it, sets the device id,
 * launches the launcher activity and takes commands, one a line, from the script file given as
 * the first argument or from standard input (README: "The start command").
 */
package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Device {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("device.script", args[0]);
        }
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
