/*
 * Chooses where a downloaded file is stored and streams a Retrofit response body into it,
 * reporting progress to an HttpCallBack. createFile only builds the File path and, for wgt
 * downloads, records the chosen directory through savepath; saveFile does the writing on the
 * caller's thread and closes both streams at the end.
 */
package com.android.jsbcmasterapp.utils.retrofit

import android.content.Context
import android.os.Build
import android.os.Environment

import com.android.jsbcmasterapp.utils.Utils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import okhttp3.ResponseBody

import retrofit2.Response

class FileUtils{
    companion object{
        /**
         * 下载文件在本地的路径
         */
        fun createFile(context: Context, fileUrl: String, isWgt: Boolean): File {
            var storageState = Environment.getExternalStorageState()
            // The name keeps its leading slash, e.g. "/app.apk", so each branch appends it to a
            // directory path by plain concatenation.
            var fileName = fileUrl.substring(fileUrl.lastIndexOf("/"))
            var file: File
            // Order: from Android N the app's external DCIM files directory, otherwise the
            // external storage root if mounted, otherwise the app cache directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                savepath(
                    context, isWgt,
                    context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                        ?.getPath().toString()
                )
                file = File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                        ?.getPath().toString() + "" + fileName
                )
            } else if (storageState == Environment.MEDIA_MOUNTED) {
                savepath(
                    context, isWgt,
                    "" + Environment.getExternalStorageDirectory().absolutePath
                )
                file = File(Environment.getExternalStorageDirectory().absolutePath + fileName)
            } else {
                // 私有缓存目录
                savepath(context, isWgt, context.getCacheDir().absolutePath)
                file = File(context.cacheDir.absolutePath + fileName)
            }
            return file
        }
        fun savepath(context: Context, isWgt: Boolean, path: String) {
            // Only wgt downloads store the directory, under a fixed key, through Utils.saveData.
            if (isWgt) Utils.saveData(context, "uniapp_wgt_path", path)
        }

        /**
         * 保存文件
         */
        fun saveFile(response: Response<ResponseBody>?, file: File, httpCallBack: HttpCallBack) {
            // A missing response or body returns at once without any callback.
            var responseBody: ResponseBody? = response?.body() ?: return
            var inputStream: InputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                var byteArray = ByteArray(1024)
                // contentLength is -1 when the length is unknown, which download treats as
                // complete.
                var contentLength = responseBody?.contentLength() ?: 0L
                var readLen: Int = 0
                var tempLength = 0L
                inputStream = responseBody?.byteStream()
                fileOutputStream = FileOutputStream(file)

                // Writes each chunk and reports the running total; if every read fills the
                // 1024-byte buffer, a 2500-byte body reports 1024, 2048 and 2500 before the final
                // call.
                while (inputStream?.read(byteArray).also {
                        if (it != null) {
                            readLen = it
                        }
                    } != -1) {
                    fileOutputStream.write(byteArray, 0, readLen)
                    tempLength += readLen
                    // 进度条展示   传入下载总数和当前下载数
                    httpCallBack.onLoading(false, tempLength, contentLength)
                }
                // 下载完成
                httpCallBack.onLoading(true, tempLength, contentLength)
            } catch (e: Exception) {
                // An exception skips the final completion call, so the caller never gets
                // isComplate true.
                e.printStackTrace()
            } finally {
                try {
                    fileOutputStream?.close()
                    inputStream?.close()
                } catch (e: Exception) {
                }
            }
        }


    }
}
