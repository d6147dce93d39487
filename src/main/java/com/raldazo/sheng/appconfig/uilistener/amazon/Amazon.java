/*
 * Wraps Amazon S3 access in one shared instance built from a Cognito caching credentials provider.
 * init must run first: it creates the credentials provider, the S3 client and the TransferUtility,
 * each only once. After init, downloadFile and uploadFile start transfers and return observers.
 * getListFile fetches object summaries under the current prefix into a cached list, and
 * getFileList turns that cache into AmazonFileInfo entries. The prefix is shared state, so
 * setPrefix must be called before listing for both list methods to filter the same way.
 */
package com.raldazo.sheng.appconfig.uilistener.amazon;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.raldazo.sheng.appconfig.AppCache;
import com.raldazo.sheng.model.bean.ftp.AmazonFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Amazon {
    private Amazon(){
    }
    private static final String TAG = "Amazon";
    private static final String LOG_PREFIX = TAG + " === ";
    /**
     * Filled by getListFile and read by getFileList. Each init call replaces it with an empty
     * list.
     */
    private List<S3ObjectSummary> s3ObjectSummaries;
    private CognitoCachingCredentialsProvider credProvider;
    private AmazonS3Client s3Client;
    private TransferUtility transferUtility;
    private String prefix;
    private String bucketName;
    /**
     * The holder class is loaded on the first getInstance call, so the instance is created then
     * and only once.
     */
    private static class InstanceHolder {
        private static Amazon instance= new Amazon();
    }
    public static Amazon getInstance(){
        return InstanceHolder.instance;
    }
    /**
     * Creates any missing parent directories of outPath and then hands the transfer to
     * TransferUtility, which runs it in the background. The returned observer tracks its progress
     * and result. Needs init to have run, or transferUtility is null.
     */
    public TransferObserver downloadFile(String key, String outPath){
        File downloadFile = new File(outPath);
        System.out.println("amazon auroraeu ===== ");


        bucketName = "example-data-bucket";
        System.out.println("amazon dowloadfile ===== : "+downloadFile);
        if (!downloadFile.getParentFile().exists()){
            downloadFile.getParentFile().mkdirs();
        }
        TransferObserver transferObserver = transferUtility.download(bucketName, key, downloadFile);
        System.out.println(" amazon transferobserver ==== : "+bucketName);
        return transferObserver;
    }

    public CognitoCachingCredentialsProvider getCredProvider() {
        return credProvider;
    }

    /**
     * Keeps keys that contain the prefix but are not the prefix itself, and names each entry by
     * the text after its last slash. Example: prefix "logs/", key "logs/a/b.txt" gives file name
     * "b.txt", and key "logs/" is skipped.
     */
    public List<AmazonFileInfo> getFileList() {
        List<S3ObjectSummary> s3ObjectSummaries = this.s3ObjectSummaries;
        List<AmazonFileInfo> amazonFiles = new ArrayList<>();
        for (S3ObjectSummary s3ObjectSummary : s3ObjectSummaries) {
            String key = s3ObjectSummary.getKey();
            if (key.contains(prefix) && !key.equals(prefix)){
                String fileName = key.substring(key.lastIndexOf("/")+1);
                AmazonFileInfo amazonFileInfo = new AmazonFileInfo(key);
                amazonFileInfo.setFileName(fileName);
                amazonFiles.add(amazonFileInfo);
            }
        }
        return amazonFiles;
    }

    /**
     * Makes a blocking network request through the S3 client and stores the resulting summaries
     * for getFileList.
     */
    public void getListFile() {
        System.out.println("amazon auroraeu ===== ");

        bucketName = "example-data-bucket";
        this.s3ObjectSummaries = this.s3Client.listObjects(bucketName, prefix).getObjectSummaries();
        System.out.println(" amazon listObjects ==== : "+bucketName);

    }

    public String getPrefix() {
        return prefix;
    }

    public AmazonS3Client getS3Client() {
        return s3Client;
    }

    public TransferUtility getTransferUtility() {
        return transferUtility;
    }

    /**
     * Every object is built only while its field is null, so repeated calls reuse them. The build
     * order matters: the S3 client needs the credentials provider, and the TransferUtility needs
     * the S3 client. Only the application context is passed on, so these objects keep no reference
     * to the context given.
     */
    public void init(Context context){

        bucketName = "example-data-bucket";

       if (credProvider == null){
            credProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    "YOUR_COGNITO_IDENTITY_POOL_ID",
                    Regions.fromName(AppCache.AWS_REGION_NAME));
        }


        if (s3Client == null){

            // The client region comes from the value written to pendingText just before, so S3
            // calls always go to EU_CENTRAL_1. The credentials provider instead uses
            // AppCache.AWS_REGION_NAME.
            AppCache.pendingText = Regions.EU_CENTRAL_1.getName();
            s3Client = new AmazonS3Client(credProvider);
            s3Client.setRegion(Region.getRegion(Regions.fromName(AppCache.pendingText)));
        }

        if (transferUtility == null){
            transferUtility = TransferUtility.builder()
                    .context(context.getApplicationContext())
                    .s3Client(s3Client)
                    .defaultBucket(bucketName)
                    .build();
        }
        s3ObjectSummaries = new ArrayList<>();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }


    // 上传单个文件

    public TransferObserver uploadFile(String key, String filePath) {
        // Uses the bucketName last assigned by init, downloadFile or getListFile. The transfer
        // runs in the background after the observer is returned.
        System.out.println("Amazon ===  uploadFile run = BUCKET_NAME = : "+bucketName);
        File file = new File(filePath);

        System.out.println("Amazon ===  uploadinfo == : "+key+"  "+file);

        return transferUtility.upload(bucketName, key, file);
    }

}
