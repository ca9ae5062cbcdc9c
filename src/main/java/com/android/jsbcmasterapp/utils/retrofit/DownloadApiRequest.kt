/*
 * Downloads a file by URL through Retrofit, over an OkHttp client built with the SSLSocketClient
 * settings, and reports progress to a listener. The enqueued call delivers the response, then a
 * new thread streams the body into a file with FileUtils.saveFile, and each progress step is
 * posted back with runOnUiThread. When a download through download completes, it starts the
 * installer or the media scan, depending on fileType, while downloadWgt only reports progress with
 * the file's path and name. fileType and directory must be set before the response arrives, and
 * callback holds the pending call for cancel.
 */
package com.android.jsbcmasterapp.utils.retrofit

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.android.jsbcmasterapp.utils.Urls
import com.android.jsbcmasterapp.utils.retrofit.config.SSLSocketClient

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class DownloadApiRequest {
    /**
     * Holds the most recent call from either method; a later download replaces it, so cancel only
     * stops the latest one.
     */
    lateinit var callback: Call<ResponseBody>

    /**
     * Read only once download completes: 1 starts install, any other value starts a media scan.
     */
    var fileType = 1 // 1.安装包apk   2：其他 可以是zip等
    /**
     * When non-empty, download saves here under the URL's last path segment and creates the
     * directory if missing; when empty, FileUtils.createFile picks the location. downloadWgt
     * ignores it.
     */
    var directory = ""  // 文件保存的路径

    interface OnDownloadListener {
        /**
         * total is -1 when the server sends no length; a failed request arrives as file null,
         * isComplate true, total 0 and current -1.
         */
        fun onDownload(file: File?, isComplate: Boolean, total: Long, current: Long)
    }

    interface OnDownWgtloadListener {
        fun onDownload(
            isComplate: Boolean,
            total: Long,
            current: Long,
            path: String,
            name: String
        )
    }

    /**
     *  fileUrl  下载路径
     *  isForce  是否强制更新
     */
    fun download(
        context: Activity, fileUrl: String, isForce: Boolean,
        listener: OnDownloadListener
    ) {
        // Each call builds a new client with 5-second connect and read timeouts.
        var builder = OkHttpClient.Builder()
        builder.sslSocketFactory(
            SSLSocketClient.getSSLSocketFactory(context)!!,
            SSLSocketClient.getX509TrustManager()
        ).hostnameVerifier(SSLSocketClient.getHostnameVerifier())
        builder.connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
        //构建Retrofit
        val retrofit = Retrofit.Builder().baseUrl("https://www.baidu.com")
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .build()

        // Stored before enqueue so cancel can reach the call while it is running.
        callback = retrofit.create(ApiService::class.java).downloadFile(fileUrl)
        callback.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                if (!TextUtils.isEmpty(directory)) {
                    var dirFile = File(directory)
                    if (!dirFile.exists()) {
                        dirFile.mkdirs()
                    }
                }
                // Example: with directory "d" and a URL ending in "/app.apk", the name taken is
                // "/app.apk", slash included, and File resolves it to d/app.apk.
                var file = if (!TextUtils.isEmpty(directory)) {
                    var fileName = fileUrl.substring(fileUrl.lastIndexOf("/"))
                    File(directory, fileName)
                } else FileUtils.createFile(context, fileUrl, false)

                if (!file.exists()) {
                    file.createNewFile()
                }
                // Retrofit's Android callbacks run on the main thread, so the body is written on a
                // separate thread and each step is posted back to the UI thread.
                Thread {
                    FileUtils.saveFile(response, file, object : HttpCallBack {
                        override fun onLoading(
                            isComplate: Boolean,
                            current: Long,
                            total: Long
                        ) {
                            context.runOnUiThread {
                                // saveFile reports (current, total) while the listener takes
                                // (total, current), hence the swapped order.
                                listener.onDownload(file, isComplate, total, current)
                                // Completion counts only when the bytes written equal the content
                                // length or the length is unknown; e.g. total 2048 with current
                                // 2048 proceeds, a shorter count does not.
                                if (isComplate && (total < 0 || total == current)) {
                                    // 根据文件类型更新不一样
                                    if (fileType == 1) {
                                        // Starts the installer first; with isForce the calling
                                        // activity is finished right after.
                                        install(context, file.path)
                                        if (isForce) {
                                            context.finish()
                                        }
                                    } else {
                                        // 通知媒体库更新
                                        MediaScannerConnection.scanFile(
                                            context,
                                            arrayOf(file.absolutePath),
                                            null
                                        ) { path, uri -> }
                                    }
                                }
                            }
                        }
                    })
                }.start()
            }

            // Runs on the main thread like onResponse, so the listener is called here without
            // runOnUiThread.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // 下载失败（用户取消除外）：以未下完的结束告知，total 与 current 不等
                if (!call.isCanceled) listener.onDownload(null, true, 0, -1)
            }
        })
    }

    /**
     * Unlike download, uses Urls.APIHOST as base, always saves through createFile with isWgt true
     * so the chosen directory is stored, and performs no install or scan.
     */
    fun downloadWgt(
        context: Activity, fileUrl: String,
        listener: OnDownWgtloadListener
    ) {

        var builder = OkHttpClient.Builder()
        builder.sslSocketFactory(
            SSLSocketClient.getSSLSocketFactory(context)!!,
            SSLSocketClient.getX509TrustManager()
        ).hostnameVerifier(SSLSocketClient.getHostnameVerifier())

        builder.connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
        //构建Retrofit
        val retrofit = Retrofit.Builder().baseUrl(Urls.APIHOST)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(builder.build())
            .build()

        //调用网络请求,发起请求
        callback = retrofit.create(ApiService::class.java).downloadFile(fileUrl)
        callback.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // 截取到 .wgt 为止作为文件名
                var fileName = if (fileUrl.contains(".wgt")) {
                    // A URL ending in "/app.wgt?t=1" is cut to end at "/app.wgt", which createFile
                    // then keeps as the file name.
                    fileUrl.subSequence(0, fileUrl.indexOf(".wgt") + 4).toString()
                } else fileUrl
                // Only the path is built here; FileOutputStream in saveFile creates the file.
                var file = FileUtils.createFile(context, fileName, true)
                Thread {
                    FileUtils.saveFile(response, file, object : HttpCallBack {
                        override fun onLoading(
                            isComplate: Boolean,
                            current: Long,
                            total: Long
                        ) {
                            context.runOnUiThread {
                                listener.onDownload(
                                    isComplate, total, current,
                                    file.path, file.name
                                )
                            }
                        }
                    })
                }.start()


            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            }
        })
    }


    /**
     * 安装
     */
    fun install(context: Activity, filePath: String) {
        try {
            var intent = Intent(Intent.ACTION_VIEW)
            intent.apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                var file = File(filePath)
                // From Android N a file Uri cannot be passed to another app, so the APK goes
                // through FileProvider with a read grant; the authority must match a provider the
                // app declares. Older versions use the file Uri directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val apkUri = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".fileProvider",
                        file
                    )
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(
                        apkUri,
                        "application/vnd.android.package-archive"
                    )
                } else
                    setDataAndType(
                        Uri.fromFile(file),
                        "application/vnd.android.package-archive"
                    )
            }
            // Any failure building the Uri or starting the installer is only printed and never
            // reaches the listener.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

     fun cancel() {
        // The check lets cancel be called before any download without throwing; a cancelled call
        // makes download's onFailure stay silent.
        if (::callback.isInitialized) callback.cancel()
    }

}
