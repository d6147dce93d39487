/*
 * Reports the outcome of one S3 download to an RxJava emitter as a boolean and also stores it in
 * owner.activity.listLoaded. An error, a failure or waiting for network sets that flag false,
 * cancels the transfer through the Amazon transfer utility, clears the observer's transfer
 * listeners and emits false. Completion sets it true and emits true, while other states and
 * progress are only logged.
 */
package com.raldazo.sheng.model.ui_ota;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.raldazo.sheng.appconfig.uilistener.amazon.Amazon;
import com.telink.util.ShengLog;

import io.reactivex.ObservableEmitter;

class AmazonDownloadListener implements TransferListener {
    /**
     * Gives access to the activity whose listLoaded flag this listener writes.
     */
    final DownLoadAmazonActicity.GroupedFileAdapter owner;
    final TransferObserver observer;
    final ObservableEmitter emitter;

    AmazonDownloadListener(DownLoadAmazonActicity.GroupedFileAdapter owner, TransferObserver observer, ObservableEmitter emitter) {
        this.owner = owner;
        this.observer = observer;
        this.emitter = emitter;
    }

    @Override
    public void onError(int id, Exception ex) {
        ShengLog.setLog("e", DownLoadAmazonActicity.tag, "onError: " + id + " info : " + ex.toString());
        owner.activity.listLoaded = false;
        Amazon.getInstance().getTransferUtility().cancel(id);
        observer.cleanTransferListener();
        emitter.onNext(owner.activity.listLoaded);
    }

    @Override
    public void onProgressChanged(int id, long current, long total) {
        ShengLog.setLog("d", DownLoadAmazonActicity.tag, String.format("onProgressChanged: %d, total: %d, current: %d", id, total, current));
    }

    @Override
    public void onStateChanged(int id, TransferState newState) {
        ShengLog.setLog("d", DownLoadAmazonActicity.tag, "onStateChanged: " + id + ", " + newState);
        // Waiting for network is handled like failure: the transfer is cancelled rather than left
        // to resume.
        if (newState == TransferState.WAITING_FOR_NETWORK || newState == TransferState.FAILED) {
            owner.activity.listLoaded = false;
            Amazon.getInstance().getTransferUtility().cancel(id);
            observer.cleanTransferListener();
            emitter.onNext(owner.activity.listLoaded);
        } else if (newState == TransferState.COMPLETED) {
            owner.activity.listLoaded = true;
            emitter.onNext(owner.activity.listLoaded);
        }
    }
}
