/*
 * Singleton that compresses local images with Luban and uploads them to Qiniu through one shared
 * UploadManager, reporting events to a single registered OnUploadListener. init must run before
 * any upload, because every upload path calls syncPut on mUploadManager. uploadImageList handles
 * plain image paths, numbering each result in arrival order and gathering them in resultList.
 * uploadChatPicList and uploadChatFile upload chat attachments, and each message is reported as
 * sent or failed depending on whether a key came back. Work runs on io threads; result callbacks
 * come on the main thread, but compressSuccess is called from an io thread.
 */
package com.beldador.data.upload;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.bean.PictureInfo;
import com.beldador.util.BitmapUtils;
import com.beldador.util.StringUtils;
import com.beldador.http.HttpConfig;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 上传图片工具类
 */

public class UploadImageUtil {

    protected UploadManager mUploadManager;
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Read once when the class loads, so a system property set later is not seen.
     */
    private static final String token = System.getProperty(HttpConfig.UPLOAD_TOKEN_PROPERTY, "YOUR_QINIU_UPLOAD_TOKEN");
    private OnUploadListener mUploadListener;
    private List<PictureInfo> resultList = new ArrayList<>();
    /**
     * Starts at -1 so that the first onNext gives position 0.
     */
    private int currentIndex = -1;
    private static final String TAG = "UploadImageUtil";

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * ensures a single instance even across threads.
     */
    private static class UploadImageHolder {
        private static final UploadImageUtil INSTANCE = new UploadImageUtil();
    }

    public static final UploadImageUtil getInstance() {
        return UploadImageHolder.INSTANCE;
    }

    public void init() {
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时（秒）
                .responseTimeout(60)         // 服务器响应超时（秒）
                .zone(zone())
                .build();
        mUploadManager = new UploadManager(config);
    }

    /**
     * Qiniu's zone 0, or the local backend when HttpConfig's backend setting is given.
     */
    private static Zone zone() {
        if (System.getProperty(HttpConfig.BACKEND_PROPERTY) == null) {
            return Zone.zone0;
        }
        // The same address serves as both the main and the backup upload host, so uploads have
        // nowhere else to fall back to.
        ServiceAddress upload = new ServiceAddress(HttpConfig.baseUrl + "qiniu/upload");
        return new FixedZone(upload, upload);
    }

    /**
     * Only one listener is held; a new registration replaces the old one.
     */
    public void registerCallback(OnUploadListener callback) {
        this.mUploadListener = callback;
    }

    public void unRegisterCallback() {
        mUploadListener = null;
        // Disposes the subscriptions added in onSubscribe, from uploadImageList and
        // uploadChatPicList, and keeps the composite usable; uploadChatFile's subscription is
        // never added, so it is not cancelled here.
        mDisposable.clear();
        resultList.clear();
    }

    /**
     * Compresses the whole list, emits each file, reads its size and uploads it synchronously.
     * Results are delivered on the main thread. currentIndex and resultList start afresh here.
     */
    public void uploadImageList(Context context, List<String> imgList) {
        currentIndex = -1;
        // A new list rather than clear(), so a list already handed to uploadSuccess(List) keeps
        // its contents.
        resultList = new ArrayList<>();
        if (mUploadListener != null) {
            mUploadListener.uploadStart();
        }
        UploadObserver observer = new UploadObserver();
        // just emits the whole list once; flatMap compresses all of it, then fans out into one
        // emission per compressed file.
        Observable.just(imgList)
                .observeOn(Schedulers.io())
                .flatMap(item -> {
                    List<File> list = Luban.with(context)
                            .load(item)
                            .ignoreBy(100)
                            .get();
                    if (mUploadListener != null) {
                        mUploadListener.compressSuccess(list);
                    }
                    return Observable.fromIterable(list).subscribeOn(Schedulers.io());
                })
                .map(file -> file.getPath())
                .map(path -> {
                    PictureInfo pictureInfo = obtainPictureInfo(path);
                    if (mUploadListener != null) {
                        mUploadListener.compressSuccess(pictureInfo);
                    }
                    return pictureInfo;
                })
                .observeOn(Schedulers.io())
                .map(pictureInfo -> {
                    String url = pictureInfo.getUrl();
                    // syncPut blocks until the upload ends; with a null key the stored name is
                    // decided on the server side.
                    ResponseInfo info = mUploadManager.syncPut(url, null, token, null);
                    if (info.isOK()) {
                        Log.i(TAG, "uploadImageList: 上传成功");
                        // JSONObject.getString throws if "key" is missing, which also ends the
                        // stream through onError.
                        pictureInfo.setKey(info.response.getString("key"));
                    } else {
                        // A failed upload ends the stream, so the observer reports uploadError.
                        observer.onError(pictureInfo);
                        throw new java.io.IOException(info.error);
                    }
                    return pictureInfo;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Uploads the attachment as it is, without compression, and then copies it into the chat file
     * folder; a failed upload leaves the key empty, so onNext reports sendMessageError.
     */
    public void uploadChatFile(ChatDetailBean chatDetailBean) {
        Observable.just(chatDetailBean)
                .observeOn(Schedulers.io())
                .map(item -> {
                    PictureInfo pictureInfo = item.getAttachment();
                    String url = pictureInfo.getUrl();
                    ResponseInfo info = mUploadManager.syncPut(url, null, token, null);
                    if (info.isOK()) {
                        pictureInfo.setKey(info.response.getString("key"));
                    }
                    return item;
                })
                .observeOn(Schedulers.io())
                .doOnNext(item -> {
                    PictureInfo pictureInfo = item.getAttachment();
                    String url = pictureInfo.getUrl();
                    String fileName = pictureInfo.getFileName();
                    StringBuilder builder = new StringBuilder();
                    // The target path is the external storage root, a separator, SD_SAVE_PATH,
                    // SD_SAVE_FILE_PATH and the file name, e.g. root/NOTHING/ZTC/file/report.pdf.
                    builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                    builder.append(File.separator);
                    builder.append(SD_SAVE_PATH);
                    builder.append(SD_SAVE_FILE_PATH);
                    builder.append(fileName);
                    File file = new File(builder.toString());
                    // The copy is made only when nothing exists at that path, so a second send
                    // with the same file name keeps the first copy.
                    if (!file.exists()) {
                        // Creates the whole folder chain before copyFile opens its output stream.
                        file.getParentFile().mkdirs();
                        copyFile(url, builder.toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChatDetailBean chatDetailBean) {
                        if (mUploadListener == null) {
                            return;
                        }

                        if (StringUtils.isEmpty(chatDetailBean.getAttachment().getKey())) {
                            chatDetailBean.setSendError(true);
                            mUploadListener.sendMessageError(chatDetailBean);
                        } else {
                            mUploadListener.sendMessageSuccess(chatDetailBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mUploadListener == null) {
                            return;
                        }
                        // Marks the bean passed to the method, which is the same object the stream
                        // emitted.
                        chatDetailBean.setSendError(true);
                        mUploadListener.sendMessageError(chatDetailBean);

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Each message's attachment is compressed and its url is switched to the compressed file, then
     * uploaded; a failed upload only leaves the key empty, so the batch continues and onNext
     * reports that message as failed.
     */
    public void uploadChatPicList(Context context, List<ChatDetailBean> list) {
        Observable.fromIterable(list)
                .observeOn(Schedulers.io())
                .flatMap(item -> {
                    PictureInfo pictureInfo = item.getAttachment();
                    String url = pictureInfo.getUrl();
                    List<File> compressList = Luban.with(context)
                            .load(url)
                            .ignoreBy(100)
                            .get();
                    if (compressList != null && compressList.size() > 0) {
                        // One path was loaded, so only the first returned file is used; if none
                        // comes back, the original url is uploaded.
                        pictureInfo.setUrl(compressList.get(0).getPath());
                    }
                    // Each inner Observable subscribes on its own io worker, so messages can reach
                    // the upload step out of list order.
                    return Observable.just(item).subscribeOn(Schedulers.io());
                })
                .subscribeOn(Schedulers.io())
                .map(item -> {
                    PictureInfo pictureInfo = item.getAttachment();
                    String url = pictureInfo.getUrl();
                    ResponseInfo info = mUploadManager.syncPut(url, null, token, null);
                    if (info.isOK()) {
                        pictureInfo.setKey(info.response.getString("key"));
                    }
                    return item;
                })
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<ChatDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onNext(ChatDetailBean item) {
                        if (mUploadListener == null) {
                            return;
                        }
                        if (StringUtils.isEmpty(item.getAttachment().getKey())) {
                            item.setSendError(true);
                            mUploadListener.sendMessageError(item);
                        } else {
                            mUploadListener.sendMessageSuccess(item);
                        }

                    }

                    // An exception ends the whole batch, after the results already made are
                    // delivered; each message not yet uploaded is then reported as failed.
                    @Override
                    public void onError(Throwable e) {
                        // Walks the caller's list; the isSendError check stops a message that
                        // onNext already marked from being reported twice. With three messages,
                        // where the first is uploaded and an exception hits the second, the second
                        // and third have no key and no error flag, so both are marked and reported
                        // as failed.
                        for (ChatDetailBean item : list) {
                            if (StringUtils.isEmpty(item.getAttachment().getKey()) && !item.isSendError())
                                onNext(item);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives uploadImageList's results on the main thread and keeps currentIndex and resultList
     * up to date.
     */
    private class UploadObserver implements Observer<PictureInfo> {

        @Override
        public void onSubscribe(Disposable d) {
            mDisposable.add(d);
        }

        @Override
        public void onNext(PictureInfo item) {
            // Positions follow arrival order: the first result gets 0, the second 1, and so on.
            currentIndex++;
            item.setPosition(currentIndex);
            if (mUploadListener != null) {
                mUploadListener.uploadSuccess(item);
            }
            resultList.add(item);
        }

        @Override
        public void onError(Throwable e) {
            // After a failure onComplete does not run, so uploadSuccess(List) is not called;
            // resultList keeps the items delivered before the failure.
            if (mUploadListener != null) {
                mUploadListener.uploadError();
            }

        }

        /**
         * resultList holds the items of the current uploadImageList call.
         */
        @Override
        public void onComplete() {
            if (mUploadListener != null) {
                // The listener receives the field's list itself, so a later unRegisterCallback,
                // which clears that list, empties it for the listener too unless uploadImageList
                // has replaced it.
                mUploadListener.uploadSuccess(resultList);
            }
        }

        /**
         * An overload outside the Observer contract, called directly by the upload step; it only
         * logs.
         */
        public void onError(PictureInfo pictureInfo) {
            Log.i(TAG, "onError: 错误");
        }
    }


    /**
     * Returns null for a null path; otherwise index 0 of getImageSize is the width and index 1 the
     * height.
     */
    private PictureInfo obtainPictureInfo(String path) {
        if (path == null) {
            return null;
        }
        PictureInfo pictureInfo = new PictureInfo();
        int width = BitmapUtils.getImageSize(path)[0];
        int height = BitmapUtils.getImageSize(path)[1];
        pictureInfo.setWidth(width);
        pictureInfo.setHeight(height);
        pictureInfo.setUrl(path);
        return pictureInfo;
    }

    /**
     * Joined after the external storage root and a separator to form the folder that
     * uploadChatFile copies into.
     */
    public static final String SD_SAVE_PATH = "NOTHING/ZTC/";
    public static final String SD_SAVE_FILE_PATH = "file/";

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source file does nothing, and any exception is caught and printed, so the
            // caller cannot tell whether the copy succeeded.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                FileOutputStream fs = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                // read returns -1 at end of file, and only byteread bytes are written, so the last
                // partial buffer is not padded; a 3000-byte file is read as 1444, 1444 and 112
                // bytes.
                while ((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread; //字节数 文件大小
                    System.out.println(bytesum);
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    /**
     * Every event the uploader can report: start, per-item and whole-list success, failure,
     * compression results and the outcome of a chat message send.
     */
    public interface Callback {
        void uploadStart();

        /**
         * 上传成功
         *
         * @param pictureInfo
         */
        void uploadSuccess(PictureInfo pictureInfo);

        void uploadSuccess(List<PictureInfo> pictureInfoList);

        /**
         * 上传失败
         */
        void uploadError();

        void uploadError(PictureInfo pictureInfo);

        void uploadError(int position);

        void compressSuccess(List<File> list);

        void compressSuccess(PictureInfo pictureInfo);

        void sendMessageSuccess(ChatDetailBean chatDetailBean);

        void sendMessageError(ChatDetailBean chatDetailBean);
    }

    /**
     * Gives an empty default for every Callback method, so a listener overrides only the events it
     * needs.
     */
    public interface OnUploadListener extends Callback {
        @Override
        default void uploadStart() {

        }

        @Override
        default void uploadSuccess(PictureInfo pictureInfo) {
        }

        @Override
        default void uploadSuccess(List<PictureInfo> pictureInfoList) {
        }

        @Override
        default void uploadError() {

        }

        @Override
        default void uploadError(PictureInfo pictureInfo) {

        }

        @Override
        default void uploadError(int position) {

        }

        @Override
        default void compressSuccess(List<File> list) {

        }

        @Override
        default void compressSuccess(PictureInfo pictureInfo) {

        }

        @Override
        default void sendMessageSuccess(ChatDetailBean chatDetailBean) {

        }

        @Override
        default void sendMessageError(ChatDetailBean chatDetailBean) {

        }
    }
}
