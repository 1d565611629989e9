/*
 * License.doLicense blocks on dialogs, so it runs on its own thread while the test answers them:
 * Yes to "No License", three filled fields in "Gather Information", then Done in "Mail
 * Information". The mail text must be the MAC address string followed by the three entries, each
 * line ending in CRLF. After the last Done the thread must end, and the program must still be
 * unlicensed.
 */
package edu.teltevex.CAST.ArchaeoFusion.license;

import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.button;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.click;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.all;
import static edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusionProgGui.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** The licence request works without a licence and gives the text to send; nothing licenses. */
public class ArchaeoFusionHostLicenseTest {

    @Test(timeout = 60000)
    public void licenceRequestShowsMacNameOrganisationAndUnitToSend() throws Exception {
        // A separate thread keeps the test thread free to find and click each dialog.
        Thread request = new Thread(new Runnable() {
            public void run() {
                License.doLicense();
            }
        });
        request.start();
        Window question = window("No License");
        click(button(question, "Yes"));

        Window gather = window("Gather Information");
        // Fields are filled in order: name, organisation, unit.
        List<JTextField> fields = all(gather, JTextField.class);
        fields.get(0).setText("Ada Field");
        fields.get(1).setText("Example University");
        fields.get(2).setText("Archaeology");
        click(button(gather, "Done"));

        Window mail = window("Mail Information");
        String text = all(mail, JTextArea.class).get(0).getText();
        assertEquals(License.getMacAddressString() + "\r\nAda Field\r\nExample University\r\nArchaeology\r\n", text);
        assertEquals(true, all(mail, JTextField.class).get(0).getText().contains("registration@vendor.example"));
        click(button(mail, "Done"));
        // Waits up to 10 s; a thread still alive means a dialog was left open.
        request.join(10000);
        assertFalse(request.isAlive());
        assertFalse(License.isLicensed());
    }
}
