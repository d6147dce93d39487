package com.raldazo.sheng;

import cognitoidentity.CognitoIdentityStandIn;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

import java.io.File;
import java.io.FileInputStream;
import java.net.URI;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The cloud's replacements on this machine, run by AppHost.localServers() in a child JVM (outside
 * Robolectric's sandbox), all on 127.0.0.1 at ports chosen at run time: S3 (s3proxy, over the
 * folder s3/, bucket example-data-bucket), the Cognito Identity stand-in of stubs/ (handing out the
 * S3 credentials made for this run) and FTP (Apache FtpServer, folder ftp/, with the user that FTPT
 * logs in as). S3 and Cognito speak TLS with a key made for this run (tls.p12). The ports
 * ("s3 ftp cognito") go to the file ports once all listen; the servers stop when standard input
 * closes, that is when the test JVM ends.
 */
public final class LocalServers {
    /**
     * One password serves both the PKCS12 store and the key inside it: keytool writes both with
     * it, and the loader and KeyManagerFactory read both back with it.
     */
    static final String KEY_PASSWORD = "local-run";

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        File keys = new File(dir, "tls.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "local",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", KEY_PASSWORD).inheritIO().start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, KEY_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, KEY_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source mean JSSE's defaults are used.
        tls.init(keyManagers.getKeyManagers(), null, null);

        // Fresh random credentials are made on every run. s3proxy checks requests against them,
        // and the identity service is given the same pair.
        String accessKeyId = UUID.randomUUID().toString();
        String secretKey = UUID.randomUUID().toString();
        Properties s3Folder = new Properties();
        s3Folder.setProperty("jclouds.filesystem.basedir", new File(dir, "s3").getPath());
        BlobStore blobs = ContextBuilder.newBuilder("filesystem").overrides(s3Folder).build(BlobStoreContext.class).getBlobStore();
        // The bucket is created in the folder store before s3proxy starts, so the first request
        // already finds it.
        blobs.createContainerInLocation(null, "example-data-bucket");
        // Port 0 lets the OS choose a free port; getSecurePort below reports the one taken.
        S3Proxy s3 = S3Proxy.builder().blobStore(blobs).secureEndpoint(URI.create("https://127.0.0.1:0"))
                .sslContext(tls).awsAuthentication(AuthenticationType.AWS_V2_OR_V4, accessKeyId, secretKey)
                .ignoreUnknownHeaders(true).build(); // the session token of the credentials: no STS here
        s3.start();

        CognitoIdentityStandIn cognito = new CognitoIdentityStandIn(tls, accessKeyId, secretKey);

        FtpServerFactory ftp = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 again; the chosen port is read back from the listener after the server starts.
        listener.setPort(0);
        ftp.addListener("default", listener.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("ftp_user");
        user.setPassword("YOUR_FTP_PASSWORD");
        File ftpRoot = new File(dir, "ftp");
        // The home folder is created before the user is saved, so the first login has a folder to
        // open.
        ftpRoot.mkdirs();
        user.setHomeDirectory(ftpRoot.getPath());
        // WritePermission lets the user upload; without it the account could only read.
        user.setAuthorities(List.of(new WritePermission()));
        users.save(user);
        ftp.setUserManager(users);
        ftp.createServer().start();

        // The ports go first to ports.tmp and are then moved to ports, so a reader waiting for
        // ports never sees a half-written file. They are space-separated in the order S3, FTP,
        // identity service, e.g. "40123 40125 40127". The move throws if ports already exists,
        // since no replace option is given.
        File ports = new File(dir, "ports.tmp");
        Files.writeString(ports.toPath(), s3.getSecurePort() + " " + ftp.getListener("default").getPort() + " " + cognito.port());
        Files.move(ports.toPath(), new File(dir, "ports").toPath());
        // read blocks and returns -1 only at end of input, that is, when the parent closes the
        // pipe or exits. Any bytes sent are ignored.
        while (System.in.read() != -1) {
            // until the test JVM ends
        }
        // System.exit ends the JVM without stopping each server first.
        System.exit(0);
    }
}
