/*
 * Sends a file as a mail attachment over SMTP with login. The constructor builds a Session from
 * host and port settings and registers this object as its Authenticator, so
 * getPasswordAuthentication supplies the credentials when the server asks for them. sendMail wraps
 * the file in a one-part multipart message and passes it to Transport.send. The static block
 * installs HarmonyJsseProvider once, when the class loads. ByteArrayDataSource offers in-memory
 * bytes as a DataSource.
 */
package com.dorlevel.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import com.uull.R;

public class MailSender extends Authenticator
{
  private String atSign = "@";
  private String account;
  private String password = "YOUR_MAIL_PASSWORD";
  private Session session;

  static
  {
    // Runs once per class load. Security.addProvider appends the provider at the lowest
    // preference, and returns -1 without adding anything if a provider with that name is already
    // installed.
    Security.addProvider(new HarmonyJsseProvider());
  }

  /**
   * true selects implicit SSL on port smtp_port (465) with no plain-socket fallback; false selects plain SMTP
   * on port 25.
   */
  public MailSender(String host, boolean useSsl)
  {
    this.account = ("logs" + this.atSign + "company.example");
    Properties localProperties = new Properties();
    localProperties.setProperty("mail.transport.protocol", "smtp");
    localProperties.setProperty("mail.host", host);
    // With auth turned on, the session calls this Authenticator for credentials when it connects.
    localProperties.put("mail.smtp.auth", "true");
    if (useSsl)
    {
      localProperties.put("mail.smtp.port", AppConstants.appContext.getString(R.string.smtp_port));
      localProperties.put("mail.smtp.socketFactory.port", AppConstants.appContext.getString(R.string.smtp_port));
      localProperties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
      localProperties.put("mail.smtp.socketFactory.fallback", "false");
    }
    else
    {
      localProperties.put("mail.smtp.port", "25");
    }
    // With quitwait set to false, closing the connection returns right after QUIT is sent instead
    // of waiting for the server's reply.
    localProperties.setProperty("mail.smtp.quitwait", "false");
    // A session of its own, so this sender's host, port and authenticator apply.
    this.session = Session.getInstance(localProperties, this);
  }

  @Override
  protected PasswordAuthentication getPasswordAuthentication()
  {
    // The session calls this during connect; each call builds a new object from the two fields.
    return new PasswordAuthentication(this.account, this.password);
  }

  /**
   * synchronized, so each MailSender sends only one message at a time.
   */
  public synchronized void sendMail(String subject, String filePath, String fileName, String sender, String recipients)
    throws Exception
  {
    MimeMessage localMimeMessage = new MimeMessage(this.session);
    Multipart localMultipart = new MimeMultipart();
    BodyPart localBodyPart = new MimeBodyPart();
    // FileDataSource reads the file only when the message is written out, so the file must still
    // exist when Transport.send runs.
    FileDataSource localFileDataSource = new FileDataSource(filePath);
    localBodyPart.setDataHandler(new DataHandler(localFileDataSource));
    localBodyPart.setFileName(fileName);
    localMultipart.addBodyPart(localBodyPart);
    // The same sender string fills both the Sender and From headers.
    localMimeMessage.setSender(new InternetAddress(sender));
    localMimeMessage.setSubject(subject);
    localMimeMessage.setContent(localMultipart);
    localMimeMessage.saveChanges();
    localMimeMessage.setFrom(new InternetAddress(sender));
    // A comma after the first character selects the list parser, so "x,y" becomes two TO entries
    // through InternetAddress.parse. A single address, or a string that begins with a comma, goes
    // through the one-address constructor.
    if (recipients.indexOf(',') > 0)
      localMimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
    else
      localMimeMessage.setRecipient(Message.RecipientType.TO, new InternetAddress(recipients));
    // Transport.send connects through the message's session, sends the message and closes the
    // connection. Any failure reaches the caller as an exception.
    Transport.send(localMimeMessage);
  }

  /**
   * Declared as an inner class, not a static one, so each instance needs an enclosing MailSender.
   */
  public class ByteArrayDataSource
    implements DataSource
  {
    private String contentType;
    private byte[] data;

    public ByteArrayDataSource(byte[] paramArrayOfByte)
    {
      this.data = paramArrayOfByte;
    }

    public ByteArrayDataSource(byte[] paramArrayOfByte, String paramString)
    {
      this.data = paramArrayOfByte;
      this.contentType = paramString;
    }

    @Override
    public String getContentType()
    {
      // Without an explicit type, the bytes are labelled as generic binary.
      return this.contentType == null ? "application/octet-stream" : this.contentType;
    }

    @Override
    public InputStream getInputStream()
      throws IOException
    {
      // Each call wraps the same array in a new stream, so the data can be read more than once.
      return new ByteArrayInputStream(this.data);
    }

    @Override
    public String getName()
    {
      return "ByteArrayDataSource";
    }

    @Override
    public OutputStream getOutputStream()
      throws IOException
    {
      // The source is read-only, so any request to write is refused.
      throw new IOException("Not Supported");
    }

    public void setContentType(String paramString)
    {
      this.contentType = paramString;
    }
  }
}
