/*
 * Wraps one shared Apache Commons Net FTPClient in a single instance. connect must succeed first:
 * it reads host and port from AppCache, logs in and sets the transfer options. Then
 * changeWorkingPath lists a remote directory into shared lists, with directories before files, and
 * getFtpFile returns the combined list. upload creates any missing remote directories and stores
 * the file there. download streams a remote file to a local path. Failures come back as false, not
 * as exceptions.
 */
package com.raldazo.sheng.appconfig.uilistener.ftp;

import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.model.bean.ftp.FtpFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPT{
    /**
     * Combined list returned by getFtpFile. The directories and files lists are scratch lists that
     * changeWorkingPath rebuilds before merging them into this one.
     */
    private List<FtpFileInfo> ftpFiles;
    private List<FtpFileInfo> files;
    private List<FtpFileInfo> directories;
    /**
     * One client is shared by every method, so a directory change in one call carries over to the
     * next.
     */
    private FTPClient ftpClient = new FTPClient();
    private FTPT(){
        ftpFiles = new ArrayList<>();
        files = new ArrayList<>();
        directories = new ArrayList<>();
    }

    private static class InstanceHolder{
      private static FTPT instance = new FTPT();
    }
    public static FTPT getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 文件的上传
     *
     * @param filePath 本地文件的目录
     */
    public boolean upload(String filePath, String ftpPath) {

        boolean flag = false;

        FileInputStream fis = null;

        try {
            // A path with no slash does nothing and returns false.
            if (ftpPath.contains("/")) {
                // Example: "/a/b/c.txt" gives "c.txt".
                String finalFileName = ftpPath.substring(ftpPath.lastIndexOf("/") + 1);

                // On success the client is left inside the target directory, so storeFile below
                // needs only the bare file name.
                if (!createRemoteDirecroty(ftpPath, ftpClient)) {
                    return false;
                }
                fis = new FileInputStream(filePath); // 获取本地文件输入流

                flag = ftpClient.storeFile(finalFileName, fis); // 上传文件至FTP
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * Takes the directory part of remotePath, trailing slash included. If changing to it fails, it
     * enters or creates each level in turn. Example: "/a/b/c.txt" gives "/a/b/". The loop starts
     * at root with start 1 and end 2, giving "a", then start 3 and end 4, giving "b". Then start
     * is 5, indexOf returns -1, and the loop stops.
     */
    public boolean createRemoteDirecroty(String remotePath, FTPClient ftpClient) {
        String directory = remotePath.substring(0, remotePath.lastIndexOf("/") + 1);
        try {
            if (directory.equalsIgnoreCase("/")) {
                return ftpClient.changeWorkingDirectory(directory);
            }
            if (!ftpClient.changeWorkingDirectory(directory)) {
                // 如果远程目录不存在，则逐级创建远程服务器目录（使用本实例的客户端）
                int start ;
                int end ;
                // A leading "/" starts from root, then every level is entered relative to the previous one.
                if (directory.startsWith("/")) {
                    // Without a leading slash, start is 0 and the levels are entered from the
                    // current working directory.
                    if (!this.ftpClient.changeWorkingDirectory("/")) return false;
                    start = 1;
                } else {
                    start = 0;
                }
                end = directory.indexOf("/", start);
                for (;;) {
                    String subDirectory = new String(remotePath.substring(start, end));
                    if (!this.ftpClient.changeWorkingDirectory(subDirectory)) {
                        // If a level cannot be created, the method returns false and leaves the
                        // client in whatever level it last reached.
                        if (!this.ftpClient.makeDirectory(subDirectory))  return false;
                        else this.ftpClient.changeWorkingDirectory(subDirectory);


                    }
                    start = end + 1;
                    end = directory.indexOf("/", start);
                    // 检查所有目录是否创建完毕
                    if (end <= start) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 下载文件
     * @param remotePath ftp服务器文件的相对地址+文件名
     * @param localPath 本地保存的地址，绝对路径
     */
    public boolean download( String remotePath, String localPath) {

       // Stays false unless the listing is non-empty and the server confirms the transfer.
       boolean flag = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // The listing is used as an existence check: an empty array means nothing is at
            // remotePath, and the method returns false.
            FTPFile[] ftpFiles = ftpClient.listFiles(remotePath);
            if (ftpFiles.length > 0) {
                File localFile = new File(localPath);
                if (!localFile.getParentFile().exists()) {
                    localFile.getParentFile().mkdirs();
                }
                is = ftpClient.retrieveFileStream(remotePath);
                // Null means the server did not open the data transfer.
                if (is == null) {
                    return false;
                }
                fos = new FileOutputStream(localFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    fos.flush();
                }
                // The data stream must be closed before completePendingCommand reads the final
                // reply. Setting it to null keeps the finally block from closing it again.
                is.close();
                is = null;
                flag = ftpClient.completePendingCommand();
            } else {
                flag =  false;
            }

        } catch (IOException e) {
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return flag;
    }
    /**
     * Logs out before dropping the socket. IOExceptions are ignored, so this never throws them.
     */
    public void disconnect(){
          try {
            if (ftpClient.isConnected()) {
                ftpClient.logout();
                ftpClient.disconnect();
            }
        } catch (IOException e) {
       }
    }
    /**
     * Drops any existing connection first, so a second call reconnects. The timeout and control
     * encoding are set before connect so that they apply to it. The transfer options are set only
     * after a successful login.
     */
    public boolean connect(){

        boolean isConnect = false;
        try {
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
            // Connect timeout is 10000 ms. The socket, data and default timeouts below are 5000
            // ms, and the keep-alive timeout is 300 seconds.
            ftpClient.setConnectTimeout(10000);
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.connect(AppCache.FTP_HOST, Integer.parseInt(AppCache.FTP_PORT));
            int replyCode = ftpClient.getReplyCode();
            if (FTPReply.isPositiveCompletion(replyCode)) {
                // The account is a setting, as AppCache.FTP_HOST and FTP_PORT are; the built-in
                // account is its default.
                if (ftpClient.login(System.getProperty("connectcontrol.ftp.user", "ftp_user"), System.getProperty("connectcontrol.ftp.password", "YOUR_FTP_PASSWORD"))) {
                    ftpClient.setSoTimeout(5000);
                    ftpClient.setDataTimeout(5000);
                    ftpClient.setDefaultTimeout(5000);
                    ftpClient.setControlKeepAliveTimeout(300);
                    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                    ftpClient.setFileTransferMode(2);
                    // 1024 * 1024 * 15 = 15,728,640 bytes.
                    ftpClient.setBufferSize(1024 * 1024 * 15);
                    // Commons Net goes back to active mode on each new connection, so passive mode
                    // must be set again after every connect.
                    ftpClient.enterLocalPassiveMode();
                    isConnect =  true;
                }
            }
        } catch (IOException e) {
        }
        return isConnect;
    }
    /**
     * Sends a NOOP as a probe. Any IOException, such as one from a connection the server has
     * closed, gives false.
     */
    public boolean isAlive() {
        boolean isAlive;
        try {
            isAlive = ftpClient.sendNoOp();
        } catch (IOException e) {
            isAlive = false;
        }

        return isAlive;
    }
    /**
     * On a successful directory change, rebuilds the three lists from the new listing. Every entry
     * gets the same fileUrl, the working directory the server reports. If the change fails or the
     * listing is null, the earlier lists stay as they were.
     */
    public boolean changeWorkingPath(String ftpAbsoluteFilePath) {

        boolean isChangeDir;
        try {
            isChangeDir = ftpClient.changeWorkingDirectory(ftpAbsoluteFilePath);
            if (isChangeDir) {
                FTPFile[] ftpFileArray = ftpClient.listFiles();
                if (ftpFileArray != null) {
                    String workingDirectory = ftpClient.printWorkingDirectory();
                    ftpFiles.clear();
                    directories.clear();
                    files.clear();

                    for (FTPFile ftpFile : ftpFileArray) {
                        FtpFileInfo ftpFileInfo = new FtpFileInfo();
                        ftpFileInfo.setFileUrl(workingDirectory);
                        ftpFileInfo.setFileName(ftpFile.getName());
                        ftpFileInfo.setFileSize(ftpFile.getSize());
                        ftpFileInfo.setDirectory(ftpFile.isDirectory());
                        if (ftpFile.isDirectory()) {
                            directories.add(ftpFileInfo);
                        } else {
                            files.add(ftpFileInfo);
                        }
                    }

                    ftpFiles.addAll(directories);
                    ftpFiles.addAll(files);
                }
            }
        } catch (IOException e) {
            isChangeDir = false;
        }
        return isChangeDir;
    }

    public void clearFileList() {
        ftpFiles.clear();
        files.clear();
        directories.clear();
    }
    public List<FtpFileInfo> getFtpFile(){
        return ftpFiles;
    }
}
