/*
 * Starts an FTP server and an SFTP server on loopback for the transfer tests, and exposes their
 * ports, root folders and an encrypted private key as fields. The constructor starts both servers
 * and reads each port only after start, because the ports are bound to 0 and chosen at start.
 * Tests read the fields, then call stop once they are finished.
 */
package solutions.onesight.ossEasyHistoryExport.ftp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PublicKey;
import java.util.Collections;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.util.buffer.ByteArrayBuffer;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

/**
 * An FTP and an SFTP server on 127.0.0.1 at free ports, each with one user and its own temporary root folder;
 * the FTP server (10 logins at once) has a second port whose passive data sockets listen on 127.0.0.2 only,
 * so a client that connects to the control host (127.0.0.1) at the port given is refused;
 * the SFTP server also accepts a new RSA key pair whose private key is kept as a PEM encrypted with PASSPHRASE.
 */
class TransferServers
{
  static final String USER = "export";
  static final String PASSWORD = "secret";
  static final String PASSPHRASE = "open sesame";

  /**
   * Each server writes into its own new temporary folder, which the tests read uploaded files back
   * from.
   */
  final File ftpRoot = Files.createTempDirectory("ftp").toFile();
  final File sftpRoot = Files.createTempDirectory("sftp").toFile();
  final FtpServer ftp;
  final SshServer sftp = SshServer.setUpDefaultServer();
  final int ftpPort;
  final int refusedDataFtpPort;
  final int sftpPort;
  final String privateKey;

  TransferServers() throws Exception
  {
    FtpServerFactory ftpFactory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress("127.0.0.1");
    // Port 0 asks for a free port; the real ports are read from the listeners after ftp.start().
    listener.setPort(0);
    ftpFactory.addListener("default", listener.createListener());
    DataConnectionConfigurationFactory refusedData = new DataConnectionConfigurationFactory();
    refusedData.setPassiveAddress("127.0.0.2");
    listener.setDataConnectionConfiguration(refusedData.createDataConnectionConfiguration());
    ftpFactory.addListener("refusedData", listener.createListener());
    BaseUser user = new BaseUser();
    user.setName(USER);
    user.setPassword(PASSWORD);
    user.setHomeDirectory(ftpRoot.getPath());
    // Write permission lets the user store files; without it every upload would be rejected.
    user.setAuthorities(Collections.singletonList(new WritePermission()));
    // A properties-backed user manager holds the single user, and save adds that user to it.
    ftpFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
    ftpFactory.getUserManager().save(user);
    ftp = ftpFactory.createServer();
    ftp.start();
    ftpPort = ftpFactory.getListener("default").getPort();
    refusedDataFtpPort = ftpFactory.getListener("refusedData").getPort();

    KeyPair keyPair = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
    ByteArrayOutputStream pem = new ByteArrayOutputStream();
    // The private key is written as PEM encrypted with PASSPHRASE, and kept as a string for the
    // tests to put into the SFTP key config.
    keyPair.writePrivateKey(pem, PASSPHRASE.getBytes(StandardCharsets.UTF_8));
    privateKey = pem.toString("UTF-8");
    // The public half is turned into a java.security.PublicKey so the authenticator below can
    // compare offered keys with it.
    PublicKey publicKey = new ByteArrayBuffer(keyPair.getPublicKeyBlob()).getRawPublicKey();

    sftp.setHost("127.0.0.1");
    sftp.setPort(0);
    // A host key is generated for the server; the tests do not depend on its value.
    sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
    // Password login and public-key login are both accepted, but only for USER. A wrong password
    // with the right key still gets in through the key.
    sftp.setPasswordAuthenticator((name, password, session) -> USER.equals(name) && PASSWORD.equals(password));
    sftp.setPublickeyAuthenticator((name, key, session) -> USER.equals(name) && KeyUtils.compareKeys(publicKey, key));
    sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
    // Each SFTP session is rooted at sftpRoot, so a remote path such as "key.csv" lands directly
    // in that folder.
    sftp.setFileSystemFactory(new VirtualFileSystemFactory(sftpRoot.toPath()));
    sftp.start();
    sftpPort = sftp.getPort();
  }

  void stop() throws Exception
  {
    ftp.stop();
    // The argument true asks SSHD to stop at once rather than wait for sessions to close.
    sftp.stop(true);
  }
}
