/*
 * The phone stand-in's start: main(commandFile) runs this Robolectric class, which boots the game
 * on the Phone and plays the command file on it, printing what a player would see.
 * Started by the README's command (mvn ... exec:exec@phone -Dphone.commands=FILE).
 */
package com.belvevik.road.racing.phone;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneSession {

    public static void main(String[] args) {
        if (args.length != 1 || !new File(args[0]).isFile()) {
            System.out.println("usage: PhoneSession COMMAND-FILE (no such file: "
                    + (args.length > 0 ? args[0] : "none given") + ")");
            System.exit(2);
        }
        String reason = Phone.unsupportedReason();
        if (reason != null) {
            System.out.println(reason + "; the phone stand-in stops.");
            System.exit(1);
        }
        System.setProperty("phone.commands", new File(args[0]).getAbsolutePath());
        Result result = new JUnitCore().run(PhoneSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("the game failed:");
            failure.getException().printStackTrace(System.out);
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws IOException {
        File commands = new File(System.getProperty("phone.commands"));
        System.out.println("booting MainActivity on the phone stand-in (800x480)");
        Phone phone = Phone.boot();
        phone.log(System.out);
        System.out.print(phone.describe());
        phone.run(Files.readAllLines(commands.toPath()), System.out);
    }
}
