/*
 * Top-level helpers shared across the app: a recursive FFT and integer arithmetic, scans and
 * deletion on the file system, analytics events, share and login intents, Okio stream wrappers,
 * reactive request counting and error routing, suspending Retrofit calls, RSA block decryption,
 * and byte conversions. Several helpers build on each other: floorMod feeds progressionLast,
 * appendElement feeds joinToString, deleteRecursively backs clearCache, and onError receives the
 * errors from reportDuplicateSubscribe and decrementRequested. await and awaitBody share
 * bodyCallback, and differ only in whether a null body is accepted. The global viewHeight is read
 * by setViewsHeight on every call, so it must be assigned before views are sized.
 */
@file:JvmName("AppUtils")

package api

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.WindowManager

import androidx.core.content.FileProvider

import api.crypto.Base64Utils

import app.config.AppConfig
import app.util.AudioFileFilter
import app.util.AudioFileFilter as AudioFileFilterAlt
import app.util.AudioFileFilter as AudioFileFilterExt
import app.util.DateFormat
import app.util.ToastUtil

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.digest.HashUtils

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.yz.android.wzx.base.BaseApplication

import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import fftlib.Complex as b

import io.reactivex.Scheduler
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.ProtocolViolationException
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.util.ExceptionHelper

import okio.BufferedSink
import okio.BufferedSource
import okio.Okio
import okio.Sink
import okio.Source

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass

import kotlinx.coroutines.Dispatchers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.awaitResponse

import java.lang.Double as JavaDouble
import java.lang.Byte as JavaByte
import java.lang.Long as JavaLong
import java.lang.Boolean as JavaBoolean
import java.lang.Float as JavaFloat
import java.lang.Short as JavaShort
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.Socket
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicLong

import javax.crypto.Cipher

/**
 * [setViewsHeight]统一设置的控件高度
 */
@JvmField
var viewHeight = 0

/**
 * 应用内所有工具类
 */

/**
 * 递归的基2快速傅里叶变换，[input]的长度须为2的幂
 */
@Suppress("UNCHECKED_CAST")
fun fft(input: Array<b>): Array<b> {

    // The transform splits the input into even and odd halves, transforms each half recursively,
    // and then combines them, so every level halves n until it reaches 1.
    val n = input.size

    // The base case returns a new one-element array holding the same element, so the result never
    // aliases the caller's array.
    if (n == 1) return arrayOf(input[0])

    // An odd length above one cannot be split into equal even and odd halves, so the combine step
    // below would have no partner for the last element.
    if (n % 2 != 0) {
        throw IllegalArgumentException("n is not a power of 2")
    }

    // q first holds the even-indexed samples, input[0], input[2], and so on.
    val q = Array(n / 2) { i -> input[i * 2] }
    // The even half is transformed before q is overwritten. This is safe because fft always
    // returns a freshly built array, so q0 keeps its values while q is reused for the odd samples.
    val q0 = fft(q)
    for (k in 0 until n / 2) {
        q[k] = input[2 * k + 1]
    }
    val q1 = fft(q)

    val complexArray = arrayOfNulls<b>(n)
    for (k in 0 until n / 2) {
        // The twiddle factor angle is -2πk/n. For example, with n = 4 and k = 1 the angle is -π/2,
        // which gives cos 0 and sin -1, so the factor is -i.
        val kth = -2.0 * k * Math.PI / n
        val cos = Math.cos(kth)
        val sin = Math.sin(kth)
        // 旋转因子 (cos, sin) 乘以奇数项
        val odd = q1[k]
        // This is the complex product (cos + i·sin)·odd, written out as real part (cos·re −
        // sin·im) and imaginary part (sin·re + cos·im).
        val product = b(cos * odd.re() - sin * odd.im(), sin * odd.re() + cos * odd.im())
        // This is the butterfly step: X[k] = E[k] + W·O[k] and X[k + n/2] = E[k] − W·O[k].
        // Together the two writes fill every slot from 0 to n−1.
        complexArray[k] = b(q0[k].re() + product.re(), q0[k].im() + product.im())
        complexArray[k + n / 2] = b(q0[k].re() - product.re(), q0[k].im() - product.im())
    }
    // The unchecked cast holds because the loop above has written a non-null value into every
    // index.
    return complexArray as Array<b>
}

/**
 * 返回大于等于[this]的最小2的幂值，比如 14 --> 16, 512 --> 512
 */
@Suppress("unused")
fun Int.nextPowerOfTwo(): Int {
    // Subtracting 1 first keeps exact powers unchanged. For 14, 13 has 28 leading zeros, and 1 shl
    // (32 − 28) gives 16. For 512, 511 has 23 leading zeros, and 1 shl 9 gives 512.
    return 1 shl (32 - Integer.numberOfLeadingZeros(this - 1))
}

/**
 * 判断[this]对应于本地的文件是否存在, 若文件为null，直接返回false
 */
fun File?.isExistingFile(): Boolean {
    // A path that exists but is a directory also yields false.
    return this != null && this.exists() && this.isFile
}

/**
 * 检测本地是否有安装微信客户端
 */
fun isWeChatInstalled(context: Context): Boolean {
    // The method walks the full list of installed packages and returns on the first exact
    // package-name match. A null list counts as not installed.
    val packageInfos = context.packageManager.getInstalledPackages(0)
    if (packageInfos != null) {
        for (index in packageInfos.indices) {
            val packageInfo = packageInfos[index]
            if (packageInfo.packageName == "com.tencent.mm") {
                return true
            }
        }
    }
    return false
}

/**
 * 上报[status]的音频来源
 */
fun reportAudioSource(status: String?) {
    // Status codes are mapped to the Chinese labels that get reported. A null status or any
    // unlisted code is reported with the same label as "0".
    val source: String = when(status) {
        "0" -> "录音"
        "1" -> "导入"
        "2" -> "实时转写"
        else -> "录音"
    }
    val map = hashMapOf<String, Any?>("audio_source" to source)
    // Every report helper in this file follows the same pattern: it builds a one- or two-entry map
    // of parameters and sends it as a named event through the application context. A null value is
    // placed in the map as it is.
    MobclickAgent.onEventObject(BaseApplication.appContext, "transfer_audio_source", map)
}

/**
 * 上报云服务[cloudFunc]的点击
 */
fun reportCloudFunction(cloudFunc: String?) {
    val map = hashMapOf<String, Any?>("cloud_function" to cloudFunc)
    MobclickAgent.onEventObject(BaseApplication.appContext, "cloud_function_click", map)
}

/**
 * 上报[createType]的创作类型点击
 */
fun reportCreateType(createType: String?) {
    val map = hashMapOf<String, Any?>("create_type" to createType)
    MobclickAgent.onEventObject(BaseApplication.appContext, "create_audio", map)
}

/**
 * 上报当前用户是否是vip的[userStatus]状态
 */
fun reportVipStatus(userStatus: String?) {
    val map = hashMapOf<String, Any?>("status" to userStatus)
    MobclickAgent.onEventObject(BaseApplication.appContext, "get_vip_status", map)
}

/**
 * 上报首页上具体功能[homeFun]的点击
 */
fun reportHomeFunction(homeFun: String?) {
    val map = hashMapOf<String, Any?>("function_name" to homeFun)
    MobclickAgent.onEventObject(BaseApplication.appContext, "home_function_click", map)
}

/**
 * 上报点击了总的Tab页中的哪个Tab[tab]
 */
fun reportMainTab(tab: String?) {
    val map = hashMapOf<String, Any?>("tab_name" to tab)
    MobclickAgent.onEventObject(BaseApplication.appContext, "main_tab_click", map)
}

/**
 * 上报开通会员弹窗上按钮[btnName]的点击情况
 */
fun reportOpenVipDialog(btnName: String?) {
    val map = hashMapOf<String, Any?>("btn_name" to btnName)
    MobclickAgent.onEventObject(BaseApplication.appContext, "open_vip_dialog_click", map)
}

/**
 * 上报录音时按钮[btnName]的点击情况
 */
fun reportRecordButton(btnName: String?) {
    val map = hashMapOf<String, Any?>("btn_name" to btnName)
    MobclickAgent.onEventObject(BaseApplication.appContext, "record_btn_click", map)
}

/**
 * 上报工具页里边的功能项[funItem]点击情况
 */
fun reportToolFunction(funItem: String?) {
    val map = hashMapOf<String, Any?>("function_name" to funItem)
    MobclickAgent.onEventObject(BaseApplication.appContext, "tool_function_click", map)
}

/**
 * 上报所选的转写模式[transferModel]
 */
fun reportTransferModel(transferModel: String?) {
    val map = hashMapOf<String, Any?>("transfer_model" to transferModel)
    MobclickAgent.onEventObject(BaseApplication.appContext, "transfer_model", map)
}

/**
 * 上报音频上传的来源页面[uploadPage]
 */
fun reportUploadAudio(uploadPage: String?) {
    val map = hashMapOf<String, Any?>("source_page" to uploadPage)
    MobclickAgent.onEventObject(BaseApplication.appContext, "upload_audio", map)
}

/**
 * 保障[path]对应的目录存在，若不存在则会主动创建
 */
fun ensureDirectory(path: String?): Boolean = path?.let {
    // `all` is true on an empty string, so an empty or whitespace-only path becomes null and the
    // function returns false without touching the disk.
    if (it.all { ch -> Character.isWhitespace(ch) }) {
        null
    } else {
        File(path)
    }
}.let { fileToCreate ->
    fileToCreate != null && if (fileToCreate.exists()) {
        fileToCreate.isDirectory
    } else {
        fileToCreate.mkdirs()
    }
}

/**
 * 列出[sdDir]下的所有音频文件，外加列出[otherStorageDir1]，还有[otherStorageDir2]下的音频文件，
 * 注意路径必须是文件夹
 */
fun listAudioFiles(sdDir: File, otherStorageDir1: File?, otherStorageDir2: File?): List<File> {

    // Files are collected in this order: filtered files directly in sdDir, then filtered files in
    // each extra directory, then the results of recursing into the allowed subdirectories of
    // sdDir.
    val list = ArrayList<File>()

    // listFiles returns null when sdDir is not a readable directory, and in that case nothing is
    // added.
    val sdFiles = sdDir.listFiles(AudioFileFilter())
    sdFiles?.let { list.addAll(it.toList()) }

    // The extra directories are scanned only at this top level and are not descended into. A
    // missing directory is skipped.
    otherStorageDir1?.let {
        if (it.exists()) {
            val otherFiles = it.listFiles(AudioFileFilter())
            otherFiles?.let { otherFileArray -> list.addAll(otherFileArray.toList()) }
        }
    }

    otherStorageDir2?.let {
        if (it.exists()) {
            val otherFiles = it.listFiles(AudioFileFilter())
            otherFiles?.let { otherFileArray -> list.addAll(otherFileArray.toList()) }
        }
    }

    // A second, unfiltered listing is needed to find subdirectories, because the audio filter's
    // results are not used for recursion. A null listing returns whatever has been gathered so
    // far.
    val subSdFiles = sdDir.listFiles() ?: return list

    for (subSdFile in subSdFiles) {
        if (subSdFile.isDirectory) {
            val name = subSdFile.name
            // Hidden folders and the named folders are skipped. The recursive call passes null for
            // both extra directories, so those are scanned only once, at the top level.
            if (!(name.startsWith(".") || name == "Android" || name == "tencent" || name == "awx_studio" || name == "awx_pyzs" || name == "0_audio_tts" || name == "0_audio_wzx" || name == "0_peiyin_mp3")) {
                val audios = listAudioFiles(subSdFile, null, null)
                list.addAll(audios)
            }
        }
    }

    return list

}

/**
 * 与[listAudioFiles]相同，但使用[AudioFileFilterAlt]过滤，且不跳过0_audio_wzx目录，
 * 注意路径必须是文件夹
 */
fun listAudioFilesAlt(sdDir: File, otherStorageDir1: File?, otherStorageDir2: File?): List<File> {

    // AudioFileFilterAlt is an import alias of the same AudioFileFilter class, so the filtering is
    // the same as in listAudioFiles. The only difference in behaviour is the skip list used during
    // recursion.
    val list = ArrayList<File>()

    val sdFiles = sdDir.listFiles(AudioFileFilterAlt())
    sdFiles?.let { list.addAll(it.toList()) }

    otherStorageDir1?.let {
        if (it.exists()) {
            val otherFiles = it.listFiles(AudioFileFilterAlt())
            otherFiles?.let { otherFileArray -> list.addAll(otherFileArray.toList()) }
        }
    }

    otherStorageDir2?.let {
        if (it.exists()) {
            val otherFiles = it.listFiles(AudioFileFilterAlt())
            otherFiles?.let { otherFileArray -> list.addAll(otherFileArray.toList()) }
        }
    }

    val subSdFiles = sdDir.listFiles() ?: return list

    for (subSdFile in subSdFiles) {
        if (subSdFile.isDirectory) {
            val name = subSdFile.name
            // Unlike listAudioFiles, this skip list leaves out 0_audio_wzx, so that folder is
            // searched for audio.
            if (!(name.startsWith(".") || name == "Android" || name == "tencent" || name == "awx_studio" || name == "awx_pyzs" || name == "0_audio_tts" || name == "0_peiyin_mp3")) {
                val audios = listAudioFilesAlt(subSdFile, null, null)
                list.addAll(audios)
            }
        }
    }

    return list

}

/**
 * 删除[dir]下文件及子目录下的所有文件
 */
fun deleteRecursively(dir: File?): Boolean {
    // Deletion is depth-first, because File.delete only removes a directory once it is empty. The
    // first child that fails to delete aborts the whole call with false.
    if (dir != null && dir.isDirectory) {
        val children = dir.list()
        for (child in children) {
            val success = deleteRecursively(File(dir, child))
            if (!success) return false
        }
    }
    // For a regular file the method goes straight to this point and simply deletes it. A null
    // argument returns false.
    return dir != null && dir.delete()
}

/**
 * 取[audioPath]对应音频文件的时长
 */
fun getAudioDuration(audioPath: String?): Int {

    // The value stays 0 whenever the path cannot be opened or prepared, so callers cannot tell a
    // failure apart from an empty clip. MediaPlayer reports duration in milliseconds.
    var duration = 0
    var mediaPlayer: MediaPlayer? = null

    try {
        mediaPlayer = MediaPlayer()
        mediaPlayer.reset()
        // The data source must be set before the synchronous prepare call, and duration is only
        // valid after prepare has succeeded.
        mediaPlayer.setDataSource(audioPath)
        mediaPlayer.prepare()
        duration = mediaPlayer.duration
        mediaPlayer.stop()
    } catch (e: IOException) {
        e.printStackTrace()
        // Both catch blocks print the error and report it to analytics with the exception text,
        // then fall through and return 0.
        MobclickAgent.reportError(BaseApplication.appContext, "获取音频时长报错：$e")
    } catch (e: Exception) {
        e.printStackTrace()
        MobclickAgent.reportError(BaseApplication.appContext, "获取音频时长报错：$e")
    } finally {
        // Release runs on both the success path and the failure path, so the player's native
        // resources are freed in either case.
        mediaPlayer?.release()
    }

    return duration

}

/**
 * 判断本机是否有数据网络
 */
fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) return false
    // activeNetworkInfo is null when there is no default network, and that case yields false.
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetworkInfo = connectivityManager.activeNetworkInfo
    return activeNetworkInfo != null && activeNetworkInfo.isAvailable
}

/**
 * 与[listAudioFiles]相同，但使用[AudioFileFilterExt]过滤
 */
fun listAudioFilesCompat(
        sdDir: File,
        otherStorageDir1: File?,
        otherStorageDir2: File?
): List<File> {

    // AudioFileFilterExt is also an alias of AudioFileFilter, and the skip list matches
    // listAudioFiles, so this function walks and filters exactly as that one does.
    val list = ArrayList<File>()

    val sdFiles = sdDir.listFiles(AudioFileFilterExt())
    sdFiles?.let { list.addAll(it.toList()) }

    otherStorageDir1?.let {
        if (it.exists()) {
            val otherFiles = it.listFiles(AudioFileFilterExt())
            otherFiles?.let { otherFileArray -> list.addAll(otherFileArray.toList()) }
        }
    }

    otherStorageDir2?.let {
        if (it.exists()) {
            val otherFiles = it.listFiles(AudioFileFilterExt())
            otherFiles?.let { otherFileArray -> list.addAll(otherFileArray.toList()) }
        }
    }

    val subSdFiles = sdDir.listFiles() ?: return list

    for (subSdFile in subSdFiles) {
        if (subSdFile.isDirectory) {
            val name = subSdFile.name
            if (!(name.startsWith(".") || name == "Android" || name == "tencent" || name == "awx_studio" || name == "awx_pyzs" || name == "0_audio_tts" || name == "0_audio_wzx" || name == "0_peiyin_mp3")) {
                val audios = listAudioFilesCompat(subSdFile, null, null)
                list.addAll(audios)
            }
        }
    }

    return list

}

/**
 * 取模，余数为负时加上[right]
 */
fun Int.floorMod(right: Int): Int {
    // For positive right the result always lies in 0 until right. For example, -7 % 3 is -1, so -1
    // + 3 gives 2.
    val cMod = this % right
    return if (cMod >= 0) cMod else cMod + right
}

/**
 * This is the Long counterpart with the same rule. For example, -7L floorMod 3L is 2.
 */
fun Long.floorMod(right: Long): Long {
    val cMod = this % right
    return if (cMod >= 0) cMod else cMod + right
}

/**
 * 控制台日志输出的Wrapper
 */
fun logDebug(string: String): Int
        = Log.d("greenDAO", string)

/**
 * 返回只含[t]的不可变列表
 */
fun <T> listOf(t: T): List<T> = Collections.singletonList(t)

/**
 * 在[owner]销毁时自动解除订阅的转换器
 */
fun <T> bindToLifecycle(owner: LifecycleOwner): AutoDisposeConverter<T> {
    // Subscriptions converted with this are disposed when the owner reaches ON_DESTROY, whatever
    // state the owner was in when subscribing.
    val event = Lifecycle.Event.ON_DESTROY
    return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, event))
}

/**
 * Throws [t] if it is [VirtualMachineError], [ThreadDeath] or [LinkageError] as these should never be caught and swallowed.
 */
fun rethrowIfFatal(t: Throwable) {
    // These error types are rethrown at once. Any other throwable is left for the caller to
    // handle.
    when (t) {
        is VirtualMachineError -> throw t
        is ThreadDeath -> throw t
        is LinkageError -> throw t
        else -> Unit
    }
}

/**
 * 返回从[start]到[endInclusive]、步长为[step]的数列的最后一个元素
 */
internal fun progressionLast(start: Int, endInclusive: Int, step: Int): Int {
    // The last element is endInclusive minus the difference between the two residues modulo step.
    // For start 0, end 10 and step 3, 10 mod 3 is 1 and 0 mod 3 is 0, giving 10 − 1 = 9, so the
    // sequence is 0, 3, 6, 9.
    return when {
        // When start is at or past the end, the progression has at most one element, and
        // endInclusive is returned unchanged.
        step > 0 -> if (start >= endInclusive) endInclusive else {
            endInclusive - (endInclusive.floorMod(step) - start.floorMod(step)).floorMod(step)
        }
        // This is the mirror case for a negative step. For start 10, end 0 and step -3, (10 mod 3
        // − 0 mod 3) mod 3 is 1, so the last element is 1 in the sequence 10, 7, 4, 1.
        step < 0 -> if (start <= endInclusive) endInclusive else {
            endInclusive + (start.floorMod(-step) - endInclusive.floorMod(-step)).floorMod(-step)
        }
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * 检测本地是否有安装QQ客户端
 */
fun isQQInstalled(context: Context): Boolean {
    // This works the same way as isWeChatInstalled, but matches a different package name.
    val packageInfos = context.packageManager.getInstalledPackages(0)
    if (packageInfos != null) {
        for (index in packageInfos.indices) {
            val packageInfo = packageInfos[index]
            if (packageInfo.packageName == "com.tencent.mobileqq") {
                return true
            }
        }
    }
    return false
}

/**
 * Checks that `offset` and `offset + byteCount` is in range of `0..size`, and
 * throws an [ArrayIndexOutOfBoundsException] otherwise.
 */
internal fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // The infix `or` binds tighter than `<`, so `offset or byteCount` is negative whenever either
    // value is negative. Writing `size - offset < byteCount` avoids overflowing `offset +
    // byteCount`. For example, size 10, offset 8 and byteCount 3 throws, because 2 < 3.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

/**
 * 清除app的缓存数据
 *
 * @see [deleteRecursively]
 */
fun clearCache(context: Context) {
    // The internal cache is always cleared. The external cache is cleared only while external
    // storage is mounted, and the boolean results are ignored.
    deleteRecursively(context.cacheDir)
    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
        deleteRecursively(context.externalCacheDir)
    }
}

/**
 * 分享文件音频,文本或者word
 *
 * [whichApp] 0 微信好友，1 微信朋友圈，2 QQ好友，3 QQ空间
 */
@Suppress("InlinedApi", "DEPRECATION")
fun shareFile(context: Context, filePath: String, fileType: String?, whichApp: Int) {
    val file = File(filePath)
    val intent = Intent(Intent.ACTION_SEND)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (Build.VERSION.SDK_INT >= 24) {
        if (whichApp == 0) {
            // Only whichApp 0 checks the installed client's supported API level. Below the
            // threshold it shows an error toast and returns without sharing.
            if (WXAPIFactory.createWXAPI(context, AppConfig.token, true).wxAppSupportAPI < 654314752) {
                ToastUtil.showErrorToast(context, "您的微信版本过低，请升级")
                return
            }
        }
        // The authority string must match a FileProvider declared with that exact authority,
        // otherwise getUriForFile throws.
        val outerUri = FileProvider.getUriForFile(context, "com.yz.android.wzx.fileProvider", file)
        intent.putExtra(Intent.EXTRA_STREAM, outerUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    } else {
        val uri = Uri.fromFile(file)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
    }
    // An unknown or null fileType leaves the MIME type unset.
    when (fileType) {
        "audio" -> intent.type = "audio/*"
        "txt" -> intent.type = "text/plain"
        "word" -> intent.type = "application/msword"
    }
    // Each target maps to an explicit activity in the receiving app. Any other value gives an
    // empty component.
    val comp = when (whichApp) {
        0 -> ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        1 -> ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        2 -> ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        3 -> ComponentName("com.qzone", "com.qzonex.module.operation.ui.QZonePublishMoodActivity")
        else -> ComponentName("", "")
    }
    intent.component = comp
    // The explicit component is set on the inner intent, and the chooser wraps it.
    context.startActivity(Intent.createChooser(intent, "Share"))
}

/**
 * 复制数组为可变列表
 */
fun <T> Array<out T>.toMutableList(): MutableList<T> {
    // The elements are copied into a new ArrayList, so changes to the list do not write back to
    // the array.
    return ArrayList(Arrays.asList(*this))
}

/**
 * 从[socket]获取带超时控制的[Source]
 */
@Throws(IOException::class)
fun sourceFromSocket(socket: Socket): Source {
    // The source reads from the socket's input stream.
    return Okio.source(socket)
}

/**
 * 上报转写漏斗的步骤[businessName]与位置[page]
 */
fun reportTransferFunnel(businessName: String?, page: String?) {
    val map = hashMapOf<String, Any?>("transfer_step" to businessName, "transfer_position" to page)
    MobclickAgent.onEventObject(BaseApplication.appContext, "transfer_funnel", map)
}

/**
 * 把未处理的错误交给当前线程的未捕获异常处理器
 */
fun onError(err: Throwable?) {
    // A null error is replaced by a NullPointerException, so the rest of the method always has a
    // throwable to work with.
    val it = err ?: kotlin.NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.")
    // Errors of the listed types pass through unchanged. Anything else is wrapped in
    // UndeliverableException before being handed on.
    val crash: Throwable = if (!(it is OnErrorNotImplementedException || it is MissingBackpressureException || it is IllegalStateException || it is NullPointerException || it is IllegalArgumentException || it is CompositeException)) {
        UndeliverableException(it)
    } else {
        it
    }
    crash.printStackTrace()
    // The error goes to the current thread's handler rather than being thrown back to the caller.
    Thread.currentThread().let { thread -> thread.uncaughtExceptionHandler.uncaughtException(thread, crash) }
}

/**
 * 把数组转换为只读列表
 */
fun <T> Array<out T>.toListOf(): List<T> {
    // An empty array gives the shared empty list, and a single element gives the singleton list
    // from listOf above. Larger arrays are copied into an ArrayList.
    return when (size) {
        0 -> emptyList()
        1 -> listOf(this[0])
        else -> toMutableList()
    }
}

/**
 * 将[activity]所在window的状态栏设置为透明，[isStatusTextDark]为true时状态栏文字为深色
 */
@Suppress("DEPRECATION")
fun setStatusBarTransparent(activity: Activity, isStatusTextDark: Boolean) {
    val window = activity.window
    // Translucent mode is cleared so that the status bar takes its colour from the window's
    // statusBarColor, which is set to transparent below.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    // Visibility starts from the current value, so flags that are already set are kept. The two
    // layout flags let content draw behind the status bar.
    val vis = window.decorView.windowSystemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.decorView.systemUiVisibility = if (isStatusTextDark) vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else vis
    // statusBarColor only takes effect while the window draws the system bar backgrounds.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.TRANSPARENT
}

/**
 * 判断两个Char在给定[ignoreCase]策略下逻辑是否相等
 */
fun charsEqual(ch1: Char, ch2: Char, ignoreCase: Boolean): Boolean {
    // Comparing both the upper-case and lower-case forms covers characters whose case mappings are
    // not symmetric.
    if (ch1 == ch2) return true
    if (!ignoreCase) return false
    if (Character.toUpperCase(ch1) == Character.toUpperCase(ch2)) return true
    return Character.toLowerCase(ch1) == Character.toLowerCase(ch2)
}

/**
 * 分享微信url[webpageUrl]网页，并添加文本[title]和[description]
 *
 * @param scene 0 会话，其余为朋友圈
 */
fun shareWebpage(context: Context, webpageUrl: String?, title: String?, description: String?, bitmap: Bitmap?, scene: Int) {
    // AppConfig.token is used here as the SDK app id. If the client is not installed, the user
    // sees a toast and nothing is sent.
    val wxApi = WXAPIFactory.createWXAPI(context, AppConfig.token)
    if (!wxApi.isWXAppInstalled) {
        ToastUtil.showErrorToast(context, "您还没有安装微信")
        return
    }

    //初始化一个WXWebpageObject，填写url
    val webpage = WXWebpageObject()
    webpage.webpageUrl = webpageUrl
    //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
    val wxMsg = WXMediaMessage(webpage)
    wxMsg.title = title
    wxMsg.description = description
    wxMsg.setThumbImage(bitmap)
    //构造一个Req
    val req = SendMessageToWX.Req()
    // The transaction string is a tag on the request.
    req.transaction = "webpage"
    req.message = wxMsg
    // Scene 0 shares to a chat. Every other value shares to the timeline.
    if (scene == 0) {
        req.scene = SendMessageToWX.Req.WXSceneSession
    } else {
        req.scene = SendMessageToWX.Req.WXSceneTimeline
    }
    //调用api接口，发送数据到微信
    wxApi.sendReq(req)
}

/**
 * 为[source]包一层缓冲
 */
fun wrap(source: Source): BufferedSource {
    return Okio.buffer(source)
}

/**
 * 返回[offset]所在分段的下标，[directory]为各分段的累计结束位置
 */
fun segmentIndex(segments: Array<ByteArray>, directory: IntArray, offset: Int): Int {
    // directory[i] holds the cumulative end of segment i. For directory [3, 7, 10] and offset 3,
    // the key is 4: the search reaches mid 1 (7 > 4, so hi becomes 0), then mid 0 (3 < 4, so lo
    // becomes 1), and returns 1.
    val key = offset + 1
    var lo = 0
    var hi = segments.size - 1
    while (lo <= hi) {
        // The unsigned shift halves the sum without going negative even if lo + hi overflows Int.
        val mid = (lo + hi) ushr 1
        val midValue = directory[mid]

        when {
            // Only segments.size entries of directory are searched. An exact match returns mid,
            // which means the offset is the last byte of that segment, as with offset 2 returning
            // 0.
            midValue < key -> lo = mid + 1
            midValue > key -> hi = mid - 1
            else -> return mid
        }
    }

    // 未命中时返回插入点
    return lo
}

/**
 * 为[Sink]包一层缓冲
 */
fun Sink.wrap(): BufferedSink {
    return Okio.buffer(this)
}

/**
 * 若是[Collection]则直接返回[Collection.size]，否则返回[default]
 */
fun <T> Iterable<T>.collectionSizeOrDefault(default: Int): Int = if (this is Collection<*>) this.size else default

/**
 * 构造写入文件的[Sink]，若目标文件已经存在内容，则在原有内容之后追加
 */
@Throws(FileNotFoundException::class)
fun appendingSink(file: File): Sink {
    return Okio.appendingSink(file)
}

/**
 * 构造写入文件的[Sink]，[append]为true时在原有内容之后追加
 */
@Throws(FileNotFoundException::class)
fun File.fileSink(append: Boolean = false): Sink {
    // FileOutputStream opens or creates the file at once, and throws FileNotFoundException if that
    // fails.
    return Okio.sink(FileOutputStream(this, append))
}

/**
 * 关闭[this]，关闭时的异常附加到[cause]上
 */
fun Closeable?.closeFinally(cause: Throwable?) = when {
    // A null receiver does nothing. With no prior cause, exceptions from close propagate.
    // Otherwise they are attached to cause as suppressed, so the original error is not masked.
    this == null -> {
    }
    cause == null -> close()
    else -> try {
        close()
    } catch (closeException: Throwable) {
        cause.addSuppressed(closeException)
    }
}

/**
 * 挂起当前协程，并在[Dispatchers.Default]上以此异常恢复
 */
suspend fun Exception.suspendAndThrow() {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable { continuation.intercepted().resumeWithException(this) })
        // The method always returns COROUTINE_SUSPENDED, so the exception is never thrown
        // synchronously. It arrives when the dispatched task resumes the intercepted continuation
        // on the coroutine's own dispatcher.
        COROUTINE_SUSPENDED
    }
}

/**
 * 将字节[b]转换为两位十六进制字符串
 */
fun toHex(b: Byte): String = String(charArrayOf(HashUtils.HEX_DIGITS[(b.toInt() shr 4) and 0xF],
        HashUtils.HEX_DIGITS[b.toInt() and 0xF]))

/**
 * 把[element]追加到[this]，有[transform]时先转换
 */
fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)?) {
    // A transform takes priority. Otherwise null and CharSequence values are appended directly, a
    // Char goes through append(Char), and any other value through toString.
    when {
        transform != null -> append(transform(element))
        element == null || element is CharSequence -> append(element as CharSequence?)
        element is Char -> append(element)
        else -> append(element.toString())
    }
}

/**
 * 返回包装类型的Class，基本类型映射为对应的包装类
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // Non-primitive classes are returned as they are. Primitives are mapped by their JVM name,
        // so Int::class, whose java class is named "int", yields Integer.
        val thisJClass = this.java
        if (!thisJClass.isPrimitive) return thisJClass
        return when (thisJClass.name) {
            "double" -> JavaDouble::class.java
            "int" -> Integer::class.java
            "byte" -> JavaByte::class.java
            "char" -> Character::class.java
            "long" -> JavaLong::class.java
            "void" -> Void::class.java
            "boolean" -> JavaBoolean::class.java
            "float" -> JavaFloat::class.java
            "short" -> JavaShort::class.java
            else -> thisJClass
        } as Class<T>
    }

/**
 * 向请求数累加[requested]，溢出时封顶为Long.MAX_VALUE，返回累加前的值
 */
fun AtomicLong.incrementRequested(requested: Long): Long {
    // Long.MAX_VALUE means an unbounded request and is never changed. A sum that overflows becomes
    // negative and is clamped: for example, MAX − 1 plus 5 is stored as MAX. The value returned is
    // the one before the addition.
    while (true) {
        val u = get()
        if (u == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }
        val r = u + requested
        val next = if (r < 0) Long.MAX_VALUE else r
        // If another thread changed the value between get and compareAndSet, the loop retries with
        // the fresh value.
        if (compareAndSet(u, next)) {
            return u
        }
    }
}

/**
 * Checks if a character is a whitespace character.
 */
internal fun Char.isWhitespaceChar(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)

/**
 * 从输入流构造[Source]
 */
fun InputStream.source(): Source = Okio.source(this)

/**
 * [views]集体设置为高度[viewHeight]
 */
@Suppress("SameParameterValue")
fun setViewsHeight(vararg views: View) {
    // viewHeight is read at call time. Each view must already have layoutParams, because the field
    // is written directly.
    for (view in views) {
        view.layoutParams.height = viewHeight
    }
}

/**
 * 判断[a]从[aOffset]起与[b]从[bOffset]起的[byteCount]个字节是否相同
 */
fun arrayRangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
    // A byteCount of 0 returns true. Indices past either array's end throw rather than returning
    // false.
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}

/**
 * 合并两个字节数组[bytes1]与[bytes2]
 */
fun concatBytes(bytes1: ByteArray, bytes2: ByteArray): ByteArray {
    // The result is bytes1 followed by bytes2. Either array may be empty.
    val result = ByteArray(bytes1.size + bytes2.size)
    System.arraycopy(bytes1, 0, result, 0, bytes1.size)
    System.arraycopy(bytes2, 0, result, bytes1.size, bytes2.size)
    return result
}

/**
 * 把[exception]包装为失败结果的内部表示
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun failure(exception: Throwable): Any = kotlin.createFailure(exception)

/**
 * 对[MutableCollection]逐个添加[iterable]中的元素，若是[Collection]则直接[addAll]
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableCollection<in T>.addAllIterable(iterable: Iterable<T>): Boolean {
    // Collections take the bulk path. For other iterables, the result is true if at least one add
    // changed the target.
    if (iterable is Collection<*>) return addAll(iterable as Collection<T>)
    var result = false
    for (element in iterable) if (add(element)) result = true
    return result
}

/**
 * 从[socket]获取带超时控制的[Sink]
 */
@Throws(IOException::class)
fun sinkFromSocket(socket: Socket): Sink {
    return Okio.sink(socket)
}

/**
 * @param ciphertext: 密文
 * @param privateKeyPem: 秘钥
 * @return 明文
 */
@Throws(java.lang.Exception::class)
@SuppressLint("GetInstance")
fun decryptRsa(ciphertext: ByteArray, privateKeyPem: String): ByteArray {
    //Base64格式私钥转换为私钥对象
    val pkcs8EncodedKeySpec = PKCS8EncodedKeySpec(Base64Utils.decode(privateKeyPem))
    // The key text is Base64-decoded and parsed as a PKCS#8 private key.
    val keyFactory = KeyFactory.getInstance("RSA")
    val key = keyFactory.generatePrivate(pkcs8EncodedKeySpec)
    //解密器
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.DECRYPT_MODE, key)

    // 待解密数据
    val data_byte = ciphertext

    // 分段解密
    val max_byte_len = 256//每段解密的最大字节数
    // The ciphertext is decrypted in fixed 256-byte blocks, and each doFinal call decrypts one
    // block independently. This only works when every block is exactly the key's modulus length.
    // For example, 512 bytes decrypts as two blocks, and their plaintexts are concatenated.
    val data_length = data_byte.size//待解密的内容长度
    var i_count = 0
    var block_count = 0

    val bos = ByteArrayOutputStream()
    while (data_length - i_count > 0) {
        var tempByte: ByteArray
        if (data_length - i_count > max_byte_len) {
            tempByte = cipher.doFinal(data_byte, i_count, max_byte_len)
        } else {
            tempByte = cipher.doFinal(data_byte, i_count, data_length - i_count)
        }
        bos.write(tempByte, 0, tempByte.size)
        block_count += 1
        // The next start offset is recomputed from the number of blocks processed, rather than by
        // adding to i_count.
        i_count = block_count * max_byte_len
    }
    val decrypt_data = bos.toByteArray()
    bos.close()
    return decrypt_data
}

/**
 * 取得经拦截器包装后的[Continuation]
 */
fun <T> Continuation<T>.interceptedContinuation(): Continuation<T> = intercepted()

/**
 * 报告同一个观察者被重复订阅
 */
fun reportDuplicateSubscribe(cls: Class<*>) {
    // ProtocolViolationException is an IllegalStateException, so onError passes it through
    // unwrapped.
    val clsName = cls.name
    onError(ProtocolViolationException("It is not allowed to subscribe with a(n) $clsName multiple times. Please create a fresh instance of $clsName and subscribe that to the target source instead."))
}

/**
 * 把序列元素拼接为字符串，超过[limit]个时以[truncated]结尾
 */
fun <T> Sequence<T>.joinToString(separator: CharSequence = ", ", prefix: CharSequence = "", postfix: CharSequence = "", limit: Int = -1, truncated: CharSequence = "...", transform: ((T) -> CharSequence)? = null): String {
    // The separator is written before the limit check, so the truncation marker follows a
    // separator. For a, b, c with limit 2, the output is "a, b, ...".
    val buffer = StringBuilder()
    buffer.append(prefix)
    var count = 0
    for (element in this) {
        if (++count > 1) buffer.append(separator)
        if (limit >= 0 && count > limit) break
        buffer.appendElement(element, transform)
    }
    if (limit >= 0 && count > limit) buffer.append(truncated)
    buffer.append(postfix)
    return buffer.toString()
}

/**
 * 检查进制[radix]是否在2..36之间
 */
fun checkRadix(radix: Int): Int {
    // Radix values from 2 to 36 are returned as they are. Anything else throws.
    if (radix !in 2..36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
    }
    return radix
}

/**
 * 按[dateFormat]格式化时间戳[millis]
 */
fun formatTime(millis: Long, dateFormat: DateFormat): String {
    // A new SimpleDateFormat is built on every call, so no formatter instance is shared between
    // threads. The locale is fixed to Locale.CHINA.
    return SimpleDateFormat(dateFormat.pattern(), Locale.CHINA).format(Date(millis))
}

/**
 * 判断是否为getsockname失败导致的AssertionError
 */
fun AssertionError.isAndroidGetsocknameError(): Boolean {
    // Both conditions must hold: the error has a cause, and its message contains the phrase. A
    // null message gives false.
    return cause != null && message?.contains("getsockname failed") ?: false
}

/**
 * 调起微信授权登录
 */
fun shareWeChatLogin(context: Context, appId: String?) {
    // The SendAuth request asks for the snsapi_userinfo scope. The state string is sent with the
    // request.
    val wxApi = WXAPIFactory.createWXAPI(context, appId)
    if (!wxApi.isWXAppInstalled) {
        ToastUtil.showErrorToast(context, "您还没有安装微信")
        return
    }
    val req = SendAuth.Req()
    req.scope = "snsapi_userinfo"
    req.state = "wechat_sdk_login_test"
    //调用api接口，发送数据到微信
    wxApi.sendReq(req)
}

/**
 * 解析日期，
 *
 * @param date 要解析的日期字符串
 * @param dateFormat [DateFormat]
 * @return 解析失败时返回null
 */
fun parseDate(date: String, dateFormat: DateFormat): Date? {
    // The formatter is lenient by default, and parse(String) may stop before the end of the
    // string. Only a ParseException is turned into null.
    val sp = SimpleDateFormat(dateFormat.pattern(), Locale.CHINA)
    return try {
        sp.parse(date)
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }

}

/**
 * 0个元素返回空列表，1个元素返回单元素列表，否则原样返回
 */
fun <T> List<T>.optimizeReadOnlyList(): List<T> = when (size) {
    // An empty list becomes the shared empty list and a single element becomes a singleton. Any
    // other list is returned as the same instance, not a copy.
    0 -> emptyList()
    1 -> listOf(this[0])
    else -> this
}

/**
 * 上报导出文件的类型[fileType]与格式[format]
 */
fun reportExportFile(fileType: String?, format: String?) {
    val map = hashMapOf<String, Any?>("type" to fileType, "format" to format)
    MobclickAgent.onEventObject(BaseApplication.appContext, "export_file", map)
}

/**
 * Throws an [ArithmeticException] reporting that an index overflow has happened.
 */
fun throwIndexOverflow() {
    throw ArithmeticException("Index overflow has happened.")
}

/**
 * 等同于[Sequence.map]，惰性地对每个元素应用[transform]
 *
 * @return [Sequence]转换完成后的实例
 */
fun <T, R> Sequence<T>.mapAlias(transform: (T) -> R): Sequence<R> = map(transform)

/**
 * 一个字符数组长度不为1时，抛出异常
 * @return 数组第一个Char
 */
fun CharArray.singleChar(): Char {
    // Exactly one element is required. An empty array and an array of two or more throw different
    // exceptions.
    return when (size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> this[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

/**
 * Returns a list containing all elements that are not `null`.
 */
fun <T : Any> listOfNotNull(vararg elements: T?): List<T> = elements.filterNotNull()


/**
 * 将[s]变成2个字节的小端序字节数组
 */
fun shortToBytes(s: Short): ByteArray {
    // The low byte comes first. For example, 0x1234 becomes [0x34, 0x12], and toByte keeps only
    // the lowest 8 bits.
    val bytes = ByteArray(2)
    bytes[0] = (s).toByte()
    bytes[1] = (s.toInt() shr 8).toByte()
    return bytes
}

/**
 * 将[i]变成4个字节的小端序字节数组
 */
fun intToBytes(i: Int): ByteArray {
    // The bytes go from least to most significant. For example, 0x01020304 becomes [0x04, 0x03,
    // 0x02, 0x01].
    val bytes = ByteArray(4)
    bytes[0] = (i and 0x000000FF).toByte()
    bytes[1] = (i shr 8 and 0x000000FF).toByte()
    bytes[2] = (i shr 16 and 0x000000FF).toByte()
    bytes[3] = (i shr 24 and 0x000000FF).toByte()
    return bytes
}

/**
 * 按UTF-8编码转换为字节数组
 */
fun String.toUtf8Bytes() = toByteArray()


/**
 * 调用[Callable]取得调度器，结果不可为null
 */
fun Callable<Scheduler>.callToScheduler(): Scheduler {
    // A null result from call fails requireNonNull. Every throwable then goes through wrapOrThrow,
    // which rethrows Errors and returns the other exceptions as unchecked ones to throw here.
    return try {
        val scheduler = call()
        ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null")
        scheduler
    } catch (ex: Throwable) {
        throw ExceptionHelper.wrapOrThrow(ex)
    }
}

/**
 * 以挂起方式执行[Call]
 *
 * @return [Response] http协议中的响应
 */
suspend fun <T> Call<T>.awaitCall(): Response<T> = awaitResponse()

/**
 * 以挂起方式执行[Call]，返回响应体
 */
suspend fun <T> Call<T>.awaitBody(): T = kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    // Cancelling the coroutine cancels the HTTP call. Passing true lets a null body resume the
    // caller with null.
    enqueue(bodyCallback(continuation, true))
}

/**
 * 以挂起方式执行[Call]，返回响应体
 */
suspend fun <T> Call<T>.await(): T = kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    // Unlike awaitBody, a null body here resumes with KotlinNullPointerException.
    enqueue(bodyCallback(continuation, false))
}

/**
 * 把[Call]的响应体交给[continuation]：非2xx时以[HttpException]恢复，响应体为null且不[allowNull]时以[KotlinNullPointerException]恢复
 */
private fun <T> bodyCallback(continuation: kotlinx.coroutines.CancellableContinuation<T>, allowNull: Boolean) = object : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        when {
            // A non-2xx status is checked first, so it fails with HttpException even when a body
            // is present.
            !response.isSuccessful -> continuation.resumeWithException(HttpException(response))
            body == null && !allowNull -> continuation.resumeWithException(KotlinNullPointerException("Response body was null"))
            else -> @Suppress("UNCHECKED_CAST") continuation.resume(body as T)
        }
    }

    // onFailure covers transport failures, such as I/O errors and cancellation, and forwards the
    // throwable unchanged.
    override fun onFailure(call: Call<T>, t: Throwable) = continuation.resumeWithException(t)
}

/**
 * 从请求数中扣除已产生的数量[requested]，返回剩余请求数
 */
fun AtomicLong.decrementRequested(requested: Long): Long {
    // An unbounded count stays at Long.MAX_VALUE. If more was produced than requested, the excess
    // is reported through onError and the count is clamped to 0. The remaining count after the
    // subtraction is returned.
    while (true) {
        val u = get()
        if (u == Long.MAX_VALUE) {
            return Long.MAX_VALUE
        }
        var r = u - requested
        if (r < 0) {
            onError(IllegalStateException("More produced than requested: $r"))
            r = 0
        }
        if (compareAndSet(u, r)) {
            return r
        }
    }
}
