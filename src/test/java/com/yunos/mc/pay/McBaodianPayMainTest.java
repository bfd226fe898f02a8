/*
 * Runs McBaodianPay.main with System.out redirected into a buffer and checks three fragments of
 * its output; a plain JUnit test without the Robolectric runner.
 */
package com.yunos.mc.pay;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

public class McBaodianPayMainTest {

    @Test
    public void mainPrintsTheSampleFigures() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // The PrintStream autoflushes and encodes as UTF-8, matching the decoding below.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            McBaodianPay.main(new String[0]);
        } finally {
            // Restored in finally so output after this test reaches the console even if main
            // throws.
            System.setOut(console);
        }
        String printed = out.toString(StandardCharsets.UTF_8);
        assertTrue(printed, printed.contains("isActivitisAvailable:true\n"));
        assertTrue(printed, printed.contains("size=1\nid=535 name=all4tv "));
        // endsWith requires "size=4\n" to be the last thing printed.
        assertTrue(printed, printed.endsWith("size=4\n"));
    }
}
