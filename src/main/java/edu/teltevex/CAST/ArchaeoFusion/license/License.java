/*
 * Checks a license that is tied to this machine's network hardware, and helps a user ask for one.
 * When the class loads, a four-line license file is read: three plain lines hold the name,
 * organization and organizational unit, and one hex line is decrypted with the built-in RSA public
 * key into a MAC address and the same three fields. isLicensed then compares the plain fields with
 * the decrypted ones, and the decrypted MAC with the MACs of the local interfaces. All state sits
 * in static fields written by decriptLicense. doLicense collects the user's details in modal
 * dialogs and shows them together with the MAC of the interface picked by the filter chain; the
 * same chain drives the diagnostic report.
 */
package edu.teltevex.CAST.ArchaeoFusion.license;

import edu.teltevex.CAST.ArchaeoFusion.ArchaeoFusion;
import edu.teltevex.CAST.ArchaeoFusion.util.Util;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class License {

    /**
     * Modulus of the RSA public key, written in hex; decrypt parses it with radix 16 on every
     * call.
     */
    static String publicKeyModulusBase16String
            = "b13897b7deafb5bd3603e7de6344bd23"
            + "43c3e6a78496a0da918c40826e124baf"
            + "4494b9771c09833b17a654e96f823105"
            + "7958712c36820b5f41396e35276f2ed0"
            + "935ddc5ff8b464e19670a3dd2a2374fb"
            + "b1868050c6ecfcc9331c7e72126862a7"
            + "43ce7b77266195b3d6fd3d3d86a60f01"
            + "69c6707bc1c2b3e629226532e11f7c7e"
            + "dd9f85a5e06b3bdc98bacc375d4acc24"
            + "c2887b22cc3111f271658cb85540f9bc"
            + "122bae2afa365fdf2f268506d346a36d"
            + "c44e2a717c7aa2ea4847affe7e4c648d"
            + "220b244a7289f0abcc7be1a72b2aa550"
            + "5f293fb96129acdd89aa9cc3a9746e5b"
            + "056c692063abd730607e7012d13d9f77"
            + "673846af0f82c68142ae99657059b62d";

    /**
     * Public exponent, in hex.
     */
    static String publicKeyExponentBase16String
            = "10001";


    /**
     * The "A" defaults differ from the "B" defaults of the decrypted fields. If the license file
     * cannot be opened, the fields keep these values and isLicensed returns false at the name
     * comparison.
     */
    static String readName = "A";
    static String readOrganization = "A";
    static String readOrganizationslUnit = "A";


    /**
     * Hex strings of every local 6-byte hardware address. It is assigned before the license file
     * is opened, so it is set even when reading the file fails.
     */
    static Vector<String> readMacAddressList;

    /**
     * Filled from the decrypted license text; the "B" defaults remain if decriptLicense fails
     * before reaching these assignments.
     */
    static String macAddressDecrypted = "B";
    static String nameDecrypted = "B";
    static String organizationDecrypted = "B";
    static String organizationalUnitDecrypted = "B";

    static {

        // Only an IOException, such as a missing file, is swallowed here. A runtime exception from
        // parsing escapes the static initializer and makes class initialization fail.
        try {

            decriptLicense("license/license.txt");

        } catch (IOException ex) {

        }
    }

    /**
     * The file must have at least four lines. With fewer, readLine returns null and trim throws a
     * NullPointerException. The fourth line must be hex ciphertext whose plaintext holds four
     * newline-separated fields.
     */
    public static void decriptLicense(String licenseFile) throws IOException {

        readMacAddressList = getMacAddressStringList();

        BufferedReader fileReader = new BufferedReader(new FileReader(licenseFile));

        readName = fileReader.readLine().trim();

        readOrganization = fileReader.readLine().trim();

        readOrganizationslUnit = fileReader.readLine().trim();

        String readEncryption = fileReader.readLine().trim();

        // decrypt returns null on a crypto failure, and the indexOf call below then throws a
        // NullPointerException.
        String decrypted = decrypt(readEncryption);

        // Splits on '\n' and trims each piece, so plaintext built with "\r\n" also parses. For
        // "001a2b3c4d5e\r\nAnn\r\nUni\r\nLab\r\n", the fields are "001a2b3c4d5e", "Ann", "Uni" and
        // "Lab".
        int lineBreak1 = decrypted.indexOf('\n', 0);
        macAddressDecrypted = decrypted.substring(0, lineBreak1).trim();

        int lineBreak2 = decrypted.indexOf('\n', lineBreak1 + 1);
        nameDecrypted = decrypted.substring(lineBreak1 + 1, lineBreak2).trim();

        int lineBreak3 = decrypted.indexOf('\n', lineBreak2 + 1);
        organizationDecrypted = decrypted.substring(lineBreak2 + 1, lineBreak3).trim();

        // The last field runs to the end of the text, and trim removes any trailing line break.
        organizationalUnitDecrypted = decrypted.substring(lineBreak3 + 1, decrypted.length()).trim();
    }

    /**
     * Returns true only when the decrypted MAC matches one local address, or no local address was
     * found, and all three plain fields equal their decrypted counterparts exactly, including
     * case.
     */
    public static boolean isLicensed() {

        // MAC address test
        boolean macAddressMatch = false;
        // With no 6-byte interface detected, for example on a machine without network hardware,
        // the MAC test passes unconditionally.
        if (readMacAddressList.size() == 0) {

            macAddressMatch = true;
        }

        // The comparison is on lowercase hex without separators, the form byteArrayToHexString
        // produces, so the licensed MAC must be written the same way.
        for (String readMacAddress : readMacAddressList) {

            if (readMacAddress.equals(macAddressDecrypted)) {

                macAddressMatch = true;
            }
        }

        if (!macAddressMatch) {

            return false;
        }

        // The plain fields were trimmed when read and the decrypted ones when split, so
        // surrounding whitespace does not affect the match.
        if (!readName.equals(nameDecrypted)) {

            return false;
        }

        if (!readOrganization.equals(organizationDecrypted)) {

            return false;
        }

        if (!readOrganizationslUnit.equals(organizationalUnitDecrypted)) {

            return false;
        }

        return true;
    }

    /**
     * Decrypts with the public key, so only text encrypted with the matching private key yields
     * readable output. Returns null after logging any of the listed exceptions.
     */
    static String decrypt(String encryptedText) {

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec publicKeySpec
                    = new RSAPublicKeySpec(new BigInteger(publicKeyModulusBase16String, 16),
                            new BigInteger(publicKeyExponentBase16String, 16));

            RSAPublicKey publicKey
                    = (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);

            Cipher decryptionCipher = Cipher.getInstance("RSA");

            decryptionCipher.init(Cipher.DECRYPT_MODE, publicKey);

            // The hex text is turned into raw bytes first; a string with an odd number of
            // characters makes hexStringToByteArray throw.
            byte[] plainText = decryptionCipher.doFinal(hexStringToByteArray(encryptedText));

            // The bytes are decoded with the platform's default charset.
            return new String(plainText);

        } catch (IllegalBlockSizeException ex) {

            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);

        } catch (BadPaddingException ex) {

            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);

        } catch (InvalidKeyException ex) {

            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);

        } catch (NoSuchPaddingException ex) {

            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);

        } catch (InvalidKeySpecException ex) {

            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);

        } catch (NoSuchAlgorithmException ex) {

            Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);

        }

        // Reached only after one of the catch blocks above has logged its exception.
        return null;
    }

    /**
     * Returns "" when no suitable interface exists, because getMacAddress then returns null and
     * byteArrayToHexString maps null to the empty string.
     */
    static String getMacAddressString() {

        return byteArrayToHexString(getMacAddress());
    }

    /**
     * Uses the interface picked by getTheMainNetworkInterface. A SocketException is swallowed and
     * yields null.
     */
    static byte[] getMacAddress() {

        byte[] mac = null;

        try {

            NetworkInterface networkInterface = getTheMainNetworkInterface();

            if (networkInterface != null) {

                mac = networkInterface.getHardwareAddress();


            }

        } catch (SocketException e) {

        }

        return mac;
    }

    /**
     * Turns each raw address into lowercase hex without separators, keeping the enumeration order
     * of getMacAddressList.
     */
    static Vector<String> getMacAddressStringList() {

        Vector<String> macAddressStringList = new Vector<>();

        Vector<byte[]> macAddressList = getMacAddressList();

        for (byte[] macAddress : macAddressList) {

            String macAddressString = byteArrayToHexString(macAddress);

            macAddressStringList.add(macAddressString);
        }

        return macAddressStringList;
    }

    /**
     * Collects the addresses of all interfaces, not just the main one. This lets a license match
     * any adapter in the machine.
     */
    static Vector<byte[]> getMacAddressList() {

        Vector<byte[]> macAddressList = new Vector<>();

        byte[] mac;

        NetworkInterface networkInterface = null;

        try {

            Enumeration<NetworkInterface> networkInterfaceList = NetworkInterface.getNetworkInterfaces();

            networkInterfaceList.hasMoreElements();

            while (networkInterfaceList.hasMoreElements()) {

                networkInterface = networkInterfaceList.nextElement();

                if (networkInterface != null) {

                    mac = networkInterface.getHardwareAddress();

                    // Only 6-byte addresses are kept, the same test hasMACFilter applies.
                    // Interfaces with no address, or an address of another length, are skipped.
                    if (mac != null && mac.length == 6) {

                        macAddressList.add(mac);
                    }
                }
            }

        } catch (SocketException e) {

        }

        return macAddressList;
    }

    /**
     * Writes the report at INFO level, so it appears only if the logger lets INFO messages
     * through.
     */
    public static void logNetworkInterfaceAnalysis(Logger logger) {
        
        logger.log(Level.INFO, performNetworkAnalysis());
    }

    /**
     * Builds a text report that lists the interfaces surviving each stage of the same filter chain
     * getTheMainNetworkInterface uses. An interface therefore appears once under every stage it
     * passes.
     */
    static String performNetworkAnalysis() {

        String networkAnalysis = "Network Interface Analysis\n";

        Vector<NetworkInterface> networkInterfaceListWhole = getNetworkInterfaces();

        networkAnalysis += "MAC\n";
        Vector<NetworkInterface> networkInterfaceListMAC = hasMACFilter(networkInterfaceListWhole);

        for (NetworkInterface networkInterface : networkInterfaceListMAC) {

            networkAnalysis += extractInformation(networkInterface);
        }

        networkAnalysis += "NoVirtual\n";
        Vector<NetworkInterface> networkInterfaceListNoVirtual = noVirtualFilter(networkInterfaceListMAC);

        for (NetworkInterface networkInterface : networkInterfaceListNoVirtual) {

            networkAnalysis += extractInformation(networkInterface);
        }

        networkAnalysis += "NoWiFI\n";
        Vector<NetworkInterface> networkInterfaceListNoWiFi = noWiFiFilter(networkInterfaceListNoVirtual);

        for (NetworkInterface networkInterface : networkInterfaceListNoWiFi) {

            networkAnalysis += extractInformation(networkInterface);
        }

        networkAnalysis += "NoNonEth\n";
        Vector<NetworkInterface> networkInterfaceListIsEth = isEthFilter(networkInterfaceListNoWiFi);

        for (NetworkInterface networkInterface : networkInterfaceListIsEth) {

            networkAnalysis += extractInformation(networkInterface);
        }

        return networkAnalysis;
    }

    /**
     * Produces one header line "name:display name", then a line with the hex address, the parent's
     * address if there is a parent, the MTU and flag words. If a SocketException occurs, the
     * exception's message replaces the rest of that line.
     */
    static String extractInformation(NetworkInterface networkInterface) {

        String information = networkInterface.getName() + ":" + networkInterface.getDisplayName() + "\n";

        try {

            information += byteArrayToHexString(networkInterface.getHardwareAddress());

            // A parent exists for a sub-interface; its own address is shown after "parent=".
            information += networkInterface.getParent() != null ? "  parent=" + byteArrayToHexString(networkInterface.getParent().getHardwareAddress()) : "";

            information += "  MTU=" + networkInterface.getMTU();

            // A non-loopback interface gets two spaces here instead of nothing, unlike the flags
            // that follow.
            information += networkInterface.isLoopback() ? "  loopback" : "  ";

            information += networkInterface.isPointToPoint() ? "  point to point" : "";

            information += networkInterface.isUp() ? "  up" : "";

            information += networkInterface.isVirtual() ? "  virtual" : "";

            information += networkInterface.supportsMulticast() ? "  multicast" : "";

        } catch (SocketException ex) {

            information += ex.getMessage();
        }

        information += "\n";

        return information;
    }

    /**
     * Narrows the interfaces step by step: a 6-byte MAC, then not virtual, then not Wi-Fi by
     * display name, then "eth" in the name. When a step would leave nothing, it returns the first
     * entry of the previous step. For example, if the only non-virtual adapter is named "wlan0"
     * with display name "Wireless", the Wi-Fi step empties the list and that adapter is returned.
     */
    static NetworkInterface getTheMainNetworkInterface() {

        Vector<NetworkInterface> networkInterfaceListWhole = getNetworkInterfaces();

        // No interfaces at all, or none with a 6-byte MAC, gives null, which getMacAddressString
        // turns into "".
        if (networkInterfaceListWhole.size() == 0) {

            return null;
        }

        Vector<NetworkInterface> networkInterfaceListMAC = hasMACFilter(networkInterfaceListWhole);

        if (networkInterfaceListMAC.size() == 0) {

            return null;
        }

        Vector<NetworkInterface> networkInterfaceListNoVirtual = noVirtualFilter(networkInterfaceListMAC);

        if (networkInterfaceListNoVirtual.size() == 0) {

            return networkInterfaceListMAC.get(0);
        }

        Vector<NetworkInterface> networkInterfaceListNoWiFi = noWiFiFilter(networkInterfaceListNoVirtual);

        if (networkInterfaceListNoWiFi.size() == 0) {

            return networkInterfaceListNoVirtual.get(0);
        }

        Vector<NetworkInterface> networkInterfaceListIsEth = isEthFilter(networkInterfaceListNoWiFi);

        if (networkInterfaceListIsEth.size() == 0) {

            return networkInterfaceListNoWiFi.get(0);
        }

        return networkInterfaceListIsEth.get(0);
    }

    /**
     * Copies the enumeration into a Vector so that the filters can iterate over it more than once.
     * On a SocketException the trace is printed and the interfaces gathered so far are returned.
     */
    static Vector<NetworkInterface> getNetworkInterfaces() {

        Vector<NetworkInterface> networkInterfaces = new Vector<>();

        try {

            NetworkInterface networkInterface;

            Enumeration<NetworkInterface> networkInterfaceList = NetworkInterface.getNetworkInterfaces();

            networkInterfaceList.hasMoreElements();

            while (networkInterfaceList.hasMoreElements()) {

                networkInterface = networkInterfaceList.nextElement();

                networkInterfaces.add(networkInterface);
            }

        } catch (SocketException e) {

            e.printStackTrace();
        }

        return networkInterfaces;
    }

    /**
     * An interface whose address lookup throws is logged and treated as having no MAC.
     */
    static Vector<NetworkInterface> hasMACFilter(Vector<NetworkInterface> networkInterfaceListIn) {

        Vector<NetworkInterface> networkInterfacesOut = new Vector<>();

        byte[] mac;

        for (NetworkInterface networkInterface : networkInterfaceListIn) {

            mac = null;

            try {

                mac = networkInterface.getHardwareAddress();

            } catch (SocketException ex) {

                Logger.getLogger("ArchaeoFusion").log(Level.SEVERE, null, ex);

            }

            if (mac != null && mac.length == 6) {

                networkInterfacesOut.add(networkInterface);
            }
        }

        return networkInterfacesOut;
    }

    /**
     * An interface is dropped if Java reports it as virtual or if its display name contains
     * "virtual" in any case.
     */
    static Vector<NetworkInterface> noVirtualFilter(Vector<NetworkInterface> networkInterfaceListIn) {

        Vector<NetworkInterface> networkInterfacesOut = new Vector<>();

        for (NetworkInterface networkInterface : networkInterfaceListIn) {

            // getDisplayName can return null, which would make toLowerCase throw here and in
            // noWiFiFilter.
            if (!(networkInterface.isVirtual() || networkInterface.getDisplayName().toLowerCase().contains("virtual"))) {

                networkInterfacesOut.add(networkInterface);
            }
        }

        return networkInterfacesOut;
    }

    /**
     * Matching is a case-insensitive substring test on the display name, so any name containing
     * "802" is also treated as wireless.
     */
    static Vector<NetworkInterface> noWiFiFilter(Vector<NetworkInterface> networkInterfaceListIn) {

        Vector<NetworkInterface> networkInterfacesOut = new Vector<>();

        for (NetworkInterface networkInterface : networkInterfaceListIn) {

            String displayName = networkInterface.getDisplayName().toLowerCase();

            if (!(displayName.contains("wifi")
                    || displayName.contains("wireless")
                    || displayName.contains("802"))) {

                networkInterfacesOut.add(networkInterface);
            }
        }

        return networkInterfacesOut;
    }

    /**
     * Tests the short interface name from getName, not the display name, so "eth0" passes while a
     * display name such as "Ethernet" alone does not.
     */
    static Vector<NetworkInterface> isEthFilter(Vector<NetworkInterface> networkInterfaceListIn) {

        Vector<NetworkInterface> networkInterfacesOut = new Vector<>();

        for (NetworkInterface networkInterface : networkInterfaceListIn) {

            String displayName = networkInterface.getName().toLowerCase();

            if (displayName.contains("eth")) {

                networkInterfacesOut.add(networkInterface);
            }
        }

        return networkInterfacesOut;
    }

    /**
     * Two hex digits form one byte, the high digit shifted left by 4. For "0aff", the bytes are
     * 0x0a and (byte) 0xff, that is -1. A character that is not a hex digit contributes -1 from
     * Character.digit, which corrupts that byte without raising an error.
     */
    static byte[] hexStringToByteArray(String hexString) {

        int len = hexString.length();
        byte[] bytes = new byte[len / 2];

        // The step of 2 reads positions i and i+1; an odd length reaches one past the end and
        // throws StringIndexOutOfBoundsException.
        for (int i = 0; i < len; i += 2) {

            bytes[i / 2] = (byte) ((Character.digit(
                    hexString.charAt(i), 16) << 4) + Character.digit(
                    hexString.charAt(i + 1), 16));
        }

        return bytes;
    }

    // Two lowercase hex digits per byte.
    static String byteArrayToHexString(byte[] bytes) {

        // Return empty string if null is passed in.
        String hexString = "";

        // A null address, as getHardwareAddress returns for interfaces without one, becomes "".
        if (bytes == null) {

            return hexString;
        }

        for (int i = 0; i < bytes.length; i++) {

            // Adding 0x100 forces three hex digits, and the leading '1' is cut off. Byte 0x0a
            // gives 0x10a, then "10a", then "0a", which keeps the leading zero; byte -1 masks to
            // 0xff, giving "1ff" and then "ff".
            hexString += Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1);
        }

        return hexString;
    }

    /**
     * Asks whether to license and, if so, collects the three fields in a modal dialog. It then
     * shows them with this machine's MAC for the user to copy and send. No file is written; the
     * license file comes back separately.
     */
    public static void doLicense() {

        // Ask if they want to license.

        int option = JOptionPane.showOptionDialog(
                null,
                "This program is not licensed. Do you want to license it?",
                "No License",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                new String[]{"Yes", "No"},
                "Yes");

        // Index 1 of the options array is "No". Closing the prompt returns -1, which goes on to
        // the form as "Yes" does.
        if (option == 1) { // No

            return;
        }

        // Collect information.
        // Do on question window.

        final JDialog questionFrame = new JDialog((Frame) null, "Gather Information", true);

        // Uses the application's shared icon list, so ArchaeoFusion.icons should be loaded before
        // this is called.
        questionFrame.setIconImages(ArchaeoFusion.icons);

        questionFrame.setLayout(new BoxLayout(questionFrame.getContentPane(), BoxLayout.Y_AXIS));

        Box q1 = Box.createHorizontalBox();
        q1.add(new Label("Enter your name: "));
        final JTextField nameTextField = new JTextField();
        Util.setSize(nameTextField, 300, 20);
        q1.add(nameTextField);

        questionFrame.add(q1);

        Box q2 = Box.createHorizontalBox();
        q2.add(new Label("Enter your organization: "));
        final JTextField organizationTextField = new JTextField();
        Util.setSize(organizationTextField, 300, 20);
        q2.add(organizationTextField);
        questionFrame.add(q2);

        Box q3 = Box.createHorizontalBox();
        q3.add(new Label("Enter your organizational unit: "));
        final JTextField organizationalUnitTextField = new JTextField();
        Util.setSize(organizationalUnitTextField, 300, 20);
        q3.add(organizationalUnitTextField);
        questionFrame.add(q3);

        Box q4 = Box.createHorizontalBox();

        final JButton questionDoneButton = new JButton("Done");
        questionDoneButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                getMacAddressString();

                String name = nameTextField.getText().trim();
                String organization = organizationTextField.getText().trim();
                String organizationalUnit = organizationalUnitTextField.getText().trim();

                if (name.equals("")) {

                    JOptionPane.showMessageDialog(questionFrame, "No name was entered.", "No Name", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (organization.equals("")) {

                    JOptionPane.showMessageDialog(questionFrame, "No organization was entered.", "No Organization", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (organizationalUnit.equals("")) {

                    JOptionPane.showMessageDialog(questionFrame, "No organizational unit was entered.", "No Organizational Unit", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // Hiding the modal dialog releases the setVisible(true) call below, so doLicense
                // continues only after all three fields are non-empty, or after the window is
                // closed.
                questionFrame.setVisible(false);
            }
        });

        q4.add(Box.createHorizontalGlue());
        q4.add(questionDoneButton);

        questionFrame.add(q4);

        questionFrame.pack();

        Util.center(questionFrame);

        // The dialog is modal, so this call blocks until it is hidden.
        questionFrame.setVisible(true);

        // The MAC is taken from getTheMainNetworkInterface and may be "" on a machine without a
        // suitable interface.
        String macAddress = getMacAddressString();

        String name = nameTextField.getText().trim();
        String organization = organizationTextField.getText().trim();
        String organizationalUnit = organizationalUnitTextField.getText().trim();

        // Closing the dialog from its title bar skips the Done checks. So the fields are checked
        // again here, but each error is only shown and the flow continues with the empty value.
        if (name.equals("")) {

            JOptionPane.showMessageDialog((Frame) null, "No name was entered.", "No Name", JOptionPane.ERROR_MESSAGE);
        }

        if (organization.equals("")) {

            JOptionPane.showMessageDialog((Frame) null, "No organization was entered.", "No Organization", JOptionPane.ERROR_MESSAGE);
        }

        if (organizationalUnit.equals("")) {

            JOptionPane.showMessageDialog((Frame) null, "No organizational unit was entered.", "No Organizational Unit", JOptionPane.ERROR_MESSAGE);
        }

        // Compose the text that will be encrypted.
        String stringToEncrypt = macAddress + "\r\n" + name + "\r\n" + organization + "\r\n" + organizationalUnit + "\r\n";

        // Tell the user to send an e-mail.
        final JDialog informationFrame = new JDialog((Frame) null, "Mail Information", true);

        informationFrame.setLayout(new BoxLayout(informationFrame.getContentPane(), BoxLayout.Y_AXIS));

        Box i1 = Box.createHorizontalBox();

        JTextField label = new JTextField("Copy the text below into an e-mail and send it to"
                + " " + "registration@vendor.example" + " .");

        label.setEditable(false);

        addPopupToJTextComponent(label);

        i1.add(label);

        informationFrame.add(i1);

        // The request text is shown as editable text so the user can select and copy it, with the
        // popup added below as a second way to copy.
        JTextArea licenseTextArea = new JTextArea(stringToEncrypt);

        addPopupToJTextComponent(licenseTextArea);

        informationFrame.add(licenseTextArea);

        Box i3 = Box.createHorizontalBox();

        final JButton informationDoneButton = new JButton("Done");

        informationDoneButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                informationFrame.setVisible(false);
            }
        });

        i3.add(Box.createHorizontalGlue());
        i3.add(informationDoneButton);
        informationFrame.add(i3);

        informationFrame.pack();

        Util.center(informationFrame);

        informationFrame.setVisible(true);
    }

    /**
     * Adds a right-click menu with Copy and Select All to any text component.
     */
    static public void addPopupToJTextComponent(final JTextComponent textComponent) {

        final JPopupMenu popup = new JPopupMenu();

        JMenuItem copyMenuItem = new JMenuItem("Copy");
        JMenuItem selectAllMenuItem = new JMenuItem("Select All");

        popup.add(copyMenuItem);
        popup.add(selectAllMenuItem);

        textComponent.add(popup);

        copyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Copies only the current selection; Select All is needed first to copy
                // everything.
                String selectedString = textComponent.getSelectedText();
                StringSelection stringSelection = new StringSelection(selectedString);
                Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                clipboard.setContents(stringSelection, null);
            }
        });

        selectAllMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // Selecting from 0 to the text length covers the whole content.
                textComponent.setSelectionStart(0);
                textComponent.setSelectionEnd(textComponent.getText().length());
            }
        });

        popup.setInvoker(textComponent);

        textComponent.addMouseListener(new MouseAdapter() {

            // The popup is checked on both press and release, because platforms differ as to which
            // mouse event is the popup trigger.
            public void mousePressed(MouseEvent e) {

                if (e.isPopupTrigger()) {

                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }

            public void mouseReleased(MouseEvent e) {

                if (e.isPopupTrigger()) {

                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        // Creating an instance makes sure the static initializer has run, and so has read the
        // license file, before the network report is printed.
        new License();

        System.out.println(performNetworkAnalysis());
    }
}
