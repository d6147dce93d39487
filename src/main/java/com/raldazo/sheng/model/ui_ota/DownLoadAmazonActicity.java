/*
 * Lets the user browse bin files stored under key prefixes in Amazon S3 and download them into the
 * app's external files directory. The screen starts with a single-column grid of board folder
 * names. Tapping a folder sets the shared Amazon singleton's prefix and runs getListFile on an
 * RxJava io thread. Back on the main thread, the resulting list goes to a flat adapter and, for
 * the UserBin folders, to an expandable list that groups files by name keyword. A tap on a child
 * row's text downloads that file, unless sdFileNames (the names of bin files found locally)
 * already contains it, in which case only a toast appears; after each successful download
 * sdFileNames is rescanned. The prefix must be set before listing or downloading, because both
 * read it back from the singleton.
 */
package com.raldazo.sheng.model.ui_ota;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.aurora.uk.ConnectControl.R;
import com.dalvora.adapter.rv.ComAdapter;
import com.dalvora.adapter.rv.ComViewHolder;
import com.dalvora.utils.ActivityUtils;
import com.dalvora.utils.ScreenUtils;
import com.dalvora.widget.s_comtitlebar.ComTitleBar;
import com.dalvora.widget.s_swipelayout.SwipeMenuLayout;
import com.raldazo.sheng.appconfig.uibase.BaseActivity;
import com.raldazo.sheng.appconfig.uilistener.amazon.Amazon;
import com.raldazo.sheng.appconfig.uiutils.SdFileUtils;
import com.raldazo.sheng.model.bean.ftp.AmazonFileInfo;
import com.telink.util.ShengLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AmazonS3 服务器中bin的下载页面
 * 初始的界面显示着8250 ，8266 ,8269,Kit 文件夹
 */
public class DownLoadAmazonActicity extends BaseActivity {

    /**
     * Prepended to console debug output in the listing callbacks.
     */
    static final String logPrefix = " DownLoadAmazonActivity === ";//打印调试用的
    /**
     * Simple class name, used as the tag when logging the deletion of a failed download.
     */
    public static final String tag = DownLoadAmazonActicity.class.getSimpleName();
    /**
     * Title bar from the base activity; only its left item is handled, and it closes the screen.
     */
    private ComTitleBar titleBar; //标题栏
    /**
     * Grouped view of the current S3 listing; hidden at start and shown only after a UserBin
     * folder listing succeeds.
     */
    @BindView(R.id.id_elv_ac_download)
    public ExpandableListView idElv;//展开的列表
    /**
     * Flat adapter over the S3 listing; it keeps its own copy of local names, so it must be re-fed
     * whenever sdFileNames changes.
     */
    private AmazonFileAdapter fileAdapter; //文件适配器
    @BindView(R.id.id_rv_ac_download)
    public RecyclerView idRv;//recyclerview
    /**
     * Adapter for the fixed folder names; put back on idRv whenever a listing fails.
     */
    private LocalAdapter localAdapter; //本地文件适配器

    /**
     * Shown when a listing fails and hidden when one succeeds.
     */
    @BindView(R.id.id_tv_info)
    public TextView idTvInfo; //文件下载信息TextView
    /**
     * Rebuilt by getSdFiles and read directly by the grouped adapter on every child bind, so a
     * rescan shows up after notifyDataSetChanged without handing the list over again.
     */
    private List<String> sdFileNames = new ArrayList<>();//装sd 卡的二进制名字文件的list
    private List<String> localFolderNames = new ArrayList<>();  //本地文件夹名字
    /**
     * Built once in onActivityCreate; refreshFiles regroups it on each successful folder listing.
     */
    private GroupedFileAdapter groupAdapter; //分组的文件适配器
    /**
     * Set to true on the io thread just before each emission and never set false here, so the
     * value emitted is true each time; a failed listing reaches the observer only through onError.
     */
    boolean listLoaded;

    /**
     * 获取本地sd卡的二进制文件名称
     */
    public void getSdFiles() {
        // Clearing first drops names of files deleted since the last scan; the same list object is
        // refilled, so code holding this reference sees the new content.
        sdFileNames.clear();
        List<File> sdcardbinfiles = SdFileUtils.getSdcardBinFiles(getApplicationContext());
        // Only the bare file name is stored, so later checks match by exact name, not by path.
        for (File file : sdcardbinfiles) {
            sdFileNames.add(file.getName());
            System.out.println(" sdcardbinfiles ==== : " + file.getName());
        }
    }

    /**
     * Builds the screen in order: layout and title bar, then the folder grid, then the hidden
     * grouped list, then the folder and file click handlers. getSdFiles runs before the file
     * adapter receives the local names, so its first on-device marks are current.
     */
    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) { //最开始创建
        super.onActivityCreate(savedInstanceState);

        setContentView(R.layout.activity_download);
        setBaseWrapBackground(R.drawable.xml_ac_main_bg);
        setStatusColor(R.color.transparent);

        showComTitleBar();
        titleBar = getComTitleBar();
        titleBar.setTitleLeftResource(com.xys.libzxing.R.drawable.ic_back);
        titleBar.setTitleAllTextColor(R.color.ac_all_titlebar_text_color);

        // Any other title item id is ignored.
        titleBar.setOnTitleItemListener(new ComTitleBar.OnTitleItemListener() { //标题栏的点击事件
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.id_tv_base_titleleft) {
                    ActivityUtils.closeActivity(DownLoadAmazonActicity.this);
                }
            }
        });


        getSdFiles(); //获取sd卡中的文件名
        // Number of 120dp columns that fit the screen width; for example, 1080px wide at 3px per
        // dp gives 1080 / 360 = 3. The span size lookup below gives every item the full spanCount,
        // so each item still takes a whole row.
        int spanCount = (int) Math.ceil(ScreenUtils.widthPixels(this) / ScreenUtils.dp2px(this, 120.0F));
        GridLayoutManager network_gridLayoutManager = new GridLayoutManager(this, spanCount);
        idRv.setLayoutManager(network_gridLayoutManager);
        network_gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanCount;
            }
        });


        // These exact strings are matched in the click handler below to pick an S3 prefix.
        localFolderNames.add("8250");
        localFolderNames.add("8266");
        localFolderNames.add("8269");
        localFolderNames.add("Kit");
        localAdapter = new LocalAdapter(this, R.layout.adapter_item_download_file, localFolderNames);
        // Created with no list; setData fills it after a listing succeeds.
        fileAdapter = new AmazonFileAdapter(this, R.layout.adapter_item_download_file, null);
        // Gives the adapter its copy of the local names so it can show the on-device marker.
        fileAdapter.setLocalFileNames(sdFileNames);

        idRv.setAdapter(localAdapter); //首先呈现板型文件夹列表
        groupAdapter = new GroupedFileAdapter(this);
        // A null indicator removes the default arrow; getGroupView draws its own expanded or
        // collapsed image instead.
        idElv.setGroupIndicator(null);
        // Stays hidden until a listing succeeds.
        idElv.setVisibility(View.GONE);
        idElv.setAdapter(groupAdapter);
        localAdapter.setOnItemClickListener(new LocalAdapter.OnItemClickListener() {


            // Every branch follows the same steps: set the singleton's prefix, show the loading
            // dialog, call getListFile on an io thread, then read getFileList on the main thread
            // and update the views. The prefix is set before subscribing because the listing and
            // later downloads both read it from the singleton.
            @Override
            public void onitemClick(View view, String text, int position) {
                if ("8250".equals(text)) {
                    Amazon.getInstance().setPrefix("JZOTA/UserBin/8250/");
                    loading_Show();
                    loading_setMessage(getString(R.string.loading_ac_download_get_folder_list));
                    // An unchecked exception thrown by getListFile inside create is delivered to
                    // onError below instead of escaping the io thread.
                    io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) {
                            System.out.println(logPrefix + "8250 subscribe === ");
                            Amazon.getInstance().getListFile();
                            listLoaded = true;
                            emitter.onNext(listLoaded);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean isSuccess) {
                            System.out.println(logPrefix + "8250 Boolean === " + isSuccess);
                            // On success the grid is hidden and the grouped list shown;
                            // fileAdapter still gets the data and is attached to the hidden grid,
                            // so both adapters hold the same listing.
                            if (isSuccess) {
                                idTvInfo.setVisibility(View.GONE);
                                idRv.setVisibility(View.GONE);
                                // Read on the main thread after the emission, so it returns what
                                // getListFile stored for the prefix set above.
                                List<AmazonFileInfo> fileList = Amazon.getInstance().getFileList();
                                System.out.println(logPrefix + " file list === : " + fileList.size());
                                fileAdapter.setData(fileList);
                                idRv.setAdapter(fileAdapter);
                                idElv.setVisibility(View.VISIBLE);
                                groupAdapter.refreshFiles(fileList);
                                loading_DismissWithSuccess(getString(R.string.loading_ac_download_user_files_loaded_successfully));

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            idTvInfo.setVisibility(View.VISIBLE);
                            idRv.setVisibility(View.GONE);
                            idElv.setVisibility(View.GONE);
                            idRv.setAdapter(localAdapter);
                            loading_DismissWithFailure(getString(R.string.loading_ac_download_please_check_the_network));
                            System.out.println("8250 請檢察網路 ===== ");
                        }

                        @Override
                        public void onComplete() {
                            System.out.println(logPrefix + " onComplete === ");
                        }
                    });


                } else if ("8266".equals(text)) {
                    // Same flow as the 8250 branch, with this board's prefix.
                    Amazon.getInstance().setPrefix("JZOTA/UserBin/8266/");
                    loading_Show();
                    loading_setMessage(getString(R.string.loading_ac_download_get_folder_list));
                    io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) {
                            Amazon.getInstance().getListFile();
                            listLoaded = true;
                            emitter.onNext(listLoaded);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                idTvInfo.setVisibility(View.GONE);
                                idRv.setVisibility(View.GONE);
                                List<AmazonFileInfo> fileList = Amazon.getInstance().getFileList();
                                fileAdapter.setData(fileList);
                                idRv.setAdapter(fileAdapter);
                                idElv.setVisibility(View.VISIBLE);
                                groupAdapter.refreshFiles(fileList);
                                loading_DismissWithSuccess(getString(R.string.loading_ac_download_user_files_loaded_successfully));
                                System.out.println(logPrefix + " file list === : " + fileList.size());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Same failure handling as the 8250 branch: the grid and the grouped
                            // list both stay hidden.
                            idTvInfo.setVisibility(View.VISIBLE);
                            idRv.setVisibility(View.GONE);
                            idElv.setVisibility(View.GONE);
                            idRv.setAdapter(localAdapter);
                            loading_DismissWithFailure(getString(R.string.loading_ac_download_please_check_the_network));
                            System.out.println("8266 請檢察網路 ===== ");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });


                } else if ("8269".equals(text)) {
                    // Same flow as the 8250 branch, with this board's prefix.
                    Amazon.getInstance().setPrefix("JZOTA/UserBin/8269/");
                    loading_Show();
                    loading_setMessage(getString(R.string.loading_ac_download_get_folder_list));
                    io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) {
                            Amazon.getInstance().getListFile();
                            listLoaded = true;
                            emitter.onNext(listLoaded);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                idTvInfo.setVisibility(View.GONE);
                                idRv.setVisibility(View.GONE);
                                List<AmazonFileInfo> fileList = Amazon.getInstance().getFileList();
                                fileAdapter.setData(fileList);
                                idElv.setVisibility(View.VISIBLE);
                                groupAdapter.refreshFiles(fileList);
                                idRv.setAdapter(fileAdapter);
                                loading_DismissWithSuccess(getString(R.string.loading_ac_download_user_files_loaded_successfully));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            idTvInfo.setVisibility(View.VISIBLE);
                            idRv.setVisibility(View.GONE);
                            idElv.setVisibility(View.GONE);
                            // This VISIBLE overrides the GONE two lines up, so in this branch a
                            // failed listing brings the folder grid back into view with the folder
                            // adapter.
                            idRv.setVisibility(View.VISIBLE);
                            idRv.setAdapter(localAdapter);
                            System.out.println(" downloadamazon ac3 ==== intel error === ");
                            loading_DismissWithFailure(getString(R.string.loading_ac_download_please_check_the_network));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });


                } else if ("Kit".equals(text)) {
                    // Same flow as the 8250 branch, with the Kit prefix.
                    Amazon.getInstance().setPrefix("JZOTA/UserBin/Kit/");
                    loading_Show();
                    loading_setMessage(getString(R.string.loading_ac_download_get_folder_list));
                    io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) {
                            Amazon.getInstance().getListFile();
                            listLoaded = true;
                            emitter.onNext(listLoaded);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                idTvInfo.setVisibility(View.GONE);
                                idRv.setVisibility(View.GONE);
                                List<AmazonFileInfo> fileList = Amazon.getInstance().getFileList();
                                fileAdapter.setData(fileList);
                                idElv.setVisibility(View.VISIBLE);
                                groupAdapter.refreshFiles(fileList);
                                idRv.setAdapter(fileAdapter);
                                loading_DismissWithSuccess(getString(R.string.loading_ac_download_user_files_loaded_successfully));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            idTvInfo.setVisibility(View.VISIBLE);
                            idRv.setVisibility(View.GONE);
                            idElv.setVisibility(View.GONE);
                            // As in the 8269 branch, the grid ends visible with the folder adapter
                            // after a failure.
                            idRv.setVisibility(View.VISIBLE);
                            idRv.setAdapter(localAdapter);
                            System.out.println(" downloadamazon ac 4==== intel error === ");
                            loading_DismissWithFailure(getString(R.string.loading_ac_download_please_check_the_network));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else if ("Test".equals(text)) {
                    // Uses a prefix outside UserBin. On success it shows the flat grid with
                    // fileAdapter instead of the grouped list, and leaves the grouped list
                    // unchanged.
                    Amazon.getInstance().setPrefix("JZOTA/TestBin/");
                    loading_Show();
                    loading_setMessage(getString(R.string.loading_ac_download_get_folder_list));
                    io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) {
                            Amazon.getInstance().getListFile();
                            listLoaded = true;
                            emitter.onNext(listLoaded);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                idTvInfo.setVisibility(View.GONE);
                                idRv.setVisibility(View.VISIBLE);
                                List<AmazonFileInfo> fileList = Amazon.getInstance().getFileList();
                                fileAdapter.setData(fileList);
                                idRv.setAdapter(fileAdapter);
                                loading_DismissWithSuccess(getString(R.string.loading_ac_download_user_files_loaded_successfully));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The grouped list's visibility is left as it was before this request.
                            idTvInfo.setVisibility(View.VISIBLE);
                            idRv.setVisibility(View.GONE);
                            idRv.setAdapter(localAdapter);
                            System.out.println(" downloadamazon ac 5==== intel error === ");
                            loading_DismissWithFailure(getString(R.string.loading_ac_download_please_check_the_network));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }


            }
        });

        // Click on a flat-grid file row. A name already held locally only shows a toast; otherwise
        // the loading dialog opens and the S3 key is formed as the current prefix plus the file
        // name, e.g. "JZOTA/UserBin/8266/" + "a.bin".
        fileAdapter.setOnItemClickListener(new AmazonFileAdapter.OnItemClickListener() {

            @Override
            public void onitemClick(View view, AmazonFileInfo text, int position) {
                // Reads the item again by the position passed from the holder rather than using
                // the object argument.
                AmazonFileInfo fileInfo = fileAdapter.getItem(position);
                if (fileInfo != null) {
                    if (sdFileNames.contains(fileInfo.getFileName())) {
                        Toast.makeText(DownLoadAmazonActicity.this, getString(R.string.ac_ota_file_already_exists), Toast.LENGTH_SHORT).show();
                    } else {
                        loading_Show();
                        loading_setMessage(getString(R.string.loading_ac_download_downloading_file));
                        String amazonFile = Amazon.getInstance().getPrefix() + fileInfo.getFileName();
                        File parentDir = getExternalFilesDir(null);//应用的本地存储空间
                        // Concatenating with an empty string turns the File into its path string,
                        // so localFile names the external files directory itself and the mkdirs
                        // check below works on that directory's parent.
                        File localFile = new File(parentDir + "");
                        System.out.println(" localfilestr ===== 2 1 : " + localFile.getAbsolutePath());
                        if (!localFile.getParentFile().exists()) {
                            localFile.getParentFile().mkdirs();
                        }
                        System.out.println(" localfilestr 2 2 ===== : " + localFile.getAbsolutePath());
                    }
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes through ActivityUtils on the key-down of Back; the event is then still passed to
        // the base implementation.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            ActivityUtils.closeActivity(this);

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads the listing for whatever prefix the singleton currently holds, normally the one set
     * by the last folder tap; no prefix is set here.
     */
    @OnClick(R.id.id_ll_ac_download_request)
    public void onViewClickedByRequest() {


        loading_Show();
        loading_setMessage(getString(R.string.loading_ac_download_get_folder_list));

        io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                Amazon.getInstance().getListFile();
                listLoaded = true;
                emitter.onNext(listLoaded);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The success path matches the folder branches: flat adapter attached to the
                // hidden grid, grouped list shown and regrouped.
                if (aBoolean) {
                    idTvInfo.setVisibility(View.GONE);
                    idRv.setVisibility(View.GONE);
                    List<AmazonFileInfo> fileList = Amazon.getInstance().getFileList();
                    fileAdapter.setData(fileList);
                    idRv.setAdapter(fileAdapter);
                    idElv.setVisibility(View.VISIBLE);
                    groupAdapter.refreshFiles(fileList);
                    loading_DismissWithSuccess(getString(R.string.loading_ac_download_user_files_loaded_successfully));
                }

            }

            @Override
            public void onError(Throwable e) {
                // Unlike the folder branches, failure here only shows the info text and hides the
                // grid; adapters and the grouped list are left as they were.
                idTvInfo.setVisibility(View.VISIBLE);
                idRv.setVisibility(View.GONE);
                System.out.println(" downloadamazon ac click ==== intel error === ");
                loading_DismissWithFailure(getString(R.string.loading_ac_download_please_check_the_network));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*********************************************************************************
     *
     *   AmazonBin 的二进制文件分组列表 适配器
     *
     *********************************************************************************/
    class GroupedFileAdapter extends BaseExpandableListAdapter {
        /**
         * Two-level list of the current S3 listing. Group order comes from groupNames and each
         * group's rows from childrenByGroup, both rebuilt together by groupFiles. Being an inner
         * class, it reads the activity's sdFileNames and loading dialog directly and starts
         * downloads from child row taps.
         */
        final DownLoadAmazonActicity activity = DownLoadAmazonActicity.this;
        public Context context;
        public List<String> groupNames; // 组名列表
        public Map<String, List<AmazonFileInfo>> childrenByGroup; // 组名与对应的子项列表的映射

        /**
         * 默认的构造函数
         */
        public GroupedFileAdapter(Context context) {
            // Starts with empty collections, so the list shows zero groups until refreshFiles
            // first runs.
            this.context = context;
            groupNames = new ArrayList<>();
            childrenByGroup = new HashMap<>();
        }

        /**
         * Puts each file into exactly one of seven fixed groups by testing its name against
         * keywords in order; the first match wins. For example, "Bulb-RGB-CX-v2.bin" contains both
         * "-RGB-" and "-CX-" but lands in RGB because that test comes first. "Lamp-RGBCX-1.bin"
         * matches only "-RGBCX-", since "-RGB-" needs a dash right after RGB.
         */
        public void groupFiles(List<AmazonFileInfo> files) { // 根据文件名中的关键字进行分组
            List<String> names = new ArrayList<>();
            names.add("SC");
            names.add("CX");
            names.add("RGB");
            names.add("RGBCX");
            names.add("Relay");
            names.add("Control");
            names.add("Sensor");
            // Keys are exactly the entries in names, so getChild and getChildrenCount find each
            // group; all seven groups appear even when empty.
            Map<String, List<AmazonFileInfo>> map = new HashMap<>(15);
            List<AmazonFileInfo> sc = new ArrayList<>();
            List<AmazonFileInfo> cx = new ArrayList<>();
            List<AmazonFileInfo> rgb = new ArrayList<>();
            List<AmazonFileInfo> rgbcx = new ArrayList<>();
            List<AmazonFileInfo> relay = new ArrayList<>();
            List<AmazonFileInfo> control = new ArrayList<>();
            List<AmazonFileInfo> sensor = new ArrayList<>();
            map.put("SC", sc);
            map.put("CX", cx);
            map.put("RGB", rgb);
            map.put("RGBCX", rgbcx);
            map.put("Relay", relay);
            map.put("Control", control);
            map.put("Sensor", sensor);


            for (int i = 0; i < files.size(); i++) {//遍历传入的文件list
                AmazonFileInfo file = files.get(i);
                if (file.getFileName().indexOf("-RGBCX-") != -1)
                    rgbcx.add(file);//rgbcx 文件名中包含RGBCX 的追加到rgbcx队列中
                else if (file.getFileName().indexOf("-RGB-") != -1) {
                    rgb.add(file);
                } else if (file.getFileName().indexOf("-CX-") != -1) {
                    cx.add(file);
                } else if (file.getFileName().indexOf("-SC-") != -1) {
                    sc.add(file);
                } else if (file.getFileName().indexOf("-Relay-") != -1) {
                    relay.add(file);
                } else if (file.getFileName().indexOf("Remote") != -1) {
                    control.add(file);
                } else if (file.getFileName().indexOf("Controller") != -1) {
                    control.add(file);
                } else if (file.getFileName().indexOf("DSC") != -1) {
                    control.add(file);
                } else if (file.getFileName().indexOf("FanLight") != -1) {
                    control.add(file);
                } else if (file.getFileName().indexOf("HCM") != -1) {
                    control.add(file);
                } else if (file.getFileName().indexOf("SceneSwitch") != -1) {
                    control.add(file);
                } else if (file.getFileName().indexOf("WallSwitch") != -1) {
                    control.add(file);
                } else if (file.getFileName().indexOf("Socket") != -1) {
                    control.add(file);
                } else {
                    // A name that matches no keyword falls into Sensor, so together the groups
                    // hold every input file.
                    sensor.add(file);
                }
            }

            // Replaced in place, so the adapter keeps the same collection objects while their
            // content comes only from this call.
            groupNames.clear(); // 更新groupNames和childrenByGroup的内容
            groupNames.addAll(names);
            childrenByGroup.clear();
            childrenByGroup.putAll(map);
        }

        /**
         * Called from the main-thread listing callbacks; notifyDataSetChanged makes the
         * ExpandableListView query group and child counts again.
         */
        public void refreshFiles(List<AmazonFileInfo> files) { // 刷新文件列表
            groupFiles(files);
            notifyDataSetChanged();
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Recycled rows carry their holder in the view tag, so findViewById runs only for
            // newly inflated rows.
            ChildHolder holder = null;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_ac_ota_child_lv, parent, false);
                holder.nameText = convertView.findViewById(R.id.id_tv_1);
                holder.infoText = convertView.findViewById(R.id.id_tv_2);
                holder.deleteText = convertView.findViewById(R.id.id_tv_delete);
                holder.swipeMenu = convertView.findViewById(R.id.id_sml);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // This colour state list lets the selected flag set below switch the info text's
            // colour.
            ColorStateList colorStateList = getResources().getColorStateList(R.color.xml_ac_sche_lv_text_color);//颜色状态
            if (colorStateList != null) {
                holder.infoText.setTextColor(colorStateList);
            }
            AmazonFileInfo file = getChild(groupPosition, childPosition);
            // The swipe row's delete item is always hidden in this list.
            holder.deleteText.setVisibility(View.GONE);
            // Rows whose file name is already local are marked selected; both branches set the
            // flag because a recycled view keeps its previous state.
            if (sdFileNames.contains(file.getFileName()))
            {
                holder.nameText.setSelected(true);
                holder.infoText.setSelected(true);
            }
            else{
                holder.nameText.setSelected(false);
                holder.infoText.setSelected(false);
            }



            // Only infoText shows the file name; nameText only has its selected state toggled.
            holder.infoText.setText(getChild(groupPosition, childPosition).getFileName());


            // The listener is replaced on every bind and captures the current group and child
            // positions, so a tap downloads the file the row currently shows.
            holder.infoText.setOnClickListener(v -> {
                AmazonFileInfo fileInfo = DownLoadAmazonActicity.this.groupAdapter.getChild(groupPosition, childPosition);
                if (fileInfo != null) {
                    if (sdFileNames.contains(fileInfo.getFileName())) {
                        Toast.makeText(DownLoadAmazonActicity.this, getString(R.string.ac_ota_file_already_exists), Toast.LENGTH_SHORT).show();
                    } else {
                        loading_Show();
                        loading_setMessage(getString(R.string.loading_ac_download_downloading_file));
                        String amazonFile = Amazon.getInstance().getPrefix() + fileInfo.getFileName();
                        // The download target is the file name inside the app's external files
                        // directory, e.g. externalFilesDir/a.bin; the parent check below creates
                        // that directory if it is missing.
                        File localFile = new File(getExternalFilesDir(null), fileInfo.getFileName());//amazon bin的下载路径
                        if (!localFile.getParentFile().exists()) {
                            localFile.getParentFile().mkdirs();
                        }
                            // downloadFile runs on an io thread and AmazonDownloadListener
                            // receives the emitter; the main-thread subscriber treats each emitted
                            // object as a Boolean success flag.
                            Observable.create(emitter -> {
                                TransferObserver transferObserver = Amazon.getInstance().downloadFile(amazonFile, localFile.getAbsolutePath());//下载文件
                                transferObserver.setTransferListener(new AmazonDownloadListener(GroupedFileAdapter.this,transferObserver, emitter)); //监听下载结果

                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(obj -> {
                                if ((Boolean) obj) {
                                    // On success the local names are rescanned so both adapters
                                    // mark the new file: fileAdapter needs setLocalFileNames
                                    // because it holds a copy, while groupAdapter reads
                                    // sdFileNames directly.
                                    getSdFiles();
                                    fileAdapter.setLocalFileNames(sdFileNames);//在本地添加这个amazonbin 名称
                                    fileAdapter.notifyDataSetChanged();
                                    groupAdapter.notifyDataSetChanged();
                                    loading_DismissWithSuccess(getString(R.string.loading_ac_download_download_file_success));
                                } else {
                                    if (localFile.exists()) {
                                        ShengLog.setLog("d", tag, "本地存在删除了");
                                        localFile.delete();//下载失败时删除本地残留文件
                                    }
                                    System.out.println(" downloadamazon ac2 ==== intel error === ");
                                    loading_DismissWithFailure(getString(R.string.loading_ac_download_please_check_the_network));
                                }

                            }, throwable -> {
                                // An error signal also removes any partial local file before the
                                // failure dialog is shown.
                                if (localFile.exists()) {
                                    localFile.delete();
                                }
                                loading_DismissWithFailure(getString(R.string.loading_ac_download_please_check_the_network));
                            });
                        System.out.println(" localfilestr 3 2 ===== : " + localFile.getAbsolutePath());

                    }
                }
            });
            return convertView;
        }

        /**
         * 获取一级标签下二级标签的总数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // groupNames and the map keys are filled together by groupFiles, so the lookup finds
            // the key; the fallback 0 covers a missing key.
            String key = groupNames.get(groupPosition);
            if (childrenByGroup.containsKey(key)) {
                return childrenByGroup.get(groupNames.get(groupPosition)).size();
            }
            return 0;
        }

        /**
         * 取得分组的总个数
         */
        @Override
        public int getGroupCount() {
            return groupNames.size();
        }

        /**
         * 获取分组的View
         *
         * @param groupPosition 分组位置
         * @param isExpanded    是否展开
         * @param convertView   View
         * @param parent        ViewGroup
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            // Same holder-in-tag reuse as the child rows.
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_ac_ota_parent_elv, parent, false);
                holder.titleText = convertView.findViewById(R.id.id_tv_adapter_left);
                holder.arrowImage = convertView.findViewById(R.id.id_iv_adapter_left);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            String key = groupNames.get(groupPosition);
            holder.titleText.setText(key);
            // The arrow image follows the expanded state because the default group indicator was
            // removed.
            if (isExpanded) {
                holder.arrowImage.setImageResource(R.drawable.ic_fm_light_expandable);
            } else {
                holder.arrowImage.setImageResource(R.drawable.ic_fm_light_collapse);
            }
            return convertView;
        }

        @Override
        public AmazonFileInfo getChild(int groupPosition, int childPosition) {
            String key = groupNames.get(groupPosition);
            // Returns null when the group name has no entry in the map.
            if (childrenByGroup.containsKey(key)) {
                return childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition);
            }
            return null;
        }

        @Override
        public String getGroup(int groupPosition) {
            return groupNames.get(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // IDs are positions within the current grouping, so they change whenever refreshFiles
            // regroups.
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report themselves selectable; downloads are started by the listener on
            // infoText, not by the list's own child click.
            return true;
        }

        class GroupHolder {
            TextView titleText;
            ImageView arrowImage;
        }

        class ChildHolder {
            TextView nameText;
            TextView infoText;
            TextView deleteText;
            SwipeMenuLayout swipeMenu;
        }
    }

    /*********************************************************************************
     *
     *   AmazonBin 的8250,8266,8269 ， Kit  适配器
     *
     *********************************************************************************/
    static class LocalAdapter extends ComAdapter<String> {
        /**
         * Grid adapter for the folder names. Each row shows a folder icon and the name, and taps
         * are reported with the name text, which the activity matches to choose an S3 prefix.
         */
        private OnItemClickListener onItemClickListener;

        protected LocalAdapter(Context context, int id, List<String> list) {
            super(context, id, list);
        }

        @Override
        public void convert(ComViewHolder holder, String obj, int pos) {
            holder.setImageResource(R.id.id_iv_adapteritem_image, R.drawable.ic_download_floder);
            holder.setText(R.id.id_tv_adapteritem_name, obj);
            View parent = holder.itemView;
            // Set on every bind; getLayoutPosition is read at tap time, so the position reflects
            // the current layout.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps made before a listener is set are dropped.
                    if (onItemClickListener != null) {
                        onItemClickListener.onitemClick(view, obj, holder.getLayoutPosition());
                    }
                }
            });
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onitemClick(View view, String text, int position);
        }
    }

    /*********************************************************************************
     *
     *   AmazonBin 的文件列表适配器
     *
     *********************************************************************************/
    static class AmazonFileAdapter extends ComAdapter<AmazonFileInfo> {

        /**
         * Flat adapter over the S3 listing that marks each row whose file name is in its own
         * localFileNames copy, and reports row taps to the activity.
         */
        private OnItemClickListener onItemClickListener;
        /**
         * getItemViewType below returns VIEW_TYPE_FILE for every position, so onCreateViewHolder
         * inflates the file layout.
         */
        public static final int VIEW_TYPE_FILE = 1002;
        public static final int VIEW_TYPE_FOLDER = 1003;
        public List<String> localFileNames = new ArrayList<>();//本地文件名
        /**
         * Kept for inflating layouts in onCreateViewHolder.
         */
        public Context context2;

        public AmazonFileAdapter(Context context, int id, List<AmazonFileInfo> list) {
            super(context, id, list);
            context2 = context;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * 设置本地的文件名字
         *
         * @param names 本地文件名列表
         */
        public void setLocalFileNames(List<String> names) {
            // Copies into a list the adapter owns, so later changes to the caller's list need
            // another call; it does not notify, so callers follow it with notifyDataSetChanged.
            localFileNames.clear();
            localFileNames.addAll(names);
        }

        @Override
        public ComViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_FILE) {
                return new ComViewHolder(context2, LayoutInflater.from(context2).inflate(R.layout.adapter_item_download_file, parent, false));
            }
            if (viewType == VIEW_TYPE_FOLDER) {
                return new ComViewHolder(context2, LayoutInflater.from(context2).inflate(R.layout.adapter_item_download_floder, parent, false));
            }
            // Any other view type also gets the file layout.
            return new ComViewHolder(context2, LayoutInflater.from(context2).inflate(R.layout.adapter_item_download_file, parent, false));
        }

        @Override
        public void convert(ComViewHolder holder, AmazonFileInfo obj, int pos) {
            holder.setImageResource(R.id.id_iv_adapteritem_image, R.drawable.ic_download_file);
            holder.setText(R.id.id_tv_adapteritem_name, obj.getFileName());
            // The on-device marker is shown only for an exact name match with a local file.
            if (localFileNames.contains(obj.getFileName())) {
                holder.getView(R.id.id_iv_is_has_in_sdcard).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.id_iv_is_has_in_sdcard).setVisibility(View.GONE);
            }
            View parent = holder.itemView;
            // Like LocalAdapter, the position is read at tap time and taps are dropped while no
            // listener is set.
            parent.setOnClickListener(new View.OnClickListener() { //amazon bin adapter_item_download_file 的点击事件
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onitemClick(view, obj, holder.getLayoutPosition());
                    }
                }
            });
        }


        @Override
        public int getItemViewType(int position) {
            return VIEW_TYPE_FILE;
        }

        public interface OnItemClickListener {
            void onitemClick(View view, AmazonFileInfo text, int position);
        }
    }
}
