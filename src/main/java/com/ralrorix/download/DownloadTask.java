/*
 * Downloads one URL into a ".tmp" file beside the target and renames it onto the target once the
 * response body ends. A constructor prepares the HTTP request and its Range header, and start
 * hands the task to the manager. The request reports back through onResponse, which on event 200
 * moves to state 2 and copies the body in writeStream during that same call. Any failure goes to
 * recoverDownload, which rebuilds the request and queues it again up to maxRetry times before
 * settling in state 5. Later state changes pass through setState, which either saves the task with
 * the manager or, for states 4 and 5 when the manager allows, resets and removes it.
 */
package com.ralrorix.download;

import android.content.Context;

import com.ralrorix.http.DefaultHttpRequest;
import com.ralrorix.http.HttpRequest;
import com.ralrorix.http.HttpUrl;
import com.ralrorix.http.ResponseCallback;
import com.ralrorix.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

public class DownloadTask implements ResponseCallback {
    private String            url;
    private File              file;
    private HttpRequest       connection;
    private DownloadListener  listener;
    private DownloadManager   manager;
    private BufferedInputStream          inputStream;
    private int               state;                                         // 0：无 1：排队 2：下载中 3：暂停 4：完成 5：出错
    /**
     * Bytes written so far. In mode 1 it starts from the temp file's length, otherwise from 0, and
     * the copy loop adds each chunk.
     */
    private int               downloadedSize;
    /**
     * -1 means not yet known; getTotalSize fills it from the response's Content-Range.
     */
    private int               totalSize;
    private String            fileName;
    private String            description;
    /**
     * writeStream drops this from 1 to 0 when the server refuses byte ranges, and the retry then
     * asks for the whole file.
     */
    private int               mode;                                          // 0：重新下载 1：支持断点续传
    /**
     * Counts restarts since the last give-up; recoverDownload puts it back to 0 when it enters
     * state 5.
     */
    private int               retryCount;                                    // 重试次数
    private int               maxRetry = 3;                                  // 最大重试次数
    private Object            tag;

    /**
     * Saved through manager.updateTask the first time a resumable response arrives.
     */
    private String            eTag;                                          // 支持断点续传时，用于判断服务器中文件是否改变
    
    /**
     * Restores a saved task from its config. It doesn't call initRequest, so this constructor sets
     * neither the callback nor a Range header on the request.
     */
    DownloadTask(Context context, DownloadConfig config) {
        connection = new DefaultHttpRequest(context, new HttpUrl(config.url));
        manager = DownloadManager.getInstance();
        url = config.url;
        file = new File(config.filePath);
        downloadedSize = config.downloadedSize;
        totalSize = config.totalSize;
        state = config.state;
        fileName = config.fileName;
        description = config.description;
        mode = config.mode;
        eTag = config.eTag;
    }

    /**
     * Builds a fresh task in state 0. initRequest then registers this task as the request's
     * callback and sets the Range header from the temp file.
     */
    public DownloadTask(String url, File file, int mode) {
        this.file = file;
        this.url = url;
        connection = new DefaultHttpRequest(DownloadManager.getInstance().context, new HttpUrl(url));
        totalSize = -1;
        state = 0;
        this.mode = mode;
        initRequest();
    }

    /**
     * 将输入流写进文件
     */
    private void writeStream(InputStream is) {
        // Writes go to the temp file, never straight to file. In mode 0 the temp file is emptied
        // first, so the download replaces whatever it held.
        Logger.log("kuzai__log", "-------------writeFile with mode : " + mode);
        // Keeps the request this stream belongs to, because recoverDownload in the catch replaces
        // connection and the finally must release the old one.
        HttpRequest request = connection;
        RandomAccessFile raf = null;
        try {
            File temp = new File(file.getAbsolutePath() + ".tmp");

            // 判断是否支持断点下载
            raf = new RandomAccessFile(temp, "rw");
            if (mode == 0)
                raf.setLength(0);
            
            if (mode == 1) {
                // Resuming needs Accept-Ranges: bytes. Without it mode falls to 0 and the
                // exception goes to recoverDownload, whose new request asks for bytes=0- and whose
                // next writeStream empties the temp file.
                boolean supportRange = "bytes".equalsIgnoreCase(connection.getResponseHeaders().get("Accept-Ranges"));
                if (!supportRange) {
                    Logger.log("kuzai__log", "re download this app !!! ");
                    mode = 0;
                    throw new RuntimeException("服务器不支持断点，重新下载");
                }

                // A stored ETag that no longer matches means the server's file changed. The
                // partial temp file is thrown away, and the retry starts from byte 0 because the
                // temp length is then 0.
                if (eTag != null && eTag.length() != 0 && !eTag.equals(connection.getResponseHeaders().get("ETag"))) { // 内容改变
                    deleteTempFile();
                    eTag = null;
                    throw new RuntimeException("服务器中文件eTag发生变化，重新下载!");
                }

                String contentRange = connection.getResponseHeaders().get("Content-Range");
                if (contentRange != null) {
                    // For "bytes 0-429863/429863", substring(6) leaves "0-429863/429863" and the
                    // split yields "0". The start must equal what the temp file already holds:
                    // with 1000 bytes on disk it must read "bytes 1000-1999/2000", and writing
                    // then continues at the end.
                    String temps = contentRange.substring(6).split("[-/]")[0]; // 0-429863/429863
                    int rangeStart = Integer.valueOf(temps);
                    if (rangeStart != raf.length())
                        throw new RuntimeException("网络返回断点数据不正确");
                    raf.seek(raf.length());
                }
            }
            
            // Given the check above, a non-empty stored ETag that reaches here already matches. So
            // this only records the server's ETag when none was stored, and saves it through the
            // manager.
            if (mode == 1 && (eTag == null || eTag.length() == 0 || !eTag.equals(connection.getResponseHeaders().get("ETag")))) { // 第一次下载，需要存储
                eTag = connection.getResponseHeaders().get("ETag");
                manager.updateTask(this);
            }

            Logger.log("kuzai__log", "-----------------downloadsize == " + getDownloadedSize());
            Logger.log("kuzai__log", "-----------------totalsize == " + getTotalSize());
            Logger.log("kuzai__log", "url------------ " + connection.getUrl().getUrlString());
            Logger.log("kuzai__log", "----------------mode == " + mode);

            byte[] buffer = new byte[4096];
            int plus = 0;
            // 当前状态为下载中
            while (state == 2) {
                plus = is.read(buffer);
                if (plus == -1) {
                    break;
                }
                raf.write(buffer, 0, plus);
                downloadedSize += plus;
                if (listener != null) {
                    listener.onProgress(this, plus);
                }
            }
            
            // Only a complete download becomes the file; a pause leaves the temp file to resume from.
            if (plus == -1) {
                temp.renameTo(file);
                setState(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            recoverDownload(e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            request.release();
        }
    }

    /**
     * With maxRetry 3, retryCount values 0, 1 and 2 each allow a restart. The fourth failure in a
     * row sets it back to 0 and moves to state 5.
     */
    private void recoverDownload(Exception e) {
        Logger.log("kuzai__log", "trytorecoverdownload");
        if (retryCount++ < maxRetry) {
            restartDownload();
        } else {
            retryCount = 0;
            setState(5);
        }
    }

    /**
     * Also seeds downloadedSize. With a 5000-byte temp file in mode 1 the header is "bytes=5000-"
     * and downloadedSize becomes 5000; mode 0 always asks from byte 0.
     */
    private void initRequest() {
        connection.setCallback(this);
        if (mode == 1) {
            long has = getTempFileLength();
            downloadedSize = (int) has;
            String range = "bytes=" + has + "-";
            connection.getUrl().addHeader("Range", range);
        } else {
            downloadedSize = 0;
            connection.getUrl().addHeader("Range", "bytes=0-");
        }
        manager = DownloadManager.getInstance();
    }

    /**
     * 恢复中断的下载
     */
    private void restartDownload() {
        // A fresh request is built; writeStream's finally releases the one it read from. The task is
        // marked queued (1) before it is handed back to the manager.
        connection = new DefaultHttpRequest(DownloadManager.getInstance().context, new HttpUrl(url));
        setRequestHeaders();
        // Registers this task as the new request's callback, which setRequestHeaders doesn't do.
        initRequest();
        setState(1);
        manager.queueTask(this);
    }

    
    private void deleteTempFile() {
        // Same ".tmp" path that writeStream and getTempFileLength use.
        final File temp = new File(file.getAbsoluteFile() + ".tmp");
        if (temp.exists() && temp.isFile()) {
            temp.delete();
        }
    }
    
    /**
     * 设置Request中需要的头信息
     */
    private void setRequestHeaders() {
        if (connection != null) {
            connection.getUrl().addHeader("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            connection.getUrl().addHeader("Accept-Language", "zh-CN");
            connection.getUrl().addHeader("Charset", "UTF-8");

            // Same Range and downloadedSize rule as initRequest.
            if (mode == 1) {
                long has = getTempFileLength();
                downloadedSize = (int) has;
                String range = "bytes=" + has + "-";
                connection.getUrl().addHeader("Range", range);
            } else {
                connection.getUrl().addHeader("Range", "bytes=0-");
                downloadedSize = 0;
            }
            connection.getUrl().addHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            connection.getUrl().addHeader("Connection", "Keep-Alive");
        }
    }

    public String getETag() {
        return eTag;
    }

    /**
     * Setting the current state again does nothing. For 4 or 5 when the manager allows it, reset
     * calls setState(0) first, so the listener hears 0 and then the 4 or 5. Other states are saved
     * through manager.updateTask.
     */
    void setState(int state) {
        Logger.log("kuzai__log", "DownloadTask.java setState() " + state);
        if (state != this.state) {
            this.state = state;
            if (state == 4 && manager.isCompleteAllowed()) {
                reset();
            } else if (state == 5 && manager.isRetryAllowed()) {
                reset();
            } else {
                manager.updateTask(this);
            }
            if (listener != null) {
                listener.onStateChanged(this, state);
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    // /callback REQUIRES INPUTSTREAM IN RESPONSE
    @Override
    public void onResponse(HttpRequest connection, int event) {
        // Only a queued (1) or downloading (2) task reacts; events in other states are ignored.
        switch (state) {
            case 2:
            case 1:
                switch (event) {
                    case 200:
                        setState(2);
                        InputStream in = connection.getInputStream();
                        inputStream = new BufferedInputStream(in, 4096);
                        // Clearing totalSize forces getTotalSize to parse this response's
                        // Content-Range instead of keeping an older value.
                        totalSize = -1;
                        totalSize = getTotalSize();
                        // The whole body is copied inside this callback, so it returns only when
                        // the copy stops.
                        writeStream(inputStream);
                        break;
                    case -4:
                    case -3:
                        // These two events are treated as failures and retried, passing along the
                        // request's exception.
                        recoverDownload(connection.getException());
                        break;
                    case -2:
                        break;
                    default:
                        connection.release();
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void setTag(Object tag) {
        Logger.log("kuzai__log", "setTag : " + tag);
        this.tag = tag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public HttpRequest getConnection() {
        return connection;
    }

    public File getFile() {
        return file;
    }

    // public methods mapping to download manager
    public void start() {

        // A target file already on disk counts as finished, and no request is made.
        if (exists()) {
            setState(4);
        } else {
            switch (state) {
            case 0:
                // Only a task in state 0 is queued. In mode 1 downloadedSize is kept, so the
                // resume offset set by initRequest survives.
                DownloadTask t = manager.findTask(this);
                if (t == null) {
                    if (mode != 1)
                        downloadedSize = 0;
                    setState(1);
                    manager.addTask(this);
                } else {
                    // skip a task that is still running or has no target file
                    if (!(manager.isRunning(this) && t.state != 4 && t.state != 5 || file == null)) {
                        if (mode != 1)
                            downloadedSize = 0;
                        setState(1);
                        manager.addTask(this);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    public void resume() {
        Logger.log("kuzai__log", "-------------task resume ++++++++" + state);
        // Only a paused (3) or failed (5) task restarts, with a new request built from the current
        // temp file.
        switch (state) {
        case 3:
        case 5:
            restartDownload();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two tasks match when both their URL and target file are equal; a null URL or file never
        // matches.
        boolean retVal = false;
        if (o instanceof DownloadTask) {
            DownloadTask c = (DownloadTask) o;
            String u = getUrl();
            if (u != null && file != null && u.equals(c.getUrl()) 
                    && file.equals(c.getFile())) {
                retVal = true;
            }
        }
        return retVal;
    }

    public void reset() {
        // The state goes to 0 first, so setState still saves the task before the manager drops it.
        setState(0);
        manager.removeTask(this);
    }

    public int getState() {
        return state;
    }

    public int getTotalSize() {
        int value = 0;
        if (connection == null) {
            value = totalSize;
        } else {
        	// Parsed once, from the part after the last '/' of Content-Range: "bytes
        	// 0-429863/429863" gives 429863. Without a 200 code or that header it stays -1 and is
        	// tried again on the next call.
        	if (totalSize == -1) { 
            	if (connection.getResponseCode() == 200) {
                	Map<String, String> headers = connection.getResponseHeaders();
                    if (headers != null) {
                        String s = headers.get("Content-Range");
                        if (s != null) {
                            s = s.substring(s.lastIndexOf("/") + 1).trim();
                            totalSize = Integer.valueOf(s);
                        }
                    }
                }
            } 
            value = totalSize;
        }

        return value;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public String getFileName() {
        // Taken once from a "filename" response header on a 200 response, and kept after that.
        if (fileName == null) {
            if (connection.getResponseCode() == 200) {
                Map<String, String> headers = connection.getResponseHeaders();
                if (headers != null) {
                    fileName = headers.get("filename");
                }
            }
        }
        return fileName;
    }

    public String getDescription() {
        return description;
    }

    public int getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }
    
    public Object getTag() {
        Logger.log("kuzai__log", "getTag : " + tag);
        return tag;
    }

    public long getTempFileLength() {
        // 0 when no temp file exists, which makes a mode 1 request start at byte 0.
        File temp = new File(file.getAbsoluteFile() + ".tmp");
        if (temp.exists() && temp.isFile()) {
            return temp.length();
        }
        return 0;
    }

    public boolean exists() {
        boolean exists = false;
        // A null file reports false.
        if (file != null) {
            exists = file.exists();
        }
        return exists;
    }

    @Override
    public String toString() {
        return "[" + getUrl() + " " + file + " " 
                + state + " " + downloadedSize 
                + " " + totalSize + "]";
    }
}
