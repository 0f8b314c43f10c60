package com.dorlevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorlevel.AppTestBase;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import stubs.mifi.MifiDevice;

/** Job 27: the device's logs are fetched, zipped and mailed through SMTP over SSL (GreenMail). */
// GreenMail's SSL server needs the JDK's own TLS, not the Conscrypt that Robolectric installs
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MifiLogExportTest extends AppTestBase {
    private GreenMail mail;
    private SSLContext savedDefault;

    @Before
    public void startMail() throws Exception {
        ServerSetup smtps = new ServerSetup(3465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS);
        // Allows up to twenty seconds for the SSL server to come up before start fails.
        smtps.setServerStartupTimeout(20000);
        mail = new GreenMail(smtps);
        mail.start();
        // Registers the login and mailbox on the GreenMail server so the sender's authentication
        // and delivery have an account to use.
        mail.setUser("logs@company.example", "logs@company.example", "YOUR_MAIL_PASSWORD");
        // MailSender's SSL uses the default SSLContext: let it trust GreenMail's own certificate
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        // Loads the keystore bundled with GreenMail; only its certificates are copied into the
        // trust store below, never its keys.
        try (InputStream in = GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12")) {
            p12.load(in, "changeit".toCharArray());
        }
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with nulls creates an empty store to add the certificates to.
        trust.load(null, null);
        for (String alias : Collections.list(p12.aliases())) {
            trust.setCertificateEntry(alias, p12.getCertificate(alias));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        // Keeps the current default so stopMail can restore it and later tests in the same JVM
        // don't inherit this trust.
        savedDefault = SSLContext.getDefault();
        SSLContext.setDefault(ctx);
    }

    @After
    public void stopMail() {
        // Null when setup failed before the swap, in which case there is nothing to restore.
        if (savedDefault != null) {
            SSLContext.setDefault(savedDefault);
        }
        mail.stop();
    }

    @Test
    public void logsZippedAndMailed() throws Exception {
        loggedIn();
        File logs = Files.createTempDirectory("mifilogs").toFile();
        new File(logs, "sys").mkdirs();
        Files.write(new File(logs, "sys/messages.log").toPath(), "boot ok\n".getBytes(StandardCharsets.UTF_8));
        new File(logs, "wifi").mkdirs();
        Files.write(new File(logs, "wifi/clients.log").toPath(), "2 clients\n".getBytes(StandardCharsets.UTF_8));

        // no device answering: the export reports 505
        MifiLogExporter exporter = new MifiLogExporter();
        // With nothing answering, the first message the exporter's handler gets is 505.
        assertEquals(505, export(exporter));

        // MifiDevice serves the temporary log tree on its ports; try-with-resources closes it
        // after the download, so sending needs no device.
        try (MifiDevice device = new MifiDevice("86001234MIFI", "1.0.1(2001)", 18090, 18080, logs)) {
            assertEquals(100, export(exporter));
        }
        assertTrue(exporter.hasZipFile());
        // sendLog mails the zip on the calling thread and returns 0 here.
        assertEquals(0, exporter.sendLog(app));

        MimeMessage[] got = mail.getReceivedMessages();
        assertEquals(1, got.length);
        assertTrue(got[0].getSubject().startsWith(PHONE + "Mifi日志"));
        // The zip travels as the message's first body part.
        Part zip = ((Multipart) got[0].getContent()).getBodyPart(0);
        assertEquals("zipMifiLog.zip", zip.getFileName());
        Map<String, String> entries = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(zip.getInputStream())) {
            // Each entry is read fully before moving to the next and keyed by its path inside the
            // zip.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertEquals("boot ok\n", entries.get("sys/messages.log"));
        assertEquals("2 clients\n", entries.get("wifi/clients.log"));
        // sent logs are removed
        assertTrue(!exporter.hasZipFile());
    }

    private int export(MifiLogExporter exporter) {
        // A one-element array, because the anonymous handler cannot assign a local variable; 0
        // means no message yet, so the wait ends at the first message whose code is not 0.
        final int[] what = {0};
        exporter.startDownload(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        }, app);
        waitUntil(() -> what[0] != 0);
        return what[0];
    }
}
