/*
 * Shares the app's light data between phones through a QR code that carries only a storage path.
 * On the sending side, getData asks the devices for scene and schedule data. createQRC then passes
 * QrCodeUtil's JSON through AES128.encrypt, writes it to a local file, uploads it with Amazon
 * under a key ending in "_AZ.json" and draws that key as a QR image. On the receiving side, a
 * CaptureActivity scan returns through onActivityResult, which downloads the file from Amazon or
 * FTPT, decrypts and parses it as ShareData, sets or checks the mesh login and calls updata. The
 * int extra "shareclickpage", held in sharePage, picks the screen mode and steers branches in
 * almost every method; the Rx chains do transfer work off the main thread and touch views only on
 * it.
 */
package com.raldazo.sheng.model.ui_share;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.aurora.uk.ConnectControl.R;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.FileSystem;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.utils.SpUtils;
import com.dalvora.utils.app_permission.PermissionReq;
import com.dalvora.utils.app_permission.PermissionResult;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_createdialog.DialogUtils;
import com.google.gson.Gson;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uicommand.Command;
import com.raldazo.sheng.appconfig.uilistener.SchedulingListener;
import com.raldazo.sheng.appconfig.uilistener.amazon.Amazon;
import com.raldazo.sheng.appconfig.uilistener.ftp.FTPT;
import com.raldazo.sheng.appconfig.uiutils.SqlDataSave;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.share.ShareData;
import com.raldazo.sheng.model.ui_login.LoginSelectPage1Activity;
import com.raldazo.sheng.model.ui_login.LoginActivity;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;
import com.telink.util.ShengLog;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;

public class ShareAmazonActivity extends BaseActivity {
    /**
     * Also used as the log tag; its length of 19 sets the chunk size in the log-trimming loop of
     * onActivityResult.
     */
    public static final String tag = ShareAmazonActivity.class.getSimpleName();
    private static final String logPrefix = " ShareAmazonActivity === ";
    /**
     * Set to true only when ShareData.updata() returns false on the receiving side. The
     * main-thread subscriber reads it to show the account dialog instead of the generic failure,
     * then resets it.
     */
    public boolean accountMismatch = false;
    /**
     * True when the scanned path ends in "_AZ.json". It picks Amazon over FTPT for the download
     * and decides whether the FTPT link is closed after the import.
     */
    public boolean fromAmazon = false;
    /**
     * Makes getData fetch device data once per activity instance. It turns true before the fetch
     * runs, so any later call, even one after a failed fetch, goes straight to createQRC.
     */
    public boolean dataFetched = false;
    /**
     * Storage key prefix. Both the upload and the scan handling overwrite it with the same fixed
     * value before using it.
     */
    String sharePrefix = null;
    /**
     * Screen mode from the "shareclickpage" extra, -1 when the extra is absent. Mode 1 scans for a
     * visitor login, 2 scans and hands the raw content back, and 4 builds a QR at once. Any other
     * value leaves both buttons for the user to choose.
     */
    int sharePage;
    @BindView(R.id.id_bt_ac_share_create)
    public Button idBtCreate;
    @BindView(R.id.id_bt_ac_share_scan)
    public Button idBtScan;
    @BindView(R.id.id_iv_ac_share)
    public ImageView idIvQRCode;
    @BindView(R.id.id_tv_ac_share_tiptxt)
    public TextView sharecqtiptxt;
    @BindView(R.id.sharetiptxt)
    public TextView sharetiptxt;
    private ComTitleBar titleBar;
    /**
     * Written by transfer callbacks and by the map step on background threads, and handed on
     * through the emitters. The main-thread subscribers act on the emitted value, not on this
     * field.
     */
    private boolean transferSuccess;
    /**
     * Built anew on each createQRC run and read again in its main-thread subscriber, so the QR
     * encodes the key of the upload that just finished.
     */
    private String shareId;

    /**
     * 上傳檔案並生成 QR code
     */
    private void createQRC() {
        // Runs after getData finishes, or directly once data was fetched. The loader stays up
        // until the upload result arrives. Only a true result draws the QR; anything else
        // dismisses the loader with the network message.
        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_share_create_qrc));
        // The emitter is never completed. The subscriber reacts to each onNext, and the
        // TransferListener below decides when a value is emitted.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // 上傳檔案
                transferSuccess = false;

                // Page 4 records login type "4" under "mesh_data" before the upload, whether or
                // not the upload then succeeds.
                if (sharePage == 4) {
                    SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "4");
                }

                // Example: an ID "abc" at millis 123 gives "abc_android_123_AZ". The "_AZ" right
                // before ".json" is what onActivityResult checks to choose Amazon for the
                // download.
                shareId = ScreenUtils.getOnlyID() + "_android_" + System.currentTimeMillis() + "_AZ";
                // This JSON string is the whole payload. Its length is logged before
                // AES128.encrypt replaces it with the encrypted text.
                String data = QrCodeUtil.getJsonString();

                /*======= 資料加密 Data Encryption  ======*/
                String iv = "CHANGE_ME_AESKEY";
                try {
                    ShengLog.setLog("d", "ShareData = ", "create length = " + data.length());
                    data = AES128.encrypt(data, iv);
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                }
                /*======= Data Encryption ======*/

                // 把要分享的資料寫檔
                File file = new File(getExternalFilesDir(null) + "/share/Data.json");
                // mkdirs creates the share folder under the app's external files directory on
                // first use. Without it FileOutputStream would throw, and the catch below only
                // prints a line.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // Declared outside the try so the finally block can close the stream even when the
                // write throws.
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    byte[] bytes = data.getBytes();
                    bos.write(bytes, 0, bytes.length);
                    bos.flush(); // 清空緩存
                    System.out.println("write ==== ");
                } catch (Exception e) {
                    System.out.println(" write catch ==== : ");
                } finally {
                    System.out.println(" write finally === ");
                    if (bos != null) {
                        System.out.println(" write bos != null === ");
                        try {
                            bos.close();
                            System.out.println(" write bos close === ");
                        } catch (IOException e) {
                            e.printStackTrace();
                            System.out.println(" write bos catch === ");
                        }
                    }
                }

                //AWS S3
                System.out.println(" ==== aws 庫 SHARE_BASE_PREFIX === : Nimbus");
                // The same prefix goes into the object key and into the QR. The receiving side
                // requires a scanned Amazon path to contain it.
                sharePrefix = "JZUserData/Aurora/";

                // Uploads the file just written. The object key is prefix + shareId + ".json", the
                // same string that is later encoded in the QR.
                TransferObserver transferObserver = Amazon.getInstance().uploadFile(sharePrefix + shareId + ".json", getExternalFilesDir(null) + "/share/Data.json");

                System.out.println(tag + " UPLOAD SHARE_BASE_PREFIX === : " + sharePrefix);

                // Only COMPLETED, WAITING_FOR_NETWORK, FAILED and onError emit a value; other
                // states such as IN_PROGRESS are only logged. A network wait counts as failure:
                // the transfer is cancelled at once rather than left to resume.
                transferObserver.setTransferListener(new TransferListener() {
                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        ShengLog.setLog("d", tag, String.format("onProgressChanged: %d, total: %d, current: %d", id, bytesTotal, bytesCurrent));
                    }

                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        ShengLog.setLog("d", tag, "onStateChanged: " + id + ", " + state);
                        if (state == TransferState.COMPLETED) {
                            transferSuccess = true;
                            emitter.onNext(transferSuccess);
                        } else if (state == TransferState.WAITING_FOR_NETWORK || state == TransferState.FAILED) {
                            transferSuccess = false;
                            Amazon.getInstance().getTransferUtility().cancel(id);
                            emitter.onNext(transferSuccess);
                        }
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        ShengLog.setLog("e", tag, "onError: " + id + " info : " + ex.toString());
                        System.out.println(logPrefix + "id = " + id + " exception = " + ex.toString());
                        // Besides cancelling, onError removes the listener, so later callbacks for
                        // this transfer id no longer reach the emitter.
                        transferSuccess = false;
                        Amazon.getInstance().getTransferUtility().cancel(id);
                        transferObserver.cleanTransferListener();
                        emitter.onNext(transferSuccess);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // True only after a COMPLETED upload; false covers a network wait, FAILED
                        // and onError alike.
                        if (aBoolean) {
                            System.out.println(logPrefix + " accept in == ");
                            if (sharePage == 4) {
                                // The QR holds the S3 key, not the data itself, drawn 250 dp
                                // square after conversion to pixels. Both sharePage branches draw
                                // the same image.
                                Bitmap bitmap = QrCodeUtil.getBitmapFromData(sharePrefix + shareId + ".json", ScreenUtils.dp2px(ShareAmazonActivity.this, 250), ScreenUtils.dp2px(ShareAmazonActivity.this, 250), null);
                                idIvQRCode.setImageBitmap(bitmap);
                            } else {
                                Bitmap bitmap = QrCodeUtil.getBitmapFromData(sharePrefix + shareId + ".json", ScreenUtils.dp2px(ShareAmazonActivity.this, 250), ScreenUtils.dp2px(ShareAmazonActivity.this, 250), null);
                                idIvQRCode.setImageBitmap(bitmap);
                            }
                            // The success text appears after 2 s and the loader is dismissed 1 s
                            // after that, so it closes about 3 s after the QR is drawn.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loading_setMessage(getString(R.string.loading_ac_share_create_qrc_success));
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loading_DismissWithSuccess();
                                        }
                                    }, 1000);
                                }
                            }, 2000);
                            // The create button is restyled to its normal colours only on success.
                            setRadiusBoundBackgroundOnlyNormal(ShareAmazonActivity.this.idBtCreate, 1, R.color.ac_share_bt_bg_box_normal_color, R.color.ac_share_bt_bg_inner_normal_color);
                            idBtCreate.setTextColor(getResources().getColor(R.color.ac_share_bt_text_normal_color));
                        } else {
                            // The loader closes with the network message, and the QR view keeps
                            // whatever bitmap it had before.
                            loading_DismissWithFailure(getString(R.string.loading_ac_share_please_check_network));
                        }
                    }
                });

    }

    /**
     * Hides both buttons and shows the QR area and its tip. getData then fetches device data
     * (first time only) before createQRC uploads the file and draws the code.
     */
    @OnClick({R.id.id_bt_ac_share_create})
    public void onViewClickedByCreate(View view) {
        idBtCreate.setVisibility(View.INVISIBLE);
        idBtScan.setVisibility(View.INVISIBLE);
        sharecqtiptxt.setVisibility(View.VISIBLE);
        sharetiptxt.setVisibility(View.GONE);
        idIvQRCode.setVisibility(View.VISIBLE);
        getData();
    }

    @OnClick({R.id.id_bt_ac_share_scan})
    public void onViewClickedByScan(View view) {
        // The camera permission is asked for first. The scan result comes back in
        // onActivityResult, where the branch taken depends on sharePage, not on the request code.
        // In the default mode an OK scan goes through the same download and import path as page 1.
        PermissionReq.with(ShareAmazonActivity.this)
                .permissions(Manifest.permission.CAMERA)
                .result(new PermissionResult() {
                    @Override
                    public void onDenied() {
                        showSnackBar(R.string.snack_ac_share_please_open_camera_permission);
                    }

                    @Override
                    public void onGranted() {
                        // 跳轉到 QR code scanner

                        Intent intent = new Intent(ShareAmazonActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 1002);
                    }
                }).request();
    }

    /**
     * Sets up the title bar and button styles, then reads sharePage. Modes 1, 2 and 4 skip the
     * button screen: 1 and 2 open the scanner at once, and 4 starts getData.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);
        showComTitleBar();

        titleBar = getComTitleBar();
        titleBar.setTitleCenter(getString(R.string.ac_share_share));
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() {
            @Override
            public void onClick(View view) {
                // On page 1 the back arrow opens LoginActivity with the finish flag set, rather
                // than only closing this screen; every other mode just closes it.
                if (view.getId() == R.id.id_tv_base_titleleft) {
                    if (sharePage == 1) {
                        ActivityUtils.gotoActivity(ShareAmazonActivity.this, LoginActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);
                    } else {
                        ActivityUtils.closeActivity(ShareAmazonActivity.this);
                    }
                }
            }
        });
        setRadiusBoundLinearBackgroundOnlyNormal(idBtCreate, 1, R.color.ac_share_bt_bg_start_press_color, R.color.ac_share_bt_bg_center_press_color, R.color.ac_share_bt_bg_end_press_color);
        setRadiusBoundLinearBackgroundOnlyNormal(idBtScan, 1, R.color.ac_share_bt_bg_start_press_color, R.color.ac_share_bt_bg_center_press_color, R.color.ac_share_bt_bg_end_press_color);


        Intent intent = getIntent();
        // A missing extra gives -1, which matches no mode below and leaves the buttons visible.
        sharePage = intent.getIntExtra("shareclickpage", -1);

        // On page 1 a denial sends the user to LoginActivity. A grant opens the scanner with
        // "scantype" 1 and request code 1002.
        if (sharePage == 1) {
            sharetiptxt.setVisibility(View.INVISIBLE);
            idBtScan.setVisibility(View.INVISIBLE);
            idBtCreate.setVisibility(View.INVISIBLE);

            PermissionReq.with(ShareAmazonActivity.this)
                    .permissions(Manifest.permission.CAMERA)
                    .result(new PermissionResult() {
                        @Override
                        public void onDenied() {
                            showSnackBar(R.string.snack_ac_share_please_open_camera_permission);
                            ActivityUtils.gotoActivity(ShareAmazonActivity.this, LoginActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);
                        }

                        @Override
                        public void onGranted() {
                            // 跳轉到 QR code scanner

                            Intent intent = new Intent(ShareAmazonActivity.this, CaptureActivity.class);
                            intent.putExtra("scantype", 1);
                            startActivityForResult(intent, 1002);


                        }
                    }).request();
        }

        // 掃描後把 QR code 內容回傳給呼叫者
        if (sharePage == 2) {
            // On page 2 a denial closes the screen. A grant uses request code 1003, but
            // onActivityResult looks only at sharePage to hand the content back.
            sharetiptxt.setVisibility(View.INVISIBLE);
            idBtScan.setVisibility(View.INVISIBLE);
            idBtCreate.setVisibility(View.INVISIBLE);
            PermissionReq.with(ShareAmazonActivity.this)
                    .permissions(Manifest.permission.CAMERA)
                    .result(new PermissionResult() {
                        @Override
                        public void onDenied() {
                            showSnackBar(R.string.snack_ac_share_please_open_camera_permission);
                            ActivityUtils.closeActivity(ShareAmazonActivity.this);
                        }

                        @Override
                        public void onGranted() {
                            // 跳轉到 QR code scanner

                            Intent intent = new Intent(ShareAmazonActivity.this, CaptureActivity.class);
                            intent.putExtra("scantype", 1);
                            startActivityForResult(intent, 1003);


                        }
                    }).request();
        }

        // Visitor 模式：先取得場景與排程資料，再生成 QR code
        if (sharePage == 4) {
            // Page 4 does what a create click does, without waiting for a tap.
            titleBar.setTitleCenter("Visitor Mode");

            idBtCreate.setVisibility(View.INVISIBLE);
            idBtScan.setVisibility(View.INVISIBLE);
            sharecqtiptxt.setVisibility(View.VISIBLE);
            sharetiptxt.setVisibility(View.GONE);
            idIvQRCode.setVisibility(View.VISIBLE);

            getData();
        }
    }

    /**
     * Handles scanner results; resultCode 0 is RESULT_CANCELED and -1 is RESULT_OK. A page 1
     * cancel goes back to login. Page 2 returns the scanned text as the "url" extra with result
     * code 1002 and closes. For every other mode, an OK result checks the path, downloads it and
     * imports it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("shareamazonactivity result === : requestcode === " + requestCode + " resultcode === : " + resultCode + " data === " + data);
        if (sharePage == 1) {
            if (resultCode == 0) {

                ActivityUtils.gotoActivity(this, LoginActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);

            }

        }

        if (sharePage == 2) {
            if (resultCode == 0) {
                ActivityUtils.closeActivity(ShareAmazonActivity.this);
            } else {
                // Page 2 always returns here after an OK result, so it never reaches the download
                // branch below.
                String uriPath = data.getExtras().getString("codedContent");
                Intent intent = new Intent();
                intent.putExtra("url", uriPath);

                setResult(1002, intent);
                ActivityUtils.closeActivity(ShareAmazonActivity.this);
                return;

            }

        }

        // Reached by page 1 and by the default mode. A page 1 cancel has already started
        // LoginActivity above and does not enter this branch.
        if (resultCode == -1) {
            String path = data.getExtras()
                    .getString("codedContent");

            String substring = "";
            int endIndex = 0;
            System.out.println(" path ==== : " + path);

            System.out.println(" shareamazonactivity " + " ==== SHARE_BASE_PREFIX " + " ==== :  nimbuseu or solar ==== nimbuseu");

            // Reset to the same prefix createQRC uses, so Amazon paths produced by this app pass
            // the contains check below.
            sharePrefix = "JZUserData/Aurora/";

            // QR code掃描結果是沒有內容時
            if (TextUtils.isEmpty(path)) {
                // An empty scan shows the loader, then fails it after 2 s. The other rejects below
                // follow the same pattern.
                loading_Show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("  TextUtils.isEmpty 失敗 === ");
                        loading_DismissWithFailure(getString(R.string.dialog_ac_share_synchronous_failure));
                    }
                }, 2000);
                return;
            }

            ShengLog.setLog("d", tag, "share get path : " + path);
            // lastIndexOf finds the last ".json"; -1 means the scanned text has none, and it is
            // rejected. The three characters before it form the origin tag: for
            // "JZUserData/Aurora/abc_android_123_AZ.json" they are "_AZ".
            endIndex = path.lastIndexOf(".json");
            if (endIndex == -1) {
                ShengLog.setLog("d", tag, "File does not end with .json");
                loading_Show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println(" 不是 JSON 文件 === ");
                        loading_DismissWithFailure(getString(R.string.dialog_ac_share_synchronous_failure));
                    }
                }, 2000);
                return;
            }

            // endIndex代表档名结尾的.json的.索引
            substring = path.substring(endIndex - 3, endIndex);

            System.out.println(" substring ==== : " + substring);

            // Any tag other than "_AZ" means the path is fetched with FTPT instead.
            fromAmazon = substring.equals("_AZ");
            if (fromAmazon) {
                ShengLog.setLog("d", tag, "File is get in Amazon");

                System.out.println(" SHARE_BASE_PREFIX === : " + sharePrefix);

                // Amazon paths must contain the same prefix. A path without it is rejected before
                // any download starts.
                if (path.contains(sharePrefix)) {
                } else {
                    ShengLog.setLog("d", tag, "File can not share in my app");
                    loading_Show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println(" IS NOT CIRRUS ==== ");
                            loading_DismissWithFailure(getString(R.string.dialog_ac_share_synchronous_failure));
                        }
                    }, 2000);
                    return;
                }
            }


            // The loader stays up through the download and the import; the subscriber decides how
            // it closes.
            loading_Show();

            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) {
                    // Reset so that a mismatch left over from an earlier scan does not affect this
                    // result.
                    accountMismatch = false;

                    if (fromAmazon) {
                        //AWS S3
                        System.out.println("IS AMAZON === ");
                        File file = new File(getExternalCacheDir() + "/share/Data.json");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // Downloads the scanned key to the same local path that createQRC writes
                        // to, overwriting that file.
                        TransferObserver transferObserver = Amazon.getInstance().downloadFile(path, getExternalFilesDir(null) + "/share/Data.json");
                        // Uses the same emit rules as the upload. COMPLETED gives true; a network
                        // wait, FAILED or onError cancels the transfer and gives false.
                        transferObserver.setTransferListener(new TransferListener() {
                            @Override
                            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                                ShengLog.setLog("d", tag, String.format("onProgressChanged: %d, total: %d, current: %d", id, bytesTotal, bytesCurrent));

                                System.out.println(" PROGRESS === : " + id + ", " + bytesCurrent + ", " + bytesTotal);
                            }

                            @Override
                            public void onStateChanged(int id, TransferState state) {
                                ShengLog.setLog("d", tag, "onStateChanged: " + id + ", " + state);
                                System.out.println(" AMAZON ID STATE ==== : " + id + " state == : " + state);

                                if (state == TransferState.COMPLETED) {
                                    System.out.println(" TRANSE OK === ");
                                    transferSuccess = true;
                                    emitter.onNext(transferSuccess);
                                } else if (state == TransferState.WAITING_FOR_NETWORK || state == TransferState.FAILED) {
                                    System.out.println(" TRANS FAILED ==== ");
                                    transferSuccess = false;
                                    Amazon.getInstance().getTransferUtility().cancel(id);
                                    emitter.onNext(transferSuccess);
                                }
                            }

                            @Override
                            public void onError(int id, Exception ex) {
                                ShengLog.setLog("e", tag, "onError: " + id + " info : " + ex.toString());
                                System.out.println("ONERROR ==== : " + id + ", " + ex.toString());
                                transferSuccess = false;
                                Amazon.getInstance().getTransferUtility().cancel(id);
                                transferObserver.cleanTransferListener();
                                emitter.onNext(transferSuccess);
                            }
                        });
                    } else {
                        // Reuses a live FTPT link, or else connects once. A false from isAlive,
                        // connect or download ends as a single false emit, with no retry.
                        transferSuccess = FTPT.getInstance().isAlive();
                        if (transferSuccess) {
                            transferSuccess = FTPT.getInstance().download(path, getExternalFilesDir(null) + "/share/Data.json");
                        } else {
                            transferSuccess = FTPT.getInstance().connect();
                            if (transferSuccess) {
                                transferSuccess = FTPT.getInstance().download(path, getExternalFilesDir(null) + "/share/Data.json");
                            }
                        }

                        ShengLog.setLog("d", "ShareData = ", "create success = " + transferSuccess);

                        emitter.onNext(transferSuccess);
                    }
                }
            })
                    .map(new Function<Boolean, Boolean>() {
                        // Runs on the io thread after each download result. Any false input or
                        // failed check returns false while accountMismatch is still false, which
                        // the subscriber shows as the generic failure.
                        @Override
                        public Boolean apply(Boolean aBoolean) {
                            if (aBoolean) {

                                // Checks the share directory, not the Data.json file inside it.
                                if (!FileSystem.exists(getExternalFilesDir("share").toString())) {
                                    System.out.println("FILE ERROR === : ");
                                    transferSuccess = false;
                                    return transferSuccess;
                                }
                                // Reads back the encrypted text. Empty content fails here, before
                                // any decryption.
                                String str = FileSystem.readAsString(getExternalFilesDir(null) + "/share/Data.json");
                                ShengLog.setLog("d", "ShareData = ", "str = " + str);
                                System.out.println("shareamazonactivity ==== : str ==== " + str);

                                if (TextUtils.isEmpty(str)) {
                                    transferSuccess = false;
                                    return transferSuccess;
                                }

                                //Data Decryption
                                String iv = "CHANGE_ME_AESKEY";
                                // decrypt AES
                                str = AES128.decrypt(str, iv);

                                // A decrypt or Gson failure that throws goes to the error consumer
                                // of the subscribe call. A null parse result is turned into false
                                // further down.
                                ShareData shareData = new Gson().fromJson(str, ShareData.class);


                                // Starts from the app's current mesh, or a blank Mesh when none is
                                // set, and changes that object in place.
                                ComLightApplication app = (ComLightApplication) TelinkApplication.getInstance();
                                Mesh mesh = app.getMesh();
                                if (mesh == null) {
                                    mesh = new Mesh();
                                }

                                if (shareData != null) {
                                    System.out.println("scan ====== : " + shareData.getinformation());

                                    System.out.println("scan ====== : " + shareData.getUserName() + " pw === : ***");

                                    if (sharePage == 1) {
                                        // Page 1 accepts only data whose information map has
                                        // "spec_name" equal to "visitor". Other data returns false
                                        // here, before any mesh change or updata call.
                                        if (shareData.getinformation() == null || !shareData.getinformation().get("spec_name").equals("visitor")) {
                                            return false;
                                        }
                                        // Login type "1" and AutoLogin are stored before the
                                        // credentials are checked.
                                        SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "1");
                                        SpUtils.putBoolean("mesh_data", "AutoLogin", true);
                                    } else {
                                        // Non-visitor imports store login type "5".
                                        SpUtils.putString("mesh_data", "SP_KEY_LOGIN_TYPE_", "5");
                                    }

                                    if (sharePage == 1) {
                                        System.out.println(" sareamazonac share 訪客登入 === ");
                                        // Page 1 takes the shared name and password as the new
                                        // mesh login and stores both under "mesh_data".
                                        if (!shareData.getPassword().equals("") && !shareData.getUserName().equals("")) {
                                            mesh.name = shareData.getUserName();

                                            // Example: a shared name equal to Mesh.AURORA_NAME
                                            // leaves mesh.name as Mesh.RADIANT_NAME with
                                            // isUseAuroraNameLogin true. RADIANT_NAME is then the
                                            // value saved as LoginName.
                                            if (shareData.getUserName().equals(Mesh.AURORA_NAME)) {
                                                System.out.println(" 訪客模式 mesh === nimbus ");
                                                mesh.name = Mesh.RADIANT_NAME;
                                                mesh.isUseAuroraNameLogin = true;
                                                System.out.println(" 訪客模式 mesh === nimbus " + mesh.name);
                                            }
                                            mesh.password = shareData.getPassword();
                                            SpUtils.putString("mesh_data", "LoginPassword", mesh.password);
                                            SpUtils.putString("mesh_data", "LoginName", mesh.name);
                                            System.out.println(" scan  mesh ==== : " + mesh.name + " & pw ==== : *** & hashcode == : " + mesh.hashCode());
                                            app.setMesh(mesh);

                                        } else {
                                            transferSuccess = false;
                                        }
                                    } else {
                                        System.out.println(" sareamazonac share 正常登入 === ");
                                        if (!shareData.getPassword().equals("") && !shareData.getUserName().equals("")) {
                                            // Other modes require the shared name and password to
                                            // equal the current mesh's. Only then is the mesh name
                                            // rewritten, with AURORA_NAME mapped to RADIANT_NAME
                                            // as above, and the mesh set again.
                                            if (mesh.name.equals(shareData.getUserName()) && mesh.password.equals(shareData.getPassword())) {
                                                if (shareData.getUserName().equals(Mesh.AURORA_NAME)) {
                                                    System.out.println(" sareamazonac 正常模式 mesh === nimbus ");
                                                    mesh.name = Mesh.RADIANT_NAME;
                                                    mesh.isUseAuroraNameLogin = true;
                                                    System.out.println("sareamazonac 訪客模式 mesh === nimbus " + mesh.name);
                                                } else {
                                                    System.out.println("sareamazonac 訪客模式 mesh !== nimbus ");
                                                    mesh.name = shareData.getUserName();
                                                    System.out.println("sareamazonac 訪客模式 mesh !== nimbus " + mesh.name);
                                                }
                                                mesh.password = shareData.getPassword();
                                                app.setMesh(mesh);
                                            } else {
                                                transferSuccess = false;
                                            }
                                        } else {
                                            transferSuccess = false;
                                        }
                                    }
                                }

                                // 收到資料後呼叫 updata 存檔
                                if (shareData == null) {
                                    transferSuccess = false;
                                } else {
                                    // Trims str for the log line only. With a tag length of 19,
                                    // nLen is 1982, so a 5000-character string drops to 3018, then
                                    // to 1036, and only that last length is logged.
                                    int nLen = 2001 - tag.length();
                                    while (str.length() > nLen) {
                                        Log.e(tag, "chunk length = " + nLen);
                                        str = str.substring(nLen);
                                    }
                                    ShengLog.setLog("d", "ShareData = ", "long str length = " + str.trim().length());
                                    // updata decides the outcome. True means success; false sets
                                    // accountMismatch so that the subscriber shows the account
                                    // dialog.
                                    if (shareData.updata()) {
                                        System.out.println(" UPDATA SUCCESS === ");
                                        transferSuccess = true;
                                    } else {
                                        System.out.println("UPDATA FALSE ==== ");
                                        transferSuccess = false;
                                        accountMismatch = true;
                                    }
                                }
                            } else {
                                transferSuccess = false;
                            }
                            return transferSuccess;
                        }
                    })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) {
                            // On success the loader stays up with a success message for 1 s, then
                            // gives way to a confirm dialog.
                            if (aBoolean) {
                                loading_Show();
                                loading_setMessage(getString(R.string.loading_ac_share_get_other_user_message_success));
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        loading_Dismiss();
                                        // Touching outside does not close the dialog, and its key
                                        // listener consumes every key, including back, so only its
                                        // button closes it. On page 1 that button opens
                                        // MainActivity with "vistorlogin" set to 1 and the finish
                                        // flag set.
                                        final Dialog dialog = DialogUtils.getDialog(ShareAmazonActivity.this, R.layout.singleconfirmdialoglayout);
                                        TextView tv_1_title = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
                                        TextView tv_1_des = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
                                        tv_1_title.setText(getString(R.string.dialog_ac_share_title));
                                        tv_1_des.setText(R.string.dialog_ac_share_synchronous_success);
                                        dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.dismiss();
                                                    // 訪客登入後進入主頁
                                                    if (sharePage == 1) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("vistorlogin", 1);
                                                        ActivityUtils.gotoActivityforbundle(ShareAmazonActivity.this, MainActivity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true, bundle);
                                                    }
                                                }
                                            }
                                        });
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                            @Override
                                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                return true;
                                            }
                                        });
                                        dialog.show();
                                    }
                                }, 1000);
                            } else {
                                System.out.println("isname or pass error ==== : " + accountMismatch);
                                // accountMismatch is cleared before the delayed dialog appears, so
                                // the next scan starts with false.
                                if (accountMismatch) {
                                    accountMismatch = false;
                                    loading_Dismiss();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            final Dialog dialog = DialogUtils.getDialog(ShareAmazonActivity.this, R.layout.singleconfirmdialoglayout);
                                            TextView tv_1_title = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_1);
                                            TextView tv_1_des = dialog.findViewById(com.dalvora.widget.R.id.id_tv_base_dialog_item_1_2);
                                            tv_1_title.setText(getString(R.string.dialog_ac_share_title));
                                            tv_1_des.setText(R.string.dialog_ac_share_diffent_account_name_and_password);
                                            dialog.findViewById(com.dalvora.widget.R.id.id_bt_base_dialog_item_1_1).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                            dialog.setCanceledOnTouchOutside(false);
                                            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                @Override
                                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                    return true;
                                                }
                                            });
                                            dialog.show();
                                        }
                                    }, 1000);

                                } else {
                                    // Generic failure. On page 1 the user is sent to
                                    // LoginSelectPage1Activity 1 s later instead of staying on
                                    // this screen.
                                    System.out.println(" qrcode 更新數據失敗 ==== : ");
                                    loading_DismissWithFailure(getString(R.string.dialog_ac_share_synchronous_failure));
                                    if (sharePage == 1) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ActivityUtils.gotoActivity(ShareAmazonActivity.this, LoginSelectPage1Activity.class, ActivityUtils.TRANSITION_SLIDE_IN_RIGHT, true);

                                            }
                                        }, 1000);
                                    }
                                }
                            }

                            //從 FTP 登入會放切斷連線
                            if (!fromAmazon) {
                                // After every result, success or not, the FTPT link used for the
                                // import is closed on an io thread. Amazon imports skip this step.
                                Observable.create(new ObservableOnSubscribe<Boolean>() {
                                    @Override
                                    public void subscribe(ObservableEmitter<Boolean> emitter) {
                                        FTPT.getInstance().disconnect();
                                    }
                                }).subscribeOn(Schedulers.io()).subscribe();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // An exception in the chain, such as a parse error in the map step,
                            // ends with the same failure message. No disconnect happens on this
                            // path; onDestroy always disconnects.
                            loading_DismissWithFailure(getString(R.string.dialog_ac_share_synchronous_failure));
                        }
                    });
        }
    }

    /**
     * Closes any FTPT link on an io thread whenever the screen is destroyed, whether or not this
     * instance opened one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                FTPT.getInstance().disconnect();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity and still passes the key event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityUtils.closeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    // 所有的申请权限结果
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Forwarding lets PermissionReq route the result to the onGranted or onDenied callbacks
        // registered in this class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The first call fetches scene and schedule data and then runs createQRC; later calls skip
        // straight to createQRC.
        if (dataFetched) {
            createQRC();
            return;
        } else {
            dataFetched = true;
        }

        loading_Show();

        // Runs on a new thread. The onNext values 1 and 2 only change the loader text, and
        // onComplete starts createQRC on the main thread.
        io.reactivex.Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws InterruptedException {
                // Scene
                    // Remove all group's scene data
                synchronized (Groups.getInstance()) {
                    // Inside a lock on the Groups instance, each group's scene list is emptied and
                    // saved under MainActivity.meshName before the devices are asked again.
                    for (Group g : Groups.getInstance().get()) {
                        g.getSceneList().clear();
                        SqlDataSave.saveGroupOnlyScene(MainActivity.meshName, g);
                    }
                }

                    // Get group's scene from device
                Command.setCommGetSceneFromGroup(0xFFFF, 0xFF);
                // Sends two requests that differ in the second argument; the second one also
                // carries an extra 200.
                Command.setCommGetSceneFromGroup(0xFFFF, 0xFE,200);
                emitter.onNext(1);
                // Fixed waits, 4 s here and 3 s after the schedule requests, are the only pacing.
                // The code never checks that replies arrived before moving on.
                Thread.sleep(4000);

                // Schedule
                synchronized (Schedulings.getInstance().getBufferMap()) {
                    // The current schedules are copied into the buffer map, keyed by id, before
                    // the list is cleared, so they stay reachable there while fresh ones are
                    // requested.
                    Schedulings.getInstance().getBufferMap().clear();
                    int size = Schedulings.getInstance().size();
                    for (int i = 0; i < size; i++) {
                        Scheduling Scheduling = Schedulings.getInstance().get(i);
                        Schedulings.getInstance().getBufferMap().put(Scheduling.id, Scheduling);//列表复制到buffer
                    }
                }
                Schedulings.getInstance().clear();
                // Saves the now empty schedule list for MainActivity.meshName.
                SqlDataSave.saveSche(MainActivity.meshName);

                // This flag is set to false before the schedule requests are sent.
                SchedulingListener.getIntance().setIsCallByBlePlug(false);
                Command.setCommGetScheFromGroup(0xFFFF, 0xFF);
                Command.setCommGetScheFromGroup(0xFFFF, 0xFE,200);
                emitter.onNext(2);
                Thread.sleep(3000);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (integer == 1) {
                            loading_setMessage(getString(R.string.loading_fm_scene_fetching_scene_details));
                        } else if (integer == 2) {
                            loading_setMessage(getString(R.string.loading_fm_sche_fetching_scheduling_details));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown InterruptedException ends up here: the loader closes, createQRC
                        // is not called, and dataFetched stays true.
                        loading_Dismiss();
                    }

                    @Override
                    public void onComplete() {

                        // Shows the success text, then createQRC brings the loader back with its
                        // own message.
                        loading_setMessage(getString(R.string.loading_fm_sche_scheduling_details_successfully_loaded));
                        createQRC();
                    }
                });
    }
}
