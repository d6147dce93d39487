/*
 * Declares four success and failure callback pairs, one each for connecting, changing the working
 * directory, uploading and downloading one file.
 */
package com.raldazo.sheng.appconfig.uilistener.ftp;

public interface FTPListener {

    interface OnConnectListener{
        void connectSuccess();
        void connectFailure();
    }

    interface OnChangeWorkingDirListener{
        void changeWorkingDirSuccess();
        void changeWorkingDirFailure();
    }

    interface OnUpFileListener{
        void onUpFileSuccess();
        void onUpFileFailure();
    }

    interface OnDownOneFileListener{
        void onDownOneFileSuccess();
        void onDownOneFileFailure();
    }

}
