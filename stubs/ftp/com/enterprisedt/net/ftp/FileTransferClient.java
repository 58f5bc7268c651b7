// Stand-in for com.enterprisedt.net.ftp.FileTransferClient of edtFTPj 2, which is not served.
// It has only the members async/FTP_Send_SQLITE.java calls, each handed on to the FTPClient of the
// served edtFTPj 1.5.3.
package com.enterprisedt.net.ftp;

import java.io.IOException;

public class FileTransferClient {
    private final FTPClient mClient = new FTPClient();
    private final AdvancedFTPSettings mAdvancedFTPSettings = new AdvancedFTPSettings();
    private String mUserName;
    private String mPassword;

    public void setRemoteHost(String remoteHost) throws IOException, FTPException {
        mClient.setRemoteHost(remoteHost);
    }

    public void setRemotePort(int remotePort) throws FTPException {
        mClient.setRemotePort(remotePort);
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public AdvancedFTPSettings getAdvancedFTPSettings() {
        return mAdvancedFTPSettings;
    }

    /**
     * Connects and logs in; files go in binary mode (FTPClient starts in ASCII).
     */
    public void connect() throws IOException, FTPException {
        mClient.connect();
        mClient.login(mUserName, mPassword);
        mClient.setType(FTPTransferType.BINARY);
    }

    public void uploadFile(String localFileName, String remoteFileName) throws IOException, FTPException {
        mClient.put(localFileName, remoteFileName);
    }

    public void disconnect() throws IOException, FTPException {
        mClient.quit();
    }

    public class AdvancedFTPSettings {
        public void setConnectMode(FTPConnectMode mode) {
            mClient.setConnectMode(mode);
        }
    }
}
