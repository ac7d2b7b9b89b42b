/*
 * Compresses a list of local image paths with Luban on an io thread, then reads each compressed
 * file's width and height into a PictureInfo and collects the compressed paths. init builds a
 * Qiniu UploadManager with chunked-upload settings. uploadImg creates a fixed thread pool sized to
 * the processor count, records how many paths were given and starts the compression chain.
 */
package com.beldador.data.upload;

import android.content.Context;

import com.beldador.data.bean.PictureInfo;
import com.beldador.util.BitmapUtils;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import top.zibin.luban.Luban;

public class SendPicMessageUtil {

    private ExecutorService mExecutorService;

    /**
     * Read once when the class loads; it sets the thread count of the pool made in uploadImg.
     */
    private static final int CORE_NUM = Runtime.getRuntime().availableProcessors();

    private UploadManager mUploadManager;

    private SendPicCallback mCallback;

    private int count;

    public void init() {
        // Files above the 512 KiB threshold go up in 256 KiB pieces, so a 1 MiB file is sent as
        // four chunks; smaller files go in one request.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时（秒）
                .responseTimeout(60)         // 服务器响应超时（秒）
                .zone(Zone.zone0)
                .build();
        mUploadManager = new UploadManager(config);
    }

    public void uploadImg(Context context, List<String> imgList) {
        // A new pool is made on every call and replaces the field's previous reference.
        mExecutorService = Executors.newFixedThreadPool(CORE_NUM);

        // A null or empty list leaves count as it was and starts no compression.
        if (imgList != null && imgList.size() > 0) {
            count = imgList.size();
            compress(context, imgList);
        }
    }


    private void compress(Context context, List<String> imgList) {
        // Flowable.just emits the whole list as a single item, and observeOn(io) keeps the
        // blocking Luban get() off the caller's thread.
        Flowable.just(imgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> strings) throws Exception {
                        // Luban loads imgList, captured from the enclosing method, rather than the
                        // strings argument; both are the same list here. ignoreBy(100) is Luban's
                        // size threshold in KB, below which a file is returned without
                        // compression.
                        return Luban.with(context)
                                .load(imgList)
                                .ignoreBy(100)
                                .get();
                    }
                }).map(new Function<List<File>, List<String>>() {
            @Override
            public List<String> apply(List<File> files) throws Exception {
                List<String> compressList = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    String url = files.get(i).getPath();
                    PictureInfo pictureInfo = new PictureInfo();
                    // getImageSize is read twice per file; index 0 holds the width and index 1 the
                    // height, as the setters show.
                    int width = BitmapUtils.getImageSize(url)[0];
                    int height = BitmapUtils.getImageSize(url)[1];
                    pictureInfo.setWidth(width);
                    pictureInfo.setHeight(height);
                    pictureInfo.setUrl(url);
                    // Only the compressed path goes into the returned list; the PictureInfo built
                    // above is not kept.
                    compressList.add(url);
                    SendPicMessageUtil.this.mExecutorService.shutdown();
                }
                return compressList;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe();

    }



    public interface SendPicCallback{
    }


}
