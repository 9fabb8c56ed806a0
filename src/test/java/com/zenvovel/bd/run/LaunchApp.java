package com.zenvovel.bd.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Not a test: the phone that RunApp runs through JUnitCore. Robolectric starts the manifest's
 * Application; this starts the LAUNCHER activity and then reads one command a line from standard input:
 *   tap &lt;view id name, or visible text&gt; | type &lt;view id name&gt; &lt;text&gt; | press &lt;target&gt; | link &lt;target&gt; &lt;words&gt;
 *   | pull &lt;target&gt; | scroll &lt;target&gt; | tapat &lt;target&gt; &lt;x&gt; &lt;y&gt; | camera | back | wait &lt;seconds&gt; | shot &lt;file.png&gt;
 * (a target may be written parent/child, as view id names).
 * After each command it prints the current activity, the open dialog, the latest toast and the shown views.
 * Its name does not end in Test, so surefire skips it.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void run() throws Exception {
        AppDriver phone = new AppDriver().start();
        System.out.println(phone.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!phone.closed() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            String[] t = arg.split("\\s+", 2);          // a target, then the rest (type, link, tapat)
            String rest = t.length > 1 ? t[1] : "";
            System.out.println("> " + line);
            try {
                switch (w[0]) {
                    case "tap":
                        phone.tap(arg);
                        break;
                    case "type":
                        phone.type(t[0], rest);
                        break;
                    case "press":
                        phone.press(arg);
                        break;
                    case "link":
                        phone.tapLink(t[0], rest);
                        break;
                    case "pull":
                        phone.pull(arg, 300);
                        break;
                    case "scroll":
                        phone.scrollToEnd(arg);
                        break;
                    case "tapat": {
                        String[] at = rest.split("\\s+");
                        phone.tapAt(t[0], Float.parseFloat(at[0]), Float.parseFloat(at[1]));
                        break;
                    }
                    case "camera":
                        phone.answerCamera();
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        phone.waitSeconds(arg.isEmpty() ? 1 : Double.parseDouble(arg));
                        break;
                    case "shot":
                        System.out.println(phone.shot(arg.isEmpty() ? "screenshot.png" : arg));
                        continue;
                    default:
                        System.out.println("commands: tap <id or text> | type <id> <text> | press <target> | link <target> <words> | pull <target>"
                                + " | scroll <target> | tapat <target> <x> <y> | camera | back | wait <seconds> | shot <file.png>");
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            System.out.println(phone.screen());
        }
    }
}
